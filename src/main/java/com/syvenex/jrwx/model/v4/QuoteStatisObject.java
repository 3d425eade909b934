/*
 * Wraps a long version and a DataEntity holding two StateEntity lists, seg_stats and ud_stats,
 * each entry a name with an int num.
 */
package com.syvenex.jrwx.model.v4;

import java.util.List;

public class QuoteStatisObject {

    public long version;
    public DataEntity data;

    public static class DataEntity {
        public List<StateEntity> seg_stats;
        public List<StateEntity> ud_stats;

    }

    public static class StateEntity {
        public int num;
        public String name;
    }
}
