// Stands in for the Gensee live SDK's OnPlayListener (what a live player reports; the SDK can't be had); a plain stand-in.
package com.gensee.player;

import com.gensee.entity.BroadCastMsg;
import com.gensee.entity.LiveInfo;
import com.gensee.entity.PayInfo;
import com.gensee.entity.PingEntity;
import com.gensee.entity.RewardResult;
import com.gensee.routine.UserInfo;

import java.util.List;

public interface OnPlayListener {

    void onAudioLevel(int level);

    void onCaching(boolean caching);

    void onCameraNotify(int status);

    void onDocSwitch(int docType, String docName);

    void onDoubleTeacherStatusChange(int status);

    void onErr(int errCode);

    void onGetUserInfo(UserInfo[] userInfos);

    void onGotoPay(PayInfo payInfo);

    void onHongbaoEnable(boolean enable);

    void onIdcList(List<PingEntity> list);

    void onInvite(int type, boolean open);

    /**
     * The outcome of join; the codes the app knows: 6 joined, 7 joining, 8 connection failed,
     * 10 could not connect to the server, 11 not started yet, 12 room full.
     */
    void onJoin(int result);

    void onLeave(int reason);

    void onLiveInfo(LiveInfo liveInfo);

    void onLiveText(String language, String text);

    void onLottery(int cmd, String info);

    void onMicNotify(int status);

    void onModuleFocus(int module);

    void onPageSize(int pos, int width, int height);

    void onPublicMsg(BroadCastMsg msg);

    void onPublish(boolean publishing);

    void onReconnecting();

    void onRedBagTip(RewardResult result);

    void onRewordEnable(boolean reward, boolean hongbao);

    void onRollcall(int timeout);

    void onRosterTotal(int total);

    void onScreenStatus(boolean sharing);

    void onSubject(String subject);

    void onThirdVote(String url);

    void onUserJoin(UserInfo userInfo);

    void onUserLeave(UserInfo userInfo);

    void onUserUpdate(UserInfo userInfo);

    void onVideoBegin();

    void onVideoDataNotify();

    void onVideoEnd();

    void onVideoSize(int width, int height, boolean isAs);

    void onFileShare(int cmd, String fileName, String fileUrl);

    void onFileShareDl(int ret, String fileUrl, String fileName);
}
