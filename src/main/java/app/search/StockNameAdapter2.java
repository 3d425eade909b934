/*
 * Supplies ListView rows built from the same name layout. getView inflates a row only when no
 * recycled view is passed in. It caches the row's child views in a StockNameHolder stored as the
 * view's tag. It then fills the name, code and note tag for item i.
 */
package app.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvenex.jrwx.R;
import com.syvenex.jrwx.model.IncreaseTopList;

import app.common.StockUtils;

import java.util.List;

public class StockNameAdapter2 extends BaseAdapter {

    public List<IncreaseTopList.DataBean> items;
    public Context context;

    public StockNameAdapter2(Context context, List<IncreaseTopList.DataBean> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are positions, so they shift when items are inserted or removed.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        StockNameHolder holder = null;
        if (view == null) {
            // Inflating with a null root leaves the XML root's layout_ attributes unapplied. The
            // new and finance icons in this layout are never touched here and stay as inflated.
            view = LayoutInflater.from(context).inflate(R.layout.list_item_own_stock_land_name, null);
            holder = new StockNameHolder();
            holder.nameLayout = (LinearLayout) view.findViewById(R.id.ll_own_stock_name);
            holder.nameText = (TextView) view.findViewById(R.id.tv_name);
            holder.codeText = (TextView) view.findViewById(R.id.tv_code);
            holder.noteTag = (ImageView) view.findViewById(R.id.iv_note_tag);

            view.setTag(holder);
        }else {
            // The tag is always a StockNameHolder for views this adapter created, since it is set
            // only in the branch above.
            holder = (StockNameHolder)view.getTag();
        }

        holder.nameText.setText(StockUtils.toLowerCaseSafe(items.get(i).name));
        holder.codeText.setText(StockUtils.toMarketCode(items.get(i).code));
        StockUtils.setVisibleForMember(holder.noteTag,items.get(i).code);

        // Striping goes on the name container, not on the row root.
        if (i % 2 == 0) {
            holder.nameLayout.setBackgroundResource(R.drawable.bg_item0);
        } else {
            holder.nameLayout.setBackgroundResource(R.drawable.bg_item1);
        }
        return view;
    }

    public static class StockNameHolder {
        public LinearLayout nameLayout;
        public TextView nameText;
        public TextView codeText;
        public ImageView noteTag;
    }
}
