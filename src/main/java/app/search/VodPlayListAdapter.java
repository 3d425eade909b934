/*
 * Binds course entries of a video playlist: a cover image, a play or pause icon, the title, the
 * teacher title and a date line. The item whose number equals playingNumber is shown with a pause
 * icon and a red title. setPlayingNumber only stores the value, so the highlight moves only when
 * rows are bound again.
 */
package app.search;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvenex.jrwx.R;
import com.syvenex.jrwx.model.v2.CourseObject;

import org.jetbrains.annotations.NotNull;

import app.common.ImageUtils;
import app.list.BaseRecyclerViewAdapter;
import app.list.BaseViewHolder;

import java.util.List;
import java.util.Random;

public class VodPlayListAdapter extends  BaseRecyclerViewAdapter<CourseObject.DataBean> {

    /**
     * Fallback covers for items that have no cover URL.
     */
    public int [] coverDefaults = new int[]{R.mipmap.v2_icon_cover_default1,
            R.mipmap.v2_icon_cover_default2,
            R.mipmap.v2_icon_cover_default3,
            R.mipmap.v2_icon_cover_default4};

    public String playingNumber = "";

    public void setPlayingNumber(String playingNumber) {
        this.playingNumber = playingNumber;
    }

    public VodPlayListAdapter( @NotNull List<CourseObject.DataBean> itemList) {
        super(itemList);
    }

    @Override
    public void fillData(@NotNull BaseViewHolder holder, int position, CourseObject.DataBean itemBean,int viewId) {
        if (null == itemBean)  return;
        ImageView cover = holder.findViewById(R.id.iv_cover);
        cover.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(itemBean.cover)) {
            // Items without a cover get a random default cover, kept on the bean
            if (itemBean.resId <= 0) {
                itemBean.resId = coverDefaults[new Random().nextInt(4)];
            }
            ImageUtils.loadResourceWithStyle(itemBean.resId,cover,1);
        } else {
            ImageUtils.loadImageWithStyle(itemBean.cover,cover,1);
        }

        ImageView play = holder.findViewById(R.id.iv_video_play);
        // The play icon is reset on every bind so a recycled row does not keep a pause icon.
        play.setImageResource(R.mipmap.v2_icon_blog_video_play);

        TextView courseTitle = holder.findViewById(R.id.tv_title);
        courseTitle.setText(itemBean.title);
        // An empty playingNumber or item number means the row is not highlighted.
        if (!TextUtils.isEmpty(playingNumber) && !TextUtils.isEmpty(itemBean.number)) {
            if (playingNumber.equals(itemBean.number)) {
                play.setImageResource(R.mipmap.v2_icon_blog_video_pause);
                courseTitle.setTextColor(Color.parseColor("#CB5047"));
            } else {
                courseTitle.setTextColor(Color.parseColor("#000000"));
            }
        }else {
            courseTitle.setTextColor(Color.parseColor("#000000"));
        }
        holder.setText2(R.id.tv_author,itemBean.teacher_title);

        String dateStr = itemBean.date;
        // Dates shorter than 19 characters are dropped. Otherwise the first 19 characters are
        // split on spaces, and only the text before the first space is kept after the label; with
        // no space, all 19 characters are kept.
        if (TextUtils.isEmpty(dateStr) || dateStr.length() < 19) {
            dateStr = "";
        } else {
            String [] times = dateStr.substring(0,19).split(" ");
            dateStr = "时间：" + times[0];
        }
        holder.setText2(R.id.tv_date,dateStr);
    }

    @Override
    public int getLayoutID(int viewId) {
        return R.layout.v2_item_list_vod_play;
    }
}
