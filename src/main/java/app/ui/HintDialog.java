/*
 * Full-screen overlay dialog that shows one of two tip images. Tapping the overlay closes it. The
 * landscape flag picks the image, and its top padding is built from several header dimensions, so
 * the tip lines up below the page's title, code, tab and icon rows.
 */
package app.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.syvenex.jrwx.R;

import app.base.BaseDialog;
import app.common.StockUtils;
import app.quota.AppConfig;

public class HintDialog extends BaseDialog {
    /**
     * Read in onCreate, so it must be set before the dialog is first shown. The one-argument
     * constructor leaves it false.
     */
    public boolean landscape;

    public HintDialog(Context context) {
        super(context, R.style.landscape_dialog);
    }

    public HintDialog(Context context, boolean landscape) {
        super(context, R.style.landscape_dialog);
        this.landscape = landscape;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_hint);

        ImageView iv0 = (ImageView) findViewById(R.id.ivTips0);
        ImageView iv1 = (ImageView) findViewById(R.id.ivTips1);

        // Any tap on the overlay container closes the dialog.
        findViewById(R.id.flTips).setOnClickListener(v -> {
            if (this.isShowing()) this.dismiss();
        });

        Display display = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // The window is stretched to the default display's size so the overlay covers the whole
        // screen.
        layoutParams.width = display.getWidth();
        layoutParams.height = display.getHeight();
        getWindow().setAttributes(layoutParams);

        float nameHeight = getContext().getResources().getDimension(R.dimen.page_title_height);
        float codeHeight = getContext().getResources().getDimension(R.dimen.stock_title_height);
        float radioheight = getContext().getResources().getDimension(R.dimen.radio_group_height);
        float radioheight2 = getContext().getResources().getDimension(R.dimen.index_9_icon_height);
        int h = getContext().getResources().getDimensionPixelSize(R.dimen.stock_title_height2);
        // Takes 64 percent of the scaled size computed from stock_title_height2 and the display
        // mode. The portrait branch adds it to the offset. For example, a scaled size of 100 adds
        // 64.
        float calc = StockUtils.calcScaledSize(getOwnerActivity(), null, AppConfig.displayMode == 1, null, h) * 64 / 100;
        float margin = getContext().getResources().getDimension(R.dimen.index_margin_left);

        if (landscape) {
            iv0.setVisibility(View.VISIBLE);
            iv1.setVisibility(View.GONE);
            // The top padding sums the four header heights, and the float total is cut to int. The
            // left padding uses index_margin_left.
            iv0.setPadding((int) margin, (int) (nameHeight + codeHeight + radioheight + radioheight2), 0, 0);
        } else {
            iv0.setVisibility(View.GONE);
            iv1.setVisibility(View.VISIBLE);
            iv1.setPadding((int) margin, (int) (nameHeight + codeHeight + radioheight + radioheight2 + calc), 0, 0);
        }
    }
}
