package com.syvenex.jrwx.model.v4;

/**
 * A mall function and the product it is sold under.
 */
public class MallFuncObject {

    public long product_id;

    public long getProduct_id() {
        return product_id;
    }
}
