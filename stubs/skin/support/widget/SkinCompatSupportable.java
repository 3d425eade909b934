// Stands in for skin-support (not served): a view that sets its colours again for the current skin.
package skin.support.widget;

public interface SkinCompatSupportable {

    void applySkin();
}
