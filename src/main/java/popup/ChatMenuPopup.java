/*
 * Shows a wrap-content popup holding a RecyclerView grid of ChatMenuItem entries, with two
 * TriangleView views from the same layout handed out through getters. The constructor copies the
 * given items into the popup's own list, inflates the layout and then builds the grid. updateItems
 * later refills that same list and picks the column count again. Tapping an entry dismisses the
 * popup before the caller's listener gets the position and view.
 */
package popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.search.ChatMenuAdapter;
import app.search.ChatMenuItem;

import com.syvenex.jrwx.R;
import com.syvenex.jrwx.view.TriangleView;

import app.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class ChatMenuPopup extends PopupWindow {
    /**
     * This is the list passed to the adapter's constructor; later changes go through clear and
     * addAll rather than reassignment.
     */
    public List<ChatMenuItem> items = new ArrayList<>();
    public ChatMenuAdapter adapter;
    public OnItemClickListener listener;
    public Context context;
    public RecyclerView recyclerView;
    public TriangleView topJian;
    public TriangleView bottomJian;


    public ChatMenuPopup(Context context, List<ChatMenuItem> items, OnItemClickListener listener) {
        super(context);
        this.context = context;
        this.items.clear();
        // The argument must not be null, since ArrayList.addAll throws on null.
        this.items.addAll(items);
        this.listener = listener;

        setHeight(LayoutParams.WRAP_CONTENT);
        setWidth(LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        setFocusable(true);

        View view = LayoutInflater.from(context).inflate(R.layout.v2_chat_menu_view, null, false);
        setContentView(view);

        recyclerView = view.findViewById(R.id.rclv_chat_menu_list);
        topJian = view.findViewById(R.id.tv_chat_menu_top_jian);
        bottomJian = view.findViewById(R.id.tv_chat_menu_bottom_jian);
        setupList();

    }


    /**
     * A measure spec of 0 means unspecified with no size, so the view reports its natural size
     * without the popup being laid out.
     */
    public int getContentHeight() {
        getContentView().measure(0, 0);
        return getContentView().getMeasuredHeight();
    }

    public int getContentWidth() {
        getContentView().measure(0, 0);
        return getContentView().getMeasuredWidth();
    }

    public TriangleView getTopArrow() {
        return topJian;
    }

    public void updateItems(List<ChatMenuItem> items) {
        RecyclerView.LayoutManager layoutManager;
        // Column rule: 6 items give 4 columns in two rows, 3 items give 3 columns in one row, and
        // null or empty input becomes an empty list shown with 4 columns.
        if (items != null && items.size() > 4) {
            layoutManager = new GridLayoutManager(context, 4);
        } else if (items != null && items.size() != 0) {
            layoutManager = new GridLayoutManager(context, items.size());
        } else {
            items = new ArrayList<>();
            layoutManager = new GridLayoutManager(context, 4);
        }
        recyclerView.setLayoutManager(layoutManager);
        this.items.clear();
        this.items.addAll(items);
        // The list is refilled in place before the adapter is notified.
        adapter.notifyDataSetChanged();
    }

    public TriangleView getBottomArrow() {
        return bottomJian;
    }

    private void setupList() {
        RecyclerView.LayoutManager layoutManager;
        // Same column rule as updateItems; the else branch replaces the field with a fresh list
        // before the adapter is built on it.
        if (items != null && items.size() > 4) {
            layoutManager = new GridLayoutManager(context, 4);
        } else if (items != null && items.size() != 0) {
            layoutManager = new GridLayoutManager(context, items.size());
        } else {
            items = new ArrayList<>();
            layoutManager = new GridLayoutManager(context, 4);
        }
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ChatMenuAdapter(this.items);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                // The popup closes first, so the listener runs with the menu already gone.
                dismiss();
                if (listener != null) {
                    listener.onItemClick(position, view);
                }

            }
        });
        recyclerView.setAdapter(adapter);
    }

}
