/*
 * Runs the live tab's pages and tab dots. keys, titles and fragments are parallel lists: index i
 * in each belongs to pager page i. They start with the feed page in initView, and teacherTask
 * appends one room per teacher in loadData. setResume starts badgeRunnable, which reruns badgeTask
 * every refreshInterval until setPause removes it. badgeTask compares feed message ids with
 * latestTimes and sets badgeFlags. clearBadge resets a flag, and every change notifies both
 * navigators so that TitleAdapter redraws the titles and dots from the shared lists and maps.
 */
package app.live;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.syvenex.jrwx.R;
import com.syvenex.jrwx.model.HomeObj;
import com.syvenex.jrwx.model.HomeRefreshObj;
import com.syvenex.jrwx.model.TeacherList;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.api.ApiClient;
import app.exception.ApiException;
import app.function.BaseLazyFragment;
import app.list.FragmentListPagerAdapter;
import app.quota.AppConfig;
import app.ui.TabItemView;
import app.ui.livejuhe.LiveJuheListFragment;
import app.util.ApiTask;

/**
 * The live tab: a pager with the aggregated live feed first (key 0) and then one text room per
 * live teacher (key: the teacher id). Both title rows show a dot on a tab while its badge flag is
 * set. The pages record the newest message id they have shown in latestTimes; while this tab is
 * shown, the feed is checked every refreshInterval, and a tab that is not in front gets its dot
 * when the feed holds a newer message for its key.
 */
public class LiveMainFragment extends BaseLazyFragment {

    /**
     * Two title rows follow the same pager, each through its own navigator. Every change to titles
     * or badges has to notify both.
     */
    public MagicIndicator indicator;
    public MagicIndicator smallIndicator;
    public CommonNavigator navigator;
    public CommonNavigator smallNavigator;
    public ViewPager viewPager;
    public FragmentListPagerAdapter pagerAdapter;
    /**
     * This same list is handed to pagerAdapter, so adding to it and then calling
     * notifyDataSetChanged adds a page.
     */
    public List<BaseLazyFragment> fragments = new ArrayList<>();
    /**
     * The key of each page: 0 for the feed, else the teacher id.
     */
    public List<Long> keys = new ArrayList<>();
    /**
     * Kept in step with keys and fragments; TitleAdapter reads the title at a page's index.
     */
    public List<String> titles = new ArrayList<>();
    /**
     * The room id of each teacher's room, written by its text room.
     */
    public Map<Long, Long> previousTimes = new HashMap<>();
    /**
     * The newest message id each page has shown, by key.
     */
    public Map<Long, Long> latestTimes = new HashMap<>();
    /**
     * The message token of each teacher's room, written by its text room.
     */
    public Map<Long, String> teacherTitles = new HashMap<>();
    /**
     * true shows the dot on that key's tab. A missing key or false shows none.
     */
    public Map<Long, Boolean> badgeFlags = new HashMap<>();
    /**
     * The feed version the aggregated page got last.
     */
    public String placeholder = "";
    /**
     * The delay given to sHelper.postDelayed between two badge checks.
     */
    public long refreshInterval = 30000;
    public ApiTask<List<TeacherList.ListBean>> teacherTask;
    public ApiTask<HomeRefreshObj> badgeTask;
    /**
     * Runs the check and then schedules itself again, so checks repeat until setPause removes it.
     */
    public Runnable badgeRunnable = new Runnable() {
        @Override
        public void run() {
            badgeTask.run();
            sHelper.postDelayed(this, refreshInterval);
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.v2_fragment_live_main;
    }

    @Override
    public void initView(@NonNull View view, @Nullable Bundle savedInstanceState,
                         @NonNull LayoutInflater inflater) {
        indicator = view.findViewById(R.id.mi_live_main);
        smallIndicator = view.findViewById(R.id.mi_live_main_small);
        viewPager = view.findViewById(R.id.vp_live_main);
        pagerAdapter = new FragmentListPagerAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        navigator = new CommonNavigator(getActivity());
        // The argument is the title text size, 18 in the large row and 15 in the small one.
        navigator.setAdapter(new TitleAdapter(18));
        indicator.setNavigator(navigator);
        smallNavigator = new CommonNavigator(getActivity());
        smallNavigator.setAdapter(new TitleAdapter(15));
        smallIndicator.setNavigator(smallNavigator);
        // Binding both rows keeps each one's selection in step with the pager.
        ViewPagerHelper.bind(indicator, viewPager);
        ViewPagerHelper.bind(smallIndicator, viewPager);

        // The feed page takes index 0 and key 0. badgeTask checks every feed message against key
        // 0.
        keys.add(0L);
        titles.add("直播");
        fragments.add(new LiveJuheListFragment());
        pagerAdapter.notifyDataSetChanged();
        navigator.getAdapter().notifyDataSetChanged();
        smallNavigator.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void initData() {
        // One text room per live teacher, after the feed page.
        teacherTask = new ApiTask<List<TeacherList.ListBean>>(getLazyKey()) {
            @Nullable
            @Override
            public List<TeacherList.ListBean> doInBackground() throws ApiException {
                return ApiClient.courseApi.getTeacherList(3);
            }

            @Override
            public void onResult(@Nullable List<TeacherList.ListBean> teachers) {
                if (teachers == null) {
                    return;
                }
                for (TeacherList.ListBean teacher : teachers) {
                    // Teachers without info are skipped. So are ids already in keys, which keeps a
                    // rerun from duplicating rooms; an id of 0 is also skipped because it matches
                    // the feed key.
                    if (teacher.info != null && !keys.contains(teacher.info.id)) {
                        keys.add(teacher.info.id);
                        titles.add(teacher.info.title);
                        fragments.add(TextRoomFragment.newInstance(teacher.info.id));
                    }
                }
                pagerAdapter.notifyDataSetChanged();
                // A limit of size - 1 keeps every page alive once created; with only the feed
                // page, 1 - 1 = 0 is raised to 1.
                viewPager.setOffscreenPageLimit(Math.max(1, fragments.size() - 1));
                navigator.getAdapter().notifyDataSetChanged();
                smallNavigator.getAdapter().notifyDataSetChanged();
            }
        };
        // Marks every page, other than the one in front, whose key has a feed message newer than
        // the one it recorded.
        badgeTask = new ApiTask<HomeRefreshObj>(getLazyKey(), false) {
            @Nullable
            @Override
            public HomeRefreshObj doInBackground() throws ApiException {
                return ApiClient.courseApi.getFeedNews(0L, AppConfig.token, false, "", 30, 3);
            }

            @Override
            public void onResult(@Nullable HomeRefreshObj data) {
                if (data == null || data.getList() == null) {
                    return;
                }
                // The pager index also indexes keys, which gives the key of the page in front.
                long front = keys.get(viewPager.getCurrentItem());
                for (HomeObj item : data.getList()) {
                    // Only items of type 0 can set a dot.
                    if (item.getType() != 0) {
                        continue;
                    }
                    // Each message is checked twice: once for the feed tab (key 0) and once for
                    // its teacher's room.
                    for (long key : new long[]{0L, item.getTeacherId()}) {
                        Long seen = latestTimes.get(key);
                        // No dot for the page in front, for a teacher without a room, or for a
                        // page that has not yet recorded an id. Example: latestTimes {0:100,
                        // 7:90}, front key 0, message id 95 from teacher 7. Key 0 is skipped
                        // because it is in front, and key 7 gets a dot since 95 > 90.
                        if (key != front && keys.contains(key) && seen != null && item.getId() > seen) {
                            badgeFlags.put(key, true);
                        }
                    }
                }
                // Rebuilds both title rows so their dots match badgeFlags.
                navigator.getAdapter().notifyDataSetChanged();
                smallNavigator.getAdapter().notifyDataSetChanged();
            }
        };
    }

    @Override
    public void loadData() {
        super.loadData();
        teacherTask.run();
    }

    @Override
    public void setResume() {
        super.setResume();
        // Removing first keeps repeated resumes from stacking two loops. The first check comes one
        // interval after resuming, not at once.
        sHelper.removeCallbacks(badgeRunnable);
        sHelper.postDelayed(badgeRunnable, refreshInterval);
    }

    @Override
    public void setPause() {
        super.setPause();
        // Stops the loop while the tab is not shown, including any check already scheduled.
        sHelper.removeCallbacks(badgeRunnable);
    }

    /**
     * Takes the dot off the page with this key.
     */
    public void clearBadge(long key) {
        badgeFlags.put(key, false);
        navigator.getAdapter().notifyDataSetChanged();
        smallNavigator.getAdapter().notifyDataSetChanged();
    }

    /**
     * Builds each title view from titles, keys and badgeFlags at call time, so a
     * notifyDataSetChanged picks up their current state.
     */
    public class TitleAdapter extends CommonNavigatorAdapter {
        public int textSize;

        public TitleAdapter(int textSize) {
            this.textSize = textSize;
        }

        @Override
        public int getCount() {
            return titles.size();
        }

        @Override
        public IPagerTitleView getTitleView(Context context, final int index) {
            TabItemView itemView = new TabItemView(context);
            itemView.getTvTitle().setText(titles.get(index));
            itemView.getTvTitle().setTextSize(textSize);
            final TabItemView titleView = itemView;
            itemView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                @Override
                public void onSelected(int position, int totalCount) {
                    // The selected tab's title is drawn dark and the others grey.
                    titleView.getTvTitle().setTextColor(Color.parseColor("#181818"));
                }

                @Override
                public void onDeselected(int position, int totalCount) {
                    titleView.getTvTitle().setTextColor(Color.parseColor("#999999"));
                }

                @Override
                public void onLeave(int position, int totalCount, float leavePercent, boolean leftToRight) {
                }

                @Override
                public void onEnter(int position, int totalCount, float enterPercent, boolean leftToRight) {
                }
            });
            // The flag is looked up by the page's key, not its index.
            Boolean badge = badgeFlags.get(keys.get(index));
            itemView.getIvTip().setVisibility(badge != null && badge ? View.VISIBLE : View.GONE);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(index);
                }
            });
            return itemView;
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
            // No indicator is drawn under the titles; only the colours mark the selected tab.
            return null;
        }
    }
}
