// Stands in for the Aliyun one-key login SDK's CustomInterface (not served); a plain stand-in: a click on a view added to the login page.
package com.mobile.auth.gatewayauth;

import android.content.Context;

public interface CustomInterface {

    void onClick(Context context);
}
