/*
 * Generic RecyclerView adapter that lays out its rows as header views first, then one row per
 * element of dataList, then at most one footer view. getItemViewType maps each position to a view
 * type. onCreateViewHolder uses that type to wrap a stored header or footer view, or to inflate
 * the subclass's layout. onBindViewHolder turns the adapter position back into a data index, wires
 * the row click and calls the subclass's fillData. Subclasses supply getLayoutID and fillData, and
 * may override getItemType to have several row kinds.
 */
package app.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;

import app.common.ViewClickUtil;

import app.listener.OnItemClickListener;
import app.listener.OnItemLongClickListener;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class BaseRecyclerViewAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    /**
     * Type that getItemType returns unless a subclass overrides it.
     */
    public static final int DEFAULT_VIEW_TYPE = 0;
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);
    /**
     * Negative so it cannot clash with header types; getItemViewType gives it to every position
     * past the data rows.
     */
    public static final int FOOTER_VIEW_TYPE = -2;
    /**
     * The header at index n gets type 10000 + n, so subclass item types must stay below this value
     * and must not be -2, or they are routed as headers or as the footer.
     */
    public static final int HEADER_VIEW_TYPE_BASE = 10000;
    /**
     * Only one footer is kept, so getFooterViewCount gives 0 or 1.
     */
    @Nullable
    public View footerView;
    /**
     * Headers in display order; each header's index in this list equals its adapter position.
     */
    public ArrayList<View> headerViewList;
    public OnItemClickListener onItemClickListener;
    public OnItemLongClickListener onItemLongClickListener;
    /**
     * Held by reference; setDataList swaps the reference without notifying RecyclerView, so
     * callers must trigger a refresh themselves.
     */
    @NotNull
    public List<T> dataList;

    public static final class Companion {
        public Companion() {
        }

        public final int getHeaderViewTypeBase() {
            return BaseRecyclerViewAdapter.HEADER_VIEW_TYPE_BASE;
        }

        public final int getFooterViewType() {
            return BaseRecyclerViewAdapter.FOOTER_VIEW_TYPE;
        }

        public final int getDEFAULT_VIEW_TYPE() {
            return BaseRecyclerViewAdapter.DEFAULT_VIEW_TYPE;
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public abstract void fillData(@NotNull BaseViewHolder holder, int position, T item, int viewType);

    public abstract int getLayoutID(int i);

    public BaseRecyclerViewAdapter(@NotNull List<T> list) {
        this.dataList = list;
        this.headerViewList = new ArrayList<>();
    }

    @NotNull
    public final List<T> getDataList() {
        return this.dataList;
    }

    public final List<T> getDataList2() {
        return getDataList();
    }

    public final void setDataList(@NotNull List<T> list) {
        this.dataList = list;
    }

    @Nullable
    public final View getFooterView() {
        return this.footerView;
    }

    public final void setFooterView(@Nullable View view) {
        this.footerView = view;
    }

    /**
     * Takes a data index, not an adapter position; subtract getHeaderViewCount first when starting
     * from a position.
     */
    public final T getItem(int position) {
        return this.dataList.get(position);
    }

    public int getItemType(int i) {
        return DEFAULT_VIEW_TYPE;
    }

    @Override
    public int getItemCount() {
        // Example: 2 headers, 3 items and a footer give 3 + 2 + 1 = 6 rows.
        return (this.dataList.size() + getHeaderViewCount()) + getFooterViewCount();
    }

    public final int getHeaderViewCount() {
        return this.headerViewList.size();
    }

    public final int getFooterViewCount() {
        return this.footerView == null ? 0 : 1;
    }

    // Header views use HEADER_VIEW_TYPE_BASE + their index, anything past the data is the footer.
    @Override
    public int getItemViewType(int i) {
        int headerViewCount = getHeaderViewCount();
        if (i < headerViewCount) {
            return HEADER_VIEW_TYPE_BASE + i;
        }
        // Example with 2 headers and 3 items: position 1 returns 10001; position 3 becomes data
        // index 1 and goes to getItemType(1); position 5 becomes index 3, past the data, so it is
        // the footer.
        i -= headerViewCount;
        List<T> list = this.dataList;
        return (list == null || i >= list.size()) ? FOOTER_VIEW_TYPE : getItemType(i);
    }

    /**
     * Converts a data index into an adapter position, the reverse of the shift done in
     * getItemViewType and onBindViewHolder.
     */
    public final int getPositionInAdapter(int i) {
        return i + getHeaderViewCount();
    }

    @Override
    @NotNull
    public BaseViewHolder onCreateViewHolder(@NotNull ViewGroup viewGroup, int i) {
        // Type 10001 maps back to headerViewList index 1.
        if (i >= HEADER_VIEW_TYPE_BASE && !this.headerViewList.isEmpty()) {
            return new BaseViewHolder(this.headerViewList.get(i - HEADER_VIEW_TYPE_BASE));
        }
        if (i == FOOTER_VIEW_TYPE) {
            return new BaseViewHolder(this.footerView);
        }
        // Any other type is a data row, and the subclass picks the layout for that view type.
        return createDefaultViewHolder(viewGroup, getLayoutID(i));
    }

    public final void setOnItemClickListener(@NotNull OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Wraps a Kotlin (position, view) lambda in ItemClickWrapper, so both listener styles end up
     * in the same field.
     */
    public final void setOnItemClickListener(@NotNull Function2<? super Integer, ? super View, Unit> itemClick) {
        this.onItemClickListener = new ItemClickWrapper(itemClick);
    }

    public final void setOnItemClickListener2(@NotNull Function2<? super Integer, ? super View, Unit> itemClick) {
        setOnItemClickListener(itemClick);
    }

    public final void setOnItemClickListener3(@NotNull OnItemClickListener onItemClickListener) {
        setOnItemClickListener(onItemClickListener);
    }

    @Nullable
    public final OnItemLongClickListener getOnItemLongClickListener() {
        return this.onItemLongClickListener;
    }

    public final void setOnItemLongClickListener(@NotNull OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    /**
     * Only appends to the list, so callers must notify the adapter themselves; each new header
     * shifts every data position by one.
     */
    public final void addHeadView(@NotNull View view) {
        if (this.headerViewList == null) {
            this.headerViewList = new ArrayList<>();
        }
        this.headerViewList.add(view);
    }

    /**
     * Replaces any existing footer instead of adding a second one.
     */
    public final void addFootView(@NotNull View view) {
        this.footerView = view;
    }

    public final void removeFooterView() {
        this.footerView = null;
    }

    @NotNull
    public final BaseViewHolder createDefaultViewHolder(@NotNull ViewGroup viewGroup, int i) {
        return new BaseViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(i, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NotNull final BaseViewHolder baseViewHolder, int i) {
        // Header rows are already complete views, so they get no click wiring and no fillData
        // call.
        if (getItemViewType(i) >= HEADER_VIEW_TYPE_BASE) {
            return;
        }
        if (getItemViewType(i) != FOOTER_VIEW_TYPE) {
            // Holds the data index, which is the adapter position minus the header count; for
            // example, position 3 with 2 headers gives 1.
            final int headerViewCount = i - getHeaderViewCount();
            View view = baseViewHolder.itemView;
            // Kotlin one-argument function object handed to ViewClickUtil.setOnClick. It reads
            // onItemClickListener when the click happens, so a listener set after binding still
            // receives clicks, and it reports the data index rather than the adapter position.
            final class ItemClickListener extends Lambda implements Function1 {
                ItemClickListener() {
                    super(1);
                }

                public final void onClick(@NotNull View view) {
                    OnItemClickListener onItemClickListener = BaseRecyclerViewAdapter.this.onItemClickListener;
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(headerViewCount, baseViewHolder.itemView);
                    }
                }

                @Override
                public Object invoke(Object obj) {
                    onClick((View) obj);
                    return Unit.INSTANCE;
                }
            }

            ViewClickUtil.setOnClick(view, new ItemClickListener());
            final List<T> list = this.dataList;
            // fillData receives the data index and its type from getItemType, not the
            // header-shifted view type.
            fillData(baseViewHolder, headerViewCount, list.get(headerViewCount), getItemType(headerViewCount));
        }
    }
}
