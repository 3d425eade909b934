package com.syvenex.jrwx.model;

/**
 * Reply to a watchlist change (stocks added, deleted or moved, a group deleted or renamed).
 */
public class StockActionObject extends BaseObject {

    public DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        /**
         * The watchlist version after the change.
         */
        public int version;

        public int getVersion() {
            return version;
        }
    }
}
