/*
 * Renders search results as list rows, each showing the stock's name, its market code and a type
 * tag chosen from StockUtils.getMarketType. For the user's own groups, it shows a tip naming up to
 * three groups that StockCache says already hold the code. Rows whose teacher id is non-zero show
 * only the name. The add area appears only when showAddButton is set. It keeps its state in the
 * add icon's content description: "add" raises the stored hot count and calls StockCache.addStock,
 * whose callback flips the row to "added". The nested GroupAdapter lists group titles, and the
 * static getActivity gives inner and anonymous classes the activity.
 */
package app.search;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvenex.jrwx.MyApplication;
import com.syvenex.jrwx.R;
import com.syvenex.jrwx.model.GroupListObject;
import com.syvenex.jrwx.model.SearchStockObj;
import com.syvenex.jrwx.view.shape.RTextView;
import com.umeng.analytics.MobclickAgent;

import app.util.ToastUtils;

import app.common.StockUtils;
import app.common.NumberFormatUtils;

import app.cache.StockCache;

import java.util.List;

/**
 * stocks must be non-null, since getCount calls size() on it directly. The list is held by
 * reference, so the caller's changes show after notifyDataSetChanged.
 */
public class SearchStockAdapter2 extends BaseAdapter {
    public Activity activity;
    public List<SearchStockObj> stocks;
    /**
     * When false, every row hides its add area, so the add flow in getView can't be started from
     * the list.
     */
    public boolean showAddButton = false;
    public boolean editMode = false;

    /**
     * Caches a row's child views in the row's tag, so recycled rows skip findViewById.
     */
    public static class SearchItemHolder {
        public TextView price;
        public TextView name;
        public TextView code;
        public TextView rise;
        public TextView ownTip;
        public LinearLayout addLayout;
        public ImageView addIcon;
        public RTextView typeTag;

    }


    public SearchStockAdapter2(Activity activity, List<SearchStockObj> stocks, boolean showAddButton) {
        this.activity = activity;
        this.stocks = stocks;
        this.showAddButton = showAddButton;
    }


    public int getCount() {
        return this.stocks.size();
    }

    /**
     * Returns the position boxed, not the stock; callers must read the stock from stocks
     * themselves.
     */
    public Object getItem(int i) {
        return Integer.valueOf(i);
    }

    public long getItemId(int i) {
        return (long) i;
    }

    /**
     * Binds row i, reusing view when the list passes a recycled one. Visibility, colors and the
     * click listener are set again on each call, because a recycled row keeps whatever the
     * previous stock left on it.
     */
    public View getView(final int i, View view, ViewGroup viewGroup) {
        SearchItemHolder searchItemHolder;
        if (view == null) {
            searchItemHolder = new SearchItemHolder();
            view = View.inflate(this.activity, R.layout.v2_search_item, null);
            searchItemHolder.price = (TextView) view.findViewById(R.id.et_price);
            searchItemHolder.name = (TextView) view.findViewById(R.id.et_name);
            searchItemHolder.code = (TextView) view.findViewById(R.id.et_code);
            searchItemHolder.ownTip = (TextView) view.findViewById(R.id.et_own_tip);
            searchItemHolder.rise = (TextView) view.findViewById(R.id.et_rise);
            searchItemHolder.addLayout = (LinearLayout) view.findViewById(R.id.ll_add_stock);
            searchItemHolder.addIcon = (ImageView) view.findViewById(R.id.iv_add_stock);
            searchItemHolder.typeTag = (RTextView) view.findViewById(R.id.rtv_type);

            view.setTag(searchItemHolder);
        } else {
            searchItemHolder = (SearchItemHolder) view.getTag();
        }

        if (showAddButton) {
            searchItemHolder.addLayout.setVisibility(View.VISIBLE);
        } else {
            searchItemHolder.addLayout.setVisibility(View.GONE);
        }
        // A null or empty list binds nothing and returns the row as inflated or recycled.
        if (stocks != null && stocks.size() > 0) {
            final SearchStockObj stock = stocks.get(i);
            searchItemHolder.name.setText(stock.getName());
            searchItemHolder.code.setText(stock.getCode());
            searchItemHolder.addIcon.setImageResource(R.mipmap.add_search);

            // Teacher id 0 selects the full row with group lookup and a type tag; any other id
            // takes the else branch, which shows only the name.
            if (stock.getTeacherId() == 0) {
                List<String> groups = StockCache.getGroupIdsByCode(stock.getCode());
                String tip = "";
                // The tip lists up to three group titles, each in single quotes and joined with no
                // separator, between a prefix and a suffix string. With five groups A to E it
                // becomes prefix, 'A''B''C', an extra marker, then suffix. With exactly three
                // groups the loop ends at j = 2 and no marker is added.
                if (groups.size() > 0) {
                    searchItemHolder.addIcon.setVisibility(View.GONE);
                    searchItemHolder.addIcon.setImageResource(R.mipmap.added_search);
                    // The content description is the row state the click handler reads: "added"
                    // makes a click only show a toast, while "add" starts the add.
                    searchItemHolder.addIcon.setContentDescription("added");
                    tip = "\u5df2\u5728";
                    for (int j = 0; j < groups.size(); j++) {
                        if (j >= 3) {
                            tip += "\u7b49";
                            break;
                        }
                        // A group id missing from the cache adds no title but still uses one of
                        // the three slots.
                        GroupListObject.MyDataEntity groupObj = StockCache.findGroupById(groups.get(j));
                        if (groupObj != null)
                            tip += "'" + groupObj.getTitle() + "'";
                    }
                    tip += "\u5206\u7ec4\u4e2d";
                    searchItemHolder.name.setTextColor(Color.parseColor("#66dff1"));
                } else {
                    searchItemHolder.name.setTextColor(Color.parseColor("#333333"));
                    searchItemHolder.addIcon.setVisibility(View.VISIBLE);
                    searchItemHolder.addIcon.setImageResource(R.mipmap.add_search);
                    searchItemHolder.addIcon.setContentDescription("add");

                }
                searchItemHolder.price.setText(stock.getPrice() + "");
                searchItemHolder.rise.setText(NumberFormatUtils.formatDecimal(stock.getIncrease()) + "%");
                StockUtils.setColorByValue(stock.getIncrease(), new TextView[]{searchItemHolder.rise, searchItemHolder.price});

                searchItemHolder.price.setVisibility(View.VISIBLE);
                searchItemHolder.rise.setVisibility(View.VISIBLE);
                // Replaces the raw code set above with the StockUtils.toMarketCode form for these
                // rows.
                searchItemHolder.code.setText(StockUtils.toMarketCode(stock.getCode()));
                searchItemHolder.ownTip.setText(tip);
                searchItemHolder.ownTip.setVisibility(View.VISIBLE);
                searchItemHolder.ownTip.setTextColor(Color.parseColor("#666666"));
                searchItemHolder.typeTag.setVisibility(View.VISIBLE);

                // Types 0, 6 and any unlisted value hide the tag. Types 1, 3 and 5 each get a
                // fixed label and color. Type 2 picks its label by code prefix.
                switch (StockUtils.getMarketType(stock.getCode())) {
                    case 3: //期指
                        searchItemHolder.typeTag.setText("期指");
                        searchItemHolder.typeTag.getHelper().setBorderColor(Color.parseColor("#a747cb"));
                        searchItemHolder.typeTag.setTextColor(Color.parseColor("#a747cb"));
                        break;
                    case 1: //指数
                        searchItemHolder.typeTag.setText("指数");
                        searchItemHolder.typeTag.getHelper().setBorderColor(Color.parseColor("#d84739"));
                        searchItemHolder.typeTag.setTextColor(Color.parseColor("#d84739"));
                        break;
                    case 5: //ETF
                        searchItemHolder.typeTag.setText("ETF");
                        searchItemHolder.typeTag.getHelper().setBorderColor(Color.parseColor("#4a81d5"));
                        searchItemHolder.typeTag.setTextColor(Color.parseColor("#4a81d5"));
                        break;
                    case 0:
                        searchItemHolder.typeTag.setVisibility(View.GONE);
                        break;

                    case 2: //行业概念
                        // Prefix order matters here. "bij899" is tested before the "bij8" branch,
                        // so bij8991 gets the second label while bij8123 gets the third. Codes
                        // matching no prefix fall back to the same label and color as "bij1".
                        if (stock.getCode().startsWith("bij1")) {
                            searchItemHolder.typeTag.setText("行业");
                            searchItemHolder.typeTag.getHelper().setBorderColor(Color.parseColor("#e29850"));
                            searchItemHolder.typeTag.setTextColor(Color.parseColor("#e29850"));
                        } else if (stock.getCode().startsWith("bij5") || stock.getCode().startsWith("bij6")
                                || stock.getCode().startsWith("bij7") || stock.getCode().startsWith("bij899")) {
                            searchItemHolder.typeTag.setText("概念");
                            searchItemHolder.typeTag.getHelper().setBorderColor(Color.parseColor("#c47930"));
                            searchItemHolder.typeTag.setTextColor(Color.parseColor("#c47930"));
                        } else if (stock.getCode().startsWith("bij8") || stock.getCode().startsWith("bij9")) {
                            searchItemHolder.typeTag.setText("新概念");
                            searchItemHolder.typeTag.getHelper().setBorderColor(Color.parseColor("#d2ad49"));
                            searchItemHolder.typeTag.setTextColor(Color.parseColor("#d2ad49"));
                        } else {
                            searchItemHolder.typeTag.setText("行业");
                            searchItemHolder.typeTag.getHelper().setBorderColor(Color.parseColor("#e29850"));
                            searchItemHolder.typeTag.setTextColor(Color.parseColor("#e29850"));
                        }
                        break;
                    case 6:
                    default:
                        searchItemHolder.typeTag.setVisibility(View.GONE);
                        break;
                }
            } else {
                // Rows with a non-zero teacher id clear the code and hide the tip, tag, icon,
                // price and rise.
                searchItemHolder.code.setText("");
                searchItemHolder.name.setTextColor(Color.parseColor("#333333"));
                searchItemHolder.ownTip.setVisibility(View.GONE);
                searchItemHolder.typeTag.setVisibility(View.GONE);
                searchItemHolder.addIcon.setVisibility(View.GONE);
                searchItemHolder.price.setVisibility(View.GONE);
                searchItemHolder.rise.setVisibility(View.GONE);
            }
            // This runs after both branches, so price and rise end hidden in every row, whatever
            // was set above.
            searchItemHolder.price.setVisibility(View.GONE);
            searchItemHolder.rise.setVisibility(View.GONE);

            // The final copy lets the click listener and its callback reach this row's views.
            final SearchItemHolder clickHolder = searchItemHolder;

            // The listener is replaced on every bind, so a recycled row always acts on the stock
            // it currently shows.
            searchItemHolder.addLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(final View view) {
                    if (clickHolder.addIcon.getContentDescription().toString().equals("add")) {
                        // Increments the stored hot count for this code in "search_table" before
                        // requesting the add.
                        StockCache.updateHot("search_table", stock.getHot() + 1,
                                "code", stock.getCode());
                        // The Runnable is the completion callback. It shows a success toast and
                        // calls notifyDataSetChanged, then flips this row's icon to the added
                        // state and logs a MobclickAgent event with the clicked view's context.
                        StockCache.addStock(getActivity(SearchStockAdapter2.this)
                                , stock.getCode(), stock.getName(), 0, new Runnable() {
                                    @Override
                                    public void run() {


                                        ToastUtils.showText(MyApplication.appContext, "\u6dfb\u52a0\u6210\u529f");
                                        notifyDataSetChanged();
                                        clickHolder.addIcon.setVisibility(View.GONE);
                                        clickHolder.addIcon.setImageResource(R.mipmap.added_search);
                                        clickHolder.addIcon.setContentDescription("added");
                                        MobclickAgent.onEvent(view.getContext(), "quote_detail", "quote_my");

                                    }
                                });

                    } else {
                        ToastUtils.showText(MyApplication.appContext, "\u60a8\u5df2\u6dfb\u52a0");

                    }
                }
            });


        }
        return view;
    }

    /**
     * Lists group titles using a cached holder per row. getItem returns null and getItemId returns
     * 0 for every position, so callers must look up groups by position themselves. As an inner
     * class, it reaches the outer activity through getActivity.
     */
    public class GroupAdapter extends BaseAdapter {

        public List<GroupListObject.MyDataEntity> groups;

        public GroupAdapter(List<GroupListObject.MyDataEntity> groups) {
            this.groups = groups;
        }

        @Override
        public int getCount() {
            return groups.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GroupItemHolder groupItemHolder;
            if (convertView == null) {
                groupItemHolder = new GroupItemHolder();
                // Inflates against parent with attachToRoot false, so the layout params from
                // dialog_custom_item apply without attaching the view twice.
                convertView = LayoutInflater.from(getActivity(SearchStockAdapter2.this)).inflate(R.layout.dialog_custom_item, parent, false);
                groupItemHolder.title = (TextView) convertView.findViewById(R.id.tv);
                convertView.setTag(groupItemHolder);
            } else {
                groupItemHolder = (GroupItemHolder) convertView.getTag();
            }
            groupItemHolder.title.setText(groups.get(position).getTitle());
            return convertView;
        }
    }

    public class GroupItemHolder {
        public TextView title;
    }


    private void handleStock(SearchStockObj searchStockObj) {
    }


    /**
     * A static accessor that takes the adapter explicitly; GroupAdapter and the add callback use
     * it to reach the activity field.
     */
    public static Activity getActivity(SearchStockAdapter2 oooTrial) {

        return oooTrial.activity;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

}
