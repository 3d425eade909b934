/*
 * Hosts two child views inflated from view_two_percent and splits space between them by layout
 * weight. After any percent change, the two weights total 100. Construction inflates the children
 * and may apply background drawables from attributes. Public setters then change colors,
 * backgrounds or the split.
 */
package com.syvenex.jrwx.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.syvenex.jrwx.R;


/**
 * 基于线性布局实现可设置布局比例的两段式视图
 */

public class TwoPartPercentView extends LinearLayout {
    
    public View leftView;
    public View rightView;
    public final static int LEFT = 0;
    public final static int RIGHT = 1;
    
    public TwoPartPercentView(Context context) {
        super(context);
        init(context,null);
    }
    
    public TwoPartPercentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }
    
    public TwoPartPercentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context,attrs);
    }
    
    private void init(Context context,AttributeSet attrs){
        // Passing this with attachToRoot true adds the inflated content to this layout and returns
        // this, so the lookups below search this view's own children.
        View root = LayoutInflater.from(context).inflate(R.layout.view_two_percent,this,true);
        leftView = root.findViewById(R.id.view1);
        rightView = root.findViewById(R.id.view2);
        if(attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TwoPartPercentView);
            // Indexes 0 and 1 are positions in the TwoPartPercentView styleable array. A missing
            // attribute yields null, and the layout's own background is kept.
            Drawable drawable1 = typedArray.getDrawable(0);
            if(drawable1!=null){
                leftView.setBackground(drawable1);
            }
            Drawable drawable2 = typedArray.getDrawable(1);
            if(drawable2!=null){
                rightView.setBackground(drawable2);
            }
            typedArray.recycle();
        }
    }

    /**
     * 设置两个视图占用比例
     * @param whichView 修改的视图
     * @param percent 新的比例，例如setPercent(LEFT,60)代表左边视图占整体60/100
     */
    private void setPercent(int whichView,int percent){
        // These casts require both children's layout params to be LinearLayout.LayoutParams.
        LinearLayout.LayoutParams param1 = (LinearLayout.LayoutParams) leftView.getLayoutParams();
        LinearLayout.LayoutParams param2 = (LinearLayout.LayoutParams) rightView.getLayoutParams();
        // Any whichView other than LEFT is treated as RIGHT. The chosen view gets percent and the
        // other view gets 100 minus percent. For example, setPercentLeft(60) gives left weight 60
        // and right weight 40. percent is used as given.
        if(whichView == LEFT) {
            param1.weight = percent;
            leftView.setLayoutParams(param1);
            param2.weight = 100 - percent;
            rightView.setLayoutParams(param2);
        }else{
            param2.weight = percent;
            rightView.setLayoutParams(param2);
            param1.weight = 100 - percent;
            leftView.setLayoutParams(param1);
        }
    }

    public void setColorLeft(int color){
        leftView.setBackgroundColor(color);
    }
    public void setColorRight(int color){
        rightView.setBackgroundColor(color);
    }
    /**
     * 设置左边视图占用比例
     * @param percent 例:setPercentLeft(40);左边视图占整个视图的40/100
     */
    public void setPercentLeft(int percent) {
        setPercent(LEFT, percent);
    }
    
    /**
     * 设置右边视图占用比例
     * @param percent 右边视图占整个视图的比例（以100为总数）
     */
    public void setPercentRight(int percent) {
        setPercent(RIGHT, percent);
    }
    public void setBackgroundResources(int left,int right){
        leftView.setBackgroundResource(left);
        rightView.setBackgroundResource(right);
    }
}
