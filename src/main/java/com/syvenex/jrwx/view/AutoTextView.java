/*
 * Switches between text views with a 3D roll: the outgoing text turns away around the horizontal
 * axis while the incoming one turns in, with opposite shift and angle directions in forward and
 * reverse mode. The switcher is its own factory, building centred two-line ellipsized TextViews.
 * Four FlipAnimation objects are created once and swapped in by setForwardAnimations and
 * setReverseAnimations. Each animation reads the switcher's size as its pivot when initialized,
 * and applies a Camera rotation plus a vertical shift on every frame.
 */
package com.syvenex.jrwx.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Camera;
import android.graphics.Color;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.syvenex.jrwx.R;

public class AutoTextView extends TextSwitcher implements ViewSwitcher.ViewFactory {
	public AutoTextView(Context context) {
		this(context, null);
	}
	
	public FlipAnimation flipInForward, flipOutForward, flipInReverse, flipOutReverse;
    public float textSize;
    public Context context;
	
	public AutoTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.auto3d);
		// Text size in pixels from the first auto3d attribute, or 36 px when it is absent.
		textSize = typedArray.getDimension(0, 36);
        typedArray.recycle();
        // The context and text size must be set before initAnimations, because setFactory asks the
        // factory for the switcher's views right away.
        this.context = context;
		initAnimations();
	}
	
	/**
	 * 创建显示动画
	 */
	private FlipAnimation createFlip(float start, float end, boolean turnIn, boolean forward) {
		// Each flip lasts 800 ms, accelerates, and does not keep its end state.
		FlipAnimation rotation = new FlipAnimation(this,start, end,turnIn, forward);
		rotation.setDuration(800);
		rotation.setFillAfter(false);
		rotation.setInterpolator(new AccelerateInterpolator());
		return rotation;
	}
	
	private void initAnimations() {
		setFactory(this);
		// Forward: the incoming text goes from -90 to 0 degrees while the outgoing text goes from
		// 0 to 90; the reverse pair mirrors these angles.
		flipInForward = createFlip(-90, 0, true, true);
		flipOutForward = createFlip(0, 90, false, true);
		flipInReverse = createFlip(90, 0, true, false);
		flipOutReverse = createFlip(0, -90, false, false);
		setInAnimation(flipInForward);
		setOutAnimation(flipOutForward);
	}

	/**
	 * 顺序播放动画
	 */
	public void setForwardAnimations() {
		// Comparing references avoids reassigning an animation that is already in place.
		if (getInAnimation() != flipInForward) 
			setInAnimation(flipInForward);
		if (getOutAnimation() != flipOutForward) 
			setOutAnimation(flipOutForward);
	}

	/**
	 * 逆序播放动画
	 */
	public void setReverseAnimations() {
		if (getInAnimation() != flipInReverse) 
			setInAnimation(flipInReverse);
		if (getOutAnimation() != flipOutReverse) 
			setOutAnimation(flipOutReverse);
	}

	@Override
	public View makeView() {
		TextView myText = new TextView(context);
		myText.setGravity(Gravity.CENTER);
		myText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        myText.setMaxLines(2);
		myText.setTextColor(Color.parseColor("#666666"));
        myText.setEllipsize(TextUtils.TruncateAt.END);
		return myText;
	}

   public static class FlipAnimation extends Animation{
	   public final float fromDegrees;
	   public final float toDegrees;
	   public final boolean forward;
	   public final boolean entering;
	   public float pivotY;
	   public float pivotX;
       public Camera camera;
       public View view;
       
       public FlipAnimation(View v,float start, float end,boolean turnIn,boolean forward) {
    	   this.fromDegrees = start;
           this.toDegrees = end;
           this.entering = turnIn;
           this.forward = forward;
           this.view = v;
        }
       
       /**
        * View初始化动画
        */
       @Override
       public void initialize(int width, int height, int parentWidth,int parentHeight) {
    	   super.initialize(width, height, parentWidth, parentHeight);
    	   camera = new Camera();
           // The pivot is the centre of the view passed in, which is the switcher, not the child
           // being animated.
           pivotY = (float)(view.getHeight()/2);
           pivotX = (float)(view.getWidth() / 2);
       }

       /**
        * View动画变化
        */
       @Override
       public void applyTransformation(float interpolatedTime, Transformation t) {
    	   final float degrees = fromDegrees + ((toDegrees - fromDegrees) * interpolatedTime);
           final float centerX = pivotX;
           final float centerY = pivotY;
           final Camera camera = this.camera;
           final Matrix matrix = t.getMatrix();
           // Holds the direction sign, 1 for forward and -1 for reverse, not a view.
           final int view = forward?1:-1;

           camera.save();
           if (entering) {
               // Incoming text starts shifted by the sign times -pivotY and slides to 0, while
               // outgoing text slides from 0 to the sign times pivotY; e.g. forward at time 0.5
               // with pivotY 20, the incoming text sits at -10 and the outgoing at +10.
               camera.translate(0, view*pivotY*(interpolatedTime-1.0f), 0);
           } else {
               camera.translate(0, view*pivotY*interpolatedTime, 0);
           }
           camera.rotateX(degrees);
           camera.getMatrix(matrix);
           camera.restore();

           // Moving the origin to the pivot before the camera transform and back after it makes
           // the rotation happen about the view's centre.
           matrix.preTranslate(-centerX, -centerY);
           matrix.postTranslate(centerX, centerY);
       }
   }
}
