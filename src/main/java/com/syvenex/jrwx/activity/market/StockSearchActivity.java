/*
 * Searches stocks and teachers from a local cache and either opens the tapped result or returns it
 * to the caller. loadData shows the history list: hot stocks sorted by hot count, then hot
 * teachers. Typing replaces that list with query results, and clearing the box brings the history
 * back. The shared stocks list feeds the adapter and is refilled in place by each path, followed
 * by notifyDataSetChanged. The keyword and searchedKeyword fields let one reusable search task
 * catch up with keystrokes that arrive while it runs.
 */
package com.syvenex.jrwx.activity.market;

import com.syvenex.jrwx.activity.lesstion.V2TeacherHomeActivity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.speech.SpeechRecognizer;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.syvenex.jrwx.R;
import com.syvenex.jrwx.model.SearchStockObj;

import app.cache.StockCache;
import app.common.DateUtils;
import com.syvenex.jrwx.util.SharedPreferencesHelper;
import app.common.StockUtils;
import app.search.SearchStockAdapter2;
import app.util.AppUtils;
import app.util.ApiTask;
import app.util.Logger;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.syvenex.jrwx.activity.base.BaseActivity;

import app.exception.ApiException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 股票查询
 */
public class StockSearchActivity extends BaseActivity {

    public static final String TAG = "StockSearchActivity";

    public Dialog dialog;

    public static final int REQUEST_CODE = 100; // 请求码

    public SpeechRecognizer speechRecognizer; //语音对象


    public EditText searchInput; // 输入框
    public View voiceView;
    public ImageView imageView;

    public View recentSearchView;
    public TextView titleView;
    public ListView listView;
    public SearchStockAdapter2 adapter;
    /**
     * Filled in place by loadHistory, searchStocks and the clear-history dialog; it is the list
     * passed to the adapter in loadData, so positions in it match list rows above the footer.
     */
    public List<SearchStockObj> stocks = new ArrayList<>();
    public Bundle extras = null;
    /**
     * Read from the "needCodeBack" intent extra; when true, a tap returns code and name through
     * setResult instead of opening a screen, and the adapter gets false as its third argument.
     */
    public boolean needCodeBack = false; // 是否需要返回代码
    /**
     * Latest non-empty input of at most 10 characters; the search task reads this field, not its
     * method parameter.
     */
    public String keyword = "";

    public SharedPreferencesHelper preferences;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        // adapter is still null if onResume runs before loadData has built it.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void loadData() {
        Intent intent = getIntent();
        if (intent != null) {
            extras = intent.getExtras();
            needCodeBack = intent.getBooleanExtra("needCodeBack", false);
        }
        // Relies on initView having already set titleView and preferences.
        titleView.setText("搜索");
        adapter = new SearchStockAdapter2(this, stocks, !needCodeBack);
        listView.setAdapter(adapter);
        loadHistory();

        // 上次刷新时间
        long refreshDate =  preferences.getLong("refreshStockDate", 0L);
        Logger.error("上次刷新===="+refreshDate);
        // Refreshes when the stored time is earlier than the value DateUtils returns for today; a
        // stamp from yesterday is always smaller, so the first search screen of each day rebuilds
        // the data.
        if (refreshDate < DateUtils.getTodayNineFifteenMillis()) {
            refreshStockData();
        }
    }

    /**
     * 加载历史记录
     */
    private void loadHistory() {
        new ApiTask<List<SearchStockObj>>(getContext()) {
            @Nullable
            @Override
            public List<SearchStockObj> doInBackground() throws ApiException {
                // Matches are gathered first and removed afterwards, because removing from list2
                // inside its for-each loop would throw ConcurrentModificationException.
                List<SearchStockObj> removed = new ArrayList<>();
                List<SearchStockObj> list2 = StockCache.getHotStocks();
                if (list2.size() > 0) {
                    // Sorts by hot, highest first: entries with hot 5, 2 and 9 end up in the order
                    // 9, 5, 2.
                    Collections.sort(list2, (o1, o2) -> o2.getHot() - o1.getHot());
                }
                // Teachers are appended after the sort, so they always follow the stocks in their
                // cached order.
                list2.addAll(StockCache.getHotTeachers());

                if (list2.size() > 0) {
                    removed.clear();
                    // 去掉 sh900、sz200 开头的代码
                    for (SearchStockObj stock : list2) {
                        // Only stock entries (teacherId 0) are checked: "sh900901" is dropped,
                        // while "sh600000" and any teacher are kept.
                        if (stock.getTeacherId() == 0 && (stock.getCode().startsWith("sh900") || stock.getCode().startsWith("sz200"))) {
                            removed.add(stock);
                        }
                    }
                    list2.removeAll(removed);
                }
                return list2;
            }

            @Override
            public void onResult(@Nullable List<SearchStockObj> items) {
                // With null items the list stays empty and the footer visibility is left
                // unchanged; with an empty list the footer is hidden.
                stocks.clear();
                if (items != null) {
                    stocks.addAll(items);
                    if (items.size() > 0) {
                        stocks.clear();
                        stocks.addAll(items);
                        cleanHistoryView.setVisibility(View.VISIBLE);
                    } else {
                        cleanHistoryView.setVisibility(View.GONE);
                    }
                }
                // History is shown in edit mode; search results in searchStocks switch it off.
                adapter.setEditMode(true);
                adapter.notifyDataSetChanged();
            }
        }.run();
    }

    /**
     * 刷新股票数据
     */
    private void refreshStockData() {
        AppUtils.dismissProgress();
        new ApiTask<Boolean>(false) {
            @Nullable
            @Override
            public Boolean doInBackground() throws ApiException {
                // Runs on the task's background side; the result is only used to dismiss the
                // progress indicator.
                StockUtils.initStockSearchDb(StockSearchActivity.this);
                return true;
            }

            @Override
            public void onResult(@Nullable Boolean items) {
                AppUtils.dismissProgress();
            }
        }.run();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_stock_search;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        searchInput = findViewById(R.id.et_search);
        // Only the soft keyboard starts in number mode; the accepted text is not restricted, so
        // letters and Chinese still reach searchStocks.
        searchInput.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        voiceView = findViewById(R.id.tv_voice);
        recentSearchView = findViewById(R.id.tv_recent_search);
        titleView = findViewById(R.id.tv_topTitle);
        listView = findViewById(R.id.lv_search);
        preferences = new SharedPreferencesHelper(this, "sp_setting");

        findViewById(R.id.iv_topLeft).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StockUtils.hideKeyboard(StockSearchActivity.this);
                finish();
            }
        });
        // 清空历史
        cleanHistoryView = View.inflate(this, R.layout.search_clean, null);
        listView.addFooterView(cleanHistoryView);
        // Hidden until loadHistory finds entries.
        cleanHistoryView.setVisibility(View.GONE);

        clearButton = findViewById(R.id.iv_del);
    }

    @Override
    public void initListeners() {

        searchInput.requestFocus();

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Non-empty text hides the recent label and searches. Text longer than 10
                // characters returns early without touching keyword, so the previous results stay
                // on screen.
                if (!TextUtils.isEmpty(s.toString())) {
                    recentSearchView.setVisibility(View.GONE);
                    Logger.debug("搜索内容 =" + s.toString());
                    if (s.toString().length() > 10) return;
                    keyword = s.toString();
                    searchStocks(s.toString());
                } else {
                    recentSearchView.setVisibility(View.VISIBLE);
                    // Empty text, including the result of the clear button, reloads the history
                    // list.
                    loadHistory();
                }
            }
        });

        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets the ListView still scroll and handle clicks after the
                // keyboard is hidden.
                getInputMethodManager().hideSoftInputFromWindow(v.getWindowToken(), 0);
                return false;
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // For example, with 3 stocks, rows 0 to 2 are items and row 3 is the clear-history
                // footer.
                if (position >= stocks.size()) {
                    new androidx.appcompat.app.AlertDialog.Builder(StockSearchActivity.this, R.style.DialogFitWidth)
                            .setTitle("提示").setMessage("您确定要清空历史记录?").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Clears both stored tables, so neither hot stocks nor hot teachers
                            // come back on the next loadHistory.
                            StockCache.clearTable("search_table");
                            StockCache.clearTable("teacher_table");
                            cleanHistoryView.setVisibility(View.GONE);
                            stocks.clear();
                            adapter.notifyDataSetChanged();
                        }
                    }).setNegativeButton("取消", null).show();
                    return;
                }
                SearchStockObj item = stocks.get(position);
                // The stored hot count is the shown count plus one: an item with hot 4 is saved as
                // 5. The return-to-caller path does not save it.
                int hot = item.getHot() + 1;
                if (needCodeBack) {
                    Intent intent = new Intent();
                    intent.putExtra("code", item.getCode());
                    intent.putExtra("name", item.getName());
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    // teacherId 0 marks a stock; anything else is a teacher and opens the teacher
                    // home screen.
                    if (item.getTeacherId() == 0) {
                        StockCache.updateHot("search_table", hot, "code", item.getCode());
                        StockUtils.openKLine(StockSearchActivity.this, item.getName(), item.getCode());
                    } else {
                        StockCache.updateHot("teacher_table", hot, "teacherid", item.getTeacherId() + "");
                        Intent intent = new Intent(StockSearchActivity.this, V2TeacherHomeActivity.class);
                        intent.putExtra("teacherId", item.getTeacherId());
                        startActivity(intent);
                    }
                }
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing fires afterTextChanged with empty text, which restores the history
                // list.
                searchInput.getEditableText().clear();
            }
        });

    }

    public View clearButton;
    public View cleanHistoryView;

    public InputMethodManager manager;
    /**
     * Looked up once and cached in manager for later touches.
     */
    public InputMethodManager getInputMethodManager(){
        if (manager == null)
            manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        return manager;
    }

    /**
     * Created on the first search and run again for later ones, so every run reads the current
     * keyword field.
     */
    public ApiTask searchTask;
    /**
     * The keyword the running search looks up; a keystroke that came meanwhile runs it again.
     */
    public String searchedKeyword = "";

    /**
     * 异步查询数据库
     */
    private synchronized void searchStocks(String keyword) {
        // Shown on every call and dismissed in onResult.
        AppUtils.showPleaseWait(this);
        if (searchTask == null) {
            searchTask = new ApiTask<List<SearchStockObj>>(getContext()) {
                @Nullable
                @Override
                public List<SearchStockObj> doInBackground() throws ApiException {
                    // Taken from the field at the start of the background work and recorded in
                    // searchedKeyword, so onResult can tell whether the input changed during the
                    // run.
                    String key = StockSearchActivity.this.keyword;
                    searchedKeyword = key;

                    List<SearchStockObj> removed = new ArrayList<>();
                    String type = "";
                    // "600519" and "J123" are codes (digits only, or j plus digits in any case);
                    // "茅台" is a name; "abcd" (under 5 characters) uses firstsp; "abcdef" uses
                    // spell.
                    if (TextUtils.isDigitsOnly(key) || codePattern.matcher(key.toLowerCase()).find()) {
                        type = "code";
                    } else if (StockUtils.containsChinese(key)) {
                        type = "name";
                    } else {
                        if (key.length() < 5) {
                            type = "firstsp";
                        } else {
                            type = "spell";
                        }
                    }
                    List<SearchStockObj> list = StockCache.queryStocks(type, key);
                    if (list.size() > 0) {
                        removed.clear();
                        // 去掉 sh900、sz200 开头的代码
                        for (SearchStockObj stock : list) {
                            // The same sh900/sz200 filter as the history list, applied to stock
                            // entries only.
                            if (stock.getTeacherId() == 0 && (stock.getCode().startsWith("sh900") || stock.getCode().startsWith("sz200"))) {
                                removed.add(stock);
                            }
                        }
                        list.removeAll(removed);
                    }
                    return list;
                }

                @Override
                public void onResult(@Nullable List<SearchStockObj> items) {
                    AppUtils.dismissProgress();
                    // Drops results if the box was cleared during the search, so the history
                    // reloaded by the text watcher is not overwritten.
                    if (TextUtils.isEmpty(searchInput.getText())) return;
                    stocks.clear();
                    if (items != null) {
                        stocks.addAll(items);
                    }
                    adapter.setEditMode(false);
                    adapter.notifyDataSetChanged();
                    // Catches up with typing: if the run searched "60" but the field now holds
                    // "600", another search is posted. Posting lets this callback finish before
                    // that search starts.
                    if (!TextUtils.equals(searchedKeyword, keyword) && !TextUtils.isEmpty(keyword)) {
                        listView.post(() -> searchStocks(keyword));
                    }
                }
            };
            searchTask.run();
        } else {
            // A call that comes while the task reports running starts nothing; the check in
            // onResult picks up the newer keyword instead.
            if (!searchTask.isRunning()) {
                searchTask.run();
            }
        }
    }

    /**
     * Anchored, so the whole lowercased input must be "j" followed by one or more digits: "j1"
     * matches, "j1a" does not.
     */
    public Pattern codePattern = Pattern.compile("^j[0-9]+$");

    private void filterStocks(String keyword) {
        cleanHistoryView.setVisibility(View.GONE);
        String type = "";
        if (TextUtils.isDigitsOnly(keyword) || codePattern.matcher(keyword.toLowerCase()).find()) {
            type = "code";
        } else if (StockUtils.containsChinese(keyword)) {
            type = "name";
        } else {
            if (keyword.length() < 5) {
                type = "firstsp";
            } else {
                type = "spell";
            }
        }
        List<SearchStockObj> list = StockCache.queryStocks(type, keyword);
        if (list.size() > 0) {
            stocks.clear();
            for (SearchStockObj item : list) {
                if (item.getTeacherId() == 0 && (item.getCode().startsWith("sh900") || item.getCode().startsWith("sz200"))) {
                    stocks.add(item);
                }
            }
            list.removeAll(stocks);
            stocks.clear();
            stocks.addAll(list);
        }
    }
}
