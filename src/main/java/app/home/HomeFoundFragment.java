/*
 * Builds a home tab whose pull-to-refresh list shows blog posts under a header holding an ad
 * banner, up to six live feed posts and a two-column grid of free courses. initData creates one
 * ApiTask per source and loadData runs them. Each onResult refills its list in place and notifies
 * the matching adapter. The teacher task syncs the local teacher cache and only then starts the
 * feed task, while a live status map kept in AppConfig is read by LiveRoomAdapter to mark teachers
 * who are live. bindView must run before initListeners, because the listeners use the adapters and
 * views that bindView and initHeader create.
 */
package app.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.syvenex.jrwx.R;
import com.syvenex.jrwx.activity.cm.WebViewActivity;
import com.syvenex.jrwx.activity.lesstion.V2MoreFreeActivity;
import com.syvenex.jrwx.activity.lesstion.V2TeacherHomeActivity;
import com.syvenex.jrwx.activity.lesstion.V2TextRoomActivity;
import com.syvenex.jrwx.activity.lesstion.V2VodPlayActivity;
import com.syvenex.jrwx.activity.lesstion.VlogActivity;
import com.syvenex.jrwx.activity.lesstion.VodActivity;
import com.syvenex.jrwx.activity.lesstion.VoiceLiveActivity;
import com.syvenex.jrwx.model.EventHome;
import com.syvenex.jrwx.model.EventLive;
import com.syvenex.jrwx.model.FeedList;
import com.syvenex.jrwx.model.HomeObj;
import com.syvenex.jrwx.model.HomeRefreshObj;
import com.syvenex.jrwx.model.RoomMessage;
import com.syvenex.jrwx.model.TeacherList;
import com.syvenex.jrwx.model.v2.CourseObject;
import com.syvenex.jrwx.model.v2.PCLiveInfo;
import com.syvenex.jrwx.model.v2.V2AdImages.AdBean;
import com.syvenex.jrwx.model.v4.BlogList;
import com.syvenex.jrwx.view.AudioWaveView;
import com.syvenex.jrwx.view.AutoTextView;
import com.syvenex.jrwx.view.MyRecyclerView;
import com.syvenex.jrwx.view.MyScrollView;
import com.syvenex.jrwx.view.shape.RTextView;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.listener.OnPageChangeListener;

import app.api.ApiClient;
import app.api.H5Urls;

import app.cache.StockCache;

import app.common.DateUtils;
import app.common.ImageUtils;
import app.common.StockUtils;

import app.exception.ApiException;

import app.function.BaseLazyFragment;

import app.list.BaseRecyclerViewAdapter;
import app.list.BaseViewHolder;

import app.listener.OnItemClickListener;

import app.quota.AppConfig;

import app.search.BlogListAdapter;
import app.search.CourseAdapter;

import app.ui.SpacingItemDecoration;

import app.util.AppUtils;
import app.util.ApiTask;
import app.util.Logger;
import app.util.ToastUtils;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import org.jetbrains.annotations.NotNull;

public class HomeFoundFragment extends BaseLazyFragment {

    /**
     * Outer pull-to-refresh list; its inner recyclerView shows the blog rows with headerView
     * attached through blogAdapter, and pulling it calls loadData for every section.
     */
    public MyRecyclerView refreshList;
    public BlogListAdapter blogAdapter;
    public View headerView;

    public RelativeLayout bannerLayout;
    public Banner bannerIndex;
    public RTextView pageNumText;
    public LinearLayout indicatorLayout;
    /**
     * Holds only the ads that passed the banner filter, refilled in place by bannerLoader; banner
     * taps read the tapped ad by position from this list and the indicator uses its size.
     */
    public List<AdBean> adBeans = new ArrayList<>();
    public AdBannerAdapter bannerAdapter;
    public MyScrollView rootLayout;
    public LinearLayout liveLayout;
    public RecyclerView liveListView;
    public TextView noLiveText;
    public LiveRoomAdapter liveAdapter;
    public TextView liveMoreText;
    public RecyclerView freeListView;
    public CourseAdapter freeAdapter;
    public TextView freeMoreText;
    public TextView blogMoreText;
    /**
     * Runs before or beside the teacher sync and writes its result into AppConfig.liveStatusMap
     * instead of returning it.
     */
    public ApiTask bannerLoader;
    public ApiTask liveTeacherLoader;
    //直播间
    public List<TeacherList.ListBean.InfoBean> teacherList = new ArrayList<>();
    /**
     * Syncs the teacher cache and, on success, starts feedLoader; loadData never runs feedLoader
     * on its own.
     */
    public ApiTask teacherLoader;
    public ApiTask feedLoader;
    /**
     * At most six type-0 feed entries, cleared and refilled by feedLoader and drawn by
     * liveAdapter.
     */
    public List<HomeObj> liveRoomList = new ArrayList<>();

    public Map<Long, List<FeedList.ListBean>> feedMap = new HashMap<>();
    public List<HomeObj> homeObjs = new ArrayList<>();

    /**
     * Blog posts sorted newest first, refilled by blogLoader and drawn by blogAdapter below the
     * header.
     */
    public List<BlogList.DataEntity> blogList = new ArrayList<>();
    public ApiTask blogLoader;
    public boolean firstLoad = true;

    public long bannerDelay = 5000;
    public int bannerPosition = 0;
    public ApiTask courseLoader;
    /**
     * Free courses refilled by courseLoader; free-course taps index this list by adapter position.
     */
    public List<CourseObject.DataBean> courseList = new ArrayList<>();

    @Override
    public void initData() {
        super.initData();

        // Stores the live status map in AppConfig and returns null, so onResult gets nothing and
        // only redraws liveAdapter, whose fillData reads the map to show or hide each teacher's
        // live badge.
        liveTeacherLoader = new ApiTask<TeacherList.ListBean>(getLazyKey()) {
            @Override
            public @Nullable
            TeacherList.ListBean doInBackground() throws ApiException {
                AppConfig.liveStatusMap = ApiClient.courseApi.getLiveStatus(3);
                return null;
            }

            @Override
            public void onResult(@Nullable TeacherList.ListBean item) {
                if (liveAdapter != null) {
                    liveAdapter.notifyDataSetChanged();
                }
            }
        };
        // Loads every ad image, keeps those whose res_name contains the Android home banner
        // marker, and hides the whole banner area when the response is null or empty.
        bannerLoader = new ApiTask<List<AdBean>>(logTag) {
            @Override
            public @Nullable
            List<AdBean> doInBackground() throws ApiException {
                return ApiClient.courseApi.getAdImages();
            }

            @Override
            public void onResult(@Nullable List<AdBean> ads) {
                // Stops the pull-to-refresh spinner; the banner, feed and blog results each make
                // this call.
                refreshList.refreshComplete();
                if (ads != null && ads.size() > 0) {
                    bannerLayout.setVisibility(View.VISIBLE);
                    // Cleared only when the response holds ads; a null or empty response keeps the
                    // old ads and just hides the layout.
                    adBeans.clear();
                    for (int i = 0; i < ads.size(); i++) {
                        if (ads.get(i).res_name.contains("home_banner_new_android")) {
                            adBeans.add(ads.get(i));
                        }
                    }
                    // If no ad passes the filter, adBeans is empty and Math.min(0, -1) gives -1,
                    // so buildIndicator writes "0/0" and adds no dots while the banner layout
                    // stays visible.
                    bannerAdapter.notifyDataSetChanged();
                    // Marks the first banner as selected. With 4 ads, position 0 gives "1/4" and
                    // the first dot is red.
                    buildIndicator(indicatorLayout, Math.min(0, adBeans.size() - 1), adBeans.size());
                } else {
                    bannerLayout.setVisibility(View.GONE);
                }
            }
        };
        // Makes the local teacher cache match the server: each returned teacher is inserted or
        // updated, cached teachers the server left out are deleted, and a null or empty response
        // clears the table; the whole cache is then returned.
        teacherLoader = new ApiTask<List<TeacherList.ListBean.InfoBean>>(getLazyKey()) {
            @Override
            public @Nullable
            List<TeacherList.ListBean.InfoBean> doInBackground() throws ApiException {
                int i, j;
                List<TeacherList.ListBean> network = ApiClient.courseApi.getTeacherList(3);
                List<TeacherList.ListBean.InfoBean> teacherInfoListDB = StockCache.getAllTeachers();
                if (network != null && network.size() > 0) {
                    for (i = 0; i < network.size(); i++) {
                        TeacherList.ListBean infoBean = network.get(i);
                        if (infoBean != null && infoBean.info != null) {
                            // Looked up by id as a string; no row means a new teacher to insert,
                            // an existing row is overwritten with the server copy.
                            TeacherList.ListBean.InfoBean targetTeacherList =
                                    StockCache.getTeacherInfo(infoBean.info.id + "");
                            if (targetTeacherList == null) {
                                StockCache.insertTeacher(infoBean.info);
                            } else {
                                StockCache.updateTeacher(infoBean.info);
                            }

                        }
                    }
                    // drop local teachers that the server no longer returns
                    for (i = 0; i < teacherInfoListDB.size(); i++) {
                        TeacherList.ListBean.InfoBean localTeacherInfo = teacherInfoListDB.get(i);
                        // Example: the cache holds ids 1, 2 and 5 and the server returns 1 and 5;
                        // id 2 matches nothing, exitFlag stays false and that row is deleted.
                        boolean exitFlag = false;
                        for (j = 0; j < network.size(); j++) {
                            if (network.get(j) != null && network.get(j).info != null
                                    && (localTeacherInfo.id == network.get(j).info.id)) {
                                exitFlag = true;
                                break;
                            }
                        }
                        if (!exitFlag) {
                            StockCache.deleteTeacherByTeacherId(String.valueOf(localTeacherInfo.id));
                        }
                    }
                } else {
                    // With no server teachers the cache is emptied, so the list read back below is
                    // the cache after clearing.
                    StockCache.clearTable("teacher_table");
                }
                teacherList.clear();
                // The field is replaced by a fresh read of the cache, so onResult receives the
                // synced cache and not the raw server list.
                teacherList = StockCache.getAllTeachers();
                return teacherList;
            }

            @Override
            public void onResult(@Nullable List<TeacherList.ListBean.InfoBean> ans) {

                // Any non-null cache list, even an empty one, starts the feed load; a null result
                // shows a toast and leaves the live section as it was.
                if (ans != null) {
                    feedLoader.run();
                } else {
                    ToastUtils.showText(getActivity(), "没有获取到直播老师信息");
                }
            }
        };
        // Requests the news feed and shows up to six of its type-0 entries in the live section;
        // entries of other types are dropped.
        feedLoader = new ApiTask<HomeRefreshObj>(getLazyKey()) {
            @Override
            public @Nullable
            HomeRefreshObj doInBackground() throws ApiException {
                Logger.error("发现页面  v1/feed/news请求");
                return ApiClient.courseApi.getFeedNews(0l, AppConfig.token, false, "", 11, 1);
            }

            @Override
            public void onResult(@Nullable HomeRefreshObj hrs) {
                refreshList.refreshComplete();

                // Cleared before the null check, so a failed request leaves the live section empty
                // while noLiveText keeps its previous visibility.
                liveRoomList.clear();
                liveAdapter.notifyDataSetChanged();

                if (hrs != null) {
                    List<HomeObj> homeObjList = hrs.getList();
                    List<HomeObj> list = new ArrayList<>();
                    if (homeObjList != null && homeObjList.size() > 0) {
                        for (int i = 0; i < homeObjList.size(); i++) {
                            if (homeObjList.get(i).getType() == 0) {
                                list.add(homeObjList.get(i));
                            }
                        }
                    }
                    // Example: nine type-0 entries keep the first six, four entries are all kept;
                    // subList is only a view, but addAll copies its entries into liveRoomList.
                    list = list.size() > 6 ? list.subList(0, 6) : list;
                    liveRoomList.addAll(list);
                    // noLiveText becomes visible only when a non-null response yields no type-0
                    // entry.
                    if (liveRoomList != null && liveRoomList.size() > 0) {
                        noLiveText.setVisibility(View.GONE);
                        bannerPosition = 0;
                        liveAdapter.notifyDataSetChanged();
                    }else {
                        noLiveText.setVisibility(View.VISIBLE);
                    }
                }

            }
        };
        // Refills courseList with the free-course response; a null response keeps the courses
        // already shown.
        courseLoader = new ApiTask<List<CourseObject.DataBean>>(getLazyKey()) {
            @Nullable
            @Override
            public List<CourseObject.DataBean> doInBackground() throws ApiException {
                return ApiClient.courseApi.getFreeCourses(1, 4, -1L);
            }

            @Override
            public void onResult(@Nullable List<CourseObject.DataBean> dataBeans) {
                if (dataBeans != null) {
                    courseList.clear();
                    courseList.addAll(dataBeans);
                    freeAdapter.notifyDataSetChanged();
                }
            }
        };
        // Fetches blog posts, sorts them newest first inside doInBackground, then replaces
        // blogList and redraws blogAdapter; a null response keeps the old posts.
        blogLoader = new ApiTask<List<BlogList.DataEntity>>(getLazyKey()) {
            @Nullable
            @Override
            public List<BlogList.DataEntity> doInBackground() throws ApiException {
                List<BlogList.DataEntity> ans = ApiClient.courseApi.getBlogList(3, "", 0L);
                if (ans != null) {
                    // newest first
                    Collections.sort(ans, new Comparator<BlogList.DataEntity>() {
                        @Override
                        public int compare(BlogList.DataEntity dataEntity, BlogList.DataEntity t1) {
                            Date date1 = DateUtils.parseDate(t1.created, DateUtils.FULL_DATE_TIME_FORMAT);
                            Date date2 = DateUtils.parseDate(dataEntity.created, DateUtils.FULL_DATE_TIME_FORMAT);
                            // Compares whole seconds as t1 minus the first argument, so later
                            // posts sort first: a post from 10:00:00 against one from 10:00:05
                            // gives 5, placing the 10:00:05 post ahead.
                            return (int) (date1.getTime() / 1000 - date2.getTime() / 1000);
                        }
                    });
                }
                return ans;
            }

            @Override
            public void onResult(@Nullable List<BlogList.DataEntity> dataEntities) {
                refreshList.refreshComplete();
                if (dataEntities != null) {
                    blogList.clear();
                    blogList.addAll(dataEntities);
                    blogAdapter.notifyDataSetChanged();
                }
            }
        };
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in bindView so a destroyed fragment stops receiving
        // EventLive.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Delivered on the main thread; action 0 reloads live status and the teacher cache, and the
     * teacher task then chains into the feed reload. Other actions are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventLive event) {
        if (event.getAction() == 0) {
            liveTeacherLoader.run();
            teacherLoader.run();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the live rows on return so their badges reflect the current liveStatusMap;
        // guarded because liveAdapter exists only after initHeader.
        if (liveAdapter != null) {
            liveAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setPause() {
        super.setPause();
    }

    @Override
    public void loadData() {
        // Starts the five independent loads; feedLoader is left out because teacherLoader starts
        // it after its own result. Pull-to-refresh calls this same method.
        super.loadData();
        liveTeacherLoader.run();
        bannerLoader.run();
        teacherLoader.run();
        courseLoader.run();
        blogLoader.run();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // visibleFlag comes from the base class; both branches only log.
        if (isVisibleToUser && visibleFlag) {
            Logger.error("setUserVisibleHint====显示");
        } else {
            Logger.error("setUserVisibleHint====不显示");
        }
    }

    @Override
    public void initView() {
        // Load-more is turned off, which is why onLoadMore below is empty.
        refreshList.setEnableLoadMore(false);
    }

    @Override
    public void initListeners() {
        // Routes a banner tap by img_type: 1 or less opens the onclick link, 2 the article page
        // for res_id, 3 a VOD player given onclick, 4 a vlog, 5 the teacher's text room, 6 the
        // teacher web page, 7 a live room after a login check; any other value does nothing.
        bannerAdapter.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(Object data, int position) {
                // The banner position is used directly as an index into adBeans.
                AdBean adBean = adBeans.get(position);
                int img_type = adBean.img_type;
                if (img_type <= 1) {
                    StockUtils.openDetailWebView(getActivity(), adBean.onclick);
                } else if (img_type == 2) {
                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                    intent.putExtra(WebViewActivity.EXTRA_URL, H5Urls.INSTANCE.getArticleDetailPath() + "?id=" + adBean.res_id);
                    intent.putExtra(WebViewActivity.EXTRA_TITLE, "详情");
                    startActivity(intent);
                } else if (img_type == 3) {
                    VodActivity.start(getActivity(), "", adBean.onclick, true, "");
                } else if (img_type == 4) {
                    VlogActivity.launch(getActivity(), adBean.res_id, adBean.teacher_id);
                } else if (img_type == 5) {
                    Intent intent = new Intent(getActivity(), V2TextRoomActivity.class);
                    intent.putExtra("teacherId", adBean.teacher_id);
                    startActivity(intent);
                } else if (img_type == 6) {
                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                    // The teacher page path is a format string filled with teacher_id.
                    intent.putExtra(WebViewActivity.EXTRA_URL, String.format(H5Urls.INSTANCE.getTeacherPagePath(), adBean.teacher_id));
                    startActivity(intent);
                }else if(img_type ==7){
                    // An empty token means no login, so the live info request, which sends the
                    // token, is never made.
                    if (TextUtils.isEmpty(AppConfig.token)) {
                        ToastUtils.showText(getActivity(), "请先登录");
                        return;
                    }
                    requestLiveRoom(adBean.teacher_id);
                }
            }
        });

        bannerIndex.addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Redraws the page text and dots for the new page; index 2 of 4 ads shows "3/4"
                // with the third dot red.
                buildIndicator(indicatorLayout, i, adBeans.size());
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        freeAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                CourseObject.DataBean dataBean = courseList.get(position);
                // teacher_id is held as a string and parsed to long here; a non-numeric value
                // throws NumberFormatException.
                V2VodPlayActivity.start(getActivity(), dataBean.id, Long.parseLong(dataBean.teacher_id), dataBean.number, 0, dataBean.webcast_type);
            }
        });
        freeMoreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), V2MoreFreeActivity.class));
            }
        });
        liveMoreText.setOnClickListener(v -> {
            // Posts EventHome for another subscriber to act on; this fragment subscribes only to
            // EventLive.
            EventBus.getDefault().post(new EventHome(20));
        });
        liveAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                HomeObj homeObj = liveAdapter.getItem(position);
                // The cast expects each feed entry to carry a RoomMessage, the same type fillData
                // checks before drawing a row.
                RoomMessage roomMessage = (RoomMessage) homeObj.getData();
                Intent intent = new Intent(getActivity(), V2TextRoomActivity.class);
                intent.putExtra("teacherId", homeObj.getTeacherId());
                intent.putExtra("feedId", roomMessage.getId());
                startActivity(intent);
            }
        });
        blogMoreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Posts a different EventHome code from the live "more" link, for another
                // subscriber to handle.
                EventBus.getDefault().post(new EventHome(18));
            }
        });
        blogAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                BlogList.DataEntity blogBean = blogList.get(position);
                // Non-video posts open the article web page by id; video posts open the vlog
                // screen with the post and teacher ids.
                if (!blogBean.is_video) {
                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                    intent.putExtra(WebViewActivity.EXTRA_URL, H5Urls.INSTANCE.getArticleDetailPath() + "?id=" + blogBean.id);
                    intent.putExtra(WebViewActivity.EXTRA_TITLE, "详情");
                    startActivity(intent);
                } else {
                    VlogActivity.launch(getActivity(), blogBean.id, blogBean.teacher_id);
                }
            }

        });

        refreshList.setOnRefreshAndLoadMoreListener(new MyRecyclerView.OnRefreshAndLoadMoreListener() {
            @Override
            public void onRefresh(PtrFrameLayout frame) {
                // Reruns every loader; the spinner is stopped by refreshComplete in the banner,
                // feed and blog results.
                loadData();
            }

            @Override
            public void onLoadMore() {

            }
        });
    }

    @Override
    public void bindView(@NonNull View view, @Nullable Bundle savedInstanceState, @NonNull LayoutInflater inflater) {
        // EventBus throws when the same subscriber registers twice, so the check lets bindView run
        // again on a rebuilt view without failing.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        refreshList = view.findViewById(R.id.rclv_home_found_list);
        // Must exist before initHeader, which ends by adding the header to this adapter with
        // addHeadView.
        blogAdapter = new BlogListAdapter(blogList);
        refreshList.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        refreshList.recyclerView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        refreshList.setAdapter(blogAdapter);
        initHeader(inflater);

    }

    @Override
    public int getLayoutId() {
        return R.layout.v2_fragment_home_found;
    }

    private void initHeader(LayoutInflater inflater) {
        // Inflated with no parent; it is attached to the blog adapter as a head view at the end of
        // this method.
        headerView = inflater.inflate(R.layout.v2_home_found_list_header, null);
        ButterKnife.bind(this, headerView);
        bannerLayout = headerView.findViewById(R.id.rl_banner_view);
        pageNumText = headerView.findViewById(R.id.tv_banner_num);
        bannerIndex = headerView.findViewById(R.id.b_home_found_header);
        indicatorLayout = headerView.findViewById(R.id.llIndicator1);
        // Built on adBeans, which bannerLoader later refills before calling notifyDataSetChanged.
        bannerAdapter = new AdBannerAdapter(adBeans);
        bannerIndex.setAdapter(bannerAdapter);
        rootLayout = headerView.findViewById(R.id.msv_home_found_head);
        liveLayout = headerView.findViewById(R.id.llLive_home_found_head);
        rootLayout.setCanScroll(false);
        rootLayout.setFocusableInTouchMode(false);
        rootLayout.requestFocus();
        liveListView = headerView.findViewById(R.id.rclv_home_found_head_live);
        noLiveText = headerView.findViewById(R.id.tv_no_live);
        noLiveText.setVisibility(View.GONE);
        liveListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        liveAdapter = new LiveRoomAdapter(liveRoomList);
        // Turned off so this inner list does not start nested scrolls of its own inside the outer
        // refresh list.
        liveListView.setNestedScrollingEnabled(false);
        liveListView.setAdapter(liveAdapter);
        liveMoreText = headerView.findViewById(R.id.tv_home_found_head_live_more);
        freeListView = headerView.findViewById(R.id.rclv_home_found_head_free);
        freeListView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        freeListView.addItemDecoration(new SpacingItemDecoration(getActivity(), 5));
        // Built on courseList; freeListView shows it as a two-column grid with extra item spacing.
        freeAdapter = new CourseAdapter(courseList);
        freeListView.setNestedScrollingEnabled(false);
        freeListView.setAdapter(freeAdapter);
        freeMoreText = headerView.findViewById(R.id.tv_home_found_head_free_more);
        blogMoreText = headerView.findViewById(R.id.tv_home_found_head_blog_more);
        // Runs last so every header view and adapter above is already set when the header joins
        // the blog list.
        blogAdapter.addHeadView(headerView);
    }

    /**
     * Writes position+1 over count to the page text, then redraws one dot per ad with the dot at
     * position red. The text is set before the guards, so count 0 still shows "0/0", and a
     * detached fragment gets no dots because each ImageView needs the activity as context.
     */
    private void buildIndicator(LinearLayout indicatorLinearLayout, int position, int count) {
        pageNumText.setText((position + 1) + "/" + count);
        indicatorLinearLayout.removeAllViews();
        // A position past the end leaves the row empty; position 4 with count 4 shows "5/4" and no
        // dots.
        if (position >= count) {
            return;
        }
        if (count <= 0) {
            return;
        }
        if (getActivity() == null)
            return;
        for (int i = 0; i < count; i++) {
            ImageView indicator = new ImageView(getActivity());
            indicator.setPadding(10, 0, 10, 0);
            if (i == position) {
                indicator.setImageResource(R.mipmap.v2_indicator_check_red);
            } else {
                indicator.setImageResource(R.mipmap.indicator_uncheck);
            }
            indicatorLinearLayout.addView(indicator);
        }
    }

    /**
     * Fills liveLayout directly with one row per item. With fewer than six children it clears the
     * layout and inflates fresh rows; with six or more it reuses child i for item i, so four items
     * over six rows refill rows 0 to 3 and leave rows 4 and 5 as they were.
     */
    private void renderLiveList(List<HomeObj> recommendList) {
        // reuse existing item views once the layout holds six of them
        final boolean rebuild = liveLayout.getChildCount() < 6;
        if (rebuild) {
            liveLayout.removeAllViews();
        }

        for (int i = 0; i < recommendList.size(); i++) {
            final View itemView;
            if (rebuild) {
                itemView = LayoutInflater.from(getContext()).inflate(R.layout.v2_home_found_item_live,
                        liveLayout, false);
                liveLayout.addView(itemView);
            } else {
                itemView = liveLayout.getChildAt(i);
            }
            final HomeObj item = recommendList.get(i);
            // Items whose data is not a RoomMessage still get a row in rebuild mode, but no
            // content or click listeners are set on it.
            if (item.getData() instanceof RoomMessage) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), V2TextRoomActivity.class);
                        intent.putExtra("teacherId", item.getTeacherId());
                        intent.putExtra("feedId", ((RoomMessage) item.getData()).getId());
                        startActivity(intent);
                    }
                });
                RoomMessage data = (RoomMessage) item.getData();
                TextView nameText = itemView.findViewById(R.id.tvName);
                nameText.setText(data.getmName());
                ((TextView) itemView.findViewById(R.id.tvTime)).setText(StockUtils.formatTradeTime(data.getCreated_at()));
                TextView contentText = (TextView) itemView.findViewById(R.id.tvContent);
                // Empty text hides the content view; the iv0 icon shows only when the message has
                // image urls.
                if (TextUtils.isEmpty(data.getContent())) {
                    contentText.setVisibility(View.GONE);
                } else {
                    contentText.setVisibility(View.VISIBLE);
                    StockUtils.setMessageText(getActivity(), data, contentText);
                }
                if (TextUtils.isEmpty(data.getImage_urls())) {
                    itemView.findViewById(R.id.iv0).setVisibility(View.GONE);
                } else {
                    itemView.findViewById(R.id.iv0).setVisibility(View.VISIBLE);
                }
                ImageUtils.loadImageStyled(data.getmAvatar(), (ImageView) itemView.findViewById(R.id.sdvIcon), true);
                // Both the avatar and the name open the teacher's home screen for the item's
                // teacher id.
                itemView.findViewById(R.id.sdvIcon).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), V2TeacherHomeActivity.class);
                        intent.putExtra("teacherId", item.getTeacherId());
                        startActivity(intent);
                    }
                });
                nameText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), V2TeacherHomeActivity.class);
                        intent.putExtra("teacherId", item.getTeacherId());
                        startActivity(intent);
                    }
                });
            }
        }
    }

    /**
     * Adapter for the live section; every row uses the same layout, and fillData draws content
     * only for RoomMessage data.
     */
    public class LiveRoomAdapter extends BaseRecyclerViewAdapter<HomeObj> {
        public AutoTextView.FlipAnimation animator;

        public LiveRoomAdapter(@NotNull List<HomeObj> list) {
            super(list);
        }

        /**
         * Builds a flip animation lasting 800 ms that speeds up as it runs; with fillAfter false
         * the target is not left in the end state when it finishes.
         */
        private AutoTextView.FlipAnimation createAnimator(View target, float starOffset, float endOffset, boolean updateListener, boolean isStack) {
            AutoTextView.FlipAnimation rotation = new AutoTextView.FlipAnimation(target,
                    starOffset, endOffset, updateListener, isStack);
            rotation.setDuration(800L);
            rotation.setFillAfter(false);
            rotation.setInterpolator(new AccelerateInterpolator());
            return rotation;
        }

        @Override
        public int getLayoutID(int i) {
            return R.layout.v2_home_found_item_live;
        }

        @Override
        public void fillData(@NotNull BaseViewHolder holder, int position, HomeObj data, int type) {
            Object obj = data.getData();
            if (obj instanceof RoomMessage) {
                RoomMessage message = (RoomMessage) obj;
                ImageView avatarImg = holder.findViewById(R.id.sdvIcon);
                LinearLayout liveLayout = holder.findViewById(R.id.iv_teacher_liveing_status);
                AudioWaveView liveView = holder.findViewById(R.id.awv_live_status);
                // Holders are reused, so the wave is stopped and the badge hidden first; otherwise
                // a row could keep another teacher's live state.
                liveView.stopAnimation();
                liveLayout.setVisibility(View.GONE);
                // Only a teacher id that maps to true starts the wave and shows the badge; a
                // missing id, a false value or a null map leaves both off.
                if (AppConfig.liveStatusMap != null) {
                    if (AppConfig.liveStatusMap.containsKey(data.getTeacherId())) {
                        if (AppConfig.liveStatusMap.get(data.getTeacherId())) {
                            liveView.startAnimation();

                            liveLayout.setVisibility(View.VISIBLE);
                        } else {
                            liveView.stopAnimation();
                        }
                    } else {
                        liveView.stopAnimation();
                    }
                } else {
                    liveView.stopAnimation();
                }
                avatarImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), V2TeacherHomeActivity.class);
                        intent.putExtra("teacherId", data.getTeacherId());
                        startActivity(intent);
                    }
                });
                holder.setOnClickListener(R.id.tvName, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), V2TeacherHomeActivity.class);
                        intent.putExtra("teacherId", data.getTeacherId());
                        startActivity(intent);
                    }
                });
                // Listeners are set again on every bind so a reused holder opens the teacher of
                // its current row.
                ImageUtils.loadImageStyled(message.getmAvatar(), avatarImg, true);
                holder.setText2(R.id.tvName, message.getmName());
                TextView content = holder.findViewById(R.id.tvContent);
                ImageView imageView = holder.findViewById(R.id.iv0);

                holder.setText2(R.id.tvTime, StockUtils.formatTradeTime(message.getCreated_at()));
                // iv0 starts hidden and is shown only when the text is empty; when text exists,
                // whether image urls are present is passed to setMessageText instead.
                imageView.setVisibility(View.GONE);
                if (TextUtils.isEmpty(message.getContent())) {
                    imageView.setVisibility(View.VISIBLE);
                    content.setVisibility(View.GONE);
                } else {
                    content.setVisibility(View.VISIBLE);
                    StockUtils.setMessageText(getActivity(), !TextUtils.isEmpty(message.getImage_urls()), message, content);
                }
            }
        }
    }

    /**
     * Banner adapter over the filtered ads: each page loads the ad's src into the image and always
     * hides the video icon.
     */
    public class AdBannerAdapter extends BannerAdapter<AdBean, AdBannerAdapter.AdBannerHolder> {

        public AdBannerAdapter(List<AdBean> mDatas) {
            super(mDatas);
        }

        @Override
        public void onBindView(AdBannerHolder holder, AdBean data, int position, int size) {
            ImageUtils.loadImageWithStyle(data.src, holder.image, 1);
            holder.videoIcon.setVisibility(View.GONE);
        }

        @Override
        public AdBannerHolder onCreateHolder(ViewGroup parent, int viewType) {
            return new AdBannerHolder(
                    LayoutInflater.from(getActivity()).inflate(R.layout.v2_item_home_found_ad_banner, parent, false));
        }

        public class AdBannerHolder extends RecyclerView.ViewHolder {
            public ImageView image;
            public ImageView videoIcon;
            public TextView titleText;

            /**
             * Looks up the item's views once when the holder is created, so binding reuses them.
             */
            public AdBannerHolder(@NonNull View itemView) {
                super(itemView);
                this.image = itemView.findViewById(R.id.iv_ad_banner_item);
                this.videoIcon = itemView.findViewById(R.id.iv_ad_banner_video);
                this.titleText = itemView.findViewById(R.id.tv_ad_banner_item);
            }
        }
    }

    /**
     * Shows a wait dialog, fetches live info for the teacher with the login token, and dismisses
     * the dialog when the result arrives; a null result only dismisses it.
     */
    private void requestLiveRoom(final long teacherId) {
        AppUtils.showPleaseWait(getActivity());
        new ApiTask<PCLiveInfo>() {
            @Nullable
            @Override
            public PCLiveInfo doInBackground() throws ApiException {
                return ApiClient.courseApi.getLiveInfo(AppConfig.token, teacherId);
            }

            @Override
            public void onResult(@Nullable PCLiveInfo pcLiveInfo) {
                AppUtils.dismissProgress();
                if (pcLiveInfo != null) {
                    // Only vod_number decides: empty opens the voice live screen with the teacher
                    // and webcast id and type, otherwise VodActivity plays that vod_number for the
                    // webcast.
                    if (TextUtils.isEmpty(pcLiveInfo.vod_number)) {
                        //进直播
                        VoiceLiveActivity.Companion.start(getActivity(), teacherId, pcLiveInfo.webcast_id, pcLiveInfo.webcast_type);
                    } else {
                        //进回放
                        VodActivity.start(getActivity(), pcLiveInfo.webcast_id, pcLiveInfo.vod_number, true, pcLiveInfo.webcast_type);
                    }
                }
            }
        }.run();
    }

}
