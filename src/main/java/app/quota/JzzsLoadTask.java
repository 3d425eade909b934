/*
 * Requests a timing signal for a code from QuoteApi.getTimingSignal and hands the result, possibly
 * null, to the QuotaView together with the position given at construction. On error the base
 * handling runs first; then every error code except 30001 also shows its info text as a toast. The
 * flag is only forwarded to the ApiTask constructor.
 */
package app.quota;

import android.text.TextUtils;

import com.syvenex.jrwx.MyApplication;
import com.syvenex.jrwx.model.market.quota.JzzsObject;
import com.syvenex.jrwx.view.QuotaView;

import app.exception.ApiException;
import app.util.ApiTask;
import app.util.ToastUtils;

import app.api.QuoteApi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class JzzsLoadTask extends ApiTask<JzzsObject> {
    public final String code;
    public final QuotaView view;
    public final int position;

    public JzzsLoadTask(String code, QuotaView view, int position, boolean flag) {
        super(flag);
        this.code = code;
        this.view = view;
        this.position = position;
    }

    @Nullable
    @Override
    public JzzsObject doInBackground() throws ApiException {
        return QuoteApi.getTimingSignal(code);
    }

    @Override
    public void onResult(@Nullable JzzsObject object) {
        view.setJzzsData(object, position);
    }

    @Override
    public void onError(@NotNull String code, @NotNull String info) {
        super.onError(code, info);
        if (!TextUtils.equals(code, "30001")) {
            ToastUtils.showText(MyApplication.context, info);
        }
    }
}
