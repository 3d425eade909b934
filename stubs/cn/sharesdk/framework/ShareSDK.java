// Stands in for ShareSDK (not served); a plain stand-in that hands out platforms that can't sign in.
package cn.sharesdk.framework;

import cn.sharesdk.wechat.friends.Wechat;

public class ShareSDK {

    /**
     * The platform of that name, or null for a name the stand-in doesn't know.
     */
    public static Platform getPlatform(String name) {
        if (Wechat.NAME.equals(name)) {
            return new Wechat();
        }
        return null;
    }
}
