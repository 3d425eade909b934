// Stands in for AndPermission (com.yanzhenjie.permission, not served): tells the user why the
// permissions are needed before they are asked again.
package com.yanzhenjie.permission;

import android.content.Context;

public interface Rationale<T> {

    void showRationale(Context context, T data, RequestExecutor executor);
}
