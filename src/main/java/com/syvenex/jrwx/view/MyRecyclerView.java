package com.syvenex.jrwx.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import com.syvenex.jrwx.R;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import app.list.BaseRecyclerViewAdapter;
import app.listener.OnItemClickListener;

/**
 * A list with pull-to-refresh (the app's logo header) and load-more: once the last row is shown
 * while load-more is on, onLoadMore is called, and not again until loadMoreComplete. The list is
 * vertical unless a screen gives it another layout manager.
 */
public class MyRecyclerView extends FrameLayout {

    public interface OnRefreshAndLoadMoreListener {
        void onRefresh(PtrFrameLayout frame);

        void onLoadMore();
    }

    public PtrLogoFrameLayout ptrLayout;
    public RecyclerView recyclerView;
    public OnRefreshAndLoadMoreListener listener;
    public boolean enableLoadMore = true;
    public boolean loadingMore = false;
    public List<View> headerViews = new ArrayList<>();

    public MyRecyclerView(Context context) {
        this(context, null);
    }

    public MyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_my_recycler, this);
        ptrLayout = findViewById(R.id.ptr);
        recyclerView = findViewById(R.id.rv);
        ptrLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                if (listener != null) {
                    listener.onRefresh(frame);
                } else {
                    frame.refreshComplete();
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                if (enableLoadMore && !loadingMore && listener != null && !view.canScrollVertically(1)
                        && view.getAdapter() != null && view.getAdapter().getItemCount() > 0) {
                    loadingMore = true;
                    listener.onLoadMore();
                }
            }
        });
    }

    /**
     * Hands the header rows added before it to the adapter, which must then be a BaseRecyclerViewAdapter.
     */
    public void setAdapter(RecyclerView.Adapter adapter) {
        for (View view : headerViews) {
            ((BaseRecyclerViewAdapter) adapter).addHeadView(view);
        }
        recyclerView.setAdapter(adapter);
    }

    public void setOnRefreshAndLoadMoreListener(OnRefreshAndLoadMoreListener listener) {
        this.listener = listener;
    }

    /**
     * Hands a row tap to the listener; the adapter must be a BaseRecyclerViewAdapter.
     */
    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        ((BaseRecyclerViewAdapter) recyclerView.getAdapter()).setOnItemClickListener(itemClickListener);
    }

    public void setOnRefreshScrollListener(PtrLogoFrameLayout.OnRefreshScrollListener scrollListener) {
        ptrLayout.setOnRefreshScrollListener(scrollListener);
    }

    /**
     * Adds a header row, to the adapter set now or later; the adapter must be a BaseRecyclerViewAdapter.
     */
    public void addHeaderView(View view) {
        headerViews.add(view);
        if (recyclerView.getAdapter() != null) {
            ((BaseRecyclerViewAdapter) recyclerView.getAdapter()).addHeadView(view);
        }
    }

    public void setEnableRefresh(boolean enable) {
        ptrLayout.setEnabled(enable);
    }

    public void setCanRefresh(boolean enable) {
        setEnableRefresh(enable);
    }

    public void setEnableLoadMore(boolean enable) {
        enableLoadMore = enable;
    }

    public void refreshComplete() {
        ptrLayout.refreshComplete();
    }

    public void finishRefresh() {
        refreshComplete();
    }

    public void loadMoreComplete() {
        loadingMore = false;
    }

    public void finishLoadMore() {
        loadMoreComplete();
    }

    /**
     * Ends both the pull and the load-more.
     */
    public void loadComplete() {
        refreshComplete();
        loadMoreComplete();
    }
}
