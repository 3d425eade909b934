package com.syvenex.jrwx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.list.BaseRecyclerViewAdapter;
import app.list.BaseViewHolder;
import app.api.ApiClient;
import com.syvenex.jrwx.activity.base.BaseActivity;
import app.common.ImageUtils;
import app.common.StockUtils;
import app.quota.AppConfig;
import app.exception.ApiException;
import com.syvenex.jrwx.R;
import app.util.AppUtils;
import app.util.ApiTask;
import app.util.ToastUtils;

import com.syvenex.jrwx.activity.cm.LoginActivity;
import com.syvenex.jrwx.model.BooleanObject;
import com.syvenex.jrwx.model.CountObject;
import com.syvenex.jrwx.model.SkuList;
import com.syvenex.jrwx.model.TeacherList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Metadata(bv = {1, 0, 3}, d1 = {"\0X\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\t\n\0\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0010\u0002\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\b\u0003\u0018\u00002\u00020\u0001:\u0002\u001f B\u0005\u00a2\u0006\u0002\u0010\u0002J\u0010\u0010\u0015\u001a\u00020\u00162\b\u0010\u0017\u001a\u0004\u0018\u00010\u000fJ\b\u0010\u0018\u001a\u00020\u0019H\u0014J\b\u0010\u001a\u001a\u00020\u0016H\u0014J\b\u0010\u001b\u001a\u00020\u0016H\u0014J\u0012\u0010\u001c\u001a\u00020\u00162\b\u0010\u001d\u001a\u0004\u0018\u00010\u001eH\u0014R\u001e\u0010\u0003\u001a\u0012\u0012\u0004\u0012\u00020\u00050\u0004j\b\u0012\u0004\u0012\u00020\u0005`\u0006X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0011\u0010\u0007\u001a\u00020\b\u00a2\u0006\b\n\0\u001a\u0004\b\t\u0010\nR\u0014\u0010\u000b\u001a\b\u0012\u0004\u0012\u00020\r0\fX\u0082.\u00a2\u0006\u0002\n\0R\u0014\u0010\u000e\u001a\b\u0012\u0004\u0012\u00020\u000f0\fX\u0082.\u00a2\u0006\u0002\n\0R\u000e\u0010\u0010\u001a\u00020\u0011X\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\u0012\u001a\u00020\u0013X\u0082\u000e\u00a2\u0006\u0002\n\0R\u001e\u0010\u0014\u001a\u0012\u0012\u0004\u0012\u00020\u000f0\u0004j\b\u0012\u0004\u0012\u00020\u000f`\u0006X\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006!"}, d2 = {"Lcom/syvenex/jrwx/activity/TryStudentActivity;", "Lcom/syvenex/jrwx/activity/base/BaseActivity;", "()V", "mList", "Ljava/util/ArrayList;", "Lcom/syvenex/jrwx/activity/TryStudentActivity$Profile;", "Lkotlin/collections/ArrayList;", "myAdapter", "Lcom/syvenex/jrwx/activity/TryStudentActivity$MyAdapter;", "getMyAdapter", "()Lcom/syvenex/jrwx/activity/TryStudentActivity$MyAdapter;", "netFancount", "Lcom/syvenex/jrwx/net/util/NetRunnable;", "Lcom/syvenex/jrwx/model/CountObject;", "netInfoLoad", "Lcom/syvenex/jrwx/model/TeacherList$ListBean;", "teacherId", "", "teacherName", "", "tryList", "fillTeacher", "", "result", "getLayout", "", "initData", "initEvent", "initView", "savedInstanceState", "Landroid/os/Bundle;", "MyAdapter", "Profile", "app_release"}, k = 1, mv = {1, 4, 0})
public final class TryStudentActivity extends BaseActivity {
    public HashMap _$_findViewCache;
    public ApiTask<CountObject> netFancount;
    public ApiTask<TeacherList.ListBean> netInfoLoad;
    public long teacherId;
    public ArrayList<Profile> mList = new ArrayList<>();
    @NotNull
    public final MyAdapter myAdapter = new MyAdapter(this.mList);
    public String teacherName = "";
    public final ArrayList<TeacherList.ListBean> tryList = new ArrayList<>();

    @Override
    public void initData() {
        this.teacherId = getIntent().getLongExtra("teacherId", 0);
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2) {};
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            // the footer row after the last profile spans both columns
            @Override
            public int getSpanSize(int i) {
                return i == TryStudentActivity.this.mList.size() ? 2 : 1;
            }
        });
        RecyclerView recyclerView = (RecyclerView) _$_findCachedViewById(R.id.rv);
        Intrinsics.checkNotNullExpressionValue(recyclerView, "rv");
        recyclerView.setLayoutManager(gridLayoutManager);
        MyAdapter myAdapter = this.myAdapter;
        View inflate = View.inflate(this, R.layout.footer_try, null);
        Intrinsics.checkNotNullExpressionValue(inflate, "View.inflate(this, R.layout.footer_try, null)");
        myAdapter.setFooterView(inflate);
        RecyclerView recyclerView2 = (RecyclerView) _$_findCachedViewById(R.id.rv);
        Intrinsics.checkNotNullExpressionValue(recyclerView2, "rv");
        recyclerView2.setAdapter(this.myAdapter);
        this.netFancount = new ApiTask<CountObject>(getRequestTag()) {
            @Override
            @Nullable
            public CountObject doInBackground() throws ApiException {
                return ApiClient.courseApi.getFansCount("teacher", TryStudentActivity.this.teacherId);
            }

            @Override
            public void onResult(@Nullable CountObject countObject) {
                if (countObject != null) {
                    TextView textView = (TextView) TryStudentActivity.this._$_findCachedViewById(R.id.tvTryFans);
                    Intrinsics.checkNotNullExpressionValue(textView, "tvTryFans");
                    textView.setText("粉丝数: " + countObject.count);
                }
            }
        };
        this.netInfoLoad = new ApiTask<TeacherList.ListBean>(getRequestTag()) {
            @Override
            @Nullable
            public TeacherList.ListBean doInBackground() throws ApiException {
                List<TeacherList.ListBean> listBeans = ApiClient.courseApi.getTeacherList(4);
                List<SkuList.ListBean> skuList = ApiClient.courseApi.getSkuList();
                if (skuList != null) {
                    for (SkuList.ListBean listBean : skuList) {
                        if (Intrinsics.areEqual((Object) listBean.title, (Object) "试用") && listBeans != null) {
                            for (TeacherList.ListBean teacherBean : listBeans) {
                                if (teacherBean.info.id == listBean.teacher_id) {
                                    TryStudentActivity.this.tryList.add(teacherBean);
                                }
                            }
                        }
                    }
                }
                if (!TryStudentActivity.this.tryList.isEmpty()) {
                    for (TeacherList.ListBean tryBean : TryStudentActivity.this.tryList) {
                        if (tryBean.info.id == TryStudentActivity.this.teacherId) {
                            return tryBean;
                        }
                    }
                    return null;
                }
                return null;
            }

            @Override
            public void onResult(@Nullable TeacherList.ListBean listBean) {
                AppUtils.dismissProgress();
                TryStudentActivity.this.fillTeacher(listBean);
            }
        };
        AppUtils.showLoading(this, "加载中...");
        ApiTask<TeacherList.ListBean> backgroundTask = this.netInfoLoad;
        if (backgroundTask == null) {
            Intrinsics.throwUninitializedPropertyAccessException("netInfoLoad");
        }
        backgroundTask.run();
    }

    @Override
    public void initEvent() {
        ((TextView) _$_findCachedViewById(R.id.tvBuy)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                String str;
                str = AppConfig.token;
                if (TextUtils.isEmpty(str)) {
                    ToastUtils.showText(TryStudentActivity.this, "请登录");
                    TryStudentActivity.this.startActivity(new Intent(TryStudentActivity.this, LoginActivity.class));
                    return;
                }
                TryStudentActivity tryStudentActivity = TryStudentActivity.this;
                StockUtils.purchaseCourse(tryStudentActivity, tryStudentActivity.teacherId);
            }
        });
        ((TextView) _$_findCachedViewById(R.id.tvTry)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                String str;
                str = AppConfig.token;
                if (TextUtils.isEmpty(str)) {
                    ToastUtils.showText(TryStudentActivity.this, "请登录");
                    TryStudentActivity.this.startActivity(new Intent(TryStudentActivity.this, LoginActivity.class));
                    return;
                }
                AppUtils.showLoading(TryStudentActivity.this, "请稍后...");
                // result: 0 already tried, 1 no trial offer, 2 trial ordered, 3 order failed
                new ApiTask<Integer>(TryStudentActivity.this.getRequestTag()) {
                    @Override
                    @Nullable
                    public Integer doInBackground() throws ApiException {
                        BooleanObject booleanObject = ApiClient.courseApi.checkTrial(TryStudentActivity.this.teacherId, AppConfig.token, 1370367555108336L);
                        if (booleanObject == null ? true : !booleanObject.success) {
                            List<SkuList.ListBean> skuList = ApiClient.courseApi.getSkuList();
                            if (skuList != null) {
                                Object obj = null;
                                Iterator it = skuList.iterator();
                                while (true) {
                                    if (!it.hasNext()) {
                                        break;
                                    }
                                    Object next = it.next();
                                    SkuList.ListBean listBean = (SkuList.ListBean) next;
                                    if (listBean.teacher_id == TryStudentActivity.this.teacherId && Intrinsics.areEqual((Object) listBean.title, (Object) "试用")) {
                                        obj = next;
                                        break;
                                    }
                                }
                                SkuList.ListBean trialSku = (SkuList.ListBean) obj;
                                if (trialSku != null) {
                                    return ApiClient.courseApi.createOrder(String.valueOf(trialSku.id), "1", AppConfig.token, "alipay") != null ? 2 : 3;
                                } else {
                                    return 1;
                                }
                            } else {
                                return 1;
                            }
                        } else {
                            return 0;
                        }
                    }

                    @Override
                    public void onResult(@Nullable Integer num) {
                        AppUtils.dismissProgress();
                        if (num != null && num.intValue() == 0) {
                            ToastUtils.showText(TryStudentActivity.this, "您已经试用过");
                        } else if (num != null && num.intValue() == 1) {
                            ToastUtils.showText(TryStudentActivity.this, "该老师没有试用");
                        } else if (num != null && num.intValue() == 2) {
                            ToastUtils.showText(TryStudentActivity.this, "试用成功");
                        } else if (num != null && num.intValue() == 3) {
                            ToastUtils.showText(TryStudentActivity.this, "试用失败");
                        }
                    }
                }.run();
            }
        });
        ((ImageView) _$_findCachedViewById(R.id.ivChange)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (TryStudentActivity.this.tryList.isEmpty()) {
                    return;
                }
                Collections.shuffle(TryStudentActivity.this.tryList);
                Object obj = null;
                Iterator it = TryStudentActivity.this.tryList.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    Object next = it.next();
                    if (!(((TeacherList.ListBean) next).info.id == TryStudentActivity.this.teacherId)) {
                        obj = next;
                        break;
                    }
                }
                TeacherList.ListBean listBean = (TeacherList.ListBean) obj;
                if (listBean != null) {
                    TryStudentActivity.this.teacherId = listBean.info.id;
                    TryStudentActivity.this.fillTeacher(listBean);
                }
            }
        });
    }

    @Override
    public void initView(@Nullable Bundle bundle) {
        ((ImageView) _$_findCachedViewById(R.id.ivBack)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                TryStudentActivity.this.finish();
            }
        });
    }

    @Override
    public int getLayout() {
        return R.layout.activity_try_student;
    }

    public final void fillTeacher(@Nullable TeacherList.ListBean listBean) {
        ApiTask<CountObject> backgroundTask = this.netFancount;
        if (backgroundTask == null) {
            Intrinsics.throwUninitializedPropertyAccessException("netFancount");
        }
        backgroundTask.run();
        if (listBean != null) {
            ImageUtils.loadImageStyled(listBean.info.cover, (ImageView) _$_findCachedViewById(R.id.sdv), true);
            TextView textView = (TextView) _$_findCachedViewById(R.id.tvName);
            Intrinsics.checkNotNullExpressionValue(textView, "tvName");
            textView.setText(listBean.info.title);
            this.mList.clear();
            if (TextUtils.equals(listBean.profile.is_viproom, "on")) {
                this.mList.add(new Profile("VIP文字直播", R.mipmap.live_icon, "盘中炒股分析不心慌"));
            }
            if (TextUtils.equals(listBean.profile.is_vipvideo, "on")) {
                this.mList.add(new Profile("VIP语音直播", R.mipmap.txt_room_icon, "盘后解读未来不迷茫"));
            }
            if (TextUtils.equals(listBean.profile.is_xuangu, "on")) {
                this.mList.add(new Profile("选股器", R.mipmap.pick_stock_machine, "操作简单一键选出牛股"));
            }
            if (TextUtils.equals(listBean.profile.is_historyvideo, "on")) {
                this.mList.add(new Profile("历史回顾", R.mipmap.history_icon, "往期课程助您轻松炒股"));
            }
            if (TextUtils.equals(listBean.profile.is_target, "on")) {
                this.mList.add(new Profile("特色指标", R.mipmap.try_tszb, "操作简单一键选出牛股"));
            }
            if (TextUtils.equals(listBean.profile.is_software, "on")) {
                this.mList.add(new Profile("交易师专业版PC软件", R.mipmap.try_jys, "往期课程助您轻松炒股"));
            }
            this.myAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public View _$_findCachedViewById(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        if (view == null) {
            View findViewById = findViewById(i);
            this._$_findViewCache.put(Integer.valueOf(i), findViewById);
            return findViewById;
        }
        return view;
    }

    @Override
    public void clearViewCache() {
        HashMap hashMap = this._$_findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @NotNull
    public final MyAdapter getMyAdapter() {
        return this.myAdapter;
    }

    public static final ArrayList access$getMList$p(TryStudentActivity tryStudentActivity) {
        return tryStudentActivity.mList;
    }

    public static final String access$getRequestTag$p(TryStudentActivity tryStudentActivity) {
        return tryStudentActivity.getRequestTag();
    }

    public static final long access$getTeacherId$p(TryStudentActivity tryStudentActivity) {
        return tryStudentActivity.teacherId;
    }

    public static final ArrayList access$getTryList$p(TryStudentActivity tryStudentActivity) {
        return tryStudentActivity.tryList;
    }

    public static final void access$setMList$p(TryStudentActivity tryStudentActivity, ArrayList arrayList) {
        tryStudentActivity.mList = arrayList;
    }

    public static final void access$setTeacherId$p(TryStudentActivity tryStudentActivity, long j) {
        tryStudentActivity.teacherId = j;
    }

    public static final class MyAdapter extends BaseRecyclerViewAdapter<Profile> {
        public MyAdapter(@NotNull List<Profile> dataList) {
            super(dataList);
            Intrinsics.checkNotNullParameter(dataList, "dataList");
        }

        @Override
        public int getLayoutID(int i) {
            return R.layout.item_try_student;
        }

        @Override
        public int getItemType(int i) {
            return 0;
        }

        @Override
        public void fillData(@NotNull BaseViewHolder holder, int position, @NotNull Profile profile, int viewType) {
            Intrinsics.checkNotNullParameter(holder, "holder");
            Intrinsics.checkNotNullParameter(profile, "profile");
            ((ImageView) holder.findViewById(R.id.iv)).setImageResource(profile.getImg());
            holder.setText2(R.id.tv0, profile.getName());
            holder.setText2(R.id.tv1, profile.getIntro());
        }
    }

    public static final class Profile {
        public int img;
        @NotNull
        public String intro;
        @NotNull
        public String name;

        public Profile(@NotNull String name, int img, @NotNull String intro) {
            Intrinsics.checkNotNullParameter(name, "name");
            Intrinsics.checkNotNullParameter(intro, "intro");
            this.name = name;
            this.img = img;
            this.intro = intro;
        }

        @NotNull
        public final String getName() {
            return this.name;
        }

        public final void setName(@NotNull String str) {
            Intrinsics.checkNotNullParameter(str, "<set-?>");
            this.name = str;
        }

        public final int getImg() {
            return this.img;
        }

        public final void setImg(int i) {
            this.img = i;
        }

        @NotNull
        public final String getIntro() {
            return this.intro;
        }

        public final void setIntro(@NotNull String str) {
            Intrinsics.checkNotNullParameter(str, "<set-?>");
            this.intro = str;
        }

        @NotNull
        public final String component1() {
            return this.name;
        }

        public final int component2() {
            return this.img;
        }

        @NotNull
        public final String component3() {
            return this.intro;
        }

        @NotNull
        public final Profile copy(@NotNull String name, int img, @NotNull String intro) {
            Intrinsics.checkNotNullParameter(name, "name");
            Intrinsics.checkNotNullParameter(intro, "intro");
            return new Profile(name, img, intro);
        }

        public static Profile copy$default(Profile profile, String name, int img, String intro, int mask, Object obj) {
            if ((mask & 1) != 0) {
                name = profile.name;
            }
            if ((mask & 2) != 0) {
                img = profile.img;
            }
            if ((mask & 4) != 0) {
                intro = profile.intro;
            }
            return profile.copy(name, img, intro);
        }

        @Override
        @NotNull
        public String toString() {
            return "Profile(name=" + this.name + ", img=" + this.img + ", intro=" + this.intro + ")";
        }

        @Override
        public int hashCode() {
            String str = this.name;
            return ((((str != null ? str.hashCode() : 0) * 31) + this.img) * 31) + (this.intro != null ? this.intro.hashCode() : 0);
        }

        @Override
        public boolean equals(@Nullable Object obj) {
            if (this != obj) {
                if (obj instanceof Profile) {
                    Profile profile = (Profile) obj;
                    if (Intrinsics.areEqual(this.name, profile.name)) {
                        if (this.img == profile.img && Intrinsics.areEqual(this.intro, profile.intro)) {
                            return true;
                        }
                        return false;
                    }
                    return false;
                }
                return false;
            }
            return true;
        }
    }
}
