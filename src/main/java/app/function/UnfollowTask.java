/*
 * Does the same job as FollowTask for the "del" action: it sends an unfollow request for the row's
 * teacher and applies the reply. A missing profile makes doInBackground return null, which
 * onResult handles as a failure. On success it logs an analytics event, shows a toast, sets the
 * icon back to the unfollowed image and clears isFollow. Unlike FollowTask, it does not refresh
 * the follow fragment.
 */
package app.function;

import com.syvenex.jrwx.R;
import com.syvenex.jrwx.model.BooleanObject;
import com.umeng.analytics.MobclickAgent;

import app.util.AppUtils;
import app.util.ApiTask;
import app.util.ToastUtils;

import app.api.ApiClient;

import app.quota.AppConfig;

import app.exception.ApiException;

class UnfollowTask extends ApiTask<BooleanObject> {
    final FollowClickListener listener;


    UnfollowTask(FollowClickListener listener) {
        this.listener= listener;
    }

    @Override
    public BooleanObject doInBackground() throws ApiException {
        return listener.bean.profile == null ? null :
                ApiClient.courseApi.updateFollow("teacher",
                        listener.bean.profile.teacher_id, AppConfig.token, "del");
    }

    @Override
    public void onResult(BooleanObject result) {
        AppUtils.dismissProgress();
        if (result != null) {
            BooleanObject response = result;
            if (response.success) {
                MobclickAgent.onEvent(listener.adapter.getActivity(), "follow", "action_shut");
                ToastUtils.showText(listener.adapter.getActivity(), "您已取消关注");
                listener.view.setImageResource(R.mipmap.follow);
                listener.bean.info.isFollow = false;
                return;
            }
            // On failure the flag is set back to true, the value that led FollowClickListener to
            // choose this task.
            ToastUtils.showText(listener.adapter.getActivity(), "取消关注失败");
            listener.bean.info.isFollow = true;
            return;
        }
        ToastUtils.showText(listener.adapter.getActivity(), "取消关注失败");
        listener.bean.info.isFollow = true;
    }

}
