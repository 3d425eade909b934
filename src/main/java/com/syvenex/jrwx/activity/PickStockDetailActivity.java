/*
 * Shows a stock-picking detail screen whose try button finds a teacher to trial and opens
 * TryStudentActivity for that teacher. The click shows a loading dialog, then an ApiTask fetches
 * the teacher list, keeps the teachers whose profile flag is_xuangu equals "on", and picks one by
 * the current month. onResult closes the dialog and either starts the trial screen with that
 * teacher id or shows a toast when no teacher qualifies.
 */
package com.syvenex.jrwx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.api.ApiClient;

import com.syvenex.jrwx.activity.base.BaseActivity;

import com.syvenex.jrwx.R;
import com.syvenex.jrwx.model.TeacherList;

import app.exception.ApiException;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;


import app.util.AppUtils;
import app.util.ApiTask;
import app.util.ToastUtils;

public final class PickStockDetailActivity extends BaseActivity {
   public HashMap _$_findViewCache;

   /**
    * Gives the ApiTask built in the click handler access to this activity's page name.
    */
   public static final String resolvePageName(PickStockDetailActivity activity) {
      return activity.getPageKey();
   }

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
      // null, so it is searched for again on every later call.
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
   }

   @Override
   public void initData() {
      TextView titleView = (TextView)this._$_findCachedViewById(R.id.tv_topTitle);
      titleView.setText("分布式选股");
   }

   @Override
   public void initEvent() {
      ((ImageView)this._$_findCachedViewById(R.id.iv_topLeft)).setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View view) {
            PickStockDetailActivity.this.finish();
         }
      });
      ((TextView)this._$_findCachedViewById(R.id.tvTry)).setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View view) {
            AppUtils.showLoading(PickStockDetailActivity.this, "请稍后...");
            (new ApiTask<TeacherList.ListBean>(PickStockDetailActivity.resolvePageName(PickStockDetailActivity.this)) {
               @Override
               public TeacherList.ListBean doInBackground() throws ApiException {
                  Iterable teachers = ApiClient.instance.getTeacherList(4);
                  List filtered;
                  // A null list from the client leaves filtered null, and the check below treats
                  // that the same as an empty list.
                  if (teachers != null) {
                     filtered = new ArrayList();
                     Iterator iterator = teachers.iterator();

                     while(iterator.hasNext()) {
                        Object item = iterator.next();
                        TeacherList.ListBean.ProfileBean profile = ((TeacherList.ListBean)item).profile;
                        // Objects.equals handles a missing profile: when profile is null the left
                        // side is null and the teacher is skipped, so each kept item has a
                        // non-null profile.
                        if (Objects.equals(profile != null ? profile.is_xuangu : null, "on")) {
                           filtered.add(item);
                        }
                     }
                  } else {
                     filtered = null;
                  }

                  List teacherList = filtered;
                  if (teacherList != null && !teacherList.isEmpty()) {
                     // Rotates through the eligible teachers by calendar month
                     int index = Calendar.getInstance().get(2) % teacherList.size();
                     return (TeacherList.ListBean)teacherList.get(index);
                  } else {
                     return null;
                  }
               }

               @Override
               public void onResult(TeacherList.ListBean bean) {
                  AppUtils.dismissProgress();
                  // bean can only be non-null if it passed the filter, so bean.profile is non-null
                  // here and teacher_id can be read.
                  if (bean != null) {
                     Intent intent = new Intent(PickStockDetailActivity.this, TryStudentActivity.class);
                     intent.putExtra("teacherId", bean.profile.teacher_id);
                     PickStockDetailActivity.this.startActivity(intent);
                  } else {
                     // Reached when the fetched list is null or empty, or when no teacher has the
                     // flag set to on.
                     ToastUtils.showText(PickStockDetailActivity.this.getApplicationContext(), "暂无可试用老师");
                  }

               }
            }).run();
         }
      });
   }

   @Override
   public int getLayout() {
      return R.layout.activity_pickstock_detail;
   }
}
