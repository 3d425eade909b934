/*
 * Builds a teacher profile page. initView finds the header, tab strip, pager and live-room banner
 * and sets the banner to its idle look, and initListeners handles tab colouring, page changes and
 * the banner's link to V2TextRoomActivity. loadData runs an ApiTask that reads the teacher and a
 * live-status map; when a teacher comes back, onResult fills the avatar, name and intro texts and
 * calls bindTeacher. bindTeacher applies the live status, creates the four fragments, attaches
 * them to the ViewPager and gives each tab a TextView title. AppConfig.liveStatusMap is written
 * during the fetch and read in bindTeacher, so fetching must come first.
 */
package com.syvenex.jrwx.activity.lesstion;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.api.ApiClient;
import com.syvenex.jrwx.activity.base.BaseActivity;
import app.common.ImageUtils;
import app.common.ScreenUtils;
import app.common.StockUtils;
import androidx.core.content.ContextCompat;
import androidx.annotation.Nullable;
import app.function.BaseLazyFragment;
import app.home2.TeacherProductFragment;
import android.annotation.SuppressLint;
import app.list.FragmentListPagerAdapter;
import app.exception.ApiException;
import app.quota.AppConfig;
import app.ui.CenteredImageSpan;
import app.util.ApiTask;
import app.cache.StockCache;
import app.live.BlogFragment;
import app.live.ShitingListFragment;
import app.live.TeacherDetailFragment;

import cn.carbs.android.expandabletextview.library.ExpandableTextView;

import com.google.android.material.tabs.TabLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.syvenex.jrwx.R;
import com.syvenex.jrwx.model.TeacherList;
import com.syvenex.jrwx.view.AudioWaveView;
import com.syvenex.jrwx.view.shape.RLinearLayout;

import java.util.ArrayList;
import java.util.List;

public class V2TeacherHomeActivity extends BaseActivity {
    /**
     * Filled by bindTeacher in tab order (product, detail, video list, blog); the pager shows them
     * by index, and tab i takes title i from the tabs array.
     */
    public List<BaseLazyFragment> fragments = new ArrayList<>();
    /**
     * Read from the "teacherId" intent extra in initView, 0 when absent; used as the cache key,
     * the live-status map key, the video-list fragment argument and the extra passed to the live
     * room.
     */
    public long teacherId;
    public boolean isLive = false;
    public ImageView backButton;
    public ExpandableTextView introText;
    public ExpandableTextView introContent;
    public TabLayout tabLayout;
    public ImageView avatarView;
    public TextView nameView;
    public ViewPager viewPager;
    public FragmentListPagerAdapter pagerAdapter;
    public AudioWaveView liveWaveView;
    public TextView liveStatusView;
    public RLinearLayout liveLayout;

    @Override
    public int getLayoutId() {
        return R.layout.v2_activity_teacher_home;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void loadData() {
        new ApiTask<TeacherList.ListBean>(getTaskContext(), false) {

            @Override
            @Nullable
            public TeacherList.ListBean doInBackground() throws ApiException {

                // A failure of the VIP check is only logged and cannot stop the teacher lookup,
                // whereas getLiveStatusMap and getTeacher sit outside the try, so their
                // ApiException leaves doInBackground.
                try {
                    isLive = StockCache.isVip(teacherId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Stored globally rather than returned, because bindTeacher reads it from
                // AppConfig once the teacher result arrives.
                AppConfig.liveStatusMap = ApiClient.courseApi.getLiveStatusMap(3);
                return StockCache.getTeacher(teacherId);
            }

            @Override
            public void onResult(@Nullable TeacherList.ListBean result) {
                if (result != null) {
                    // 头像
                    ImageUtils.loadImageStyled(result.info.cover, avatarView,true);

                    // 昵称
                    nameView.setText(result.info.title);
                    // 简介

                    String html = result.info.intro;
                    // The span covers exactly the last character, from length()-1 to length(), for
                    // example 9 to 10 for parsed text of length 10; the appended space gives that
                    // slot so the icon follows the intro text.
                    CenteredImageSpan img = new CenteredImageSpan(V2TeacherHomeActivity.this, R.mipmap.v2_home_found_live_default_img);
                    final SpannableStringBuilder spannable = new SpannableStringBuilder(SpannableStringBuilder.valueOf(Html.fromHtml(html + " ")));
                    spannable.setSpan(img, spannable.length() - 1, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    introText.setText(spannable);

                    // introContent receives the raw intro string with any HTML tags left as text,
                    // while introText shows the parsed HTML plus the icon.
                    introContent.setText(html);
                    bindTeacher(result);
                }

            }
        }.run();

    }

    @Override
    public void initListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        avatarView.setOnClickListener(v -> {
        });
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The cast relies on bindTeacher having given every tab a TextView custom view; a
                // tab without a custom view keeps its colour.
                TextView tabCustomView = (TextView) tab.getCustomView();
                if (tabCustomView != null) {

                    tabCustomView.setTextColor(Color.parseColor("#181818"));
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView tabCustomView = (TextView) tab.getCustomView();
                if (tabCustomView != null) {
                    tabCustomView.setTextColor(Color.parseColor("#999999"));
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        liveLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When StockUtils.isClickAllowed refuses, the tap opens nothing.
                if (!StockUtils.isClickAllowed()) {
                    return;
                }

                Intent intent = new Intent(V2TeacherHomeActivity.this, V2TextRoomActivity.class);
                intent.putExtra("teacherId", teacherId);
                startActivity(intent);
            }
        });

        // The live-room entry is only shown on the first page
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    liveLayout.setVisibility(View.VISIBLE);
                } else {
                    liveLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        introText.setExpandListener(new ExpandableTextView.OnExpandListener() {
            @Override
            public void onExpand(ExpandableTextView textView) {

            }

            @Override
            public void onShrink(ExpandableTextView textView) {

            }
        });

        introContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                introContent.onClick(v);
            }
        });
    }

    /**
     * Builds the custom tab label: 18sp centred text in the unselected grey #999999, which the
     * selection listener later turns to #181818 and back.
     */
    private TextView createTabTitle(String tab) {
        TextView tv = new TextView(this);
        tv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tv.setTextSize(18);
        tv.setText(tab);
        tv.setGravity(Gravity.CENTER);

        tv.setTextColor(Color.parseColor("#999999"));
        return tv;
    }

    @Override
    @SuppressLint("WrongViewCast")
    public void initView(@Nullable Bundle savedInstanceState) {
        ImmersionBar.with(this).transparentStatusBar().init();

        teacherId = getIntent().getLongExtra("teacherId", 0);
        backButton = (ImageView) findViewById(R.id.iv_teacher_back);
        introText = findViewById(R.id.tv_teacher_intro_value);
        introContent = findViewById(R.id.tv_teacher_intro_content);
        avatarView = findViewById(R.id.iv_teachr_home_avatar);
        nameView = findViewById(R.id.iv_teachr_home_name);
        tabLayout = findViewById(R.id.tl_teacher_function);
        viewPager = findViewById(R.id.vp_teacher_home);

        // The TabLayout's first child is taken to be the LinearLayout that holds the tab views, so
        // the dividers, with 10dp padding, appear between tabs.
        LinearLayout ll_table = (LinearLayout) tabLayout.getChildAt(0);
        ll_table.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        ll_table.setDividerDrawable(ContextCompat.getDrawable(this, R.drawable.layout_divider_vertical));
        ll_table.setDividerPadding(ScreenUtils.dp2px(this, 10)); //item内间距设置
        liveLayout = findViewById(R.id.rll_lession_live);
        // The banner starts in the same idle look that updateLiveStatus(false) sets, and keeps it
        // unless bindTeacher finds a status for this teacher.
        liveLayout.setVisibility(View.VISIBLE);
        liveWaveView = findViewById(R.id.iv_live_statues);
        liveStatusView = findViewById(R.id.tv_live_statues);
        liveLayout.getHelper().setBackgroundColorNormal(Color.parseColor("#DADADA"));
        liveStatusView.setText("免费直播室");
        liveStatusView.setTextColor(Color.parseColor("#CB5047"));
        liveWaveView.setVisibility(View.GONE);
        liveWaveView.stopAnimation();

    }

    /**
     * Switches the banner between live (red background, white text, visible animated wave) and
     * idle (grey background, red text, stopped and hidden wave).
     */
    private void updateLiveStatus(boolean isLive) {
        if (isLive) {
            liveLayout.getHelper().setBackgroundColorNormal(Color.parseColor("#CB5047"));
            liveStatusView.setTextColor(Color.parseColor("#ffffff"));
            liveStatusView.setText("当前免费直播中");
            liveWaveView.startAnimation();
            liveWaveView.setVisibility(View.VISIBLE);
        } else {
            liveLayout.getHelper().setBackgroundColorNormal(Color.parseColor("#DADADA"));
            liveStatusView.setText("免费直播室");
            liveStatusView.setTextColor(Color.parseColor("#CB5047"));
            liveWaveView.stopAnimation();
            liveWaveView.setVisibility(View.GONE);
        }


    }

    private void bindTeacher(TeacherList.ListBean teacher) {
        // If the map is missing or has no entry for this teacher, the idle look set in initView
        // stays in place.
        if (AppConfig.liveStatusMap != null && AppConfig.liveStatusMap.containsKey(teacherId)) {
            updateLiveStatus(AppConfig.liveStatusMap.get(teacherId));
        }
        // The fragment order sets the tab order; index 0, the product page, is the only page on
        // which the live-room banner stays visible.
        fragments.add(TeacherProductFragment.newInstance(teacher));
        fragments.add(TeacherDetailFragment.newInstance(teacher));
        fragments.add(ShitingListFragment.newInstance(teacherId));
        fragments.add(BlogFragment.newInstance(teacher));

        pagerAdapter = new FragmentListPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);

        String[] tabs = new String[]{getString(R.string.str_t_title_product), getString(R.string.str_t_title_class),
                getString(R.string.str_t_title_video), getString(R.string.str_t_title_blog)};
        // 添加之前必须调用newTab()创建tab
        for (int i = 0; i < tabs.length; i++) {
            tabLayout.addTab(tabLayout.newTab());
        }
        // ViewPager关联TabLayout
        tabLayout.setupWithViewPager(viewPager);
        // setupWithViewPager builds the tabs from the pager adapter, so getTabAt(i) returns those
        // tabs; each gets a TextView titled tabs[i], and tab 0 is darkened here to match its
        // selected state at start.
        for (int i = 0; i < tabs.length; i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                if (tab == null) continue;
                TextView tabView = createTabTitle(tabs[i]);
                tabView.setText(tabs[i]);
                tab.setCustomView(tabView);
                if (i == 0) {
                    tabView.setTextColor(Color.parseColor("#181818"));
                }
            }
        }
        tabLayout.getChildAt(0).setSelected(true);

    }
}
