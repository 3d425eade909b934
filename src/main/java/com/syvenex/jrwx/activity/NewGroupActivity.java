/*
 * Lets the user create a new stock group or rename an existing one, depending on whether the
 * launching intent carries a "name" extra. initData picks the mode and fills the title and field,
 * and initListener keeps a live byte counter in GBK encoding. The confirm button checks login,
 * emptiness, allowed characters and the same byte limit before calling MyStockRepository on an
 * ApiTask. On success it saves the returned group version under "group_version", updates
 * StockCache, sets RESULT_OK and finishes.
 */
package com.syvenex.jrwx.activity;

import com.syvenex.jrwx.activity.base.BaseActivity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.syvenex.jrwx.MyApplication;
import com.syvenex.jrwx.R;
import com.syvenex.jrwx.model.EventOwn;
import com.syvenex.jrwx.model.GroupAddObject;
import com.syvenex.jrwx.model.StockActionObject;

import java.io.UnsupportedEncodingException;

import e7.AppGuard;
import app.quota.AppConfig;
import app.cache.StockCache;
import k3.KeyboardUtil;
import app.exception.ApiException;
import app.util.ApiTask;
import app.util.ToastUtils;
import v7.MyStockRepository;
import x7.PhoneValidator;
import com.syvenex.jrwx.util.SharedPreferencesHelper;

public class NewGroupActivity extends BaseActivity {
    private EditText nameEditText;
    private TextView hintTextView;

    private TextView titleTextView;

    private SharedPreferencesHelper prefs;

    /**
     * Both come from the launching intent. A non-empty groupName switches the screen into rename
     * mode, and groupId, which defaults to 0, is only sent to the server in that mode.
     */
    private String groupName;
    private long groupId;
    /**
     * The limit counts GBK-encoded bytes, not characters. ASCII letters, digits and underscore
     * take one byte each and Chinese characters take two, so a name can hold 16 Latin characters
     * or 8 Chinese ones.
     */
    public static final int MAX_NAME_BYTES = 16;

    @Override
    public void initData() {
        // When there is no intent, no title is set here and the field is not focused.
        Intent intent = getIntent();
        if (intent != null) {
            groupName = intent.getStringExtra("name");
            groupId = intent.getLongExtra("id", 0);
            // With a name the field is pre-filled and the title reads rename; without one the
            // title reads new. The same emptiness test at the confirm step picks which request is
            // sent.
            if (!TextUtils.isEmpty(groupName)) {
                nameEditText.setText(groupName);
                titleTextView.setText("重命名组合");
            } else {
                titleTextView.setText("新建组合");
            }
            nameEditText.requestFocus();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the soft keyboard so it does not stay open when another screen takes over.
        KeyboardUtil.hideKeyboard(nameEditText);
    }

    @Override
    public void initListener() {
        nameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts GBK bytes for the counter. For example, "ab中文" gives 1+1+2+2 = 6, shown
                // as "6/16", while nine Chinese characters give 18 and turn the counter red.
                int length = 0;
                try {
                    length = s.toString().getBytes("GBK").length;
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                if (length>MAX_NAME_BYTES) {
                    hintTextView.setTextColor(Color.RED);
                } else  hintTextView.setTextColor(Color.GRAY);

                hintTextView.setText(length+ "/" + MAX_NAME_BYTES);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_group;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        nameEditText = findViewById(R.id.et);
        hintTextView = findViewById(R.id.tv_hint);
        titleTextView = findViewById(R.id.tv_topTitle);
        // This store holds the "group_version" value returned by the server after each successful
        // create or rename.
        prefs = new SharedPreferencesHelper(getApplication(), "sp_user");
        findViewById(R.id.iv_topLeft).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When checkLogin returns true, the click ends here and no request is sent.
                if (AppGuard.LoginGuard.checkLogin(NewGroupActivity.this)) {
                    return;
                }
                final String name = nameEditText.getText().toString();
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.show(MyApplication.context,"不能为空");
                    return;
                }
                // Rejected names get a toast saying only Chinese, English letters, digits and
                // underscore are allowed.
                if (!PhoneValidator.validate(name)) {
                    ToastUtils.show(MyApplication.context,"名称只能为中文、英文字母、数字、下划线");
                    return;
                }
                try {
                    // This uses the same GBK measure as the counter, so a red counter always means
                    // the name is refused. An encoding failure skips this check.
                    if (name.getBytes("GBK").length > MAX_NAME_BYTES) {
                        ToastUtils.show(MyApplication.context,"组合名称超过最大限制");
                        return;
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                KeyboardUtil.hideKeyboard(nameEditText);
                if (TextUtils.isEmpty(groupName)) {
                    //新建
                    new ApiTask<Boolean>() {

                        @Override
                        public Boolean doInBackground() throws ApiException {
                            // The group is saved only on a non-null result. The version is stored
                            // in prefs, then the returned group info is cached, and true is
                            // returned. A null result returns false, so the screen stays open.
                            GroupAddObject.DataEntity groups = MyStockRepository.addGroup(AppConfig.userId, name);
                            if (groups != null) {
                                int version = groups.getVersion();
                                prefs.put("group_version", version);
                                StockCache.save(groups.getInfo());
                                return true;
                            }
                            return false;
                        }

                        @Override
                        public void onPostExecute(Boolean aBoolean) {
                            // This event is posted on every completion, whether the request
                            // succeeded or not, before the result is checked.
                            hf.c_2.e().c(new EventOwn(0));
                            // The null check avoids unboxing a missing result; only true sets
                            // RESULT_OK and closes the screen.
                            if (aBoolean != null && aBoolean) {
                                setResult(RESULT_OK);
                                finish();
                            }

                        }
                    }.run();

                } else {
                    //重命名
                    new ApiTask<Boolean>() {

                        @Override
                        public Boolean doInBackground() throws ApiException {
                            // The rename is sent by groupId. On success, the cached group with
                            // that id is given the new name locally, so the cache matches without
                            // a reload.
                            StockActionObject.DataEntity info = MyStockRepository.renameGroup(AppConfig.userId, groupId, name);
                            if (info != null) {
                                int version = info.getVersion();
                                prefs.put("group_version", version);
                                StockCache.renameGroup(groupId, name);
                                return true;
                            }
                            return false;
                        }

                        @Override
                        public void onPostExecute(Boolean aBoolean) {
                            hf.c_2.e().c(new EventOwn(0));
                            if (aBoolean != null && aBoolean) {
                                // Only the rename path shows a success toast; create just closes.
                                ToastUtils.show(NewGroupActivity.this.getApplication(), "重命名成功");
                                setResult(RESULT_OK);
                                finish();
                            }
                        }
                    }.run();
                }

            }
        });
    }
}
