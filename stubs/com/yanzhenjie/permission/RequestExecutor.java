// Stands in for AndPermission (com.yanzhenjie.permission, not served): goes on with a request after
// its rationale, or drops it.
package com.yanzhenjie.permission;

public interface RequestExecutor {

    void execute();

    void cancel();
}
