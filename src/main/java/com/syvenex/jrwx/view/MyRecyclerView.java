package com.syvenex.jrwx.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * A list with pull-to-refresh and load-more: the RecyclerView {@link #recyclerView} inside
 * ultra-ptr's frame, a vertical list unless a screen gives it another layout manager. A pull at the
 * top of the list asks the listener to refresh; a scroll that shows the last row asks it for more,
 * once, until loadMoreComplete. Both are on until a screen turns them off.
 */
public class MyRecyclerView extends PtrFrameLayout {

    public interface OnRefreshAndLoadMoreListener {
        void onRefresh(PtrFrameLayout frame);

        void onLoadMore();
    }

    /**
     * The list itself: screens set its layout manager and decorations here.
     */
    public RecyclerView recyclerView;
    private OnRefreshAndLoadMoreListener listener;
    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;
    private boolean loadingMore;

    public MyRecyclerView(Context context) {
        this(context, null);
    }

    public MyRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(context);
        setHeaderView(header);
        addPtrUIHandler(header);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        addView(recyclerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return enableRefresh && listener != null && !recyclerView.canScrollVertically(-1);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                listener.onRefresh(frame);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                RecyclerView.LayoutManager manager = view.getLayoutManager();
                RecyclerView.Adapter<?> adapter = view.getAdapter();
                if (dy <= 0 || !enableLoadMore || loadingMore || listener == null || adapter == null
                        || !(manager instanceof LinearLayoutManager)) {
                    return;
                }
                if (((LinearLayoutManager) manager).findLastVisibleItemPosition() >= adapter.getItemCount() - 1) {
                    loadingMore = true;
                    listener.onLoadMore();
                }
            }
        });
    }

    public void setAdapter(RecyclerView.Adapter<?> adapter) {
        recyclerView.setAdapter(adapter);
    }

    public void setOnRefreshAndLoadMoreListener(OnRefreshAndLoadMoreListener listener) {
        this.listener = listener;
    }

    public void setEnableRefresh(boolean enableRefresh) {
        this.enableRefresh = enableRefresh;
    }

    public void setCanRefresh(boolean canRefresh) {
        setEnableRefresh(canRefresh);
    }

    public void setEnableLoadMore(boolean enableLoadMore) {
        this.enableLoadMore = enableLoadMore;
    }

    /**
     * Lets the next scroll to the last row ask for more again.
     */
    public void loadMoreComplete() {
        loadingMore = false;
    }

    public void finishRefresh() {
        refreshComplete();
    }

    public void finishLoadMore() {
        loadMoreComplete();
    }

    /**
     * Ends both a refresh and a load-more.
     */
    public void loadComplete() {
        refreshComplete();
        loadMoreComplete();
    }
}
