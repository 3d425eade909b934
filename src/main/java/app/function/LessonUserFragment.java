/*
 * Shows the signed-in user's lesson-category teacher roles in a vertical list. Each time the
 * fragment resumes, an ApiTask fetches the teacher list and the user's permission info in the
 * background. It joins them by teacher id and hands the matched roles to the main-thread result
 * callback. That callback swaps them into mLists, the same list instance the adapter holds, and
 * refreshes the list. The adapter binds each role's avatar, name, expiry state and two click
 * actions, one to buy and one to open the teacher's page.
 */
package app.function;

import com.syvenex.jrwx.fragment.BaseFragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.functions.Function1;

import com.syvenex.jrwx.R;
import com.syvenex.jrwx.activity.TeacherHomePageActivity;
import com.syvenex.jrwx.model.PermissionInfoObject;
import com.syvenex.jrwx.model.TeacherList;

import app.util.AppUtils;
import app.util.ApiTask;

import app.api.ApiClient;

import app.quota.AppConfig;


import app.common.ImageUtils;
import app.common.StockUtils;
import app.common.ViewClickUtil;

import app.list.BaseRecyclerViewAdapter;
import app.list.BaseViewHolder;

import app.exception.ApiException;

import kotlin.Unit;

import kotlin.jvm.internal.Lambda;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import java.util.Locale;

public final class LessonUserFragment extends BaseFragment {

    public ApiTask<Boolean> netRun;

    /**
     * Backing list shared by reference with adapter, so clearing or filling it here changes what
     * the adapter shows without handing it a new list.
     */
    public ArrayList<PermissionInfoObject.TeacherRolesBean> mLists = new ArrayList<>();

    public MyAdapter adapter = new MyAdapter(mLists);

    /**
     * Maps view ids to looked-up views; created lazily and emptied when the view hierarchy is
     * destroyed.
     */
    public HashMap viewCache;

    public LessonUserFragment() {
        super();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_lesson_user;
    }

    @Override
    public void initData() {
        // Runs through the view cache, so it needs the fragment's root view to exist already, or
        // the lookup returns null.
        RecyclerView rv = (RecyclerView) findCachedViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        RecyclerView rv1 = (RecyclerView) findCachedViewById(R.id.rv);
        rv1.setAdapter(adapter);
    }

    @Override
    public void initNet() {
        super.initNet();
        // Built once here but run on every resume, so the task object and its fields persist
        // across refreshes.
        netRun = new ApiTask<Boolean>(getNetTag()) {
            public boolean hasData;

            // Results made in the background, held until onResult moves them into mLists, so the
            // adapter's list is only changed in the result callback.
            public ArrayList<PermissionInfoObject.TeacherRolesBean> pending;

            public final boolean getHasData() {
                return hasData;
            }

            public final void setHasData(boolean hasData) {
                this.hasData = hasData;
            }

            @Override
            public Boolean doInBackground() throws ApiException {
                // Both requests run synchronously on the background thread; an ApiException from
                // either propagates out of doInBackground.
                List<TeacherList.ListBean> list = ApiClient.INSTANCE.getTeacherList(4);
                ApiClient client = ApiClient.INSTANCE;
                String token = AppConfig.token;
                PermissionInfoObject.DataBean bean = client.getPermissionInfo(token, "", 3);
                // If either response or the role list is null, pending is left untouched and the
                // visible list keeps its previous contents.
                if (bean != null && list != null && bean.teacher_roles != null) {
                    ArrayList<PermissionInfoObject.TeacherRolesBean> fresh = new ArrayList<>();
                    for (TeacherList.ListBean teacher : list) {
                        // Scans all roles for each teacher; the break below stops at the first
                        // match, so each teacher adds at most one role, in teacher-list order.
                        for (PermissionInfoObject.TeacherRolesBean role : bean.teacher_roles) {
                            long teacherId = role.teacher_id;
                            TeacherList.ListBean.ProfileBean profile = teacher.profile;
                            // keep only the roles of this teacher in the lesson category
                            if (profile != null && teacherId == profile.teacher_id
                                    && 1370367555108336L == role.category_id) {
                                TeacherList.ListBean.InfoBean info = teacher.info;
                                String name = null;
                                // Copies the teacher's cover and title onto the role so the
                                // adapter can bind from the role alone; a missing info block
                                // leaves both null.
                                role.mAvatar = info != null ? info.cover : null;
                                TeacherList.ListBean.InfoBean info1 = teacher.info;
                                if (info1 != null) {
                                    name = info1.title;
                                }
                                role.mName = name;
                                fresh.add(role);
                                hasData = true;
                                break;
                            }
                        }
                    }
                    pending = fresh;
                }
                return hasData;
            }

            @Override
            public void onResult(Boolean result) {
                // Dismisses the progress indicator whatever the outcome.
                AppUtils.dismissProgress();
                if (pending != null) {
                    mLists.clear();
                    mLists.addAll(pending);
                    pending = null;
                }
                // A null result is treated as no data, and the list is not refreshed.
                if (result != null && result) {
                    adapter.notifyDataSetChanged();
                }
            }
        };
    }

    @Override
    public void initEvent() {
    }

    @Override
    public void initView(View view, Bundle savedInstanceState, LayoutInflater inflater) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-fetches on every resume, so returning to this screen reloads roles and expiry states.
        netRun.run();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops cached views that belong to the destroyed hierarchy, so a recreated view is looked
        // up fresh.
        clearFindViewByIdCache();
    }

    public View findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        // On a miss the lookup result is cached even when it is null; a null entry simply causes
        // another lookup next time.
        View view = (View) viewCache.get(id);
        if (view == null) {
            View root = getView();
            // Before onCreateView or after the view is gone there is nothing to search, so callers
            // get null.
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    public void clearFindViewByIdCache() {
        HashMap viewCache = this.viewCache;
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    public final class MyAdapter extends BaseRecyclerViewAdapter<PermissionInfoObject.TeacherRolesBean> {

        /**
         * Shared by all bound rows; formats expiry dates as year-month-day.
         */
        public final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

        public MyAdapter(List<PermissionInfoObject.TeacherRolesBean> dataList) {
            super(dataList);
        }

        public final SimpleDateFormat getSdf() {
            return sdf;
        }

        @Override
        public int getLayoutID(int viewType) {
            return R.layout.item_my_lesson;
        }

        @Override
        public void fillData(BaseViewHolder holder, int index, PermissionInfoObject.TeacherRolesBean t, int itemViewType) {
            ImageUtils.loadImageWithStyle(t.mAvatar, (ImageView) holder.getView(R.id.sdv), 1);
            // expire is in seconds and Date expects milliseconds; for example, 86400 becomes
            // 86,400,000 ms, one day after the epoch.
            String time = sdf.format(new Date(t.expire * 1000));
            View tvTime = holder.getView(R.id.tvTime);
            long expire = t.expire;
            int gone = View.GONE;
            // the expiry date is shown only for expiring roles other than role 3
            if (expire != 0L && t.role != 3) {
                tvTime.setVisibility(View.VISIBLE);
            } else {
                tvTime.setVisibility(View.GONE);
            }
            View ivExpire = holder.getView(R.id.ivExpire);
            // The expired marker shows when StockUtils judges the role not valid, and is hidden
            // otherwise.
            ivExpire.setVisibility(!StockUtils.isTeacherRoleValid(t) ? View.VISIBLE : gone);
            holder.setText(R.id.tvName, t.mName);
            holder.setText(R.id.tvTime, "\u670d\u52a1\u6709\u6548\u671f\u81f3 " + time);
            View tvFee = holder.getView(R.id.tvFee);

            // Kotlin-style click callback for ViewClickUtil; super(1) declares a one-argument
            // function, and invoke forwards to onClick and returns Unit as Kotlin expects.
            final class FeeClickListener extends Lambda implements Function1 {
                public final void onClick(View it) {
                    // Buys the course of the teacher that this row's role belongs to, using the
                    // hosting activity.
                    StockUtils.purchaseCourse(LessonUserFragment.this.getActivity(), t.teacher_id);
                }

                @Override
                public Object invoke(Object o) {
                    onClick((View) o);
                    return Unit.INSTANCE;
                }

                public FeeClickListener() {
                    super(1);
                }
            }
            ViewClickUtil.setOnClick(tvFee, new FeeClickListener());
            // A tap anywhere on the row opens that teacher's home page, passing the teacher id as
            // the "teacherId" extra.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    Intent intent = new Intent(LessonUserFragment.this.getContext(), TeacherHomePageActivity.class);
                    intent.putExtra("teacherId", t.teacher_id);
                    LessonUserFragment.this.startActivity(intent);
                }
            });
        }

        @Override
        public int getItemType(int position) {
            // Every row uses one view type, matching the single layout returned by getLayoutID.
            return 0;
        }
    }
}
