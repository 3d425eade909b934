// Stands in for the Aliyun one-key login SDK's AuthUIControlClickListener (not served); a plain stand-in: clicks on the login page's own controls.
package com.mobile.auth.gatewayauth;

import android.content.Context;

public interface AuthUIControlClickListener {

    void onClick(String code, Context context, String json);
}
