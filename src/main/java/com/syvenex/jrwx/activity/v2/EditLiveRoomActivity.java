/*
 * Lets the user reorder live-room teachers, show or hide them, and toggle three live-screen
 * settings. A RecyclerView shows the shared teachers list between a header holding the aggregate
 * switch and a footer holding the quick-back and text-size switches. The list is filled from
 * StockCache by a background task. Show toggles, pin-to-top and finished drags change that list,
 * write every teacher's sort and show values back through StockCache.updateTeacher, and send
 * EventLive(0) through c_2. Each switch stores its value in "sp_setting" and also sends an event.
 */
package com.syvenex.jrwx.activity.v2;

import com.syvenex.jrwx.activity.base.BaseActivity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import c7.BaseRecyclerViewAdapter;
import c7.BaseViewHolder;

import com.syvenex.jrwx.R;
import com.syvenex.jrwx.model.EventHome;
import com.syvenex.jrwx.model.EventLive;
import com.syvenex.jrwx.model.TeacherList;

import app.quota.AppConfig;

import app.cache.StockCache;

import g.i0_2;

import hf.c_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lf.d_2;
import lf.e_2;

import app.exception.ApiException;

import r2.m_2;

import app.util.ApiTask;
import app.util.ToastUtils;

import com.syvenex.jrwx.util.SharedPreferencesHelper;

import z7.DragCallback;

public class EditLiveRoomActivity extends BaseActivity {

	public TextView doneText;
	public RecyclerView teacherList;

	public SwitchCompat juheSwitch;
	public SwitchCompat quickBackSwitch;
	public SwitchCompat textSizeSwitch;
	/**
	 * Backing list that every edit handler changes in place before notifying the adapter; index 0
	 * is the first row below the header, so list index equals adapter position minus one.
	 */
	public List<TeacherList.ListBean.InfoBean> teachers = new ArrayList<>();

	public SharedPreferencesHelper prefs;
	public TeacherAdapter adapter;
	public View headerView;
	public View footerView;

	@Override
	public int getLayoutId() {
		return R.layout.v2_acitivity_live_room_edit;
	}

	@Override
	public void initViews(@e_2 Bundle savedInstanceState) {
		prefs = new SharedPreferencesHelper(this, "sp_setting");
		doneText = findViewById(R.id.tvDone);
		teacherList = findViewById(R.id.rclv_teacher);
		teacherList.setLayoutManager(new LinearLayoutManager(this));
		// The adapter is made from teachers, which is still empty here; rows appear only after the
		// background task appends to it.
		adapter = new TeacherAdapter(teachers);
		teacherList.setAdapter(adapter);

		headerView = LayoutInflater.from(this).inflate(R.layout.v2_header_live_edit_room, null);
		juheSwitch = headerView.findViewById(R.id.chb_live_juhe);
		adapter.addHeaderView(headerView);

		footerView = LayoutInflater.from(this).inflate(R.layout.v2_footer_live_edit_room, null);
		quickBackSwitch = footerView.findViewById(R.id.chb_live_quick_back);
		textSizeSwitch = footerView.findViewById(R.id.chb_live_textsize);
		adapter.addFooterView(footerView);
	}

	@Override
	public void initData() {
		// The drag callback receives the adapter as its listener, and the same helper is handed to
		// the adapter for the move handle's long-press handler, which skips the call while it is
		// still null.
		m_2 helper = new m_2(new DragCallback(3, 0, adapter, false));
		helper.a(teacherList);

		adapter.setTouchHelper(helper);

		// When nothing is stored, the aggregate and quick-back switches start on and big font
		// starts off.
		juheSwitch.setChecked(prefs.getBoolean("live_show_teacher_juhe", true));
		quickBackSwitch.setChecked(prefs.getBoolean("live_quick_back", true));
		textSizeSwitch.setChecked(prefs.getBoolean("font_big_size", false));
		new ApiTask<List<TeacherList.ListBean.InfoBean>>(getTaskTag()) {
			@i0_2
			@Override
			public List<TeacherList.ListBean.InfoBean> doInBackground() throws ApiException {
				// The shared list is filled on the main thread in onPostExecute, followed by a
				// refresh.
				return StockCache.getAllTeachers();
			}

			@Override
			public void onPostExecute(@i0_2 List<TeacherList.ListBean.InfoBean> teacherResponse) {
				// A null result leaves the list empty, so only the header and the footer show.
				if (teacherResponse != null) {
					teachers.addAll(teacherResponse);
					adapter.notifyDataSetChanged();
				}
			}
		}.run();
	}

	@Override
	public void bindListeners() {
		findViewById(R.id.ivClose).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		doneText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		juheSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Stores juheSwitch.isChecked(), which equals isChecked inside this callback.
				prefs.putBoolean("live_show_teacher_juhe", juheSwitch.isChecked());
				c_2.e().c(new EventLive(0));
			}
		});
		quickBackSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				prefs.putBoolean("live_quick_back", isChecked);
				c_2.e().c(new EventHome(21));
			}
		});
		textSizeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Writes AppConfig.bigFont and the same "font_big_size" key that
				// ThemeSetActivity's big-text switch writes.
				AppConfig.bigFont = textSizeSwitch.isChecked();
				prefs.putBoolean("font_big_size", AppConfig.bigFont);
				c_2.e().c(new EventHome(12));
			}
		});
	}

	@Override
	public void afterInit() {
		super.afterInit();
	}

	public class TeacherAdapter extends BaseRecyclerViewAdapter<TeacherList.ListBean.InfoBean>
			implements DragCallback.DragListener {

		public m_2 touchHelper;

		public TeacherAdapter(@d_2 List<TeacherList.ListBean.InfoBean> datas) {
			super(datas);
		}

		@Override
		public int getItemLayoutId(int viewType) {
			return R.layout.v2_item_live_room_edit;
		}

		@Override
		public void bindViewHolder(@d_2 final BaseViewHolder holder, final int position,
		                           final TeacherList.ListBean.InfoBean info, int itemType) {
			// Each row shows the teacher's title followed by the live-room suffix.
			holder.setText(R.id.tv_name, info.title + "直播间");
			final CheckBox checkBox = (CheckBox) holder.getView(R.id.chb_live_show);
			// Checked means show == 0; a click flips show between 0 and 1, redraws, then saves the
			// new order for every teacher.
			checkBox.setChecked(info.show == 0);
			checkBox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					teachers.get(position).show = info.show == 0 ? 1 : 0;
					notifyDataSetChanged();
					final List<TeacherList.ListBean.InfoBean> list = teachers;
					int length = list.size();
					// Sort values count down from the list size so the top row ranks highest: with
					// 3 teachers the rows get 3, 2 and 1, and each is saved with its show flag and
					// its id as a string.
					for (int i = 0; i < length; i++) {
						TeacherList.ListBean.InfoBean infoBean = list.get(i);
						infoBean.sort = length - i;
						StockCache.updateTeacher(infoBean.sort, infoBean.show, "" + infoBean.id);
					}
					c_2.e().c(new EventLive(0));
				}
			});
			holder.getView(R.id.ivMove).setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					if (touchHelper != null) {
						touchHelper.b(holder);
					}
					// Returns true so the long press is consumed whether or not a helper has been
					// set.
					return true;
				}
			});
			holder.getView(R.id.ivTop).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Removing the object and reinserting it at index 0 moves this teacher to the
					// top, and the renumbering below gives it the largest sort value.
					teachers.remove(info);
					teachers.add(0, info);
					notifyDataSetChanged();
					ToastUtils.show(EditLiveRoomActivity.this.getApplicationContext(), info.title + "已置顶");
					final List<TeacherList.ListBean.InfoBean> list = teachers;
					int length = list.size();
					for (int i = 0; i < length; i++) {
						TeacherList.ListBean.InfoBean infoBean = list.get(i);
						infoBean.sort = length - i;
						StockCache.updateTeacher(infoBean.sort, infoBean.show, "" + infoBean.id);
					}
					c_2.e().c(new EventLive(0));
				}
			});
		}

		@Override
		public void onItemDismiss(int position) {
			teachers.remove(position);
			notifyItemRemoved(position);
		}

		@Override
		public void onItemMove(int fromPosition, int toPosition) {
			// The target is clamped to 1..size. The list index is the adapter position minus 1
			// because of the header.
			if (toPosition < 1) {
				// Example with 3 teachers (adapter rows 1 to 3, footer at 4): a target of 4
				// becomes 3 and a target of 0 becomes 1, so a teacher never trades places with the
				// header or the footer.
				toPosition = 1;
			} else if (toPosition > teachers.size()) {
				toPosition = teachers.size();
			}
			// adapter positions are offset by the header view
			Collections.swap(teachers, fromPosition - 1, toPosition - 1);
			// Notifies with the clamped target so the animation matches the swap just made.
			notifyItemMoved(fromPosition, toPosition);
		}

		@Override
		public void onDragFinished(int fromPosition, int toPosition) {
			// The positions are not used; the whole list is renumbered and saved, the same as
			// after a toggle or a pin.
			final List<TeacherList.ListBean.InfoBean> list = teachers;
			int length = list.size();
			for (int i = 0; i < length; i++) {
				TeacherList.ListBean.InfoBean infoBean = list.get(i);
				infoBean.sort = length - i;
				StockCache.updateTeacher(infoBean.sort, infoBean.show, "" + infoBean.id);
			}
			c_2.e().c(new EventLive(0));
		}

		public void setTouchHelper(m_2 touchHelper) {
			this.touchHelper = touchHelper;
		}
	}
}
