// Stands in for the arc menu library (not served): a round button that spreads its items on a quarter
// circle above and to the left of it, each with a tip beside it, and calls an item's listener when tapped.
package com.bvapp.arcmenulibrary;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bvapp.arcmenulibrary.widget.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

public class ArcMenu extends FrameLayout {

    private final FloatingActionButton mainButton;
    private final List<View> items = new ArrayList<>();
    private final List<TextView> tips = new ArrayList<>();
    private int childSize;
    private int toolTipBackColor = Color.WHITE;
    private float toolTipCorner;
    private float toolTipPadding;
    private int toolTipTextColor = Color.BLACK;
    private int expandDuration = 300;
    private int collapseDuration = 300;
    private boolean expanded;

    public ArcMenu(Context context) {
        this(context, null);
    }

    public ArcMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArcMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mainButton = new FloatingActionButton(context);
        mainButton.setIcon(android.R.drawable.ic_input_add);
        mainButton.setOnClickListener(v -> {
            if (expanded) {
                collapse();
            } else {
                expand();
            }
        });
        addView(mainButton, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.END));
    }

    public void setToolTipBackColor(int color) {
        toolTipBackColor = color;
        styleTips();
    }

    /**
     * Corner radius of the tips, in dp.
     */
    public void setToolTipCorner(float corner) {
        toolTipCorner = corner;
        styleTips();
    }

    /**
     * Inner space of the tips, in dp.
     */
    public void setToolTipPadding(float padding) {
        toolTipPadding = padding;
        styleTips();
    }

    public void setToolTipTextColor(int color) {
        toolTipTextColor = color;
        styleTips();
    }

    /**
     * The times, in milliseconds, that spreading and gathering the items take. The other four values
     * pick the library's kinds of animation; here the items always move along the arc and fade.
     */
    public void setAnim(int expandDuration, int collapseDuration, int expandKind, int collapseKind,
                        int expandTipKind, int collapseTipKind) {
        this.expandDuration = expandDuration;
        this.collapseDuration = collapseDuration;
    }

    /**
     * The items' size in pixels, which sets how wide the arc is.
     */
    public void setChildSize(int size) {
        childSize = size;
        requestLayout();
    }

    /**
     * Adds an item with its tip; tapping it gathers the menu and calls the listener.
     */
    public void addItem(View item, String tip, OnClickListener listener) {
        TextView tipView = new TextView(getContext());
        tipView.setText(tip);
        tipView.setVisibility(INVISIBLE);
        item.setVisibility(INVISIBLE);
        item.setOnClickListener(v -> {
            collapse();
            if (listener != null) {
                listener.onClick(v);
            }
        });
        addView(tipView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(item, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        items.add(item);
        tips.add(tipView);
        mainButton.bringToFront();
        styleTips();
    }

    private void styleTips() {
        float density = getResources().getDisplayMetrics().density;
        int padding = Math.round(toolTipPadding * density);
        for (TextView tip : tips) {
            GradientDrawable background = new GradientDrawable();
            background.setColor(toolTipBackColor);
            background.setCornerRadius(toolTipCorner * density);
            tip.setBackground(background);
            tip.setTextColor(toolTipTextColor);
            tip.setPadding(padding, padding, padding, padding);
        }
    }

    /**
     * Items and tips stand on the main button's centre; spreading moves them out along the arc.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int centerX = (mainButton.getLeft() + mainButton.getRight()) / 2;
        int centerY = (mainButton.getTop() + mainButton.getBottom()) / 2;
        for (int i = 0; i < items.size(); i++) {
            View item = items.get(i);
            int halfWidth = item.getMeasuredWidth() / 2;
            int halfHeight = item.getMeasuredHeight() / 2;
            item.layout(centerX - halfWidth, centerY - halfHeight, centerX + halfWidth, centerY + halfHeight);
            TextView tip = tips.get(i);
            int tipRight = centerX - halfWidth - Math.round(4 * getResources().getDisplayMetrics().density);
            int tipTop = centerY - tip.getMeasuredHeight() / 2;
            tip.layout(tipRight - tip.getMeasuredWidth(), tipTop, tipRight, tipTop + tip.getMeasuredHeight());
            if (expanded) {
                float[] offset = offset(i);
                item.setTranslationX(offset[0]);
                item.setTranslationY(offset[1]);
                tip.setTranslationX(offset[0]);
                tip.setTranslationY(offset[1]);
            }
        }
    }

    /**
     * Where item i stands when spread: from straight above the main button (the first) to straight left
     * of it (the last), with at least 1.2 item sizes between neighbours.
     */
    private float[] offset(int index) {
        int count = items.size();
        int size = childSize > 0 ? childSize : items.get(index).getMeasuredHeight();
        float radius = Math.max(mainButton.getMeasuredWidth() * 1.5f,
                count > 1 ? 1.2f * size * (count - 1) / (float) (Math.PI / 2) : 0f);
        double angle = Math.toRadians(count > 1 ? 90 + 90.0 * index / (count - 1) : 135);
        return new float[]{(float) (radius * Math.cos(angle)), (float) (-radius * Math.sin(angle))};
    }

    private void expand() {
        expanded = true;
        for (int i = 0; i < items.size(); i++) {
            float[] offset = offset(i);
            for (View view : new View[]{items.get(i), tips.get(i)}) {
                view.setVisibility(VISIBLE);
                view.setAlpha(0f);
                view.animate().translationX(offset[0]).translationY(offset[1]).alpha(1f)
                        .setDuration(expandDuration);
            }
        }
        mainButton.animate().rotation(45f).setDuration(expandDuration);
    }

    private void collapse() {
        expanded = false;
        for (int i = 0; i < items.size(); i++) {
            for (View view : new View[]{items.get(i), tips.get(i)}) {
                view.animate().translationX(0f).translationY(0f).alpha(0f)
                        .setDuration(collapseDuration).withEndAction(() -> {
                            // A gathering cut short by spreading again leaves the item shown.
                            if (!expanded) {
                                view.setVisibility(INVISIBLE);
                            }
                        });
            }
        }
        mainButton.animate().rotation(0f).setDuration(collapseDuration);
    }
}
