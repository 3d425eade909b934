package com.syvenex.jrwx.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

import app.util.ApiTask;

/**
 * Base of the app's fragments. Once the view exists it calls initView, then the listener hooks,
 * then initData and initNet: listeners go on views that initView found, and data hooks may use
 * both.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * 获取log标识
     */
    public String logTag = getClass().getSimpleName();
    private static final AtomicInteger instanceCounter = new AtomicInteger();
    /**
     * Creation time in milliseconds and a sequence number. getNetTag joins it to the class name, so
     * two instances of one fragment get different tags.
     */
    public String instanceId = "" + System.currentTimeMillis() + "_" + instanceCounter.incrementAndGet();

    /**
     * Set on the first resume while not hidden, and cleared with the view.
     */
    public boolean lazyInited = false;

    /**
     * 标识fragment当前是否可见：resume 及 setResume 时置为 true，setPause 时置为 false
     */
    public boolean visibleFlag = false;

    /**
     * Set once the view is created; the home shows and hides its tabs through onTabShow and
     * onTabHide after that.
     */
    public boolean viewCreated = false;

    public HashMap<Integer, View> findViewCache;

    /**
     * The tag of this fragment's background tasks while its view exists, null before and after.
     */
    public String taskOwner;

    /**
     * Runs work on the main thread.
     */
    public Handler uiHelper = new Handler(Looper.getMainLooper());

    /**
     * 后台任务使用的标识
     *
     * @return 类名加创建时间
     */
    public String getNetTag() {
        return logTag + instanceId;
    }

    public String getLazyKey() {
        return getNetTag();
    }

    public boolean isLazyInited() {
        return lazyInited;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        taskOwner = getNetTag();
        viewCreated = true;
        initView(view, savedInstanceState, getLayoutInflater());
        initView();
        initEvent();
        initListener();
        setupViews();
        initData();
        initNet();
        setResume();
    }

    @Override
    public void onResume() {
        super.onResume();
        visibleFlag = true;
        if (!lazyInited && !isHidden()) {
            lazyInited = true;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        setPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ApiTask.cancel(getNetTag());
        lazyInited = false;
        taskOwner = null;
        _$_clearFindViewByIdCache();
    }

    /**
     * 获取当前的Layout文件
     *
     * @return xml文件
     */
    public abstract int getLayoutId();

    /**
     * 初始化视图
     *
     * @param view               传入的view
     * @param savedInstanceState 数据
     * @param inflater inflater
     */
    public abstract void initView(@NonNull View view, @Nullable Bundle savedInstanceState,
            @NonNull LayoutInflater inflater);

    /**
     * Views that a page sets up once its view exists, through the id cache.
     */
    public void initView() {
    }

    /**
     * 初始化监听事件
     */
    public void initEvent() {
    }

    public void initListener() {
    }

    public void setupViews() {
    }

    /**
     * 初始化数据
     */
    public abstract void initData();

    /**
     * 初始化后台任务
     */
    public void initNet() {
    }

    /**
     * Asks the fragment to load its data again.
     */
    public void refreshData() {
    }

    /**
     * Called when the fragment is paused, or hidden by its parent.
     */
    public void setPause() {
        visibleFlag = false;
    }

    /**
     * Called once the view is set up, or when its parent shows it again.
     */
    public void setResume() {
        visibleFlag = true;
    }

    /**
     * The home shows this tab again: it resumes as when its parent shows it.
     */
    public void onTabShow() {
        setResume();
    }

    /**
     * The home leaves this tab: it pauses as when its parent hides it.
     */
    public void onTabHide() {
        setPause();
    }

    /**
     * findViewById on the fragment's view through a cache; null while there is no view.
     */
    public View _$_findCachedViewById(int id) {
        if (findViewCache == null) {
            findViewCache = new HashMap<>();
        }
        View view = findViewCache.get(id);
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            findViewCache.put(id, view);
        }
        return view;
    }

    public View findCachedViewById(int id) {
        return _$_findCachedViewById(id);
    }

    public void _$_clearFindViewByIdCache() {
        if (findViewCache != null) {
            findViewCache.clear();
        }
    }
}
