/*
 * Collects a free-text feedback message and sends it, along with the phone number, device model
 * and app version, through ApiClient.courseApi.createFeedback. initView binds the views that
 * initData and initEvent later read, so it has to run before them. initData gathers the device
 * details and, through a dialog followed by an AndPermission request for READ_PHONE_STATE, tries
 * to fill phoneNumber. initEvent wires up the send button and a scroll listener. Each successful
 * send appends an entry to items, which is the same list FeedBackAdapter reads, and then redraws
 * the RecyclerView.
 */
package com.syvenex.jrwx.activity.cm;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.ApiClient;
import app.list.BaseRecyclerViewAdapter;
import app.list.BaseViewHolder;
import app.quota.AppConfig;
import app.util.ApiTask;
import app.util.ToastUtils;

import com.syvenex.jrwx.R;
import com.syvenex.jrwx.model.FeedCreateObj;

import com.syvenex.jrwx.activity.base.BaseActivity;

import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import app.exception.ApiException;

import java.util.ArrayList;
import java.util.List;

public class FeedBackActivity extends BaseActivity {

    public TextView titleView;
    public EditText contentEditText;
    public Button sendButton;
    public RecyclerView recyclerView;
    /**
     * The adapter is built on this same list instance in initData, so adding to it and then
     * calling notifyDataSetChanged is how new rows appear. The Integer values themselves are never
     * read, because fillData binds nothing and getItemType ignores the data.
     */
    public List<Integer> items = new ArrayList<>();
    public FeedBackAdapter adapter;
    /**
     * Stays null unless the permission is granted and getLine1Number succeeds. Whatever value it
     * holds, null included, is passed unchanged to createFeedback.
     */
    public String phoneNumber;//手机号码
    public String deviceModel;
    /**
     * Stays null if getPackageInfo throws NameNotFoundException in initData.
     */
    public String appVersion;
    public InputMethodManager inputMethodManager;


    @Override
    public int getLayout() {
        return R.layout.activity_feedback;
    }

    @Override
    public void initData() {
        titleView.setText("意见反馈");



        // Focus is placed on the edit box before showSoftInput is called, so the keyboard has a
        // focused view to attach to.
        contentEditText.setFocusable(true);
        contentEditText.setFocusableInTouchMode(true);
        contentEditText.requestFocus();

        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(contentEditText, 0);

        // The explanation dialog comes first, and only its positive button starts the permission
        // request. Choosing cancel leaves phoneNumber null for every later send from this screen.
        new AlertDialog.Builder(this)
                .setMessage("获取手机设备信息是为了更好的针对性的优化功能提供更好的服务")
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AndPermission.with(FeedBackActivity.this)
                                .runtime()
                                .permission("android.permission.READ_PHONE_STATE")
                                .rationale(new Rationale<List<String>>() {
                                    @Override
                                    public void showRationale(Context context, List<String> data, RequestExecutor executor) {
                                        new AlertDialog.Builder(FeedBackActivity.this)
                                                .setMessage("获取手机设备信息是为了更好的针对性的优化功能提供更好的服务")
                                                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        executor.execute();
                                                    }
                                                })
                                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        executor.cancel();
                                                    }
                                                })
                                                .show();
                                    }
                                })
                                .onGranted(new Action<List<String>>() {
                                    @Override
                                    @SuppressLint("MissingPermission")
                                    public void onAction(List<String> permissions) {
                                        // Any exception from the TelephonyManager lookup is
                                        // printed and swallowed, so phoneNumber keeps its previous
                                        // value, null on first use.
                                        try {
                                            TelephonyManager smg = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                                            phoneNumber = smg.getLine1Number();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                })
                                .onDenied(new Action<List<String>>() {
                                    @Override
                                    public void onAction(List<String> deniedPermissions) {
                                    }
                                })
                                .start();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .show();
        //获取手机型号
        deviceModel = Build.MODEL;

        // The version name is read from this app's own package info. On failure, the exception is
        // printed and appVersion stays null.
        try {
            appVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }



        // Rows are laid out vertically, and the adapter is bound to the shared items list, which
        // starts out empty.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new FeedBackAdapter(items);
        recyclerView.setAdapter(adapter);
    }


    @Override
    public void initEvent() {
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is read at the moment of the tap. Only an empty string is rejected, so
                // content made up only of whitespace is still sent.
                String content = contentEditText.getText().toString();
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.showText(FeedBackActivity.this, "内容不能为空");
                } else {
                    // phoneNumber, deviceModel and appVersion are read when doInBackground runs,
                    // not when the page opens, so a permission granted after opening is still
                    // included in the request.
                    new ApiTask<FeedCreateObj>(getTaskTag()) {
                        @Override
                        public FeedCreateObj doInBackground() throws ApiException {
                            return ApiClient.courseApi.createFeedback(AppConfig.feedbackSource, phoneNumber, "Android", deviceModel, appVersion, content);
                        }

                        @Override
                        public void onResult(FeedCreateObj feedCreateObj) {
                            // A null result is the only failure this method checks for. An
                            // ApiException thrown by doInBackground is left to ApiTask.
                            if (feedCreateObj != null) {
                                ToastUtils.showText(FeedBackActivity.this, "发送成功");
                                contentEditText.setText("");
                                // Each success appends one entry. fillData fills nothing, so every
                                // row is the same item_feedback layout. After two sends items is
                                // [1, 1] and the list scrolls to index 1.
                                items.add(1);
                                adapter.notifyDataSetChanged();
                                recyclerView.scrollToPosition(items.size() - 1);
                            } else {
                                ToastUtils.showText(FeedBackActivity.this, "发送失败");
                            }
                        }
                    }.run();


                }
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy < 0) {//滑动滚动条向上时
                    // dy is negative when the list scrolls back toward its first row. Focus stays
                    // on the edit box while only the keyboard is hidden.
                    contentEditText.requestFocus();
                    inputMethodManager.hideSoftInputFromWindow(contentEditText.getWindowToken(), 0);
                }

            }
        });
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The top-left icon closes the page without sending anything.
        findViewById(R.id.iv_topLeft).setOnClickListener(c -> finish());
        titleView = (TextView) findViewById(R.id.tv_topTitle);
        contentEditText = (EditText) findViewById(R.id.et_content);
        sendButton = (Button) findViewById(R.id.btn);
        recyclerView = (RecyclerView) findViewById(R.id.rv);
    }

    @Override
    public void initFeatures() {
    }


    /**
     * Every row uses item_feedback with view type 0, and fillData binds nothing, so each row shows
     * only the layout's fixed content. The row count follows the size of items.
     */
    public class FeedBackAdapter extends BaseRecyclerViewAdapter<Integer> {

        public FeedBackAdapter(@NonNull List<Integer> items) {
            super(items);
        }


        @Override
        public int getItemType(int position) {
            return 0;
        }


        @Override
        public int getLayoutID(int viewType) {
            return R.layout.item_feedback;
        }

        @Override
        public void fillData(@NonNull BaseViewHolder holder, int position, Integer data, int viewType) {

        }
    }
}
