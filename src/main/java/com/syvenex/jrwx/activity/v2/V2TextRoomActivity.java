/*
 * Shows a teacher's free text chat room as one list of text messages and room events, both fetched
 * from the server. loadData checks VIP status and then loads teacher details; their success runs
 * the history task, and that task's success fills the list and starts the poll loop. The loop runs
 * the live task every pollIntervalMs until onDestroy removes it. Both tasks share lastMessageId
 * and lastEventId as cursors: the live task asks only for messages after the last id, and it adds
 * an event only when the event id changes. autoScroll is driven by the scroll listener and decides
 * whether new rows scroll into view or raise the new-message button.
 */
package com.syvenex.jrwx.activity.v2;

import adapter.BaseRecyclerViewAdapter;
import adapter.BaseViewHolder;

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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import annotations.NotNull;

import app.api.ApiClient;
import api.RoomRepository;
import app.api.H5Urls;

import com.syvenex.jrwx.activity.base.BaseActivity;

import chat.MessageItems.MessageItem;

import com.syvenex.jrwx.R;
import com.syvenex.jrwx.activity.ImageActivity;
import com.syvenex.jrwx.activity.VodActivity;
import com.syvenex.jrwx.activity.WebViewActivity;
import com.syvenex.jrwx.model.BackRoomObject;
import com.syvenex.jrwx.model.EventHome;
import com.syvenex.jrwx.model.ReplyObject;
import com.syvenex.jrwx.model.RoomMessage;
import com.syvenex.jrwx.model.RoomMessageListCountObject;
import com.syvenex.jrwx.model.TeacherList;
import com.syvenex.jrwx.model.v2.MessageEventObject;
import com.syvenex.jrwx.view.shape.RTextView;
import com.umeng.analytics.MobclickAgent;

import app.util.ApiTask;
import common.HttpHelper;
import app.util.ToastUtils;

import app.quota.AppConfig;

import entity.VipTip;

import eventbus.EventBus;

import app.exception.ApiException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import app.cache.StockCache;

import scheduler.DelayHandler;

import support.NonNull;
import support.Nullable;

import util.CommonUtils;
import util.ImageLoader;
import com.syvenex.jrwx.util.SharedPreferencesHelper;
import util.VipJumpHelper;

/**
 * 文字留言模式的直播聊天室
 */
public class V2TextRoomActivity extends BaseActivity {
    private ImageView iv_topLeft, iv_topRight;
    private TextView tv_topTitle;
    private SharedPreferencesHelper settingsPrefs;
    private long teacherId;
    /**
     * Drives pollRunnable. onDestroy removes its pending callback, which ends the poll chain.
     */
    private DelayHandler handler = new DelayHandler();
    private RecyclerView recyclerView;
    private long feedId = -1;//Intent中带过来的feedId，用于定位消息
    private RTextView rtv_new_msg, rtv_to_vip_text;
    private ImageView iv_to_service, iv_service_message_tip;
    /**
     * 拉新消息的时间间隔（毫秒）。
     * 借助postDelayed延迟执行Runnable，执行完一次后再次postDelayed，循环拉取数据。
     */
    private long pollIntervalMs = 10000;
    /**
     * 是否自动滚动到列表最下方
     * true: 实时跟踪最新消息，收到新消息就滚动到最后一条
     * false: 不会自动滚动，用户往上滑动查看历史消息时，后台仍然会拉取新消息，但不会自动滚动
     */
    private boolean autoScroll = true;
    /**
     * 是否上报退出直播间的事件。
     */
    private boolean isReportRoomEvent = true;
    /**
     * 定时拉取新消息。
     */
    private Runnable pollRunnable = new Runnable() {

        // Calls liveTask.run() and then reposts itself, so a new poll is scheduled after every run
        // until the callback is removed.
        @Override
        public void run() {
            liveTask.run(); //拉新消息。
            //启动下一次刷新，pollIntervalMs毫秒为指定间隔。
            handler.postDelayed(pollRunnable, pollIntervalMs);
        }
    };

    private ApiTask vipTask;
    private ApiTask teacherTask;
    private ApiTask messageTask;
    private ApiTask liveTask;
    private MessageAdapter adapter;
    private long roomId;
    /**
     * Backing list shared with the adapter. The history task replaces its contents and the live
     * task appends to it, and each change is followed by notifyDataSetChanged.
     */
    private List<MessageItem> messages = new ArrayList<>();
    // 拉取历史消息用的时间游标
    private String pageCursor = "";
    /**
     * Cached signature from resolveSign, passed to every history and live message request.
     */
    private String sign;
    /**
     * Id of the newest message loaded so far. -1 means none yet; in that case the live task makes
     * no message request and only checks for an event.
     */
    private long lastMessageId = -1;
    /**
     * Id of the last room event added. It is sent to getMessageEvent and compared with the
     * returned id, so the same event is not added twice in a row.
     */
    private String lastEventId = "";
    /**
     * Written inside vipTask.doInBackground. It stays false when there is no token, because
     * vipTask is not run then.
     */
    private boolean isVip = false;
    /**
     * Teacher cover image, loaded as the avatar of every text-message row.
     */
    private String cover;
    private SharedPreferencesHelper userPrefs;
    /**
     * Index of the feedId message within the sorted list the history task returns. -1 means there
     * is nothing to locate.
     */
    private int targetPosition = -1;
    private String teacherName;
    /**
     * Compared with each message's uid to mark the teacher's own messages with a badge and to link
     * their avatar and name to the teacher home page.
     */
    private long teacherUid;

    /**
     * Removes the pending poll first, so no further liveTask runs are scheduled. Then it posts an
     * EventHome with code 9 for this teacher, unless a jump to a VIP room has cleared
     * isReportRoomEvent.
     */
    @Override
    public void onDestroy() {
        // 注意：由于我们使用Handler执行定时任务，要注意在页面销毁的时候要记得移除任务
        handler.removeCallbacks(pollRunnable);
        if (isReportRoomEvent) {
            EventHome eventHome = new EventHome(9, new BackRoomObject(0, teacherId, 0));
            EventBus.getDefault().post(eventHome);
        }
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.v2_activity_text_room;
    }

    @Override
    public void initView(Bundle bundle) {
        iv_topLeft = findViewById(R.id.iv_topLeft);
        tv_topTitle = findViewById(R.id.tv_topTitle);
        // Left blank here; teacherTask sets it to the teacher's name plus a room suffix once the
        // details load.
        tv_topTitle.setText("");
        iv_topLeft.setOnClickListener(v -> finish());

        iv_topRight = findViewById(R.id.iv_topRight);
        iv_topRight.setVisibility(View.VISIBLE);
        if (AppConfig.largeFont) {
            iv_topRight.setImageResource(R.mipmap.font_large);
        } else {
            iv_topRight.setImageResource(R.mipmap.font_small);
        }
        settingsPrefs = new SharedPreferencesHelper(this, "sp_setting");

        teacherId = getIntent().getLongExtra("teacherId", 0L);
        recyclerView = findViewById(R.id.rv);
        rtv_new_msg = findViewById(R.id.rtv_new_msg);
        rtv_to_vip_text = findViewById(R.id.tv_to_vip_text);
        iv_to_service = findViewById(R.id.iv_to_service);
        iv_service_message_tip = findViewById(R.id.iv_service_message_tip);

        userPrefs = new SharedPreferencesHelper(this, "sp_user");
    }

    /**
     * Posts an EventHome with code 11 for this teacher, reads feedId (-1 when the extra is
     * absent), and binds the adapter to the shared messages list.
     */
    @Override
    public void initData() {
        EventHome eventHome = new EventHome(11, new BackRoomObject(0, teacherId, 0));
        EventBus.getDefault().post(eventHome);
        teacherId = getIntent().getLongExtra("teacherId", 0L);
        feedId = getIntent().getLongExtra("feedId", -1L);
        adapter = new MessageAdapter(messages);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initListener() {
        // Flips the global AppConfig.largeFont, swaps the icon, saves the flag under
        // font_big_size, posts EventHome code 12, and rebinds every row through
        // notifyDataSetChanged.
        iv_topRight.setOnClickListener(v -> {
            MobclickAgent.onEvent(V2TextRoomActivity.this, "classroom_free_live", "bigger");
            // 文字字体大小开关
            AppConfig.largeFont = !AppConfig.largeFont;
            if (AppConfig.largeFont) {
                iv_topRight.setImageResource(R.mipmap.font_large);
            } else {
                iv_topRight.setImageResource(R.mipmap.font_small);
            }
            settingsPrefs.putBoolean("font_big_size", AppConfig.largeFont);
            EventBus.getDefault().post(new EventHome(12));
            adapter.notifyDataSetChanged();
        });

        // A VIP user goes to the VIP room, with isReportRoomEvent cleared first so onDestroy skips
        // the leave event. Everyone else gets the non-VIP dialog.
        rtv_to_vip_text.setOnClickListener(v -> {
            if (isVip) {
                isReportRoomEvent = false;
                VipTip tip = new VipTip(R.mipmap.v2_icon_lession_words, getString(R.string.str_t_class_vip_text));
                VipJumpHelper.toVipRoom(this, tip, teacherId, true);
            } else {
                showNoVipDialog(teacherId);
            }
        });
        // Picks the customer-service code by teacherId. Five specific ids have their own codes and
        // any other teacher keeps the default. Opening the service also hides the unread tip.
        iv_to_service.setOnClickListener(v -> {
            String code = "28";
            if (teacherId == 1371765374235354L) {
                code = "32";
            } else if (teacherId == 1371765378749282L) {
                code = "33";
            } else if (teacherId == 1394202292180202L) {
                code = "34";
            } else if (teacherId == 3600786514812928L) {
                code = "35";
            } else if (teacherId == 4630239972728832L) {
                code = "36";
            }
            iv_service_message_tip.setVisibility(View.GONE);
            CommonUtils.openCustomerService(V2TextRoomActivity.this, code);
        });

        // Jumps to the last message and turns autoScroll back on, so later polls keep the list
        // pinned to the bottom.
        rtv_new_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerView.scrollToPosition(messages.size() - 1);
                autoScroll = true;
                rtv_new_msg.setVisibility(View.GONE);
            }
        });
        // Scrolling up (dy < 0) stops auto-scrolling. When scrolling settles with the last item
        // fully visible, autoScroll resumes and the new-message button hides.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager llm = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Example: with 20 items, settling with item 19 fully visible counts as being at
                // the bottom; settling with item 18 as the last full item does not.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && llm.findLastCompletelyVisibleItemPosition() == llm.getItemCount() - 1) {
                    rtv_new_msg.setVisibility(View.GONE);
                    autoScroll = true;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy < 0) {
                    autoScroll = false;
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // On every resume with a token, asks whether the user has unread customer-service
        // messages. A true result shows the tip; false or null hides it.
        if (!TextUtils.isEmpty(AppConfig.token)) {
            new ApiTask<Boolean>(getTaskTag(), false) {
                @Nullable
                @Override
                public Boolean doInBackground() throws ApiException {
                    return ApiClient.instance.hasServiceMessage(AppConfig.userId);
                }

                @Override
                public void onSuccess(@Nullable Boolean hasMessage) {
                    if (hasMessage != null && hasMessage)
                        iv_service_message_tip.setVisibility(View.VISIBLE);
                    else
                        iv_service_message_tip.setVisibility(View.GONE);
                }
            }.run();
        }
    }

    @Override
    public void loadData() {
        super.loadData();
        vipTask = new ApiTask<Boolean>(getTaskTag()) {
            @Override
            @Nullable
            public Boolean doInBackground() throws ApiException {
                // Also stored in the isVip field, which the VIP button and event type 2 read
                // later.
                isVip = StockCache.isVip(teacherId);
                return isVip;
            }

            @Override
            public void onSuccess(@Nullable Boolean result) {
                HttpHelper.dismissLoading();
                // VIP用户且未选择不再提示时，弹窗提示进入VIP直播间
                if (result != null && isVip) {
                    // The VIP prompt shows only when the user is VIP, toVIPRoom has not been saved
                    // as true, and AppConfig.skipVipTip is off.
                    if (!userPrefs.getBoolean("toVIPRoom", false)) {
                        if (!AppConfig.skipVipTip) {
                            showVipDialog();
                        }
                    }
                }
            }

            @Override
            public void onFailure(String error, String error_info) {
                super.onFailure(error, error_info);
            }
        };
        // 1. 查询是否VIP
        if (!TextUtils.isEmpty(AppConfig.token)) {
            // Without a token the VIP check is skipped.
            vipTask.run();
        }

        // Loads the teacher details and then chains into messageTask, so history is requested only
        // once roomId, teacherUid, teacherName and cover are known. A null teacher or null info
        // ends the chain here, and polling never starts.
        teacherTask = new ApiTask<TeacherList.ListBean>(getTaskTag(), false) {
            @Nullable
            @Override
            public TeacherList.ListBean doInBackground() throws ApiException {
                return StockCache.getTeacher(teacherId);
            }

            @Override
            public void onSuccess(@Nullable TeacherList.ListBean listBean) {
                if (listBean != null && listBean.info != null) {
                    TeacherList.ListBean.InfoBean info = listBean.info;
                    teacherUid = info.uid;
                    teacherName = info.title;
                    cover = info.cover;
                    // roomId falls back to 0 when the teacher has no room object.
                    roomId = listBean.room != null ? listBean.room.id : 0;
                    tv_topTitle.setText(teacherName + "直播间");
                    messageTask.run();
                }
            }
        };

        // Builds the first list: the history page, plus at most one room event, sorted by creation
        // time. It also finds the row for feedId.
        messageTask = new ApiTask<List<MessageItem>>(getTaskTag(), false) {
            @Nullable
            @Override
            public List<MessageItem> doInBackground() throws ApiException {
                List<MessageItem> messageItemList = new ArrayList<>();

                // 先获取历史消息
                RoomMessageListCountObject.DataEntity result = RoomRepository.getHistoryMessages(resolveSign(), roomId, true,
                        teacherId, pageCursor);

                // When the first page is empty and no cursor was set, it retries once with the
                // cursor set to CommonUtils.getDateByOffset(-1). If a cursor was already set, an
                // empty page stays empty.
                if (result.getList() == null || result.getList().isEmpty()) {
                    if (TextUtils.isEmpty(pageCursor)) {
                        pageCursor = CommonUtils.getDateByOffset(-1);
                        result = RoomRepository.getHistoryMessages(resolveSign(), roomId, true,
                                teacherId, pageCursor);
                        // The retried page is reversed the same way as a first page that had rows.
                        if (result.getList() != null) {
                            Collections.reverse(result.getList());
                        }
                    }
                } else {
                    // Reversed, so the rows below run oldest first.
                    Collections.reverse(result.getList());
                }
                // lastMessageId becomes the id of the last row after reversal, and that value
                // seeds the live task's gt query. Example: rows 30, 29, 28 reverse to 28, 29, 30,
                // so lastMessageId becomes 30. Each RoomMessage becomes a MessageItem of type -1
                // keyed by its created_at.
                if (result != null && result.getList() != null && result.getList().size() > 0) {
                    lastMessageId = result.getList().get(result.getList().size() - 1).getId();
                    for (int i = 0; i < result.getList().size(); i++) {
                        messageItemList.add(new MessageItem(result.getList().get(i),
                                -1, result.getList().get(i).getCreated_at()));
                    }
                }
                // 拉取直播间事件消息
                try {
                    // Adds the event only if its id is non-empty and differs from lastEventId. An
                    // ApiException here is caught, so the messages still load.
                    MessageEventObject.MessageEvent evt = ApiClient.instance.getMessageEvent(teacherId, lastEventId);
                    if (evt != null && !TextUtils.isEmpty(evt.id)) {
                        if (!lastEventId.equals(evt.id)) {
                            lastEventId = evt.id;
                            messageItemList.add(new MessageItem(evt, evt.type, evt.created));
                        }
                    }
                } catch (ApiException ex) {
                    // 事件拉取失败不影响直播消息
                    ex.printStackTrace();
                }

                // 按照创建时间排序
                Collections.sort(messageItemList, new Comparator<MessageItem>() {
                    @Override
                    public int compare(MessageItem o1, MessageItem o2) {
                        // Collections.sort is stable, so items with equal createdAt keep their
                        // insertion order: history messages first, then the event.
                        return o1.createdAt.compareTo(o2.createdAt);
                    }
                });
                // Checks only text rows (type -1) for an id equal to feedId; if several rows
                // match, the last one wins. Example: feedId 57 at index 3 of the sorted list sets
                // targetPosition to 3.
                for (int i = 0; i < messageItemList.size(); i++) {
                    if (feedId != -1 && messageItemList.get(i).type == -1
                            && ((RoomMessage) messageItemList.get(i).data).getId() == feedId) {
                        targetPosition = i;
                    }
                }
                return messageItemList;
            }

            @Override
            public void onSuccess(@Nullable List<MessageItem> messageItemList) {
                // A null list returns before the poll is scheduled. Polling therefore starts only
                // after a non-null result, even an empty one.
                if (messageItemList == null) {
                    return;
                }
                // An empty result shows a toast only when nothing is on screen yet, and it leaves
                // the current list untouched.
                if (messageItemList == null || messageItemList.isEmpty()) {
                    if (messages != null && messages.size() <= 0) {
                        ToastUtils.show(V2TextRoomActivity.this, "暂无直播消息");
                    }
                } else {
                    // Replaces rather than appends, so the list matches the sorted history
                    // exactly.
                    messages.clear();
                    messages.addAll(messageItemList);
                    adapter.notifyDataSetChanged();

                    // 定位到feedId对应的消息并闪烁提示
                    if (targetPosition != -1) {
                        // Scrolls to the feedId row. After 500 ms, once layout has placed it, the
                        // row's alpha fades 1 → 0 → 1 over 1000 ms. If the row has no view by
                        // then, findViewByPosition returns null and no flash runs.
                        recyclerView.scrollToPosition(targetPosition);
                        recyclerView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                View view = ((LinearLayoutManager)recyclerView.getLayoutManager()).findViewByPosition(targetPosition);
                                if (view != null) {
                                    ObjectAnimator mCircularReveal = ObjectAnimator.ofObject(view, "Alpha", new FloatEvaluator()
                                            , 1f, 0f, 1f);
                                    mCircularReveal.setDuration(1000);
                                    mCircularReveal.start();
                                }
                            }
                        }, 500);
                    } else {
                        // Without a target row, the list opens at the newest message.
                        recyclerView.scrollToPosition(messages.size() - 1);
                    }
                }

                // 启动定时拉取新消息
                handler.postDelayed(pollRunnable, pollIntervalMs);
            }
        };
        // 2. 获取老师、直播聊天室id等信息
        teacherTask.run();

        // Fetches only messages after lastMessageId, puts them oldest first, moves lastMessageId
        // to the last of them, and adds any new room event. The batch is sorted by createdAt like
        // the history list, but onSuccess appends it after the existing rows rather than merging
        // it in.
        liveTask = new ApiTask<List<MessageItem>>(getTaskTag(), false) {

            @Nullable
            @Override
            public List<MessageItem> doInBackground() throws ApiException {
                List<MessageItem> messageItemList = new ArrayList<>();
                RoomMessageListCountObject.DataEntity result = null;
                // Until the history task has set lastMessageId, no message request is made and
                // only the event check runs.
                if (lastMessageId != -1) {
                    result = RoomRepository.getMessages(resolveSign(), roomId, "live", "", teacherId, lastMessageId, "gt");
                }
                // 拉取消息
                if (result != null && result.getList() != null && result.getList().size() > 0) {
                    // Example: with lastMessageId 30, rows 33, 32, 31 reverse to 31, 32, 33, and
                    // lastMessageId becomes 33 for the next poll.
                    Collections.reverse(result.getList());
                    lastMessageId = result.getList().get(result.getList().size() - 1).getId();
                    for (int i = 0; i < result.getList().size(); i++) {
                        messageItemList.add(new MessageItem(result.getList().get(i),
                                -1, result.getList().get(i).getCreated_at()));
                    }
                }
                // 拉取直播间事件消息
                try {
                    MessageEventObject.MessageEvent evt = ApiClient.instance.getMessageEvent(teacherId, lastEventId);
                    if (evt != null && !TextUtils.isEmpty(evt.id)) {
                        if (!lastEventId.equals(evt.id)) {
                            lastEventId = evt.id;
                            messageItemList.add(new MessageItem(evt, evt.type, evt.created));
                        }
                    }
                } catch (ApiException ex) {
                    // 事件拉取失败不影响直播消息
                    ex.printStackTrace();
                }

                // 按照创建时间排序
                Collections.sort(messageItemList, new Comparator<MessageItem>() {
                    @Override
                    public int compare(MessageItem o1, MessageItem o2) {
                        return o1.createdAt.compareTo(o2.createdAt);
                    }
                });
                return messageItemList;
            }

            @Override
            public void onSuccess(@Nullable List<MessageItem> messageItemList) {
                if (messageItemList != null && messageItemList.size() > 0) {
                    pageCursor = "";
                    messages.addAll(messageItemList);
                    adapter.notifyDataSetChanged();
                    // At the bottom, the list follows the new rows. Otherwise it keeps the user's
                    // position and shows the new-message button, which the button's own click or
                    // scrolling to the end hides.
                    if (autoScroll) {
                        recyclerView.scrollToPosition(messages.size() - 1);
                    } else {
                        rtv_new_msg.setVisibility(View.VISIBLE);
                    }
                }
            }
        };
    }

    /**
     * Returns the cached sign. It is fetched from RoomRepository.getSign only when a token exists
     * and no sign is cached. If getSign throws, the ApiException reaches the calling task and sign
     * stays unset, so the next call tries again. Without a token it returns whatever sign already
     * holds.
     */
    private String resolveSign() throws ApiException {
        if (!TextUtils.isEmpty(AppConfig.token)) {
            if (TextUtils.isEmpty(sign)) {
                sign = RoomRepository.getSign(teacherId, AppConfig.token);
            }
        }
        return sign;
    }

    /**
     * Renders MessageItems by type: -1 is a text message and any other type is a room event. Rows
     * are rebound after each notifyDataSetChanged.
     */
    public class MessageAdapter extends BaseRecyclerViewAdapter<MessageItem> {

        public MessageAdapter(List<MessageItem> items) {
            super(items);
        }

        @Override
        public int getItemType(int position) {
            // The item's type field doubles as the RecyclerView view type, which picks the layout
            // below.
            return getData().get(position).type;
        }

        @Override
        public int getItemLayoutId(int viewType) {
            // -1：普通文字消息，其余为直播间事件消息
            if (viewType == -1) {
                return R.layout.item_vip_text_room;
            } else {
                return R.layout.v2_item_text_live_message_event;
            }
        }

        /**
         * Every text row shows the teacher's name and cover whatever the sender, while the badge
         * and the teacher-home links appear only when uid equals teacherUid. Event rows with a
         * type up to 4 get their time, title, content, icon and action button.
         */
        @Override
        public void bindData(@NotNull BaseViewHolder holder, int position, MessageItem data, int type) {
            if (type == -1) {
                final RoomMessage message = (RoomMessage) data.data;
                holder.setText(R.id.tv_time, CommonUtils.formatTime(message.getCreated_at()))
                        .setText(R.id.tv_author, teacherName);
                ImageView sdv = holder.getView(R.id.sdv);
                ImageLoader.loadAvatar(cover, sdv, true);
                ImageView ivV = holder.getView(R.id.ivV);
                if (message.getUid() == teacherUid) {
                    ivV.setVisibility(View.VISIBLE);
                    ivV.setImageResource(R.mipmap.v2_icon_teacher);
                    sdv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(V2TextRoomActivity.this, V2TeacherHomeActivity.class);
                            intent.putExtra("teacherId", teacherId);
                            startActivity(intent);
                        }
                    });
                    holder.getView(R.id.tv_author).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(V2TextRoomActivity.this, V2TeacherHomeActivity.class);
                            intent.putExtra("teacherId", teacherId);
                            startActivity(intent);
                        }
                    });
                } else {
                    // Clears the badge and links because views are recycled. Without this, a row
                    // once bound for the teacher would keep opening the teacher home for other
                    // senders.
                    ivV.setVisibility(View.GONE);
                    sdv.setOnClickListener(null);
                    holder.getView(R.id.tv_author).setOnClickListener(null);
                }
                TextView textView = holder.getView(R.id.tv_content);
                // Base sizes are passed per field: 16 for the message content and 14 for the
                // quoted reply.
                CommonUtils.applyFontSize(textView, 16f);
                TextView tv_content_reply = holder.getView(R.id.tv_content_reply);
                CommonUtils.applyFontSize(tv_content_reply, 14f);
                // Visibility follows the raw content, so a reply with JSON content keeps its
                // content view shown.
                textView.setVisibility(TextUtils.isEmpty(message.getContent()) ? View.GONE : View.VISIBLE);

                // Reply content is JSON for a ReplyObject. message is the reply itself and
                // quoteMessage is shown in the reply box. Any exception while parsing or reading
                // its fields is logged, and any field not yet filled stays blank.
                if (TextUtils.equals(message.getMessage_type(), "reply")) {
                    holder.getView(R.id.clReply).setVisibility(View.VISIBLE);
                    // Blanking is needed because rows are recycled. Without it, a failed parse
                    // would leave another message's reply text in this row.
                    textView.setText("");
                    holder.setText(R.id.tv_content_reply, "")
                            .setText(R.id.tv_author_reply, "")
                            .setText(R.id.tv_time_reply, "");
                    try {
                        ReplyObject parentReplyObject = HttpHelper.fromJson(message.getContent(), ReplyObject.class);
                        if (parentReplyObject != null) {
                            parentReplyObject.message.setMessage_type("normal");
                            //降级为normal，按普通消息显示
                            CommonUtils.showMessageContent(V2TextRoomActivity.this
                                    , parentReplyObject.message
                                    , textView
                                    , parentReplyObject.message.getUid() == teacherUid);
                            // The quoted message is always shown without the teacher flag (false),
                            // whoever wrote it.
                            CommonUtils.showMessageContent(V2TextRoomActivity.this
                                    , parentReplyObject.quoteMessage
                                    , (TextView) holder.getView(R.id.tv_content_reply)
                                    , false);
                            holder.setText(R.id.tv_author_reply, CommonUtils.formatUserName(parentReplyObject.quoteMessage.getUsername()))
                                    .setText(R.id.tv_time_reply, CommonUtils.formatTime(parentReplyObject.quoteMessage.getCreated_at()));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    holder.getView(R.id.clReply).setVisibility(View.GONE);
                    CommonUtils.showMessageContent(V2TextRoomActivity.this
                            , message
                            , textView
                            , message.getUid() == teacherUid);
                }

                ImageView iv0 = holder.getView(R.id.iv0);
                ImageView iv1 = holder.getView(R.id.iv1);
                ImageView iv2 = holder.getView(R.id.iv2);
                ImageView iv3 = holder.getView(R.id.iv3);
                // All four image slots are hidden first, so a recycled row shows only this
                // message's images.
                iv0.setVisibility(View.GONE);
                iv1.setVisibility(View.GONE);
                iv2.setVisibility(View.GONE);
                iv3.setVisibility(View.GONE);
                String imgStr = message.getImage_urls();
                if (!TextUtils.isEmpty(imgStr)) {
                    // Only the first four comma-separated URLs get a slot, and later indexes match
                    // no case. The full array is still passed on, so preview can reach every
                    // image. Example: a,b,c,d,e fills iv0 to iv3, and tapping iv3 opens index 3 of
                    // 5.
                    String[] imgs = imgStr.split(",");
                    for (int j = 0, count = imgs.length; j < count; j++) {
                        switch (j) {
                            case 0:
                                bindImageWithPreview(iv0, imgs, j);
                                break;
                            case 1:
                                bindImageWithPreview(iv1, imgs, j);
                                break;
                            case 2:
                                bindImageWithPreview(iv2, imgs, j);
                                break;
                            case 3:
                                bindImageWithPreview(iv3, imgs, j);
                                break;
                        }
                    }
                }
            } else if (type <= 4) {
                // 直播间事件消息
                final MessageEventObject.MessageEvent event = (MessageEventObject.MessageEvent) data.data;
                holder.setText(R.id.tv_time, CommonUtils.formatTime(event.created));
                TextView tv_live_sys_content = holder.getView(R.id.tv_live_sys_content);
                CommonUtils.applyFontSize(tv_live_sys_content, 16f);
                TextView tv_live_sys_title = holder.getView(R.id.tv_live_sys_title);
                CommonUtils.applyFontSize(tv_live_sys_title, 16f);
                tv_live_sys_title.setText(event.title);
                tv_live_sys_content.setText(event.content);
                RTextView rtv = holder.getView(R.id.rtv_action_do);
                ImageView iv_live_sys_icon = holder.getView(R.id.iv_live_sys_icon);
                // Type 3 gets the review label; types 1, 2 and 4 get the watch-now label. Type 1
                // uses the blog icon and types 2 to 4 use the video icon.
                switch (event.type) {
                    case 1:
                        rtv.setText("立即观看");
                        iv_live_sys_icon.setImageResource(R.mipmap.v2_icon_live_event_blog);
                        break;
                    case 2:
                        rtv.setText("立即观看");
                        iv_live_sys_icon.setImageResource(R.mipmap.v2_icon_live_event_video);
                        break;
                    case 3:
                        rtv.setText("查看回顾");
                        iv_live_sys_icon.setImageResource(R.mipmap.v2_icon_live_event_video);
                        break;
                    case 4:
                        rtv.setText("立即观看");
                        iv_live_sys_icon.setImageResource(R.mipmap.v2_icon_live_event_video);
                }
                rtv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Type 1 opens the article page in a web view with id set to res_id. Type
                        // 2 needs VIP. Type 3 plays the recorded video, with res_id passed as a
                        // string. Type 4 opens the vlog player with res_id as it is.
                        switch (event.type) {
                            case 1:
                                // 跳转到富文本页
                                Intent blogIntent = new Intent(V2TextRoomActivity.this, WebViewActivity.class);
                                blogIntent.putExtra(WebViewActivity.EXTRA_URL, H5Urls.INSTANCE.getArticleDetailPath() + "?id=" + event.res_id);
                                blogIntent.putExtra(WebViewActivity.EXTRA_TITLE, "详情");
                                startActivity(blogIntent);
                                break;
                            case 2:
                                // 需要VIP
                                if (isVip) {
                                    // Cleared before finish(), so onDestroy skips the leave event
                                    // when the user moves to the VIP text room in live mode.
                                    isReportRoomEvent = false;
                                    Intent sendVideoIntent = new Intent(V2TextRoomActivity.this, V2VipTextRoomActivity.class);
                                    sendVideoIntent.putExtra("teacherId", teacherId);
                                    sendVideoIntent.putExtra("isLive", true);
                                    startActivity(sendVideoIntent);
                                    finish();
                                } else {
                                    showNoVipDialog(teacherId);
                                }
                                break;
                            case 3:
                                // 不需要VIP
                                Intent videoIntent = new Intent(V2TextRoomActivity.this, VodActivity.class);
                                videoIntent.putExtra("teacherId", teacherId);
                                videoIntent.putExtra("videoId", event.res_id + "");
                                startActivity(videoIntent);
                                break;
                            case 4:
                                //跳转到Vlog播放页面
                                Intent vlogIntent = new Intent(V2TextRoomActivity.this, VlogActivity.class);
                                vlogIntent.putExtra("videoId", event.res_id);
                                vlogIntent.putExtra("teacherId", teacherId);
                                startActivity(vlogIntent);
                                break;
                        }
                    }
                });
            }
        }
    }

    /**
     * Both buttons save the checkbox state under toVIPRoom, which vipTask reads to stop future
     * prompts. tvCancle also jumps to the VIP room, clearing isReportRoomEvent first; tvConfirm
     * only closes the dialog.
     */
    private void showVipDialog() {
        View v = View.inflate(this, R.layout.v2_dialog_teacher_vip, null);
        AlertDialog dialog = new AlertDialog.Builder(this, R.style.dialogNoTitle)
                .setView(v)
                .create();

        CheckBox checkBox = v.findViewById(R.id.chb_is_vip_tip);
        v.findViewById(R.id.tvCancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                isReportRoomEvent = false;
                userPrefs.putBoolean("toVIPRoom", checkBox.isChecked());
                // 跳到VIP直播间
                VipTip tip = new VipTip(R.mipmap.v2_icon_lession_words, getString(R.string.str_t_class_vip_text));
                VipJumpHelper.toVipRoom(V2TextRoomActivity.this, tip, teacherId, true);
            }

        });
        v.findViewById(R.id.tvConfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userPrefs.putBoolean("toVIPRoom", checkBox.isChecked());
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * tvCancle and ivClose only close the dialog. tvConfirm opens the teacher page in a web view,
     * filling teacherId into the format string from H5Urls.
     */
    private void showNoVipDialog(final long teacherId) {
        View v = View.inflate(this, R.layout.dialog_teacher_novip, null);
        AlertDialog dialog = new AlertDialog.Builder(this, R.style.dialogNoTitle)
                .setView(v)
                .create();

        v.findViewById(R.id.tvCancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        v.findViewById(R.id.ivClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        v.findViewById(R.id.tvConfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(V2TextRoomActivity.this, WebViewActivity.class);
                String format = H5Urls.INSTANCE.getTeacherPagePath();
                intent.putExtra(WebViewActivity.EXTRA_URL, String.format(format, teacherId));
                startActivity(intent);
            }
        });
        dialog.show();
    }

    /**
     * Loads one URL into the slot and makes it visible. A tap opens the image viewer at this index
     * and a long press opens the save dialog; both receive the whole URL array.
     */
    private void bindImageWithPreview(ImageView iv, String[] imgs, int index) {
        ImageLoader.loadImage(imgs[index], iv);
        iv.setVisibility(View.VISIBLE);
        iv.setOnClickListener(v -> {
            Intent intent = new Intent(V2TextRoomActivity.this, ImageActivity.class);
            intent.putExtra("urls", imgs);
            intent.putExtra("index", index);
            startActivity(intent);
        });
        iv.setOnLongClickListener(new SaveImageLongClickListener(this, imgs, index));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed only when CommonUtils.interceptBackPress returns true; otherwise the
        // default key handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && CommonUtils.interceptBackPress(this)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
