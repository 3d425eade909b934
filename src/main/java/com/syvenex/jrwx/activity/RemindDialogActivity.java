/*
 * Shows a fixed risk notice from the dialog_remind layout and closes itself when either the button
 * or the close icon is tapped. Views are fetched through a per-activity map from id to view that
 * fills lazily on first lookup.
 */
package com.syvenex.jrwx.activity;

import com.syvenex.jrwx.activity.base.BaseActivity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvenex.jrwx.R;

import java.util.HashMap;

public final class RemindDialogActivity extends BaseActivity {
    /**
     * Created on the first lookup and null until then, which the clear method allows for.
     */
    public HashMap _$_findViewCache;

    @Override()
    public void _$_clearFindViewByIdCache() {
        HashMap cache = this._$_findViewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    // Looks up a view by id once and keeps it for later calls
    @Override()
    public View _$_findCachedViewById(int id) {
        if (_$_findViewCache == null) {
            _$_findViewCache = new HashMap<>();
        }
        // A null result from findViewById is stored too, but because get then returns null, the
        // next call searches the layout again.
        View view = (View) _$_findViewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            _$_findViewCache.put(id, view);
        }
        return view;
    }

    @Override()
    public void initData() {
        ((TextView) _$_findCachedViewById(R.id.tv_content)).setText("以上推荐来自智能选股投顾老师团队的精心筛选，每个交易日盘中实时选股，请您酌情参考，盈亏自负。");
    }

    /**
     * The button and the close icon both just finish, so neither records any choice.
     */
    @java.lang.Override()
    public void bindEvents() {
        ((Button) _$_findCachedViewById(R.id.btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((ImageView) _$_findCachedViewById(R.id.iv_close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @java.lang.Override()
    public void initView(Bundle savedInstanceState) {
    }

    @java.lang.Override()
    public int getLayoutId() {
        return R.layout.dialog_remind;
    }
}
