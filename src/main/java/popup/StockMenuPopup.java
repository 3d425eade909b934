/*
 * Shows a wrap-content popup with four text actions and reports each tap to one ActionListener as
 * a fixed code plus the tapped view. The codes are 0 for tv_to_top, 1 for tv_to_delete, 2 for
 * tv_to_add_group and 3 for tv_to_note. Taps do not dismiss the popup; closing it is left to the
 * listener or to outside touches.
 */
package popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syvenex.jrwx.R;

/**
 * 自选股状态+-*提示弹出框
 */
public class StockMenuPopup extends PopupWindow {
    public ActionListener listener;

    /**
     * action is one of the codes 0 to 3 set in bindActions, and view is the TextView that was
     * tapped.
     */
    public interface ActionListener {
        void onAction(int action, View view);
    }


    public StockMenuPopup(Context ctx, ActionListener listener) {
        super(ctx);
        setHeight(LayoutParams.WRAP_CONTENT);
        setWidth(LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        setFocusable(true);

        View view = LayoutInflater.from(ctx).inflate(R.layout.pop_menu_own_stock, null, false);
        setContentView(view);

        this.listener = listener;
        // The click handlers read the listener field at tap time, so a null listener makes taps do
        // nothing and a later assignment takes effect.
        bindActions(view);
    }

    private void bindActions(View view) {
        final TextView topView = view.findViewById(R.id.tv_to_top);
        final TextView deleteView = view.findViewById(R.id.tv_to_delete);
        final TextView addGroupView = view.findViewById(R.id.tv_to_add_group);
        final TextView noteView = view.findViewById(R.id.tv_to_note);
        topView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAction(0, topView);
                }
            }
        });
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAction(1, deleteView);
                }

            }
        });
        addGroupView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAction(2, addGroupView);
                }
            }
        });
        noteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAction(3, noteView);
                }
            }
        });
    }


    /**
     * Measuring with a spec of 0, meaning unspecified with no size, gives the layout's natural
     * height without the popup being laid out; getContentWidth does the same for width.
     */
    public int getContentHeight() {
        getContentView().measure(0, 0);
        return getContentView().getMeasuredHeight();
    }

    public int getContentWidth() {
        getContentView().measure(0, 0);
        return getContentView().getMeasuredWidth();
    }


}
