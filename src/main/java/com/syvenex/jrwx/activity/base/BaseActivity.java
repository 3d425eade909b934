package com.syvenex.jrwx.activity.base;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.syvenex.jrwx.model.EventHome;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.util.ApiTask;

import java.util.HashMap;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;

/**
 * Base of the app's screens. onCreate sets the layout and then calls the hooks once each, in this
 * order: views, data, loads, listeners, tasks, afterInit. So data hooks may use the views found in
 * the view hooks, and listeners are set only after the data hooks have filled the views. A screen
 * overrides the hooks it needs, under whichever of the names below it uses.
 */
public abstract class BaseActivity extends AppCompatActivity implements CoroutineScope {

    /**
     * 类名，用于日志及后台任务标识
     */
    public String logTag = getClass().getSimpleName();
    /**
     * Creation time in milliseconds. getNetTag joins it to the class name, so two instances of one
     * screen get different tags.
     */
    public String instanceId = "" + System.currentTimeMillis();

    public HashMap<Integer, View> findViewCache;

    /**
     * Coroutines that a screen launches run on the main thread and are cancelled with the screen.
     */
    public CoroutineScope mainScope = CoroutineScopeKt.MainScope();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        if (isWindowTransEnabled() || isStatusBarTranslucent()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        if (!isStatusBarEnabled()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // Each layout hook is asked once, since some of them act when asked. A screen without a
        // layout (-1) is closing or only hands on to another screen, so no other hook runs.
        int layout = getLayout();
        if (layout == 0) {
            layout = getLayoutId();
        }
        if (layout <= 0) {
            return;
        }
        setContentView(layout);

        initExtra();
        initView(savedInstanceState);
        initViews(savedInstanceState);
        bindViews(savedInstanceState);
        // The screens that pair initView() with initData(Bundle) build their adapters in the
        // latter and hand them to the lists in the former.
        initData(savedInstanceState);
        initView();

        initData();
        initWebView();

        loadData();
        loadListData();
        loadSkuList();

        initEvent();
        initListener();
        initListeners();
        bindEvents();
        setListeners();
        bindListeners();
        bindClickListeners();

        initNet();
        initTask();
        initTasks();

        initFeatures();
        initOther();
        onBindEmpty();
        resetState();
        afterInit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        ApiTask.cancel(getNetTag());
        CoroutineScopeKt.cancel(mainScope, null);
    }

    /**
     * A new text size applies to a screen when it is built again; screens that size their text
     * themselves override this.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFontEvent(@NonNull EventHome event) {
        if (event.action == EventHome.EVENT_CHANGE_TEXT_SIZE) {
            recreate();
        }
    }

    @Override
    public CoroutineContext getCoroutineContext() {
        return mainScope.getCoroutineContext();
    }

    /**
     * 获取当前的Layout文件
     *
     * @return xml文件，0 表示用 getLayoutId
     */
    protected int getLayout() {
        return 0;
    }

    protected int getLayoutId() {
        return 0;
    }

    protected void initExtra() {
    }

    /**
     * 初始化视图
     */
    protected void initView(Bundle savedInstanceState) {
    }

    protected void initViews(Bundle savedInstanceState) {
    }

    protected void bindViews(Bundle savedInstanceState) {
    }

    protected void initView() {
    }

    /**
     * 初始化数据
     */
    protected void initData() {
    }

    protected void initData(Bundle savedInstanceState) {
    }

    protected void initWebView() {
    }

    protected void loadData() {
    }

    protected void loadListData() {
    }

    protected void loadSkuList() {
    }

    /**
     * 初始化监听事件
     */
    protected void initEvent() {
    }

    protected void initListener() {
    }

    protected void initListeners() {
    }

    protected void bindEvents() {
    }

    protected void setListeners() {
    }

    protected void bindListeners() {
    }

    protected void bindClickListeners() {
    }

    /**
     * 初始化后台任务
     */
    protected void initNet() {
    }

    protected void initTask() {
    }

    protected void initTasks() {
    }

    protected void initFeatures() {
    }

    protected void initOther() {
    }

    protected void onBindEmpty() {
    }

    protected void resetState() {
    }

    protected void afterInit() {
    }

    /**
     * A translucent status bar.
     */
    protected boolean isWindowTransEnabled() {
        return false;
    }

    protected boolean isStatusBarTranslucent() {
        return false;
    }

    /**
     * false hides the status bar.
     */
    protected boolean isStatusBarEnabled() {
        return true;
    }

    /**
     * The flags below are read by nothing in this class: the swipe-back, status-bar, skin and
     * title-bar helpers that they are meant for are not part of it.
     */
    protected boolean isImmersiveEnabled() {
        return false;
    }

    protected boolean shouldFitStatusBar() {
        return false;
    }

    protected boolean isSwipeBackEnabled() {
        return false;
    }

    protected boolean isSwipeEnabled() {
        return false;
    }

    protected boolean applyThemeUI() {
        return false;
    }

    protected boolean followSysFont() {
        return true;
    }

    protected boolean getApplyFont() {
        return true;
    }

    protected boolean hasTitleBar() {
        return false;
    }

    protected boolean isHeadHidden() {
        return false;
    }

    protected boolean isTitleCentered() {
        return true;
    }

    public boolean isActivityAlive() {
        return !isFinishing() && !isDestroyed();
    }

    /**
     * 后台任务使用的标识
     *
     * @return 类名加创建时间
     */
    public String getNetTag() {
        return logTag + instanceId;
    }

    public String getTaskTag() {
        return getNetTag();
    }

    public String getTag() {
        return getNetTag();
    }

    public String getRequestTag() {
        return getNetTag();
    }

    public String getActivityTag() {
        return getNetTag();
    }

    public String getPageKey() {
        return getNetTag();
    }

    public String getTaskOwner() {
        return getNetTag();
    }

    public String getRequestOwner() {
        return getNetTag();
    }

    public String getScopeOwner() {
        return getNetTag();
    }

    public String getNetContext() {
        return getNetTag();
    }

    public String getSessionKey() {
        return getNetTag();
    }

    public String getContext() {
        return getNetTag();
    }

    public String getHostContext() {
        return getNetTag();
    }

    public String getTaskContext() {
        return getNetTag();
    }

    public String getTaskHost() {
        return getNetTag();
    }

    public String getThis() {
        return getNetTag();
    }

    public String getProgressDialog() {
        return getNetTag();
    }

    /**
     * findViewById through a cache, for screens that look views up again on every use.
     */
    public View _$_findCachedViewById(int id) {
        if (findViewCache == null) {
            findViewCache = new HashMap<>();
        }
        View view = findViewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            findViewCache.put(id, view);
        }
        return view;
    }

    public View findCachedViewById(int id) {
        return _$_findCachedViewById(id);
    }

    public View findCachedView(int id) {
        return _$_findCachedViewById(id);
    }

    public View getCachedView(int id) {
        return _$_findCachedViewById(id);
    }

    public View findView(int id) {
        return _$_findCachedViewById(id);
    }

    public View getViewById(int id) {
        return _$_findCachedViewById(id);
    }

    public void _$_clearFindViewByIdCache() {
        if (findViewCache != null) {
            findViewCache.clear();
        }
    }

    public void clearFindViewByIdCache() {
        _$_clearFindViewByIdCache();
    }

    public void clearViewCache() {
        _$_clearFindViewByIdCache();
    }

    public void clearCachedViews() {
        _$_clearFindViewByIdCache();
    }
}
