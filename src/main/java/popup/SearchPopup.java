/*
 * Runs a full-screen stock and teacher search over the local StockCache and shows hits in a
 * ListView backed by the shared results list. Each edit of searchEdit either searches for the text
 * or, when the text is empty, loads the most-hit stocks followed by hot teachers. searchStocks
 * reuses one ApiTask and compares keyword with searchedKeyword to rerun it when typing outran a
 * search. Tapping a stock raises its hit count and passes code and name to the listener, tapping a
 * teacher raises that count and opens the teacher page, and tapping past the results offers to
 * clear both history tables.
 */
package popup;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.os.IBinder;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.cache.StockCache;
import app.common.StockUtils;
import app.handler.DelayHandler;
import app.search.SearchStockAdapter;
import app.util.AppUtils;
import app.util.ApiTask;
import app.util.Logger;

import com.syvenex.jrwx.R;
import com.syvenex.jrwx.activity.lesstion.V2TeacherHomeActivity;
import com.syvenex.jrwx.model.SearchStockObj;
import com.syvenex.jrwx.view.CustomKeybordEdit;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

import app.exception.ApiException;

/**
 * 搜索列表PopupWindow
 */
public class SearchPopup extends PopupWindow {
    public OnStockSelectedListener listener;
    public Activity activity;
    //延时操作执行器
    public DelayHandler scheduler = new DelayHandler();

    public View contentView;
    public CustomKeybordEdit searchEdit;
    public ImageView clearImage;
    public ImageView closeImage;
    public TextView hotSearchTitle;
    public ListView searchResultList;
    public InputMethodManager imm;
    public WindowManager wm;
    public View overlay;

    /**
     * Shared by both loaders and the click handler and given to searchAdapter, so it is cleared
     * and refilled, never reassigned.
     */
    public List<SearchStockObj> results = new ArrayList<>();

    /**
     * Matches j followed only by digits; the text is lowercased first, so both j600 and J600 count
     * as codes.
     */
    public Pattern codePattern = Pattern.compile("^j[0-9]+$");

    public SearchStockAdapter searchAdapter;
    /**
     * Latest accepted text from the watcher, at most 10 characters; the search task reads it when
     * it starts.
     */
    public String keyword = "";
    /**
     * The keyword the running search looks up; a keystroke that came meanwhile runs it again.
     */
    public String searchedKeyword = "";
    /**
     * Created on the first search and reused afterwards; its result type comes from the anonymous
     * subclass, since the field is raw-typed.
     */
    public ApiTask loadTask;

    public interface OnStockSelectedListener {
        void onStockSelected(String code, String name);
    }

    public SearchPopup(Activity activity, OnStockSelectedListener listener) {
        super(activity);
        this.activity = activity;
        this.listener = listener;
        this.wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        this.imm = (InputMethodManager)this.activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        setHeight(LayoutParams.MATCH_PARENT);
        setWidth(LayoutParams.MATCH_PARENT);
        setOutsideTouchable(true);
        // An empty background drawable: on older Android releases PopupWindow needs a background
        // for outside touches and the back key to dismiss it.
        setBackgroundDrawable(new BitmapDrawable());
        setFocusable(true);
        contentView = LayoutInflater.from(activity).inflate(R.layout.pop_land_search_view, null, false);
        setContentView(contentView);
        // Pads the content for system bar insets.
        getContentView().setFitsSystemWindows(true);

        searchEdit = contentView.findViewById(R.id.et_search);
        // A raw input type only picks the numeric keyboard; it does not block letters or Chinese
        // text, which the search key choice still handles.
        searchEdit.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        searchEdit.requestFocus();

        clearImage = contentView.findViewById(R.id.iv_del);
        closeImage = contentView.findViewById(R.id.iv_close);
        hotSearchTitle = contentView.findViewById(R.id.tv_recent_search);
        searchResultList = contentView.findViewById(R.id.lv_search);

        searchAdapter = new SearchStockAdapter(activity, results, false);
        searchResultList.setAdapter(searchAdapter);

        clearImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires the watcher with an empty value, which brings back the
                // hot list.
                searchEdit.getEditableText().clear();
            }
        });

        closeImage.setOnClickListener((View v) -> {
            dismiss();
        });

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s.toString())) {
                    hotSearchTitle.setVisibility(View.GONE);
                    Logger.debug("搜索内容 ="+s.toString());
                    // Text over 10 characters is ignored: keyword keeps its old value and no
                    // search starts, though the title is already hidden.
                    if (s.toString().length()>10){
                        return;
                    }
                    keyword = s.toString();
                    searchStocks();
                } else {
                    hotSearchTitle.setVisibility(View.VISIBLE);
                    loadHotStocks();
                }
            }
        });

        //滑动列表时键盘消失
        searchResultList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                // Returning false leaves the touch to the list, so scrolling and item clicks still
                // work.
                return false;
            }
        });

        searchResultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A position at or beyond results.size() is not a result row and opens the
                // clear-history prompt; confirming wipes both history tables and empties the shown
                // list at once.
                if (position >= results.size()) {
                    new androidx.appcompat.app.AlertDialog.Builder(activity, R.style.DialogFitWidth)
                            .setTitle("提示")
                            .setMessage("您确定要清空历史记录?")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    StockCache.clearTable("search_table");
                                    StockCache.clearTable("teacher_table");
                                    results.clear();
                                    searchAdapter.notifyDataSetChanged();
                                }
                            })
                            .setNegativeButton("取消", null)
                            .show();
                } else {
                    SearchStockObj obj = results.get(position);
                    // The hit count written back is the stored value plus one, so 3 becomes 4,
                    // keyed by code or by teacher id as text.
                    int hot = obj.getHot() + 1;
                    // teacherId 0 marks a stock row; any other value is a teacher, which opens the
                    // teacher page instead of calling the listener. Neither branch dismisses the
                    // popup.
                    if (obj.getTeacherId() == 0) {
                        //存储搜索的个股
                        StockCache.updateHot("search_table", hot, "code", obj.getCode());
                        if (listener != null) {
                            listener.onStockSelected(obj.getCode(), obj.getName());
                        }
                    } else {
                        //存储搜索的老师
                        StockCache.updateHot("teacher_table", hot, "teacherid", obj.getTeacherId() + "");
                        Intent intent = new Intent(activity, V2TeacherHomeActivity.class);
                        intent.putExtra("teacherId", obj.getTeacherId());
                        activity.startActivity(intent);
                    }

                }
            }
        });
    }

    /**
     * 按关键字搜索
     */
    private synchronized void searchStocks() {
        // The wait indicator is shown on every call, even when the task is busy and no new run
        // starts; onResult hides it.
        AppUtils.showPleaseWait(activity);
        // Only one search task exists; while it runs, further calls start nothing, and its
        // onResult picks up the newer keyword.
        if (loadTask == null) {
            loadTask = new ApiTask<List<SearchStockObj>>() {
                @Nullable
                @Override
                public List<SearchStockObj> doInBackground() throws ApiException {
                    String findText = keyword;
                    // Recorded before the lookup so onResult can tell whether keyword changed
                    // while this search ran.
                    searchedKeyword = findText;
                    String key;
                    // Key choice: 600000 or j600 use code, text containing Chinese uses name,
                    // letters such as pa (under 5 characters) use firstsp, and pingan (6
                    // characters) uses spell.
                    if (TextUtils.isDigitsOnly(findText) || codePattern.matcher(findText.toLowerCase()).find()) {
                        key = "code";
                    } else if (StockUtils.containsChinese(findText)) {
                        key = "name";
                    } else {
                        if (findText.length() < 5) {
                            key = "firstsp";
                        } else {
                            key = "spell";
                        }
                    }
                    List<SearchStockObj> data = StockCache.queryStocks(key, findText);
                    List<SearchStockObj> remove = new ArrayList<>();
                    //排除掉B股
                    if (data.size() > 0) {
                        remove.clear();
                        for (SearchStockObj item : data) {
                            // Codes starting sh900 or sz200 are dropped only for stock rows;
                            // teacher rows stay whatever their code.
                            if (item.getTeacherId() == 0) {
                                if (item.getCode().startsWith("sh900") || item.getCode().startsWith("sz200")) {
                                    remove.add(item);
                                }
                            }
                        }
                        data.removeAll(remove);
                    }
                    Logger.error("搜索结果" + data.size());
                    return data;
                }

                @Override
                public void onResult(@Nullable List<SearchStockObj> data) {
                    AppUtils.dismissProgress();
                    // If the field was emptied while searching, the hot list is on screen, so
                    // these hits are dropped and no rerun is checked.
                    if (TextUtils.isEmpty(searchEdit.getText())) {
                        return;
                    }
                    results.clear();
                    if (data != null) {
                        results.addAll(data);
                    }
                    // Adapter mode false is used for search hits and true for the hot list.
                    searchAdapter.setSingleSelect(false);
                    searchAdapter.notifyDataSetChanged();
                    // Example: typing 6 then 60 quickly; the run searches 6, the second keystroke
                    // finds the task busy, and here searchedKeyword 6 differs from keyword 60, so
                    // a rerun is posted through scheduler instead of being started inside this
                    // callback.
                    if (!TextUtils.equals(searchedKeyword, keyword) && !TextUtils.isEmpty(keyword)) {
                        scheduler.post(() -> searchStocks());
                    }
                }

            };
            loadTask.run();
        } else {
            if (!loadTask.isRunning()) {
                loadTask.run();
            }
        }
    }

    /**
     * 载入预览热门股票
     **/
    private void loadHotStocks() {
        new ApiTask<List<SearchStockObj>>() {
            @Nullable
            @Override
            public List<SearchStockObj> doInBackground() throws ApiException {
                //获取搜索的热门股票
                List<SearchStockObj> stocks = StockCache.getHotStocks();
                List<SearchStockObj> remove = new ArrayList<>();
                if (stocks.size() > 0) {
                    // Sorts by hit count, highest first: counts 5, 2 and 9 end up as 9, 5, 2.
                    // Teachers are appended after the sort, so they keep cache order below all
                    // stocks.
                    Collections.sort(stocks, (SearchStockObj item1, SearchStockObj item2) -> item2.getHot() - item1.getHot());
                }
                List<SearchStockObj> teacherStock = StockCache.getHotTeachers();
                stocks.addAll(teacherStock);
                //排除掉B股
                if (stocks.size() > 0) {
                    remove.clear();
                    for (SearchStockObj item : stocks) {
                        if (item.getTeacherId() == 0) {
                            if (item.getCode().startsWith("sh900") || item.getCode().startsWith("sz200")) {
                                remove.add(item);
                            }
                        }
                    }
                    stocks.removeAll(remove);
                }
                return stocks;
            }

            @Override
            public void onResult(@Nullable List<SearchStockObj> data) {
                // Null data leaves the list empty; otherwise it ends up holding exactly data.
                results.clear();
                if (data != null) {
                    results.addAll(data);
                    if (data.size() > 0) {
                        results.clear();
                        results.addAll(data);
                    }
                }
                searchAdapter.setSingleSelect(true);
                searchAdapter.notifyDataSetChanged();
            }
        }.run();
    }


    public void show(View parent, boolean shadeBg, boolean immediate) {
        // Setting empty text runs the watcher's empty branch, so every show reloads the hot list.
        searchEdit.setText("");
        showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);
        searchEdit.requestFocus();
        // Even with zero delay the keyboard toggle is queued to run later rather than at once;
        // toggleSoftInput flips the keyboard, so it opens only if it was hidden.
        scheduler.postDelayed(new Runnable() {
            @Override
            public void run() {
                imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 0L);
    }


    /**
     * Adds a full-screen translucent dark view as a panel window tied to token; its key listener
     * removes it on back.
     */
    private void showOverlay(IBinder token) {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.format = PixelFormat.TRANSLUCENT;
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
        params.token = token;
        overlay = new View(activity);
        overlay.setBackgroundColor(0x7f000000);
        overlay.setFitsSystemWindows(false);
        overlay.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    removeOverlay();
                    return true;
                }
                return false;
            }
        });
        wm.addView(overlay, params);
    }

    /**
     * The null check makes a second call harmless, and clearing the field lets showOverlay add a
     * new view later.
     */
    private void removeOverlay() {
        if (overlay != null) {
            wm.removeViewImmediate(overlay);
            overlay = null;
        }
    }

}
