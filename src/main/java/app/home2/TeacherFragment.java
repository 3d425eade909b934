package app.home2;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.syvenex.jrwx.R;
import com.syvenex.jrwx.activity.cm.LoginActivity;
import com.syvenex.jrwx.activity.cm.V2UserCenterActivity;
import com.syvenex.jrwx.model.EventHome;
import com.syvenex.jrwx.model.MessagMoreObject;

import app.api.ApiClient;
import app.cache.StockCache;
import app.common.ImageUtils;
import com.syvenex.jrwx.util.SharedPreferencesHelper;
import app.exception.ApiException;
import app.function.BaseLazyFragment;
import app.list.FragmentListPagerAdapter;
import app.quota.AppConfig;
import app.ui.ScalingTabView;
import app.util.ApiTask;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TeacherFragment extends BaseLazyFragment {

    public RelativeLayout avatarLayout;
    public ImageView avatarView;
    public ImageView vipIconView;
    public TextView loginText;
    public AppBarLayout appBarLayout;
    public MagicIndicator magicIndicator;
    public MagicIndicator magicIndicatorSmall;

    //编辑顶部栏 start
    public LinearLayout topMenuLayout;
    public CommonNavigator topNavigator;
    public CommonNavigator smallNavigator;
    public ViewPager homeViewPager;
    public TextView msgNumText;
    //end
    public SharedPreferencesHelper userPrefs;

    public AllLessonFragment tabFragment;

    public ApiTask vipLoader;
    public boolean isVip;
    public ApiTask msgCountLoader;

    public FragmentListPagerAdapter pagerAdapter;

    public List<BaseLazyFragment> fragments;

    public CommonNavigatorAdapter titleAdapter;

    /**
     * Each title pairs by index with a page in fragments, and both navigators take their tab count
     * from this array.
     */
    public String[] tabTitles = new String[]{
            "课程",
    };
    public String[] currentTitles;

    @Override
    public int getLayoutId() {
        return R.layout.v2_fragment_home;
    }

    @Override
    public void initView(@NonNull View view, @Nullable final Bundle savedInstanceState, @NonNull LayoutInflater inflater) {

        // Paired with unregister in onDestroy, so events stop reaching this fragment once it is
        // destroyed.
        EventBus.getDefault().register(this);
        userPrefs = new SharedPreferencesHelper(getActivity(), "sp_user");

        appBarLayout = view.findViewById(R.id.abl_home_top);
        magicIndicator = view.findViewById(R.id.mi_home_magic_indicator);
        magicIndicatorSmall = view.findViewById(R.id.mi_home_magic_indicator_small);
        topMenuLayout = view.findViewById(R.id.ll_top_menu);
        homeViewPager = view.findViewById(R.id.vp_home);
        avatarLayout = view.findViewById(R.id.rl_home_avatar);
        avatarView = view.findViewById(R.id.iv_home_avatar);
        vipIconView = view.findViewById(R.id.iv_user_vip);
        msgNumText = view.findViewById(R.id.tv_home_msg_num);
        loginText = view.findViewById(R.id.tv_home_login);

        fragments = new ArrayList<BaseLazyFragment>();

        currentTitles = tabTitles;

        pagerAdapter = new FragmentListPagerAdapter(getChildFragmentManager(), fragments);
        homeViewPager.setAdapter(pagerAdapter);
        topNavigator = new CommonNavigator(getActivity());
        titleAdapter = new HomeTitleAdapter();
        topNavigator.setAdapter(titleAdapter);
        magicIndicator.setNavigator(topNavigator);
        smallNavigator = new CommonNavigator(getActivity());
        smallNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return currentTitles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int a) {
                ColorTransitionPagerTitleView titleView = new ColorTransitionPagerTitleView(context);
                titleView.setPadding(0, 0, UIUtil.dip2px(context, 10), 0);
                titleView.setTextSize(15);
                titleView.setText(currentTitles[a]);
                titleView.getPaint().setFakeBoldText(true);
                titleView.setNormalColor(Color.parseColor("#999999"));
                titleView.setSelectedColor(Color.parseColor("#181818"));
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        homeViewPager.setCurrentItem(a);
                    }
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // No indicator is drawn under the small titles; only the title colours mark the
                // selected tab.
                return null;
            }
        });
        magicIndicatorSmall.setNavigator(smallNavigator);

        // Both indicators follow the same ViewPager, so the large and small title rows always mark
        // the same page.
        ViewPagerHelper.bind(magicIndicator, homeViewPager);
        ViewPagerHelper.bind(magicIndicatorSmall, homeViewPager);

        //刷新界面
        setupTabs();

    }


    private void setupTabs() {
        // currentTitles must be set before the navigators are notified, since both adapters read
        // its length and entries.
        currentTitles = tabTitles;
        // The tab fragment is created once and reused, so refresh() always reaches the instance
        // the pager shows.
        if (tabFragment == null) {
            tabFragment = new AllLessonFragment();
        }
        fragments.clear();
        fragments.add(tabFragment);

        // Logged-out users see the login text in place of the avatar; the same check is repeated
        // in onVisible and onEvent.
        if (TextUtils.isEmpty(AppConfig.token)) {
            avatarLayout.setVisibility(View.GONE);
            loginText.setVisibility(View.VISIBLE);
        } else {
            avatarLayout.setVisibility(View.VISIBLE);
            ImageUtils.loadImageStyled(AppConfig.avatarUrl, avatarView, true);
            loginText.setVisibility(View.GONE);
        }

        // The pager and both navigators are notified only after the fragment list and titles are
        // rebuilt.
        pagerAdapter.notifyDataSetChanged();
        // Keeps every tab page alive beside the current one. With a single title this is 0, which
        // ViewPager raises to its minimum of 1.
        homeViewPager.setOffscreenPageLimit(currentTitles.length - 1);
        topNavigator.getAdapter().notifyDataSetChanged();
        smallNavigator.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void initListener() {
        loginText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), LoginActivity.class));
            }
        });
        avatarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), V2UserCenterActivity.class));
            }
        });
        // The offset is 0 when the bar is fully expanded and grows more negative as it collapses,
        // so the check below swaps indicators once the bar has moved more than 80 pixels.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // Past this offset the small indicator replaces the large one
                if (i < -80) {
                    magicIndicatorSmall.setVisibility(View.VISIBLE);
                    magicIndicator.setVisibility(View.GONE);
                    topMenuLayout.setGravity(Gravity.CENTER_VERTICAL);
                } else {
                    magicIndicatorSmall.setVisibility(View.GONE);
                    magicIndicator.setVisibility(View.VISIBLE);
                    topMenuLayout.setGravity(Gravity.BOTTOM);
                }
                scaleAvatar(i);
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void onLazyLoad() {
        super.onLazyLoad();

        // Runs only with a token: once here, and again whenever action 3 arrives while a token is
        // set.
        vipLoader = new ApiTask<Boolean>(getLazyKey()) {
            @Override
            @Nullable
            public Boolean doInBackground() throws ApiException {
                isVip = StockCache.isVip();

                return isVip;
            }

            @Override
            public void onResult(@Nullable Boolean result) {
                // A null result counts as not VIP and hides the icon.
                if (result != null && result) {
                    vipIconView.setVisibility(View.VISIBLE);
                } else {
                    vipIconView.setVisibility(View.GONE);
                }
            }
        };
        if (!TextUtils.isEmpty(AppConfig.token))
            vipLoader.run();

        // Built here but run only from onVisible, and only while a token is set, so the badge
        // count is fetched again each time the page becomes visible.
        msgCountLoader = new ApiTask<Integer>(getLazyKey(), false) {
            @Override
            @Nullable
            public Integer doInBackground() throws ApiException {
                int count = 0;
                long firstId = userPrefs.getLong("messageFirstId");
                MessagMoreObject object = ApiClient.courseApi.getMessageMore(AppConfig.token, firstId);
                // A missing response and a count of zero or less both leave the badge at 0.
                if (object != null && object.data > 0) {
                    count = object.data;
                }

                return count;
            }

            @Override
            public void onResult(@Nullable Integer result) {
                // A null result prints as "null" here, but the view is then hidden; counts above
                // 99 are replaced by "...".
                msgNumText.setText("" + result);
                if (result != null && result > 0) {
                    msgNumText.setVisibility(View.VISIBLE);
                    if (result > 99) {
                        msgNumText.setText("...");
                    }
                } else {
                    msgNumText.setVisibility(View.GONE);
                }
            }
        };
    }

    @Override
    public void onVisible() {
        super.onVisible();
        if (TextUtils.isEmpty(AppConfig.token)) {
            avatarLayout.setVisibility(View.GONE);
            loginText.setVisibility(View.VISIBLE);
        } else {
            avatarLayout.setVisibility(View.VISIBLE);
            ImageUtils.loadImageStyled(AppConfig.avatarUrl, avatarView, true);
            loginText.setVisibility(View.GONE);
            msgCountLoader.run();
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventHome home) {
        // Actions 2 and 17 only switch to the logged-out look and never show the avatar. Action 3
        // handles both states and also reloads VIP status.
        switch (home.getAction()) {
            case 2:
            case 17:
                if (TextUtils.isEmpty(AppConfig.token)) {
                    avatarLayout.setVisibility(View.GONE);
                    vipIconView.setVisibility(View.GONE);
                    loginText.setVisibility(View.VISIBLE);
                }
                break;
            case 18:
                homeViewPager.setCurrentItem(1);
                break;
            case 3:
                if (TextUtils.isEmpty(AppConfig.token)) {
                    avatarLayout.setVisibility(View.GONE);
                    vipIconView.setVisibility(View.GONE);
                    loginText.setVisibility(View.VISIBLE);
                } else {
                    avatarLayout.setVisibility(View.VISIBLE);
                    ImageUtils.loadImageStyled(AppConfig.avatarUrl, avatarView, true);
                    loginText.setVisibility(View.GONE);
                    if (vipLoader != null) {
                        vipLoader.run();
                    }
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onInvisible() {
        super.onInvisible();
    }

    public void refreshChildFragment() {
        AllLessonFragment fragment = tabFragment;
        if (fragment != null) {
            fragment.refresh();
        }
    }

    public void onReload() {}

    public void onUnselected() {}

    // Shrinks the avatar by up to a quarter as the app bar collapses
    private void scaleAvatar(int i) {
        // i is the app bar offset, 0 when expanded and negative while collapsing. Scale is 1 -
        // 0.25 * |i| / 115, so i = -46 gives 0.9 and i = -115 gives 0.75; nothing clamps it, so
        // larger offsets shrink the avatar further.
        double totalRange = 115;
        float scale = 1 - 0.25F * Math.abs((float) (i / totalRange));
        avatarLayout.setScaleX(scale);
        avatarLayout.setScaleY(scale);
    }

    /**
     * Large title row, shown while the app bar is expanded; clicking a title selects the page with
     * the same index.
     */
    public class HomeTitleAdapter extends CommonNavigatorAdapter {

        @Override
        public int getCount() {
            return currentTitles.length;
        }

        @Override
        public IPagerTitleView getTitleView(Context context, final int a) {
            ScalingTabView titleView = new ScalingTabView(context);
            titleView.setTextSize(20);
            titleView.setText(currentTitles[a]);
            titleView.getPaint().setFakeBoldText(true);
            titleView.setNormalColor(Color.parseColor("#999999"));
            titleView.setSelectedColor(Color.parseColor("#181818"));
            titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    homeViewPager.setCurrentItem(a);
                }
            });
            return titleView;
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
            // As in the small row, the selected tab is marked by colour alone.
            return null;
        }
    }
}
