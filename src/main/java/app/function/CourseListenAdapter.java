/*
 * Binds each VideoList.ListBean to a course_listen_item row: its title, the first space-separated
 * part of date, and an image from mSrc loaded through ImageUtils. A row tap records an analytics
 * event whose id depends on isHome, then opens VodActivity with the item's teacher_id, number and
 * webcast_type. The activity passed to the constructor is used for both calls.
 */
package app.function;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import app.common.ImageUtils;
import app.list.BaseRecyclerViewAdapter;
import app.list.BaseViewHolder;

import com.syvenex.jrwx.R;
import com.syvenex.jrwx.activity.lesstion.VodActivity;
import com.syvenex.jrwx.model.VideoList;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CourseListenAdapter extends BaseRecyclerViewAdapter<VideoList.ListBean> {

  public Activity activity;
  public boolean isHome;

  @Override
  public int getLayoutID(int viewType) {
    return R.layout.course_listen_item;
  }

  @Override
  public void fillData(@NotNull final BaseViewHolder holder, int position,
      @NotNull final VideoList.ListBean item, int itemViewType) {
    ImageView sdv = (ImageView) holder.findViewById(R.id.sdv);
    String date = item.date;
    // A date of "x y" shows "x" in tvName; with a null date, or a split that yields nothing,
    // tvName is not set here.
    List<String> parts = null;
    if (date != null) {
      parts = StringsKt.split(date, new String[]{" "}, false, 0);
    }
    holder.setText2(R.id.tvTitle, item.title);
    if (parts != null && parts.size() > 0) {
      holder.setText2(R.id.tvName, parts.get(0));
    }
    ImageUtils.loadImageWithStyle(item.mSrc, sdv, 1);
    holder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View it) {
        MobclickAgent
            .onEvent(CourseListenAdapter.this.activity, CourseListenAdapter.this.isHome ? "index" : "follow",
                "recommend_vedio_detail");
        VodActivity
            .startById(CourseListenAdapter.this.activity, item.teacher_id, item.number, true,
                item.webcast_type);
      }
    });
  }

  @Override
  public int getItemType(int itemViewType) {
    return 0;
  }

  public CourseListenAdapter(@NotNull List<VideoList.ListBean> dateList,
      @Nullable Activity activity, boolean isHome) {
    super(dateList);
    this.activity = activity;
    this.isHome = isHome;
  }
}
