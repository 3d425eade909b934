/*
 * Builds a list of the current user's notes and opens a note screen for the tapped row. initData
 * reads the notes from StockCache for AppConfig.userId into myNoteList once, then wires a
 * RecyclerView to MyAdapter. Views are fetched through _$_findCachedViewById, which stores each
 * lookup in a map keyed by view id. MyAdapter shows name, market code and formatted time, and each
 * row's click passes the note's fields to NoteActivity as intent extras.
 */
package com.syvenex.jrwx.activity.market;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.list.BaseRecyclerViewAdapter;
import app.list.BaseViewHolder;

import com.syvenex.jrwx.activity.base.BaseActivity;

import app.cache.StockCache;

import com.syvenex.jrwx.R;
import com.syvenex.jrwx.model.NoteBean;

import app.common.DateUtils;
import app.common.StockUtils;

import app.quota.AppConfig;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Lists the signed-in user's notes saved locally. Tapping a row opens that note.
 */
public final class MyNoteActivity extends BaseActivity {
    /**
     * Maps view ids to views already found. It is created on first use and emptied by
     * _$_clearFindViewByIdCache.
     */
    public HashMap _$_findViewCache;
    public ArrayList<NoteBean> myNoteList = new ArrayList<>();

    @Override
    public int getLayout() {
        return R.layout.activity_my_note;
    }

    @Override
    public void initData() {
        ((TextView) _$_findCachedViewById(com.syvenex.jrwx.R.id.tv_topTitle)).setText("我的笔记");
        // myNoteList is the list the adapter receives below, so rows reflect whatever was added
        // here.
        myNoteList.addAll(StockCache.getNotes(AppConfig.userId));
        RecyclerView rv = (RecyclerView) _$_findCachedViewById(com.syvenex.jrwx.R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        RecyclerView rvList = (RecyclerView) _$_findCachedViewById(com.syvenex.jrwx.R.id.rv);
        rvList.setAdapter(new MyAdapter(myNoteList));
    }

    @Override
    public void initEvent() {
        ((ImageView) _$_findCachedViewById(com.syvenex.jrwx.R.id.iv_topLeft)).setOnClickListener(view -> finish());
    }

    /**
     * Left empty because views are looked up on demand through _$_findCachedViewById.
     */
    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
    }

    @Override
    public View _$_findCachedViewById(int i) {
        if (_$_findViewCache == null) {
            _$_findViewCache = new HashMap();
        }
        View view = (View) _$_findViewCache.get(i);
        // On a miss, including a stored null, findViewById runs and its result is stored, so later
        // calls for a found id skip the search.
        if (view == null) {
            view = findViewById(i);
            _$_findViewCache.put(i, view);
        }
        return view;
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        HashMap cache = this._$_findViewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    public final class MyAdapter extends BaseRecyclerViewAdapter<NoteBean> {

        public MyAdapter(@NotNull List<NoteBean> list) {
            super(list);
        }

        @Override
        public int getItemType(int position) {
            return 0;
        }

        @Override
        public int getLayoutID(int viewType) {
            return R.layout.item_my_note;
        }

        @Override
        public void fillData(@NotNull BaseViewHolder holder, final int index, @NotNull final NoteBean bean, int itemViewType) {
            // The code is displayed through StockUtils.toMarketCode. time is passed to Date as
            // milliseconds since the epoch and formatted with the shared DateUtils.DATE_FORMAT.
            BaseViewHolder viewHolder = holder.setText2(R.id.tvName, bean.name).setText2(R.id.tvCode, StockUtils.toMarketCode(bean.code));
            SimpleDateFormat format = DateUtils.DATE_FORMAT;
            long time = bean.time;
            viewHolder.setText2(R.id.tvTime, format.format(new Date(time)));
            holder.findViewById(R.id.llItem).setOnClickListener(view -> {
                // NoteActivity receives the tapped note's code, name, price and uid under the keys
                // its companion exposes.
                Intent intent = new Intent(MyNoteActivity.this, NoteActivity.class);
                intent.putExtra(NoteActivity.Companion.getKEY_CODE(), bean != null ? bean.code : null);
                intent.putExtra(NoteActivity.Companion.getKEY_NAME(), bean != null ? bean.name : null);
                intent.putExtra(NoteActivity.Companion.getKEY_PRICE(), bean != null ? bean.price : null);
                intent.putExtra(NoteActivity.Companion.getKEY_UID(), bean.uid);
                MyNoteActivity.this.startActivity(intent);
            });
        }
    }
}
