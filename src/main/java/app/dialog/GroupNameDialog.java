/*
 * Shows a dialog where the user names a new stock group; a counter under the field tracks the
 * name's GBK byte length against MAX_NAME_BYTES, and confirm validates the name before sending it
 * to MyStockApi.addGroup. On a non-null result, the returned version is stored under
 * "group_version" in the "sp_user" preferences and the returned info is saved to StockCache.
 * onCreate wires every view and creates prefs, so those fields are null until it has run. The
 * dialog window is sized to two fifths of the display width.
 */
package app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.syvenex.jrwx.MyApplication;
import com.syvenex.jrwx.R;
import com.syvenex.jrwx.model.EventOwn;
import com.syvenex.jrwx.model.GroupAddObject;

import app.util.ApiTask;
import app.util.ToastUtils;

import app.api.MyStockApi;

import app.common.RegexValidator;
import com.syvenex.jrwx.util.SharedPreferencesHelper;

import app.exception.ApiException;

import app.quota.AppConfig;

import app.cache.StockCache;

import androidx.appcompat.app.AppCompatDialog;

import java.io.UnsupportedEncodingException;

import app.keyboard.KeyboardUtil;

import org.greenrobot.eventbus.EventBus;

public class GroupNameDialog extends AppCompatDialog {
    /**
     * The limit counts GBK bytes, not characters. GBK encodes ASCII in one byte and Chinese
     * characters in two, so 16 bytes fit 16 Latin letters, 8 Chinese characters, or "ab" plus 7
     * Chinese characters (2 + 14).
     */
    public static final int MAX_NAME_BYTES = 16;
    public EditText nameInput;
    public TextView hintView;
    public SharedPreferencesHelper prefs;

    public GroupNameDialog(Context context) {
        // Applies the R.style.dialogNoTitle theme; the other two constructors take the theme or
        // the cancel settings from the caller instead.
        super(context, R.style.dialogNoTitle);
    }

    public GroupNameDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public GroupNameDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener onCancelListener) {
        super(context, cancelable, onCancelListener);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.dialog_new_group);
        this.nameInput = (EditText) findViewById(R.id.et);
        this.hintView = (TextView) findViewById(R.id.tv_hint);
        this.prefs = new SharedPreferencesHelper(getContext(), "sp_user");
        findViewById(R.id.tv_cancle).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                GroupNameDialog.this.dismiss();
            }
        });
        findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The name is captured once here and sent by the request below; the byte check
                // re-reads the field, which holds the same text at click time.
                final String name = nameInput.getText().toString();
                // Checks run in order: empty, pattern, then byte length. Each failure shows a
                // toast and leaves the dialog open.
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.showText(MyApplication.appContext, "\u4e0d\u80fd\u4e3a\u7a7a");
                } else if (!RegexValidator.isValidName(name)) {
                    ToastUtils.showText(MyApplication.appContext, "\u540d\u79f0\u53ea\u80fd\u4e3a\u4e2d\u6587\u3001\u82f1\u6587\u5b57\u6bcd\u3001\u6570\u5b57\u3001\u4e0b\u5212\u7ebf");
                } else {
                    // If the GBK charset is unavailable, the exception is only printed and flow
                    // continues to the request without a length check.
                    try {
                        if (nameInput.getText().toString().getBytes("GBK").length > MAX_NAME_BYTES) {
                            ToastUtils.showText(MyApplication.appContext, "\u7ec4\u5408\u540d\u79f0\u8d85\u8fc7\u6700\u5927\u9650\u5236");
                            return;
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    // The keyboard is hidden only once every check has passed, just before the
                    // request starts.
                    KeyboardUtil.hideKeyboard(nameInput);
                    new ApiTask<Boolean>() {
                        public Boolean doInBackground() throws ApiException {
                            GroupAddObject.DataEntity addGroup = MyStockApi.addGroup(AppConfig.token, name);
                            // A null result from addGroup returns false; an ApiException from the
                            // call propagates out of doInBackground instead.
                            if (addGroup != null) {
                                // The version is written before the info is cached, and both
                                // happen only for a non-null result.
                                prefs.put("group_version", addGroup.getVersion());
                                StockCache.save(addGroup.getInfo());
                                return Boolean.valueOf(true);
                            }
                            return Boolean.valueOf(false);
                        }

                        // EventOwn(0) is posted whatever the outcome, including false or null, so
                        // subscribers are notified even after a failed add; the dialog closes only
                        // on true, leaving it open for another try.
                        public void onResult(Boolean bool) {
                            EventBus.getDefault().post(new EventOwn(0));
                            if (bool != null && bool.booleanValue()) {
                                GroupNameDialog.this.dismiss();
                            }
                        }
                    }.run();
                }
            }
        });
        this.nameInput.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            // Recomputes the counter after every edit; for example, three Chinese characters give
            // "6/16". Above the limit the hint switches to the first color. If GBK fails, length
            // stays 0.
            public void afterTextChanged(Editable editable) {
                int length = 0;
                try {
                    length = editable.toString().getBytes("GBK").length;
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                if (length > MAX_NAME_BYTES) {
                    hintView.setTextColor(-65536);
                } else {
                    hintView.setTextColor(-7829368);
                }
                hintView.setText(length + "/" + MAX_NAME_BYTES);
            }
        });
        // Width is the display width times 2, then divided by 5 in integer math, so a 1080-pixel
        // display gives 432; multiplying first avoids losing the remainder early.
        Display defaultDisplay = ((WindowManager) getContext().getSystemService("window")).getDefaultDisplay();
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = (defaultDisplay.getWidth() * 2) / 5;
        attributes.height = -2;
        getWindow().setAttributes(attributes);
    }
}
