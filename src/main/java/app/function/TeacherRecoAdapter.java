package app.function;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvenex.jrwx.R;
import com.syvenex.jrwx.activity.TeacherHomePageActivity;
import com.syvenex.jrwx.model.TeacherList;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import app.list.BaseRecyclerViewAdapter;
import app.list.BaseViewHolder;

import app.common.ImageUtils;

import kotlin.Metadata;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Metadata(bv = {1, 0, 3}, d1 = {"\u00000\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010!\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0006\u0018\u00002\b\u0012\u0004\u0012\u00020\u00020\u0001B\u001f\b\u0016\u0012\f\u0010\u0003\u001a\b\u0012\u0004\u0012\u00020\u00020\u0004\u0012\b\u0010\u0005\u001a\u0004\u0018\u00010\u0006\u00a2\u0006\u0002\u0010\u0007J(\u0010\b\u001a\u00020\t2\u0006\u0010\n\u001a\u00020\u000b2\u0006\u0010\f\u001a\u00020\r2\u0006\u0010\u000e\u001a\u00020\u00022\u0006\u0010\u000f\u001a\u00020\rH\u0014J\u0010\u0010\u0010\u001a\u00020\r2\u0006\u0010\f\u001a\u00020\rH\u0014J\u0010\u0010\u0011\u001a\u00020\r2\u0006\u0010\u0012\u001a\u00020\rH\u0014R\u0010\u0010\u0005\u001a\u0004\u0018\u00010\u0006X\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006\u0013"}, d2 = {"Lcom/syvenex/jrwx/fragment/MyTeacherRecoAdapter;", "Lcom/syvenex/jrwx/adapter/BaseRecyclerViewAdapter;", "Lcom/syvenex/jrwx/model/TeacherList$ListBean;", "dateList", "", "context", "Landroid/content/Context;", "(Ljava/util/List;Landroid/content/Context;)V", "fillData", "", "holder", "Lcom/syvenex/jrwx/adapter/BaseViewHolder;", "index", "", "listBean", "itemViewType", "getItemType", "getLayoutID", "viewType", "app_release"}, k = 1, mv = {1, 4, 0})
public final class TeacherRecoAdapter extends BaseRecyclerViewAdapter<TeacherList.ListBean> {
   @Nullable
   public Context context;

   public TeacherRecoAdapter(@NotNull List<TeacherList.ListBean> dateList, @Nullable Context context) {
      super(dateList);
      this.context = context;
   }

   @Override
   public int getItemType(int index) {
      return 0;
   }

   @Override
   public int getLayoutID(int viewType) {
      return R.layout.teacher_reco_item;
   }

   @Override
   public void fillData(@NotNull final BaseViewHolder holder, final int index, @NotNull final TeacherList.ListBean listBean, int position) {
      final ImageView imageSdv = (ImageView)holder.findViewById(R.id.sdv);
      View lineView = holder.findViewById(R.id.viewLine);
      final TextView introView = (TextView)holder.findViewById(R.id.tvIntro);
      TeacherList.ListBean.InfoBean info = listBean.info;
      holder.setText2(R.id.tvName, info != null ? info.title : null);
      info = listBean.info;
      ImageUtils.loadImage(info != null ? info.mBg : null, imageSdv);
      info = listBean.info;
      // Titles of four or more characters hide the divider and the intro
      if ((info != null ? info.title : null) != null && listBean.info.title.length() >= 4) {
         lineView.setVisibility(8);
         introView.setVisibility(8);
      } else {
         lineView.setVisibility(0);
         introView.setVisibility(0);
      }

      holder.itemView.setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View it) {
            MobclickAgent.onEvent(TeacherRecoAdapter.this.context, "index", "recommend_teacher");
            Intent intent = new Intent(TeacherRecoAdapter.this.context, TeacherHomePageActivity.class);
            TeacherList.ListBean.InfoBean clickedInfo = listBean.info;
            intent.putExtra("teacherId", clickedInfo != null ? Long.valueOf(clickedInfo.id) : null);
            Context context = TeacherRecoAdapter.this.context;
            if (context != null) {
               context.startActivity(intent);
            }

         }
      });
   }
}
