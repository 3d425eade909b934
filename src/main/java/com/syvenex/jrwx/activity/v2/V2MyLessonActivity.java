/*
 * Lists the teachers the signed-in user holds permissions for, with each one's expiry, and lets a
 * switch hide or show the expired ones. In the background loadTask fetches teachers, their product
 * titles and the user's permission roles, and splits the matched teachers into expired and valid
 * lists that onPostExecute copies into outDateLessons and validLessons. allLessons, which the
 * adapter draws, is rebuilt from the valid entries plus the expired ones when showOutDate is set.
 * The switch then adds or removes the expired entries in place and saves its state under
 * showOutDateLession.
 */
package com.syvenex.jrwx.activity.v2;

import com.syvenex.jrwx.activity.base.BaseActivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import c7.BaseRecyclerViewAdapter;
import c7.BaseViewHolder;

import com.syvenex.jrwx.R;
import com.syvenex.jrwx.model.EventHome;
import com.syvenex.jrwx.model.PermissionInfoObject;
import com.syvenex.jrwx.model.TeacherList;
import com.syvenex.jrwx.model.v2.ProductByTeacherBean;

import app.quota.AppConfig;

import g.Nullable;

import hf.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import lf.NotNull;

import app.exception.ApiException;

import app.util.ApiTask;
import u7.HttpHelper;

import app.api.ApiClient;

import x7.DateUtil2;
import x7.ImageLoader;
import x7.PurchaseHelper;
import com.syvenex.jrwx.util.SharedPreferencesHelper;

/*
 *
 *我的课程
 * */
public class V2MyLessonActivity extends BaseActivity {
    public ImageView backButton;
    public TextView titleView;

    public View emptyView;
    public TextView emptyTipsView;
    public View extraView;

    public RecyclerView recyclerView;
    public ApiTask loadTask;
    public MyLessonAdapter adapter;

    /**
     * Holds the valid lessons followed by the expired ones when showOutDate is true.
     */
    public List<TeacherList.ListBean> allLessons = new ArrayList<>();
    /**
     * Outdated and valid are partitions of the last result. onPostExecute refills them from the
     * background result, and the switch reads them.
     */
    public List<TeacherList.ListBean> outDateLessons = new ArrayList<>();
    public List<TeacherList.ListBean> validLessons = new ArrayList<>();

    public SwitchCompat showOutDateSwitch;
    public SharedPreferencesHelper spHelper;
    /**
     * Mirrors the switch; initView reads it from preferences with true as the default, and
     * onPostExecute uses it to decide whether expired lessons join allLessons.
     */
    public boolean showOutDate = true;

    @Override
    public int getLayoutId() {
        return R.layout.v2_activity_my_lession;
    }

    @Override
    public void bindListeners() {
        backButton.setOnClickListener(v -> finish());
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The empty view is only visible after a failed or empty load, so tapping it
                // reruns the whole three-request load behind the loading dialog.
                HttpHelper.showLoading(V2MyLessonActivity.this, "请稍后...");
                loadTask.run();
            }
        });
        showOutDateSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                spHelper.putBoolean("showOutDateLession", b);
                showOutDate = b;
                // Appending puts expired lessons after the valid ones, the same order
                // onPostExecute builds; removeAll drops them by equality, leaving just the valid
                // entries.
                if (b) {
                    allLessons.addAll(outDateLessons);
                    adapter.notifyDataSetChanged();
                } else {
                    allLessons.removeAll(outDateLessons);
                    adapter.notifyDataSetChanged();
                }
                // Posted on every toggle, whichever way it goes.
                EventBus.getDefault().post(new EventHome(19));
            }
        });
    }

    @Override
    public void loadData() {
        super.loadData();
        HttpHelper.showLoading(this, "请稍后...");
        loadTask = new ApiTask<List<TeacherList.ListBean>>(getTaskTag()) {
            // Filled by doInBackground and read by onPostExecute, so the activity's partition
            // lists change only after a non-null result reaches the UI side.
            private final List<TeacherList.ListBean> loadedOutDate = new ArrayList<>();
            private final List<TeacherList.ListBean> loadedValid = new ArrayList<>();

            @Nullable
            @Override
            public List<TeacherList.ListBean> doInBackground() throws ApiException {
                // With no token nothing is requested; the null result leaves both partitions
                // unchanged and shows the empty view.
                if (TextUtils.isEmpty(AppConfig.userToken)) {
                    return null;
                }
                loadedOutDate.clear();
                loadedValid.clear();
                List<TeacherList.ListBean> list = new ArrayList<>();
                // For teacher ids 7, 9 and 12 the loop builds "7,9,12", with no comma after the
                // last id.
                String idList = "";
                List<TeacherList.ListBean> teachers = ApiClient.instance.getTeachers(4);
                for (int i = 0; i < teachers.size(); i++) {
                    TeacherList.ListBean listBean = teachers.get(i);
                    if (i == teachers.size() - 1) {
                        idList += listBean.info.id;
                    } else {
                        idList += listBean.info.id + ",";
                    }
                }

                Map<Long, ProductByTeacherBean> allName = ApiClient.instance.getProductsByTeachers(idList);
                if (allName != null && teachers != null) {
                    for (int i = 0; i < teachers.size(); i++) {
                        TeacherList.ListBean listBean = teachers.get(i);
                        // A teacher's title is replaced only when the product map has an entry for
                        // its id with a non-empty title; otherwise it keeps its own title.
                        if (allName.containsKey(listBean.info.id) && !TextUtils.isEmpty(allName.get(listBean.info.id).title)) {
                            listBean.info.title = allName.get(listBean.info.id).title;
                        }
                    }
                }
                PermissionInfoObject.DataBean dataBean = ApiClient.instance.getPermissionInfo(AppConfig.userToken, "", 4);

                if (dataBean != null && dataBean.teacher_roles != null) {
                    List<PermissionInfoObject.TeacherRolesBean> tlist = dataBean.teacher_roles;
                    // Each role whose teacher_id matches a fetched teacher copies the role's
                    // expire onto that teacher, adds it to the result and sorts it into one
                    // partition; a teacher with no matching role is left out, and one matched by
                    // two roles is added twice.
                    for (int i = 0; i < tlist.size(); i++) {
                        for (int j = 0; j < teachers.size(); j++) {
                            if (tlist.get(i).teacher_id == teachers.get(j).info.id) {
                                teachers.get(j).info.mExpire = tlist.get(i).expire;
                                list.add(teachers.get(j));
                                // expire is in seconds, so it is scaled to milliseconds before the
                                // comparison; an expire of 100 gives 100000 ms, long before now,
                                // so that teacher counts as expired.
                                if (teachers.get(j).info.mExpire * 1000L < System.currentTimeMillis()) {
                                    loadedOutDate.add(teachers.get(j));
                                } else {
                                    loadedValid.add(teachers.get(j));
                                }
                            }
                        }
                    }
                }
                return list;
            }

            @Override
            public void onPostExecute(@Nullable List<TeacherList.ListBean> list) {
                HttpHelper.dismissLoading();
                if (list != null) {
                    outDateLessons.clear();
                    outDateLessons.addAll(loadedOutDate);
                    validLessons.clear();
                    validLessons.addAll(loadedValid);
                }
                // An empty list, where no role matched, shows the same empty view as a missing
                // token.
                if (list != null && list.size() > 0) {
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                    // Clearing before refilling keeps repeated loads from stacking copies of the
                    // same lessons.
                    allLessons.clear();
                    allLessons.addAll(validLessons);
                    if (showOutDate) {
                        allLessons.addAll(outDateLessons);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    recyclerView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                    emptyTipsView.setText("暂无已购买课程信息,点我刷新");
                }
            }
        };
        loadTask.run();
    }

    @Override
    public void initView(@lf.Nullable Bundle savedInstanceState) {
        backButton = findViewById(R.id.iv_topLeft);
        titleView = findViewById(R.id.tv_topTitle);
        titleView.setText("权限");

        emptyView = findViewById(R.id.v_empty);
        emptyTipsView = findViewById(R.id.tv_empty_tips);

        recyclerView = findViewById(R.id.rclv_my_lession);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MyLessonAdapter(this, allLessons);
        recyclerView.setAdapter(adapter);

        showOutDateSwitch = findViewById(R.id.chb_my_lession);
        spHelper = new SharedPreferencesHelper(this, "sp_user");
        showOutDate = spHelper.getBoolean("showOutDateLession", true);
        showOutDateSwitch.setChecked(showOutDate);
    }

    @Override
    public void initData() {

    }

    public class MyLessonAdapter extends BaseRecyclerViewAdapter<TeacherList.ListBean> {

        public Activity activity;

        public MyLessonAdapter(Activity activity, @NotNull List<TeacherList.ListBean> data) {
            super(data);
            this.activity = activity;
        }

        @Override
        public void convert(@NotNull BaseViewHolder holder, int position, final TeacherList.ListBean item, int viewType) {
            if (item == null) {
                return;
            }
            ImageLoader.load(item.info.cover, (ImageView) holder.getView(R.id.iv_lession_cover), 1);
            holder.setText(R.id.tv_lession_title, item.info.title)
                    .setText(R.id.tv_limit_date, "权限到期时间 " + DateUtil2.DATE_FORMAT.format(new Date(item.info.mExpire * 1000L)));

            // Same seconds-to-milliseconds test as the load, but evaluated at bind time, so a
            // lesson that expires while on screen shows its label the next time the row is bound.
            boolean isOverDate = item.info.mExpire * 1000L < System.currentTimeMillis();

            LinearLayout ll_jiaoshi = (LinearLayout) holder.getView(R.id.ll_jiaoshi);

            // The teacher block and the over-date image are hidden on every row; only the
            // over-date text follows isOverDate.
            ll_jiaoshi.setVisibility(View.GONE);

            holder.setVisibility(R.id.iv_lession_item_over_date, View.GONE);
            holder.setVisibility(R.id.tv_lession_item_over_date, isOverDate ? View.VISIBLE : View.GONE);

            holder.getView(R.id.tv_lession_money).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PurchaseHelper.openPurchase(activity, item.info.id);
                }
            });

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(activity,
                            V2TeacherHomeActivity.class);
                    intent.putExtra("teacherId", item.info.id);
                    activity.startActivity(intent);
                }
            });

        }

        @Override
        public int getItemLayoutId(int viewType) {
            return R.layout.v2_item_home_my_lession;
        }
    }
}
