package com.syvenex.jrwx.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.list.BaseRecyclerViewAdapter;
import app.listener.OnItemClickListener;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * A list with the logo pull-to-refresh header around it and load-more at its end. The list is
 * the public recyclerView, laid out vertically unless a caller gives it another layout manager.
 * Pulling down calls onRefresh, and the caller ends it with refreshComplete. Scrolling down to
 * the last row calls onLoadMore once, and the caller ends it with loadMoreComplete.
 */
public class MyRecyclerView extends PtrLogoFrameLayout {

    public interface OnRefreshAndLoadMoreListener {
        void onRefresh(PtrFrameLayout frame);

        void onLoadMore();
    }

    public RecyclerView recyclerView;
    public BaseRecyclerViewAdapter adapter;
    public OnItemClickListener onItemClickListener;
    public OnRefreshAndLoadMoreListener refreshAndLoadMoreListener;
    /**
     * On unless a caller turns it off.
     */
    public boolean enableLoadMore = true;
    /**
     * Set when onLoadMore is called and cleared by loadMoreComplete, so one scroll to the end
     * asks for one page.
     */
    public boolean loadingMore;

    public MyRecyclerView(Context context) {
        super(context);
        initList(context);
    }

    public MyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initList(context);
    }

    public MyRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initList(context);
    }

    private void initList(Context context) {
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                if (refreshAndLoadMoreListener != null) {
                    refreshAndLoadMoreListener.onRefresh(frame);
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                if (dy > 0 && enableLoadMore && !loadingMore && refreshAndLoadMoreListener != null
                        && !view.canScrollVertically(1)) {
                    loadingMore = true;
                    refreshAndLoadMoreListener.onLoadMore();
                }
            }
        });
    }

    public void setAdapter(BaseRecyclerViewAdapter adapter) {
        this.adapter = adapter;
        if (onItemClickListener != null) {
            adapter.setOnItemClickListener(onItemClickListener);
        }
        recyclerView.setAdapter(adapter);
    }

    /**
     * Works before or after setAdapter: the listener is handed to the adapter that is or will be
     * set.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        if (adapter != null) {
            adapter.setOnItemClickListener(onItemClickListener);
        }
    }

    public void setOnRefreshAndLoadMoreListener(OnRefreshAndLoadMoreListener listener) {
        this.refreshAndLoadMoreListener = listener;
    }

    public void setEnableLoadMore(boolean enableLoadMore) {
        this.enableLoadMore = enableLoadMore;
    }

    public void loadMoreComplete() {
        loadingMore = false;
    }
}
