/*
 * Confirms logout. It posts EventHome(17) on the default EventBus, shows a toast, clears all
 * WebView cookies, removes the stored WeChat authorization and finishes the activity.
 */
package ui.callback;

import android.content.DialogInterface;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.syvenex.jrwx.activity.cm.AccountManageActivity;
import com.syvenex.jrwx.model.EventHome;

import app.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 点击确认退出
 */
public class LogoutConfirmListener implements DialogInterface.OnClickListener {
    public final AccountManageActivity activity;

    public LogoutConfirmListener(AccountManageActivity a) {
        activity = a;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // The event and the toast come before the try block, so they happen even if a later step
        // throws.
        EventBus.getDefault().post(new EventHome(17));

        ToastUtils.showText(activity, "已退出");
        // Any exception here is swallowed; a throw before finish leaves the activity open.
        try {
            // Cookie removal completes asynchronously, and the callback ignores its result.
            CookieManager.getInstance().removeAllCookies(new ValueCallback<Boolean>() {
                @Override
                public void onReceiveValue(Boolean value) {
                }
            });

            //在删除本地存储的微信授权信息
            Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
            wechat.removeAccount(true);

            activity.finish();
        } catch (Exception e) {
        }
    }
}
