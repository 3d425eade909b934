/*
 * Fills each recycled row from one blog entry: title text with an article icon on its left, a
 * shortened update time, the author, and a cover image shown only when the entry has one.
 */
package app.search;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvenex.jrwx.R;
import com.syvenex.jrwx.model.v4.BlogList;

import org.jetbrains.annotations.NotNull;

import java.util.List;

import app.common.ImageUtils;
import app.list.BaseRecyclerViewAdapter;
import app.list.BaseViewHolder;

/**
 * Rows of blogs: the title with the article mark, the time of day it was last updated, its author
 * and its cover when it has one.
 */
public class BlogListAdapter extends BaseRecyclerViewAdapter<BlogList.DataEntity> {

    public BlogListAdapter(@NotNull List<BlogList.DataEntity> blogs) {
        super(blogs);
    }

    @Override
    public void fillData(@NotNull BaseViewHolder holder, int position, BlogList.DataEntity item, int viewType) {
        String time = item.updated;
        // "yyyy-MM-dd HH:mm:ss" shows as "HH:mm".
        if (!TextUtils.isEmpty(time) && time.length() == 19) {
            // Only an exactly 19-character value is cut down to its hour and minute. Any other
            // length is shown as it is, and an empty value stays empty.
            time = time.substring(11, 16);
        }
        holder.setText(R.id.tvTitle, "" + item.title)
                .setText(R.id.tvTime, time)
                .setText(R.id.tvName, item.author_title);
        ((TextView) holder.findViewById(R.id.tvTitle)).setCompoundDrawablesWithIntrinsicBounds(R.mipmap.v2_icon_blog_article, 0, 0, 0);
        ImageView cover = holder.findViewById(R.id.sdvCover);
        // Rows are reused, so visibility is set in both branches. Otherwise a row without a cover
        // could keep the previous entry's image.
        if (TextUtils.isEmpty(item.cover_image)) {
            cover.setVisibility(View.GONE);
        } else {
            cover.setVisibility(View.VISIBLE);
            ImageUtils.loadImageWithStyle(item.cover_image, cover, 1);
        }
    }

    @Override
    public int getLayoutID(int viewType) {
        return R.layout.v2_home_found_item_blog;
    }
}
