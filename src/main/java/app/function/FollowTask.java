/*
 * Sends an "add" follow request for the tapped row's teacher and applies the reply to that row.
 * doInBackground returns null when the bean has no profile, and onResult handles that the same way
 * as a failed reply. On success it swaps the icon, marks the bean followed, logs an analytics
 * event, shows a toast and, when the adapter has a follow fragment, refreshes it.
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

class FollowTask extends ApiTask<BooleanObject> {
    final FollowClickListener listener;

    FollowTask(FollowClickListener listener) {
        this.listener= listener;
    }

    @Override
    public BooleanObject doInBackground() throws ApiException {
        return listener.bean.profile == null ? null :
                ApiClient.courseApi.updateFollow("teacher",
                        listener.bean.profile.teacher_id, AppConfig.token, "add");
    }

    @Override
    public void onResult(BooleanObject result) {
        // Dismissed before any branch, so the dialog opened by FollowClickListener also closes on
        // failure.
        AppUtils.dismissProgress();
        if (result != null) {
            BooleanObject response = result;
            if (response.success) {
                listener.view.setImageResource(R.mipmap.followed);
                listener.bean.info.isFollow = true;
                MobclickAgent.onEvent(listener.adapter.getActivity(), "follow", "action");
                ToastUtils.showText(listener.adapter.getActivity(), "已关注");
                if(listener.adapter.getFollowFragment()!=null){
                    listener.adapter.getFollowFragment().refreshData();
                    listener.adapter.getFollowFragment().setStatus(2);
                }

                return;
            }
            // On failure the flag goes back to false, which was its value when the click chose
            // this task; the icon is left as it was.
            ToastUtils.showText(listener.adapter.getActivity(), "关注失败");
            listener.bean.info.isFollow = false;
        } else {
            ToastUtils.showText(listener.adapter.getActivity(), "关注失败");
            listener.bean.info.isFollow = false;
        }
    }

}
