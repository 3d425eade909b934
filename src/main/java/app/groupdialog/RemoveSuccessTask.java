/*
 * Runnable passed to StockCache.removeStock when no group is checked on confirm; it shows a
 * removal-success toast.
 */
package app.groupdialog;

import com.syvenex.jrwx.MyApplication;

import app.util.ToastUtils;

public final class RemoveSuccessTask implements Runnable {
    /**
     * One shared instance suffices because the task holds no state.
     */
    public static final RemoveSuccessTask INSTANCE = new RemoveSuccessTask();

    @Override
    public final void run() {
        ToastUtils.showText(MyApplication.appContext, "移除成功");
    }
}
