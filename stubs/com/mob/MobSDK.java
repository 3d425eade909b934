// Stands in for MobSDK (com.mob, not served), the base of ShareSDK; a plain stand-in that keeps nothing.
package com.mob;

public class MobSDK {

    /**
     * Hands on the user's answer to the privacy policy; the stand-in keeps nothing and calls no
     * callback.
     */
    public static void submitPolicyGrantResult(boolean granted, Object callback) {
    }
}
