/*
 * Draws a bar split into three slanted colored bands whose widths are proportional to leftValue,
 * middleValue and rightValue. setValues stores the values, lifts small ones to a floor and calls
 * invalidate, and onDraw then works out the band edges from the measured size. A single Paint,
 * made anti-aliased in each constructor, serves all three bands, and its color is switched before
 * each drawPath.
 */
package com.melrilio.mytest.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ZhangDieView extends View {
   @NotNull
   public Paint paint;
   public int leftValue = 1;
   public int middleValue = 1;
   public int rightValue = 1;
   /**
    * Pixel gap between neighbouring bands. Each band's bottom edge also sits two spaces left of
    * its top edge, which gives the slant.
    */
   public int space = 10;
   public HashMap cache;

   @NotNull
   public Integer[] colors = {Color.parseColor("#c82a1d"), Color.GRAY, Color.parseColor("#3c874b")};

   // Draws three slanted bands whose widths follow the three values, separated by a gap of space
   @Override
   public void onDraw(@Nullable Canvas canvas) {
      super.onDraw(canvas);
      float totalWidth = (float)(this.getMeasuredWidth());
      float totalHeight = (float)this.getMeasuredHeight();
      // Example: width 300, values 1, 1, 1 and space 10 give left = 100 and mid = 100. The right
      // band just fills whatever width remains.
      float total = leftValue + middleValue + rightValue;
      float left = leftValue * totalWidth / total;
      float mid = middleValue * totalWidth / total;

      Path path = new Path();
      path.moveTo(0, 0);
      path.lineTo(0, totalHeight);
      // The first band's right edge runs from x = left at the top to left - 2*space at the bottom,
      // which is 100 down to 80 in the example.
      path.lineTo(left-space-space, totalHeight);
      path.lineTo(left, 0);

      paint.setColor(colors[0]);
      if (canvas != null) {
         canvas.drawPath(path, paint);
      }


      path.reset();
      // Each later band starts one space after the previous one. In the example the middle band
      // spans 110 to 210 at the top and 90 to 190 at the bottom, and the right band starts at 220
      // at the top and 200 at the bottom.
      path.moveTo(left+space, 0);
      path.lineTo(left-space-space +space, totalHeight);
      path.lineTo(left-space-space +(mid+space), totalHeight);
      path.lineTo(left +(mid+space), 0);
      paint.setColor(colors[1]);
      if (canvas != null) {
         canvas.drawPath(path, paint);
      }

      path.reset();
      path.moveTo(left +(mid +space) +space, 0);
      path.lineTo(left-space-space +(mid +space) +space, totalHeight);
      path.lineTo(totalWidth, totalHeight);
      path.lineTo(totalWidth, 0);
      paint.setColor(colors[2]);
      if (canvas != null) {
         canvas.drawPath(path, paint);
      }
   }

   public final void setValues(int left, int mid, int right){
      leftValue = left;
      middleValue = mid;
      rightValue = right;

      // every part gets at least a thirtieth of the largest one
      int minValue = Math.max(Math.max(leftValue, middleValue), rightValue) /30;
      leftValue = Math.max(minValue, leftValue);
      middleValue = Math.max(minValue, middleValue);
      rightValue = Math.max(minValue, rightValue);

      this.invalidate();
   }

   @NotNull
   public final Integer[] getColors() {
      return this.colors;
   }

   public final void setColors(@NotNull Integer[] colors) {
      this.colors = colors;
   }

   public final int getLeftValue() {
      return this.leftValue;
   }

   public final void setLeftValue(int leftValue) {
      this.leftValue = leftValue;
   }

   public final int getMiddleValue() {
      return this.middleValue;
   }

   public final void setMiddleValue(int middleValue) {
      this.middleValue = middleValue;
   }

   @NotNull
   public final Paint getPaint() {
      return this.paint;
   }

   public final void setPaint( @NotNull Paint paint) {
      this.paint= paint;
   }

   public final int getRightValue() {
      return this.rightValue;
   }

   public final void setRightValue(int rightValue) {
      this.rightValue = rightValue;
   }

   public final int getSpace() {
      return this.space;
   }

   public final void setSpace(int space) {
      this.space = space;
   }

   public ZhangDieView(@Nullable Context context) {
      super(context);
      this.paint = new Paint();
      this.paint.setAntiAlias(true);
   }

   public ZhangDieView(@Nullable Context context, @Nullable AttributeSet attrs) {
      super(context, attrs);
      this.paint = new Paint();
      this.paint.setAntiAlias(true);
   }

   public ZhangDieView(@Nullable Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      this.paint = new Paint();
      this.paint.setAntiAlias(true);
   }

   /**
    * Caches findViewById results by id in a map that is created on first use. A null result is
    * stored too, but get returns null for it, so that lookup is repeated on every call.
    */
   public View findViewCached(int id) {
      if (this.cache == null) {
         this.cache = new HashMap();
      }

      View view;
      view = (View)this.cache.get(id);
      if (view == null) {
         view = this.findViewById(id);
         this.cache.put(id, view);
      }

      return view;
   }

   public void clearCache() {
      HashMap cache = this.cache;
      if (cache != null) {
         cache.clear();
      }

   }
}
