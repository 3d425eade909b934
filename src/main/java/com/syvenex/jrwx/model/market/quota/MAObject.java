/*
 * Holds three lists of boxed Float values, P1 to P3.
 */
package com.syvenex.jrwx.model.market.quota;

import java.util.List;

public class MAObject {
    public List<Float> P1;
    public List<Float> P2;
    public List<Float> P3;
}
