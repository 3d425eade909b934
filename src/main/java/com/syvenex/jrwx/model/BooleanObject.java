/*
 * Reads a single boolean result whose key may be success, result, has or ok; if none of these keys
 * is present, the value stays false.
 */
package com.syvenex.jrwx.model;

import com.google.gson.annotations.SerializedName;

public class BooleanObject {

    /**
     * success : true
     */

    @SerializedName(value = "success", alternate = {"result", "has","ok"})
    public boolean success;
}
