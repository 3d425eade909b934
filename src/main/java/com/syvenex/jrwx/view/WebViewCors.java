/*
 * A WebView subclass that switches its context on API 21 and 22 and can use reflection to register
 * http and https as local URL schemes inside WebView internals. It also takes part in nested
 * scrolling as a child. Each constructor passes the context through wrapContext before calling
 * super. onTouchEvent works on a copy of each event shifted by scrollOffset, and it offers
 * vertical moves to the nested scrolling parent both before and after the WebView scrolls itself.
 * lastY, scrollOffset and the two out-arrays carry state across one gesture.
 */
package com.syvenex.jrwx.view;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

import app.util.Logger;

import androidx.annotation.RequiresApi;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Description : 支持跨域的WebView
 */

public class WebViewCors extends WebView{

    public WebViewCors(Context context) {
        super(wrapContext(context));
        init(context);
    }

    public WebViewCors(Context context, AttributeSet attrs) {
        super(wrapContext(context), attrs);
        init(context);
    }

    public WebViewCors(Context context, AttributeSet attrs, int defStyle) {
        super(wrapContext(context),attrs,defStyle);
        init(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public WebViewCors(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(wrapContext(context),attrs,defStyleAttr,defStyleRes);
        init(context);
    }

    public WebViewCors(Context context, AttributeSet attrs, int defStyleAttr, boolean privateBrowsing) {
        super(wrapContext(context),attrs,defStyleAttr,privateBrowsing);
        init(context);
    }

    // 在API 21、22上使用以新Configuration创建的Context
    public static Context wrapContext(Context context) {
        // The condition is true only for SDK levels 21 and 22. There the view gets a new context
        // built from an empty Configuration; on every other level the caller's context is used
        // unchanged.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP //
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.M ? //
                context.createConfigurationContext(new Configuration()) : context;
    }

    private void init(Context context) {
    }

    /*实现跨域*/
    public void enableCrossDomain() {
        try {
            // getDeclaredField looks only in WebView itself. If the field or the method is absent
            // on the running platform, the exception is caught below and logged, and nothing
            // further happens.
            Field webViewClassField = WebView.class.getDeclaredField("mWebViewCore");
            webViewClassField.setAccessible(true);
            Object webViewCoreObject = webViewClassField.get(this);
            Method registerURLSchemeAsLocalMethod = webViewCoreObject.getClass().getDeclaredMethod(
                    "nativeRegisterURLSchemeAsLocal", String.class);
            registerURLSchemeAsLocalMethod.setAccessible(true);
            registerURLSchemeAsLocalMethod.invoke(webViewCoreObject, "http");
            registerURLSchemeAsLocalMethod.invoke(webViewCoreObject, "https");
        } catch (final Exception e) {
            Logger.debug("WebViewCors", "enablecrossdomain error");
            e.printStackTrace();
        }
    }

    public void enableCrossDomainWithProvider() {
        try {
            Field mProviderField = WebView.class.getDeclaredField("mProvider");
            mProviderField.setAccessible(true);
            Object mProvider = mProviderField.get(this);
            // getDeclaredField on the provider's runtime class does not search superclasses, so
            // both fields must be declared on that exact class.
            Field mWebViewCoreField = mProvider.getClass().getDeclaredField("mWebViewCore");
            mWebViewCoreField.setAccessible(true);
            Object mWebViewCore = mWebViewCoreField.get(mProvider);
            Field mNativeClassField = mProvider.getClass().getDeclaredField("mNativeClass");
            mNativeClassField.setAccessible(true);
            Object mNativeClass = mNativeClassField.get(mProvider);

            // This variant of the native method takes the native handle read above as its first
            // argument.
            Method registerURLSchemeAsLocalMethod = mWebViewCore.getClass().getDeclaredMethod("nativeRegisterURLSchemeAsLocal",
                    new Class[]{int.class, String.class});
            registerURLSchemeAsLocalMethod.setAccessible(true);
            registerURLSchemeAsLocalMethod.invoke(mWebViewCore, mNativeClass, "http");
            registerURLSchemeAsLocalMethod.invoke(mWebViewCore, mNativeClass, "https");
        } catch (Exception e) {
            Logger.debug("WebViewCors", "enablecrossdomain error");
            e.printStackTrace();
        }
    }

    public int lastY;// 记录手指上次触摸到的Y坐标
    /**
     * These arrays are reused as out-parameters for the nested scroll dispatch calls; index 1
     * holds the vertical value.
     */
    public final int[] consumed = new int[2];// 记录返回值使用
    public final int[] offsetInWindow = new int[2];// 记录返回值使用
    public int scrollOffset;// 记录当前总共偏移的距离（手指操作的所有距离的累加）

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Logger.debug(event.getAction()+" onTouchEvent Webview "+event.getY());
        int curY = (int) event.getY();

        // The copy must be recycled on every exit path, and both returns below do so.
        MotionEvent vtev = MotionEvent.obtain(event);

        final int action = vtev.getAction();

        // 如果当前是按下时，直接重置偏移量，因为是第一次
        if (action == MotionEvent.ACTION_DOWN) {
            scrollOffset = 0;
        }

        // 不对原来event操作，防止其他地方使用时候发生冲突
        vtev.offsetLocation(0, scrollOffset);// 该变量用于偏移vtev的，也就是整体vtev的偏移量 offsetY
        boolean res= false;

        // Only DOWN, MOVE, UP and CANCEL reach super. Any other action, such as a second pointer
        // going down, returns false and the WebView never sees it.
        switch (action) {
            case MotionEvent.ACTION_DOWN://按下

                // 记得一定要记录按下位置，不然下面记录的就是第一次移动位置了。
                res=super.onTouchEvent(vtev);

                lastY = curY;// 点击位置记录

                startNestedScroll(SCROLL_AXIS_VERTICAL);// 告诉开始滚了，这里需要传递一个Vertical 参数

                break;
            case MotionEvent.ACTION_MOVE:
                // curY comes from the unshifted event, so lastY tracks raw view coordinates. For
                // example, lastY 500 and curY 480 give dy 20, a request to scroll the content up
                // by 20.
                int dy = lastY - curY;// 正值表示向上移动,负值表示向下移动
                lastY = curY;

                // Start with nested pre scrolling
                if (dispatchNestedPreScroll(0, dy, consumed, offsetInWindow)) {
                    // 先交给嵌套滚动的父View处理(返回true表示父View消耗了部分距离)
                    dy -= consumed[1]; // 将滑动距离减少，表示父View消耗掉了移动距离
                    lastY = curY - offsetInWindow[1]; // 根据视图在窗口中的偏移修正手指位置
                    vtev.offsetLocation(0, -offsetInWindow[1]);// 抵消视图在窗口中的偏移
                    scrollOffset += offsetInWindow[1]; // 累加视图在窗口中的偏移
                }

                int oldScrollY = getScrollY();
                // If the parent consumed 5 of a dy of 20, dy is now 15. If the WebView then
                // scrolls 10, scrolledDeltaY is 10, and the remaining 5 is offered to the parent
                // below as unconsumed.
                res = super.onTouchEvent(vtev);// 交给原生去处理，相当于会滚动一遍
                int scrolledDeltaY = getScrollY() - oldScrollY;

                // 手指向下移动且自身还能向上滚动时，不再把剩余距离交给父View
                Logger.debug("scroll up = " + canScrollVertically(-1) + " down =" + canScrollVertically(1));
                if (dy < 0 && canScrollVertically(-1)) {
                    Logger.debug("scroll no");
                    vtev.recycle();
                    return res;
                }

                // 将剩余的滑动距离交由父View处理
                if (dispatchNestedScroll(0, scrolledDeltaY, 0, dy - scrolledDeltaY, offsetInWindow)) {
                    // The view moved in the window by offsetInWindow[1]. The copy, the running
                    // offset and lastY are each corrected by that amount, so the next dy stays
                    // relative to the finger.
                    vtev.offsetLocation(0, offsetInWindow[1]);
                    scrollOffset += offsetInWindow[1];
                    lastY -= offsetInWindow[1];
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                res = super.onTouchEvent(vtev);
                stopNestedScroll();// 告诉已经停止滚了
                break;
        }
        vtev.recycle();
        return res;
    }
}
