/*
 * ListView adapter for stock search results that lets the user pick the group a stock is added to.
 * Each row shows code and name and an add icon whose content description, "add" or "added",
 * records membership in the default group. With a non-empty token, tapping the add area loads the
 * group list through MyStockApi and falls back to StockCache groups when the response is empty. It
 * then shows a dialog of group titles, and choosing one adds the stock to that group. Without a
 * token the stock goes straight into the default group, as long as the row is still marked "add".
 */
package app.list;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.syvenex.jrwx.MyApplication;
import com.syvenex.jrwx.R;
import com.syvenex.jrwx.model.GroupListObject;
import com.syvenex.jrwx.model.SearchStockObj;

import app.api.MyStockApi;
import app.cache.StockCache;
import com.syvenex.jrwx.util.SharedPreferencesHelper;
import app.common.StockUtils;
import app.exception.ApiException;
import app.quota.AppConfig;
import app.util.ApiTask;
import app.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchStockGroupAdapter extends BaseAdapter {

    /**
     *
     * 数据集
     */
    public List<SearchStockObj> stocks;
    public Activity activity;
    /**
     * Refilled from the server or cache on each add tap; dialog positions index into it, so it
     * must stay in step with groupTitles.
     */
    public List<GroupListObject.MyDataEntity> groups = new ArrayList<GroupListObject.MyDataEntity>();
    /**
     * Titles taken from groups in the same order; the dialog's list adapter holds this same list
     * object.
     */
    public List<String> groupTitles = new ArrayList<>();

    /**
     * 构造方法
     */
    public SearchStockGroupAdapter(Activity activity, List<SearchStockObj> stocks) {
        this.activity = activity;
        this.stocks = stocks;
    }

    private void onStockBound(SearchStockObj stock) {
    }

    @Override
    public int getCount() {
        return stocks.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the stock.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // 元素的View对象
        View itemView;

        // 定义绘制股票元素的ViewHolder对象，一个ViewHolder表示一个元素
        SearchItemHolder holder;

        // 通用元素绘制模板代码
        if (view == null) {
            // 当View为空时，直接创建新的ViewHolder
            holder = new SearchItemHolder();
            // 创建View对象
            itemView = View.inflate(activity, R.layout.search_item, null);
            // 初始化View对象中的所有子元素
            holder.codeView = (TextView) itemView.findViewById(R.id.tv_code);
            holder.nameView = (TextView) itemView.findViewById(R.id.et_name);
            holder.addLayout = (LinearLayout) itemView.findViewById(R.id.ll_add_stock);
            holder.addIcon = (ImageView) itemView.findViewById(R.id.iv_add_stock);
            itemView.setTag(holder);
        } else {
            // 如果View不为空，则直接从View中获取相应的ViewHolder对象，复用已创建的ViewHolder
            itemView = view;
            holder = (SearchItemHolder) view.getTag();
        }

        // 更新元素的设置
        if (stocks != null && stocks.size() > 0) {
            final SearchItemHolder itemHolder = holder;
            final SearchStockObj stock = stocks.get(position);
            holder.codeView.setText(StockUtils.toMarketCode(stock.getCode()));
            holder.nameView.setText(stock.getName());

            // Membership is checked against the default group only, even though the token path can
            // add to another group.
            if (StockCache.isInGroup(stock.getCode(), AppConfig.defaultGroupId)) {
                holder.addIcon.setImageResource(R.mipmap.added_search);
                holder.addIcon.setContentDescription("added");

            } else {
                holder.addIcon.setImageResource(R.mipmap.add_search);
                // The token-less click path reads this description to tell whether the stock still
                // needs adding.
                holder.addIcon.setContentDescription("add");
            }
            // The listener captures this row's holder and stock and is replaced on every bind, so
            // recycled rows act on their current stock.
            holder.addLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A stored token selects the group-picking flow; an empty or null token takes
                    // the default-group path.
                    if(!TextUtils.isEmpty(AppConfig.token)){
                        // Gives access to the saved group_version in the sp_user preferences, sent
                        // with the token in the group request.
                        final SharedPreferencesHelper sp = new SharedPreferencesHelper(activity, "sp_user");
                        new ApiTask<List<GroupListObject.MyDataEntity>>() {
                            @Override
                            public List<GroupListObject.MyDataEntity> loadData() throws ApiException {
                                GroupListObject object = MyStockApi.addGroup(AppConfig.token, sp.getValue("group_version"));
                                return object.getData();
                            }
                            @Override
                            public void onLoaded(List<GroupListObject.MyDataEntity> groups) {
                                // A null or empty response is replaced by the groups cached in
                                // StockCache.
                                if (groups != null && groups.size() != 0) {
                                    // The field is cleared and refilled rather than reassigned, so
                                    // it stays the same list object.
                                    SearchStockGroupAdapter.this.groups.clear();
                                    SearchStockGroupAdapter.this.groups.addAll(groups);
                                } else {
                                    List<GroupListObject.MyDataEntity> group = StockCache.getGroups();
                                    SearchStockGroupAdapter.this.groups.clear();
                                    SearchStockGroupAdapter.this.groups.addAll(group);
                                }
                                // Titles are rebuilt from the refreshed groups, so index i in the
                                // dialog matches groups.get(i).
                                groupTitles.clear();
                                for (int i = 0; i < SearchStockGroupAdapter.this.groups.size(); i++) {
                                    groupTitles.add(SearchStockGroupAdapter.this.groups.get(i).getTitle());
                                }
                                //这里有个自定义的dialog，布局中只有简单的Button和下面的ListView
                                final i.c_2 dialog = new i.c_2.a_2(activity,
                                        R.style.DialogFitWidth).a();
                                // Inflated with the list's parent for layout parameters but not
                                // attached to it.
                                View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_custom, parent, false);
                                dialog.b(dialogView);
                                Button button = (Button) dialogView.findViewById(R.id.btn);
                                ListView lv = (ListView) dialogView.findViewById(R.id.lv);
                                lv.setDividerHeight(0);
                                // The adapter holds groupTitles itself, so it shows whatever that
                                // list contains.
                                lv.setAdapter(new GroupTitleAdapter(groupTitles));
                                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                        // The clicked index i picks the group id; the callback
                                        // shows a toast, switches the icon and calls dismiss on
                                        // the dialog.
                                        StockCache.addStock(activity, stock.getCode(), stock.getName(), SearchStockGroupAdapter.this.groups.get(i).getId(), new Runnable() {
                                            @Override
                                            public void run() {
                                                ToastUtils.showText(MyApplication.appContext, "添加成功");
                                                itemHolder.addIcon.setImageResource(R.mipmap.added_search);
                                                dialog.dismiss();
                                            }
                                        });
                                    }
                                });
                                // The dialog's button only calls dismiss, adding nothing.
                                button.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dialog.dismiss();
                                    }
                                });
                                dialog.show();
                            }
                        }.run();
                    } else {
                        //如果尚未添加
                        if (itemHolder.addIcon.getContentDescription().toString().equals("add")) {
                            // Only this path raises the stock's hot count in search_table; the
                            // group-picking path does not.
                            StockCache.updateHot("search_table", stock.getHot() + 1,"code",stock.getCode());
                            // Adds to the default group; the callback flips both icon and
                            // description, so a later tap without a token does nothing.
                            StockCache.addStock(activity, stock.getCode(), stock.getName(), AppConfig.defaultGroupId, new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.showText(MyApplication.appContext, "添加成功");
                                    itemHolder.addIcon.setImageResource(R.mipmap.added_search);
                                    itemHolder.addIcon.setContentDescription("added");
                                }
                            });
                        }
                    }
                }
            });

        }
        return itemView;
    }

    /**
     * 搜索的列表元素视图
     */
    public static class SearchItemHolder {
        // 对应的ViewHolder类
        public TextView codeView;
        public TextView nameView;
        public LinearLayout addLayout;
        public ImageView addIcon;
    }

    public class TextHolder{
        public TextView text;
    }

    public class GroupTitleAdapter extends BaseAdapter {
        /**
         * Kept by reference, so later changes to the passed list show on the next refresh.
         */
        public List<String> titles;

        public GroupTitleAdapter(List<String> titles) {
            this.titles = titles;
        }


        @Override
        public int getCount() {
            return titles.size();
        }

        /**
         * getItem and getItemId return only null and 0; the dialog's click handler works from the
         * position instead.
         */
        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        /**
         * Rows reuse their view through a TextHolder in the tag, inflated through the activity's
         * LayoutInflater.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextHolder holder;
            View view;
            if (convertView == null) {
                holder = new TextHolder();
                // 创建View对象
                view = LayoutInflater.from(activity).inflate(R.layout.dialog_custom_item, parent, false);
                holder.text = (TextView) view.findViewById(R.id.tv);
                view.setTag(holder);
            } else {
                // 如果View不为空，则直接从View中获取相应的ViewHolder对象，复用已创建的ViewHolder
                view = convertView;
                holder = (TextHolder) view.getTag();
            }
            holder.text.setText(titles.get(position));
            return view;
        }
    }

}
