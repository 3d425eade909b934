/*
 * Nickname editor. The field is prefilled from the "name" extra, and a TextWatcher copies each
 * edit into reName and greys the save label while the text still equals the original. Saving sends
 * reName to the server; on success it is written to the "sp_user" prefs and AppConfig.nickname.
 * Views are fetched through a lazily built id-to-view cache, and all the setup happens in initData
 * and initEvent because initView is empty.
 */
package com.syvenex.jrwx.activity.cm;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvenex.jrwx.R;
import com.syvenex.jrwx.model.UserInfoByTokenObject;

import app.api.ApiClient;
import com.syvenex.jrwx.activity.base.BaseActivity;
import com.syvenex.jrwx.util.SharedPreferencesHelper;
import app.exception.ApiException;
import app.quota.AppConfig;
import app.util.ApiTask;
import app.util.ToastUtils;

import java.util.HashMap;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

/**
 * @see com.syvenex.jrwx.activity.cm.AccountManageActivity
 */
public final class EditNameActivity extends BaseActivity {
  /**
   * name holds the original nickname; reName holds the current field text and is updated only by
   * the TextWatcher.
   */
  public String name = "";
  public String reName = "";
  /**
   * Cache from view id to found view. It is created on first lookup and emptied by
   * _$_clearFindViewByIdCache.
   */
  public HashMap _$_findViewCache;



  @Override()
  public int getLayout() {
    return R.layout.activity_edit_name;
  }

  @Override()
  public void initView(@Nullable
  Bundle savedInstanceState) {
  }

  @Override()
  public void initData() {
    TextView titleView = (TextView) _$_findCachedViewById(R.id.tv_topTitle);
    titleView.setText("编辑");
    TextView topRightView = (TextView) _$_findCachedViewById(R.id.tv_topRight);
    topRightView.setVisibility(View.VISIBLE);
    // Same id as the line above, so this lookup is served from the cache.
    TextView saveView = (TextView) _$_findCachedViewById(R.id.tv_topRight);
    saveView.setText("保存");
    String stringExtra = getIntent().getStringExtra("name");
    // A missing extra leaves name as "".
    if (stringExtra != null) {
      name = stringExtra;
    }
    ((EditText) _$_findCachedViewById(R.id.etName)).setText(name);
    // Created once here and captured by the save callback, which writes the new nickname to it.
    SharedPreferencesHelper userPrefs = new SharedPreferencesHelper(this, "sp_user");
    ((TextView) _$_findCachedViewById(R.id.tv_topRight)).setOnClickListener(view -> {
      // 未修改时不保存
      if (TextUtils.equals(name, reName)) {
        return;
      }
      // An empty name is refused with a centred toast before any request is sent.
      if (TextUtils.isEmpty(reName)) {
        ToastUtils.showCenteredMessage("不能为空");
        return;
      }
      new ApiTask<UserInfoByTokenObject.InfoBean>(getTag(), false) {
        @Nullable
        @Override()
        public UserInfoByTokenObject.InfoBean doInBackground() throws ApiException {
          return ApiClient.courseApi.modifyNickname(reName, AppConfig.token);
        }

        @Override()
        public void onResult(@Nullable UserInfoByTokenObject.InfoBean bean) {
          // Only a non-null reply counts as success. A null reply leaves the screen open and saves
          // nothing locally.
          if (bean != null) {
            userPrefs.putString("nickname", reName);
            AppConfig.nickname = reName;
            ToastUtils.showText(EditNameActivity.this, "修改成功");
            EditNameActivity.this.finish();
          }
        }

        @Override()
        public void onError(@Nullable String code, @Nullable String info) {
          // The base error handling runs first; any non-empty server message is then shown in a
          // dialog whose button uses the shared DismissDialogListener.
          super.onError(code, info);
          if (!TextUtils.isEmpty(info)) {
            new AlertDialog.Builder(EditNameActivity.this, R.style.dialogRoundRect).setMessage(info).setPositiveButton("知道了", DismissDialogListener.INSTANCE)
                    .show();
          }
        }
      }.run();
    });
  }

  @Override()
  public void initEvent() {
    ((ImageView) _$_findCachedViewById(R.id.iv_topLeft)).setOnClickListener(view -> finish());
    ((ImageView) _$_findCachedViewById(R.id.ivClose)).setOnClickListener(view ->
            ((EditText) _$_findCachedViewById(R.id.etName)).setText(""));
    ((EditText) _$_findCachedViewById(R.id.etName)).addTextChangedListener(new TextWatcher() {
      @Override()
      public void onTextChanged(@Nullable CharSequence sequence, int start, int before, int count) {
        // Keeps the caret at the end on every change. The save label's colours below, -7829368 and
        // -16777216, are the ARGB ints of Color.GRAY and Color.BLACK.
        if (sequence != null) {
          ((EditText) _$_findCachedViewById(R.id.etName)).setSelection(sequence.length());
        }
        // 与原名称相同时保存按钮置灰
        if (TextUtils.equals(name, sequence)) {
          ((TextView) _$_findCachedViewById(R.id.tv_topRight)).setTextColor(-7829368);
        } else {
          ((TextView) _$_findCachedViewById(R.id.tv_topRight)).setTextColor(-16777216);
        }
        // String.valueOf turns a null sequence into the text "null" rather than null.
        reName = String.valueOf(sequence);
      }

      @Override()
      public void afterTextChanged(@Nullable Editable editable) {
      }

      @Override()
      public void beforeTextChanged(@Nullable CharSequence sequence, int start, int count, int after) {
      }
    });
  }

  @Override()
  public View _$_findCachedViewById(int viewId) {
    // Keys are autoboxed ids. A view that findViewById can't find is stored as null, so it is
    // looked up again on the next call.
    if (_$_findViewCache == null) {
      _$_findViewCache = new HashMap<>();
    }
    View view = (View) _$_findViewCache.get(viewId);
    if (view == null) {
      view = findViewById(viewId);
      _$_findViewCache.put(viewId, view);
    }
    return view;
  }

  @Override()
  public void _$_clearFindViewByIdCache() {
    // After clearing, every view is looked up again through findViewById on first use.
    if (_$_findViewCache != null) {
      _$_findViewCache.clear();
    }
  }

}
