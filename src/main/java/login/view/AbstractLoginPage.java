/*
 * Base for configuring the one-key phone-number login authorization page through a
 * PhoneNumberAuthHelper. The static factory picks a concrete page by type, and subclasses
 * implement configure. Subclasses can call updateScreenSize to fill displayWidth and displayHeight
 * in dp for an orientation, and createOtherLoginButton to build a custom button. The activity and
 * helper are held for the page's lifetime; release does nothing here.
 */
package login.view;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Surface;
import android.view.View;
import android.widget.RelativeLayout;

import com.syvenex.jrwx.R;
import com.syvenex.jrwx.view.shape.RTextView;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;

import app.common.ScreenUtils;

/**
 * 一键登录授权页配置的基类
 */
public abstract class AbstractLoginPage {
    public Context context;
    public Activity activity;
    public PhoneNumberAuthHelper authHelper;
    public int displayWidth;
    public int displayHeight;

    public AbstractLoginPage(Activity activity, PhoneNumberAuthHelper authHelper) {
        this.activity = activity;
        // The application context serves resource and screen-metric lookups. The activity itself
        // is still needed for window rotation, the requested orientation and creating views.
        this.context = this.activity.getApplicationContext();
        this.authHelper = authHelper;
    }

    /**
     * Returns null for any pageType other than 0, so callers must check the result before calling
     * configure.
     */
    public static AbstractLoginPage create(int pageType, Activity activity, PhoneNumberAuthHelper authHelper) {
        AbstractLoginPage loginPage = null;
        switch (pageType) {
            case 0:
                loginPage = new OneKeyLoginPage(activity, authHelper);
                break;
            default:
                break;
        }
        return loginPage;
    }

    public void release() {
    }

    /**
     * 界面配置
     */
    public abstract void configure();

    /**
     * 获取横竖屏屏幕的宽高
     *
     * @param orientation 请求的屏幕方向（ActivityInfo.SCREEN_ORIENTATION_*）
     */
    public void updateScreenSize(int orientation) {
        // x holds the display height and y the width, both converted from px to dp; the switch
        // below assigns them to width and height according to the rotation.
        int x = ScreenUtils.px2dp(context, ScreenUtils.getDisplayHeight(context));
        int y = ScreenUtils.px2dp(context, ScreenUtils.getDisplayWidth(context));
        // 注意此处需要区分横竖屏，区分displayWidth和displayHeight
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        // SCREEN_ORIENTATION_BEHIND 时改用 Activity 请求的方向
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_BEHIND) {
            orientation = activity.getRequestedOrientation();
        }
        // 明确请求横屏或竖屏时，以请求的方向代替当前旋转角度
        int screenRotation = rotation;
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                || orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                || orientation == ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE) {
            // Landscape requests map to ROTATION_90, and portrait requests to ROTATION_180, which
            // the switch treats like ROTATION_0; any other orientation keeps the display's actual
            // rotation.
            screenRotation = Surface.ROTATION_90;
        } else if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                || orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                || orientation == ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT) {
            screenRotation = Surface.ROTATION_180;
        }
        // Example with x = 640 and y = 360: ROTATION_0 or 180 gives displayWidth 360 and
        // displayHeight 640, while ROTATION_90 or 270 gives displayWidth 640 and displayHeight
        // 360.
        switch (screenRotation) {
            case Surface.ROTATION_0:
            case Surface.ROTATION_180: {
                displayWidth = y;
                displayHeight = x;
            }
            break;
            case Surface.ROTATION_90:
            case Surface.ROTATION_270: {
                displayWidth = x;
                displayHeight = y;
            }
            break;
            // An unrecognised rotation leaves displayWidth and displayHeight at their previous
            // values.
            default:
                break;
        }
    }

    /**
     * y is the top margin in dp. The button is full width and 45 dp tall, and its 85 side margins
     * are passed unconverted, as pixels.
     */
    public View createOtherLoginButton(int y) {
        RTextView tv = new RTextView(activity);
        tv.setGravity(Gravity.CENTER);
        final RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, ScreenUtils.dipToPx(activity, 45));
        lp.setMargins(85, ScreenUtils.dipToPx(context, y), 85, 0);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        tv.setText("其他登录方式");
        tv.getHelper().setSolidColor(context.getResources().getColor(R.color.white));
        tv.setTextColor(activity.getResources().getColor(R.color.login_other_text));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tv.setLayoutParams(lp);
        return tv;
    }
}
