/*
 * Shows one teacher's system lessons as an expandable list, where each group is a lesson section
 * and each child is a class within it. initData reads the teacher id, attaches LessonAdapter and
 * loads the list through SystemClassApi in an ApiTask. Its onResult appends the sections to
 * lessons and opens the first groups. The adapter and both click handlers read the shared lessons
 * list by group and child position. The child click also needs hasPermission from that same result
 * before it opens PLVideoTextureActivity.
 */
package com.syvenex.jrwx.activity.lesstion;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvenex.jrwx.R;
import com.syvenex.jrwx.model.EventPip;
import com.syvenex.jrwx.model.LessonListObject;
import com.umeng.analytics.MobclickAgent;

import app.api.SystemClassApi;
import app.util.AppUtils;
import app.util.ApiTask;
import app.util.ToastUtils;

import com.syvenex.jrwx.activity.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;

import app.exception.ApiException;

import java.util.ArrayList;
import java.util.List;

public class SystemLessonActivity extends BaseActivity {
    public static final long MAGIC_ID = -1702967296L;
    public static final String EXTRA_TEACHER_ID = "teacherId";
    private ExpandableListView lessonListView;
    private LessonAdapter adapter;
    /**
     * Backing list for LessonAdapter. It is only ever appended to, so the single load in initData
     * fills it once.
     */
    private List<LessonListObject.ListEntity> lessons = new ArrayList<>();
    private long teacherId;
    /**
     * Copied from the server response. It stays false until a load succeeds, so a tap before then
     * only shows the no-permission toast.
     */
    private boolean hasPermission;
    private TextView titleView;

    /**
     * Analytics bucket for a tapped class. onChildClick sets it to 2 when is_recommend is 1 and to
     * 0 otherwise, and getChildView also writes it while binding.
     */
    private int recommendState;
    @Override
    public void initData() {
        titleView.setText("系统课");
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra leaves teacherId at 0, which is then sent to fetchClassList and also
            // passed on to the player.
            teacherId = intent.getLongExtra(EXTRA_TEACHER_ID, 0L);
        }
        adapter = new LessonAdapter();
        lessonListView.setAdapter(adapter);

        AppUtils.showLoading(this, "正在加载...");
        new ApiTask<LessonListObject>(getTaskTag()) {
            @Override
            public LessonListObject doInBackground() throws ApiException {
                return SystemClassApi.fetchClassList(teacherId);
            }

            @Override
            public void onResult(LessonListObject lessonObj) {
                AppUtils.dismissProgress();
                // A null response and an empty list both end in the same "no content" toast and
                // leave the list empty.
                if (lessonObj != null) {
                    hasPermission = lessonObj.has_permission;
                    List<LessonListObject.ListEntity> lessonList = lessonObj.list;
                    if (lessonList != null && lessonList.size() > 0) {
                        lessons.addAll(lessonList);
                        adapter.notifyDataSetChanged();
                        // Opens at most the first three groups. With 2 sections, groups 0 and 1
                        // expand; with 5 sections, only groups 0 to 2 do. Expanding comes after
                        // notifyDataSetChanged, so the adapter already reports the new groups.
                        int size = lessons.size();
                        if(size > 0) {
                            lessonListView.expandGroup(0);
                            if(size > 1) {
                                lessonListView.expandGroup(1);
                                if(size > 2) {
                                    lessonListView.expandGroup(2);
                                }
                            }
                        }
                    } else {
                        ToastUtils.showText(SystemLessonActivity.this, "暂无内容");
                    }
                } else {
                    ToastUtils.showText(SystemLessonActivity.this, "暂无内容");
                }
            }
        }.run();

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        lessonListView = (ExpandableListView) findViewById(R.id.els);
        titleView = (TextView) findViewById(R.id.tv_topTitle);
        findViewById(R.id.iv_topLeft).setOnClickListener(view -> finish());
    }

    @Override
    public void bindListeners() {
        // Logs the "expand" event only when the tapped group is currently collapsed, that is, when
        // it is about to open. Returning false leaves the default expand/collapse behaviour in
        // place.
        lessonListView.setOnGroupClickListener((parent, v, groupPosition, id) -> {
            if (!parent.isGroupExpanded(groupPosition)) {
                MobclickAgent.onEvent(SystemLessonActivity.this, "classroom_vedio_record", "expand");
            }
            return false;
        });
        lessonListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPostion, int childPosition, long l) {
                // Posted on every child tap before the permission check, so it goes out even when
                // the user is then refused.
                EventBus.getDefault().post(new EventPip(0));
                LessonListObject.SystemClassListEntity obj = lessons.get(groupPostion).system_class_list.get(childPosition);
                if (!hasPermission) {
                    ToastUtils.showText(SystemLessonActivity.this, "您没有权限");
                    return false;
                }
                // Example: a class with is_recommend 1 gives state 2 and logs "better". Any other
                // value gives 0, which falls to default and logs "detail".
                recommendState = obj.is_recommend == 1 ? 2 : 0;
                switch (recommendState) {
                    default:
                        MobclickAgent.onEvent(SystemLessonActivity.this, "classroom_vedio_record", "detail");
                        break;
                    case 1:
                        MobclickAgent.onEvent(SystemLessonActivity.this, "classroom_vedio_record", "new");
                        break;
                    case 2:
                        MobclickAgent.onEvent(SystemLessonActivity.this, "classroom_vedio_record", "better");
                        break;
                }
                // The player gets the same teacher id under EXTRA_TEACHER_ID, plus the tapped
                // class's id under "classId".
                Intent intent = new Intent(SystemLessonActivity.this, PLVideoTextureActivity.class);
                intent.putExtra(EXTRA_TEACHER_ID, teacherId);
                intent.putExtra("classId", obj.id);
                startActivity(intent);
                return false;
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_lesson_list;
    }

    /**
     * Maps the lessons list onto the ExpandableListView. Each ListEntity is a group and its
     * system_class_list supplies the children, so that list must be non-null for every group
     * shown.
     */
    public class LessonAdapter extends BaseExpandableListAdapter {

        @Override
        public int getGroupCount() {
            return lessons.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return lessons.get(groupPosition).system_class_list.size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return lessons.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return lessons.get(groupPosition).system_class_list.get(childPosition);
        }

        /**
         * Ids are just positions, which matches hasStableIds returning false.
         */
        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            // Reuses the recycled row when one is handed in and inflates a new one only otherwise.
            View localConvertView = convertView;
            if (localConvertView == null) {
                localConvertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lesson_parent_title, parent, false);
            }
            TextView titleView = localConvertView.findViewById(R.id.tv_title);
            ImageView stateView = localConvertView.findViewById(R.id.iv_state);
            LessonListObject.ListEntity obj = lessons.get(groupPosition);
            titleView.setText(obj.ptitle + "  " + obj.title);
            // The arrow follows the isExpanded flag passed in, so it flips on the redraw after a
            // group opens or closes.
            stateView.setImageResource(isExpanded ? R.mipmap.unexpand : R.mipmap.expand);
            return localConvertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            View localConvertView = convertView;
            if (localConvertView == null) {
                localConvertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lesson, parent, false);
            }
            TextView titleView = localConvertView.findViewById(R.id.tv_title);
            ImageView recommendBetterView = localConvertView.findViewById(R.id.ivIcon);
            ImageView recommendNewView = localConvertView.findViewById(R.id.ivIcon1);
            LessonListObject.SystemClassListEntity obj = lessons.get(groupPosition).system_class_list.get(childPosition);
            // Children are numbered from 1 within their group: childPosition 0 with title "Intro"
            // shows "1.Intro".
            titleView.setText((childPosition + 1) + "." + obj.title);
            if (obj.is_recommend == 1) {
                recommendBetterView.setImageResource(R.mipmap.lesson_jing);
                recommendBetterView.setVisibility(View.VISIBLE);
                // Written while binding. The click handler sets it again for the tapped child.
                recommendState = 2;
            } else {
                // Rows are recycled, so the badge must be hidden explicitly here. Otherwise a
                // reused row would keep the badge of an earlier recommended class.
                recommendBetterView.setVisibility(View.GONE);
            }

            return localConvertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

    }
}
