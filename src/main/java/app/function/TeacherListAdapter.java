/*
 * Binds teacher list entries to a single row layout and sets up two click targets on each row.
 * fillData fills the title, cover, intro, best badge and first tag. It then uses the entry's mType
 * to choose the right-side control: live and text-live rows show an enter-room label, training
 * rows hide the whole right area, and all other rows show the follow icon. The follow icon gets a
 * FollowClickListener, which reaches back through getActivity and getFollowFragment. The row
 * itself opens either a room screen or the teacher home page.
 */
package app.function;

import com.syvenex.jrwx.activity.lesstion.V2TextRoomActivity;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvenex.jrwx.R;
import com.syvenex.jrwx.activity.TeacherHomePageActivity;
import com.syvenex.jrwx.activity.TeacherListActivity;
import com.syvenex.jrwx.model.TeacherList;

import java.util.List;

import app.list.BaseRecyclerViewAdapter;
import app.list.BaseViewHolder;
import app.common.ImageUtils;

import kotlin.text.StringsKt;

public final class TeacherListAdapter extends BaseRecyclerViewAdapter<TeacherList.ListBean> {

    private boolean isFollowTeachList;
    private Activity activity;
    /**
     * Set only by the four-argument constructor and null otherwise, in which case FollowTask skips
     * the fragment refresh.
     */
    private FollowFragment followFragment;

    public TeacherListAdapter(List<TeacherList.ListBean> dataList, Activity context, boolean isFollowTeachList) {
        super(dataList);
        this.activity = context;
        this.isFollowTeachList = isFollowTeachList;
    }

    public TeacherListAdapter(List<TeacherList.ListBean> dataList, Activity context, boolean isFollowTeachList, FollowFragment fragment) {
        super(dataList);
        this.activity = context;
        this.isFollowTeachList = isFollowTeachList;
        this.followFragment = fragment;
    }

    Activity getActivity() {
        return activity;
    }

    FollowFragment getFollowFragment() {
        return followFragment;
    }

    @Override
    public int getLayoutID(int viewType) {
        // Every row uses this layout, and getItemType always reports type 0.
        return R.layout.item_follow_fragment_nofollow;
    }

    @Override
    public int getItemType(int itemViewType) {
        return 0;
    }

    @Override
    public void fillData(BaseViewHolder holder, final int index, final TeacherList.ListBean listBean, int itemViewType) {
        final ImageView cover = (ImageView) holder.findViewById(R.id.sdv);
        holder.setText2(R.id.tvName, listBean.info != null ? listBean.info.title : null);
        final ImageView ivBest = (ImageView) holder.findViewById(R.id.iv);
        ImageUtils.loadImageStyled(listBean.info != null ? listBean.info.cover : null, cover, true);
        final ImageView ivFollow = (ImageView) holder.findViewById(R.id.ivFollow);
        final TextView tvIndro = (TextView) holder.findViewById(R.id.tvIndro);
        final TextView tvEnterLiveRoom = (TextView) holder.findViewById(R.id.tvEnterLiveRoom);
        View flRight = holder.findViewById(R.id.flRight);
        // Reset to visible before the type check because views are reused, so a row last bound as
        // a training entry would otherwise keep its right area hidden.
        flRight.setVisibility(View.VISIBLE);
        if (listBean.mType == TeacherListActivity.Companion.getTypeLive()) {
            ivFollow.setVisibility(View.GONE);
            tvEnterLiveRoom.setVisibility(View.VISIBLE);
        } else if (listBean.mType == TeacherListActivity.Companion.getTypeTraining()) {
            flRight.setVisibility(View.GONE);
        } else if (listBean.mType == TeacherListActivity.Companion.getTypeTextLive()) {
            ivFollow.setVisibility(View.GONE);
            tvEnterLiveRoom.setVisibility(View.VISIBLE);
        } else {
            ivFollow.setVisibility(View.VISIBLE);
            tvEnterLiveRoom.setVisibility(View.GONE);
        }
        // A null info or an empty intro hides the intro line instead of showing blank text.
        if (TextUtils.isEmpty(listBean.info != null ? listBean.info.intro : null)) {
            tvIndro.setVisibility(View.GONE);
        } else {
            tvIndro.setVisibility(View.VISIBLE);
            tvIndro.setText(listBean.info.intro);
        }
        // The icon is set from the bean on every bind, so the flag that FollowTask or UnfollowTask
        // writes into the bean keeps the right icon after the row scrolls out and back.
        if (listBean.info != null && listBean.info.isFollow) {
            ivFollow.setImageResource(R.mipmap.followed);
        } else {
            ivFollow.setImageResource(R.mipmap.follow);
        }

        // The badge shows only when profile.is_best is exactly "on"; a null profile or any other
        // value hides it.
        ivBest.setVisibility(TextUtils.equals(listBean.profile != null ? listBean.profile.is_best : null, "on") ? View.VISIBLE : View.GONE);
        final TextView tv0 = (TextView) holder.findViewById(R.id.tv0);

        // Hidden first so that a reused row whose entry has no tags shows no stale label.
        tv0.setVisibility(View.GONE);
        // tags are comma-separated; the first one is shown
        final List<String> list = listBean.profile == null || listBean.profile.tags == null ? null : StringsKt.split(listBean.profile.tags, new String[]{","}, false, 0);
        // Any non-null split result shows its first part: tags "a,b,c" split into three parts,
        // which take the default branch, and the label shows "a".
        if (list != null) {
            switch (list.size()) {
                case 1:
                    tv0.setText(list.get(0));
                    tv0.setVisibility(View.VISIBLE);
                    break;
                case 2:
                default:
                    tv0.setText(list.get(0));
                    tv0.setVisibility(View.VISIBLE);
                    break;
            }
        }

        // A new listener on each bind ties the click to this row's current bean and icon rather
        // than to an earlier entry that used the same view.
        ivFollow.setOnClickListener(new FollowClickListener(this, listBean, ivFollow));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                // Live and text-live entries open the room screen and all others open the teacher
                // home page. Both get teacherId, which is null when the entry has no profile.
                if (listBean.mType == TeacherListActivity.Companion.getTypeLive()
                        || listBean.mType == TeacherListActivity.Companion.getTypeTextLive()) {
                    intent = new Intent(activity, V2TextRoomActivity.class);

                } else {
                    intent = new Intent(activity, TeacherHomePageActivity.class);
                }

                intent.putExtra("teacherId", listBean.profile == null ? null : listBean.profile.teacher_id);
                // With a null activity the tap does nothing.
                if (activity != null) {
                    activity.startActivity(intent);
                }
            }
        });

    }
}
