package com.syvenex.jrwx.activity;

import com.syvenex.jrwx.activity.lesstion.V2TextRoomActivity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvenex.jrwx.R;
import com.syvenex.jrwx.activity.lesstion.HistoryListActivity;
import com.syvenex.jrwx.activity.lesstion.SystemLessonActivity;
import com.syvenex.jrwx.activity.v2.V2VipTextRoomActivity;
import com.syvenex.jrwx.model.PermissionInfoObject;
import com.syvenex.jrwx.model.TeacherList;

import app.util.AppUtils;
import app.util.ApiTask;


import app.api.ApiClient;

import app.common.StockUtils;
import app.common.ImageUtils;

import app.list.BaseRecyclerViewAdapter;
import app.list.BaseViewHolder;

import app.quota.AppConfig;

import com.syvenex.jrwx.activity.base.BaseActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import kotlin.Metadata;
import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.exception.ApiException;

/**
 * 系统课  对应的老师的入口界面 系统课 博客\文字\语音 直播
 */
@Metadata(bv = {1, 0, 3}, d1 = {"\08\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0010\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\b\u0002\u0018\u00002\u00020\u0001:\u0001\u0013B\u0005\u00a2\u0006\u0002\u0010\u0002J\b\u0010\u000b\u001a\u00020\nH\u0014J\b\u0010\f\u001a\u00020\rH\u0014J\b\u0010\u000e\u001a\u00020\rH\u0014J\b\u0010\u000f\u001a\u00020\rH\u0014J\u0012\u0010\u0010\u001a\u00020\r2\b\u0010\u0011\u001a\u0004\u0018\u00010\u0012H\u0014R\u0012\u0010\u0003\u001a\u00060\u0004R\u00020\0X\u0082.\u00a2\u0006\u0002\n\0R\u001e\u0010\u0005\u001a\u0012\u0012\u0004\u0012\u00020\u00070\u0006j\b\u0012\u0004\u0012\u00020\u0007`\bX\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\t\u001a\u00020\nX\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006\u0014"}, d2 = {"Lcom/syvenex/jrwx/activity/MultTeacherEntryActivity;", "Lcom/syvenex/jrwx/activity/base/BaseActivity;", "()V", "adapter", "Lcom/syvenex/jrwx/activity/MultTeacherEntryActivity$MyAdapter;", "mTeacherList", "Ljava/util/ArrayList;", "Lcom/syvenex/jrwx/model/TeacherList$ListBean;", "Lkotlin/collections/ArrayList;", "position", "", "getLayout", "initData", "", "initEvent", "initNet", "initView", "savedInstanceState", "Landroid/os/Bundle;", "MyAdapter", "app_release"}, k = 1, mv = {1, 4, 0})
public final class MultTeacherEntryActivity extends BaseActivity {
    public HashMap viewCache;
    
    public final java.util.ArrayList<TeacherList.ListBean> mTeacherList = new ArrayList<>();
    public com.syvenex.jrwx.activity.MultTeacherEntryActivity.MyAdapter adapter;
    public int position = 0;
    
    @java.lang.Override()
    public int getLayout() {
        return R.layout.activity_mult_teacher_entry;
    }
    
    @java.lang.Override()
    public void initData(@Nullable()
    android.os.Bundle savedInstanceState) {
    }
    
    @java.lang.Override()
    public void initView() {
        switch (position = getIntent().getIntExtra("position", 0)) {
            case 0:
                ((TextView) getCachedView(R.id.tv_topTitle)).setText("\u6211\u7684\u00b7VIP\u6587\u5b57\u76f4\u64ad");
                break;
            case 1:
                ((TextView) getCachedView(R.id.tv_topTitle)).setText("\u6211\u7684\u00b7VIP\u8bed\u97f3\u76f4\u64ad");
                break;
            case 2:
                ((TextView) getCachedView(R.id.tv_topTitle)).setText("\u6211\u7684\u00b7\u7cfb\u7edf\u8bfe");
                break;
            case 3:
                ((TextView) getCachedView(R.id.tv_topTitle)).setText("\u535a\u5ba2");
                break;
            case 4:
                ((TextView) getCachedView(R.id.tv_topTitle)).setText("\u6587\u5b57\u76f4\u64ad");
                break;
            case 5:
                ((TextView) getCachedView(R.id.tv_topTitle)).setText("\u89c6\u9891\u7cbe\u9009");
                break;
            case 6:
                ((TextView) getCachedView(R.id.tv_topTitle)).setText("\u6211\u7684\u00b7\u5386\u53f2\u56de\u987e");
                break;
            default:
                break;
        }
        adapter = new MyAdapter(mTeacherList);
        RecyclerView rv = (RecyclerView) getCachedView(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        RecyclerView rvList = (RecyclerView) getCachedView(R.id.rv);
        rvList.setAdapter(adapter);
    }
    
    @java.lang.Override()
    public void initEvent() {
        ((ImageView) getCachedView(R.id.iv_topLeft)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                MultTeacherEntryActivity.this.finish();
            }
        });
    }
    
    @java.lang.Override()
    public void initNet() {
        AppUtils.showLoading(this, "\u8bf7\u7a0d\u540e...");
        new ApiTask<List<? extends TeacherList.ListBean>>(getRequestTag()) {
            @Override
            @Nullable
            public List<TeacherList.ListBean> doInBackground() throws ApiException {
                Iterable teachers = ApiClient.INSTANCE.getTeacherList(4);
                ArrayList<TeacherList.ListBean> teacherList = new ArrayList<>();
                if (teachers != null) {
                    switch (MultTeacherEntryActivity.this.position) {
                        case 0: {
                            PermissionInfoObject.DataBean permission = ApiClient.INSTANCE.getPermissionInfo(AppConfig.token, "");
                            if (permission != null && permission.teacher_roles != null) {
                                for (TeacherList.ListBean teacher : (Iterable<TeacherList.ListBean>) teachers) {
                                    for (PermissionInfoObject.TeacherRolesBean role : permission.teacher_roles) {
                                        TeacherList.ListBean.ProfileBean profile = teacher.profile;
                                        if (profile != null && profile.teacher_id == role.teacher_id
                                                && TextUtils.equals(profile.is_viproom, "on") && StockUtils.isTeacherRoleValid(role)) {
                                            teacherList.add(teacher);
                                            break;
                                        }
                                    }
                                }
                            }
                            break;
                        }
                        case 1: {
                            PermissionInfoObject.DataBean permission = ApiClient.INSTANCE.getPermissionInfo(AppConfig.token, "");
                            if (permission != null && permission.teacher_roles != null) {
                                for (TeacherList.ListBean teacher : (Iterable<TeacherList.ListBean>) teachers) {
                                    for (PermissionInfoObject.TeacherRolesBean role : permission.teacher_roles) {
                                        TeacherList.ListBean.ProfileBean profile = teacher.profile;
                                        if (profile != null && profile.teacher_id == role.teacher_id
                                                && TextUtils.equals(profile.is_vipvideo, "on") && StockUtils.isTeacherRoleValid(role)) {
                                            teacherList.add(teacher);
                                            break;
                                        }
                                    }
                                }
                            }
                            break;
                        }
                        case 2: {
                            PermissionInfoObject.DataBean permission = ApiClient.INSTANCE.getPermissionInfo(AppConfig.token, "");
                            if (permission != null && permission.teacher_roles != null) {
                                boolean inTrial = false;
                                long currentTimeMillis = System.currentTimeMillis();
                                // 任一有权限的老师处于有效试用期时，不列出系统课老师
                                if (permission.trial_order != null) {
                                    for (PermissionInfoObject.TeacherRolesBean role : permission.teacher_roles) {
                                        for (PermissionInfoObject.TryBean trial : permission.trial_order) {
                                            if (role.teacher_id == trial.teacher_id && trial.in_trial == 1
                                                    && currentTimeMillis > trial.start_unix
                                                    && currentTimeMillis < trial.end_unix) {
                                                inTrial = true;
                                                break;
                                            }
                                        }
                                    }
                                }
                                if (!inTrial) {
                                    for (TeacherList.ListBean teacher : (Iterable<TeacherList.ListBean>) teachers) {
                                        for (PermissionInfoObject.TeacherRolesBean role : permission.teacher_roles) {
                                            TeacherList.ListBean.ProfileBean profile = teacher.profile;
                                            if (profile != null && profile.teacher_id == role.teacher_id
                                                    && TextUtils.equals(profile.is_systemvideo, "on") && StockUtils.isTeacherRoleValid(role)) {
                                                teacherList.add(teacher);
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                            break;
                        }
                        case 3: {
                            Collection<TeacherList.ListBean> blogTeachers = new ArrayList<>();
                            for (Object item : teachers) {
                                TeacherList.ListBean teacher = (TeacherList.ListBean) item;
                                TeacherList.ListBean.ProfileBean profile = teacher.profile;
                                if ("on".equals(profile != null ? profile.is_blog : null)) {
                                    blogTeachers.add(teacher);
                                }
                            }
                            teacherList.addAll(CollectionsKt.sortedWith(blogTeachers, new NullSafeTitleComparator<TeacherList.ListBean>()));
                            break;
                        }
                        case 4: {
                            Collection<TeacherList.ListBean> liveTeachers = new ArrayList<>();
                            for (Object item : teachers) {
                                TeacherList.ListBean teacher = (TeacherList.ListBean) item;
                                TeacherList.ListBean.ProfileBean profile = teacher.profile;
                                if ("on".equals(profile != null ? profile.is_live : null)) {
                                    liveTeachers.add(teacher);
                                }
                            }
                            teacherList.addAll(CollectionsKt.sortedWith(liveTeachers, new NullSafeTitleComparatorSecond<TeacherList.ListBean>()));
                            break;
                        }
                        case 5: {
                            Collection<TeacherList.ListBean> videoTeachers = new ArrayList<>();
                            for (Object item : teachers) {
                                TeacherList.ListBean teacher = (TeacherList.ListBean) item;
                                TeacherList.ListBean.ProfileBean profile = teacher.profile;
                                if ("on".equals(profile != null ? profile.is_video : null)) {
                                    videoTeachers.add(teacher);
                                }
                            }
                            teacherList.addAll(CollectionsKt.sortedWith(videoTeachers, new NullSafeTitleComparatorThird<TeacherList.ListBean>()));
                            break;
                        }
                        case 6: {
                            ArrayList<TeacherList.ListBean> historyTeachers = new ArrayList<>();
                            for (Object item : teachers) {
                                TeacherList.ListBean teacher = (TeacherList.ListBean) item;
                                if (teacher.profile != null && "on".equals(teacher.profile.is_historyvideo)) {
                                    historyTeachers.add(teacher);
                                }
                            }
                            PermissionInfoObject.DataBean permission = ApiClient.INSTANCE.getPermissionInfo(AppConfig.token, "");
                            if (permission != null) {
                                List<PermissionInfoObject.TeacherRolesBean> roles = permission.teacher_roles;
                                if (roles != null) {
                                    for (PermissionInfoObject.TeacherRolesBean role : roles) {
                                        for (TeacherList.ListBean teacher : historyTeachers) {
                                            if (role.teacher_id == teacher.info.id && StockUtils.isTeacherRoleValid(role)
                                                    && !teacherList.contains(teacher)) {
                                                teacherList.add(teacher);
                                            }
                                        }
                                    }
                                }
                            }
                            if (teacherList.size() > 1) {
                                CollectionsKt.sortWith(teacherList, new PinyinTitleComparator<TeacherList.ListBean>());
                            }
                            break;
                        }
                        default:
                            break;
                    }
                }
                return teacherList;
            }

            @Override
            public void onResult(@Nullable List<? extends TeacherList.ListBean> result) {
                AppUtils.dismissProgress();
                if (result != null) {
                    MultTeacherEntryActivity.this.mTeacherList.addAll(result);
                    MultTeacherEntryActivity.this.adapter.notifyDataSetChanged();
                }
            }
        }.run();
    }
    
    @java.lang.Override
    public android.view.View getCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }
    
    @java.lang.Override()
    public void clearViewCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }
    
    public MultTeacherEntryActivity() {
        super();
    }
    
    @kotlin.Metadata(bv = {1, 0, 3}, d1 = {"\0*\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010!\n\u0002\b\u0002\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0006\b\u0086\u0004\u0018\u00002\b\u0012\u0004\u0012\u00020\u00020\u0001B\u0013\u0012\f\u0010\u0003\u001a\b\u0012\u0004\u0012\u00020\u00020\u0004\u00a2\u0006\u0002\u0010\u0005J(\u0010\u0006\u001a\u00020\u00072\u0006\u0010\b\u001a\u00020\t2\u0006\u0010\n\u001a\u00020\u000b2\u0006\u0010\f\u001a\u00020\u00022\u0006\u0010\r\u001a\u00020\u000bH\u0014J\u0010\u0010\u000e\u001a\u00020\u000b2\u0006\u0010\n\u001a\u00020\u000bH\u0014J\u0010\u0010\u000f\u001a\u00020\u000b2\u0006\u0010\u0010\u001a\u00020\u000bH\u0014\u00a8\u0006\u0011"}, d2 = {"Lcom/syvenex/jrwx/activity/MultTeacherEntryActivity$MyAdapter;", "Lcom/syvenex/jrwx/adapter/BaseRecyclerViewAdapter;", "Lcom/syvenex/jrwx/model/TeacherList$ListBean;", "dataList", "", "(Lcom/syvenex/jrwx/activity/MultTeacherEntryActivity;Ljava/util/List;)V", "fillData", "", "holder", "Lcom/syvenex/jrwx/adapter/BaseViewHolder;", "index", "", "t", "itemViewType", "getItemType", "getLayoutID", "viewType", "app_release"}, k = 1, mv = {1, 4, 0})
    public final class MyAdapter extends BaseRecyclerViewAdapter<com.syvenex.jrwx.model.TeacherList.ListBean> {
        
        @java.lang.Override()
        public int getLayoutID(int viewType) {
            return R.layout.item_rv_mulit_teacher_entry;
        }
        
        @java.lang.Override()
        public int getItemType(int position) {
            return 0;
        }
        
        @java.lang.Override()
        public void fillData(@org.jetbrains.annotations.NotNull()
        BaseViewHolder holder, int index, @org.jetbrains.annotations.NotNull()
        com.syvenex.jrwx.model.TeacherList.ListBean t, int itemViewType) {
            TeacherList.ListBean.InfoBean info = t.info;
            ImageUtils.loadImage(info != null ? info.cover : null, (ImageView) holder.getView(R.id.sdv));
            TeacherList.ListBean.InfoBean titleInfo = t.info;
            holder.setText(R.id.tvName, titleInfo != null ? titleInfo.title : null);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    switch (MultTeacherEntryActivity.this.position) {
                        case 0: {
                            Intent intent = new Intent(MultTeacherEntryActivity.this, V2VipTextRoomActivity.class);
                            TeacherList.ListBean.ProfileBean profile = t.profile;
                            intent.putExtra("teacherId", profile != null ? Long.valueOf(profile.teacher_id) : null);
                            MultTeacherEntryActivity.this.startActivity(intent);
                            break;
                        }
                        case 1: {
                            Intent intent = new Intent(MultTeacherEntryActivity.this, V2VipTextRoomActivity.class);
                            TeacherList.ListBean.ProfileBean profile = t.profile;
                            intent.putExtra("teacherId", profile != null ? Long.valueOf(profile.teacher_id) : null);
                            intent.putExtra("isLive", true);
                            MultTeacherEntryActivity.this.startActivity(intent);
                            break;
                        }
                        case 2: {
                            Intent intent = new Intent(MultTeacherEntryActivity.this, SystemLessonActivity.class);
                            TeacherList.ListBean.ProfileBean profile = t.profile;
                            intent.putExtra("teacherId", profile != null ? Long.valueOf(profile.teacher_id) : null);
                            MultTeacherEntryActivity.this.startActivity(intent);
                            break;
                        }
                        case 3: {
                            Intent intent = new Intent(MultTeacherEntryActivity.this, BlogActivity.class);
                            TeacherList.ListBean.ProfileBean profile = t.profile;
                            intent.putExtra("teacherId", profile != null ? Long.valueOf(profile.teacher_id) : null);
                            TeacherList.ListBean.InfoBean itemInfo = t.info;
                            intent.putExtra("title", itemInfo != null ? itemInfo.title : null);
                            MultTeacherEntryActivity.this.startActivity(intent);
                            break;
                        }
                        case 4: {
                            Intent intent = new Intent(MultTeacherEntryActivity.this, V2TextRoomActivity.class);
                            TeacherList.ListBean.ProfileBean profile = t.profile;
                            intent.putExtra("teacherId", profile != null ? Long.valueOf(profile.teacher_id) : null);
                            MultTeacherEntryActivity.this.startActivity(intent);
                            break;
                        }
                        case 5: {
                            Intent intent = new Intent(MultTeacherEntryActivity.this, VideoListenActivity.class);
                            TeacherList.ListBean.ProfileBean profile = t.profile;
                            intent.putExtra("teacherId", profile != null ? Long.valueOf(profile.teacher_id) : null);
                            TeacherList.ListBean.InfoBean itemInfo = t.info;
                            intent.putExtra("title", itemInfo != null ? itemInfo.title : null);
                            MultTeacherEntryActivity.this.startActivity(intent);
                            break;
                        }
                        case 6: {
                            Intent intent = new Intent(MultTeacherEntryActivity.this, HistoryListActivity.class);
                            TeacherList.ListBean.ProfileBean profile = t.profile;
                            intent.putExtra("teacherId", profile != null ? Long.valueOf(profile.teacher_id) : null);
                            TeacherList.ListBean.InfoBean itemInfo = t.info;
                            intent.putExtra("title", itemInfo != null ? itemInfo.title : null);
                            MultTeacherEntryActivity.this.startActivity(intent);
                            break;
                        }
                        default:
                            break;
                    }
                }
            });
        }
        
        public MyAdapter(@org.jetbrains.annotations.NotNull()
        java.util.List<com.syvenex.jrwx.model.TeacherList.ListBean> dataList) {
            super(dataList);
        }
    }
}
