/*
 * Shows a teacher's classroom screen: a two-column grid of menu entries and an optional live
 * banner, both chosen from profile flags on the teacher passed in the arguments. initView builds
 * the views and adapter, initData creates two background tasks without running them, and
 * initListener wires clicks to those tasks, so the listeners depend on both having run first.
 * lazyInit runs loadClassTask, which sets hasVip, and hasVip gates every grid click. Tapping the
 * banner checks live permission on the server, then either opens a player screen or shows the
 * membership dialog.
 */
package app.live;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.ApiClient;
import app.api.H5Urls;
import app.cache.StockCache;
import app.common.LiveRouter;
import app.function.BaseLazyFragment;
import app.list.BaseRecyclerViewAdapter;
import app.list.BaseViewHolder;
import app.quota.AppConfig;
import app.search.ChatMenuItem;
import app.ui.SpacingItemDecoration;
import app.util.AppUtils;
import app.util.ApiTask;

import com.syvenex.jrwx.R;
import com.syvenex.jrwx.activity.cm.WebViewActivity;
import com.syvenex.jrwx.activity.lesstion.VodActivity;
import com.syvenex.jrwx.activity.lesstion.VoiceLiveActivity;
import com.syvenex.jrwx.model.TeacherList;
import com.syvenex.jrwx.model.v2.PCLiveInfo;
import com.syvenex.jrwx.model.v2.PCLivePermission;
import com.syvenex.jrwx.view.shape.RLinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import app.exception.ApiException;

public class TeacherDetailFragment extends BaseLazyFragment {
    public RLinearLayout adView;
    public RecyclerView recyclerView;
    public TeacherAdapter adapter;
    public TeacherList.ListBean teacher;
    public TextView adTitle;
    /**
     * Built in initData and run from lazyInit; its only lasting effect is setting hasVip.
     */
    public ApiTask loadClassTask;
    /**
     * Built in initData and run again on each banner click.
     */
    public ApiTask loadPermissionTask;
    /**
     * Stays false until loadClassTask's lookup succeeds, so grid taps show the membership dialog
     * until then.
     */
    public boolean hasVip = false;

    /**
     * Stores the teacher under the "teacher" argument key that initView reads back, so the bean
     * must be Serializable to go into the Bundle.
     */
    public static TeacherDetailFragment newInstance(TeacherList.ListBean bean) {
        TeacherDetailFragment fragment = new TeacherDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("teacher", bean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initView(@NonNull View view, @Nullable Bundle savedInstanceState, @NonNull LayoutInflater inflater) {
        // Needs arguments set through newInstance; without them getArguments() returns null and
        // this line throws.
        teacher = (TeacherList.ListBean) getArguments().getSerializable("teacher");
        recyclerView = view.findViewById(R.id.rclv_class_room);
        // Two columns, so the at most four menu entries fill no more than two rows.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        adView = view.findViewById(R.id.rll_class_ad);

        List<ChatMenuItem> data = new ArrayList<>();

        // With no teacher or profile the grid stays empty and the banner keeps the visibility set
        // in the layout.
        if (teacher != null && teacher.profile != null) {
            // Each flag adds its entry only when it equals "on" exactly, and entries keep this
            // order; for example, VIP room and history set to "on" give a two-item grid holding
            // those two.
            if (!TextUtils.isEmpty(teacher.profile.is_viproom) && teacher.profile.is_viproom.equals("on")) {
                data.add(new ChatMenuItem(R.mipmap.v2_icon_lession_words, getString(R.string.str_t_class_vip_text)));
            }
            if (!TextUtils.isEmpty(teacher.profile.is_vipvideo) && teacher.profile.is_vipvideo.equals("on")) {
                data.add(new ChatMenuItem(R.mipmap.v2_icon_lession_audio, getString(R.string.str_t_class_vip_audio)));
            }
            if (!TextUtils.isEmpty(teacher.profile.is_historyvideo)&& teacher.profile.is_historyvideo.equals("on")) {
                data.add(new ChatMenuItem(R.mipmap.v2_icon_lession_history, getString(R.string.str_t_class_history)));
            }
            if (!TextUtils.isEmpty(teacher.profile.is_systemvideo)&& teacher.profile.is_systemvideo.equals("on")) {
                data.add(new ChatMenuItem(R.mipmap.v2_icon_lession_system, getString(R.string.str_t_class_course)));
            }
            // The title view is looked up only in this branch, so adTitle stays null when the live
            // flag is off.
            if (!TextUtils.isEmpty(teacher.profile.is_show_live)&& teacher.profile.is_show_live.equals("on")) {
                adView.setVisibility(View.VISIBLE);
                adTitle = view.findViewById(R.id.tv_class_ad_title);
                adTitle.setText(teacher.profile.live_title);
            } else {
                adView.setVisibility(View.GONE);
            }
        }
        adapter = new TeacherAdapter(data);
        recyclerView.addItemDecoration(new SpacingItemDecoration(getActivity(), 5));
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void initData() {
        // Only creates the task; lazyInit runs it after showing the wait dialog that onResult
        // closes.
        loadClassTask = new ApiTask<TeacherList.ListBean>(getLazyKey()) {

            @Nullable
            @Override
            public TeacherList.ListBean doInBackground() throws ApiException {
                try {
                    // The lookup result goes into hasVip instead of the return value, which is
                    // always null; on ApiException the trace is printed and hasVip keeps its
                    // previous value.
                    hasVip = StockCache.isVip(teacher.info.id);
                } catch (ApiException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public void onResult(@Nullable TeacherList.ListBean ret) {
                AppUtils.dismissProgress();
            }
        };
        // Created here but run only from the banner click listener.
        loadPermissionTask = new ApiTask<PCLivePermission>(getLazyKey()) {

            @Nullable
            @Override
            public PCLivePermission doInBackground() throws ApiException {
                // Asks the course API whether the current token may watch this teacher's live.
                return ApiClient.courseApi.getLivePermission(AppConfig.token, teacher.info.id);
            }

            @Override
            public void onResult(@Nullable PCLivePermission ret) {
                AppUtils.dismissProgress();
                // A null response is handled like a denial, so both cases show the membership
                // dialog.
                if (ret != null) {
                    if (ret.has_permission) {
                        judgeLazyInit();
                    } else {
                        showNoVipDialog();
                    }
                } else {
                    showNoVipDialog();
                }
            }
        };
    }

    @Override
    public void initListener() {
        // Shows the wait dialog before the request; every branch of loadPermissionTask's onResult
        // dismisses it.
        adView.setOnClickListener(v -> {
            AppUtils.showPleaseWait(getActivity());
            loadPermissionTask.run();
        });
        adapter.setOnItemClickListener3(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                // Until loadClassTask finishes with a VIP result, this check fails and each tap
                // shows the dialog.
                if (!hasVip) {
                    showNoVipDialog();
                    return;
                }
                // Positions index the list built in initView, so each entry matches the flag that
                // added it.
                ChatMenuItem item = adapter.getItem(position);
                LiveRouter.openMenuItem(getActivity(),item,teacher.info.id,false);
            }
        });
    }

    /**
     * Reached only after loadPermissionTask reports permission; fetches this teacher's live info
     * and opens a player.
     */
    private void judgeLazyInit() {
        AppUtils.showPleaseWait(getActivity());
        new ApiTask<PCLiveInfo>(getLazyKey()) {
            @Nullable
            @Override
            public PCLiveInfo doInBackground() throws ApiException {
                return ApiClient.courseApi.getLiveInfo(AppConfig.token, teacher.info.id);
            }

            @Override
            public void onResult(@Nullable PCLiveInfo ret) {
                AppUtils.dismissProgress();
                if (ret != null) {
                    // An empty vod_number opens the voice live screen with the teacher id; a
                    // non-empty one starts VodActivity with that number and true. A null response
                    // only closes the wait dialog.
                    if (TextUtils.isEmpty(ret.vod_number)) {
                        VoiceLiveActivity.Companion.start(getActivity(), teacher.info.id, ret.webcast_id, ret.webcast_type);
                    } else {
                        VodActivity.start(getActivity(), ret.webcast_id, ret.vod_number, true, ret.webcast_type);
                    }
                }
            }
        }.run();
    }

    @Override
    public int getLayoutId() {
        return R.layout.v2_fragment_jiaoshi;
    }

    @Override
    public void lazyInit() {
        super.lazyInit();
        AppUtils.showPleaseWait(getActivity());
        loadClassTask.run();
    }

    /**
     * Grid adapter that binds each ChatMenuItem's icon and title into one item layout.
     */
    public static class TeacherAdapter extends BaseRecyclerViewAdapter<ChatMenuItem> {

        public TeacherAdapter(@NotNull List<ChatMenuItem> mData) {
            super(mData);
        }

        @Override
        public void fillData(@NotNull BaseViewHolder holder, int position, ChatMenuItem item, int viewType) {
            ImageView ivIcon = (ImageView) holder.findViewById(R.id.iv_jiaoshi_icon);
            ivIcon.setImageResource(item.getIcon());
            holder.setText2(R.id.tv_jiaoshi_name, item.getTitle());
        }

        @Override
        public int getLayoutID(int type) {
            // The same layout serves every view type.
            return R.layout.v2_item_list_jiaoshi;
        }

    }


    /**
     * Builds a new dialog on each call; the cancel text and close icon only dismiss it, while
     * confirm also opens the teacher's web page.
     */
    private void showNoVipDialog() {
        final View dialogView = View.inflate(getActivity(), R.layout.dialog_teacher_novip, null);
        final AlertDialog dialog = new AlertDialog.Builder(getActivity(), R.style.dialogNoTitle).setView(dialogView).create();
        TextView tvTitle = dialogView.findViewById(R.id.tv_title);
        TextView tvContent = dialogView.findViewById(R.id.tv_content);
        TextView tvCancle = dialogView.findViewById(R.id.tvCancle);
        tvTitle.setText("该功能为学员功能");
        tvTitle.setVisibility(View.VISIBLE);
        tvContent.setText("成为学员后获得更多福利");
        tvCancle.setText("不感兴趣");

        TextView tvComfire = dialogView.findViewById(R.id.tvConfirm);
        tvComfire.setText("我要了解");
        dialogView.findViewById(R.id.tvCancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialogView.findViewById(R.id.ivClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialogView.findViewById(R.id.tvConfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                // The page path is a format string filled in with the teacher id.
                intent.putExtra(WebViewActivity.EXTRA_URL, String.format(H5Urls.INSTANCE.getTeacherPagePath(), teacher.info.id));
                startActivity(intent);
            }
        });
        dialog.show();
    }

}
