// Stands in for the Gensee live SDK's PingEntity (one server line the player can use; the SDK can't be had); a plain stand-in.
package com.gensee.entity;

public class PingEntity {
    private String idcId;
    private String name;
    private String description;

    public String getIdcId() {
        return idcId;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }
}
