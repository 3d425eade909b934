/*
 * Builds five child pages, puts them in a FragmentListPagerAdapter, and binds that pager to a
 * MagicIndicator whose titles come from titles. Pages and titles are matched by position.
 * getCurrentPage looks up the pager's current index in fragments, so it returns null until
 * initView has run. onTabShow and onTabHide pass the tab's visibility to that one page only.
 */
package app.market;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.syvenex.jrwx.R;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

import java.util.ArrayList;
import java.util.List;

import app.function.BaseLazyFragment;
import app.list.FragmentListPagerAdapter;

/**
 * The market tab (the home's cb2): a pager of the market pages under a row of titles, the
 * Shanghai/Shenzhen overview first, then the lists of index futures, STAR, ETF and Beijing stocks.
 * Only the page in front is resumed; when the home hides or shows the tab, that page stops or
 * starts its timed refresh.
 */
public class ReviewFragment extends BaseLazyFragment {

    public MagicIndicator indicator;
    public CommonNavigator navigator;
    public ViewPager viewPager;
    public FragmentListPagerAdapter pagerAdapter;
    public List<BaseLazyFragment> fragments = new ArrayList<>();
    /**
     * Must keep the same order as the pages added in initView. getCount uses this length, so a new
     * page also needs a title here.
     */
    public String[] titles = {"沪深", "股指期货", "科创板", "ETF", "北交所"};

    @Override
    public int getLayoutId() {
        return R.layout.v2_fragment_review;
    }

    @Override
    public void initView(@NonNull View view, @Nullable Bundle savedInstanceState,
                         @NonNull LayoutInflater inflater) {
        indicator = view.findViewById(R.id.mi_review);
        viewPager = view.findViewById(R.id.vp_review);
        // initView can run again when the view is rebuilt; clearing first stops a second set of
        // five pages from being appended.
        fragments.clear();
        fragments.add(new MarketHuShenFragment());
        fragments.add(MarketQihuoFragment.Companion.newInstance(MarketQihuoFragment.TYPE_CHANGE));
        fragments.add(MarketQihuoFragment.Companion.newInstance(MarketQihuoFragment.TYPE_KC));
        fragments.add(MarketQihuoFragment.Companion.newInstance(MarketQihuoFragment.TYPE_ETF));
        fragments.add(MarketQihuoFragment.Companion.newInstance(MarketQihuoFragment.TYPE_BJ));
        pagerAdapter = new FragmentListPagerAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // With five pages the limit is 4, so the pager keeps every page alive instead of
        // destroying pages that move off screen.
        viewPager.setOffscreenPageLimit(fragments.size() - 1);
        navigator = new CommonNavigator(getActivity());
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                CommonPagerTitleView titleView = new CommonPagerTitleView(context);
                titleView.setContentView(R.layout.v2_market_bd_tab_item);
                // setPadding takes pixels, so the space between titles changes with screen
                // density.
                titleView.setPadding(30, 0, 30, 0);
                TextView tvTitle = titleView.findViewById(R.id.tv_tab_item_title);
                tvTitle.setText(titles[index]);
                tvTitle.setTextSize(16);
                // Each title gets its own listener, which holds that title's tip view and text
                // view, so selecting one tab changes only its own row.
                titleView.setOnPagerTitleChangeListener(
                        new PagerTitleChangeListener(titleView.findViewById(R.id.tv_tab_item_tip), tvTitle));
                titleView.setOnClickListener(v -> viewPager.setCurrentItem(index));
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // No sliding indicator is drawn; the selected tab is shown only by its tip view
                // and text style.
                return null;
            }
        });
        indicator.setNavigator(navigator);
        ViewPagerHelper.bind(indicator, viewPager);
        // Marks the first title as selected at start, matching the pager's first page, before any
        // page change has fired.
        indicator.onPageSelected(0);
    }

    /**
     * The page in front, or null before the pager has one.
     */
    public BaseLazyFragment getCurrentPage() {
        if (viewPager == null || fragments.isEmpty()) {
            return null;
        }
        // Works as an index into fragments because the adapter was built on this same list.
        return fragments.get(viewPager.getCurrentItem());
    }

    @Override
    public void onTabShow() {
        super.onTabShow();
        BaseLazyFragment page = getCurrentPage();
        // A page whose view is not created yet is skipped, so nothing is resumed before it exists.
        if (page != null && page.viewCreated) {
            page.setResume();
        }
    }

    @Override
    public void onTabHide() {
        super.onTabHide();
        BaseLazyFragment page = getCurrentPage();
        if (page != null && page.viewCreated) {
            page.setPause();
        }
    }
}
