/*
 * Wraps a single string-to-string map under the field Res.
 */
package com.syvenex.jrwx.model.market.quota;

import java.util.Map;

public class JzzsObject {
    public Map<String, String> Res;
}
