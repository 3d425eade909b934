/*
 * Configures the full-screen portrait style of the one-key login authorization page. configure
 * first registers a listener for the helper's built-in control events. It then replaces any
 * registered custom views with a single "other login method" button, and finally applies the UI
 * config, choosing the screen orientation by SDK level. Behaviour depends on the host activity:
 * inside LoginActivity, the back button also finishes it; elsewhere, the custom button opens
 * LoginActivity.
 */
package login.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import com.syvenex.jrwx.R;
import com.syvenex.jrwx.activity.cm.LoginActivity;
import com.mobile.auth.gatewayauth.AuthRegisterViewConfig;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.AuthUIControlClickListener;
import com.mobile.auth.gatewayauth.CustomInterface;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;

import app.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 全屏竖屏样式
 */
public class OneKeyLoginPage extends AbstractLoginPage {

    /**
     * Used as the log tag for every click event logged below.
     */
    public final String pageStyleName = "全屏竖屏样式";

    public OneKeyLoginPage(Activity activity, PhoneNumberAuthHelper authHelper) {
        super(activity, authHelper);
    }

    @Override
    public void configure() {
        // code identifies the built-in control that was clicked, and jsonObj carries its details
        // such as isChecked, name or url. A parse failure or a missing key falls into the empty
        // catch, so that click is ignored.
        authHelper.setUIClickListener(new AuthUIControlClickListener() {
            @Override
            public void onClick(String code, Context context, String jsonObj) {
                JSONObject jsonOBJ;
                try {
                    jsonOBJ = new JSONObject(jsonObj);
                    switch (code) {
                        case "700000":
                            Log.e(pageStyleName, "点击了授权页默认返回按钮");
                            // Closes the authorization page; when the host is LoginActivity, that
                            // activity is also finished.
                            authHelper.quitLoginPage();
                            if (activity instanceof LoginActivity) {
                                activity.finish();
                            }
                            break;
                        case "700001":
                            Log.e(pageStyleName, "点击了授权页默认切换其他登录方式");
                            break;
                        case "700002":
                            // Shows the custom toast only when the event reports isChecked as
                            // false.
                            if (!jsonOBJ.getBoolean("isChecked")) {
                                Toast.makeText(OneKeyLoginPage.this.context, R.string.custom_toast, Toast.LENGTH_SHORT).show();
                            }
                            break;
                        case "700003":
                            Log.e(
                                    pageStyleName,
                                    "checkbox状态变为" + jsonOBJ.getBoolean("isChecked"));
                            break;
                        case "700004":
                            Log.e(
                                    pageStyleName,
                                    "点击协议，name: " + jsonOBJ.getString("name") + ", url: " + jsonOBJ.getString(
                                            "url"));
                            break;
                        default:
                            break;
                    }
                } catch (JSONException ignored) {}
            }
        });

        // Clears XML and view configs registered earlier on the shared helper, so they do not
        // remain alongside the button added here.
        authHelper.removeAuthRegisterXmlConfig();
        authHelper.removeAuthRegisterViewConfig();
        // The button sits 350 dp from the top. On tap outside LoginActivity it first opens
        // LoginActivity; in every case it then quits the authorization page.
        authHelper.addAuthRegistViewConfig("switch_msg",
                new AuthRegisterViewConfig.Builder().setView(createOtherLoginButton(350)).setRootViewId(0)
                        .setCustomInterface(new CustomInterface() {
                            @Override
                            public void onClick(Context context) {
                                if (!(activity instanceof LoginActivity)) {
                                    ToastUtils.showCenteredMessage("切换登录方式");
                                    Intent intent = new Intent(activity, LoginActivity.class);
                                    activity.startActivity(intent);
                                }

                                authHelper.quitLoginPage();

                            }
                        })
                        .build());

        // Sensor portrait by default; on exactly API level 26 the page instead takes the
        // orientation of the activity beneath it.
        int rotationLogin = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            rotationLogin = ActivityInfo.SCREEN_ORIENTATION_BEHIND;
        }

        // 设置授权页面的一些UI配置
        authHelper.setAuthUIConfig(new AuthUIConfig.Builder()
                .setAppPrivacyOne("《隐私协议》", "http://appapi.example/user/privacy")
                .setAppPrivacyColor(Color.GRAY, Color.parseColor("#3A4A77"))
                .setPrivacyState(false)
                .setSwitchAccHidden(true).setSwitchAccText("其他登录方式")
                .setLogBtnToastHidden(true)
                // >>>>>状态栏start
                .setStatusBarColor(Color.TRANSPARENT)
                // <<<<<状态栏end
                // >>>>>导航栏start
                .setNavText("")
                .setNavColor(Color.parseColor("#00000000")).setNavReturnImgPath("close_x_small")
                .setNavHidden(false).setNavReturnHidden(false)
                // <<<<<导航栏end
                // >>>>>logo start
                .setLogoImgPath("v2_icon_logo")
                // <<<<<logo end
                // >>>>>登录按钮start
                .setLogBtnText("本机号码一键登录/注册")
                .setLogBtnTextColor(Color.parseColor("#ffffff"))
                .setLogBtnBackgroundPath("bg_primary_radio")
                .setLightColor(true).setWebNavTextSize(20)
                .setWebNavColor(Color.parseColor("#00000000"))
                .setVendorPrivacyPrefix("《").setVendorPrivacySuffix("》")
                .setPageBackgroundPath("page_background_color")
                .setScreenOrientation(rotationLogin)
                .create());
    }
}
