package app.live;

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

import app.util.ApiTask;

import app.api.ApiClient;
import app.cache.StockCache;
import app.common.ImageUtils;
import com.syvenex.jrwx.util.SharedPreferencesHelper;
import app.exception.ApiException;
import app.function.AllFunctionFragment;
import app.function.BaseLazyFragment;
import app.function.FunctionUserFragment;
import app.home.HomeFoundFragment;
import app.list.FragmentListPagerAdapter;
import app.quota.AppConfig;
import app.ui.ScalingTabView;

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

public class HomeFragment extends BaseLazyFragment {

    public AppBarLayout appBar;
    public LinearLayout topMenu;
    public MagicIndicator indicator;
    public MagicIndicator smallIndicator;

    public ViewPager viewPager;

    public String[] tabTitles;
    public String[] tabTitlesNotLogin = new String[]{"发现", "博客", "功能"};
    public String[] tabTitlesLogin = new String[]{"发现", "博客", "功能", "我的权限"};
    public List<BaseLazyFragment> fragments;
    public HomeFoundFragment discoverFragment;
    public BlogFragment blogFragment;
    public AllFunctionFragment functionFragment;

    public FragmentListPagerAdapter pagerAdapter;
    public CommonNavigator indicatorNavigator;
    public CommonNavigatorAdapter tabAdapter;

    public RelativeLayout avatarLayout;
    public ImageView avatar;
    public ImageView vipIcon; // 用户VIP图标
    public TextView msgCount;
    public TextView loginButton;
    public SharedPreferencesHelper spUtil;
    public CommonNavigator smallNavigator;
    public ApiTask vipTask;
    public ApiTask messageTask;
    public boolean isVipUser; // 是否是vip用户

    @Override
    public int getLayoutId() {
        return R.layout.v2_fragment_home;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), LoginActivity.class));
            }
        });
        avatarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), V2UserCenterActivity.class));
            }
        });

        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
                if (offset < -80) {
                    smallIndicator.setVisibility(View.VISIBLE);
                    indicator.setVisibility(View.GONE);
                    topMenu.setGravity(Gravity.CENTER_VERTICAL);
                } else {
                    smallIndicator.setVisibility(View.GONE);
                    indicator.setVisibility(View.VISIBLE);
                    topMenu.setGravity(Gravity.BOTTOM);
                }

                applyAvatarScale(offset);
            }
        });
    }

    /**
     * Handle avatar scale transition
     */
    private void applyAvatarScale(int verticalOffset) {
        float finalProgress = -0.25f * Math.abs((float) (verticalOffset / 115.0)) + 1f;
        avatarLayout.setScaleX(finalProgress);
        avatarLayout.setScaleY(finalProgress);
    }

    @Override
    public void loadData() {
        super.loadData();

        vipTask = new ApiTask<Boolean>(getLazyKey()) {
            @Nullable
            @Override
            public Boolean doInBackground() throws ApiException {
                isVipUser = StockCache.isVip();
                return isVipUser;
            }

            @Override
            public void onResult(@Nullable Boolean isVip) {
                if (isVip != null && isVip) {
                    vipIcon.setVisibility(View.VISIBLE);
                } else {
                    vipIcon.setVisibility(View.GONE);
                }
            }
        };

        if (!TextUtils.isEmpty(AppConfig.token)) {
            vipTask.run();
        }


        messageTask = new ApiTask<Integer>(getLazyKey(), false) {
            @Nullable
            @Override
            public Integer doInBackground() throws ApiException {
                int count = 0;
                long messageId = spUtil.getLong("messageFirstId");
                MessagMoreObject result =
                        ApiClient.courseApi.getNewMessageCount(AppConfig.token, messageId);
                if (result != null && result.data > 0) {
                    count = result.data;
                }
                return count;
            }

            @Override
            public void onResult(@Nullable Integer result) {
                msgCount.setText(result + "");
                if (result != null && result > 0) {
                    msgCount.setVisibility(View.VISIBLE);
                    if (result > 99) {
                        msgCount.setText("...");
                    }
                } else {
                    msgCount.setVisibility(View.GONE);
                }
            }
        };

    }


    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventHome event) {
        switch (event.getAction()) {
            case 3:
                if (TextUtils.isEmpty(AppConfig.token)) {
                    tabTitles = tabTitlesNotLogin;
                    avatarLayout.setVisibility(View.GONE);
                    vipIcon.setVisibility(View.GONE);
                    loginButton.setVisibility(View.VISIBLE);
                    if (fragments.size() == 4) fragments.remove(3);

                    pagerAdapter.notifyDataSetChanged();
                    indicatorNavigator.getAdapter().notifyDataSetChanged();
                    smallNavigator.getAdapter().notifyDataSetChanged();
                } else {
                    tabTitles = tabTitlesLogin;
                    fragments.add(new FunctionUserFragment());
                    avatarLayout.setVisibility(View.VISIBLE);
                    ImageUtils.loadImageStyled(AppConfig.avatarUrl, avatar, true);
                    loginButton.setVisibility(View.GONE);

                    pagerAdapter.notifyDataSetChanged();
                    indicatorNavigator.getAdapter().notifyDataSetChanged();
                    smallNavigator.getAdapter().notifyDataSetChanged();

                    // 进行登录成功后的VIP标识设置
                    vipTask.run();
                }
                break;
            case 2:
            case 17:
                if (TextUtils.isEmpty(AppConfig.token)) {
                    tabTitles = tabTitlesNotLogin;
                    avatarLayout.setVisibility(View.GONE);
                    vipIcon.setVisibility(View.GONE);
                    loginButton.setVisibility(View.VISIBLE);
                    if (fragments.size() == 4) fragments.remove(3);
                    pagerAdapter.notifyDataSetChanged();
                    indicatorNavigator.getAdapter().notifyDataSetChanged();
                    smallNavigator.getAdapter().notifyDataSetChanged();
                }
                break;
            case 18:
                viewPager.setCurrentItem(1);
                break;
        }
    }

    @Override
    public void setPause() {
        super.setPause();
        if (discoverFragment != null) {
            discoverFragment.onPause();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setResume() {
        super.setResume();
        if (TextUtils.isEmpty(AppConfig.token)) {
            avatarLayout.setVisibility(View.GONE);
            loginButton.setVisibility(View.VISIBLE);
        } else {
            avatarLayout.setVisibility(View.VISIBLE);
            ImageUtils.loadImageStyled(AppConfig.avatarUrl, avatar, true);
            loginButton.setVisibility(View.GONE);
            messageTask.run();
        }

        if (discoverFragment != null) {
            discoverFragment.onResume();
        }
    }

    public void judgeLazyInit() {

    }

    @Override
    public void initView(@NonNull View view, @Nullable Bundle savedInstanceState,
                         @NonNull LayoutInflater inflater) {
        EventBus.getDefault().register(this);
        spUtil = new SharedPreferencesHelper(getActivity(), "sp_user");
        appBar = view.findViewById(R.id.abl_home_top);
        topMenu = view.findViewById(R.id.ll_top_menu);
        indicator = view.findViewById(R.id.mi_home_magic_indicator);
        smallIndicator = view.findViewById(R.id.mi_home_magic_indicator_small);
        viewPager = view.findViewById(R.id.vp_home);
        avatarLayout = view.findViewById(R.id.rl_home_avatar);
        avatar = view.findViewById(R.id.iv_home_avatar);
        vipIcon = view.findViewById(R.id.iv_user_vip);
        msgCount = view.findViewById(R.id.tv_home_msg_num);
        loginButton = view.findViewById(R.id.tv_home_login);

        fragments = new ArrayList<>();
        tabTitles = tabTitlesNotLogin;
        pagerAdapter = new FragmentListPagerAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);

        indicatorNavigator = new CommonNavigator(getActivity());
        tabAdapter = new HomeTabAdapter();
        indicatorNavigator.setAdapter(tabAdapter);
        indicator.setNavigator(indicatorNavigator);

        smallNavigator = new CommonNavigator(getActivity());
        smallNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabTitles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                ColorTransitionPagerTitleView simplePagerTitleView =
                        new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setPadding(0, 0,
                        UIUtil.dip2px(context, 10.0), 0);
                simplePagerTitleView.setTextSize(15);
                simplePagerTitleView.setText(tabTitles[position]);
                simplePagerTitleView.getPaint().setFakeBoldText(true);
                simplePagerTitleView.setNormalColor(Color.parseColor("#999999"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#181818"));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(position);
                    }
                });

                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                return null;
            }
        });
        smallIndicator.setNavigator(smallNavigator);

        ViewPagerHelper.bind(indicator, viewPager);
        ViewPagerHelper.bind(smallIndicator, viewPager);

        setupTabs();
    }

    /**
     * 设置顶部tabs内容
     */
    private void setupTabs() {
        if (discoverFragment == null) discoverFragment = new HomeFoundFragment();
        fragments.add(discoverFragment);
        if (blogFragment == null) blogFragment = BlogFragment.newInstance(null);
        fragments.add(blogFragment);
        if (functionFragment == null) functionFragment = new AllFunctionFragment();
        fragments.add(functionFragment);

        if (TextUtils.isEmpty(AppConfig.token)) {
            tabTitles = tabTitlesNotLogin;
            avatarLayout.setVisibility(View.GONE);
            loginButton.setVisibility(View.VISIBLE);
        } else {
            tabTitles = tabTitlesLogin;
            fragments.add(new FunctionUserFragment());
            avatarLayout.setVisibility(View.VISIBLE);
            ImageUtils.loadImageStyled(AppConfig.avatarUrl, avatar, true);
            loginButton.setVisibility(View.GONE);
        }

        pagerAdapter.notifyDataSetChanged();
        viewPager.setOffscreenPageLimit(tabTitles.length - 1);
        indicatorNavigator.getAdapter().notifyDataSetChanged();
        smallNavigator.getAdapter().notifyDataSetChanged();
    }


    public void onPostLoad() {

    }

    public class HomeTabAdapter extends CommonNavigatorAdapter {
        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @Override
        public IPagerTitleView getTitleView(Context context, final int position) {
            ScalingTabView scalingTabView = new ScalingTabView(context);
            scalingTabView.setTextSize(20);
            scalingTabView.setText(tabTitles[position]);
            scalingTabView.getPaint().setFakeBoldText(true);
            scalingTabView.setNormalColor(Color.parseColor("#999999"));
            scalingTabView.setSelectedColor(Color.parseColor("#181818"));
            scalingTabView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            return scalingTabView;
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
            return null;
        }
    }
}
