/*
 * Wraps another RecyclerView adapter and places an optional header view before its items and an
 * optional footer view after them. Positions are shifted by the header count (0 or 1) both ways:
 * outward when the inner adapter's change events are forwarded, inward when binding rows or asking
 * the inner adapter for a view type. Header and footer rows use the reserved types -1 and -2 and
 * are never bound. Every other row is created and bound by the inner adapter, and an optional
 * click listener receives the inner position.
 */
package app.list;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.listener.OnItemClickListener;

/**
 * 一个可以增加头部和脚部的适配器
 */
public class HeaderFooterAdapter extends RecyclerView.Adapter {

    /**
     * Inner adapters must not use -1 or -2 as their own view types, or their rows would be taken
     * for the header or footer.
     */
    public static final int TYPE_HEADER = -1;
    public static final int TYPE_FOOTER = -2;
    public RecyclerView.Adapter innerAdapter;
    public View headerView;
    public View footerView;
    public OnItemClickListener onItemClickListener;

    public HeaderFooterAdapter(RecyclerView.Adapter adapter) {
        // The observer registered below relays each inner change to this adapter's own observers,
        // adding the header offset; e.g. with a header set, an inner insert at 0 is announced at
        // 1.
        this.innerAdapter = adapter;
        //刷新UI
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                super.onItemRangeChanged(positionStart, itemCount);
                notifyItemRangeChanged(positionStart + getHeaderCount(), itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                super.onItemRangeInserted(positionStart, itemCount);
                notifyItemRangeInserted(positionStart + getHeaderCount(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                super.onItemRangeRemoved(positionStart, itemCount);
                notifyItemRangeRemoved(positionStart + getHeaderCount(), itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                super.onItemRangeChanged(positionStart, itemCount, payload);
                notifyItemRangeChanged(positionStart + getHeaderCount(), itemCount, payload);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                super.onItemRangeMoved(fromPosition, toPosition, itemCount);
                notifyItemMoved(fromPosition + getHeaderCount(), toPosition + getHeaderCount());
            }
        });
    }

    /**
     * 获取底部个数
     */
    private int getFooterCount() {
        return footerView == null ? 0 : 1;
    }

    /**
     * 获取头部个数
     */
    private int getHeaderCount() {
        return headerView == null ? 0 : 1;
    }

    /**
     * 获取原来的适配器对象
     */
    public RecyclerView.Adapter getInnerAdapter() {
        return innerAdapter;
    }

    @Override
    public int getItemCount() {
        // Example: 5 inner items with both header and footer gives 7 rows, with the header at 0,
        // items at 1 to 5 and the footer at 6.
        return innerAdapter.getItemCount() + getHeaderCount() + getFooterCount();
    }

    @Override
    public int getItemViewType(int position) {
        int headerCount = getHeaderCount();
        if (position < headerCount) {
            return TYPE_HEADER;
        } else {
            position = position - headerCount;
            // Any position past the inner items, which is the last row when a footer is set, falls
            // through to TYPE_FOOTER.
            if (innerAdapter != null && position < innerAdapter.getItemCount()) {
                return innerAdapter.getItemViewType(position);
            }
            return TYPE_FOOTER;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Fixed rows carry no data, so they are left exactly as created.
        if (getItemViewType(position) == TYPE_FOOTER || getItemViewType(position) == TYPE_HEADER)
            return;
        position -= getHeaderCount();
        // Copied into a final local because the click listener below captures it; the listener
        // reports the inner-adapter position, not the wrapper's.
        final int dataPosition = position;
        if (onItemClickListener != null) {
            // A fresh listener is set on every bind, so a recycled view reports the position of
            // its latest bind.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemClickListener.onItemClick(dataPosition, holder.itemView);
                }
            });
        }
        innerAdapter.onBindViewHolder(holder, dataPosition);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            // Fixed rows reuse the single header or footer View instance as their item view.
            return new FixedViewHolder(footerView);
        } else if (viewType == TYPE_HEADER) {
            return new FixedViewHolder(headerView);
        } else {
            return innerAdapter.onCreateViewHolder(parent, viewType);
        }
    }

    /**
     * 添加一个底部的View
     */
    public void setFooterView(View footer) {
        footerView = footer;
        // The footer starts INVISIBLE, keeping its space in the layout until something else
        // changes its visibility.
        footerView.setVisibility(View.INVISIBLE);
    }

    /**
     * 添加一个头部的View
     */
    public void setHeaderView(View header) {
        headerView = header;
    }


    public class FixedViewHolder extends RecyclerView.ViewHolder {

        public FixedViewHolder(View itemView) {
            super(itemView);
        }
    }

    public View getFooterView() {
        return footerView;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }
}
