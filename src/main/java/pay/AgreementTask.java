package pay;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.syvenex.jrwx.wxapi.WXPayEntryActivity;

import java.io.File;

import app.api.H5Urls;
import app.exception.ApiException;
import app.storage.StorageDirs;
import app.util.ApiTask;

/**
 * Shows the purchase agreement in the purchase screen's agreement dialog. The page comes from the
 * offline H5 package when it has been unpacked (h5/html/ in the app's files), else from the H5
 * host.
 */
public class AgreementTask extends ApiTask<String> {
    private final WXPayEntryActivity activity;

    public AgreementTask(WXPayEntryActivity activity, String tag) {
        super(tag);
        this.activity = activity;
    }

    @Nullable
    @Override
    public String doInBackground() throws ApiException {
        String path = H5Urls.INSTANCE.getUserExplainPath();
        File dir = new File(StorageDirs.getInstance().getDir("h5"), "html");
        File page = new File(dir, path.substring(H5Urls.INSTANCE.getH5BasePath().length()));
        if (page.exists()) {
            return "file://" + page.getAbsolutePath();
        }
        return H5Urls.H5_ORIGIN + path;
    }

    @Override
    public void onResult(@Nullable String url) {
        if (url == null) {
            return;
        }
        if (activity.protocolDialog == null) {
            activity.protocolDialog = new AlertDialog.Builder(activity).setView(activity.protocolView).create();
        }
        activity.protocolWebView.loadUrl(url);
        activity.protocolDialog.show();
    }
}
