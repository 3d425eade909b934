package app.function;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.handler.DelayHandler;
import app.util.AppUtils;
import app.util.ApiTask;
import app.util.Logger;

import com.umeng.analytics.MobclickAgent;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Base fragment that runs the view hooks (initView, bindView, initAdapter), the listener hooks
 * (initEvent, initListener, initListeners), the data hooks (initData, initTask, initNet) and then
 * loadData, in that order, once the view exists. It calls lazyInit at most once per view, on the
 * first resume while not hidden, or when it becomes visible while resumed.
 */
public abstract class BaseLazyFragment extends Fragment {

    public static DelayHandler sHelper = new DelayHandler();

    /**
     * 标识fragment当前视图是否可见，不管是在ViewPager里面显示还是普通Fragment显示
     */
    public boolean visibleFlag = false;

    /**
     * 获取log标识
     */
    public String logTag = this.getClass().getSimpleName();
    private static final AtomicLong sInstanceCounter = new AtomicLong();

    /**
     * Creation time in milliseconds plus a per-process sequence number. getLazyKey joins it to the
     * class name to tag logs and this fragment's background tasks.
     */
    public String instanceId = "" + System.currentTimeMillis() + "_" + sInstanceCounter.incrementAndGet();

    /**
     * 日志及后台任务使用的标识
     *
     * @return 类名加创建时间
     */
    public String getLazyKey() {
        return logTag + instanceId;
    }

    /**
     * 延迟加载Flag
     */
    public boolean lazyInited = false;

    /**
     * 可见、resume、可见性设置及视图创建的状态标志
     */
    public boolean userVisibleHint = false, resumedFlag = false, hintSet = false, viewCreated = false;

    /**
     * Marks lazyInited and calls lazyInit and lazyLoad, once the fragment is both user-visible and
     * resumed.
     */
    private void judgeLazyInit() {
        Logger.warn("judgeLazyInit = " + getLazyKey());
        if (lazyInited) {
            return;
        }
        if (userVisibleHint && resumedFlag) {

            lazyInited = true;
            lazyInit();
            lazyLoad();
        }
    }

    /**
     * 懒加载，未隐藏的fragment首次resume时调用
     */
    public void lazyInit() {
        Logger.warn("lazyInit = " + getLazyKey());

    }

    @Override
    public void onDestroy() {
        Logger.warn("onDestroy = " + getLazyKey());
        // Background tasks registered under this fragment's key are cancelled before the fragment
        // goes away.
        ApiTask.cancel(getLazyKey());
        super.onDestroy();
        AppUtils.dismissProgress();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Resetting these lets a recreated view run lazyInit again on its next resume.
        lazyInited = false;
        userVisibleHint = false;
        hintSet = false;
        resumedFlag = false;
        viewCreated = false;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger.warn("onHiddenChanged = " + getLazyKey());
        userVisibleHint = !hidden;
        judgeLazyInit();
    }

    @Override
    public void onPause() {
        Logger.warn("onPause = " + getLazyKey());
        super.onPause();
        setPause();
        MobclickAgent.onPageEnd(logTag);
    }

    @Override
    public void onResume() {
        Logger.warn("onResume = " + getLazyKey());
        super.onResume();
        MobclickAgent.onPageStart(logTag);
        visibleFlag = true;
        resumedFlag = true;
        // lazyInited is set before the call, so lazyInit runs only once per view even if the
        // fragment resumes again.
        if (!lazyInited && !isHidden()) {
            lazyInited = true;
            lazyInit();
            lazyLoad();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        Logger.warn(getLazyKey() + "== init");
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
        // initView must come first because initEvent attaches listeners to views that initView
        // creates. initData runs after both, and loadData runs the tasks that initData made.
        initView(view, savedInstanceState, getLayoutInflater());
        bindView(view, savedInstanceState, getLayoutInflater());
        initView();
        initAdapter();
        initEvent();
        initListener();
        initListeners();
        initData();
        initTask();
        initNet();
        loadData();
        onLazyLoad();
        setResume();
    }

    @androidx.annotation.CallSuper
    public void setPause() {
        Logger.warn("setPause = " + getLazyKey());
        visibleFlag = false;
        // Cleared on pause so judgeLazyInit does not mark lazy init while the fragment is paused.
        resumedFlag = false;
        onInvisible();
    }

    @androidx.annotation.CallSuper
    public void setResume() {
        Logger.warn("setResume = " + getLazyKey());
        onVisible();
    }

    /**
     * The home shows this fragment's tab again (its view already exists).
     */
    public void onTabShow() {
        setResume();
    }

    /**
     * The home hides this fragment's tab.
     */
    public void onTabHide() {
        setPause();
    }

    /**
     * @param isVisibleToUser true if visibleToUser,false if not
     * @see Fragment#setUserVisibleHint(boolean)
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Logger.warn("setUserVisibleHint = " + getLazyKey());
        this.userVisibleHint = isVisibleToUser;
        hintSet = true;

        if (isVisibleToUser) {
            visibleFlag = true;
        } else {
            visibleFlag = false;
        }

        judgeLazyInit();
    }

    /**
     * 获取当前的Layout文件
     *
     * @return xml文件
     */
    public abstract int getLayoutId();

    /**
     * 初始化监听事件
     */
    public void initEvent() {
    }

    public void initListener() {
    }

    public void initListeners() {
    }

    /**
     * 初始化试图
     *
     * @param view               传入的vi
     * @param savedInstanceState 数据
     * @param inflater inflater
     */
    public void initView(@NonNull View view, @Nullable Bundle savedInstanceState,
            @NonNull LayoutInflater inflater) {
    }

    public void bindView(@NonNull View view, @Nullable Bundle savedInstanceState,
            @NonNull LayoutInflater inflater) {
    }

    public void initView() {
    }

    public void initAdapter() {
    }

    /**
     * 初始化数据
     */
    public void initData() {
    }

    public void initTask() {
    }

    public void initNet() {
    }

    /**
     * Runs once the view is set up, and again whenever a subclass reloads.
     */
    public void loadData() {
    }

    public void onLazyLoad() {
    }

    /**
     * Runs on the first resume while not hidden, right after lazyInit.
     */
    public void lazyLoad() {
    }

    /**
     * Called from setResume and setPause.
     */
    public void onVisible() {
    }

    public void onInvisible() {
    }

    public void showLoading() {
    }

    /**
     * The key of this fragment's background tasks.
     */
    public String getTaskOwner() {
        return getLazyKey();
    }

}
