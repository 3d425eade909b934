/*
 * Declares an empty final class with no members, so it cannot be subclassed.
 */
package com.syvenex.jrwx.model.v4;

public final class KtObj {
}
