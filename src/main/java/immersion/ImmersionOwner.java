/*
 * Hooks an ImmersionDelegate calls on its fragment for lazy loading, the first load, view
 * initialisation and visibility changes.
 */
package immersion;

public interface ImmersionOwner {
    /**
     * 需要懒加载
     */
    boolean needLazyLoad();

    /**
     * 懒加载
     */
    void onLazyLoad();

    /**
     * 第一次请求加载数据
     */
    void onLazyLoadOnce();

    /**
     * fragment可见（切换回来或者onResume）
     */
    void onVisible();

    /**
     * 不可见（onPause或者切换Fragment）
     */
    void onInvisible();

    void onLazyInitView();
}
