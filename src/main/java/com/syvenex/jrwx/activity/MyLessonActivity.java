/*
 * Shows two tabs in a radio group above a pager that holds two fragments. initView labels the
 * radio buttons from titles. initData fills dataList with the lesson fragment and then the
 * function fragment, and hands that same list to a MyAdapter on the pager. initEvent wires the
 * back arrow, the tab switch and a page listener. Radio button rb0 maps to page 0 and any other
 * checked id maps to page 1, so titles, dataList and that mapping must keep the same order.
 */
package com.syvenex.jrwx.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.syvenex.jrwx.activity.base.BaseActivity;

import com.syvenex.jrwx.R;
import com.syvenex.jrwx.view.MyViewPager;

import app.function.FunctionUserFragment;
import app.function.LessonUserFragment;

import java.util.ArrayList;
import java.util.HashMap;


public final class MyLessonActivity extends BaseActivity {
   public HashMap _$_findViewCache;
   /**
    * Index 0 labels rb0 and index 1 labels rb1, matching positions 0 and 1 in dataList.
    */
   public final String[] titles = new String[]{"我的权限", "功能权限"};
   /**
    * Filled in initData and passed to the adapter, which keeps this same reference, so the
    * adapter's page count follows this list.
    */
   public final ArrayList<Fragment> dataList = new ArrayList();

   @Override
   public void onResume() {
      super.onResume();
   }

   @Override
   public void _$_clearFindViewByIdCache() {
      // Only empties the map; the next lookup for any id goes back to findViewById.
      if (this._$_findViewCache != null) {
         this._$_findViewCache.clear();
      }

   }

   // Looks a view up once and caches it by id
   @Override
   public View _$_findCachedViewById(int viewId) {
      // The map is created on the first lookup. A view that findViewById cannot find is stored as
      // null, so the get below misses again and each later call repeats the search.
      if (this._$_findViewCache == null) {
         this._$_findViewCache = new HashMap();
      }

      View cached = (View)this._$_findViewCache.get(viewId);
      View view = cached;
      if (cached == null) {
         view = this.findViewById(viewId);
         this._$_findViewCache.put(viewId, view);
      }

      return view;
   }

   public final String[] getTitles() {
      return this.titles;
   }

   public final ArrayList<Fragment> getDataList() {
      return this.dataList;
   }

   @Override
   public void initView(Bundle savedInstanceState) {
      RadioButton button = (RadioButton)this._$_findCachedViewById(R.id.rb0);
      button.setText(this.titles[0]);
      button = (RadioButton)this._$_findCachedViewById(R.id.rb1);
      button.setText(this.titles[1]);
   }

   @Override
   public void initData() {
      LessonUserFragment lessonFragment = new LessonUserFragment();
      FunctionUserFragment functionFragment = new FunctionUserFragment();
      // Order decides the page: the lesson fragment is position 0 (tab rb0) and the function
      // fragment is position 1 (tab rb1).
      this.dataList.add(lessonFragment);
      this.dataList.add(functionFragment);
      ((MyViewPager)this._$_findCachedViewById(R.id.mvp)).setCanScroll(false);
      MyViewPager pager = (MyViewPager)this._$_findCachedViewById(R.id.mvp);
      FragmentManager fragmentManager = this.getSupportFragmentManager();
      ArrayList<Fragment> fragments = this.dataList;
      // The adapter receives dataList itself, so it relies on both fragments having been added
      // above before the pager asks for its count.
      pager.setAdapter(new MyLessonActivity.MyAdapter(fragmentManager, fragments));
   }

   @Override
   public void initEvent() {
      ((ImageView)this._$_findCachedViewById(R.id.iv_topLeft)).setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View view) {
            MyLessonActivity.this.finish();
         }
      });
      ((RadioGroup)this._$_findCachedViewById(R.id.rg)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
         @Override
         public final void onCheckedChanged(RadioGroup group, int checkedId) {
            // The selected tab gets the larger text
            if (checkedId == R.id.rb0) {
               ((RadioButton)MyLessonActivity.this._$_findCachedViewById(R.id.rb0)).setTextSize(18.0F);
               ((RadioButton)MyLessonActivity.this._$_findCachedViewById(R.id.rb1)).setTextSize(14.0F);
            } else {
               ((RadioButton)MyLessonActivity.this._$_findCachedViewById(R.id.rb0)).setTextSize(14.0F);
               ((RadioButton)MyLessonActivity.this._$_findCachedViewById(R.id.rb1)).setTextSize(18.0F);
            }

            // Any checked id other than rb0 selects page 1; with two fragments, positions 0 and 1
            // are the only valid pages.
            if (checkedId == R.id.rb0) {
               MyViewPager pager = (MyViewPager)MyLessonActivity.this._$_findCachedViewById(R.id.mvp);
               pager.setCurrentItem(0);
            } else {
               MyViewPager pager = (MyViewPager)MyLessonActivity.this._$_findCachedViewById(R.id.mvp);
               pager.setCurrentItem(1);
            }

         }
      });
      ((MyViewPager)this._$_findCachedViewById(R.id.mvp)).addOnPageChangeListener(new PageChangeListener());
   }

   @Override
   public int getLayout() {
      return R.layout.activity_my_lesson;
   }

   public static final class MyAdapter extends FragmentPagerAdapter {
      public ArrayList<Fragment> dataList;

      @Override
      public int getCount() {
         return this.dataList.size();
      }

      public final ArrayList<Fragment> getDataList() {
         return this.dataList;
      }

      public final void setDataList(ArrayList<Fragment> dataList) {
         this.dataList = dataList;
      }

      @Override
      public Fragment getItem(int position) {
         // Reads the shared list by position; a position at or past getCount() throws
         // IndexOutOfBoundsException from ArrayList.
         Object item = this.dataList.get(position);
         return (Fragment)item;
      }

      public MyAdapter(FragmentManager fm, ArrayList<Fragment> dataList) {
         super(fm);
         this.dataList = dataList;
      }
   }
}
