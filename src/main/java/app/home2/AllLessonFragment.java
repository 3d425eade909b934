/*
 * Shows a lesson screen split into the teachers the signed-in user holds permissions for and all
 * other teachers. initView binds the views and hands the myTeachers and unboughtTeachers lists
 * themselves to the two adapters, so later edits to those lists plus notifyDataSetChanged are what
 * refresh the screen. loadData, reached from refresh() or pull-to-refresh, runs a background task
 * that loads teachers, product titles and permissions and returns the purchased ones sorted by
 * expiry. Its onResult then fills unboughtTeachers with every remaining teacher. initListener
 * dereferences allLessonAdapter and refreshLayout, so initView has to run before it.
 */
package app.home2;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.ApiClient;
import app.api.H5Urls;
import app.cache.StockCache;
import app.common.ImageUtils;
import com.syvenex.jrwx.util.SharedPreferencesHelper;
import app.common.StockUtils;
import app.exception.ApiException;
import app.function.BaseLazyFragment;
import app.list.BaseRecyclerViewAdapter;
import app.list.BaseViewHolder;
import app.listener.OnItemClickListener;
import app.quota.AppConfig;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import com.syvenex.jrwx.activity.lesstion.V2MyLessonActivity.LessonPermissionAdapter;
import app.util.ApiTask;

import com.syvenex.jrwx.R;
import com.syvenex.jrwx.activity.cm.WebViewActivity;
import com.syvenex.jrwx.activity.lesstion.V2TeacherHomeActivity;
import com.syvenex.jrwx.model.PermissionInfoObject;
import com.syvenex.jrwx.model.TeacherList;
import com.syvenex.jrwx.model.v2.ProductByTeacherBean;
import com.syvenex.jrwx.view.PtrLogoFrameLayout;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class AllLessonFragment extends BaseLazyFragment {
    /**
     * Full teacher list for the latest load, copied in onResult from the task's own list and then
     * split into purchased and unbought.
     */
    public List<TeacherList.ListBean> teachers = new ArrayList<>();
    /**
     * Backing list of myLessonAdapter: teachers with a matching permission role, later expiry
     * first.
     */
    public List<TeacherList.ListBean> myTeachers = new ArrayList<>();
    /**
     * Backing list of allLessonAdapter, so adapter positions index straight into it.
     */
    public List<TeacherList.ListBean> unboughtTeachers = new ArrayList<>();
    public ApiTask loadAllLessonTask;
    public ApiTask loadMyLessonTask;

    public SharedPreferencesHelper userPrefs;
    /**
     * Set from StockCache.isVip on the background thread; the task that sets it does nothing with
     * its result.
     */
    public boolean showOutDate;
    /**
     * Defaults to true and is reread from the "showOutDateLession" preference on each signed-in
     * load; when false, teachers whose permission has expired are not counted as purchased.
     */
    public boolean includeExpired = true;
    public AllLessonAdapter allLessonAdapter;
    public LessonPermissionAdapter myLessonAdapter;
    public PtrLogoFrameLayout refreshLayout;
    public TextView allLessonTitle;
    public LinearLayout myLessonLayout;
    public TextView myEmptyText;
    public RecyclerView myLessonList;

    public RecyclerView allLessonList;

    @Override
    public void initListener() {
        // position is valid for unboughtTeachers because the adapter was built on that same list
        // object.
        allLessonAdapter.setOnItemClickListener3(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra(WebViewActivity.EXTRA_URL, String.format(H5Urls.INSTANCE.getTeacherPagePath(), unboughtTeachers.get(position).info.id));
                startActivity(intent);
            }
        });

        // A pull starts a full reload; the spinner is stopped by refreshComplete in the list
        // task's onResult.
        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadData();
            }
        });
    }





    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_all_lession;
    }

    public void refresh() {
        loadData();
    }

    @Override
    public void loadData() {

        // A new task is built on every load but only run when a token is present; it only updates
        // showOutDate.
        loadMyLessonTask = new ApiTask<Boolean>(getLazyKey()) {
            @Nullable
            @Override
            public Boolean doInBackground() throws ApiException {
                showOutDate = StockCache.isVip();
                return showOutDate;
            }

            @Override
            public void onResult(@Nullable Boolean result) {
            }

        };
        if (!TextUtils.isEmpty(AppConfig.token)) {
            loadMyLessonTask.run();
        }

        // Runs whether or not a user is signed in; with no token the background step skips the
        // permission lookup and returns an empty list.
        new ApiTask<List<TeacherList.ListBean>>(getLazyKey(), false) {
            private final List<TeacherList.ListBean> loadedTeachers = new ArrayList<>();

            @Nullable
            @Override
            public List<TeacherList.ListBean> doInBackground() throws ApiException {
                // The list returned to onResult; it stays empty unless a token is present and a
                // role matches a teacher id.
                List<TeacherList.ListBean> purchasedTeacherList = new ArrayList<>();
                List<TeacherList.ListBean> mlist =  ApiClient.courseApi.getTeacherList(3);
                // Filled on the background thread into this task's own list; onResult copies it
                // into teachers.
                List<TeacherList.ListBean> teachers = loadedTeachers;
                // A null or empty response leaves the list empty, so every later loop does
                // nothing.
                if(mlist!=null&&mlist.size()>0){
                    teachers.addAll(mlist);
                }
                // 讲师 id 以逗号拼接
                String mTeacherIds = "";
                // Joins ids without a trailing comma: ids 7, 12 and 30 give "7,12,30", because
                // only the last id is appended without a separator.
                for (int i = 0; i < teachers.size(); i++) {
                    TeacherList.ListBean bean = teachers.get(i);
                    if (i == teachers.size() - 1) {
                        mTeacherIds = mTeacherIds + bean.info.id;
                    } else {
                        mTeacherIds = mTeacherIds + bean.info.id + ",";
                    }
                }
                // Keyed by teacher id; only a non-empty product title replaces the teacher's
                // title, any other teacher keeps its own.
                Map<Long, ProductByTeacherBean> productMap = ApiClient.courseApi.getProductsByTeacher(mTeacherIds);
                if (productMap != null && teachers != null) {
                    for (int i = 0; i < teachers.size(); i++) {
                        TeacherList.ListBean bean = teachers.get(i);
                        if (productMap.containsKey(bean.info.id) && !TextUtils.isEmpty(productMap.get(bean.info.id).title)) {
                            bean.info.title = productMap.get(bean.info.id).title;
                        }

                    }
                }
                if (!TextUtils.isEmpty(AppConfig.token)) {
                    userPrefs = new SharedPreferencesHelper(getActivity(), "sp_user");
                    includeExpired = userPrefs.getBoolean("showOutDateLession", true);
                    PermissionInfoObject.DataBean dataBean = ApiClient.courseApi.getPermissionInfo(AppConfig.token, "", 4);
                    if (dataBean != null) {
                        List<PermissionInfoObject.TeacherRolesBean> teacherRoles = dataBean.teacher_roles;
                        if (teacherRoles != null) {
                            // Each role is matched against every teacher by id; a matching teacher
                            // gets the role's expire. If two roles share a teacher id, that
                            // teacher is added twice and keeps the later role's expire.
                            for (int i = 0; i < teacherRoles.size(); i++) {
                                for (int j = 0; j < teachers.size(); j++) {
                                    if (teacherRoles.get(i).teacher_id ==
                                            teachers.get(j).info.id) {
                                        teachers.get(j).info.mExpire = teacherRoles.get(i).expire;
                                        // expire is in seconds while currentTimeMillis is in
                                        // milliseconds: an expire of 1000 becomes 1,000,000 ms
                                        // before the comparison.
                                        if ((teacherRoles.get(i).expire * 1000L) < System.currentTimeMillis()) {
                                            if (includeExpired) {//要显示过期课程
                                                purchasedTeacherList.add(teachers.get(j));
                                            }
                                        } else {
                                            //有效
                                            purchasedTeacherList.add(teachers.get(j));
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // 按到期时间降序
                    Collections.sort(purchasedTeacherList, new Comparator<TeacherList.ListBean>() {
                        @Override
                        public int compare(TeacherList.ListBean lhs, TeacherList.ListBean rhs) {
                            // Later expiry sorts first: rhs 500 and lhs 200 give 300, a positive
                            // value, so lhs is placed after rhs.
                            return (int) (rhs.info.mExpire - lhs.info.mExpire);
                        }
                    });
                }
                return purchasedTeacherList;
            }

            @Override
            public void onResult(@Nullable List<TeacherList.ListBean> result) {
                //刷新完成
                if (refreshLayout != null) {
                    refreshLayout.refreshComplete();
                }
                List<TeacherList.ListBean> resultList = result;
                // A null result is treated as no purchased teachers.
                if (resultList == null) {
                    resultList = new ArrayList<>();
                }
                myTeachers.clear();
                myTeachers.addAll(resultList);
                unboughtTeachers.clear();
                // Replaces the shared list on the main thread with what this task loaded, only
                // after the background step has finished.
                teachers.clear();
                teachers.addAll(loadedTeachers);

                // Signed in: each teacher whose id is absent from myTeachers, checked by a linear
                // scan, is unbought.
                if (!TextUtils.isEmpty(AppConfig.token)) {
                    for (int i = 0; i < teachers.size(); i++) {
                        TeacherList.ListBean listBean = teachers.get(i);
                        boolean bought = false;
                        for (int j = 0; j < myTeachers.size(); j++) {
                            if (listBean.info.id == myTeachers.get(j).info.id) {
                                bought = true;
                                break;
                            }
                        }
                        if (!bought) {
                            unboughtTeachers.add(listBean);
                        }
                    }
                    // If the views were never bound, returns before any adapter is notified.
                    if (myLessonLayout == null) {
                        return;
                    }
                    myLessonLayout.setVisibility(View.VISIBLE);
                    // The empty hint shows only when the user holds no teacher permissions.
                    if (myTeachers.size() <= 0) {
                        myEmptyText.setVisibility(View.VISIBLE);
                    } else {
                        myEmptyText.setVisibility(View.GONE);
                    }
                } else {
                    // Signed out: every teacher counts as unbought and the purchased section is
                    // hidden.
                    unboughtTeachers.addAll(teachers);
                    if (myLessonLayout == null) {
                        return;
                    }
                    myLessonLayout.setVisibility(View.GONE);
                }
                // Both adapters wrap these same list instances, so notifying is enough to redraw
                // them.
                myLessonAdapter.notifyDataSetChanged();
                allLessonAdapter.notifyDataSetChanged();
                // The "all" heading is hidden when no unbought teacher remains.
                if (unboughtTeachers == null || unboughtTeachers.size() <= 0) {
                    allLessonTitle.setVisibility(View.GONE);
                } else {
                    allLessonTitle.setVisibility(View.VISIBLE);
                }
            }
        }.run();
    }

    @Override
    public void initView(@NonNull View contentView, @Nullable Bundle savedInstanceState, @NonNull LayoutInflater inflater) {

        refreshLayout = (PtrLogoFrameLayout) contentView.findViewById(R.id.ptr);
        myLessonLayout = (LinearLayout) contentView.findViewById(R.id.ll_my_lession);
        myEmptyText = (TextView) contentView.findViewById(R.id.tv_lession_my_empty);
        myLessonList = (RecyclerView) contentView.findViewById(R.id.rclv_lession_my);
        allLessonTitle = (TextView) contentView.findViewById(R.id.tv_all_lession);
        // Passes the field list itself, not a copy, so onResult's clear and addAll change what
        // this adapter shows.
        myLessonAdapter = new LessonPermissionAdapter(getActivity(), myTeachers);
        myLessonList.setLayoutManager(new LinearLayoutManager(getActivity()));
        myLessonList.setNestedScrollingEnabled(false);
        myLessonList.setAdapter(myLessonAdapter);
        allLessonList = (RecyclerView) contentView.findViewById(R.id.rclv_lession_all);
        allLessonAdapter = new AllLessonAdapter(unboughtTeachers);
        allLessonList.setLayoutManager(new LinearLayoutManager(getActivity()));
        allLessonList.setNestedScrollingEnabled(false);
        allLessonList.setAdapter(allLessonAdapter);



    }




    /**
     * Binds one unbought teacher per row, with title, intro, cover and three click targets.
     */
    public class AllLessonAdapter extends BaseRecyclerViewAdapter<TeacherList.ListBean> {

        public AllLessonAdapter(@NotNull List<TeacherList.ListBean> data) {
            super(data);
        }

        @Override
        public void fillData(@NotNull BaseViewHolder holder, int position, TeacherList.ListBean item, int aboutType) {
            // An item with null info gets no text, image or click handlers.
            if (item.info != null) {
                holder.setText2(R.id.tv_lession_title, item.info.title)
                        .setText2(R.id.tv_intro, item.info.intro);
                ImageUtils.loadImageWithStyle(item.info.cover, (ImageView) holder.findViewById(R.id.ivCover), 1);

                // Title and cover both open the teacher home screen with the teacher id, but only
                // when StockUtils.isClickAllowed returns true.
                holder.setOnClickListener(R.id.tv_lession_title, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (StockUtils.isClickAllowed()) {
                            Intent intent = new Intent(getActivity(), V2TeacherHomeActivity.class);
                            intent.putExtra("teacherId", item.info.id);
                            startActivity(intent);
                        }
                    }
                });
                holder.setOnClickListener(R.id.ivCover, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (StockUtils.isClickAllowed()) {
                            Intent intent = new Intent(getActivity(), V2TeacherHomeActivity.class);
                            intent.putExtra("teacherId", item.info.id);
                            startActivity(intent);
                        }
                    }
                });
                // Opens the same web page as the fragment's item click listener, built from the
                // teacher page path and id.
                holder.setOnClickListener(R.id.tv_lession_money, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (StockUtils.isClickAllowed()) {
                            Intent intent = new Intent(getActivity(), WebViewActivity.class);
                            intent.putExtra(WebViewActivity.EXTRA_URL, String.format(H5Urls.INSTANCE.getTeacherPagePath(), item.info.id));
                            startActivity(intent);
                        }
                    }
                });
            }
        }


        @Override
        public int getLayoutID(int aboutType) {
            return R.layout.v2_item_list_lession_all;
        }
    }

}
