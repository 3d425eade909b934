/*
 * Settings screen for live rooms. Three switches persist booleans in the "sp_setting" preferences
 * and post EventBus events, and a row opens SetFontActivity. A draggable RecyclerView lists
 * teachers loaded from StockCache. The activity and its inner adapter share one list: reorders,
 * pins and show toggles edit it in place, rebuild every row's sort from its position, write each
 * row back through StockCache.updateTeacher and post EventLive(0). Order is stored as descending
 * sort values, so the first row gets the highest. initData creates the ItemTouchHelper and hands
 * it to the adapter so the move handle can start drags.
 */
package com.syvenex.jrwx.activity.lesstion;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvenex.jrwx.R;
import com.syvenex.jrwx.activity.SetFontActivity;
import com.syvenex.jrwx.model.EventHome;
import com.syvenex.jrwx.model.EventLive;
import com.syvenex.jrwx.model.TeacherList;

import app.util.ApiTask;
import app.util.ToastUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.syvenex.jrwx.util.SharedPreferencesHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.cache.StockCache;

import androidx.recyclerview.widget.ItemTouchHelper;

import org.jetbrains.annotations.NotNull;

import app.quota.AppConfig;

import app.list.BaseRecyclerViewAdapter;
import app.list.BaseViewHolder;

import com.syvenex.jrwx.activity.base.BaseActivity;
import org.greenrobot.eventbus.EventBus;
import app.exception.ApiException;
import app.callback.ItemTouchCallBack;

public class EditLiveRoomActivity extends BaseActivity {

    public TextView doneText;
    public RecyclerView recyclerView;
    public View footerView;
    public SharedPreferencesHelper settings;
    public TeacherListAdapter adapter;
    /**
     * Shared by the adapter, which receives it in its constructor, and by the click, drag and
     * swipe handlers. Its order is the order written to StockCache.
     */
    public List<TeacherList.ListBean.InfoBean> teacherList = new ArrayList<>();
    public SwitchCompat juheSwitch;
    public SwitchCompat quickBackSwitch;
    public RelativeLayout fontSizeLayout;
    public SwitchCompat textSizeSwitch;

    @Override
    public int getLayoutId() {
        return R.layout.v2_acitivity_live_room_edit;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        settings = new SharedPreferencesHelper(this, "sp_setting");
        doneText = (TextView) findViewById(R.id.tvDone);
        recyclerView = (RecyclerView) findViewById(R.id.rclv_teacher);
        recyclerView.setLayoutManager(new LinearLayoutManager(EditLiveRoomActivity.this));
        adapter = new TeacherListAdapter(teacherList);
        recyclerView.setAdapter(adapter);
        juheSwitch = (SwitchCompat) findViewById(R.id.chb_live_juhe);
        // Inflated without a parent and given to the adapter as its footer. The quick-back,
        // text-size and font-size controls therefore scroll below the teacher rows.
        footerView = LayoutInflater.from(EditLiveRoomActivity.this).inflate(R.layout.v2_footer_live_edit_room, null);
        quickBackSwitch = footerView.findViewById(R.id.chb_live_quick_back);
        textSizeSwitch = footerView.findViewById(R.id.chb_live_textsize);
        fontSizeLayout = footerView.findViewById(R.id.rl_set_font_size);
        adapter.setFooterView(footerView);
    }

    @Override
    public void initData() {
        // The callback is given the adapter, whose ItemDragSwipe methods receive the moves.
        // setDragHelper lets each row's handle call startDrag on this helper.
        ItemTouchHelper mGroupEditListener = new ItemTouchHelper(new ItemTouchCallBack(3, 0, adapter, false));
        mGroupEditListener.attachToRecyclerView(recyclerView);
        adapter.setDragHelper(mGroupEditListener);
        // Defaults when a key is unset: the juhe and quick-back switches are on and big font is
        // off.
        juheSwitch.setChecked(settings.getBoolean("live_show_teacher_juhe", true));
        quickBackSwitch.setChecked(settings.getBoolean("live_quick_back", true));
        textSizeSwitch.setChecked(settings.getBoolean("font_big_size", false));
        new ApiTask<List<TeacherList.ListBean.InfoBean>>(getTaskTag()) {
            @Override
            @Nullable
            public List<TeacherList.ListBean.InfoBean> doInBackground() throws ApiException {
                // Only loads here; onResult adds to the list the adapter already holds and notifies.
                // teacherList is not cleared first.
                return StockCache.getAllTeachers();
            }

            @Override
            public void onResult(@Nullable List<TeacherList.ListBean.InfoBean> result) {
                if (result != null) {
                    teacherList.addAll(result);
                    adapter.notifyDataSetChanged();
                }
            }
        }.run();
    }

    @Override
    public void initListener() {
        findViewById(R.id.ivClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        doneText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        juheSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Persists the new state, then posts EventLive(0), the same event the list edits
                // post.
                settings.putBoolean("live_show_teacher_juhe", juheSwitch.isChecked());
                EventBus.getDefault().post(new EventLive(0));
            }
        });
        quickBackSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                settings.putBoolean("live_quick_back", b);
                EventBus.getDefault().post(new EventHome(21));
            }
        });
        textSizeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Sets the static AppConfig.fontBigSize before persisting and posting
                // EventHome(12), so code that reads it after the post sees the new value.
                AppConfig.fontBigSize = textSizeSwitch.isChecked();
                settings.putBoolean("font_big_size", AppConfig.fontBigSize);
                EventBus.getDefault().post(new EventHome(12));
            }
        });
        fontSizeLayout.setOnClickListener(v -> {
            SetFontActivity.start(EditLiveRoomActivity.this, 0);
        });

    }

    @Override
    public void afterInit() {
        super.afterInit();
    }

    /**
     * Empty override, so an EventHome passed to this handler changes nothing on this screen.
     */
    @Override
    public void onFontEvent(@NonNull EventHome event) {
        // NOOP
    }

    /**
     * Binds each InfoBean to a row with a show checkbox, a drag handle and a pin button, and
     * receives the drag and swipe callbacks. It reads and writes the outer teacherList, the same
     * list passed to super.
     */
    public class TeacherListAdapter extends BaseRecyclerViewAdapter<TeacherList.ListBean.InfoBean> implements ItemTouchCallBack.ItemDragSwipe {

        public ItemTouchHelper dragHelper;

        public TeacherListAdapter(@NotNull List<TeacherList.ListBean.InfoBean> list) {
            super(list);
        }

        public void setDragHelper(ItemTouchHelper dragHelper) {
            this.dragHelper = dragHelper;
        }


        @Override
        public int getLayoutID(int viewType) {
            return R.layout.v2_item_live_room_edit;
        }

        @Override
        public void fillData(@NotNull final BaseViewHolder holder, final int position, final TeacherList.ListBean.InfoBean item, int viewType) {
            holder.setText2(R.id.tv_name, item.title + "直播间");
            final CheckBox checkBox = (CheckBox) holder.findViewById(R.id.chb_live_show);
            // Checked means show == 0, and a click flips show between 0 and 1.
            checkBox.setChecked(item.show == 0);
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    item.show = item.show == 0 ? 1 : 0;
                    adapter.notifyDataSetChanged();
                    // Every row is rewritten, not only the toggled one, with sort = length - i.
                    // For 4 rows that gives 4, 3, 2, 1 from top to bottom.
                    int length = teacherList.size();
                    for (int i = 0; i < length; i++) {
                        TeacherList.ListBean.InfoBean infoBean = teacherList.get(i);
                        infoBean.sort = length - i;
                        StockCache.updateTeacher(infoBean.sort, infoBean.show, infoBean.id + "");
                    }
                    EventBus.getDefault().post(new EventLive(0));
                }
            });
            holder.findViewById(R.id.ivMove).setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // dragHelper stays null until initData calls setDragHelper. The long press
                    // returns true either way, so it is consumed.
                    if (dragHelper != null) {
                        dragHelper.startDrag(holder);
                    }
                    return true;
                }
            });
            holder.findViewById(R.id.ivTop).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Remove-then-insert moves the item to index 0. With [A, B, C], pinning C
                    // yields [C, A, B] and sorts C=3, A=2, B=1.
                    teacherList.remove(item);
                    teacherList.add(0, item);
                    adapter.notifyDataSetChanged();
                    ToastUtils.showText(getApplicationContext(), item.title + "已置顶");
                    int length = teacherList.size();
                    for (int i = 0; i < length; i++) {
                        TeacherList.ListBean.InfoBean infoBean = teacherList.get(i);
                        infoBean.sort = length - i;
                        StockCache.updateTeacher(infoBean.sort, infoBean.show, infoBean.id + "");
                    }
                    EventBus.getDefault().post(new EventLive(0));
                }
            });
        }

        @Override
        public void onMove(int srcPosition, int targetPosition) {
            // Only the target is clamped into 0..size-1. The swap and notifyItemMoved use the same
            // positions, so the list and the view agree. Nothing is saved until onMoveEnd.
            if (targetPosition < 0) targetPosition = 0;
            else if (targetPosition >= teacherList.size()) targetPosition = teacherList.size() - 1;
            Collections.swap(teacherList, srcPosition, targetPosition);
            notifyItemMoved(srcPosition, targetPosition);
        }

        @Override
        public void onSwiped(int position) {
            // Removes the row from the list and from the view. No StockCache call is made in this
            // method.
            teacherList.remove(position);
            notifyItemRemoved(position);
        }

        @Override
        public void onMoveEnd(int fromPosition, int toPosition) {
            // Runs once a drag finishes and writes the final order with the same descending sort
            // scheme as the click handlers, so a drag across several rows costs one pass of
            // updates.
            int length = teacherList.size();
            for (int i = 0; i < length; i++) {
                TeacherList.ListBean.InfoBean infoBean = teacherList.get(i);
                infoBean.sort = length - i;
                StockCache.updateTeacher(infoBean.sort, infoBean.show, infoBean.id + "");
            }
            EventBus.getDefault().post(new EventLive(0));
        }
    }

}
