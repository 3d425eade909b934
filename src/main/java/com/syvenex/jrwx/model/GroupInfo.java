package com.syvenex.jrwx.model;

/**
 * A watchlist group as a row of a group picker: checked is the row's tick, localHas whether the
 * stock is in the group already.
 */
public class GroupInfo {
    public long id;
    public String title;
    public boolean checked;
    public boolean localHas;

    public GroupInfo(long id, String title, boolean checked) {
        this(id, title, checked, false);
    }

    public GroupInfo(long id, String title, boolean checked, boolean localHas) {
        this.id = id;
        this.title = title;
        this.checked = checked;
        this.localHas = localHas;
    }
}
