/*
 * Permission action for the splash screen. It shows a toast asking the user to allow the
 * permission, using the application context, then resumes the splash ad on the parent
 * SplashActivity.
 */
package ui.callback;

import com.syvenex.jrwx.MyApplication;
import com.syvenex.jrwx.activity.cm.SplashActivity;

import app.util.ToastUtils;

import com.yanzhenjie.permission.Action;

import java.io.File;

/**
 * UI 回调：权限拒绝后提示 Toast
 */
public class PermissionDeniedCallback implements Action<File> {
    public final SplashActivity parent;

    public PermissionDeniedCallback(SplashActivity pf) {
        parent = pf;
    }

    @Override
    public void onAction(File data) {
        ToastUtils.showText(MyApplication.appContext, "请允许权限申请，以免影响使用");
        parent.resumeSplashAd();
    }
}
