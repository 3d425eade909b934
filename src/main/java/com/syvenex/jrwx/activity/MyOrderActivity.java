/*
 * Shows two order tabs above a pager. initView labels rb0 and rb1, initData builds a fresh
 * two-fragment list and gives it to a MyAdapter on the pager, and initEvent wires the back arrow
 * and maps the checked radio button to a page. The fragment list is local to initData, so
 * afterwards only the adapter holds it.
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

import app.function.LessonOrderFragment;
import app.function.LessonOrderFragment2;

import java.util.ArrayList;
import java.util.HashMap;


public final class MyOrderActivity extends BaseActivity {
   public HashMap _$_findViewCache;

   @Override
   public void _$_clearFindViewByIdCache() {
      if (this._$_findViewCache != null) {
         this._$_findViewCache.clear();
      }

   }

   // Looks a view up once and caches it by id
   @Override
   public View _$_findCachedViewById(int viewId) {
      // The map is created on first use; a view that findViewById returns as null is cached as
      // null, so it is searched for again on the next call.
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

   @Override
   public void initView(Bundle savedInstanceState) {
      RadioButton button = (RadioButton)this._$_findCachedViewById(R.id.rb0);
      // rb0 labels page 0, which holds LessonOrderFragment2, and rb1 labels page 1, which holds
      // LessonOrderFragment.
      button.setText("订单");
      button = (RadioButton)this._$_findCachedViewById(R.id.rb1);
      button.setText("功能订单");
   }

   @Override
   public void initData() {
      ArrayList<Fragment> fragments = new ArrayList();
      // Position 0 (tab rb0) gets LessonOrderFragment2 and position 1 (tab rb1) gets
      // LessonOrderFragment; the radio handler depends on this order.
      fragments.add(new LessonOrderFragment2());
      fragments.add(new LessonOrderFragment());
      ((MyViewPager)this._$_findCachedViewById(R.id.mvp)).setCanScroll(false);
      MyViewPager pager = (MyViewPager)this._$_findCachedViewById(R.id.mvp);
      FragmentManager fragmentManager = this.getSupportFragmentManager();
      pager.setAdapter(new MyOrderActivity.MyAdapter(fragmentManager, fragments));
   }

   @Override
   public void initEvent() {
      ((ImageView)this._$_findCachedViewById(R.id.iv_topLeft)).setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View view) {
            MyOrderActivity.this.finish();
         }
      });
      ((RadioGroup)this._$_findCachedViewById(R.id.rg)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
         @Override
         public final void onCheckedChanged(RadioGroup group, int checkedId) {
            // Any checked id other than rb0 goes to page 1; positions 0 and 1 are the only pages
            // the adapter has.
            if (checkedId == R.id.rb0) {
               MyViewPager pager = (MyViewPager)MyOrderActivity.this._$_findCachedViewById(R.id.mvp);
               pager.setCurrentItem(0);
            } else {
               MyViewPager pager = (MyViewPager)MyOrderActivity.this._$_findCachedViewById(R.id.mvp);
               pager.setCurrentItem(1);
            }

         }
      });
   }

   @Override
   public int getLayout() {
      return R.layout.activity_my_order;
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

      /**
       * Replaces the list that both getCount and getItem read.
       */
      public final void setDataList(ArrayList<Fragment> dataList) {
         this.dataList = dataList;
      }

      @Override
      public Fragment getItem(int position) {
         // Indexes the list given to the constructor or to setDataList; positions at or past
         // getCount() throw IndexOutOfBoundsException.
         Object item = this.dataList.get(position);
         return (Fragment)item;
      }

      public MyAdapter(FragmentManager fm, ArrayList<Fragment> dataList) {
         super(fm);
         this.dataList = dataList;
      }
   }
}
