package app.search;

import android.widget.ImageView;

import com.syvenex.jrwx.R;
import com.syvenex.jrwx.model.v2.CourseObject;

import org.jetbrains.annotations.NotNull;

import java.util.List;

import app.common.ImageUtils;
import app.list.BaseRecyclerViewAdapter;
import app.list.BaseViewHolder;

/**
 * Cards of courses (a cover with the title and the teacher under it), for the grids of free and
 * trial courses.
 */
public class CourseAdapter extends BaseRecyclerViewAdapter<CourseObject.DataBean> {

    public CourseAdapter(@NotNull List<CourseObject.DataBean> courses) {
        super(courses);
    }

    @Override
    public void fillData(@NotNull BaseViewHolder holder, int position, CourseObject.DataBean course, int viewType) {
        ImageUtils.loadImageWithStyle(course.cover, (ImageView) holder.findViewById(R.id.iv_cover), 1);
        holder.setText(R.id.tv_title, course.title);
        holder.setText(R.id.tv_author, course.teacher_title);
    }

    @Override
    public int getLayoutID(int viewType) {
        return R.layout.v2_item_course;
    }
}
