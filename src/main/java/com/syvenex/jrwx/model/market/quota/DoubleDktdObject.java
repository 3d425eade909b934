/*
 * Pairs an up and a down entry, each reusing DktdList's part and stick shapes, under one date and
 * flag string.
 */
package com.syvenex.jrwx.model.market.quota;

public class DoubleDktdObject {

    public String Date;
    public String Flag;
    public Entity DTUp;
    public Entity DTDown;


    public static class Entity {
        public DktdList.DataBean.PartBean Part;
        public DktdList.DataBean.StickBean Stick;

    }
}
