/*
 * Base for cacheable responses: a version string read from any of three key spellings, plus a
 * refresh flag that stays false when absent.
 */
package com.syvenex.jrwx.model;

import com.google.gson.annotations.SerializedName;

public class BaseCacheObject {
    /**
     * If several of these keys appear, Gson keeps whichever one it reads last.
     */
    @SerializedName(value = "version", alternate = {"cacheversion","cacheVersion"})
    public String version;
    public boolean refresh;
}
