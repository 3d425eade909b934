/*
 * Holds a data string, an int N and a map of named integer parameters.
 */
package com.syvenex.jrwx.model.market.quota;

import java.util.Map;

public class ZbObject {
    public String Data;
    public int N;
    public Map<String, Integer> Params;
}
