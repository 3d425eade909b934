/*
 * Hosts the quotes screen's two tabs, a watchlist (MyAldaZaFragment) and a market view
 * (ReviewFragment), as child fragments that are hidden and shown rather than recreated. initData
 * picks the first tab from whether the default group's cached codes are empty, and it prepares the
 * VIP check task. setResume reruns that task, refreshes the login and avatar header, and shows
 * currentTab. Tab switches arrive through the RadioGroup listener, which records currentTab and
 * calls showTab. A one-time tip is dismissed by a tap and stays hidden through the "isRemind"
 * preference.
 */
package app.function;

import com.syvenex.jrwx.fragment.BaseFragment;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.syvenex.jrwx.R;
import com.syvenex.jrwx.activity.cm.V2UserCenterActivity;
import com.syvenex.jrwx.activity.cm.LoginActivity;
import com.syvenex.jrwx.activity.market.StockSearchActivity;
import com.umeng.analytics.MobclickAgent;

import app.cache.StockCache;
import app.common.ImageUtils;
import com.syvenex.jrwx.util.SharedPreferencesHelper;
import app.exception.ApiException;
import app.quota.AppConfig;
import app.util.ApiTask;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

import aldaza.MyAldaZaFragment;
import app.market.ReviewFragment;

/**
 * 行情--自选
 */
public class MyStockFragment extends BaseFragment {

    public RadioGroup tabGroup;
    public RadioButton marketTab;
    public RadioButton selfTab;
    public ImageView searchIcon;
    //指示标签（变更只提示1次）
    public View tipsView;
    public View tipsIcon;

    public TextView loginText;
    public ImageView userIcon;

    public ImageView vipIcon;

    /**
     * Fragment-manager tags: index 0 is the watchlist and index 1 the market view. Lookups by
     * these tags reuse fragments the manager already holds.
     */
    public String[] tabTags = new String[]{"my", "market"};
    public MyAldaZaFragment myFragment;
    public ReviewFragment marketFragment;
    /**
     * Set to false when the first tab chosen is the market view.
     */
    public boolean initialLoad = true; //第一次加载时，默认指向自选
    /**
     * The tab id to restore; showTab uses it on every resume, so it must always be R.id.rb0 or
     * R.id.rb1.
     */
    public int currentTab = R.id.rb0;

    /**
     * Created once in initData and run again on each resume, so the VIP badge follows the latest
     * status.
     */
    public ApiTask<Boolean> vipCheckTask;

    public SharedPreferencesHelper settings;
    /**
     * Mirrors the "isRemind" flag in the "sp_setting" preferences; once true, the tip stays hidden
     * on later launches.
     */
    public boolean remindShown;

    public MyStockFragment() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_stock;
    }

    @Override
    public void initView(@NonNull View view, Bundle savedInstanceState, @NonNull LayoutInflater inflater) {
        tabGroup = view.findViewById(R.id.rg);
        selfTab = view.findViewById(R.id.rb0);
        marketTab = view.findViewById(R.id.rb1);
        searchIcon = view.findViewById(R.id.iv_topRight_search);
        tipsView = view.findViewById(R.id.flTips);
        tipsIcon = view.findViewById(R.id.ivTips);

        loginText = view.findViewById(R.id.tvLogin);
        userIcon = view.findViewById(R.id.ivIcon);
        vipIcon = view.findViewById(R.id.ivVip);
    }

    @Override
    public void initData() {
        settings = new SharedPreferencesHelper(getContext(), "sp_setting");
        remindShown = settings.getBoolean("isRemind", false);
        if (remindShown) {
            tipsView.setVisibility(View.GONE);
        }

        // An empty or missing watchlist for the default group opens on the market tab; otherwise
        // the watchlist tab is opened first.
        List<String> codes = StockCache.getCachedCodes(AppConfig.defaultGroupId);
        if (codes == null || codes.size() <= 0) {
            marketTab.setChecked(true);
            currentTab = R.id.rb1;
        } else {
            currentTab = R.id.rb0;
            selfTab.setChecked(true);
        }
        if (currentTab == R.id.rb1) {
            initialLoad = false;
        }

        vipCheckTask = new ApiTask<Boolean>() {

            @Nullable
            @Override
            public Boolean doInBackground() throws ApiException {
                return StockCache.isVip();
            }

            @Override
            public void onResult(@Nullable Boolean result) {
                // A null result, for example from a failed check, is treated like a non-VIP user
                // and hides the badge.
                if (result != null && result) {
                    vipIcon.setVisibility(View.VISIBLE);
                } else {
                    vipIcon.setVisibility(View.GONE);
                }
            }
        };
    }

    @Override
    public void initListener() {
        loginText.setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), LoginActivity.class);
            startActivity(intent);
        });
        userIcon.setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), V2UserCenterActivity.class);
            startActivity(intent);
        });
        searchIcon.setOnClickListener(view -> {
            MobclickAgent.onEvent(getContext(), "quote_my", "search");
            Intent intent = new Intent(getActivity(), StockSearchActivity.class);
            startActivity(intent);
        });
        tipsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the tip and persists the flag, so the tip appears only until the user
                // first taps it.
                tipsView.setVisibility(View.GONE);
                if (settings != null) {
                    settings.putBoolean("isRemind", true);
                    remindShown = true;
                }
            }
        });

        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            // Starts at 0, which no generated view id equals, so the first change always goes
            // through. Later repeats of the same id are ignored.
            public int lastCheckedId;

            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                if (lastCheckedId != checkedId) {
                    lastCheckedId = checkedId;
                } else {
                    return;
                }
                // The selected tab's label is drawn at 18 and the other at 14.
                if (checkedId == R.id.rb1) {
                    selfTab.setTextSize(14);
                    marketTab.setTextSize(18);
                } else {
                    selfTab.setTextSize(18);
                    marketTab.setTextSize(14);
                }
                currentTab = checkedId;
                showTab(currentTab);
            }
        });
    }

    @Override
    public void setPause() {
        super.setPause();
        // Pauses both children, including a hidden one; either may still be null if it was never
        // shown.
        if (myFragment != null) {
            myFragment.setPause();
        }
        if (marketFragment != null) {
            marketFragment.setPause();
        }
    }

    @Override
    public void setResume() {
        super.setResume();
        // Runs before the token check; when the user is logged out, the lines below hide the
        // badge.
        if (vipCheckTask != null) {
            vipCheckTask.run();
        }

        // An empty token means the user is logged out: show the login prompt and hide the avatar
        // and badge. Otherwise the avatar is loaded from AppConfig.avatarUrl.
        if (TextUtils.isEmpty(AppConfig.token)) {
            loginText.setVisibility(View.VISIBLE);
            userIcon.setVisibility(View.GONE);
            vipIcon.setVisibility(View.GONE);
        } else {
            loginText.setVisibility(View.GONE);
            userIcon.setVisibility(View.VISIBLE);
            ImageUtils.loadImageStyled(AppConfig.avatarUrl, userIcon, true);
        }
        // Tab
        showTab(currentTab);
    }

    // 重置自选标签文字并清空自选列表
    public void judgeLazyInit() {
        selfTab.setText("自选");
        if (myFragment != null) {
            myFragment.clearData();
        }
    }

    /**
     * Hides and pauses the other tab's fragment, then shows the requested one in one transaction.
     * Ids other than rb0 and rb1 do nothing, and no transaction is committed.
     */
    private void showTab(int tabIndex) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();

        if (tabIndex == R.id.rb0) {
            if (marketFragment != null) {
                transaction.hide(marketFragment);
                marketFragment.setPause();
            }

            // Looking the fragment up by tag lets one the manager already holds be reused instead
            // of adding a second copy to fl_content.
            myFragment = (MyAldaZaFragment) getChildFragmentManager().findFragmentByTag(tabTags[0]);
            if (myFragment == null) {
                myFragment = new MyAldaZaFragment();
                // A new fragment gets no explicit setResume here; only an existing one is resumed
                // after being shown again.
                transaction.add(R.id.fl_content, myFragment, tabTags[0]).show(myFragment).commit();
            } else {  //已经创建
                transaction.show(myFragment).commit();
                myFragment.setResume();
            }
            //umeng event
            MobclickAgent.onEvent(getContext(), "quote_my");
        } else if (tabIndex == R.id.rb1) {
            if (myFragment != null) {
                transaction.hide(myFragment);
                myFragment.setPause();
            }
            marketFragment = (ReviewFragment) getChildFragmentManager().findFragmentByTag(tabTags[1]);
            if (marketFragment == null) {
                marketFragment = new ReviewFragment();
                transaction.add(R.id.fl_content, marketFragment, tabTags[1]).show(marketFragment).commit();
            } else {
                transaction.show(marketFragment).commit();
                marketFragment.setResume();
            }
            //umeng event
            MobclickAgent.onEvent(getContext(), "quote_center");
        }
    }

    /**
     * Holds a text and a position; the no-argument constructor leaves the position at 0.
     */
    public static class TipItem {
        public String text;
        public int position;

        public TipItem() {
        }

        public TipItem(int position) {
            this.position = position;
        }
    }
}
