/*
 * Handles the confirm tap that resets the strategy trading account. It dismisses the confirm
 * dialog, shows a loading indicator, calls the reset API inside an ApiTask and reports the outcome
 * with a toast. The dialog and the strategy id both come from the AccountSettingActivity passed
 * in.
 */
package ui.callback;

import android.view.View;

import com.syvenex.jrwx.activity.cm.AccountSettingActivity;
import com.syvenex.jrwx.model.InfoObject;

import app.api.DxApi;
import app.quota.AppConfig;
import app.util.AppUtils;
import app.util.ApiTask;
import app.util.ToastUtils;

import app.exception.ApiException;

public class AccountResetClickListener implements View.OnClickListener {

    public final AccountSettingActivity activity;

    public AccountResetClickListener(AccountSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AccountSettingActivity.getConfirmDialog(activity).dismiss();

        AppUtils.showLoading(activity, "正在重置中...");

        new ApiTask<InfoObject>() {

            @Override
            public InfoObject doInBackground() throws ApiException {
                return DxApi.resetStrategyTrade(AppConfig.token, AccountSettingActivity.getStrategyId(activity));

            }

            @Override
            public void onResult(InfoObject result) {
                // The loading indicator is dismissed before any branch, so it closes whatever the
                // result is.
                AppUtils.dismissProgress();
                if (result != null && result.info != null) {
                    // "ok" means success. Any other non-null info is shown as the server's own
                    // message, and a null result or null info shows a generic failure text.
                    if (result.info.equals("ok")) {
                        ToastUtils.showText(activity, "账户已重置");
                    } else {
                        ToastUtils.showText(activity, result.info);
                    }
                } else {
                    ToastUtils.showText(activity, "重置失败");
                }
            }
        }.run();
    }
}
