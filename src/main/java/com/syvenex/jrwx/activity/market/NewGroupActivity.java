/*
 * Screen that either creates a new stock group or renames an existing one, depending on whether a
 * "name" extra arrives in the launching intent. initViews binds the views and the confirm button,
 * initData fills the field and title from the intent, and initListeners keeps a live GBK byte
 * counter under the input. On confirm the name is validated, then an ApiTask calls
 * MyStockApi.addGroup or renameGroup, stores the returned group version under "group_version" in
 * the "sp_user" preferences, and updates StockCache. An EventOwn(0) is posted after either call,
 * and the activity finishes with RESULT_OK only when the server returned data.
 */
package com.syvenex.jrwx.activity.market;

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

import app.api.MyStockApi;
import app.common.RegexValidator;
import com.syvenex.jrwx.util.SharedPreferencesHelper;
import app.cache.StockCache;
import app.quota.AccessGuard;
import app.quota.AppConfig;
import app.util.ApiTask;
import app.util.ToastUtils;

import com.syvenex.jrwx.activity.base.BaseActivity;

import app.keyboard.KeyboardUtil;

import org.greenrobot.eventbus.EventBus;

import app.exception.ApiException;

import java.io.UnsupportedEncodingException;

public class NewGroupActivity extends BaseActivity {

    /**
     * en: maximum number of bytes (GBK encoded) allowed for group name
     * zh: 组名称（GBK）最大字节数限制
     */
    public static final int MAX_NAME_BYTES = 16;

    /**
     * en: input field for group name
     * zh: 组名称输入框
     */
    private EditText nameEdit;

    /**
     * en: preference store for group metadata
     * zh: 组相关的偏好存储
     */
    private SharedPreferencesHelper spStore;

    /**
     * en: current group name (when in rename mode)
     * zh: 当前组名称（重命名模式时不为空）
     */
    private String groupName;

    /**
     * en: current group id (when in rename mode)
     * zh: 当前组ID（重命名模式时有效）
     */
    private long groupId;

    /**
     * en: byte count hint (GBK bytes / limit)
     * zh: 已输入字节数提示 (GBK字节数/上限)
     */
    private TextView hintView;

    /**
     * en: screen title view
     * zh: 页面标题文本
     */
    private TextView titleView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
        KeyboardUtil.hideKeyboard(nameEdit);
    }

    /**
     * Relies on initViews having already bound nameEdit and titleView. An empty or missing "name"
     * extra selects create mode, and the "id" extra (default 0) is only used when renaming.
     */
    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            groupName = intent.getStringExtra("name");
            groupId = intent.getLongExtra("id", 0);
            if (!TextUtils.isEmpty(groupName)) {
                nameEdit.setText(groupName);
                titleView.setText("重命名组合");
            } else {
                titleView.setText("新建组合");
            }
            nameEdit.requestFocus();
        }
    }

    @Override
    public void initListeners() {
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Counts GBK bytes rather than characters: ASCII takes one byte and a Chinese
            // character two, so eight Chinese characters give 16/16 in gray while nine give 18/16
            // in red.
            @Override
            public void afterTextChanged(Editable s) {
                int bytes_gbk = 0;
                try {
                    bytes_gbk = s.toString().getBytes("GBK").length;
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                if (bytes_gbk > MAX_NAME_BYTES) {//红色提醒
                    hintView.setTextColor(Color.RED);
                } else {
                    hintView.setTextColor(Color.GRAY);
                }
                hintView.setText(bytes_gbk + "/" + MAX_NAME_BYTES);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_group;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        nameEdit = (EditText) findViewById(R.id.et);
        hintView = (TextView) findViewById(R.id.tv_hint);
        titleView = (TextView) findViewById(R.id.tv_topTitle);
        // Group metadata is kept in the "sp_user" preference file, and the confirm handler writes
        // the server's group version there.
        spStore = new SharedPreferencesHelper(getApplication(), "sp_user");

        findViewById(R.id.iv_topLeft).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A true result from the guard ends the submit before any validation runs.
                if (AccessGuard.CaptchaSigner.check(NewGroupActivity.this)) return;
                final String name = nameEdit.getText().toString();
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.showText(MyApplication.instance, "不能为空");
                    return;
                }
                if (!RegexValidator.isValidName(name)) {
                    ToastUtils.showText(MyApplication.instance, "名称只能为中文、英文字母、数字、下划线");
                    return;
                }
                // Applies the same GBK byte rule as the live hint. If encoding fails, the
                // exception is only logged and submission continues.
                try {
                    if (name.getBytes("GBK").length > MAX_NAME_BYTES) {
                        ToastUtils.showText(MyApplication.instance, "组合名称超过最大限制");
                        return;
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                KeyboardUtil.hideKeyboard(nameEdit);
                // An empty groupName (no "name" extra) means create; otherwise the group
                // identified by groupId is renamed.
                if (TextUtils.isEmpty(groupName)) {//新建组
                    new ApiTask<Boolean>() {
                        @Override
                        public Boolean doInBackground() throws ApiException {
                            // A null result leaves the stored version and the cache untouched and
                            // returns false, so the screen stays open.
                            GroupAddObject.DataEntity result = MyStockApi.addGroup(AppConfig.token, name);
                            if (result != null) {
                                int version = result.getVersion();
                                spStore.put("group_version", version);
                                StockCache.save(result.getInfo());
                                return true;
                            }
                            return false;
                        }

                        @Override
                        public void onResult(Boolean o) {
                            // The event is posted for every result, including failure, so
                            // listeners refresh either way; only a true result sets RESULT_OK and
                            // closes the screen.
                            EventBus.getDefault().post(new EventOwn(0));
                            if (o != null && o) {
                                setResult(RESULT_OK);
                                finish();
                            }
                        }
                    }.run();
                } else {//重命名组
                    new ApiTask<Boolean>() {

                        @Override
                        public Boolean doInBackground() throws ApiException {
                            StockActionObject.DataEntity result = MyStockApi.renameGroup(AppConfig.token, groupId, name);
                            if (result != null) {
                                int version = result.getVersion();
                                spStore.put("group_version", version);
                                // The cached group is renamed locally with the same id and name
                                // that were sent to the server.
                                StockCache.renameGroup(groupId, name);
                                return true;
                            }
                            return false;
                        }

                        @Override
                        public void onResult(Boolean o) {
                            EventBus.getDefault().post(new EventOwn(0));
                            if (o != null && o) {
                                ToastUtils.showText(getApplication(), "重命名成功");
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
