/*
 * Builds the home screen: a header of shortcuts, a banner and a notice sit above a pull-to-refresh
 * list of posts, and the title bar's look depends on login and purchase state. initNet starts the
 * banner, notice, permission and feed requests. The feed request fills homeList, which is the same
 * list the adapter was given in initView, and stores the newest and oldest row ids in static
 * fields that pull-to-refresh and load-more read. The permission request sets hasBuy and
 * singleTeacherId, which drive setStatus, the scroll handlers and the VIP entry clicks. initView
 * must run before initEvent, and initNet must run before any pull-to-refresh.
 */
package app.function;

import com.syvenex.jrwx.activity.market.StockSearchActivity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.api.ApiClient;
import app.cache.StockCache;
import app.common.ImageUtils;
import app.common.ScreenUtils;
import com.syvenex.jrwx.util.SharedPreferencesHelper;
import app.common.StockUtils;
import app.exception.ApiException;
import app.feature.FeatureIndexActivity;
import app.quota.AppConfig;
import app.util.RetryableRequest;
import app.util.ApiTask;

import com.syvenex.jrwx.R;
import com.syvenex.jrwx.activity.ArticleActivity;
import com.syvenex.jrwx.activity.DetailActivity;
import com.syvenex.jrwx.activity.MultTeacherEntryActivity;
import com.syvenex.jrwx.activity.PickStockDetailActivity;
import com.syvenex.jrwx.activity.TeacherListActivity;
import com.syvenex.jrwx.activity.cm.V2UserCenterActivity;
import com.syvenex.jrwx.activity.v2.V2VipTextRoomActivity;
import com.syvenex.jrwx.activity.cm.LoginActivity;
import com.syvenex.jrwx.activity.lesstion.HistoryListActivity;
import com.syvenex.jrwx.model.AppAdImagesList;
import com.syvenex.jrwx.model.EventHome;
import com.syvenex.jrwx.model.HomeObj;
import com.syvenex.jrwx.model.HomeRefreshObj;
import com.syvenex.jrwx.model.LessonObj;
import com.syvenex.jrwx.model.NoticeNewList;
import com.syvenex.jrwx.model.PermissionInfoObject;
import com.syvenex.jrwx.model.SkuList;
import com.syvenex.jrwx.model.StatsObject;
import com.syvenex.jrwx.model.TeacherList;
import com.syvenex.jrwx.model.TeacherObj;
import com.syvenex.jrwx.model.TxtLiveObj;
import com.syvenex.jrwx.model.VideoObj;
import com.syvenex.jrwx.view.MyRecyclerView;
import com.syvenex.jrwx.view.PtrLogoFrameLayout;
import com.umeng.analytics.MobclickAgent;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class HomeFragment extends BaseLazyFragment {
    /**
     * Static, so every HomeFragment instance shares it. It holds the id of the first row after
     * each feed delivery and is sent as the since id on the next incremental feed load.
     */
    public static long latestId = 0;
    /**
     * Static like latestId. It holds the id of the last row, is passed to getHomeList on load
     * more, and moves to the last id of each page that load more returns.
     */
    public static long oldestId = 0;
    /**
     * True only when the last permission check returned true. onResume and refreshData reset it
     * whenever the token is empty. It selects the purchased title bar in setStatus and in both
     * scroll handlers.
     */
    public boolean hasBuy;
    public HomeAdapter homeAdapter;
    /**
     * The adapter holds this same instance, so each change to it must be followed by a notify call
     * on homeAdapter. The field is final, so the reference never changes.
     */
    public final ArrayList<HomeObj> homeList = new ArrayList<>();
    /**
     * Feed request created in initNet; it is null until then, and onRefresh and refreshData
     * dereference it.
     */
    public RetryableRequest<HomeRefreshObj> netNew;
    public RetryableRequest<Boolean> netPermission;
    /**
     * Holds a teacher id only when exactly one valid role exists and that teacher's room is not
     * marked "off". It is 0 otherwise, and 0 sends the VIP entries to the multi-teacher screen.
     */
    public long singleTeacherId;
    /**
     * Written by the permission check only when some role is valid. It is true when no role is
     * both unexpired and free of an active trial.
     */
    public boolean isAllTry;
    public View headerView;
    /**
     * Kept so that pull-to-refresh can run the notice request again.
     */
    public ApiTask<List<NoticeNewList.DataBean>> noticeRunnable;
    /**
     * Vertical scroll accumulated since the list last sat at its top; setScrollStatus turns it
     * into the title bar's opacity.
     */
    public int totalDy;
    /**
     * Created on the first lookup in findCachedViewById and emptied in onDestroyView.
     */
    public HashMap<Integer, View> viewCache;
    /**
     * Built on the first getValue, over the "sp_user" preferences, using the context available at
     * that moment.
     */
    public final kotlin.Lazy helper = kotlin.LazyKt.lazy(new kotlin.jvm.functions.Function0<SharedPreferencesHelper>() {
        @Override
        public final SharedPreferencesHelper invoke() {
            return new SharedPreferencesHelper(HomeFragment.this.getContext(), "sp_user");
        }
    });
    /**
     * Built lazily in the same way, over "sp_setting"; the font toggle stores its choice here
     * under "font_big_size".
     */
    public final kotlin.Lazy settingHelper = kotlin.LazyKt.lazy(new kotlin.jvm.functions.Function0<SharedPreferencesHelper>() {
        @Override
        public final SharedPreferencesHelper invoke() {
            return new SharedPreferencesHelper(HomeFragment.this.getContext(), "sp_setting");
        }
    });
    /**
     * Scroll distance at which the title bar becomes fully opaque in setScrollStatus.
     */
    public int maxDistance = 200;
    /**
     * Last flag applied by setStatus. It starts at -1, which no caller passes, so the first
     * setStatus call always applies its views.
     */
    public int currentFlag = -1;
    public static final Companion Companion = new Companion(null);

    /**
     * Pairs a target position in the refreshed list with the post whose data the inserted trial
     * row copies. Equality compares both fields.
     */
    public static final class InsertObj {
        public final int index;
        public final HomeObj homeObj;

        public InsertObj(int index, HomeObj homeObj) {
            this.index = index;
            this.homeObj = homeObj;
        }

        public final int getIndex() {
            return this.index;
        }

        public final HomeObj getHomeObj() {
            return this.homeObj;
        }

        public final int component1() {
            return this.index;
        }

        public final HomeObj component2() {
            return this.homeObj;
        }

        public final HomeFragment.InsertObj copy(int index, HomeObj homeObj) {
            return new HomeFragment.InsertObj(index, homeObj);
        }

        /**
         * Mask bit 1 keeps the current index and mask bit 2 keeps the current homeObj. For
         * example, mask 3 returns a copy equal to insertObj whatever values are passed in.
         */
        public static HomeFragment.InsertObj copy$default(HomeFragment.InsertObj insertObj, int index, HomeObj homeObj, int mask, Object marker) {
            return insertObj.copy((mask & 1) != 0 ? insertObj.index : index, (mask & 2) != 0 ? insertObj.homeObj : homeObj);
        }

        @Override
        public String toString() {
            return "InsertObj(index=" + this.index + ", homeObj=" + this.homeObj + ")";
        }

        @Override
        public int hashCode() {
            // For example, index 3 with a null homeObj hashes to 93.
            int result = 31 * this.index;
            HomeObj homeObj1 = this.homeObj;
            return result + (homeObj1 != null ? homeObj1.hashCode() : 0);
        }

        @Override
        public boolean equals(Object o) {
            // The same instance is equal at once. Otherwise both index and homeObj must match, and
            // two null homeObj values count as equal.
            if (this != o) {
                if (o instanceof HomeFragment.InsertObj) {
                    final HomeFragment.InsertObj other = (HomeFragment.InsertObj) o;
                    if ((this.index == other.index) && kotlin.jvm.internal.Intrinsics.areEqual(this.homeObj, other.homeObj)) {
                        return true;
                    }
                }

                return false;
            }

            return true;
        }
    }

    @Override
    public void initData() {
        // The adapter is set in initView: the header can only be added to a list that has it.
    }

    @Override
    public void initEvent() {
        ((ImageView) findCachedViewById(R.id.ivFont)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Flips the global flag that onResume and changeTextSize also read, then swaps the
                // icon to match.
                AppConfig.fontBigSize = !AppConfig.fontBigSize;
                ((ImageView) HomeFragment.this.findCachedViewById(R.id.ivFont)).setImageResource(
                        AppConfig.fontBigSize ? R.mipmap.font_large : R.mipmap.font_small);
                // Persists the choice through settingHelper, then posts EventHome(12) on the
                // default EventBus for any subscriber.
                HomeFragment.this.getSettingHelper().putBoolean("font_big_size", AppConfig.fontBigSize);
                org.greenrobot.eventbus.EventBus.getDefault().post(new EventHome(12));
            }
        });

        ((TextView) findCachedViewById(R.id.tvLogin)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                HomeFragment.this.startActivity(new Intent(HomeFragment.this.getContext(), LoginActivity.class));
            }
        });
        ((ImageView) findCachedViewById(R.id.ivSearch)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Both search icons log the same analytics event and open the same search screen.
                // setStatus and the scroll handlers show only one of them at a time.
                MobclickAgent.onEvent(HomeFragment.this.getContext(), "index", "search");
                HomeFragment.this.startActivity(new Intent(HomeFragment.this.getContext(), StockSearchActivity.class));
            }
        });
        ((ImageView) findCachedViewById(R.id.ivTxtSearch)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                MobclickAgent.onEvent(HomeFragment.this.getContext(), "index", "search");
                HomeFragment.this.startActivity(new Intent(HomeFragment.this.getContext(), StockSearchActivity.class));
            }
        });
        ((ImageView) findCachedViewById(R.id.ivAvatar)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                MobclickAgent.onEvent(HomeFragment.this.getContext(), "index", "home");
                HomeFragment.this.startActivity(new Intent(HomeFragment.this.getContext(), V2UserCenterActivity.class));
            }
        });
        // Every header shortcut below is looked up through headerView, so initView must already
        // have inflated it.
        LinearLayout linearLayout = (LinearLayout) this.headerView.findViewById(R.id.llEntry0);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Intent intent = new Intent(HomeFragment.this.getContext(), TeacherListActivity.class);
                intent.putExtra("position", TeacherListActivity.Companion.getTypeDefault());
                HomeFragment.this.startActivity(intent);
            }
        });
        linearLayout = (LinearLayout) this.headerView.findViewById(R.id.llEntry1);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                HomeFragment.this.startActivity(new Intent(HomeFragment.this.getContext(), ArticleActivity.class));
            }
        });
        linearLayout = (LinearLayout) this.headerView.findViewById(R.id.llEntry2);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                HomeFragment.this.startActivity(new Intent(HomeFragment.this.getContext(), PickStockDetailActivity.class));
            }
        });
        linearLayout = (LinearLayout) this.headerView.findViewById(R.id.llEntry3);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                HomeFragment.this.startActivity(new Intent(HomeFragment.this.getContext(), FeatureIndexActivity.class));
            }
        });
        linearLayout = (LinearLayout) this.headerView.findViewById(R.id.llEntryLesson);
        // Uses the shared stateless listener instance rather than a new anonymous one.
        linearLayout.setOnClickListener(LessonEntryClickListener.INSTANCE);

        linearLayout = (LinearLayout) this.headerView.findViewById(R.id.llVipText);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                MobclickAgent.onEvent(HomeFragment.this.getContext(), "index", "vip_message");

                // With one qualifying teacher, the click goes straight to that teacher's room;
                // otherwise the multi-teacher screen opens with position 0. The video and course
                // entries below follow the same rule with positions 1 and 6, and the video entry
                // also passes isLive.
                if (HomeFragment.this.singleTeacherId != 0L) {
                    Intent intent = new Intent(HomeFragment.this.getContext(), V2VipTextRoomActivity.class);
                    intent.putExtra("teacherId", HomeFragment.this.singleTeacherId);
                    HomeFragment.this.startActivity(intent);
                } else {
                    Intent intent = new Intent(HomeFragment.this.getContext(), MultTeacherEntryActivity.class);
                    intent.putExtra("position", 0);
                    HomeFragment.this.startActivity(intent);
                }
            }
        });
        linearLayout = (LinearLayout) this.headerView.findViewById(R.id.llVipVedio);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                MobclickAgent.onEvent(HomeFragment.this.getContext(), "index", "vip_vedio");

                if (HomeFragment.this.singleTeacherId != 0L) {
                    Intent intent = new Intent(HomeFragment.this.getContext(), V2VipTextRoomActivity.class);
                    intent.putExtra("teacherId", HomeFragment.this.singleTeacherId);
                    intent.putExtra("isLive", true);
                    HomeFragment.this.startActivity(intent);
                } else {
                    Intent intent = new Intent(HomeFragment.this.getContext(), MultTeacherEntryActivity.class);
                    intent.putExtra("position", 1);
                    HomeFragment.this.startActivity(intent);
                }
            }
        });
        linearLayout = (LinearLayout) this.headerView.findViewById(R.id.llSystemLesson);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                MobclickAgent.onEvent(HomeFragment.this.getContext(), "index", "vip_system");

                if (HomeFragment.this.singleTeacherId != 0L) {
                    Intent intent = new Intent(HomeFragment.this.getContext(), HistoryListActivity.class);
                    intent.putExtra("teacherId", HomeFragment.this.singleTeacherId);
                    HomeFragment.this.startActivity(intent);
                } else {
                    Intent intent = new Intent(HomeFragment.this.getContext(), MultTeacherEntryActivity.class);
                    intent.putExtra("position", 6);
                    HomeFragment.this.startActivity(intent);
                }
            }
        });

        ((MyRecyclerView) findCachedViewById(R.id.mrv)).recyclerView.addOnScrollListener(
                new RecyclerView.OnScrollListener() {

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);

                        // Without a token the purchased look is never chosen, even if hasBuy still
                        // holds an earlier true.
                        if (TextUtils.isEmpty(AppConfig.token)) {
                            HomeFragment.this.setScrollStatus(dy, false);
                        } else if (HomeFragment.this.hasBuy) {
                            HomeFragment.this.setScrollStatus(dy, true);
                        } else {
                            HomeFragment.this.setScrollStatus(dy, false);
                        }
                    }
                });

        ((MyRecyclerView) findCachedViewById(R.id.mrv)).setOnRefreshScrollListener(
                new PtrLogoFrameLayout.OnRefreshScrollListener() {

                    @Override
                    public final void onScroll(int scroll) {
                        // Maps the pull distance to a fade. A pull of 0 gives full alpha 255. A
                        // pull of 75 gives 127.5, so imageAlpha is 128. A pull of 150 or more
                        // gives 0.
                        float alpha = 1.0F * (float) scroll / (float) 150 * (float) 255;
                        int imageAlpha = 255 - (int) (alpha > (float) 255 ? (float) 255 : alpha);// 255决定透明度

                        // Purchased users keep the icon search with no fade. Everyone else sees
                        // the text search, and the login text and title icons fade by imageAlpha.
                        if (!TextUtils.isEmpty(AppConfig.token) && HomeFragment.this.hasBuy) {
                            ImageView txtSearch = (ImageView) HomeFragment.this.findCachedViewById(R.id.ivTxtSearch);
                            txtSearch.setVisibility(8);
                            ImageView search = (ImageView) HomeFragment.this.findCachedViewById(R.id.ivSearch);
                            search.setVisibility(0);
                        } else {
                            ImageView txtSearch = (ImageView) HomeFragment.this.findCachedViewById(R.id.ivTxtSearch);
                            txtSearch.setVisibility(0);
                            ImageView search = (ImageView) HomeFragment.this.findCachedViewById(R.id.ivSearch);
                            search.setVisibility(4);
                            ((TextView) HomeFragment.this.findCachedViewById(R.id.tvLogin)).setTextColor(
                                    Color.argb(imageAlpha, 255, 255, 255));
                            txtSearch = (ImageView) HomeFragment.this.findCachedViewById(R.id.ivTxtSearch);
                            txtSearch.setImageAlpha(imageAlpha);
                            ImageView avatar = (ImageView) HomeFragment.this.findCachedViewById(R.id.ivAvatar);
                            avatar.setImageAlpha(imageAlpha);
                            ImageView redDot = (ImageView) HomeFragment.this.findCachedViewById(R.id.ivRedDot);
                            redDot.setImageAlpha(imageAlpha);
                            ImageView font = (ImageView) HomeFragment.this.findCachedViewById(R.id.ivFont);
                            font.setImageAlpha(imageAlpha);
                        }
                    }
                });
        ((MyRecyclerView) findCachedViewById(R.id.mrv)).setOnRefreshAndLoadMoreListener(
                new MyRecyclerView.OnRefreshAndLoadMoreListener() {

                    @Override
                    public void onRefresh(PtrFrameLayout frameLayout) {
                        MobclickAgent.onEvent(HomeFragment.this.getContext(), "index", "newer");
                        // Requires initNet to have set netNew. Passing netMode 1 also makes
                        // deliver call updateStats over the whole list.
                        HomeFragment.this.netNew.execute4(1);
                        // Null until initNet assigns it.
                        if (HomeFragment.this.noticeRunnable != null) {
                            HomeFragment.this.noticeRunnable.run();
                        }
                    }

                    @Override
                    public void onLoadMore() {
                        MobclickAgent.onEvent(HomeFragment.this.getContext(), "index", "older");

                        // A new one-off task is built for each load more; unlike the feed request,
                        // it is not kept.
                        new ApiTask<List<HomeObj>>(HomeFragment.this.logTag) {

                            @Override
                            public List<HomeObj> doInBackground() throws ApiException {
                                // An empty list has no oldest row to page from, so null is
                                // returned and onResult only ends the loading state.
                                return !HomeFragment.this.homeList.isEmpty() ? ApiClient.courseApi.getHomeList(
                                        Long.valueOf(HomeFragment.Companion.getOldestId()), AppConfig.token, false) : null;
                            }

                            @Override
                            public void onResult(List<HomeObj> result) {
                                ((MyRecyclerView) HomeFragment.this.findCachedViewById(R.id.mrv)).loadMoreComplete();
                                // The loading indicator was stopped above even when nothing came
                                // back. New rows are appended at the bottom, oldestId moves to the
                                // last new row, and updateStats runs on just this page.
                                if (result != null && !result.isEmpty()) {
                                    HomeFragment.this.homeList.addAll(result);
                                    HomeFragment.Companion.setOldestId(result.get(result.size() - 1).getId());
                                    HomeFragment.this.homeAdapter.notifyDataSetChanged();
                                    HomeFragment.this.homeAdapter.updateStats(result);
                                }
                            }
                        }.run();
                    }
                });
    }

    @Override
    public void initNet() {
        new ApiTask<List<AppAdImagesList.ListBean>>(this.logTag) {
            @Override
            public List<AppAdImagesList.ListBean> doInBackground() throws ApiException {
                return ApiClient.courseApi.getAppAdImages();
            }

            @Override
            public void onResult(List<AppAdImagesList.ListBean> result) {
                // Takes the first entry whose res_name is "home_banner". If there is none, or its
                // src is empty, the header banner keeps its layout default and gets no click
                // handler.
                if (result != null) {
                    AppAdImagesList.ListBean homeBanner = null;
                    Iterator<AppAdImagesList.ListBean> iterator = result.iterator();

                    while (iterator.hasNext()) {
                        AppAdImagesList.ListBean obj = iterator.next();
                        if (kotlin.jvm.internal.Intrinsics.areEqual((Object) obj.res_name, (Object) "home_banner")) {
                            homeBanner = obj;
                            break;
                        }
                    }

                    // A final local copy, so the click listener below can capture it.
                    final AppAdImagesList.ListBean banner = homeBanner;
                    if (!TextUtils.isEmpty(banner == null ? null : banner.src)) {
                        String src = banner == null ? null : banner.src;
                        ImageUtils.loadImage(src,
                                (ImageView) HomeFragment.this.headerView.findViewById(R.id.sdvHomeBanner));
                        View.OnClickListener listener = new View.OnClickListener() {
                            @Override
                            public final void onClick(View view) {
                                // A click opens the banner's onclick value through
                                // StockUtils.openDetailWebView.
                                StockUtils.openDetailWebView(HomeFragment.this.getContext(),
                                        banner == null ? null : banner.onclick);
                            }
                        };
                        ImageView bannerView = (ImageView) HomeFragment.this.headerView.findViewById(R.id.sdvHomeBanner);
                        bannerView.setOnClickListener(listener);
                    }
                }
            }
        }.run();

        // loadData derives the result, isAllTry and singleTeacherId from the server's teacher
        // roles and trial orders; deliver turns the result into hasBuy and the header state.
        this.netPermission = new RetryableRequest<Boolean>() {
            @Override
            public Boolean loadData(int netMode) throws ApiException {
                ApiClient api = ApiClient.courseApi;
                String token = AppConfig.token;
                PermissionInfoObject.DataBean permissionInfo = api.getPermissionInfo(token, "");

                boolean isTry = false;

                if (permissionInfo != null && permissionInfo.teacher_roles != null) {
                    // Role and trial times are compared against whole seconds, so the clock is
                    // divided down from milliseconds.
                    long now = System.currentTimeMillis() / 1000;
                    List<PermissionInfoObject.TeacherRolesBean> validRoles = new ArrayList<>();

                    for (PermissionInfoObject.TeacherRolesBean role : permissionInfo.teacher_roles) {
                        if (StockUtils.isTeacherRoleValid(role)) {
                            validRoles.add(role);
                        }
                    }

                    // The result, and so hasBuy, is true when at least one role passes
                    // StockUtils.isTeacherRoleValid.
                    isTry = !validRoles.isEmpty();

                    if (isTry) {
                        // First role that is not expired and not covered by an active trial
                        PermissionInfoObject.TeacherRolesBean teacherRolesBean = null;
                        // This scan covers every role, not only the valid ones. A trial counts as
                        // active only when it is for the same teacher, in_trial is 1, and now lies
                        // strictly between its start and end.
                        for (PermissionInfoObject.TeacherRolesBean role : permissionInfo.teacher_roles) {
                            PermissionInfoObject.TryBean activeTrial = null;
                            if (permissionInfo.trial_order != null) {
                                for (PermissionInfoObject.TryBean trial : permissionInfo.trial_order) {
                                    if (trial.teacher_id == role.teacher_id && trial.in_trial == 1
                                            && now > trial.start_unix && now < trial.end_unix) {
                                        activeTrial = trial;
                                        break;
                                    }
                                }
                            }

                            if (now < role.expire && activeTrial == null) {
                                teacherRolesBean = role;
                                break;
                            }
                        }

                        // For example, one role that expires in the future with no active trial
                        // makes isAllTry false. If every unexpired role has an active trial, or no
                        // role is unexpired, isAllTry is true.
                        HomeFragment.this.isAllTry = teacherRolesBean == null;
                    }

                    // With zero or several valid roles there is no single teacher to jump to.
                    if (validRoles.size() != 1) {
                        HomeFragment.this.singleTeacherId = 0L;
                    } else {

                        // Looks the teacher up in StockCache. A missing teacher or profile leaves
                        // isVipRoom null, which does not equal "off", so the id is still kept.
                        TeacherList.ListBean teacherBean = StockCache.getTeacher(
                                ((PermissionInfoObject.TeacherRolesBean) kotlin.collections.CollectionsKt.first(validRoles)).teacher_id);

                        String isVipRoom = null;
                        if (teacherBean != null) {
                            TeacherList.ListBean.ProfileBean profile = teacherBean.profile;
                            if (profile != null) {
                                isVipRoom = profile.is_viproom;
                            }
                        }

                        if (TextUtils.equals(isVipRoom, "off")) {
                            HomeFragment.this.singleTeacherId = 0L;
                        } else {
                            HomeFragment.this.singleTeacherId = ((PermissionInfoObject.TeacherRolesBean) kotlin.collections.CollectionsKt
                                    .first(validRoles)).teacher_id;
                        }

                    }
                }

                // When permissionInfo or its role list is null, this stays false and isAllTry and
                // singleTeacherId keep their earlier values.
                return isTry;
            }

            @Override
            public void deliver(Boolean result, int netMode) {
                // A null result counts as false.
                HomeFragment.this.hasBuy = result != null && result.booleanValue();
                if (HomeFragment.this.hasBuy) {
                    HomeFragment.this.setStatus(2);
                } else {
                    HomeFragment.this.setStatus(1);
                }
            }
        };
        // Without a token the permission request is not started here; onResume and refreshData
        // apply flag 0 instead.
        if (!TextUtils.isEmpty(AppConfig.token)) {
            this.netPermission.execute4(0);
        }

        // Shows the first notice of page 1 in the header. The notice row is hidden when the list
        // is null or empty.
        ApiTask<List<NoticeNewList.DataBean>> notice = new ApiTask<List<NoticeNewList.DataBean>>(this.logTag) {
            @Override
            public List<NoticeNewList.DataBean> doInBackground() throws ApiException {
                return ApiClient.courseApi.getNoticeList(1);
            }

            @Override
            public void onResult(List<NoticeNewList.DataBean> result) {
                LinearLayout ivIconGreen;
                if (result != null && result.size() > 0) {
                    ivIconGreen = (LinearLayout) HomeFragment.this.headerView.findViewById(R.id.llNoticeItem);
                    ivIconGreen.setVisibility(0);
                    final NoticeNewList.DataBean bean = result.get(0);
                    TextView text = (TextView) HomeFragment.this.headerView.findViewById(R.id.tvContent);
                    text.setText(bean.title);
                    View.OnClickListener listener = new View.OnClickListener() {
                        @Override
                        public final void onClick(View view) {
                            MobclickAgent.onEvent(HomeFragment.this.getContext(), "index", "system_notice_detail");
                            Intent intent = new Intent(HomeFragment.this.getContext(), DetailActivity.class);
                            intent.putExtra("detail", "notice");
                            intent.putExtra("noticCereated", bean.created);
                            intent.putExtra("noticTitile", bean.title);
                            intent.putExtra("noticContent", bean.content);
                            HomeFragment.this.startActivity(intent);
                        }
                    };
                    ((LinearLayout) HomeFragment.this.headerView.findViewById(R.id.llNoticeItem)).setOnClickListener(listener);
                } else {
                    ivIconGreen = (LinearLayout) HomeFragment.this.headerView.findViewById(R.id.llNoticeItem);
                    ivIconGreen.setVisibility(8);
                }
            }
        };
        // Stored before its first run, so onRefresh reuses this same task.
        this.noticeRunnable = notice;
        notice.run();

        // loadData chooses between an incremental load and a full load, and on full loads adds
        // trial rows and fixed extra rows to the list. deliver merges the result into homeList and
        // updates both id markers. version persists between calls and is sent back to
        // getHomeRefresh.
        final class HomeRunnable extends RetryableRequest<HomeRefreshObj> {
            /**
             * True after a call made with netMode 0. The next call then drops version and the
             * since id and asks for everything.
             */
            public boolean cacheBefore;
            public String version = "";

            public final String getVersion() {
                return this.version;
            }

            public final void setVersion(String version) {
                this.version = version;
            }

            public final boolean getCacheBefore() {
                return this.cacheBefore;
            }

            public final void setCacheBefore(boolean cacheBefore) {
                this.cacheBefore = cacheBefore;
            }

            @Override
            public HomeRefreshObj loadData(int netMode) throws ApiException {
                long sinceId;
                // An empty list, for example right after refreshData clears it, means a full load
                // from since id 0. Otherwise latestId is sent as the since id.
                if (HomeFragment.this.homeList.isEmpty()) {
                    sinceId = 0L;
                } else {
                    sinceId = HomeFragment.Companion.getLatestId();
                }

                if (this.cacheBefore) {
                    this.version = "";
                    sinceId = 0L;
                }

                // Set after the old value has been read, so it affects the following call, not
                // this one.
                this.cacheBefore = (netMode == 0);
                ApiClient api = ApiClient.courseApi;
                String token = AppConfig.token;
                HomeRefreshObj refreshObj = api.getHomeRefresh(Long.valueOf(sinceId), token, false,
                        this.version,
                        netMode);

                // Extra rows are added only when the response has more than 2 rows and is a full
                // load, either because the since id was 0 or because the server flagged refresh;
                // incremental pages come back untouched. This step makes two more requests: the
                // SKU list, and permission info when a token exists.
                if (refreshObj != null && refreshObj.getList().size() > 2 && (sinceId == 0L || refreshObj.getRefresh())) {
                    List<SkuList.ListBean> skuList = ApiClient.courseApi.getSkuList();
                    PermissionInfoObject.DataBean data1;

                    if (!TextUtils.isEmpty(AppConfig.token)) {
                        String userToken = AppConfig.token;
                        data1 = ApiClient.courseApi.getPermissionInfo(userToken, "");
                    } else {
                        data1 = null;
                    }

                    ArrayList<InsertObj> inserts = new ArrayList<>();
                    List<HomeObj> teacherItems = new ArrayList<>();

                    // Only message rows take part in trial insertion, and they are grouped by
                    // teacher in the order each teacher first appears.
                    for (HomeObj element : refreshObj.getList()) {
                        if (element.getType() == HomeAdapter.Companion.getMessageType()) {
                            teacherItems.add(element);
                        }
                    }

                    Map<Long, List<HomeObj>> byTeacher = new LinkedHashMap<>();

                    for (HomeObj element : teacherItems) {
                        Long teacherId = element.getTeacherId();
                        List<HomeObj> group = byTeacher.get(teacherId);
                        if (group == null) {
                            group = new ArrayList<>();
                            byTeacher.put(teacherId, group);
                        }

                        group.add(element);
                    }

                    // For teachers the user has no role with but who sell a trial, queue a trial entry after one of their posts
                    for (Map.Entry<Long, List<HomeObj>> entry : byTeacher.entrySet()) {
                        // The teacher id modulo 8 picks which of that teacher's posts the trial
                        // row follows. For example, teacher 13 gives index 5, so that teacher
                        // needs at least 6 message rows in this page or is skipped.
                        long index = entry.getKey().longValue() % 8;
                        if (entry.getValue().size() > index) {
                            // Without permission info, as when there is no token, the role check
                            // is skipped and every teacher with a matching SKU qualifies.
                            if (data1 != null) {
                                PermissionInfoObject.TeacherRolesBean ownedRole = null;
                                if (data1.teacher_roles != null) {
                                    for (PermissionInfoObject.TeacherRolesBean role : data1.teacher_roles) {
                                        if (entry.getKey().longValue() == role.teacher_id) {
                                            ownedRole = role;
                                            break;
                                        }
                                    }
                                }

                                if (ownedRole != null) {
                                    continue;
                                }
                            }

                            SkuList.ListBean itemBean = null;
                            if (skuList != null) {
                                for (SkuList.ListBean bean : skuList) {
                                    // Only a SKU for this teacher whose title equals the fixed
                                    // literal counts.
                                    if (entry.getKey().longValue() == bean.teacher_id && kotlin.jvm.internal.Intrinsics.areEqual((Object) bean.title, (Object) "试用")) {
                                        itemBean = bean;
                                        break;
                                    }
                                }
                            }

                            if (itemBean != null) {
                                HomeObj item = entry.getValue().get((int) index);
                                // The target position is just after the chosen post in the
                                // refreshed list.
                                int insertIndex = refreshObj.getList().indexOf(item) + 1;
                                inserts.add(new InsertObj(insertIndex, item));
                            }
                        }
                    }

                    // Inserting from the highest index down means each add only shifts rows after
                    // it, so lower targets stay valid. For example, with targets 3 and 7, adding
                    // at 3 first would push the post meant for 7 to position 8.
                    if (inserts.size() > 1) {
                        kotlin.collections.CollectionsKt.sortWith(inserts, new InsertIndexComparator<InsertObj>());
                    }

                    for (InsertObj insert : inserts) {
                        // A target equal to the list size, meaning right after the last row, fails
                        // this check, so no trial row is added there.
                        if (insert.getIndex() < refreshObj.getList().size() && insert.getIndex() >= 0) {
                            // The new row has the ad type, copies the chosen post's data and
                            // teacher id, and has id 0.
                            refreshObj.getList().add(insert.getIndex(),
                                    new HomeObj(HomeAdapter.Companion.getInfoAdType(), insert.getHomeObj().getData(), 0L,
                                            insert.getHomeObj().getTeacherId()));
                        }
                    }

                    // Each size check sees the list as already grown by earlier adds, and each
                    // later add at a lower position pushes earlier rows down. With all four added,
                    // the course row put at 18 ends at 21, the live row at 16 and the teacher row
                    // at 11.
                    if (refreshObj.getList().size() > 18) {
                        refreshObj.getList()
                                .add(18, new HomeObj(HomeAdapter.Companion.getCourseListenType(), new LessonObj("testvideo_adv",
                                        null), 0L, 0L));
                    }

                    if (refreshObj.getList().size() > 14) {
                        refreshObj.getList()
                                .add(14, new HomeObj(HomeAdapter.Companion.getTxtLiveType(),
                                        new TxtLiveObj("live_adv", null, null), 0L, 0L));
                    }

                    if (refreshObj.getList().size() > 10) {
                        refreshObj.getList()
                                .add(10, new HomeObj(HomeAdapter.Companion.getTeacherRecoType(),
                                        new TeacherObj("home_teacher-recommend", null), 0L, 0L));
                    }

                    // Added on every pass through this branch, since its condition guarantees more
                    // than 2 rows.
                    refreshObj.getList()
                            .add(2,
                                    new HomeObj(HomeAdapter.Companion.getVideoType(),
                                            new VideoObj("video_adv", 0L, null, null, null, null, null),
                                            0L, 0L));
                }

                return refreshObj;

            }

            @Override
            public void deliver(HomeRefreshObj result, int netMode) {
                // Checked for null because findCachedViewById returns null once the fragment has
                // no view.
                MyRecyclerView recyclerView = (MyRecyclerView) findCachedViewById(R.id.mrv);
                if (recyclerView != null) {
                    recyclerView.refreshComplete();
                }
                // Posted on every delivery, including a null result.
                org.greenrobot.eventbus.EventBus.getDefault().post(new EventHome(5));
                if (result != null) {
                    if (result.getVersion() != null) {

                        // Remembered and sent on the next call, unless cacheBefore clears it
                        // first.
                        this.version = result.getVersion();
                    }

                    // A refresh flag replaces the whole list. Otherwise the page is prepended: 3
                    // new rows above 20 give 23 rows, with the new ones at positions 0 to 2.
                    if (result.getRefresh()) {
                        HomeFragment.this.homeList.clear();
                        HomeFragment.this.homeList.addAll(result.getList());
                    } else {
                        HomeFragment.this.homeList.addAll(0, result.getList());
                    }
                    // a refresh asks above the newest row, load more goes on below the oldest
                    if (!HomeFragment.this.homeList.isEmpty()) {
                        HomeFragment.Companion.setLatestId(HomeFragment.this.homeList.get(0).getId());
                        HomeFragment.Companion.setOldestId(HomeFragment.this.homeList.get(HomeFragment.this.homeList.size() - 1).getId());
                    }

                    HomeFragment.this.homeAdapter.notifyDataSetChanged();
                    // Stats are refreshed over the whole list only when netMode is not 0.
                    if (netMode != 0) {
                        HomeFragment.this.homeAdapter.updateStats(HomeFragment.this.homeList);
                    }

                }

            }
        }

        // Created once and kept in netNew; run starts the first load.
        HomeRunnable homeRunnable = new HomeRunnable();
        this.netNew = homeRunnable;
        homeRunnable.run();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onEvent(getContext(), "index");
        // Without a token the logged-out header is applied and hasBuy is cleared. With a token the
        // permission check reruns if initNet has created it, and the avatar reloads.
        if (TextUtils.isEmpty(AppConfig.token)) {
            this.setStatus(0);
            this.hasBuy = false;
        } else {
            if (this.netPermission != null) {
                this.netPermission.run();
            }

            String avatar = AppConfig.avatarUrl;
            ImageView avatarView = (ImageView) this.findCachedViewById(R.id.ivAvatar);
            ImageUtils.loadImageStyled(avatar, avatarView, true);
        }

        ((ImageView) this.findCachedViewById(R.id.ivFont))
                .setImageResource(AppConfig.fontBigSize ? R.mipmap.font_large : R.mipmap.font_small);
    }

    /**
     * Reapplies the icon for the current global flag and rebinds the visible rows through
     * notifyDataSetChanged.
     */
    public final void changeTextSize() {
        ((ImageView) this.findCachedViewById(R.id.ivFont))
                .setImageResource(AppConfig.fontBigSize ? R.mipmap.font_large : R.mipmap.font_small);
        homeAdapter.notifyDataSetChanged();
    }

    /**
     * Returns 0 when the list is empty.
     */
    public final long getFirstId() {
        return this.homeList.isEmpty() ? 0L : ((HomeObj) kotlin.collections.CollectionsKt
                .first(this.homeList)).getId();
    }

    /**
     * Clearing homeList before running netNew makes loadData see an empty list and ask for a full
     * load from since id 0, which also adds the trial and extra rows. Requires initNet to have set
     * netNew.
     */
    public final void refreshData() {
        if (TextUtils.isEmpty(AppConfig.token)) {
            setStatus(0);
            this.hasBuy = false;
        }

        this.homeList.clear();
        this.homeAdapter.notifyDataSetChanged();
        this.netNew.run();
    }

    /**
     * Callers pass 0 when there is no token, 1 when the permission check returns false, and 2 when
     * it returns true. Repeating the current flag returns at once, so the views are only rewritten
     * on a change.
     */
    private final void setStatus(final int flag) {
        if (this.currentFlag == flag) {
            return;
        }

        this.currentFlag = flag;
        switch (flag) {
            case 0:
                LinearLayout linearLayout = (LinearLayout) this.headerView.findViewById(R.id.flHeaderNoBuy);
                linearLayout.setVisibility(0);
                linearLayout = (LinearLayout) this.headerView.findViewById(R.id.llHeaderHadBuy);
                linearLayout.setVisibility(8);
                TextView textView = (TextView) this.findCachedViewById(R.id.tvLogin);
                textView.setVisibility(0);
                ImageView imageView = (ImageView) this.findCachedViewById(R.id.ivAvatar);
                imageView.setVisibility(8);
                imageView = (ImageView) this.findCachedViewById(R.id.ivCrown);
                imageView.setVisibility(4);
                imageView = (ImageView) this.findCachedViewById(R.id.ivRedDot);
                imageView.setVisibility(8);
                ((MyRecyclerView) this.findCachedViewById(R.id.mrv)).setPadding(0, 0, 0, 0);
                return;
            case 1:
                linearLayout = (LinearLayout) this.headerView.findViewById(R.id.flHeaderNoBuy);
                linearLayout.setVisibility(0);
                linearLayout = (LinearLayout) this.headerView.findViewById(R.id.llHeaderHadBuy);
                linearLayout.setVisibility(8);
                textView = (TextView) this.findCachedViewById(R.id.tvLogin);
                textView.setVisibility(8);
                imageView = (ImageView) this.findCachedViewById(R.id.ivAvatar);
                imageView.setVisibility(0);
                imageView = (ImageView) this.findCachedViewById(R.id.ivCrown);
                imageView.setVisibility(4);
                ((MyRecyclerView) this.findCachedViewById(R.id.mrv)).setPadding(0, 0, 0, 0);
                return;
            // Flag 2 gives the list 50 dp of top padding, while flags 0 and 1 clear it.
            case 2:
                ((MyRecyclerView) this.findCachedViewById(R.id.mrv)).setPadding(0, ScreenUtils.dp2px(this.getContext(), 50.0F),
                        0, 0);
                linearLayout = (LinearLayout) this.headerView.findViewById(R.id.flHeaderNoBuy);
                linearLayout.setVisibility(8);
                linearLayout = (LinearLayout) this.headerView.findViewById(R.id.llHeaderHadBuy);
                linearLayout.setVisibility(0);
                ((RelativeLayout) this.findCachedViewById(R.id.flTitleBar)).setBackgroundResource(R.mipmap.navigation_bg);
                textView = (TextView) this.findCachedViewById(R.id.tvLogin);
                textView.setVisibility(8);
                imageView = (ImageView) this.findCachedViewById(R.id.ivAvatar);
                imageView.setVisibility(0);
                imageView = (ImageView) this.findCachedViewById(R.id.ivCrown);
                imageView.setVisibility(0);
                imageView = (ImageView) this.findCachedViewById(R.id.ivTxtSearch);
                imageView.setVisibility(4);
                imageView = (ImageView) this.findCachedViewById(R.id.ivSearch);
                imageView.setVisibility(0);
        }
    }

    /**
     * Turns the accumulated scroll into an alpha from 0 to 255. With maxDistance 200, 100 px gives
     * 127.5, so the bar background gets alpha 127 and the text search icon gets 128. Purchased
     * users always get the opaque bar image instead.
     */
    private final void setScrollStatus(int dy, boolean hasBuy) {
        totalDy += dy;
        float aFloat = (totalDy * 1.0F) / (float) this.maxDistance;
        aFloat *= 255;
        if (aFloat > (float) 255) {
            aFloat = 255.0F;
        }

        // At the very top the total restarts at 0, after this step's alpha has already been taken
        // from it.
        if (!((MyRecyclerView) this.findCachedViewById(R.id.mrv)).recyclerView.canScrollVertically(-1)) {
            this.totalDy = 0;
        }

        ImageView imageView;
        if (hasBuy) {
            RelativeLayout titleBar = (RelativeLayout) this.findCachedViewById(R.id.flTitleBar);
            titleBar.setVisibility(0);
            ImageView avatar = (ImageView) this.findCachedViewById(R.id.ivAvatar);
            avatar.setVisibility(0);
            imageView = (ImageView) this.findCachedViewById(R.id.ivTxtSearch);
            imageView.setVisibility(8);
            imageView = (ImageView) this.findCachedViewById(R.id.ivSearch);
            imageView.setVisibility(0);
            ((RelativeLayout) this.findCachedViewById(R.id.flTitleBar)).setBackgroundResource(R.mipmap.navigation_bg);
        } else if (aFloat < (float) 255) {
            // Below full opacity, the bar colour fades in as the text search icon fades out. At
            // 255, the bar image and the icon search replace them.
            imageView = (ImageView) this.findCachedViewById(R.id.ivTxtSearch);
            imageView.setVisibility(0);
            ((RelativeLayout) this.findCachedViewById(R.id.flTitleBar))
                    .setBackgroundColor(Color.argb((int) aFloat, 5, 19, 51));
            imageView = (ImageView) this.findCachedViewById(R.id.ivTxtSearch);
            imageView.setImageAlpha(255 - (int) aFloat);
            imageView = (ImageView) this.findCachedViewById(R.id.ivSearch);
            imageView.setVisibility(4);
        } else {
            imageView = (ImageView) this.findCachedViewById(R.id.ivTxtSearch);
            imageView.setVisibility(8);
            imageView = (ImageView) this.findCachedViewById(R.id.ivSearch);
            imageView.setVisibility(0);
            ((RelativeLayout) this.findCachedViewById(R.id.flTitleBar)).setBackgroundResource(R.mipmap.navigation_bg);
        }

    }

    /**
     * The null checks are needed because findCachedViewById returns null when the fragment has no
     * view.
     */
    public final void setRedDotVisible(boolean isVisible) {
        ImageView redDot;
        if (isVisible) {
            redDot = (ImageView) this.findCachedViewById(R.id.ivRedDot);
            if (redDot != null) {
                redDot.setVisibility(0);
            }
        } else {
            redDot = (ImageView) this.findCachedViewById(R.id.ivRedDot);
            if (redDot != null) {
                redDot.setVisibility(8);
            }
        }

    }

    /**
     * Passes the updated stats entry to the adapter.
     */
    public final void updateZanItem(StatsObject.ListEntity bean) {
        this.homeAdapter.updateItemStats(bean);
    }

    @Override
    public void initView(View view, Bundle savedInstance, LayoutInflater inflater) {
        // flRoot is passed only for layout params; false leaves the attaching to addHeaderView.
        this.headerView = inflater.inflate(R.layout.header_home_fragment, (FrameLayout) this.findCachedViewById(R.id.flRoot),
                false);
        // The adapter receives homeList itself, so later list changes appear after notify calls.
        this.homeAdapter = new HomeAdapter(this.homeList, getActivity(), true);
        ((MyRecyclerView) findCachedViewById(R.id.mrv)).setAdapter(this.homeAdapter);
        MyRecyclerView recyclerView = (MyRecyclerView) this.findCachedViewById(R.id.mrv);
        recyclerView.addHeaderView(this.headerView);
    }

    private final SharedPreferencesHelper getHelper() {
        return (SharedPreferencesHelper) this.helper.getValue();
    }

    private final SharedPreferencesHelper getSettingHelper() {
        return (SharedPreferencesHelper) this.settingHelper.getValue();
    }

    /**
     * Finds a view under the fragment root once and keeps it by id, returning null when there is
     * no root. A lookup that finds nothing stores null, and the next call treats that as a miss
     * and searches again.
     */
    public View findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }

        View it = this.viewCache.get(Integer.valueOf(id));
        if (it == null) {
            View root = this.getView();
            if (root == null) {
                return null;
            }
            it = root.findViewById(id);
            this.viewCache.put(Integer.valueOf(id), it);
        }

        return it;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Emptying the cache stops a later view hierarchy from being handed views of the destroyed
        // one.
        this.clearViewCache();
    }

    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    /**
     * Static accessors over latestId and oldestId.
     */
    public static final class Companion {
        public final long getOldestId() {
            return HomeFragment.oldestId;
        }

        public final void setOldestId(long value) {
            HomeFragment.oldestId = value;
        }

        public final long getLatestId() {
            return HomeFragment.latestId;
        }

        public final void setLatestId(long value) {
            HomeFragment.latestId = value;
        }

        public Companion() {
        }

        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }

    }

}
