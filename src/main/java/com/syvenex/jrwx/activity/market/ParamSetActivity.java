/*
 * Screen for editing up to three integer parameters of one indicator, chosen by the "param_set"
 * extra that start passes in. initData reads any saved values stored under
 * StockUtils.getIndicatorName(paramSet) in the "sp_setting" preferences, then loadParams reads the
 * JSON asset "param" and hands the matching entry to applyParams. applyParams splits each of A, B
 * and C into a range text and a default, sets the labels and hides rows, and fillFields puts the
 * ranges and values into the views. The range labels are the only source of bounds:
 * parseRangeBound reads them back for live coloring and for the confirm check, after which
 * saveParams stores the values as a comma-separated string and finishes.
 */
package com.syvenex.jrwx.activity.market;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.syvenex.jrwx.R;
import com.syvenex.jrwx.model.market.quota.ParamsBean;

import com.syvenex.jrwx.util.SharedPreferencesHelper;
import app.common.StockUtils;
import app.util.AppUtils;
import app.util.StreamUtils;
import app.util.ToastUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.syvenex.jrwx.activity.base.BaseActivity;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Map;

public class ParamSetActivity extends BaseActivity {

    /**
     * Marks a value that is not collected because its row is hidden; saveParams leaves such a
     * value out of the stored string.
     */
    private final static int UNSET = -1;

    private TextView titleView;

    /**
     * en: index name row 0 (label)
     * zh: 参数名称（行0）
     */
    private TextView indexName0View;

    /**
     * en: index name row 1 (label)
     * zh: 参数名称（行1）
     */
    private TextView indexName1View;

    /**
     * en: index name row 2 (label)
     * zh: 参数名称（行2）
     */
    private TextView indexName2View;

    /**
     * en: row 0 container
     * zh: 行0容器
     */
    private View row0View;

    /**
     * en: row 1 container
     * zh: 行1容器
     */
    private View row1View;

    /**
     * en: input value for row 0
     * zh: 参数输入值（行0）
     */
    private EditText value0Edit;

    /**
     * en: input value for row 1
     * zh: 参数输入值（行1）
     */
    private EditText value1Edit;

    /**
     * en: input value for row 2
     * zh: 参数输入值（行2）
     */
    private EditText value2Edit;

    /**
     * en: allowed range label (row 0)
     * zh: 允许范围（行0）
     */
    private TextView range0View;

    /**
     * en: allowed range label (row 1)
     * zh: 允许范围（行1）
     */
    private TextView range1View;

    /**
     * en: allowed range label (row 2)
     * zh: 允许范围（行2）
     */
    private TextView range2View;

    /**
     * en: reset button
     * zh: 重置按钮
     */
    private Button resetButton;

    /**
     * en: confirm button
     * zh: 确认按钮
     */
    private Button confirmButton;

    /**
     * en: highlight color when input value valid
     * zh: 输入框合法值时的高亮色
     */
    private int highlightColor;

    /**
     * en: parameter A string (comma-separated)
     * zh: 参数A（逗号分隔的字符串）
     */
    private String[] paramA;

    /**
     * en: parameter B string (comma-separated)
     * zh: 参数B（逗号分隔的字符串）
     */
    private String[] paramB;

    /**
     * en: parameter C string (comma-separated)
     * zh: 参数C（逗号分隔的字符串）
     */
    private String[] paramC;

    /**
     * en: preference store for saved parameters
     * zh: 参数设置
     */
    private SharedPreferencesHelper spStore;

    /**
     * en: selected parameter set id
     * zh: 已选择的参数ID
     */
    private int paramSet;

    /**
     * en: saved parameters text (comma-separated)
     * zh: 保存的参数文本（逗号分隔）
     */
    private String savedValues;

    /**
     * The id passed here selects both the asset entry that is shown and the preference key the
     * values are saved under.
     */
    public static void start( @NonNull Context context, int newParamSet) {
        Intent intent = new Intent(context, ParamSetActivity.class);
        intent.putExtra("param_set", newParamSet);
        context.startActivity(intent);
    }

    @Override
    public void initViews(@Nullable Bundle savedInstanceState) {
        findViewById(R.id.iv_topLeft).setOnClickListener(v -> finish());
        titleView = (TextView) findViewById(R.id.tv_topTitle);
        row0View = findViewById(R.id.ll1);
        row1View = findViewById(R.id.ll2);
        indexName0View = (TextView) findViewById(R.id.tvIndexName0);
        indexName1View = (TextView) findViewById(R.id.tvIndexName1);
        indexName2View = (TextView) findViewById(R.id.tvIndexName2);
        value0Edit = (EditText) findViewById(R.id.etCurrValue0);
        value1Edit = (EditText) findViewById(R.id.etCurrValue1);
        value2Edit = (EditText) findViewById(R.id.etCurrValue2);
        range0View = (TextView) findViewById(R.id.tvRange0);
        range1View = (TextView) findViewById(R.id.tvRange1);
        range2View = (TextView) findViewById(R.id.tvRange2);
        resetButton = (Button) findViewById(R.id.btnReset);
        confirmButton = (Button) findViewById(R.id.btnConfirm);
        // Text color for in-range input; out-of-range input turns red instead.
        highlightColor = getResources().getColor(R.color.quote_color);
        spStore = new SharedPreferencesHelper(this, "sp_setting");
    }

    @Override
    public void initData() {
        titleView.setText("参数设置");
        // A missing extra falls back to id 0.
        int newParamSet = getIntent().getIntExtra("param_set", 0);
        paramSet = newParamSet;
        // savedValues must be read before loadParams, because fillFields chooses between saved
        // values and defaults based on it.
        savedValues = spStore.getString(StockUtils.getIndicatorName(newParamSet));
        loadParams();
    }

    @Override
    public void initListeners() {
        confirmButton.setOnClickListener(v -> {
            // values not parsed because of an error are left at 0
            int val0 = 0, val1 = 0, val2 = 0;
            // Values are parsed in order, so one bad entry stops the remaining parses and leaves
            // those values at 0, not UNSET, even for hidden rows.
            try {
                val0 = Integer.parseInt(value0Edit.getText().toString());
                // row0View holds the second input and row1View the third, so a hidden row marks
                // value1 or value2 as UNSET and exempts it from the range check.
                if (row0View.getVisibility() == View.GONE) {
                    val1 = UNSET;
                } else {
                    val1 = Integer.parseInt(value1Edit.getText().toString());
                }
                if (row1View.getVisibility() == View.GONE) {
                    val2 = UNSET;
                } else {
                    val2 = Integer.parseInt(value2Edit.getText().toString());
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            // Fields are checked in order, and only the first out-of-range one is reported and
            // cleared; with range "1-100", 0 or 150 fails while 50 passes. Values are saved only
            // when every check passes.
            if (val0 < parseRangeBound(range0View, 0)
                    || val0 > parseRangeBound(range0View, 1)) {
                ToastUtils.showText(ParamSetActivity.this, "请输入正确的参数");
                value0Edit.setText("");
            } else if (val1 != UNSET
                    && (val1 < parseRangeBound(range1View, 0)
                    || val1 > parseRangeBound(range1View, 1))) {
                ToastUtils.showText(ParamSetActivity.this, "请输入正确的参数");
                value1Edit.setText("");
            } else if (val2 != UNSET
                    && (val2 < parseRangeBound(range2View, 0)
                    || val2 > parseRangeBound(range2View, 1))) {
                ToastUtils.showText(ParamSetActivity.this, "请输入正确的参数");
                value2Edit.setText("");
            } else {
                saveParams(val0, val1, val2);
            }
        });
        value0Edit.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s,
                                          int start, int count, int after) {
                value0Edit.setSelection(value0Edit.getText().length());
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Empty or non-numeric text counts as 0, so with range "1-100" a cleared field
                // turns red, while a range text without "-" gives bounds 0 to 0 and only 0 is
                // highlighted.
                int num = 0;
                try {
                    num = Integer.parseInt(s.toString());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                if (num >= parseRangeBound(range0View, 0)
                        && num <= parseRangeBound(range0View, 1)) {
                    value0Edit.setTextColor(highlightColor);
                } else {
                    value0Edit.setTextColor(Color.RED);
                }
            }

            public void afterTextChanged(Editable s) {
            }
        });
        value1Edit.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s,
                                          int start, int count, int after) {
                value1Edit.setSelection(value1Edit.getText().length());
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Follows the same coloring rule as value0Edit, checked against range1View's
                // bounds.
                int num = 0;
                try {
                    num = Integer.parseInt(s.toString());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                if (num >= parseRangeBound(range1View, 0)
                        && num <= parseRangeBound(range1View, 1)) {
                    value1Edit.setTextColor(highlightColor);
                } else {
                    value1Edit.setTextColor(Color.RED);
                }
            }

            public void afterTextChanged(Editable s) {
            }
        });
        value2Edit.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s,
                                          int start, int count, int after) {
                value2Edit.setSelection(value2Edit.getText().length());
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Follows the same coloring rule as value0Edit, checked against range2View's
                // bounds.
                int num = 0;
                try {
                    num = Integer.parseInt(s.toString());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                if (num >= parseRangeBound(range2View, 0)
                        && num <= parseRangeBound(range2View, 1)) {
                    value2Edit.setTextColor(highlightColor);
                } else {
                    value2Edit.setTextColor(Color.RED);
                }
            }

            public void afterTextChanged(Editable s) {
            }
        });
        // Reset ignores savedValues and restores the asset defaults (element 1). With no matching
        // asset entry all arrays are null and nothing changes.
        resetButton.setOnClickListener(v -> {
            fillFields(paramA, paramB, paramC, true);
        });
    }

    /**
     * Reads a bound back from the range label: index 0 gives the lower bound and 1 the upper, so
     * "5-120" yields 5 and 120. Text without "-" yields 0 for both, any index above 1 returns 0,
     * and a non-numeric part makes Integer.valueOf throw.
     */
    public int parseRangeBound(TextView rangeView, int highIndex) {
        if (highIndex > 1) return 0;
        String range = rangeView.getText().toString();
        if (range.contains("-")) {
            return Integer.valueOf(range.split("-")[highIndex]);
        } else {
            return 0;
        }
    }

    /**
     * Joins the asset's lines into one string without line breaks and parses it as ParamsBean;
     * only the entry whose key equals paramSet is applied. If the asset is missing or unreadable,
     * or has no matching key, the views keep their layout content and paramA, paramB and paramC
     * stay null.
     */
    private void loadParams() {
        StringBuilder stringBuilder = new StringBuilder();
        InputStream inputStream = null;
        BufferedReader bufferedReader = null;
        try {
            inputStream = getResources().getAssets().open("param");
            bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line);
            }
            ParamsBean paramsBean = AppUtils.fromJson(
                    stringBuilder.toString(),
                    ParamsBean.class);
            if (paramsBean != null && paramsBean.data != null) {
                for (Map.Entry<Integer, ParamsBean.DataBean> entry : paramsBean.data.entrySet()) {
                    if (paramSet == entry.getKey()) {
                        applyParams(entry.getKey(), entry.getValue());
                        break;
                    }
                }
            }
        } catch (IOException err) {
            err.printStackTrace();
        } finally {
            // Both are closed in finally, so the asset stream is released even when reading or
            // parsing fails.
            StreamUtils.closeQuietly((Closeable) inputStream);
            StreamUtils.closeQuietly(bufferedReader);
        }
    }

    /**
     * Joins the values with commas and skips UNSET ones: 12, 26, 9 gives "12,26,9", while 12 with
     * two UNSET values gives "12". fillFields later splits this string by position, so the order
     * must stay value0, value1, value2.
     */
    private void saveParams(int val0, int val1, int val2) {
        StringBuilder stringBuilder = new StringBuilder();
        if (val0 != UNSET) {
            stringBuilder.append(val0);
        }
        if (val1 != UNSET) {
            stringBuilder.append(",");
            stringBuilder.append(val1);
        }
        if (val2 != UNSET) {
            stringBuilder.append(",");
            stringBuilder.append(val2);
        }
        spStore.put(StockUtils.getIndicatorName(paramSet), stringBuilder.toString());
        finish();
    }

    /**
     * Each of A, B and C is split on commas: element 0 is the range text, such as "1-100", and
     * element 1 is the default value. An empty string leaves the array null, and fillFields then
     * skips that row.
     */
    private void applyParams(Integer key, ParamsBean.DataBean value) {
        paramA = null;
        if (!TextUtils.isEmpty(value.A)) {
            paramA = value.A.split(",");
        }
        paramB = null;
        if (!TextUtils.isEmpty(value.B)) {
            paramB = value.B.split(",");
        }
        paramC = null;
        if (!TextUtils.isEmpty(value.C)) {
            paramC = value.C.split(",");
        }
        // Only the labels and row visibility differ between keys; an unlisted key keeps the
        // layout's labels and rows. Key 8 hides both extra rows, so only one value is saved, and
        // keys 7 and 11 hide the third row.
        switch (key) {
            case 2:
                indexName0View.setText("P1");
                indexName1View.setText("P2");
                indexName2View.setText("P3");
                break;
            case 8:
                indexName0View.setText("M");
                row0View.setVisibility(View.GONE);
                row1View.setVisibility(View.GONE);
                break;
            case 11:
                indexName0View.setText("N");
                range0View.setText(paramA[0]);
                indexName1View.setText("M");
                row1View.setVisibility(View.GONE);
                break;
            case 10:
                indexName0View.setText("S");
                indexName1View.setText("P");
                indexName2View.setText("M");
                break;
            case 12:
                indexName0View.setText("N1");
                indexName1View.setText("N2");
                indexName2View.setText("N3");
                break;
            case 6:
                indexName0View.setText("P1");
                indexName1View.setText("P2");
                indexName2View.setText("P3");
                break;
            case 9:
                indexName0View.setText("N");
                indexName1View.setText("P1");
                indexName2View.setText("P2");
                break;
            case 7:
                indexName0View.setText("N");
                indexName1View.setText("M");
                row1View.setVisibility(View.GONE);
                break;
        }
        fillFields(paramA, paramB, paramC, false);
    }

    /**
     * With reset, or with no saved values, each field gets its default (element 1). Otherwise
     * saved values are assigned by position, so saved "12,26" with three arrays fills the first
     * two fields and leaves the third empty. The range label is rewritten from element 0 for every
     * non-null array.
     */
    private void fillFields(String[] paramA, String[] paramB, String[] paramC, boolean reset) {
        String param0Val = "";
        String param1Val = "";
        String param2Val = "";
        if (reset || TextUtils.isEmpty(savedValues)) {
            if (paramA != null) {
                param0Val = paramA[1];
            }
            if (paramB != null) {
                param1Val = paramB[1];
            }
            if (paramC != null) {
                param2Val = paramC[1];
            }
        } else {
            // 将保存的值分配给EditText
            String[] vals = savedValues.split(",");
            if (paramA != null && vals.length >= 1) {
                param0Val = vals[0];
            }
            if (paramB != null && vals.length >= 2) {
                param1Val = vals[1];
            }
            if (paramC != null && vals.length >= 3) {
                param2Val = vals[2];
            }
        }
        if (paramA != null) {
            range0View.setText(paramA[0]);
            value0Edit.setText(param0Val);
            // Only the first field has its cursor moved to the end of the filled-in text.
            value0Edit.setSelection(param0Val.length());
        }
        if (paramB != null) {
            range1View.setText(paramB[0]);
            value1Edit.setText(param1Val);
        }
        if (paramC != null) {
            range2View.setText(paramC[0]);
            value2Edit.setText(param2Val);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_param_set;
    }
}
