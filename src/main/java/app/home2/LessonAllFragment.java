package app.home2;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.syvenex.jrwx.R;
import com.syvenex.jrwx.activity.cm.LoginActivity;
import com.syvenex.jrwx.activity.cm.V2UserCenterActivity;
import com.syvenex.jrwx.activity.cm.WebViewActivity;
import com.syvenex.jrwx.activity.lesstion.V2TeacherHomeActivity;
import com.syvenex.jrwx.model.EventHome;
import com.syvenex.jrwx.model.MessagMoreObject;
import com.syvenex.jrwx.model.PermissionInfoObject;
import com.syvenex.jrwx.model.TeacherList;
import com.syvenex.jrwx.model.v2.ProductByTeacherBean;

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
import app.search.MyLessonAdapter;
import app.util.ApiTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Shows two lists of teachers. "My lessons" holds the teachers the logged-in user has a permission
 * role for, and "all lessons" holds every other teacher. When no one is logged in, only the second
 * list is shown.
 */
public class LessonAllFragment extends BaseLazyFragment {

    private AppBarLayout appBar;
    private TextView mTitleBig;
    private TextView mTitleSmall;
    private RelativeLayout mAvatarLayout;
    private ImageView mVipIcon;
    private TextView mMsgNum;
    private ImageView mAvatarImage;
    private TextView mLoginText;
    private LinearLayout mMyLessonLayout;
    private TextView mMyEmptyText;
    private SharedPreferencesHelper prefs;
    private boolean vip;
    /**
     * These lists are handed to the adapters in initView, so they are always cleared and refilled
     * in place, never reassigned. A new list object would leave the adapters showing the old one.
     */
    private List<TeacherList.ListBean> teachers = new ArrayList<>();
    private List<TeacherList.ListBean> myLessons = new ArrayList<>();
    private List<TeacherList.ListBean> allLessons = new ArrayList<>();
    RecyclerView myLessonList;
    RecyclerView allLessonList;
    MyLessonAdapter myLessonAdapter;
    LessonAdapter allLessonAdapter;

    private TextView allLessonLabel;
    ApiTask vipIconTask;
    ApiTask msgCountTask;
    private boolean showOutDateLesson = true;//是否显示到期的讲堂

    @Override
    public void initData() {


        // Stores the result in the vip field as a side effect and shows the VIP icon only for a
        // non-null true.
        vipIconTask = new ApiTask<Boolean>(getLazyKey()) {
            @Override
            @Nullable
            public Boolean doInBackground() throws ApiException {
                vip = StockCache.isVip();
                return vip;
            }

            @Override
            public void onResult(@Nullable Boolean o) {
                if (o != null && o.booleanValue()) {
                    mVipIcon.setVisibility(View.VISIBLE);
                }else {
                    mVipIcon.setVisibility(View.GONE);
                }
            }
        };
        // The first VIP check runs only when a token exists. refreshLoginState runs it again on
        // later logins.
        if (!TextUtils.isEmpty(AppConfig.token)){
            vipIconTask.run();
        }


        msgCountTask = new ApiTask<Integer>(getLazyKey(),false) {
            @Override
            @Nullable
            public Integer doInBackground() throws ApiException {
                MessagMoreObject roomListBean = ApiClient.courseApi.getMessageCount(AppConfig.token, 0L);
                int num = 0;
                // A null response or a count of zero or below becomes 0, which hides the badge.
                if (roomListBean != null && roomListBean.data > 0) {
                    num = roomListBean.data;
                }
                return num;
            }

            @Override
            public void onResult(@Nullable Integer msgItems) {
                mMsgNum.setText(""+msgItems);

                if (msgItems!=null&&msgItems > 0) {
                    mMsgNum.setVisibility(View.VISIBLE);
                    // Counts above 99 are shown as "..." instead of digits.
                    if (msgItems > 99) {
                        mMsgNum.setText("...");
                    }
                } else {
                    mMsgNum.setVisibility(View.GONE);
                }

            }
        };


        ApiTask<List<TeacherList.ListBean>> homeTask = new ApiTask<List<TeacherList.ListBean>>(getLazyKey(),false) {
            @Override
            @Nullable
            public List<TeacherList.ListBean> doInBackground() throws ApiException {
                List<TeacherList.ListBean> validTeachers = new ArrayList<>();
                List<TeacherList.ListBean> mList = ApiClient.courseApi.getTeacherList(3);
                // teachers is filled here on the background thread and read again in onResult, so
                // onResult sees the list from the latest fetch.
                teachers.clear();
                if (mList != null && mList.size() > 0) {
                    teachers.addAll(mList);
                }
                // Joins the teacher ids with commas and no trailing comma. For example, ids 5, 8
                // and 12 give "5,8,12", and an empty list gives "".
                String ids_str = "";
                for (int i = 0; i < teachers.size(); i++) {
                    TeacherList.ListBean mListBean = teachers.get(i);
                    if (i == teachers.size() - 1) {
                        ids_str = ids_str + mListBean.info.id;
                    } else {
                        ids_str = ids_str + mListBean.info.id + ",";
                    }
                }

                Map<Long, ProductByTeacherBean> productMap = ApiClient.courseApi.getTeacherProducts(ids_str);
                if (productMap != null) {
                    if (teachers != null) {
                        for (int i = 0; i < teachers.size(); i++) {
                            TeacherList.ListBean mListBean = teachers.get(i);
                            // A product title replaces the teacher title only when it is
                            // non-empty. Otherwise the teacher's own title stays.
                            if (productMap.containsKey(mListBean.info.id)) {
                                ProductByTeacherBean mProduct = productMap.get(mListBean.info.id);
                                if (!TextUtils.isEmpty(mProduct.title)){
                                    mListBean.info.title = productMap.get(mListBean.info.id).title;
                                }

                            }
                        }
                    }
                }

                // Permissions are fetched only for a logged-in user. Without a token validTeachers
                // stays empty and every teacher ends up in the all-lessons list.
                if (!TextUtils.isEmpty(AppConfig.token)) {
                    prefs = new SharedPreferencesHelper(getActivity(), "sp_user");
                    // Whether expired lessons are listed comes from the user prefs and defaults to
                    // true.
                    showOutDateLesson = prefs.getBoolean("showOutDateLession", true);
                    PermissionInfoObject.DataBean dataBean = ApiClient.courseApi.getPermissionInfo(AppConfig.token, "", 4);
                    if (dataBean != null) {
                        List<PermissionInfoObject.TeacherRolesBean> roles = dataBean.teacher_roles;
                        if (roles != null) {
                            for (int i = 0; i < roles.size(); i++) {
                                for (int j = 0; j < teachers.size(); j++) {
                                    if (roles.get(i).teacher_id == teachers.get(j).info.id) {//找到有效的权限
                                        // mExpire is recorded for every matched teacher so the
                                        // sort below can order by it.
                                        teachers.get(j).info.mExpire = roles.get(i).expire;
                                        // expire is in seconds and currentTimeMillis is in
                                        // milliseconds, hence the factor 1000. The L keeps the
                                        // product in long, because an expire of 2,000,000,000 s
                                        // times 1000 would not fit in an int.
                                        if (roles.get(i).expire * 1000L < System.currentTimeMillis()) {//到期
                                            // An expired teacher is kept only when
                                            // showOutDateLesson is set. A teacher that has not
                                            // expired is always kept.
                                            if (showOutDateLesson) {
                                                validTeachers.add(teachers.get(j));
                                            }
                                        } else {
                                            validTeachers.add(teachers.get(j));
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Orders by mExpire descending, so the latest expiry comes first. For example,
                    // expiries 300, 100 and 200 sort to 300, 200, 100.
                    Collections.sort(validTeachers, new Comparator<TeacherList.ListBean>() {
                        @Override
                        public int compare(TeacherList.ListBean sourceTeacher, TeacherList.ListBean compareTeacher) {
                            return (int) (compareTeacher.info.mExpire - sourceTeacher.info.mExpire);
                        }
                    });
                }
                return validTeachers;
            }

            @Override
            public void onResult(@Nullable List<TeacherList.ListBean> teacherList) {
                // A null result is treated as an empty list so the code below can always iterate.
                List<TeacherList.ListBean> validTeachers = teacherList;
                if (validTeachers == null) {
                    validTeachers = new ArrayList<>();
                }
                myLessons.clear();
                myLessons.addAll(validTeachers);
                allLessons.clear();
                refreshLoginState();
                // When logged in, the all-lessons list gets only those teachers whose info.id is
                // not already in myLessons, so no teacher appears in both lists.
                if (!TextUtils.isEmpty(AppConfig.token)) {
                    for (int i = 0; i < teachers.size(); i++) {
                        TeacherList.ListBean teacher = teachers.get(i);
                        boolean isExisted = false;
                        for (int j = 0; j < myLessons.size(); j++) {
                            if (teacher.info.id == myLessons.get(j).info.id) {
                                isExisted = true;
                            }
                        }
                        if (!isExisted) {
                            allLessons.add(teacher);
                        }
                    }
                    mMyLessonLayout.setVisibility(View.VISIBLE);
                    if (myLessons.size() > 0)
                        mMyEmptyText.setVisibility(View.GONE);
                    else
                        mMyEmptyText.setVisibility(View.VISIBLE);
                }else {
                    //未登录
                    allLessons.addAll(teachers);
                    // When logged out the my-lessons section is hidden entirely, and every fetched
                    // teacher goes to all lessons.
                    mMyLessonLayout.setVisibility(View.GONE);
                }
                // Both adapters are notified because both backing lists were changed in place
                // above.
                myLessonAdapter.notifyDataSetChanged();
                allLessonAdapter.notifyDataSetChanged();

                if (allLessons != null && allLessons.size() > 0) {
                    allLessonLabel.setVisibility(View.VISIBLE);
                } else {
                    allLessonLabel.setVisibility(View.GONE);
                }


            }
        };
        // refreshLoginState runs right away for the header and runs again in onResult once the
        // lists are filled.
        homeTask.run();
        refreshLoginState();
    }

    @Override
    public void initListener() {

        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Once the bar has collapsed more than 80 px, the small title replaces the big
                // one.
                if (verticalOffset < -80) {
                    mTitleSmall.setVisibility(View.VISIBLE);
                    mTitleBig.setVisibility(View.GONE);
                } else {
                    mTitleSmall.setVisibility(View.GONE);
                    mTitleBig.setVisibility(View.VISIBLE);
                }
                scaleAvatar(verticalOffset);
            }
        });

        mLoginText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StockUtils.isClickAllowed()) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
            }
        });

        mAvatarImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StockUtils.isClickAllowed()) {
                    startActivity(new Intent(getActivity(), V2UserCenterActivity.class));
                }
            }
        });

        allLessonAdapter.setOnItemClickListener3(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                // position indexes allLessons, which is the same list the adapter draws from.
                intent.putExtra(WebViewActivity.EXTRA_URL, String.format(H5Urls.INSTANCE.getTeacherPagePath(), allLessons.get(position).info.id));
                startActivity(intent);
            }
        });

    }

    @Override
    public void lazyLoad() {
        super.lazyLoad();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventHome home) {
        switch (home.getAction()) {
            default:
                break;
        }
    }

    /**
     * 缩放遮罩头像
     */
    private void scaleAvatar(int verticalOffset) {
        // The avatar shrinks linearly with the scroll offset. An offset of 0 gives 1.0, -115 gives
        // 0.75 and -230 gives 0.5. Dividing by 115.0 keeps the division in floating point.
        float scale = 1 - Math.abs((float) (verticalOffset / 115.0)) * 0.25f;
        mAvatarLayout.setScaleX(scale);
        mAvatarLayout.setScaleY(scale);
    }

    @Override
    public int getLayoutId() {
        return R.layout.v2_fragment_lession_all;
    }

    @Override
    public void initView(@NonNull View view, @Nullable Bundle savedInstanceState, @NonNull LayoutInflater inflater) {
        // The check avoids a second registration when the view is created again. The matching
        // unregister is in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        appBar = view.findViewById(R.id.abl_lesstion_top);
        mTitleBig = view.findViewById(R.id.tv_title_lession_big);
        mTitleSmall = view.findViewById(R.id.tv_title_lession_small);
        mAvatarLayout = view.findViewById(R.id.rl_lession_avatar);
        mVipIcon = view.findViewById(R.id.iv_user_vip);
        mMsgNum = view.findViewById(R.id.tv_lession_msg_num);
        mAvatarImage = view.findViewById(R.id.iv_lession_avatar);
        mLoginText = view.findViewById(R.id.tv_lession_login);
        mMyLessonLayout = view.findViewById(R.id.ll_my_lession);
        mMyEmptyText = view.findViewById(R.id.tv_lession_my_empty);
        myLessonList = view.findViewById(R.id.rclv_lession_my);
        allLessonLabel = view.findViewById(R.id.tv_all_lession);
        // The adapters keep these exact list objects, which is why the fragment only ever mutates
        // them.
        myLessonAdapter = new MyLessonAdapter(getActivity(),myLessons);
        myLessonList.setLayoutManager(new LinearLayoutManager(getActivity()));
        myLessonList.setNestedScrollingEnabled(false);
        myLessonList.setAdapter(myLessonAdapter);

        allLessonList = view.findViewById(R.id.rclv_lession_all);
        allLessonAdapter = new LessonAdapter(allLessons);
        allLessonList.setLayoutManager(new LinearLayoutManager(getActivity()));
        allLessonList.setNestedScrollingEnabled(false);
        allLessonList.setAdapter(allLessonAdapter);

    }

    /**
     * Switches the header between the login prompt and the avatar. When logged in it also starts
     * the message-count and VIP tasks, so every call from onResume, onVisible or a finished load
     * repeats those requests.
     */
    public void refreshLoginState() {
        if (TextUtils.isEmpty(AppConfig.token)) {//未登录
            mAvatarLayout.setVisibility(View.GONE);
            mLoginText.setVisibility(View.VISIBLE);
            mAvatarImage.setImageResource(R.mipmap.v2_icon_user_default_avatar);
        } else {//已登陆
            mAvatarLayout.setVisibility(View.VISIBLE);
            ImageUtils.loadImageStyled(AppConfig.avatarUrl, mAvatarImage, true);
            mLoginText.setVisibility(View.GONE);
            msgCountTask.run();
            vipIconTask.run();
        }

    }

    /**
     * Builds new task objects and fetches everything again.
     */
    public void reload() {
        initData();
    }

    @Override
    public void onVisible() {
        super.onVisible();
        refreshLoginState();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshLoginState();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onInvisible() {}

    public class LessonAdapter extends BaseRecyclerViewAdapter<TeacherList.ListBean> {

        public LessonAdapter(@NotNull List<TeacherList.ListBean> listBeans) {
            super(listBeans);
        }

        @Override
        public void fillData(@NotNull final BaseViewHolder baseViewHolder, int i, final TeacherList.ListBean listBean, int i1) {
            // A row whose info is null gets no text, image or click handlers.
            if (null != listBean.info) {
                baseViewHolder.setText2(R.id.tv_lession_title, listBean.info.title).setText2(R.id.tv_intro, listBean.info.intro);
                ImageUtils.loadImageWithStyle(listBean.info.cover, (ImageView) baseViewHolder.findViewById(R.id.ivCover),1);
                // The title and the cover both open the native teacher page. The price view opens
                // the web teacher page instead.
                baseViewHolder.setOnClickListener(R.id.tv_lession_title, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (StockUtils.isClickAllowed()) {
                            Intent intent = new Intent(getActivity(), V2TeacherHomeActivity.class);
                            intent.putExtra("teacherId", listBean.info.id);
                            startActivity(intent);
                        }
                    }
                });
                baseViewHolder.setOnClickListener(R.id.ivCover, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (StockUtils.isClickAllowed()) {
                            Intent intent = new Intent(getActivity(), V2TeacherHomeActivity.class);
                            intent.putExtra("teacherId", listBean.info.id);
                            startActivity(intent);
                        }
                    }
                });

                baseViewHolder.setOnClickListener(R.id.tv_lession_money, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (StockUtils.isClickAllowed()) {
                            Intent intent = new Intent(getActivity(), WebViewActivity.class);
                            intent.putExtra(WebViewActivity.EXTRA_URL, String.format(H5Urls.INSTANCE.getTeacherPagePath(), listBean.info.id));
                            startActivity(intent);
                        }
                    }
                });
            }
        }

        @Override
        public int getLayoutID(int i) {
            return R.layout.v2_item_list_lession_all;
        }
    }
}
