// Stands in for MagicIndicator (not served): a scrolling row of titles with an indicator under them; the
// selected title follows the pager.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.ArrayList;
import java.util.List;

public class CommonNavigator extends FrameLayout implements IPagerNavigator {

    private CommonNavigatorAdapter adapter;
    private HorizontalScrollView scrollView;
    private LinearLayout titleContainer;
    private FrameLayout indicatorContainer;
    private IPagerIndicator indicator;
    private final List<IPagerTitleView> titles = new ArrayList<>();
    private final List<PositionData> positions = new ArrayList<>();
    /**
     * How selected each title was last told it is, from 0 to 1.
     */
    private float[] selectedness = new float[0];
    private int currentIndex;
    private int scrollPosition;
    private float scrollOffset;
    private float lastScroll;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            init();
        }
    };

    public CommonNavigator(Context context) {
        super(context);
    }

    public CommonNavigatorAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        if (this.adapter == adapter) {
            return;
        }
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        // The row is built when the navigator is shown; one already shown is built again now.
        if (getParent() != null) {
            init();
        }
    }

    /**
     * Builds the row again from the adapter, keeping the selected index where it still exists.
     */
    private void init() {
        removeAllViews();
        titles.clear();
        positions.clear();
        indicator = null;
        scrollView = new HorizontalScrollView(getContext());
        scrollView.setHorizontalScrollBarEnabled(false);
        scrollView.setFillViewport(true);
        FrameLayout content = new FrameLayout(getContext());
        indicatorContainer = new FrameLayout(getContext());
        titleContainer = new LinearLayout(getContext());
        titleContainer.setOrientation(LinearLayout.HORIZONTAL);
        titleContainer.setGravity(Gravity.CENTER_VERTICAL);
        content.addView(indicatorContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        content.addView(titleContainer, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        scrollView.addView(content, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(scrollView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        int count = adapter == null ? 0 : adapter.getCount();
        currentIndex = Math.max(0, Math.min(currentIndex, count - 1));
        scrollPosition = currentIndex;
        scrollOffset = 0;
        lastScroll = currentIndex;
        selectedness = new float[count];
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = adapter.getTitleView(getContext(), i);
            titles.add(title);
            if (title instanceof View) {
                // Each title gets a width that wraps its own content here, unlike MagicIndicator's
                // CommonNavigator, whose adjust mode can instead share the navigator's width among
                // the titles by weight.
                titleContainer.addView((View) title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            if (title == null) {
                continue;
            }
            if (i == currentIndex) {
                title.onSelected(i, count);
                title.onEnter(i, count, 1f, true);
                selectedness[i] = 1f;
            } else {
                title.onDeselected(i, count);
                title.onLeave(i, count, 1f, true);
            }
        }
        if (adapter != null) {
            indicator = adapter.getIndicator(getContext());
            if (indicator instanceof View) {
                indicatorContainer.addView((View) indicator, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            if (indicator != null) {
                indicator.onPageSelected(currentIndex);
                indicator.onPageScrolled(currentIndex, 0f, 0);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (titleContainer == null) {
            return;
        }
        positions.clear();
        for (int i = 0; i < titleContainer.getChildCount(); i++) {
            View child = titleContainer.getChildAt(i);
            PositionData data = new PositionData();
            // Only the outer bounds of each title are recorded in this stub, unlike
            // MagicIndicator, which also fills in the bounds of a title's content when the title
            // can measure it.
            data.left = child.getLeft();
            data.top = child.getTop();
            data.right = child.getRight();
            data.bottom = child.getBottom();
            positions.add(data);
        }
        if (indicator != null) {
            indicator.onPositionDataProvide(positions);
        }
        scrollToTitle();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        scrollPosition = position;
        scrollOffset = positionOffset;
        float scroll = position + positionOffset;
        boolean leftToRight = scroll >= lastScroll;
        lastScroll = scroll;
        for (int i = 0; i < titles.size(); i++) {
            float target = 0f;
            if (i == position) {
                target = 1f - positionOffset;
            } else if (i == position + 1) {
                target = positionOffset;
            }
            tell(i, target, leftToRight);
        }
        if (indicator != null) {
            indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
        scrollToTitle();
    }

    @Override
    public void onPageSelected(int position) {
        int previous = currentIndex;
        currentIndex = position;
        int count = titles.size();
        if (previous != position && previous < count && titles.get(previous) != null) {
            titles.get(previous).onDeselected(previous, count);
        }
        if (position < count && titles.get(position) != null) {
            titles.get(position).onSelected(position, count);
        }
        if (indicator != null) {
            indicator.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Once the pager rests, only the selected title stays marked.
        if (state == 0) {
            for (int i = 0; i < titles.size(); i++) {
                tell(i, i == currentIndex ? 1f : 0f, currentIndex >= lastScroll);
            }
            scrollPosition = currentIndex;
            scrollOffset = 0;
            lastScroll = currentIndex;
            if (indicator != null) {
                indicator.onPageScrolled(currentIndex, 0f, 0);
            }
            scrollToTitle();
        }
        if (indicator != null) {
            indicator.onPageScrollStateChanged(state);
        }
    }

    /**
     * Tells a title how selected it now is, when that changed.
     */
    private void tell(int index, float target, boolean leftToRight) {
        IPagerTitleView title = titles.get(index);
        if (title == null || target == selectedness[index]) {
            return;
        }
        if (target > selectedness[index]) {
            title.onEnter(index, titles.size(), target, leftToRight);
        } else {
            title.onLeave(index, titles.size(), 1f - target, leftToRight);
        }
        selectedness[index] = target;
    }

    /**
     * Scrolls the row so that the title being selected stands in the middle, where the row is wider
     * than the navigator.
     */
    private void scrollToTitle() {
        if (scrollView == null || positions.isEmpty()) {
            return;
        }
        int from = Math.min(scrollPosition, positions.size() - 1);
        int to = Math.min(scrollPosition + 1, positions.size() - 1);
        float center = positions.get(from).centerX() + (positions.get(to).centerX() - positions.get(from).centerX()) * scrollOffset;
        // The row jumps at once so the title is centred, unlike MagicIndicator's CommonNavigator,
        // which can be set to scroll smoothly and to place the title at a pivot other than the
        // middle.
        scrollView.scrollTo((int) (center - getWidth() / 2f), 0);
    }

    @Override
    public void onAttachToMagicIndicator() {
        init();
    }

    @Override
    public void onDetachFromMagicIndicator() {
    }
}
