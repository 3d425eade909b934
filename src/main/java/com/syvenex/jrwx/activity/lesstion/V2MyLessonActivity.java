/*
 * Shows the courses the logged-in user holds permissions for, each with its expiry time, and a
 * switch hides or shows the expired ones. loadData builds one reusable ApiTask that fetches the
 * teacher list and overrides titles from per-teacher product data. It then matches the user's
 * permission roles to teachers and splits the matches into expired and still valid. onResult
 * copies those into expiredLessons and validLessons and rebuilds permittedLessons, the adapter's
 * backing list. The switch later adds or removes the expired entries and stores its state in the
 * "sp_user" preferences.
 */
package com.syvenex.jrwx.activity.lesstion;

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

import com.syvenex.jrwx.R;
import com.syvenex.jrwx.model.EventHome;
import com.syvenex.jrwx.model.PermissionInfoObject;
import com.syvenex.jrwx.model.TeacherList;
import com.syvenex.jrwx.model.v2.ProductByTeacherBean;

import app.api.ApiClient;
import com.syvenex.jrwx.activity.base.BaseActivity;
import app.common.DateUtils;
import app.common.ImageUtils;
import com.syvenex.jrwx.util.SharedPreferencesHelper;
import app.common.StockUtils;
import app.quota.AppConfig;
import app.util.AppUtils;
import app.util.ApiTask;

import app.list.BaseRecyclerViewAdapter;
import app.list.BaseViewHolder;

import androidx.annotation.Nullable;

import org.greenrobot.eventbus.EventBus;

import app.exception.ApiException;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * 权限界面 | 课程权限界面
 */
public class V2MyLessonActivity extends BaseActivity {
    private ImageView backButton;
    private TextView titleView;

    private View emptyView;
    private TextView emptyTipsView;
    private RecyclerView lessonRecyclerView;
    private LessonPermissionAdapter adapter;
    private View placeholderView;

    private SwitchCompat showOutDateSwitch;
    private SharedPreferencesHelper preferences;
    private ApiTask loadTask;

    /**
     * Backing list of LessonPermissionAdapter: valid entries first, then expired ones when
     * showOutDate is set. It holds the same objects as the two lists below, which lets removeAll
     * take the expired ones out again.
     */
    private List<TeacherList.ListBean> permittedLessons = new ArrayList<>();
    private List<TeacherList.ListBean> expiredLessons = new ArrayList<>();
    private List<TeacherList.ListBean> validLessons = new ArrayList<>();

    /**
     * Whether expired permissions are listed. initView overwrites it from preferences, with true
     * as the default.
     */
    private boolean showOutDate = true;
    @Override
    public void initData() {

    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        backButton = (ImageView) findViewById(R.id.iv_topLeft);
        titleView = (TextView) findViewById(R.id.tv_topTitle);
        titleView.setText("权限");
        emptyView = (View) findViewById(R.id.v_empty);
        emptyTipsView = (TextView) findViewById(R.id.tv_empty_tips);
        lessonRecyclerView = (RecyclerView) findViewById(R.id.rclv_my_lession);
        lessonRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new LessonPermissionAdapter(this, permittedLessons);
        lessonRecyclerView.setAdapter(adapter);
        showOutDateSwitch = (SwitchCompat) findViewById(R.id.chb_my_lession);
        preferences = new SharedPreferencesHelper(this, "sp_user");
        showOutDate = preferences.getBoolean("showOutDateLession", true);
        // This runs before bindListeners attaches the switch listener, so restoring the saved
        // state does not fire onCheckedChanged and append expiredLessons a second time.
        showOutDateSwitch.setChecked(showOutDate);
    }

    @Override
    public int getLayoutId() {
        return R.layout.v2_activity_my_lession;
    }

    @Override
    public void bindListeners() {
        backButton.setOnClickListener(view -> finish());
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reruns the task built in loadData. The loading dialog shown here is dismissed in
                // onResult.
                AppUtils.showLoading(V2MyLessonActivity.this, "请稍后...");
                loadTask.run();
            }
        });
        showOutDateSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                preferences.putBoolean("showOutDateLession", isChecked);
                showOutDate = isChecked;
                if (isChecked) {
                    // Turning the switch on appends the expired entries after the valid ones, the
                    // same order onResult produces. Turning it off removes them and restores the
                    // valid-only list.
                    permittedLessons.addAll(expiredLessons);
                    adapter.notifyDataSetChanged();
                } else {
                    permittedLessons.removeAll(expiredLessons);
                    adapter.notifyDataSetChanged();
                }
                // Posted on every toggle, in both directions.
                EventBus.getDefault().post(new EventHome(19));
            }
        });
    }

    @Override
    public void loadData() {
        super.loadData();
        // 查看权限
        AppUtils.showLoading(this, "请稍后...");
        loadTask = new ApiTask<List<TeacherList.ListBean>>(getTaskTag()) {
            // Per-run buffers. doInBackground clears them at the start of each request, and
            // onResult copies them into expiredLessons and validLessons only when the result is
            // non-null.
            private final List<TeacherList.ListBean> loadedExpired = new ArrayList<>();
            private final List<TeacherList.ListBean> loadedValid = new ArrayList<>();

            @Nullable
            @Override
            public List<TeacherList.ListBean> doInBackground() throws ApiException {
                // When AppConfig.token is empty, no request is made and the null result makes
                // onResult show the empty view.
                if (TextUtils.isEmpty(AppConfig.token)) {
                    return null;
                }
                // Because of this clearing, a rerun from the empty view starts from empty buffers
                // instead of adding to the previous run's entries.
                loadedExpired.clear();
                loadedValid.clear();
                List<TeacherList.ListBean> locaGrantPermissionList = new ArrayList<>();
                List<TeacherList.ListBean> teacherList = ApiClient.courseApi.fetchTeacherList(4); // 老师列表
                if (teacherList == null) {
                    return null;
                }
                String id = "";
                // Joins the teacher ids with commas and no trailing comma: ids 7, 9 and 12 give
                // "7,9,12". An empty teacher list leaves id as "".
                for (int i = 0; i < teacherList.size(); i++) {//拼接老师id
                    TeacherList.ListBean teacherBean = teacherList.get(i);
                    if (i == teacherList.size() - 1) {
                        id = id + teacherBean.info.id;
                    } else {
                        id = id + teacherBean.info.id + ",";
                    }
                }
                Map<Long, ProductByTeacherBean> productBeanMap = ApiClient.courseApi.fetchProductsByTeacher(id);
                if (productBeanMap != null && teacherList != null) {
                    for (int i = 0; i < teacherList.size(); i++) {
                        TeacherList.ListBean bean = teacherList.get(i);
                        // A product title replaces the teacher's title only when the map has an
                        // entry for that id and its title is non-empty. Otherwise the original
                        // title stays.
                        if (productBeanMap.containsKey(bean.info.id) && !TextUtils.isEmpty(productBeanMap.get(bean.info.id).title)) {
                            bean.info.title = productBeanMap.get(bean.info.id).title;
                        }
                    }
                }

                // If this returns null, or has no teacher_roles, the method still returns the
                // empty list, which onResult shows as the empty view.
                PermissionInfoObject.DataBean obj = ApiClient.courseApi.fetchPermissionInfo(AppConfig.token, "", 4);
                if (null != obj) {
                    List<PermissionInfoObject.TeacherRolesBean> teacherRole = obj.teacher_roles;
                    if (teacherRole != null) {
                        for (int i = 0; i < teacherRole.size(); i++) {
                            for (int j = 0; j < teacherList.size(); j++) {
                                // Every role is checked against every teacher. A teacher matched
                                // by two roles is therefore added twice, and its mExpire ends with
                                // the later role's value.
                                if (teacherRole.get(i).teacher_id == teacherList.get(j).info.id) {
                                    teacherList.get(j).info.mExpire = teacherRole.get(i).expire;
                                    locaGrantPermissionList.add(teacherList.get(j));
                                    // expire is in seconds and is scaled to milliseconds before
                                    // the comparison with the device clock: an expire of 1500
                                    // becomes 1,500,000 ms.
                                    if (teacherList.get(j).info.mExpire * 1000L < System.currentTimeMillis()) {//如果过期
                                        loadedExpired.add(teacherList.get(j));
                                    } else {
                                        loadedValid.add(teacherList.get(j));
                                    }
                                }
                            }
                        }
                    }
                }
                return locaGrantPermissionList;
            }

            @Override
            public void onResult(@Nullable List<TeacherList.ListBean> teacherListBeans) {
                AppUtils.dismissProgress();
                // A null result (no token or no teacher list) leaves the previous expired and
                // valid lists untouched. An empty list clears them.
                if (teacherListBeans != null) {
                    expiredLessons.clear();
                    expiredLessons.addAll(loadedExpired);
                    validLessons.clear();
                    validLessons.addAll(loadedValid);
                }
                // On this path permittedLessons is rebuilt from scratch: valid entries first, then
                // expired ones only if showOutDate is set. An empty or null result instead hides
                // the list and shows the tap-to-refresh view, without clearing permittedLessons.
                if (teacherListBeans != null && teacherListBeans.size() > 0) {
                    lessonRecyclerView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                    permittedLessons.clear();
                    permittedLessons.addAll(validLessons);
                    if (showOutDate) {
                        permittedLessons.addAll(expiredLessons);
                    }
                    adapter.notifyDataSetChanged();
                    return;
                }
                lessonRecyclerView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                emptyTipsView.setText("暂无已购买课程信息,点我刷新");
            }
        };
        loadTask.run();
    }

    /**
     * Binds one permission row per teacher entry: cover, title, expiry date and an expired tag,
     * plus two click targets that both use item.info.id.
     */
    public static class LessonPermissionAdapter extends BaseRecyclerViewAdapter<TeacherList.ListBean> {

        private Activity activity;

        public LessonPermissionAdapter(Activity activity, @NotNull List<TeacherList.ListBean> data) {
            super(data);
            this.activity = activity;
        }

        @Override
        public int getLayoutID(int viewType) {
            return R.layout.v2_item_home_my_lession;
        }

        @Override
        public void fillData(@NotNull BaseViewHolder holder, int position, TeacherList.ListBean item, int viewType) {
            if (item != null) {
                ImageUtils.loadImageWithStyle(item.info.cover, (ImageView) holder.findViewById(R.id.iv_lession_cover), 1);
                holder.setText2(R.id.tv_lession_title, item.info.title);
                // mExpire is in seconds, so it is multiplied by 1000 before building the Date that
                // DateUtils.DATE_FORMAT formats.
                holder.setText2(R.id.tv_limit_date, "权限到期时间 " + DateUtils.DATE_FORMAT.format(new Date(item.info.mExpire * 1000L)));

                boolean isOverDate = item.info.mExpire * 1000L < System.currentTimeMillis();//是否超过权限到期时间
                LinearLayout jiaoshi = (LinearLayout) holder.findViewById(R.id.ll_jiaoshi);
                // The ll_jiaoshi block and the iv_lession_item_over_date image are hidden on every
                // bind. Only the text tag depends on expiry.
                jiaoshi.setVisibility(View.GONE);
                if (isOverDate) {//已经过期
                    holder.setVisibility(R.id.iv_lession_item_over_date, View.GONE);
                    holder.setVisibility(R.id.tv_lession_item_over_date, View.VISIBLE);
                } else {
                    holder.setVisibility(R.id.iv_lession_item_over_date, View.GONE);
                    holder.setVisibility(R.id.tv_lession_item_over_date, View.GONE);
                }
                // Listeners are set on every bind, so a recycled row acts on the item it currently
                // shows. Each one acts only when StockUtils.isClickAllowed() returns true.
                holder.findViewById(R.id.tv_lession_money).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (StockUtils.isClickAllowed()) {
                            StockUtils.purchaseCourse(activity, item.info.id);
                        }
                    }
                });
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (StockUtils.isClickAllowed()) {
                            Intent intent = new Intent(activity, V2TeacherHomeActivity.class);
                            intent.putExtra("teacherId", item.info.id);
                            activity.startActivity(intent);
                        }
                    }
                });
            }
        }
    }

}
