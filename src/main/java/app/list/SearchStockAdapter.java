/*
 * ListView adapter for stock search results. Each row shows the market code and name, plus an
 * optional add area whose icon tracks whether the stock is in the default group. The icon's
 * content description, "add" or "added", doubles as the row's state: binding sets it from
 * StockCache, and the click handler reads it to choose between adding the stock or only showing a
 * toast. A successful add raises the stock's hot count, stores it in the default group and flips
 * the icon in the callback. Rows reuse their view through a holder kept in the view tag.
 */
package app.list;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.syvenex.jrwx.MyApplication;
import com.syvenex.jrwx.R;
import com.syvenex.jrwx.model.GroupListObject;
import com.syvenex.jrwx.model.SearchStockObj;
import com.umeng.analytics.MobclickAgent;

import app.cache.StockCache;
import app.common.StockUtils;
import app.quota.AppConfig;
import app.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchStockAdapter extends BaseAdapter {

    /**
     *
     * 数据集
     */
    public List<SearchStockObj> stocks;
    /**
     * Controls only whether the add area is shown; rows are bound the same way either way.
     */
    public boolean showAddButton;
    public ListView listView;
    public Activity activity;
    public List<GroupListObject.MyDataEntity> groups = new ArrayList<GroupListObject.MyDataEntity>();

    /**
     * 构造方法
     */
    public SearchStockAdapter(Activity activity, List<SearchStockObj> stocks,boolean showAddButton) {
        this.activity = activity;
        this.stocks = stocks;
        this.showAddButton = showAddButton;
    }

    private void onStockBound(SearchStockObj stock) {
    }

    @Override
    public int getCount() {
        return stocks.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the stock; callers needing the stock read stocks
        // directly.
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
        // Set on every bind because recycled views keep whatever visibility they had before.
        if(showAddButton){
            holder.addLayout.setVisibility(View.VISIBLE);
        }else{
            holder.addLayout.setVisibility(View.GONE);
        }
        // 更新元素的设置
        if (stocks != null && stocks.size() > 0) {
            final SearchItemHolder itemHolder = holder;
            final SearchStockObj stock = stocks.get(position);
            holder.codeView.setText(StockUtils.toMarketCode(stock.getCode()));
            holder.nameView.setText(stock.getName());
            // Reset before the branch so a recycled row does not carry over another stock's icon.
            holder.addIcon.setImageResource(R.mipmap.add_search);
            // Only stocks whose teacher id is 0 show the add icon, whose look then follows
            // membership in the default group.
            if(stock.getTeacherId() == 0){
                if (StockCache.isInGroup(stock.getCode(), AppConfig.defaultGroupId)) {
                    holder.addIcon.setImageResource(R.mipmap.added_search);
                    // The description is the state the click handler checks, so it must change
                    // together with the image.
                    holder.addIcon.setContentDescription("added");
                } else {
                    holder.addIcon.setImageResource(R.mipmap.add_search);
                    holder.addIcon.setContentDescription("add");
                }
                holder.addIcon.setVisibility(View.VISIBLE);
            }else{
                holder.addIcon.setVisibility(View.GONE);
            }
            // A new listener is set per bind and captures this row's holder and stock, so recycled
            // rows act on their current stock.
            holder.addLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    //如果尚未添加
                    if (itemHolder.addIcon.getContentDescription().toString().equals("add")) {
                        // Raises the stored hot count of this code in search_table by one before
                        // the add is attempted.
                        StockCache.updateHot("search_table", stock.getHot() + 1,"code",stock.getCode());
                        // The runnable runs once the stock is added; it shows a toast, switches
                        // icon and description, and logs an analytics event.
                        StockCache.addStock(activity, stock.getCode(), stock.getName(), AppConfig.defaultGroupId, new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showText(MyApplication.appContext, "添加成功");
                                itemHolder.addIcon.setImageResource(R.mipmap.added_search);
                                itemHolder.addIcon.setContentDescription("added");
                                MobclickAgent.onEvent(view.getContext(), "quote_detail", "quote_my");
                            }
                        });
                    } else {
                        // Any description other than "add" counts as already added.
                        ToastUtils.showText(MyApplication.appContext, "您已添加");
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

    /**
     * Lists group titles in plain text rows, reusing rows through TextHolder like the main list
     * does.
     */
    public class GroupTitleAdapter extends BaseAdapter {
        public List<GroupListObject.MyDataEntity> groups;

        public GroupTitleAdapter(List<GroupListObject.MyDataEntity> groups) {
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
            holder.text.setText(groups.get(position).getTitle());
            return view;
        }
    }
    public i.c_2 dialog = null;

}
