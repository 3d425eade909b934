/*
 * Joins a live webcast room with the imported Player and shows it in either a video view or a
 * document view, then reacts to the player's callbacks. initData builds the player and an
 * InitParam from one of two sources, a teacher lookup via RoomApi or the bundle's liveId. It then
 * joins with this fragment as the OnPlayListener. Join, error and leave codes become toasts or a
 * blocking dialog, and the line list reported in onIdcList feeds the line-change dialog. The inPip
 * flag, set on picture-in-picture changes, decides which controls show and whether a leave notice
 * is a toast or a dialog.
 */
package app.function;

import com.syvenex.jrwx.fragment.BaseFragment;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gensee.common.ServiceType;
import com.gensee.entity.BroadCastMsg;
import com.gensee.entity.InitParam;
import com.gensee.entity.LiveInfo;
import com.gensee.entity.PayInfo;
import com.gensee.entity.PingEntity;
import com.gensee.entity.RewardResult;
import com.gensee.player.OnPlayListener;
import com.gensee.player.Player;
import com.gensee.routine.UserInfo;
import com.gensee.taskret.OnTaskRet;
import com.gensee.view.GSDocViewGx;
import com.gensee.view.GSVideoView;
import com.syvenex.jrwx.R;
import com.syvenex.jrwx.model.VideoDetailObject;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import app.api.RoomApi;
import app.common.StockUtils;
import androidx.appcompat.app.AlertDialog;
import app.exception.ApiException;
import app.list.BaseRecyclerViewAdapter;
import app.list.PingAdapter;
import app.listener.OnItemClickListener;
import app.quota.AppConfig;
import app.util.AppUtils;
import app.util.ApiTask;
import app.util.Logger;
import app.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class LiveFragment extends BaseFragment implements OnPlayListener {

    public InitParam initParam;
    public GSVideoView videoView;
    public GSDocViewGx docView;
    /**
     * Created in initData. onDestroy leaves and releases it only when it is non-null.
     */
    public Player player;
    public String liveId;
    public String liveType;
    public TextView hintText, changeLineButton;
    public ImageView pipButton, fullScreenButton, closeButton;

    /**
     * Read from the bundle with 0 as the default, and used only when liveId is empty.
     */
    public long teacherId;
    public FullScreenListener listener;
    /**
     * Filled by onIdcList and handed by reference to each line dialog's adapter, so it is refilled
     * in place rather than reassigned.
     */
    public List<PingEntity> idcList = new ArrayList<>();
    public Dialog lineDialog;
    /**
     * True while in picture-in-picture. Written by onPictureInPictureModeChanged and read by
     * onConfigurationChanged and showDialog.
     */
    public boolean inPip;

    /**
     * Builds and shows a new line-picker dialog on every call, listing idcList. Tapping a row
     * dismisses the dialog and asks the player to switch to that row's idc id, ignoring the
     * result. In the shown code it is called only from the change-line button, and only when
     * idcList is non-empty.
     */
    private void judgeLazyInit() {
        lineDialog = new Dialog(getActivity(), R.style.dialogNoTitle);
        View view = View.inflate(getActivity(), R.layout.dialog_change_line_view, null);
        lineDialog .setContentView(view);
        RecyclerView pingList = view.findViewById(R.id.rclv_dialog_line_list);
        pingList.setLayoutManager(new LinearLayoutManager(getActivity()));
        BaseRecyclerViewAdapter<PingEntity> mAdapter = new PingAdapter(idcList);
        pingList.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener3(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                lineDialog.dismiss();
                player.setIdcId(idcList.get(position).getIdcId(), new OnTaskRet() {
                    @Override
                    public void onTaskRet(boolean b, int i, String s) {

                    }
                });
            }
        });
        lineDialog.show();
    }

    /**
     * Called by the two toggle buttons with false when the activity requests landscape and with
     * true otherwise.
     */
    public interface FullScreenListener {
        void setFullScreen(boolean fullScreen);
    }

    @Override
    public int getLayoutId() {
        // As a side effect this adds the keep-screen-on flag to the activity's window. It
        // therefore needs getActivity() to be non-null when the layout id is requested.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        return R.layout.fragment_voice_live;
    }

    @Override
    public void initData() {
        // Without arguments liveId stays null, so the teacher-lookup branch runs with teacherId 0.
        Bundle bundle = getArguments();
        if (bundle != null) {
            teacherId = bundle.getLong("teacherId", 0);
            liveId = bundle.getString("liveId");
            liveType = bundle.getString("type");
        }
        // The player exists from here on, so onDestroy can leave and release it. Video is enabled
        // before either branch attaches a view and joins.
        player = new Player();
        player.videoSet(true);
        // The loading indicator is dismissed by showToast, which every onJoin and onErr path
        // calls.
        AppUtils.showLoading(getActivity(), "正在加载...");
        if (TextUtils.isEmpty(liveId)) {// 没有 liveId 时，根据老师 ID 获取直播信息
            // The response picks the view: webcast type "doc" attaches only docView, while any
            // other type attaches videoView, shows it and hides docView. The domain, room and user
            // fields all come from the response. A null response shows a toast, which also hides
            // the loader, and no join happens.
            new ApiTask<VideoDetailObject.DataEntity>(logTag) {
                @Override
                public VideoDetailObject.DataEntity doInBackground() throws ApiException {
                    return RoomApi.getTeacherWebcast(teacherId);
                }

                @Override
                public void onResult(VideoDetailObject.DataEntity dataEntity) {
                    if (dataEntity != null) {
                        if (TextUtils.equals(dataEntity.getWebcast_type(), "doc")) {
                            player.setGSDocViewGx(docView);
                        } else {
                            player.setGSVideoView(videoView);
                            videoView.setVisibility(View.VISIBLE);
                            docView.setVisibility(View.GONE);
                        }
                        initParam = new InitParam();
                        initParam.setDomain(dataEntity.getSite_url());
                        initParam.setLiveId(dataEntity.getOwner_id());// 填写直播ID
                        initParam.setNickName(dataEntity.getUname());// 填写用户加入的昵称
                        initParam.setServiceType(ServiceType.WEBCAST);
                        initParam.setUserId(dataEntity.getUid());
                        initParam.setK(dataEntity.getK());
                        player.join(LiveFragment.this.getContext(), initParam, LiveFragment.this);
                    } else {
                        showToast("暂无直播信息");
                    }
                }
            }.run();
        } else {
            // Makes the same view choice as the lookup branch, but driven by the bundle's type.
            // The user fields come from AppConfig and the domain is fixed.
            if (TextUtils.equals(liveType, "doc")) {
                player.setGSDocViewGx(docView);
            } else {
                player.setGSVideoView(videoView);
                videoView.setVisibility(View.VISIBLE);
                docView.setVisibility(View.GONE);
            }
            initParam = new InitParam();
            initParam.setDomain("demo.webcast.example");
            initParam.setLiveId(liveId);// 填写直播ID
            initParam.setNickName(AppConfig.nickname);// 填写用户加入的昵称
            initParam.setServiceType(ServiceType.WEBCAST);
            initParam.setUserId(AppConfig.userId);
            // The K value is the current time in milliseconds followed by a fixed suffix, so it
            // differs on each join.
            initParam.setK(System.currentTimeMillis() + "ktlive");
            player.join(getContext(), initParam, LiveFragment.this);
        }
    }

    @Override
    public void initView(@NonNull View contentView, @Nullable Bundle savedInstanceState, @NonNull LayoutInflater inflater) {
        changeLineButton = contentView.findViewById(R.id.tv_change_line);
        videoView = contentView.findViewById(R.id.gsv);// 视频显示控件
        docView = contentView.findViewById(R.id.gsd);
        hintText = contentView.findViewById(R.id.tv_hint);
        pipButton = contentView.findViewById(R.id.iv_to_pip);
        fullScreenButton = contentView.findViewById(R.id.ivFull);
        closeButton = contentView.findViewById(R.id.ivClose);
        // Toggles full screen: if the activity currently requests landscape it asks the listener
        // to leave full screen, otherwise to enter it. With no listener set the tap does nothing.
        // For example, a requested SCREEN_ORIENTATION_LANDSCAPE gives setFullScreen(false).
        fullScreenButton.setOnClickListener(v -> {
            if (listener != null) {
                if (getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    listener.setFullScreen(false);
                } else {
                    listener.setFullScreen(true);
                }
            }
        });
        // Applies the same orientation toggle as the full-screen button.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    if (getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                        listener.setFullScreen(false);
                    } else {
                        listener.setFullScreen(true);
                    }
                }
            }
        });
    }

    @Override
    public void initEvent() {
        pipButton.setOnClickListener(v -> StockUtils.enterPip(getActivity(), 1));
        changeLineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing until the player has reported at least one line through onIdcList.
                if (idcList.size() > 0) {
                    judgeLazyInit();
                }
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Logger.error("onConfigurationChanged isPip = " + inPip);

        // The full-screen button is hidden while in picture-in-picture. Its icon then follows the
        // new orientation, and closeButton ends up hidden in either orientation.
        if (inPip) {
            fullScreenButton.setVisibility(View.GONE);
        } else {
            fullScreenButton.setVisibility(View.VISIBLE);
        }
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            closeButton.setVisibility(View.GONE);
            fullScreenButton.setImageResource(R.mipmap.v2_icon_video_full_close);
        } else {
            fullScreenButton.setImageResource(R.mipmap.v2_icon_video_full_open);
            closeButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Leaves the room before releasing the player. The null check covers a fragment destroyed
        // before initData created the player.
        if (player != null) {
            player.leave();
            player.release(getContext());
        }
    }

    @Override
    public void onAudioLevel(int i) {

    }

    @Override
    public void onCaching(boolean b) {

    }

    @Override
    public void onCameraNotify(int i) {

    }

    @Override
    public void onDocSwitch(int i, String s) {

    }

    @Override
    public void onDoubleTeacherStatusChange(int i) {

    }

    /**
     * Maps player error codes to messages. Unlisted codes get a generic message carrying the
     * number, and every path ends in showToast, which also hides the loader.
     */
    @Override
    public void onErr(int errCode) {
        String msg = null;
        switch (errCode) {
            case -104:// 网络不可用
                msg = "网络不可用，请检查网络连接正常后再试";
                break;
            case -103:// 站点不可用
                msg = "站点不可用，请联系客服或相关人员";
                break;
            case -101:// 请求超时
                msg = "请求超时，稍后重试";
                break;
            case -100:// 域名错误
                msg = "域名domain不正确";
                break;
            case 0:// 不存在的编号
                msg = "编号不存在";
                break;
            case 4:// 口令错误
                msg = "口令错误";
                break;
            case 5:// 登录帐号或密码错误
                msg = "站点登录帐号或登录密码错误";
                break;
            case -109:
                msg = "无法连接 请检查网络";
                break;
            case -108:// 第三方认证错误
                msg = "第三方认证失败";
                break;
            case -107:// 参数错误
                msg = "initparam参数不全";
                break;
            case -106:// service错误
                msg = "service  错误，请确认是webcast还是training";
                break;
            default:
                msg = "错误：errCode = " + errCode;
                break;
        }
        showToast(msg);
    }

    @Override
    public void onGetUserInfo(UserInfo[] userInfos) {

    }

    @Override
    public void onGotoPay(PayInfo payInfo) {

    }

    @Override
    public void onHongbaoEnable(boolean b) {

    }

    @Override
    public void onIdcList(List<PingEntity> list) {
        // Refilling in place means the next line dialog, which is built from idcList, lists the
        // newly reported lines.
        idcList.clear();
        idcList.addAll(list);
    }

    @Override
    public void onInvite(int i, boolean b) {

    }

    /**
     * Every result ends in a toast, including success. Code 11 also shows the hint text through
     * uiHelper. For example, ret 6 shows the join-success toast and hides the loader.
     */
    @Override
    public void onJoin(int ret) {
        String msg = null;
        switch (ret) {
            case 6:// 加入成功
                msg = "加入成功";
                break;
            case 7:// 正在加入
                msg = "正在加入";
                break;
            case 8:// 连接失败
                msg = "连接失败";
                break;
            case 10:// 连接服务器失败
                msg = "连接服务器失败";
                break;
            case 11:// 直播还未开始
                msg = "直播还未开始";
                uiHelper.post(() -> {
                    hintText.setText("直播还未开始");
                    hintText.setVisibility(View.VISIBLE);
                });
                break;
            case 12:// 人数已满
                msg = "人数已满";
                break;
            default:
                msg = "加入返回错误" + ret;
                break;
        }
        showToast(msg);
    }

    @Override
    public void onLeave(int code) {
        // Codes 1 to 5 get a message shown through showDialog. Any other code leaves msg null, so
        // nothing is shown.
        String msg = null;
        switch (code) {
            case 1:
                msg = "您已经退出直播间";
                break;
            case 2:
                msg = "您已被踢出直播间";
                break;
            case 3:
                msg = "连接超时，您已经退出直播间";
                break;
            case 4:
                msg = "直播已经停止";
                break;
            case 5:
                msg = "您已退出直播间，请检查网络、直播间等状态";
                break;
        }
        if (msg != null)
            showDialog(msg);

    }

    @Override
    public void onLiveInfo(LiveInfo liveInfo) {

    }

    @Override
    public void onLiveText(String s, String s1) {

    }

    @Override
    public void onLottery(int i, String s) {

    }

    @Override
    public void onMicNotify(int i) {

    }

    @Override
    public void onModuleFocus(int i) {

    }

    @Override
    public void onPageSize(int i, int i1, int i2) {

    }

    @Override
    public void onPublicMsg(BroadCastMsg broadCastMsg) {

    }

    @Override
    public void onPublish(boolean b) {

    }

    @Override
    public void onReconnecting() {

    }

    @Override
    public void onRedBagTip(RewardResult rewardResult) {

    }

    @Override
    public void onRewordEnable(boolean b, boolean b1) {

    }

    @Override
    public void onRollcall(int i) {

    }

    @Override
    public void onRosterTotal(int i) {

    }

    @Override
    public void onScreenStatus(boolean b) {

    }

    @Override
    public void onSubject(String s) {

    }

    @Override
    public void onThirdVote(String s) {

    }

    @Override
    public void onUserJoin(UserInfo userInfo) {

    }

    @Override
    public void onUserLeave(UserInfo userInfo) {

    }

    @Override
    public void onUserUpdate(UserInfo userInfo) {

    }

    @Override
    public void onVideoBegin() {

    }

    @Override
    public void onVideoDataNotify() {

    }

    @Override
    public void onVideoEnd() {

    }

    @Override
    public void onVideoSize(int i, int i1, boolean b) {

    }

    @Override
    public void onFileShare(int i, String s, String s1) {

    }

    @Override
    public void onFileShareDl(int i, String s, String s1) {

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode);
        Logger.error("onPictureInPictureModeChanged");

        // Hides the line, picture-in-picture and full-screen buttons while in picture-in-picture
        // and restores all three on leaving it. inPip is updated here for showDialog and
        // onConfigurationChanged.
        if (isInPictureInPictureMode) {
            changeLineButton.setVisibility(View.GONE);
            inPip = true;
            pipButton.setVisibility(View.GONE);
            fullScreenButton.setVisibility(View.GONE);
        } else {
            inPip = false;
            changeLineButton.setVisibility(View.VISIBLE);
            pipButton.setVisibility(View.VISIBLE);
            fullScreenButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * In picture-in-picture only a centered message is shown. Otherwise it shows a non-cancelable
     * alert whose single button, through ExitDialogListener, dismisses it and finishes the
     * activity. Unlike showToast, it leaves the loading indicator as it is.
     */
    private void showDialog(final String msg) {
        uiHelper.post(() -> {
            if (inPip) {
                ToastUtils.showCenteredMessage(msg);
            } else {
                new AlertDialog.Builder(getContext(), R.style.DialogFitWidth)
                        .setTitle("提示")
                        .setMessage(msg)
                        .setPositiveButton("确认", new ExitDialogListener(this))
                        .setCancelable(false)
                        .show();
            }
        });
    }

    /**
     * Hides the loading indicator and then shows the toast, both inside one uiHelper.post.
     */
    private void showToast(final String msg) {
        uiHelper.post(() -> {
            AppUtils.dismissProgress();
            ToastUtils.showText(getContext(), msg);
        });
    }

    /**
     * Sets the listener used by fullScreenButton and closeButton. Until it is set, taps on those
     * buttons do nothing.
     */
    public void setListener(FullScreenListener l) {
        this.listener = l;
    }

}
