/*
 * Holds a list of ids stored as boxed Long values.
 */
package com.syvenex.jrwx.model;

import java.util.List;

public class FollowList {

    public List<Long> ids;
}
