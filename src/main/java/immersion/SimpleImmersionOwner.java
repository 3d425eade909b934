package immersion;

/**
 * Reduced owner with only lazy-load hooks, driven by SimpleImmersionDelegate.
 */
public interface SimpleImmersionOwner {
    /**
     * 是否需要懒加载
     * @return 布尔类型
     */
    boolean needLazyLoad();

    /**
     * 懒加载
     */
    void onLazyLoad();
}
