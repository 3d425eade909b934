/*
 * Shows a short preview of events and news for the security named by the "code" argument. It uses
 * two non-scrolling lists, each with an empty placeholder and a "more" link. initView binds the
 * views, and initData must follow it: initData installs the adapters, reads the code and starts
 * two StockApi fetches whose results refill the events and news lists. initListeners sends each
 * "more" link to a full-list screen with the same code. EventAdapter draws a year header and a
 * timeline line sized to each row's text; NewsAdapter draws a coloured type label and opens the
 * article on click.
 */
package app.function;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.StockApi;
import app.exception.ApiException;
import app.list.BaseRecyclerViewAdapter;
import app.list.BaseViewHolder;
import app.util.ApiTask;

import com.syvenex.jrwx.R;
import com.syvenex.jrwx.activity.EventReminderActivity;
import com.syvenex.jrwx.activity.InformationDetailActivity;
import com.syvenex.jrwx.activity.NewsDetailActivity;
import com.syvenex.jrwx.model.MessageEventList;
import com.syvenex.jrwx.model.MessageNewsList;
import com.umeng.analytics.MobclickAgent;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class InformationFragment extends BaseLazyFragment {

    public RecyclerView eventRecycler;
    public RecyclerView newsRecycler;
    public View eventEmptyView;
    public View newsEmptyView;
    public View moreEventsView;
    public View moreNewsView;

    /**
     * Read from the arguments in initData and sent as the "code" extra by both "more" links and
     * both fetches; it is null until initData runs.
     */
    public String code;
    /**
     * List handed to EventAdapter. The events fetch clears it and refills it in place with at most
     * three items, then notifies the adapter.
     */
    public List<MessageEventList.DataBean> events = new ArrayList<>();
    /**
     * List handed to NewsAdapter, refilled in place by the news fetch with at most four items.
     */
    public List<MessageNewsList.DataBean> news = new ArrayList<>();
    public EventAdapter eventAdapter;
    public NewsAdapter newsAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_information;
    }

    @Override
    public void initView(@NonNull View rootView,
                         Bundle arguments,
                         @NonNull LayoutInflater inflater) {
        // initData dereferences every view bound here, so this must run before it.
        eventRecycler = (RecyclerView) rootView.findViewById(R.id.rv0);
        newsRecycler = (RecyclerView) rootView.findViewById(R.id.rv1);
        eventEmptyView = rootView.findViewById(R.id.include0);
        newsEmptyView = rootView.findViewById(R.id.include1);
        moreEventsView = rootView.findViewById(R.id.ll0);
        moreNewsView = rootView.findViewById(R.id.ll1);
    }

    @Override
    public void initData() {
        // Vertical scrolling is turned off so the rows show as a fixed block; the news list below
        // gets the same layout manager.
        eventRecycler.setLayoutManager(new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        eventAdapter = new EventAdapter(events);
        eventRecycler.setAdapter(eventAdapter);

        newsRecycler.setLayoutManager(new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        newsAdapter = new NewsAdapter(news);
        newsRecycler.setAdapter(newsAdapter);

        // getArguments() must carry a "code" string; both fetches and both "more" links use the
        // value read here.
        code = getArguments().getString("code");

        // On a first run both lists are still empty, so the placeholders show until the fetches
        // fill them. If a list already holds items, its rows stay visible instead.
        if (events.size() <= 0) {
            eventEmptyView.setVisibility(View.VISIBLE);
            eventRecycler.setVisibility(View.GONE);
        } else {
            eventEmptyView.setVisibility(View.GONE);
            eventRecycler.setVisibility(View.VISIBLE);
            eventAdapter.notifyDataSetChanged();
        }
        if (news.size() <= 0) {
            newsEmptyView.setVisibility(View.VISIBLE);
            newsRecycler.setVisibility(View.GONE);
        } else {
            newsRecycler.setVisibility(View.VISIBLE);
            newsEmptyView.setVisibility(View.GONE);
            newsAdapter.notifyDataSetChanged();
        }

        // Fetches the event list for code; onResult replaces the contents of events with the
        // result.
        new ApiTask<List<MessageEventList.DataBean>>(logTag) {
            @Override
            public List<MessageEventList.DataBean> doInBackground() throws ApiException {
                return StockApi.fetchEventList(code);
            }

            @Override
            public void onResult(List<MessageEventList.DataBean> dataBeans) {
                if (dataBeans != null) {
                    events.clear();
                    List<MessageEventList.DataBean> dataList = dataBeans;
                    // Only the first three events are kept. subList is a view of dataBeans, but
                    // addAll copies its elements into events.
                    if (dataBeans.size() > 3) {
                        dataList = dataBeans.subList(0, 3);
                    }
                    events.addAll(dataList);
                    if (events.size() <= 0) {
                        eventEmptyView.setVisibility(View.VISIBLE);
                        eventRecycler.setVisibility(View.GONE);
                    } else {
                        eventEmptyView.setVisibility(View.GONE);
                        eventRecycler.setVisibility(View.VISIBLE);
                    }
                    // Notified even when the result is empty, so rows from an earlier result are
                    // dropped.
                    eventAdapter.notifyDataSetChanged();
                } else {
                    // A null result shows the placeholder and leaves events and the adapter
                    // untouched.
                    eventEmptyView.setVisibility(View.VISIBLE);
                    eventRecycler.setVisibility(View.GONE);
                }
            }
        }.run();

        // Same flow as the events fetch, for news, with a cap of four items.
        new ApiTask<List<MessageNewsList.DataBean>>(logTag) {
            @Override
            public List<MessageNewsList.DataBean> doInBackground() throws ApiException {
                return StockApi.fetchNewsList(code);
            }

            @Override
            public void onResult(List<MessageNewsList.DataBean> dataBeans) {
                if (dataBeans != null) {
                    news.clear();
                    List<MessageNewsList.DataBean> dataList = dataBeans;
                    if (dataBeans.size() > 4) {
                        dataList = dataBeans.subList(0, 4);
                    }
                    news.addAll(dataList);
                    if (news.size() <= 0) {
                        newsEmptyView.setVisibility(View.VISIBLE);
                        newsRecycler.setVisibility(View.GONE);
                    } else {
                        newsRecycler.setVisibility(View.VISIBLE);
                        newsEmptyView.setVisibility(View.GONE);
                    }
                    newsAdapter.notifyDataSetChanged();
                } else {
                    newsEmptyView.setVisibility(View.VISIBLE);
                    newsRecycler.setVisibility(View.GONE);
                }
            }
        }.run();
    }

    @Override
    public void initListeners() {
        moreEventsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An analytics event is logged before the full event list opens. The news link
                // below does the same with its own label.
                MobclickAgent.onEvent(getContext(), "quote_detail", "more_events");
                Intent intent = new Intent(getContext(), EventReminderActivity.class);
                intent.putExtra("code", code);
                startActivity(intent);
            }
        });
        moreNewsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobclickAgent.onEvent(getContext(), "quote_detail", "more_news");
                Intent intent = new Intent(getContext(), InformationDetailActivity.class);
                intent.putExtra("code", code);
                startActivity(intent);
            }
        });
    }

    public class EventAdapter extends BaseRecyclerViewAdapter<MessageEventList.DataBean> {

        public EventAdapter(List<MessageEventList.DataBean> dataList) {
            super(dataList);
        }

        @Override
        public int getItemType(int position) {
            // There is a single view type, so every row uses the layout from getLayoutID.
            return 0;
        }

        @Override
        public void fillData(
                @NonNull BaseViewHolder holder,
                int position,
                final MessageEventList.DataBean bean,
                int viewType) {

            TextView year = holder.findViewById(R.id.tv0);
            // The year header shows on the first row and wherever the year differs from the row
            // above. Each year is the first four characters of the date, taken only when the date
            // is longer than four characters. If both dates are that short, both years are "" and
            // compare equal, so the header is hidden.
            if (position > 0) {
                MessageEventList.DataBean prevBean = getDataList2().get(position - 1);
                String prevYear = !TextUtils.isEmpty(prevBean.date) && prevBean.date.length() > 4 ?
                        prevBean.date.substring(0, 4) : "";
                String Year = !TextUtils.isEmpty(bean.date) && bean.date.length() > 4 ?
                        bean.date.substring(0, 4) : "";

                if (TextUtils.equals(prevYear, Year)) {
                    year.setVisibility(View.GONE);
                } else {
                    year.setVisibility(View.VISIBLE);
                }
            } else {
                year.setVisibility(View.VISIBLE);
            }

            // A date of four characters or fewer leaves the year text as it was.
            if (!TextUtils.isEmpty(bean.date) && bean.date.length() > 4) {
                year.setText(bean.date.substring(0, 4));
            }

            final TextView contentView = holder.findViewById(R.id.tv_content);
            final ImageView imageView = holder.findViewById(R.id.iv_line);

            holder.setText(R.id.tv_title, bean.title);
            // substring(5,10) takes the five characters at indexes 5 to 9. The length check above
            // 10 keeps it in range; an 11-character date gives its characters 5 through 9.
            if (!TextUtils.isEmpty(bean.date) && bean.date.length() > 10) {
                holder.setText(R.id.tv_time, bean.date.substring(5, 10));
            }

            if (!TextUtils.isEmpty(bean.content)) {
                holder.setText(R.id.tv_content, bean.content.trim());
            }

            // The content text's height is only known after layout, so the timeline line is sized
            // in a one-shot pre-draw callback rather than here.
            contentView.getViewTreeObserver().addOnPreDrawListener(
                    new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            //wiewTree.removeOnPreDrawListener  解除监听，防止onPreDraw回调多次
                            //返回值 true：继续进行绘制，false：终止本次绘制
                            contentView.getViewTreeObserver().removeOnPreDrawListener(this);

                            // For example, a 120-pixel content height gives a line of 70 pixels,
                            // or 80 on the last row.
                            int height = contentView.getMeasuredHeight();
                            // The cast assumes the line image sits inside a LinearLayout in the
                            // row layout.
                            LinearLayout.LayoutParams layout = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                            // Events are capped at 3, and the last row, whichever position it is,
                            // has its line cut 40 pixels shorter than the content instead of 50.
                            // A 120-pixel content gives a line of 80 on the last row and 70 on the
                            // others.
                            if (position == getDataList2().size() - 1) {
                                layout.height = height - 40;
                            } else {
                                layout.height = height - 50;
                            }
                            imageView.setLayoutParams(layout);
                            return true;
                        }
                    }
            );
        }

        @Override
        public int getLayoutID(int position) {
            return R.layout.infomation_rv0_item;
        }
    }

    public class NewsAdapter extends BaseRecyclerViewAdapter<MessageNewsList.DataBean> {

        public NewsAdapter(List<MessageNewsList.DataBean> dataList) {
            super(dataList);
        }

        @Override
        public int getItemType(int position) {
            return 0;
        }

        @Override
        public void fillData(
                @NonNull BaseViewHolder holder,
                int position,
                final MessageNewsList.DataBean bean,
                int viewType) {

            // The section header is shown only above the first news row.
            holder.findViewById(R.id.tv0).setVisibility(position == 0 ? View.VISIBLE : View.GONE);

            holder.setText(R.id.tv_summary, bean.title);

            TextView typeView = holder.findViewById(R.id.tv_info_type);
            // Only the two type labels compared below set text and colour. Any other type, or an
            // empty type, leaves the label as it was.
            if (!TextUtils.isEmpty(bean.type)) {
                if (bean.type.equals("新闻")) {
                    typeView.setTextColor(Color.parseColor("#0082ff"));
                    typeView.setText("新闻");
                } else if (bean.type.equals("公告")) {
                    typeView.setTextColor(Color.parseColor("#ff0000"));
                    typeView.setText("公告");
                }
            }

            holder.setText(R.id.tv_resource, bean.from);

            // The time shows the first ten characters of the date. Dates of ten characters or
            // fewer are not shown.
            if (!TextUtils.isEmpty(bean.date) && bean.date.length() > 10) {
                holder.setText(R.id.tv_time, bean.date.substring(0, 10));
            }

            // Opens the article screen, passing the title, source, date and content of this row's
            // item as extras.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getContext(), NewsDetailActivity.class);
                    intent.putExtra("title", bean.title);
                    intent.putExtra("from", bean.from);
                    intent.putExtra("date", bean.date);
                    intent.putExtra("content", bean.content);
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getLayoutID(int position) {
            return R.layout.infomation_rv1_item;
        }
    }
}
