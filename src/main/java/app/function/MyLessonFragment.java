/*
 * Lists the lessons the signed-in user holds, with a row for each valid teacher role that matches
 * a teacher, and opens the matching screens from each row's buttons. initNet builds a background
 * task that fetches the teacher list and the user's permissions, keeps teachers whose role passes
 * the validity check and stamps each with that role's expiry. onResume reruns that task every time
 * the fragment returns to the foreground. Results are copied into dataList, the list the adapter
 * was built with, and the adapter is told to redraw. Views are looked up through an id-keyed cache
 * that is emptied when the view is destroyed.
 */
package app.function;

import com.syvenex.jrwx.activity.lesstion.SystemLessonActivity;
import com.syvenex.jrwx.activity.lesstion.HistoryListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.ApiClient;
import app.common.StockUtils;
import com.syvenex.jrwx.R;
import app.list.BaseRecyclerViewAdapter;
import app.list.BaseViewHolder;
import app.exception.ApiException;
import app.quota.AppConfig;
import app.common.ImageUtils;
import app.util.ApiTask;
import com.syvenex.jrwx.fragment.BaseFragment;

import com.syvenex.jrwx.activity.TeacherHomePageActivity;
import com.syvenex.jrwx.activity.v2.V2VipTextRoomActivity;
import com.syvenex.jrwx.model.PermissionInfoObject;
import com.syvenex.jrwx.model.TeacherList.ListBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public final class MyLessonFragment extends BaseFragment {
    /**
     * Cache of views found by id, created lazily by _$_findCachedViewById and cleared in
     * onDestroyView.
     */
    public HashMap _$_findViewCache;
    public final LessonAdapter adapter;
    /**
     * The same instance is passed to the adapter in the constructor; onResult and clearData change
     * it in place instead of assigning a new list.
     */
    public ArrayList<ListBean> dataList;
    /**
     * Built in initNet and run from onResume, so initNet has to have run before the first resume.
     */
    public ApiTask<List<ListBean>> netRunnable;

    public final class LessonAdapter extends BaseRecyclerViewAdapter<ListBean> {
        /**
         * Formats only year, month and day, so the expiry text drops the time of day.
         */
        public final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

        @Override
        public void fillData(BaseViewHolder holder, int index, ListBean bean, int itemViewType) {
            ImageUtils.loadImageStyled(bean.info.cover, (ImageView) holder.findViewById(R.id.sdvIcon), true);
            // mExpire is multiplied by 1000 because Date takes milliseconds, so the field is read
            // as seconds; for example 86400 becomes 86,400,000 ms, one day after the epoch.
            holder.setText(R.id.tvTitle, bean.info.title).setText(R.id.tvTime, "课程到期时间 " + this.sdf.format(new Date(bean.info.mExpire * 1000)));
            // Each room button is shown only when its profile flag is exactly "on": 0 is
            // View.VISIBLE and 8 is View.GONE, so any other value, including null, hides it.
            holder.setVisibility(R.id.tvVipRoom, "on".equals(bean.profile.is_viproom) ? 0 : 8).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    Intent intent = new Intent(MyLessonFragment.this.getContext(), V2VipTextRoomActivity.class);
                    intent.putExtra(V2VipTextRoomActivity.Companion.getTeacherIdKey(), bean.info.id);
                    MyLessonFragment.this.startActivity(intent);
                }
            });
            holder.setVisibility(R.id.tvVoiceLive, "on".equals(bean.profile.is_vipvideo) ? 0 : 8).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    Intent intent = new Intent(MyLessonFragment.this.getContext(), V2VipTextRoomActivity.class);
                    intent.putExtra(V2VipTextRoomActivity.Companion.getTeacherIdKey(), bean.info.id);
                    // Opens the same room screen as the VIP room button: the older room's
                    // private-operation flag has no counterpart in the program's VIP room.
                    MyLessonFragment.this.startActivity(intent);
                }
            });
            // History and system buttons pass the teacher id under the plain "teacherId" key,
            // unlike the room and detail screens, which take their key from the target activity.
            holder.setVisibility(R.id.tvHistory, "on".equals(bean.profile.is_historyvideo) ? 0 : 8).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    Intent intent = new Intent(MyLessonFragment.this.getContext(), HistoryListActivity.class);
                    intent.putExtra("teacherId", bean.info.id);
                    MyLessonFragment.this.startActivity(intent);
                }
            });
            holder.setVisibility(R.id.tvSystem, "on".equals(bean.profile.is_systemvideo) ? 0 : 8).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    Intent intent = new Intent(MyLessonFragment.this.getContext(), SystemLessonActivity.class);
                    intent.putExtra("teacherId", bean.info.id);
                    MyLessonFragment.this.startActivity(intent);
                }
            });
            // The detail button has no flag and is clickable on every row.
            holder.setOnClickListener(R.id.tvDetail, new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    Intent intent = new Intent(MyLessonFragment.this.getContext(), TeacherHomePageActivity.class);
                    intent.putExtra(TeacherHomePageActivity.Companion.getTeacherIdKey(), bean.info.id);
                    MyLessonFragment.this.startActivity(intent);
                }
            });
        }

        public final SimpleDateFormat getSdf() {
            return this.sdf;
        }

        @Override
        public int getLayoutID(int viewType) {
            return R.layout.item_my_lesson_fragment;
        }

        public LessonAdapter(List<ListBean> dataList) {
            super(dataList);
        }
    }

    public MyLessonFragment() {
        
        // The list exists before the adapter so the adapter can be built around it; both are ready
        // before any view is created.
        this.dataList = new ArrayList<>();
        this.adapter = new LessonAdapter(this.dataList);
    }

    public final ArrayList<ListBean> getDataList() {
        return this.dataList;
    }

    public final void setDataList(ArrayList<ListBean> arrayList) {
        this.dataList = arrayList;
    }

    public final LessonAdapter getAdapter() {
        return this.adapter;
    }

    public void _$_clearFindViewByIdCache() {
        HashMap hashMap = this._$_findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void initView(View view, Bundle bundle, LayoutInflater layoutInflater) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_lesson;
    }

    @Override
    public void initData() {}

    @Override
    public void initView() {
        // Needs the fragment's view to exist; the second lookup below is served from the cache
        // filled by this one.
        RecyclerView recyclerView = (RecyclerView) _$_findCachedViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        RecyclerView recyclerView2 = (RecyclerView) _$_findCachedViewById(R.id.rv);
        recyclerView2.setAdapter(this.adapter);
    }

    @Override
    public void initNet() {
        super.initNet();
        this.netRunnable = new ApiTask<List<ListBean>>(getTag(), false) {
            @Override
            public List<ListBean> doInBackground() throws ApiException {
                // Without a token nothing is fetched and null is returned, which onResult ignores,
                // so rows from an earlier load stay on screen.
                if (TextUtils.isEmpty(AppConfig.token)) {
                    return null;
                }
                ArrayList<ListBean> list = new ArrayList<>();
                Iterable teachers = ApiClient.INSTANCE.getTeacherList(4);
                PermissionInfoObject.DataBean permission = ApiClient.INSTANCE.getPermissionInfo(AppConfig.token, "", 4);
                // A missing permission result or role list yields an empty list, which clears the
                // rows.
                Iterable teacherRoles = permission != null ? permission.teacher_roles : null;
                if (teacherRoles != null) {
                    // Keep the teachers the user holds a valid role for, carrying that role's expiry
                    ArrayList<PermissionInfoObject.TeacherRolesBean> validRoles = new ArrayList<>();
                    for (Object item : teacherRoles) {
                        PermissionInfoObject.TeacherRolesBean role = (PermissionInfoObject.TeacherRolesBean) item;
                        if (StockUtils.isTeacherRoleValid(role)) {
                            validRoles.add(role);
                        }
                    }
                    // Output order follows the role order; each role takes the first teacher with
                    // the same id, and a role with no such teacher adds nothing.
                    for (PermissionInfoObject.TeacherRolesBean role : validRoles) {
                        ListBean match = null;
                        if (teachers != null) {
                            for (Object item : teachers) {
                                ListBean teacher = (ListBean) item;
                                if (role.teacher_id == teacher.info.id) {
                                    match = teacher;
                                    break;
                                }
                            }
                        }
                        if (match != null) {
                            // The expiry is written onto the shared teacher object, so if two
                            // valid roles name the same teacher that object is added twice and
                            // both rows show the later role's expiry.
                            ListBean.InfoBean info = match.info;
                            if (info != null) {
                                info.mExpire = role.expire;
                            }
                            list.add(match);
                        }
                    }
                }
                return list;
            }

            @Override
            public void onResult(List<ListBean> list) {
                if (list != null) {
                    // Cleared and refilled in place so the adapter's list is updated, then redrawn
                    // in full.
                    MyLessonFragment.this.getDataList().clear();
                    MyLessonFragment.this.getDataList().addAll(list);
                    MyLessonFragment.this.getAdapter().notifyDataSetChanged();
                }
            }
        };
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Emptied here so cached views from the destroyed hierarchy are not returned once a new
        // view is created.
        _$_clearFindViewByIdCache();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so returning from a room or detail screen refreshes the list
        // and expiry dates.
        this.netRunnable.run();
    }

    @Override
    public void initEvent() {
        super.initEvent();
    }

    /**
     * Leaves the rows empty until the next resume reloads them.
     */
    public final void clearData() {
        this.dataList.clear();
        this.adapter.notifyDataSetChanged();
    }

    public View _$_findCachedViewById(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        // A null lookup result is stored too, but get then returns null, so that id is searched
        // again next time.
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        View view2 = getView();
        // Before the view exists or after it is gone there is nothing to search, and nothing is
        // cached.
        if (view2 == null) {
            return null;
        }
        View findViewById = view2.findViewById(i);
        this._$_findViewCache.put(Integer.valueOf(i), findViewById);
        return findViewById;
    }
}
