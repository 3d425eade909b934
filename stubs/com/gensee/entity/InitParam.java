// Stands in for the Gensee live SDK's InitParam (what a player joins: site, room or recording, user; the SDK can't be had); a plain stand-in.
package com.gensee.entity;

import com.gensee.common.ServiceType;

/**
 * Nothing is joined here, so only the recording's number is kept: VodSite hands it on.
 */
public class InitParam {
    private String number;

    public void setDomain(String domain) {
    }

    public void setLiveId(String liveId) {
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getNumber() {
        return number;
    }

    public void setNickName(String nickName) {
    }

    public void setServiceType(ServiceType serviceType) {
    }

    public void setUserId(long userId) {
    }

    public void setK(String k) {
    }
}
