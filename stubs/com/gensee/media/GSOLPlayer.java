// Stands in for the Gensee live SDK's GSOLPlayer (the base of the recording player and what it reports; the SDK can't be had); a plain stand-in.
package com.gensee.media;

import com.gensee.entity.BroadCastMsg;
import com.gensee.entity.ChatMsg;
import com.gensee.entity.DocInfo;

import java.util.List;

public class GSOLPlayer {

    public interface OnOLPlayListener {

        void onInit(int result, boolean haveVideo, int duration, List<DocInfo> docInfos);

        void onDocInfo(List<DocInfo> docInfos);

        void onError(int errCode);

        void onLayoutSet(int oldLayout, int newLayout);

        void onBroadCastMsg(List<BroadCastMsg> msgs);

        void onChatCensor(String type, String id);

        void onSeek(int position);

        void onPageSize(int pos, int width, int height);

        void onPlayPause();

        void onPlayStop();

        void onRecordInfo(long startTime, long stopTime, long duration);

        void onPosition(int position);

        void onAudioLevel(int level);

        void onVideoSize(int width, int height, int from);

        void onVideoStart();

        void onPlayResume();

        void onChat(List<ChatMsg> msgs);

        void onCaching(boolean caching);
    }
}
