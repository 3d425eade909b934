/*
 * Handles a tap on a teacher row's follow icon. Without a login token it opens the login screen.
 * Otherwise it shows a loading dialog and runs an unfollow or a follow task, chosen by the row's
 * current isFollow flag. The tasks read this listener's adapter, bean and view fields to send the
 * request and update the row.
 */
package app.function;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.syvenex.jrwx.activity.cm.LoginActivity;
import com.syvenex.jrwx.model.TeacherList;

import app.util.AppUtils;

import app.quota.AppConfig;

class FollowClickListener implements android.view.View.OnClickListener {
    final TeacherList.ListBean bean;
    final ImageView view;
    final TeacherListAdapter adapter;

    FollowClickListener(TeacherListAdapter adapter, TeacherList.ListBean bean, ImageView view) {
        this.adapter= adapter;
        this.bean= bean;
        this.view= view;
    }

    @Override
    public final void onClick(View it) {
        // A null or empty token means no logged-in user, so the click stops here and no request or
        // dialog starts.
        if (TextUtils.isEmpty(AppConfig.token)) {
            if (this.adapter.getActivity() != null) {
                this.adapter.getActivity().startActivity(new Intent(this.adapter.getActivity(), LoginActivity.class));
            }
            return;
        }
        AppUtils.showLoading(this.adapter.getActivity(), "请稍后...");
        if (bean.info.isFollow) {
            new UnfollowTask(this).run();
        } else {
            new FollowTask(this).run();
        }
    }
}
