package app.base;

import android.app.Dialog;
import android.content.Context;

/**
 * Base of the app's dialogs; each one is shown with the theme it passes.
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
