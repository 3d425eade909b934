// Stands in for AndPermission (com.yanzhenjie.permission, not served): what to do with the answer.
package com.yanzhenjie.permission;

public interface Action<T> {

    void onAction(T data);
}
