/*
 * Shows a teacher's text live room as a RecyclerView of room messages and live-event cards,
 * loading history first and then polling for newer items. loadData builds the tasks and chains
 * them: teacherTask fills teacherUserId, roomTitle, roomCover and roomId and then runs
 * historyTask. historyTask's result replaces messages and starts refreshTask, which runs liveTask
 * every refreshIntervalMs and appends what it returns. latestMessageId, pageCursor and teacherUid
 * are shared by both loaders, so each poll builds on the previous load. autoScroll, set by the
 * scroll listener and newMsgButton, decides whether new items scroll into view or raise
 * newMsgButton.
 */
package com.syvenex.jrwx.activity.lesstion;

import android.animation.FloatEvaluator;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.ApiClient;
import app.api.H5Urls;
import app.api.MessageApi2;
import app.common.ImageUtils;
import app.common.LiveRouter;
import com.syvenex.jrwx.util.SharedPreferencesHelper;
import app.common.StockUtils;
import app.list.BaseRecyclerViewAdapter;
import app.list.BaseViewHolder;
import app.live.MessageItem;
import app.quota.AccessGuard;
import app.quota.AppConfig;
import app.search.ChatMenuItem;
import app.util.AppUtils;
import app.util.ApiTask;
import app.util.ToastUtils;

import app.handler.DelayHandler;

import app.cache.StockCache;

import com.syvenex.jrwx.R;
import com.syvenex.jrwx.activity.SetFontActivity;
import com.syvenex.jrwx.activity.cm.WebViewActivity;
import com.syvenex.jrwx.activity.v2.V2VipTextRoomActivity;
import com.syvenex.jrwx.model.BackRoomObject;
import com.syvenex.jrwx.model.EventHome;
import com.syvenex.jrwx.model.ReplyObject;
import com.syvenex.jrwx.model.RoomMessage;
import com.syvenex.jrwx.model.RoomMessageListCountObject;
import com.syvenex.jrwx.model.TeacherList;
import com.syvenex.jrwx.model.v2.MessageEventObject;
import com.syvenex.jrwx.view.shape.RTextView;
import com.umeng.analytics.MobclickAgent;

import com.syvenex.jrwx.activity.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.exception.ApiException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

public class V2TextRoomActivity extends BaseActivity {

    private ImageView backButton;
    private TextView titleView;
    private ImageView fontButton;
    /**
     * Read from the "teacherId" intent extra, or 0 if it is absent; it keys every request, cache
     * lookup and screen opened from here.
     */
    private long teacherId;
    private long roomId;
    private SharedPreferencesHelper settingPrefs;

    private RecyclerView messageList;
    private RTextView newMsgButton;
    /**
     * All four are built in loadData and then reused; onResume and refreshTask run them again, so
     * loadData has to run before either does.
     */
    private ApiTask teacherTask, liveTask, historyTask, vipCheckTask;
    private MessageAdapter adapter;
    /**
     * Message token that getToken fetches once and then reuses for every later request.
     */
    private String cachedToken;
    /**
     * Carries the polling loop: refreshTask is posted to it, and onDestroy removes it.
     */
    private DelayHandler handler = new DelayHandler();
    /**
     * Id of a message to scroll to and flash after history loads, taken from the "feedId" extra;
     * -1 means none.
     */
    private long targetFeedId = -1;
    /**
     * Delay between polls in milliseconds; 10000 means liveTask runs about every 10 s once history
     * has loaded.
     */
    private long refreshIntervalMs = 10000;
    private RTextView vipButton;
    private ImageView serviceButton;
    /**
     * True while the list should follow new items to the bottom. An upward scroll clears it;
     * reaching the bottom or tapping newMsgButton sets it again.
     */
    private boolean autoScroll = true;
    private ImageView serviceTipView;
    /**
     * Holds the "toVIPRoom" flag; once it is true, vipCheckTask no longer shows the VIP dialog.
     */
    private SharedPreferencesHelper userPrefs;

    @Override
    protected void onDestroy() {
        // Stops the poll loop. refreshTask reposts itself, so without this it would keep running
        // liveTask after the screen is gone.
        handler.removeCallbacks(refreshTask);
        //退出弹出过窗
        //判断是否新WIndow打开房间，如果不是新window打开，判断是否应该弹出过窗
        if (shouldReportExit) {
            // shouldReportExit is cleared on each path that hands off to the VIP room, so action 9
            // is posted only for other exits, with teacherId as the second BackRoomObject
            // argument.
            EventHome eventHome2 = new EventHome(9, new BackRoomObject(0,
                    teacherId,
                    0));
            EventBus.getDefault().post(eventHome2);
        }
        super.onDestroy();
    }

    /**
     * Polling step: it calls liveTask.run and schedules its next run right away, so polls repeat
     * at refreshIntervalMs until onDestroy removes it.
     */
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            liveTask.run();
            handler.postDelayed(this, refreshIntervalMs);
        }
    };
    /**
     * Date cursor for the history request. historyTask sets it to the previous trade date when the
     * first request comes back empty, and any non-empty poll result clears it back to "".
     */
    private String pageCursor = "";
    /**
     * roomCover and roomTitle come from the teacher info and are drawn as avatar and author on
     * every room-message row.
     */
    private String roomCover;
    /**
     * Set by vipCheckTask from StockCache.isVip(teacherId) and read by the VIP button and type-2
     * event buttons; it stays false until that check has run.
     */
    private boolean isVipRoom = false;

    /**
     * Backing list for the adapter. historyTask replaces its contents and liveTask appends to it,
     * and each is followed by notifyDataSetChanged.
     */
    private List<MessageItem> messages = new ArrayList<>();
    private String roomTitle;
    /**
     * Stays -1 until history returns at least one message; while it is -1, liveTask skips the
     * message request.
     */
    private long latestMessageId = -1;//   已经拉到的最新消息的id
    /**
     * Id of the last live event appended. It is sent to getLiveEvent and compared with the
     * returned id, so a repeat of that event is not appended again.
     */
    private String teacherUid = "";
    /**
     * Index, within the sorted list historyTask returns, of the message whose id equals targetFeedId. -1
     * means nothing to scroll to or flash.
     */
    private int targetPosition = -1;
    /**
     * uid from the teacher info; a message whose uid matches it gets the teacher badge and links
     * to V2TeacherHomeActivity.
     */
    private long teacherUserId;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventHome event) {
        // Action 12 rebinds every row through fillData, on the main thread as the adapter
        // requires.
        if (event.getAction() == 12) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When StockUtils.showFloatPermissionDialog returns true, the back key is consumed and the
        // activity stays open.
        if (keyCode == KeyEvent.KEYCODE_BACK && StockUtils.showFloatPermissionDialog(this)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Cleared before opening the VIP room, so onDestroy then skips the action-9 event.
     */
    private boolean shouldReportExit = true;

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // With a login token, each resume runs two checks: one toggles serviceTipView from
        // courseApi.checkVip for the current user, and vipCheckTask rechecks the teacher. Without
        // a token neither runs, and the tip keeps its last visibility.
        if (!TextUtils.isEmpty(AppConfig.token)) {
            new ApiTask<Boolean>(getTaskOwner(), false) {
                @Nullable
                @Override
                public Boolean doInBackground() throws ApiException {
                    return ApiClient.courseApi.checkVip(AppConfig.userId);
                }

                @Override
                public void onResult(@Nullable Boolean aBoolean) {
                    // A null result hides the tip, just as false does.
                    if (aBoolean != null && aBoolean) {
                        serviceTipView.setVisibility(View.VISIBLE);
                    } else {
                        serviceTipView.setVisibility(View.GONE);
                    }
                }
            }.run();
            vipCheckTask.run();
        }


    }


    /**
     * Dialog offering the VIP room. Both buttons store the checkbox in "toVIPRoom", so ticking it
     * stops vipCheckTask from showing this dialog again. Only tvCancle opens the room, after
     * clearing shouldReportExit.
     */
    private void showVipDialog() {
        View dialogView = View.inflate(this, R.layout.v2_dialog_teacher_vip, null);
        AlertDialog dialog = new AlertDialog.Builder(this, R.style.dialogNoTitle).setView(dialogView).create();
        CheckBox chbVipTip = dialogView.findViewById(R.id.chb_is_vip_tip);
        //开通vip
        dialogView.findViewById(R.id.tvCancle).setOnClickListener(v -> {
            dialog.dismiss();
            //打开新订阅直播间
            //判断是否新WIndow打开房间，如果不是新window打开，判断是否应该弹出过窗
            shouldReportExit = false;
            userPrefs.putBoolean("toVIPRoom", chbVipTip.isChecked());
            ChatMenuItem chatMenuItem = new ChatMenuItem(R.mipmap.v2_icon_lession_words, getString(R.string.str_t_class_vip_text));
            LiveRouter.open(V2TextRoomActivity.this, chatMenuItem, teacherId, true);
        });

        dialogView.findViewById(R.id.tvConfirm).setOnClickListener(view -> {
            userPrefs.putBoolean("toVIPRoom", chbVipTip.isChecked());
            dialog.dismiss();
        });
        dialog.show();
    }


    @Override
    public void initData() {
        // Posts action 11 with whatever teacherId the field holds at this point (initView also
        // reads it from the intent), then reads the extras and binds the adapter to messageList,
        // which initView must already have found.
        EventHome eventHome2 = new EventHome(11, new BackRoomObject(0,
                teacherId,
                0));
        EventBus.getDefault().post(eventHome2);
        teacherId = getIntent().getLongExtra("teacherId", 0);
        targetFeedId = getIntent().getLongExtra("feedId", -1);
        adapter = new MessageAdapter(messages);
        messageList.setLayoutManager(new LinearLayoutManager(this));
        messageList.setAdapter(adapter);
    }

    @Override
    public void bindListeners() {
        fontButton.setOnClickListener(v -> {
            MobclickAgent.onEvent(this, "classroom_free_live", "bigger");
            SetFontActivity.start(this, 0);
        });


        vipButton.setOnClickListener(v -> {
            // Either guard ends the tap before any routing: isClickAllowed returning false, or
            // CaptchaSigner.check returning true.
            if (!StockUtils.isClickAllowed()) {
                return;
            }
            if (AccessGuard.CaptchaSigner.check(this)) {
                return;
            }
            // isVipRoom comes from vipCheckTask; until that has run it is false, and the tap shows
            // the no-VIP dialog.
            if (isVipRoom) {
                shouldReportExit = false;
                ChatMenuItem chatMenuItem = new ChatMenuItem(R.mipmap.v2_icon_lession_words, getString(R.string.str_t_class_vip_text));
                LiveRouter.open(V2TextRoomActivity.this, chatMenuItem, teacherId, true);
            } else {
                StockUtils.showNoVipDialog(V2TextRoomActivity.this, teacherId);
            }

        });


        //个人号客服
        serviceButton.setOnClickListener(v -> {
            if (!StockUtils.isClickAllowed()) {
                return;
            }
            // Function id for openCustomerService: "28" by default, replaced when teacherId equals
            // one of the listed ids. For example, teacherId 1394202292180202 gives "34".
            String functionId = "28";
            if (teacherId == 1371765374235354L) {
                functionId = "32";
            } else if (teacherId == 1371765378749282L) {
                functionId = "33";
            } else if (teacherId == 1394202292180202L) {
                functionId = "34";
            } else if (teacherId == 3600786514812928L) {
                functionId = "35";
            } else if (teacherId == 4630239972728832L) {
                functionId = "36";
            } else if (teacherId == 6893198971413000L) {
                functionId = "110";
            }

            // Tapping hides the tip that onResume may have shown.
            serviceTipView.setVisibility(View.GONE);

            StockUtils.openCustomerService(V2TextRoomActivity.this, functionId);
        });

        newMsgButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumps to the last row and resumes following new items.
                messageList.scrollToPosition(messages.size() - 1);
                autoScroll = true;
                newMsgButton.setVisibility(View.GONE);
            }
        });

        messageList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // For 10 rows, the last completely visible position must be 9; only then, and only
                // once scrolling is idle, does auto-follow come back on.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 1) {//停到最底下
                    newMsgButton.setVisibility(View.GONE);
                    autoScroll = true;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Any upward movement (negative dy) stops auto-follow, so later polls show
                // newMsgButton instead of jumping.
                if (dy < 0) {
                    autoScroll = false;
                }
            }
        });
    }

    @Override
    public void loadData() {
        super.loadData();
        vipCheckTask = new ApiTask<Boolean>(getTaskOwner()) {
            @Nullable
            @Override
            public Boolean doInBackground() throws ApiException {
                // Runs off the UI thread and writes isVipRoom directly, so the field already holds
                // the new value when onResult runs.
                isVipRoom = StockCache.isVip(teacherId);
                return isVipRoom;
            }

            @Override
            public void onResult(@Nullable Boolean isVip) {
                AppUtils.dismissProgress();
                // The dialog appears only when isVipRoom is true, "toVIPRoom" is not stored as
                // true and AppConfig.vipDialogSuppressed is false. For example, isVipRoom true
                // with "toVIPRoom" unset shows it.
                boolean isVip2ShowDialog = isVip != null && isVipRoom;
                if (isVip2ShowDialog && !userPrefs.getBoolean("toVIPRoom", false)) {
                    if (!AppConfig.vipDialogSuppressed) {
                        showVipDialog();
                    }
                }
            }

            @Override
            public void onError(String errno, String errstring) {
                super.onError(errno, errstring);
            }
        };
        teacherTask = new ApiTask<TeacherList.ListBean>(getTaskOwner(), false) {
            @Nullable
            @Override
            public TeacherList.ListBean doInBackground() throws ApiException {
                return StockCache.getTeacher(teacherId);
            }

            @Override
            public void onResult(@Nullable TeacherList.ListBean result) {
                // A null result or missing info stops the chain here: no title, no history load
                // and so no polling.
                if (result != null && result.info != null) {
                    TeacherList.ListBean.InfoBean info = result.info;
                    teacherUserId = info.uid;
                    roomTitle = info.title;
                    roomCover = info.cover;
                    // Falls back to 0 when the teacher has no room object.
                    roomId = result.room == null ? 0 : result.room.id;
                    titleView.setText(roomTitle + "直播间");
                    // History loads only after teacher info, because its request needs roomId and
                    // its rows need roomTitle, roomCover and teacherUserId.
                    historyTask.run();
                }
            }
        };
        historyTask = new ApiTask<List<MessageItem>>(getTaskOwner(), false) {
            @Nullable
            @Override
            public List<MessageItem> doInBackground() throws ApiException {
                List<MessageItem> allMessages = new ArrayList<>();
                RoomMessageListCountObject.DataEntity dataEntity = MessageApi2.loadNews(getToken(), roomId, true, teacherId, pageCursor);
                if (dataEntity.getList() == null || dataEntity.getList().isEmpty()) {
                    // An empty first page with no cursor is retried once from the previous trade
                    // date, getTradeDate(-1); an empty page with a non-empty cursor is not
                    // retried.
                    if (TextUtils.isEmpty(pageCursor)) {
                        pageCursor = StockUtils.getTradeDate(-1);
                        dataEntity = MessageApi2.loadNews(getToken(), roomId, true, teacherId, pageCursor);
                        if (dataEntity != null && dataEntity.getList() != null) {
                            Collections.reverse(dataEntity.getList());
                        }
                    }
                    //需要倒序排列
                } else {
                    // Reversed, so the rows below run oldest first.
                    Collections.reverse(dataEntity.getList());
                }
                // Both the first and the retried request end here. A null or empty list leaves
                // latestMessageId at -1, so later polls then fetch only live events.
                if (dataEntity != null && dataEntity.getList() != null && dataEntity.getList().size() > 0) {
                    // The newest history message is where polling for newer ones starts.
                    latestMessageId = dataEntity.getList().get(dataEntity.getList().size() - 1).getId();
                    for (int i = 0; i < dataEntity.getList().size(); i++) {
                        // Room messages use messageType -1, which the adapter maps to the message
                        // layout; the created time is the sort key.
                        allMessages.add(new MessageItem(dataEntity.getList().get(i), -1, dataEntity.getList().get(i).getCreated_at()));
                    }
                }

                // The teacher's live event, if any, goes into the same list. A failure is only
                // logged, so the history still shows.
                try {
                    MessageEventObject.MessageEvent event = ApiClient.courseApi.getLiveEvent(teacherId, teacherUid);
                    // Skipped when its id is empty or equals teacherUid, the last event appended;
                    // the same event returned again is therefore not added twice in a row.
                    if (event != null && !TextUtils.isEmpty(event.id) && !teacherUid.equals(event.id)) {
                        teacherUid = event.id;
                        allMessages.add(new MessageItem(event, event.type, event.created));
                    }
                } catch (ApiException e) {
                    e.printStackTrace();
                }
                // Ascending by createdAt, so the event lands among the messages at its own time
                // and the last row is the newest.
                Collections.sort(allMessages, new Comparator<MessageItem>() {
                    @Override
                    public int compare(MessageItem o1, MessageItem o2) {
                        return o1.createdAt.compareTo(o2.createdAt);
                    }
                });
                // The search runs after sorting because sorting moves indexes. Only messageType -1
                // rows hold a RoomMessage, so only they are cast; if several match, the last one
                // wins.
                for (int i = 0; i < allMessages.size(); i++) {
                    if (targetFeedId != -1 && allMessages.get(i).messageType == -1
                            && ((RoomMessage) allMessages.get(i).payload).getId() == targetFeedId) {
                        targetPosition = i;
                    }
                }
                return allMessages;
            }

            @Override
            public void onResult(@Nullable final List<MessageItem> result) {
                // A null result skips everything here, including starting the poll.
                if (result != null) {
                    if (result != null && !result.isEmpty()) {
                        messages.clear();
                        messages.addAll(result);
                        adapter.notifyDataSetChanged();
                        // With a target, it scrolls there, then after 500 ms, once layout has had
                        // time to place the row, fades it from 1 to 0 to 1 over 1000 ms. If the
                        // row has no view yet, nothing flashes.
                        if (targetPosition != -1) {

                            messageList.scrollToPosition(targetPosition);
                            messageList.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    LinearLayoutManager lm = (LinearLayoutManager) messageList.getLayoutManager();
                                    View targetItemView = lm.findViewByPosition(targetPosition);
                                    if (targetItemView != null) {
                                        ObjectAnimator animator = ObjectAnimator.ofObject(targetItemView, "Alpha",
                                                new FloatEvaluator(),
                                                1f,//闪烁的时候为0f:完全透明
                                                0f,
                                                1f);
                                        animator.setDuration(1000);
                                        animator.start();
                                    }
                                }
                            }, 500);

                        } else {
                            messageList.scrollToPosition(messages.size() - 1);
                        }
                    } else {
                        // An empty load keeps any rows already shown and warns only when nothing
                        // is shown.
                        if (messages != null && messages.size() <= 0) {
                            ToastUtils.showText(V2TextRoomActivity.this, "暂无直播消息");
                        }
                    }
                    // Starts polling whether the result was empty or not; the first liveTask run
                    // comes refreshIntervalMs (10 s) after this.
                    handler.postDelayed(refreshTask, refreshIntervalMs);

                }
            }
        };
        teacherTask.run();

        liveTask = new ApiTask<List<MessageItem>>(getTaskOwner(), false) {
            @Nullable
            @Override
            public List<MessageItem> doInBackground() throws ApiException {
                List<MessageItem> allMessages = new ArrayList<>();
                RoomMessageListCountObject.DataEntity dataEntity = null;
                // No message query until history has supplied latestMessageId; the request sends
                // it with the "gt" mode.
                if (latestMessageId != -1) {
                    dataEntity = MessageApi2.loadJsonMessages(getToken(), roomId, "live", "", teacherId, latestMessageId, "gt");
                }
                if (dataEntity != null && dataEntity.getList() != null && dataEntity.getList().size() > 0) {
                    // Reversed as in history, so the batch runs oldest first and its last item
                    // moves latestMessageId forward for the next poll.
                    Collections.reverse(dataEntity.getList());
                    latestMessageId = dataEntity.getList().get(dataEntity.getList().size() - 1).getId();
                    for (int i = 0; i < dataEntity.getList().size(); i++) {
                        allMessages.add(new MessageItem(dataEntity.getList().get(i), -1, dataEntity.getList().get(i).getCreated_at()));
                    }

                }

                try {
                    MessageEventObject.MessageEvent event = ApiClient.courseApi.getLiveEvent(teacherId, teacherUid);
                    if (event != null && !TextUtils.isEmpty(event.id) && !teacherUid.equals(event.id)) {
                        teacherUid = event.id;
                        allMessages.add(new MessageItem(event, event.type, event.created));
                    }
                } catch (ApiException e) {
                    e.printStackTrace();
                }
                // Sorted within this batch only; onResult then appends it after the rows already
                // shown.
                Collections.sort(allMessages, new Comparator<MessageItem>() {
                    @Override
                    public int compare(MessageItem o1, MessageItem o2) {
                        return o1.createdAt.compareTo(o2.createdAt);
                    }
                });
                return allMessages;
            }

            @Override
            public void onResult(@Nullable final List<MessageItem> result) {
                // An empty poll changes nothing on screen and keeps pageCursor.
                if (result != null && result.size() > 0) {
                    pageCursor = "";
                    //刷新成功后把游标值清空
                    messages.addAll(result);
                    adapter.notifyDataSetChanged();

                    //是否滚动到最底部
                    if (autoScroll) {
                        messageList.scrollToPosition(messages.size() - 1);
                    } else {
                        //点击跳到底部按钮
                        //新消息到达，更新小红点提示
                        newMsgButton.setVisibility(View.VISIBLE);
                    }

                }

            }

        };
    }

    @Override
    public void initView(@org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        // initData and bindListeners use the views found here, so this has to run first.
        backButton = findViewById(R.id.iv_topLeft);
        titleView = findViewById(R.id.tv_topTitle);
        titleView.setText("");
        backButton.setOnClickListener(v -> finish());
        fontButton = findViewById(R.id.iv_topRight);
        fontButton.setVisibility(View.VISIBLE);

        // The icon reflects AppConfig.fontBigSize as it is when the screen is created.
        if (AppConfig.fontBigSize) {
            fontButton.setImageResource(R.mipmap.font_large);
        } else {
            fontButton.setImageResource(R.mipmap.font_small);
        }
        settingPrefs = new SharedPreferencesHelper(this, "sp_setting");
        teacherId = getIntent().getLongExtra("teacherId", 0);

        messageList = findViewById(R.id.rv);
        newMsgButton = findViewById(R.id.rtv_new_msg);
        vipButton = findViewById(R.id.tv_to_vip_text);
        serviceButton = findViewById(R.id.iv_to_service);
        serviceTipView = findViewById(R.id.iv_service_message_tip);
        userPrefs = new SharedPreferencesHelper(this, "sp_user");
    }

    /**
     * Dialog for a teacher without a VIP room: cancel and close only dismiss it, and confirm opens
     * WebViewActivity on the teacher page path formatted with teacherId.
     */
    private void showNovipDialog(long teacherId) {
        View dialogView = View.inflate(this, R.layout.dialog_teacher_novip, null);
        AlertDialog dialog = new AlertDialog.Builder(this, R.style.dialogNoTitle).setView(dialogView).create();
        //取消开通
        dialogView.findViewById(R.id.tvCancle).setOnClickListener(v -> {
            dialog.dismiss();
        });

        //关闭
        dialogView.findViewById(R.id.ivClose).setOnClickListener(v -> {
            dialog.dismiss();
        });
        //开通vip
        dialogView.findViewById(R.id.tvConfirm).setOnClickListener(v -> {
            dialog.dismiss();
            Intent intent = new Intent(V2TextRoomActivity.this, WebViewActivity.class);
            intent.putExtra(WebViewActivity.EXTRA_URL, String.format(H5Urls.INSTANCE.getTeacherPagePath(), (Long) teacherId));
            startActivity(intent);
        });
        dialog.show();
    }

    @Override
    public int getLayoutId() {
        return R.layout.v2_activity_text_room;
    }


    /**
     * Fetches the message token on the first call made while AppConfig.token is set, from a task's
     * background thread, and then reuses it. Without a login token it returns cachedToken as it
     * is, which starts as null.
     */
    private String getToken() throws ApiException {
        if (!TextUtils.isEmpty(AppConfig.token) && TextUtils.isEmpty(cachedToken)) {
            cachedToken = MessageApi2.getMessageToken(teacherId, AppConfig.token);
        }
        return cachedToken;
    }

    /**
     * Adapter whose view type is MessageItem.messageType: -1 gets the room-message layout, and any
     * other value gets the live-event layout.
     */
    private class MessageAdapter extends BaseRecyclerViewAdapter<MessageItem> {

        public MessageAdapter(List<MessageItem> data) {
            super(data);
        }

        @Override
        public int getLayoutID(int inViewType) {
            if (inViewType == -1) {
                return R.layout.item_vip_text_room;
            } else {
                return R.layout.v2_item_text_live_message_event;
            }
        }

        @Override
        public int getItemType(int position) {
            return getDataList().get(position).messageType;
        }

        @Override
        public void fillData(@NotNull BaseViewHolder holder, int position, MessageItem item, int viewType) {

            // Room-message row. Every view is set or reset on each bind, because holders are
            // reused.
            if (viewType == -1) {
                RoomMessage message = (RoomMessage) item.payload;
                // Author and avatar come from roomTitle and roomCover for every message, not from
                // the message itself.
                holder.setText(R.id.tv_time, StockUtils.formatTradeTime(message.getCreated_at()))
                        .setText(R.id.tv_author, roomTitle);
                ImageView avatar = holder.findViewById(R.id.sdv);
                ImageUtils.loadImageStyled(roomCover, avatar, true);
                //设置老师标志位
                ImageView tvV = holder.findViewById(R.id.ivV);
                // Listeners are set for the teacher and cleared otherwise; without the else
                // branch, a recycled holder would keep the teacher's clicks on another author's
                // row.
                if (message.getUid() == teacherUserId) {
                    tvV.setVisibility(View.VISIBLE);
                    tvV.setImageResource(R.mipmap.v2_icon_teacher);
                    avatar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(V2TextRoomActivity.this, V2TeacherHomeActivity.class);
                            intent.putExtra("teacherId", teacherId);
                            startActivity(intent);
                        }
                    });

                    holder.findViewById(R.id.tv_author).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(V2TextRoomActivity.this, V2TeacherHomeActivity.class);
                            intent.putExtra("teacherId", teacherId);
                            startActivity(intent);
                        }
                    });
                } else {
                    tvV.setVisibility(View.GONE);
                    avatar.setOnClickListener(null);
                    holder.findViewById(R.id.tv_author).setOnClickListener(null);
                }

                TextView content = holder.findViewById(R.id.tv_content);
                StockUtils.setFontScaleSize(content, 16, true, false);

                TextView contentReply = holder.findViewById(R.id.tv_content_reply);
                StockUtils.setFontScaleSize(contentReply, 14, true, false);
                content.setVisibility(TextUtils.isEmpty(message.getContent()) ? View.GONE : View.VISIBLE);
                // A reply's content is JSON holding answer and question. The answer is rendered as
                // "normal" in the main text and the question in the quoted block. Parse errors are
                // only logged, and the fields are cleared first, so a field not filled stays blank.
                if (TextUtils.equals(message.getMessage_type(), "reply")) {
                    holder.findViewById(R.id.clReply).setVisibility(View.VISIBLE);
                    content.setText("");
                    holder.setText(R.id.tv_content_reply, "");
                    holder.setText(R.id.tv_author_reply, "");
                    holder.setText(R.id.tv_time_reply, "");
                    ReplyObject replyObject = null;
                    try {
                        replyObject = AppUtils.fromJson(message.getContent(), ReplyObject.class);

                        if (replyObject != null) {
                            replyObject.a.setMessage_type("normal");
                            StockUtils.setMessageText(V2TextRoomActivity.this, replyObject.a, content, replyObject.a.getUid() == teacherUserId, false);
                            StockUtils.setMessageText(V2TextRoomActivity.this, replyObject.q, (TextView) holder.findViewById(R.id.tv_content_reply), false, false);
                            holder.setText(R.id.tv_author_reply, StockUtils.extractContractCode(replyObject.q.getUsername()));
                            holder.setText(R.id.tv_time_reply, StockUtils.formatTradeTime(replyObject.q.getCreated_at()));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    holder.findViewById(R.id.clReply).setVisibility(View.GONE);
                    StockUtils.setMessageText(V2TextRoomActivity.this, message, content, message.getUid() == teacherUserId, false);
                }

                ImageView iv0 = holder.findViewById(R.id.iv0),
                        iv1 = holder.findViewById(R.id.iv1),
                        iv2 = holder.findViewById(R.id.iv2),
                        iv3 = holder.findViewById(R.id.iv3);
                // All four slots are hidden first, so a recycled row never keeps another message's
                // images.
                iv0.setVisibility(View.GONE);
                iv1.setVisibility(View.GONE);
                iv2.setVisibility(View.GONE);
                iv3.setVisibility(View.GONE);

                String imageUrls = message.getImage_urls();
                if (!TextUtils.isEmpty(imageUrls)) {
                    // Up to four URLs fill iv0 to iv3 in order. For example, "a,b,c,d,e" shows a
                    // to d and leaves e out of the row, though each slot still passes the whole
                    // array to showImages.
                    String[] urls = imageUrls.split(",");
                    int index = 0;
                    for (String url : urls) {
                        if (index == 0) {
                            //第一张图显示
                            showImages(iv0, urls, index);
                        } else if (index == 1) {
                            //第二张图显示
                            showImages(iv1, urls, index);
                        } else if (index == 2) {
                            //第三张图显示
                            showImages(iv2, urls, index);
                        } else if (index == 3) {
                            //第四张图显示
                            showImages(iv3, urls, index);
                        } else {
                            //大于四张图片则无视
                        }
                        index++;
                    }
                }

            } else {
                // Live-event row; a type above 4 gets this layout but is left unbound.
                if (viewType <= 4) {
                    MessageEventObject.MessageEvent event = (MessageEventObject.MessageEvent) item.payload;
                    holder.setText(R.id.tv_time, StockUtils.formatTradeTime(event.created));
                    TextView contentTV = holder.findViewById(R.id.tv_live_sys_content);
                    StockUtils.setFontScaleSize(contentTV, 16, true, false);

                    TextView titleTV = holder.findViewById(R.id.tv_live_sys_title);
                    StockUtils.setFontScaleSize(titleTV, 16, true, false);
                    titleTV.setText(event.title);
                    contentTV.setText(event.content);

                    RTextView doBtn = holder.findViewById(R.id.rtv_action_do);
                    ImageView typeIv = holder.findViewById(R.id.iv_live_sys_icon);
                    // Type 1 uses the blog icon and types 2 to 4 the video icon; only type 3 gets
                    // the review label.
                    if (event.type == 1) {
                        doBtn.setText("立即观看");
                        typeIv.setImageResource(R.mipmap.v2_icon_live_event_blog);
                    } else if (event.type == 2) {
                        doBtn.setText("立即观看");
                        typeIv.setImageResource(R.mipmap.v2_icon_live_event_video);
                    } else if (event.type == 3) {
                        doBtn.setText("查看回顾");
                        typeIv.setImageResource(R.mipmap.v2_icon_live_event_video);
                    } else if (event.type == 4) {
                        doBtn.setText("立即观看");
                        typeIv.setImageResource(R.mipmap.v2_icon_live_event_video);
                    }
                    doBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Type 1 opens the article page with ?id=res_id in a web view. Type 2
                            // needs isVipRoom, or else shows the no-VIP dialog. Types 3 and 4 open
                            // VodActivity and VlogActivity with res_id.
                            if (event.type == 1) {
                                Intent intent = new Intent(V2TextRoomActivity.this, WebViewActivity.class);
                                intent.putExtra(WebViewActivity.EXTRA_URL, H5Urls.INSTANCE.getArticleDetailPath() + "?id=" + event.res_id);
                                intent.putExtra(WebViewActivity.EXTRA_TITLE, "详情");
                                startActivity(intent);

                            } else if (event.type == 2) {
                                if (!isVipRoom) {
                                    //老师没有开通付费房需要弹窗选择是否开通vip
                                    StockUtils.showNoVipDialog(V2TextRoomActivity.this, teacherId);
                                } else {
                                    // Replaces this screen with the VIP room; clearing the flag
                                    // first means the finish() below posts no action-9 event.
                                    shouldReportExit = false;
                                    V2VipTextRoomActivity.Companion.start(V2TextRoomActivity.this, 0, teacherId, "", true);
                                    finish();
                                }
                            } else if (event.type == 3) {
                                VodActivity.startById(V2TextRoomActivity.this, teacherId, event.res_id + "", false, "");
                            } else if (event.type == 4) {
                                VlogActivity.launch(V2TextRoomActivity.this, event.res_id, teacherId);
                            }
                        }
                    });

                }
            }

        }
    }

    /**
     * Binds one image slot: it loads urls[index] and makes the slot visible. A tap opens
     * ImageActivity at index with all the URLs, and a long press offers to save that one image.
     */
    private void showImages(ImageView iv, final String[] urls, final int index) {

        ImageUtils.loadImage(urls[index], iv);
        iv.setVisibility(View.VISIBLE);
        iv.setOnClickListener((view) -> {
            //查看大图
            Intent intent = new Intent(V2TextRoomActivity.this, ImageActivity.class);
            intent.putExtra("urls", urls);
            intent.putExtra("index", index);
            startActivity(intent);
        });
        iv.setOnLongClickListener(new SaveImageLongClickListener(V2TextRoomActivity.this, urls, index));
    }
}
