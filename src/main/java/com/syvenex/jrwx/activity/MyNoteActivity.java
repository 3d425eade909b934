package com.syvenex.jrwx.activity;

import com.syvenex.jrwx.activity.base.BaseActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.BaseRecyclerViewAdapter;
import adapter.BaseViewHolder;

import com.syvenex.jrwx.R;
import com.syvenex.jrwx.model.NoteBean;

import app.quota.AppConfig;

import app.cache.StockCache;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.Metadata;

import util.CodeUtil;
import util.DateUtil2;


@Metadata(bv = {1, 0, 3}, d1 = "\u00000\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\0\n\u0002\u0010\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0002\u0018\u00002\u00020\u0001:\u0001\u000fB\u0005\u00a2\u0006\u0002\u0010\u0002J\b\u0010\u0007\u001a\u00020\bH\u0014J\b\u0010\t\u001a\u00020\nH\u0014J\b\u0010\u000b\u001a\u00020\nH\u0014J\u0012\u0010\f\u001a\u00020\n2\b\u0010\r\u001a\u0004\u0018\u00010\u000eH\u0014R\u001e\u0010\u0003\u001a\u0012\u0012\u0004\u0012\u00020\u00050\u0004j\b\u0012\u0004\u0012\u00020\u0005`\u0006X\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006\u0010", d2 = {"Lcom/syvenex/jrwx/activity/MyNoteActivity;", "Lcom/syvenex/jrwx/activity/BaseActivity;", "()V", "myNoteList", "Ljava/util/ArrayList;", "Lcom/syvenex/jrwx/model/NoteBean;", "Lkotlin/collections/ArrayList;", "getLayout", "", "initData", "", "initEvent", "initView", "savedInstanceState", "Landroid/os/Bundle;", "MyAdapter", "app_release"}, k = 1, mv = {1, 1, 16})
public final class MyNoteActivity extends BaseActivity {
    public ArrayList<NoteBean> myNoteList = new ArrayList<>();
    public HashMap _$_findViewCache;
    
    @Override
    public void initView() {
        ((TextView) _$_findCachedViewById(R.id.tv_topTitle)).setText("\u6211\u7684\u7b14\u8bb0");
        myNoteList.addAll(StockCache.getNotes(AppConfig.userId));
        RecyclerView list = (RecyclerView) _$_findCachedViewById(R.id.rv);
        list.setLayoutManager(new LinearLayoutManager(this));
        RecyclerView list1 = (RecyclerView) _$_findCachedViewById(R.id.rv);
        list1.setAdapter(new MyAdapter(myNoteList));
    }
    
    @Override
    public void initEvent() {
        ((ImageView) _$_findCachedViewById(R.id.iv_topLeft)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyNoteActivity.this.finish();
            }
        });
    }
    
    @Override
    public void initData(@Nullable
    Bundle savedInstanceState) {
    }
    
    @Override
    public int getLayout() {
        return R.layout.activity_my_note;
    }
    
    public MyNoteActivity() {
        super();
    }
    
    @Override
    public View _$_findCachedViewById(int id) {
        if (_$_findViewCache == null) {
            _$_findViewCache = new HashMap<>();
        }
        View view = (View) _$_findViewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            _$_findViewCache.put(id, view);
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
    
    @Metadata(bv = {1, 0, 3}, d1 = "\0*\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010!\n\u0002\b\u0002\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0006\b\u0086\u0004\u0018\u00002\b\u0012\u0004\u0012\u00020\u00020\u0001B\u0013\u0012\f\u0010\u0003\u001a\b\u0012\u0004\u0012\u00020\u00020\u0004\u00a2\u0006\u0002\u0010\u0005J(\u0010\u0006\u001a\u00020\u00072\u0006\u0010\b\u001a\u00020\t2\u0006\u0010\n\u001a\u00020\u000b2\u0006\u0010\f\u001a\u00020\u00022\u0006\u0010\r\u001a\u00020\u000bH\u0014J\u0010\u0010\u000e\u001a\u00020\u000b2\u0006\u0010\n\u001a\u00020\u000bH\u0014J\u0010\u0010\u000f\u001a\u00020\u000b2\u0006\u0010\u0010\u001a\u00020\u000bH\u0014\u00a8\u0006\u0011", d2 = {"Lcom/syvenex/jrwx/activity/MyNoteActivity$MyAdapter;", "Lcom/syvenex/jrwx/adapter/BaseRecyclerViewAdapter;", "Lcom/syvenex/jrwx/model/NoteBean;", "list", "", "(Lcom/syvenex/jrwx/activity/MyNoteActivity;Ljava/util/List;)V", "fillData", "", "holder", "Lcom/syvenex/jrwx/adapter/BaseViewHolder;", "index", "", "bean", "itemViewType", "getItemType", "getLayoutID", "viewType", "app_release"}, k = 1, mv = {1, 1, 16})
    public final class MyAdapter extends BaseRecyclerViewAdapter<NoteBean> {
        
        @Override
        public int getItemType(int index) {
            return 0;
        }
        
        @Override
        public int getLayoutID(int viewType) {
            return R.layout.item_my_note;
        }
        
        @Override
        public void fillData(@NotNull
        BaseViewHolder holder, int index, @NotNull
        final NoteBean bean, int itemViewType) {
            BaseViewHolder filled = holder.setText(R.id.tvName, bean.name).setText(R.id.tvCode, CodeUtil.formatCode(bean.code));
            long time = bean.time;
            filled.setText(R.id.tvTime, DateUtil2.timeFormat.format(new Date(time)));
            holder.getView(R.id.llItem).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(MyNoteActivity.this, NoteActivity.class);
                    intent.putExtra(NoteActivity.Companion.getKeyCode(), bean != null ? bean.code : null);
                    intent.putExtra(NoteActivity.Companion.getKeyName(), bean != null ? bean.name : null);
                    intent.putExtra(NoteActivity.Companion.getKeyPrice(), bean != null ? bean.price : null);
                    intent.putExtra(NoteActivity.Companion.getKeyUid(), bean.uid);
                    MyNoteActivity.this.startActivity(intent);
                }
            });
        }
        
        public MyAdapter(@NotNull
        List<NoteBean> list) {
            super(list);
        }
    }
}
