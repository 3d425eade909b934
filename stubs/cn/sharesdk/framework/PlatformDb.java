// Stands in for ShareSDK's PlatformDb (not served); a plain stand-in: a platform's stored sign-in, never filled here.
package cn.sharesdk.framework;

public class PlatformDb {
    private String userName;
    private String userIcon;

    public String getUserName() {
        return userName;
    }

    public String getUserIcon() {
        return userIcon;
    }
}
