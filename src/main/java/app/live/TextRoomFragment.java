/*
 * Shows one teacher's live text room as a time-ordered list of chat messages and room events.
 * loadData runs vipTask and teacherTask; teacherTask stores the room details and then starts
 * messageTask, which replaces the list with a page of history plus the latest room event. liveTask
 * then polls for messages newer than lastMsgId and appends them; mRefreshRunnable repeats it every
 * refreshInterval while the fragment is resumed and not hidden. The scroll listeners maintain
 * autoScroll, which decides whether new rows jump the list to the bottom or reveal the new-message
 * badge. The room id, newest message id and message token for each teacher are also written into
 * maps on the parent LiveMainFragment.
 */
package app.live;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvenex.jrwx.R;
import com.syvenex.jrwx.activity.cm.WebViewActivity;
import com.syvenex.jrwx.activity.lesstion.ImageActivity;
import com.syvenex.jrwx.activity.lesstion.V2TeacherHomeActivity;
import com.syvenex.jrwx.activity.lesstion.VlogActivity;
import com.syvenex.jrwx.activity.lesstion.VodActivity;
import com.syvenex.jrwx.activity.v2.V2VipTextRoomActivity;
import com.syvenex.jrwx.model.EventHome;
import com.syvenex.jrwx.model.ReplyObject;
import com.syvenex.jrwx.model.RoomMessage;
import com.syvenex.jrwx.model.RoomMessageListCountObject;
import com.syvenex.jrwx.model.TeacherList;
import com.syvenex.jrwx.model.v2.MessageEventObject;
import com.syvenex.jrwx.view.MyRecyclerView;
import com.syvenex.jrwx.view.shape.RTextView;

import app.util.AppUtils;
import app.util.ApiTask;
import app.util.Logger;
import app.util.ToastUtils;

import app.api.ApiClient;
import app.api.H5Urls;
import app.api.MessageApi2;

import app.common.ImageUtils;
import app.common.LiveRouter;
import com.syvenex.jrwx.util.SharedPreferencesHelper;
import app.common.StockUtils;

import app.quota.AppConfig;
import app.cache.StockCache;
import app.search.ChatMenuItem;
import app.list.BaseRecyclerViewAdapter;
import app.list.BaseViewHolder;
import app.function.BaseLazyFragment;

import app.exception.ApiException;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

public class TextRoomFragment extends BaseLazyFragment {
    /**
     * Pull-to-refresh wrapper whose own inner recyclerView is given the same adapter as
     * recyclerView, so most scroll calls below are made on both lists.
     */
    private MyRecyclerView refreshView;
    private RecyclerView recyclerView;
    /**
     * Wraps the messages list itself, so edits to messages followed by notifyDataSetChanged show
     * up in both lists.
     */
    private MessageAdapter adapter;

    private ApiTask<Boolean> vipTask;
    private ApiTask<TeacherList.ListBean> teacherTask;
    private ApiTask<List<MessageItem>> messageTask;
    private ApiTask<List<MessageItem>> liveTask;
    private RTextView newMsgView;
    /**
     * Set by pull-to-refresh so that the next non-empty messageTask result keeps the current
     * position instead of jumping to the bottom; it is cleared only when such a result arrives.
     */
    private boolean pendingScroll = false;
    /**
     * Empty means the current page. messageTask sets it to the previous trade date when the
     * current page is empty, and liveTask's first non-empty result clears the list and resets it
     * to empty.
     */
    private String cursor = "";
    /**
     * Written by vipTask in the background and read when a type-2 event's button is tapped; false
     * until vipTask finds otherwise.
     */
    private boolean isVip = false;

    private long teacherId;
    private String coverUrl;
    private RTextView vipTextButton;
    private ImageView serviceButton;

    private List<MessageItem> messages = new ArrayList<>();
    /**
     * -1 means no room message is known yet; while it stays -1, liveTask fetches events only.
     */
    private long lastMsgId = -1L;
    private String lastEventId = "";//直播事件id
    private long teacherUid;
    private String title;
    private long roomId;
    private LiveMainFragment parentCallback;
    private String mMessageToken;
    /**
     * 1000 * 30 = 30,000 ms, so the poll runs every 30 seconds.
     */
    private long refreshInterval = 1000 * 30;

    /**
     * True while the user is at the bottom of the list; new live messages then scroll into view
     * instead of showing newMsgView.
     */
    private boolean autoScroll = true;
    private boolean isFirst = true;

    /**
     * Runs liveTask and reposts itself, so polling repeats every refreshInterval until
     * removeCallbacks is called in onPause or onHiddenChanged; the log branches do not affect the
     * schedule.
     */
    private Runnable mRefreshRunnable = new Runnable() {
        @Override
        public void run() {
            Logger.error("runnable ======= ");
            liveTask.run();
            sHelper.postDelayed(this, refreshInterval);
            if (userVisibleHint) {
                Logger.error("isVisibleToUser ======= ");
            } else {
                Logger.error(" not isVisibleToUser ======= ");
            }
        }
    };
    private SharedPreferencesHelper prefs;
    /**
     * Mirrors the last onHiddenChanged value and suppresses the empty-room toast while the
     * fragment is hidden.
     */
    private boolean hidden;

    /**
     * The id goes into the arguments bundle, where initView reads it back with a default of 0.
     */
    public static TextRoomFragment newInstance(long id) {
        TextRoomFragment fragment = new TextRoomFragment();
        Bundle args = new Bundle();
        args.putLong("teacherId", id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_text_room;
    }

    @Override
    public void initView(@NonNull View view, @Nullable Bundle savedInstanceState, @NonNull LayoutInflater inflater) {
        // EventBus throws if an object is registered twice, so registration is skipped when
        // initView runs again on the same instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        teacherId = getArguments().getLong("teacherId", 0);
        // The cast requires the parent to be a LiveMainFragment; any other parent throws
        // ClassCastException here.
        parentCallback = (LiveMainFragment) getParentFragment();
        refreshView = view.findViewById(R.id.mrv);
        refreshView.setEnableRefresh(true);
        refreshView.setEnableLoadMore(false);
        recyclerView = view.findViewById(R.id.rv);
        newMsgView = view.findViewById(R.id.rtv_new_msg);
        vipTextButton = view.findViewById(R.id.tv_to_vip_text);
        serviceButton = view.findViewById(R.id.iv_to_service);

        // Both shortcut buttons start hidden, and nothing in this class makes them visible again.
        vipTextButton.setVisibility(View.GONE);
        serviceButton.setVisibility(View.GONE);

        prefs = new SharedPreferencesHelper(getActivity(), "sp_user");
    }

    @Override
    public void initAdapter() {
        // The same adapter and data list back both RecyclerViews, so the pull-to-refresh list and
        // the plain list always show the same rows.
        adapter = new MessageAdapter(messages);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);

        refreshView.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        refreshView.setAdapter(adapter);
    }

    @Override
    public void initListener() {
        vipTextButton.setOnClickListener(v -> {
            V2VipTextRoomActivity.Companion.start(getActivity(), 0, teacherId, "", false);
        });
        serviceButton.setOnClickListener(v -> {
        });

        refreshView.setOnRefreshAndLoadMoreListener(new MyRecyclerView.OnRefreshAndLoadMoreListener() {
            @Override
            public void onLoadMore() {

            }

            @Override
            public void onRefresh(PtrFrameLayout pPtrFrameLayout) {
                // messageTask is null until initTask runs; refreshing reloads the current page and
                // replaces the list, and pendingScroll keeps the view from jumping to the bottom
                // afterwards.
                if (messageTask != null) {
                    pendingScroll = true;
                    messageTask.run();
                }
            }
        });

        newMsgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumps to the newest row and turns auto-scroll back on, hiding the badge that
                // liveTask showed while the user was reading older rows.
                recyclerView.scrollToPosition(messages.size() - 1);
                autoScroll = true;
                newMsgView.setVisibility(View.GONE);

            }
        });


        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                // Once scrolling stops with the last row fully visible, the user is back at the
                // bottom; for example, with 20 rows the last visible index must be 19.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 1) {
                    newMsgView.setVisibility(View.GONE);
                    autoScroll = true;
                }

            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //上滑 ，dy 负值
                if (dy < 0) {
                    autoScroll = false;
                }
            }
        });

        // Same bottom-detection and upward-drag logic as above, for the list inside the
        // pull-to-refresh wrapper.
        refreshView.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                if (newState == RecyclerView.SCROLL_STATE_IDLE && layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 1) {
                    newMsgView.setVisibility(View.GONE);
                    autoScroll = true;
                }

            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //上滑 ，dy 负值
                if (dy < 0) {
                    autoScroll = false;
                }
            }
        });

    }

    @Override
    public void initTask() {
        super.initTask();

        // Without a user token, the stored isVip is returned unchanged, false at first. The result
        // reaches the UI only through the isVip field, since onResult does nothing.
        vipTask = new ApiTask<Boolean>(getLazyKey()) {
            @Nullable
            @Override
            public Boolean doInBackground() throws ApiException {
                if (!TextUtils.isEmpty(AppConfig.token)) {
                    isVip = StockCache.isVip(teacherId);
                }
                return isVip;
            }

            @Override
            public void onError(String showMessage, String lastError) {
                super.onError(showMessage, lastError);
            }

            @Override
            public void onResult(@Nullable Boolean result) {

            }
        };

        // Fetches the teacher and room details that messageTask needs: roomId falls back to 0 when
        // the teacher has no room. Only a teacher with info starts messageTask, so with a null
        // teacher or info no history is loaded.
        teacherTask = new ApiTask<TeacherList.ListBean>(getLazyKey(), false) {
            @Nullable
            @Override
            public TeacherList.ListBean doInBackground() throws ApiException {
                return StockCache.getTeacher(teacherId);
            }

            @Override
            public void onResult(@Nullable TeacherList.ListBean teacher) {
                if (teacher != null) {
                    if (teacher.info != null) {
                        teacherUid = teacher.info.uid;
                        title = teacher.info.title;
                        coverUrl = teacher.info.cover;
                        roomId = teacher.room != null ? teacher.room.id : 0;

                        parentCallback.previousTimes.put(teacherId, roomId);
                        messageTask.run();
                    }
                }

            }
        };

        messageTask = new ApiTask<List<MessageItem>>(getLazyKey(), false) {
            @Nullable
            @Override
            public List<MessageItem> doInBackground() throws ApiException {
                List<MessageItem> tmp = new ArrayList<>();
                // Loads the page selected by cursor and reverses the order the API returns, so the
                // last element becomes the one whose id is kept as lastMsgId.
                RoomMessageListCountObject.DataEntity messages = MessageApi2.loadNews(loadSign(), roomId, true, teacherId, cursor);
                if (messages.getList() != null && !messages.getList().isEmpty()) {
                    Collections.reverse(messages.getList());
                } else {
                    //当前页面没有数据时获取上一页
                    if (TextUtils.isEmpty(cursor)) {
                        cursor = StockUtils.getTradeDate(-1);
                        messages = MessageApi2.loadNews(loadSign(), roomId, true, teacherId, cursor);
                        if (messages != null && messages.getList() != null) {
                            Collections.reverse(messages.getList());
                        }
                    }
                }

                if (messages != null && messages.getList() != null && messages.getList().size() > 0) {
                    for (int i = 0, j = messages.getList().size(); i < j; i++) {
                        // Room messages are tagged with item type -1, which the adapter uses to
                        // pick the chat-row layout; events keep their own type.
                        MessageItem messageItem = new MessageItem(messages.getList().get(i), -1, messages.getList().get(i).getCreated_at());
                        tmp.add(messageItem);
                    }
                    // Records the newest loaded message id both locally, as the lower bound for
                    // liveTask's polling, and in the parent's latestTimes map for this teacher.
                    lastMsgId = messages.getList().get(messages.getList().size() - 1).getId();
                    parentCallback.latestTimes.put(teacherId, lastMsgId);
                }

                //获取最新的直播间事件
                try {
                    // Event failures are only logged, so messages still come back when the event
                    // endpoint errors; takeNewEvent drops a missing event, one without an id, or
                    // the same event seen last time.
                    MessageEventObject.MessageEvent event = ApiClient.courseApi.getLatestEvent(teacherId, lastEventId);
                    if (takeNewEvent(event)) {
                        tmp.add(new MessageItem(event, event.type, event.created));
                    }
                } catch (ApiException e) {
                    e.printStackTrace();
                }

                // Sorting by createdAt in ascending natural order places the event among the
                // messages by time, with the oldest at the top.
                Collections.sort(tmp, new Comparator<MessageItem>() {
                    @Override
                    public int compare(MessageItem o1, MessageItem o2) {
                        return o1.createdAt.compareTo(o2.createdAt);
                    }
                });
                return tmp;
            }

            @Override
            public void onResult(@Nullable List<MessageItem> messages) {
                // The refresh spinner is stopped for every result, but only a non-empty result
                // replaces the list; an empty one keeps the old rows and leaves pendingScroll set.
                refreshView.refreshComplete();
                if (messages != null && messages != null && !messages.isEmpty()) {
                    TextRoomFragment.this.messages.clear();
                    TextRoomFragment.this.messages.addAll(messages);
                    adapter.notifyDataSetChanged();

                    if (!pendingScroll) {
                        recyclerView.scrollToPosition(TextRoomFragment.this.messages.size() - 1);
                        refreshView.recyclerView.scrollToPosition(TextRoomFragment.this.messages.size() - 1);
                    } else {
                        pendingScroll = false;
                    }
                }
            }
        };

        liveTask = new ApiTask<List<MessageItem>>(getLazyKey(), false) {
            @Nullable
            @Override
            public List<MessageItem> doInBackground() throws ApiException {
                List<MessageItem> tmp = new ArrayList<>();
                RoomMessageListCountObject.DataEntity messages = null;
                // Until a message id is known, no message request is made; "gt" asks for messages
                // with ids greater than lastMsgId.
                if (lastMsgId != -1L) {
                    messages = MessageApi2.loadJsonMessages(loadSign(), roomId, "live", "", teacherId, lastMsgId, "gt");
                }
                if (messages != null && messages.getList() != null && messages.getList().size() > 0) {
                    Collections.reverse(messages.getList());
                    // Advances the lower bound: if the reversed list is 101, 102, 103, the next
                    // poll asks for ids greater than 103, so no message is appended twice.
                    lastMsgId = messages.getList().get(messages.getList().size() - 1).getId();

                    parentCallback.latestTimes.put(teacherId, lastMsgId);

                    for (int i = 0, j = messages.getList().size(); i < j; i++) {
                        tmp.add(new MessageItem(messages.getList().get(i), -1, messages.getList().get(i).getCreated_at()));
                    }
                }

                //获取最新的直播间事件
                try {
                    // Every poll also checks the latest room event; takeNewEvent admits it only
                    // when its id differs from lastEventId.
                    MessageEventObject.MessageEvent event = ApiClient.courseApi.getLatestEvent(teacherId, lastEventId);
                    if (takeNewEvent(event)) {
                        tmp.add(new MessageItem(event, event.type, event.created));
                    }
                } catch (ApiException e) {
                    e.printStackTrace();
                }

                Collections.sort(tmp, new Comparator<MessageItem>() {
                    @Override
                    public int compare(MessageItem o1, MessageItem o2) {
                        return o1.createdAt.compareTo(o2.createdAt);
                    }
                });
                return tmp;
            }

            @Override
            public void onResult(@Nullable List<MessageItem> messages) {
                if (messages != null && messages.size() > 0) {
                    // A non-empty cursor means the list still holds the fallback previous-day
                    // page, which is cleared so live messages replace it; resetting cursor makes
                    // this happen only once.
                    if (!TextUtils.isEmpty(cursor)) {
                        TextRoomFragment.this.messages.clear();
                    }
                    cursor = "";
                    TextRoomFragment.this.messages.addAll(messages);
                    adapter.notifyDataSetChanged();
                    // When the user has scrolled up, the view stays where it is and the badge
                    // appears instead; tapping it or returning to the bottom turns auto-scroll
                    // back on.
                    if (autoScroll) {
                        recyclerView.scrollToPosition(TextRoomFragment.this.messages.size() - 1);
                        refreshView.recyclerView.scrollToPosition(TextRoomFragment.this.messages.size() - 1);
                    } else {
                        newMsgView.setVisibility(View.VISIBLE);
                    }

                    if (TextRoomFragment.this.messages != null && TextRoomFragment.this.messages.size() <= 0 && !hidden) {
                        ToastUtils.showText(getActivity(), "暂无直播消息");
                    }
                } else {
                    //size为0 时，显示暂无内容
                    if (TextRoomFragment.this.messages != null && TextRoomFragment.this.messages.size() <= 0 && !hidden) {
                        ToastUtils.showText(getActivity(), "暂无直播消息");
                    }
                }
            }
        };
    }

    @Override
    public void lazyLoad() {
        super.lazyLoad();
        // A separate VIP check runs on lazy load; its result is not stored in isVip and is used
        // only to decide whether to prompt. The prompt needs VIP status, a user token, no
        // "toVIPRoom" preference and vipTipClosed unset.
        ApiTask task = new ApiTask<Boolean>(getLazyKey()) {
            @Nullable
            @Override
            public Boolean doInBackground() throws ApiException {
                if (!TextUtils.isEmpty(AppConfig.token)) {
                    return StockCache.isVip(teacherId);
                } else {
                    return false;
                }
            }

            @Override
            public void onResult(@Nullable Boolean isVIP) {
                if (isVIP != null && isVIP) {
                    if (!prefs.getBoolean("toVIPRoom", false) && !AppConfig.vipTipClosed && !TextUtils.isEmpty(AppConfig.token)) {
                        showVipDialog();
                    }
                }
            }
        };
        task.run();
    }

    private void showVipDialog() {
        // Both buttons save the checkbox state under "toVIPRoom", so once it is checked lazyLoad
        // stops prompting; only tvCancle also opens the VIP text room through LiveRouter.
        View layout = View.inflate(getActivity(), R.layout.v2_dialog_teacher_vip, null);
        AlertDialog dialog = new AlertDialog.Builder(getActivity(), R.style.dialogNoTitle).setView(layout).create();
        CheckBox chbVipTip = layout.findViewById(R.id.chb_is_vip_tip);
        layout.findViewById(R.id.tvCancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prefs.putBoolean("toVIPRoom", chbVipTip.isChecked());
                dialog.dismiss();
                ChatMenuItem palyNode = new ChatMenuItem(R.mipmap.v2_icon_lession_words, getString(R.string.str_t_class_vip_text));
                LiveRouter.open(getActivity(), palyNode, teacherId);
            }
        });
        layout.findViewById(R.id.tvConfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prefs.putBoolean("toVIPRoom", chbVipTip.isChecked());
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void showNoVipDialog(long id) {
        View layout = View.inflate(getActivity(), R.layout.dialog_teacher_novip, null);
        AlertDialog dialog = new AlertDialog.Builder(getActivity(), R.style.dialogNoTitle).setView(layout).create();
        layout.findViewById(R.id.tvCancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        layout.findViewById(R.id.ivClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        layout.findViewById(R.id.tvConfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra(WebViewActivity.EXTRA_URL, String.format(H5Urls.INSTANCE.getTeacherPagePath(), Long.valueOf(id)));
                startActivity(intent);
            }
        });
        dialog.show();
    }

    @Override
    public void loadData() {
        // Only the VIP and teacher lookups start here; history loading follows from teacherTask's
        // result, because it needs roomId.
        super.loadData();
        vipTask.run();
        teacherTask.run();
    }

    /**
     * The message token is fetched once per fragment and only when a user token exists; otherwise
     * the cached value, null at first, is returned. A failing fetch throws ApiException and fails
     * the calling task. The value is always recorded in the parent's teacherTitles map.
     */
    private String loadSign() throws ApiException {
        if (!TextUtils.isEmpty(AppConfig.token)) {
            if (TextUtils.isEmpty(mMessageToken)) {
                mMessageToken = MessageApi2.getMessageToken(teacherId, AppConfig.token);
            }
        }
        //缓存记录下各自的token
        parentCallback.teacherTitles.put(teacherId, mMessageToken);
        return mMessageToken;
    }

    /**
     * Synchronized so that the compare and the update of lastEventId happen as one step if
     * messageTask and liveTask fetch events at the same time; a repeat of the last event id
     * returns false and is not added.
     */
    private synchronized boolean takeNewEvent(MessageEventObject.MessageEvent event) {
        if (event == null || TextUtils.isEmpty(event.id) || lastEventId.equals(event.id)) {
            return false;
        }
        lastEventId = event.id;
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventHome eventHome) {
        // Only action 12 is handled, and it just rebinds every row; other actions are ignored.
        switch (eventHome.getAction()) {
            case 12:
                adapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in initView.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        this.hidden = hidden;
        super.onHiddenChanged(hidden);
        // Hiding stops the poll; showing again runs one poll at once and restarts the 30-second
        // timer.
        if (hidden) {
            sHelper.removeCallbacks(mRefreshRunnable);
        } else {
            liveTask.run();
            sHelper.postDelayed(mRefreshRunnable, refreshInterval);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops polling while paused; onResume posts the timer again.
        sHelper.removeCallbacks(mRefreshRunnable);
    }

    @Override
    public void onResume() {
        super.onResume();
        // On resume, clears the parent's badge for this teacher, polls at once, refreshes VIP
        // status and restarts the timer.
        parentCallback.clearBadge(teacherId);
        liveTask.run();
        vipTask.run();
        sHelper.postDelayed(mRefreshRunnable, refreshInterval);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // The copy is taken on the calling thread so the background loop does not read the list
        // while it is being edited. Scanning from the end, the first type -1 item is the newest
        // room message shown, and its id resets lastMsgId and the parent's latestTimes entry.
        final List<MessageItem> snapshot = new ArrayList<>(messages);
        ApiTask backgroundTask = new ApiTask() {
            @Nullable
            @Override
            public Object doInBackground() throws ApiException {
                for (int i = snapshot.size() - 1; i >= 0; i--) {
                    if (snapshot.get(i).messageType == -1) {
                        RoomMessage roomMessage = (RoomMessage) snapshot.get(i).payload;
                        lastMsgId = roomMessage.getId();
                        parentCallback.latestTimes.put(teacherId, lastMsgId);
                        return null;
                    }
                }
                return null;
            }

            @Override
            public void onResult(@Nullable Object o) {
            }
        };
        backgroundTask.run();
    }


    /**
     * Item type -1 uses the chat-message layout and every other type uses the event layout;
     * fillData binds data only for -1 and for event types up to 4.
     */
    private class MessageAdapter extends BaseRecyclerViewAdapter<MessageItem> {
        public MessageAdapter(List<MessageItem> data) {
            super(data);
        }

        @Override
        public int getItemType(int position) {
            return getDataList2().get(position).messageType;
        }

        @Override
        public int getLayoutID(int itemType) {
            if (itemType == -1) {
                return R.layout.item_vip_text_room;
            }
            return R.layout.v2_item_text_live_message_event;
        }

        @Override
        public void fillData(@NotNull BaseViewHolder holder, int position, MessageItem messageItem, int itemType) {
            if (itemType == -1) {
                RoomMessage message = (RoomMessage) messageItem.payload;
                // Every chat row shows the room title and cover as author and avatar, whatever the
                // sender; only the teacher badge depends on the sender's uid.
                holder.setText2(R.id.tv_time, StockUtils.formatTradeTime(message.getCreated_at())).setText2(R.id.tv_author, title);
                StockUtils.setFontScaleSize((TextView) holder.findViewById(R.id.tv_author), 10f, true, false);
                StockUtils.setFontScaleSize((TextView) holder.findViewById(R.id.tv_time), 10f, true, false);

                ImageView sdv = holder.findViewById(R.id.sdv);
                ImageUtils.loadImageStyled(coverUrl, sdv, true);
                ImageView ivV = holder.findViewById(R.id.ivV);
                // Messages from the room's teacher get the teacher badge, and tapping the avatar
                // or name opens the teacher's home page.
                if (message.getUid() == TextRoomFragment.this.teacherUid) {
                    ivV.setVisibility(View.VISIBLE);
                    ivV.setImageResource(R.mipmap.v2_icon_teacher);
                    sdv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), V2TeacherHomeActivity.class);
                            intent.putExtra("teacherId", teacherId);
                            startActivity(intent);
                        }
                    });
                    holder.findViewById(R.id.tv_author).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), V2TeacherHomeActivity.class);
                            intent.putExtra("teacherId", teacherId);
                            startActivity(intent);
                        }
                    });
                } else {
                    ivV.setVisibility(View.GONE);
                }

                TextView tvContent = holder.findViewById(R.id.tv_content);
                StockUtils.setFontScaleSize(tvContent, 16f, true, false);
                StockUtils.setFontScaleSize((TextView) holder.findViewById(R.id.tv_content_reply), 14f, true, false);
                // Empty content hides the text view; reply rows fill it from the parsed answer
                // below instead of from the raw content.
                tvContent.setVisibility(TextUtils.isEmpty(message.getContent()) ? View.GONE : View.VISIBLE);
                // A reply's content is JSON holding the question and the answer. The answer is
                // forced to "normal" before rendering so it is drawn as plain text. Parse errors
                // are caught so the rest of the row still binds; a reply that does not parse
                // hides the reply box and empties the content, so no recycled text stays.
                if (TextUtils.equals(message.getMessage_type(), "reply")) {
                    //设置回复
                    holder.findViewById(R.id.clReply).setVisibility(View.VISIBLE);
                    ReplyObject replyObject = null;
                    try {
                        replyObject = AppUtils.fromJson(message.getContent(), ReplyObject.class);
                        if (replyObject != null) {
                            replyObject.a.setMessage_type("normal");
                            StockUtils.setMessageText(getActivity(), replyObject.a, tvContent, replyObject.a.getUid() == TextRoomFragment.this.teacherUid, false);
                            //问题
                            StockUtils.setMessageText(getActivity(), replyObject.q, (TextView) holder.findViewById(R.id.tv_content_reply), false, false);
                            holder.setText2(R.id.tv_author_reply, StockUtils.extractContractCode(replyObject.q.getUsername()))
                                    .setText2(R.id.tv_time_reply, StockUtils.formatTradeTime(replyObject.q.getCreated_at()));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        replyObject = null;
                    }
                    if (replyObject == null) {
                        holder.findViewById(R.id.clReply).setVisibility(View.GONE);
                        tvContent.setText("");
                    }
                } else {
                    holder.findViewById(R.id.clReply).setVisibility(View.GONE);
                    StockUtils.setMessageText(getActivity(), message, tvContent, message.getUid() == TextRoomFragment.this.teacherUid, false);
                }


                ImageView iv0 = holder.findViewById(R.id.iv0);
                ImageView iv1 = holder.findViewById(R.id.iv1);
                ImageView iv2 = holder.findViewById(R.id.iv2);
                ImageView iv3 = holder.findViewById(R.id.iv3);

                // All four image views are hidden first so that a recycled row does not keep
                // images from its previous message.
                iv0.setVisibility(View.GONE);
                iv1.setVisibility(View.GONE);
                iv2.setVisibility(View.GONE);
                iv3.setVisibility(View.GONE);

                String imgUrl = message.getImage_urls();
                if (!TextUtils.isEmpty(imgUrl)) {
                    // The field holds comma-separated URLs; only the first four get a view, but
                    // the full array goes to each bound view, so with five URLs the fifth is shown
                    // only in ImageActivity.
                    String[] urls = imgUrl.split(",");
                    for (int i = 0, size = urls.length; i < size; i++) {
                        switch (i) {
                            case 0:
                                bindImageItem(iv0, urls, i);
                                break;
                            case 1:
                                bindImageItem(iv1, urls, i);
                                break;
                            case 2:
                                bindImageItem(iv2, urls, i);
                                break;
                            case 3:
                                bindImageItem(iv3, urls, i);
                                break;
                            default:
                                break;
                        }
                    }
                }
            } else if (itemType <= 4) {
                MessageEventObject.MessageEvent event = (MessageEventObject.MessageEvent) messageItem.payload;
                holder.setText2(R.id.tv_time, StockUtils.formatTradeTime(event.created));
                TextView tvLiveContent = holder.findViewById(R.id.tv_live_sys_content);
                StockUtils.setFontScaleSize(tvLiveContent, 16f, true, false);
                TextView tvLiveTitle = holder.findViewById(R.id.tv_live_sys_title);
                StockUtils.setFontScaleSize(tvLiveTitle, 16f, true, false);
                tvLiveTitle.setText(event.title);
                tvLiveContent.setText(event.content);
                RTextView rtvAction = holder.findViewById(R.id.rtv_action_do);
                ImageView ivLiveIcon = holder.findViewById(R.id.iv_live_sys_icon);
                // The event type picks the button label and icon: 1 uses the blog icon, 2 to 4 use
                // the video icon, and only 3 is labeled as a replay.
                if (event.type == 1) {
                    //博客
                    rtvAction.setText("立即观看");
                    ivLiveIcon.setImageResource(R.mipmap.v2_icon_live_event_blog);
                } else if (event.type == 2) {
                    rtvAction.setText("立即观看");
                    ivLiveIcon.setImageResource(R.mipmap.v2_icon_live_event_video);
                } else if (event.type == 3) {
                    rtvAction.setText("查看回顾");
                    ivLiveIcon.setImageResource(R.mipmap.v2_icon_live_event_video);
                } else if (event.type == 4) {
                    rtvAction.setText("立即观看");
                    ivLiveIcon.setImageResource(R.mipmap.v2_icon_live_event_video);
                }
                rtvAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Type 1 opens the article page with res_id as the id query; 3 opens
                        // playback and 4 opens the vlog player, both by res_id.
                        if (event.type == 1) {
                            Intent intent = new Intent(getActivity(), WebViewActivity.class);
                            intent.putExtra(WebViewActivity.EXTRA_URL, H5Urls.INSTANCE.getArticleDetailPath() + "?id=" + event.res_id);
                            intent.putExtra(WebViewActivity.EXTRA_TITLE, "详情");
                            startActivity(intent);
                        } else if (event.type == 2) {
                            // Reads the isVip field set by vipTask; members enter the VIP text
                            // room, and everyone else gets the no-VIP dialog.
                            if (isVip) {
                                V2VipTextRoomActivity.Companion.start(getActivity(), 0, teacherId, "", true);
                            } else {
                                StockUtils.showNoVipDialog(getActivity(), teacherId);
                            }

                        } else if (event.type == 3) {
                            VodActivity.startById(getActivity(), teacherId, event.res_id + "", false, "");
                        } else if (event.type == 4) {
                            VlogActivity.launch(getActivity(), event.res_id, teacherId);
                        }
                    }
                });
            }
        }
    }

    /**
     * Shows one URL in the given view. A tap opens ImageActivity with the whole URL array and this
     * index, and a long press offers to save just this URL.
     */
    private void bindImageItem(ImageView iv0, String[] urls, int i) {
        ImageUtils.loadImage(urls[i], iv0);
        iv0.setVisibility(View.VISIBLE);
        iv0.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), ImageActivity.class);
            intent.putExtra("urls", urls);
            intent.putExtra("index", i);
            startActivity(intent);
        });
        iv0.setOnLongClickListener(new SaveImageListener(this, urls, i));
    }

}
