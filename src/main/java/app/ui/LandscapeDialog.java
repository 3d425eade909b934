/*
 * Base dialog pinned to the right edge. It is two fifths of the screen wide and full height, with
 * a title and a two-column list. It holds the shared items list, the highlight and normal text
 * colours, and the OnSelectListener that subclasses call when a row is picked. Views and items
 * only exist after onCreate, so subclasses call show() before filling them.
 */
package app.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvenex.jrwx.R;

import java.util.ArrayList;
import java.util.List;

import app.base.BaseDialog;

public class LandscapeDialog<T> extends BaseDialog {

    public RecyclerView list;
    public TextView title;
    public List<T> items;
    /**
     * Subclasses read this flag; IndexDialog uses it to pick minute-chart versus K-line
     * indicators.
     */
    public boolean selectable;
    /**
     * blueColor marks the selected row and textColor the others.
     */
    public int textColor, blueColor;
    public OnSelectListener listener;

    public LandscapeDialog(Context context) {
        this(context, true);
    }

    public LandscapeDialog(Context context, boolean selectable) {
        super(context, R.style.landscape_dialog);
        this.selectable = selectable;
        this.blueColor = context.getResources().getColor(R.color.blue_common);
        this.textColor = context.getResources().getColor(R.color.input_text);
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window is pinned to the right; its size is set below.
        getWindow().setGravity(Gravity.RIGHT);
        setContentView(R.layout.dialog_landscape);
        title = (TextView) this.findViewById(R.id.tvTitle);
        // Tapping the title closes the dialog.
        title.setOnClickListener(v -> {
            if(isShowing()) dismiss();
        });

        Display display = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Two fifths of the display width; for example, a 1920-pixel display gives a 768-pixel
        // sheet.
        layoutParams.width = display.getWidth() * 2 / 5;
        layoutParams.height = display.getHeight();
        getWindow().setAttributes(layoutParams);
        // A fresh list on each creation; the adapters are handed this same list.
        items = new ArrayList<>();
        list = findViewById(R.id.rv);
        list.setLayoutManager(new GridLayoutManager(getContext(), 2));
    }

    /**
     * checked is the picked value, and isMain tells which list it came from.
     */
    public interface OnSelectListener {
        void onSelect(Integer checked, boolean isMain);
    }
}
