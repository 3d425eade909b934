/*
 * Shows a vertical timeline of events for the code passed in the launching Intent's "code" extra.
 * initView finds the views, and initEvent sets the title, the back button and the adapter.
 * initData fetches the event list through StockApi and refills the shared list before notifying
 * the adapter. EventAdapter binds each row, shows a year header only where the year changes, and
 * sizes a connector line to the row's text once that text has been measured.
 */
package com.syvenex.jrwx.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvenex.jrwx.R;
import com.syvenex.jrwx.activity.base.BaseActivity;
import com.syvenex.jrwx.model.MessageEventList;

import app.api.StockApi;
import app.exception.ApiException;
import app.list.BaseRecyclerViewAdapter;
import app.list.BaseViewHolder;
import app.util.ApiTask;

import java.util.ArrayList;
import java.util.List;

public class EventReminderActivity extends BaseActivity {
    public ImageView backView;
    public TextView titleView;

    public RecyclerView recyclerView;
    public EventAdapter adapter;
    /**
     * Handed to EventAdapter in initEvent; onResult refills this same list in place so the adapter
     * sees the new rows.
     */
    public List<MessageEventList.DataBean> dataList = new ArrayList<>();
    public int pageIndex;

    @Override
    public int getLayoutId() {
        return R.layout.activity_event_reminder;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        backView = findViewById(R.id.iv_topLeft);
        titleView = findViewById(R.id.tv_topTitle);
        recyclerView = findViewById(R.id.rv0);
    }

    @Override
    public void initEvent() {
        titleView.setText("大事提醒");
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is created here, so this must run before initData's result arrives, because
        // onResult calls notifyDataSetChanged on it.
        adapter = new EventAdapter(dataList);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void afterInit() {
    }

    @Override
    public void initData() {
        // A missing extra gives null, which is passed on to fetchEventList as is.
        String code = getIntent().getStringExtra("code");
        new ApiTask<List<MessageEventList.DataBean>>(getPageKey()) {

            @Override
            public List<MessageEventList.DataBean> doInBackground() throws ApiException {
                return StockApi.fetchEventList(code);
            }

            @Override
            public void onResult(List<MessageEventList.DataBean> result) {
                // A null result leaves whatever rows are already shown.
                if (result != null) {
                    dataList.clear();
                    dataList.addAll(result);
                    adapter.notifyDataSetChanged();
                }
            }
        }.run();
    }

    public class EventAdapter extends BaseRecyclerViewAdapter<MessageEventList.DataBean> {

        public EventAdapter(List<MessageEventList.DataBean> dataList2) {
            super(dataList2);
        }

        @Override
        public int getItemType(int position) {
            return 0;
        }

        @Override
        public int getLayoutID(int type) {
            return R.layout.event_remind_item;
        }

        @Override
        public void fillData(@NonNull BaseViewHolder holder, final int position, MessageEventList.DataBean item, int itemType) {
            TextView tvType = (TextView) holder.findViewById(R.id.tv0);
            // The year header is shown only when the year differs from the previous item's
            if (position > 0) {
                // The year is the first four characters, taken only when the date is longer than
                // four characters; otherwise "" is used, so two neighbouring rows without usable
                // dates also compare equal and the second hides its header. Example: "2023-07-15"
                // after "2023-05-01" gives "2023" twice, so this row's header is GONE.
                MessageEventList.DataBean prev = getDataList2().get(position - 1);
                String prevDate = (!TextUtils.isEmpty(prev.date) && prev.date.length() > 4) ? prev.date.substring(0, 4) : "";
                String nowDate = (!TextUtils.isEmpty(item.date) && item.date.length() > 4) ? item.date.substring(0, 4) : "";
                if (TextUtils.equals(prevDate, nowDate)) {
                    tvType.setVisibility(View.GONE);
                } else {
                    tvType.setVisibility(View.VISIBLE);
                }
            } else {
                // The first row always shows its header.
                tvType.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(item.date) && item.date.length() > 4) {
                tvType.setText(item.date.substring(0, 4));
            }
            holder.setText2(R.id.tv_title, item.title);
            // Characters 5 to 9 give the month and day, e.g. "2023-07-15" becomes "07-15"; shorter
            // dates show an empty time instead of throwing.
            if (!TextUtils.isEmpty(item.date) && item.date.length() >= 10) {
                holder.setText2(R.id.tv_time, item.date.substring(5, 10));
            } else {
                holder.setText2(R.id.tv_time, "");
            }
            final TextView tvContent = (TextView) holder.findViewById(R.id.tv_content);
            if (!TextUtils.isEmpty(item.content)) {
                // Content is trimmed so that leading or trailing blank lines do not add to the
                // measured height used below.
                tvContent.setText(item.content.trim());
            } else {
                tvContent.setText("");
            }
            final ImageView ivLine = (ImageView) holder.findViewById(R.id.iv_line);
            // Size the timeline line from the measured height of the content
            tvContent.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // The listener unregisters itself on its first call, so each bind sizes the
                    // line once; returning true lets that frame draw.
                    tvContent.getViewTreeObserver().removeOnPreDrawListener(this);
                    int viewHeight = tvContent.getMeasuredHeight();
                    LinearLayout.LayoutParams lineLayoutParams = (LinearLayout.LayoutParams) ivLine.getLayoutParams();
                    // The last row's line is 40 px shorter than its content and other rows' lines
                    // are 50 px shorter, e.g. content measured at 200 px gives 160 for the last
                    // row and 150 otherwise.
                    if (position == getDataList2().size() - 1) {
                        lineLayoutParams.height = viewHeight - 40;
                    } else {
                        lineLayoutParams.height = viewHeight - 50;
                    }
                    ivLine.setLayoutParams(lineLayoutParams);
                    return true;
                }
            });
        }
    }
}
