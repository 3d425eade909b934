package com.syvenex.jrwx.activity.market;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.limc.androidcharts.entity.DateValueEntity;
import cn.limc.androidcharts.entity.LineEntity;
import cn.limc.androidcharts.entity.PointEntity;
import cn.limc.androidcharts.view.GridChart;
import cn.limc.androidcharts.view.MASlipCandleStickChart;
import cn.limc.androidcharts.view.MinuteLineChart;
import com.syvenex.jrwx.MyApplication;
import com.syvenex.jrwx.R;
import com.syvenex.jrwx.model.IndexBean;
import com.syvenex.jrwx.view.SoldAndBuyView;

import app.list.BaseRecyclerViewAdapter;
import app.list.BaseViewHolder;
import annotation.NonNull;
import com.syvenex.jrwx.activity.base.BaseActivity;
import app.cache.StockCache;
import app.common.StockUtils;
import app.ui.IndexDialog;
import app.ui.LandscapeDialog;
import app.ui.RightsDialog;
import listener.OnItemClickListener;
import app.quota.AccessGuard;
import app.quota.AppConfig;
import task.IndexActionTask;
import app.util.AppUtils;
import app.util.ApiTask;
import app.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class KlineLandscapeActivity extends BaseActivity {
    public String stockName;
    public String stockCode;
    public int chartMode;

    public ImageView ivBack;
    public TextView headerText;
    public TextView dayTitleView;
    public TextView dateInfoView;
    public TextView btnNextDay;
    public TextView btnPrevDay;
    public View dayFuquanWrap;
    public TextView ma10Text;
    public ImageView favoriteIcon;
    public TextView favoriteButton; // 加入自选
    public TextView infoText;
    public TextView addGroupView2;


    public SwitchCompat indexSwitch;
    public SoldAndBuyView soldAndBuyView;

    public MASlipCandleStickChart candleChart;
    public GridChart gridChart;
    public MinuteLineChart minuteChart;

    public ApiTask groupListTask;
    public ApiTask afterLoginAction;

    @Override
    public void bindListeners() {
        // 展开或收起买卖盘
        ivBack.setOnClickListener(v -> {
            // The icon and visibility change together, so the icon always matches the current
            // state of the buy/sell panel.
            if(soldAndBuyView.getVisibility()==View.GONE) {
                ivBack.setImageResource(R.mipmap.close_sold_buy);
                soldAndBuyView.setVisibility(View.VISIBLE);
            }else{
                ivBack.setImageResource(R.mipmap.open_sold_buy);
                soldAndBuyView.setVisibility(View.GONE);
            }
        });

        addGroupView2.setOnClickListener(v -> {
            // When verification is needed, the click stops here and the follow-up action does not
            // run.
            if (AccessGuard.CaptchaSigner.needVerify(this)) {
                return;
            }
            afterLoginAction.run();
        });
        favoriteIcon.setOnClickListener(v -> {
            // The wait indicator is shown before the task starts, so it covers the whole
            // group-list load.
            AppUtils.showPleaseWait(this);
            groupListTask.run();
        });

        indicatorPanel.setOnClickListener(v -> showStockSearchPopup());
        indexSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    getGroupListView(KlineLandscapeActivity.this).setVisibility(View.VISIBLE);
                } else {
                    getGroupListView(KlineLandscapeActivity.this).setVisibility(View.GONE);
                }
            }
        });
        // k线设置
        mainInfoBar.setOnClickListener(v -> startActivity(new Intent(this, KlineSettingActivity.class)));

        periodGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public int lastCheckedId = -1;

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // clearCheck() from the period popup arrives here as -1. Resetting lastCheckedId
                // means tapping the same radio button again afterwards still switches back.
                if (checkedId == -1) {
                    lastCheckedId = -1;
                    return;
                }
                // A repeated callback for the already active button is ignored, so the chart is
                // not reloaded twice.
                if (lastCheckedId == checkedId) return;
                lastCheckedId = checkedId;

                // The period label and highlight go back to their plain look before a radio period
                // is applied.
                getPeriodHighlightView(KlineLandscapeActivity.this).setBackgroundColor(getResources().getColor(R.color.transparent));
                getPeriodLabel(KlineLandscapeActivity.this).setTextAppearance(KlineLandscapeActivity.this, R.style.TextView_Color_Blue);
                getPeriodLabel(KlineLandscapeActivity.this).setText("周期");
                // An unknown id leaves the chart type unchanged, but the period key below is still
                // applied.
                switch (checkedId) {
                    case R.id.rb_line0:
                        setKlineType(KlineLandscapeActivity.this, loadPeriod(KlineLandscapeActivity.this, 0, "time"));
                        break;
                    case R.id.rb_line1:
                        setKlineType(KlineLandscapeActivity.this, loadPeriod(KlineLandscapeActivity.this, 1, "day"));
                        break;
                    case R.id.rb_line2:
                        setKlineType(KlineLandscapeActivity.this, loadPeriod(KlineLandscapeActivity.this, 2, "week"));
                        break;
                    case R.id.rb_line3:
                        setKlineType(KlineLandscapeActivity.this, loadPeriod(KlineLandscapeActivity.this, 3, "month"));
                        break;
                }
                setKlinePeriod(KlineLandscapeActivity.this, getPeriodKey(KlineLandscapeActivity.this));
            }
        });

        indicatorIndicatorView.setOnClickListener(v -> {
            //加载PopupWindow
            if (periodPopup == null) {
                List<String> periods = new ArrayList<>();
                // Only labels after the first four go into the popup. With four or fewer labels
                // the list is empty.
                if (indexLabels.size() > 4) {
                    periods.addAll(indexLabels.subList(4, indexLabels.size()));
                }

                RecyclerView view = new RecyclerView(this);
                view.setLayoutManager(new LinearLayoutManager(this));
                BaseRecyclerViewAdapter<String> adapter = new PeriodAdapter(periods);
                adapter.setOnItemClickListener3((OnItemClickListener) (position, info) -> {
                            String period = periods.get(position);
                            // Unchecking the radio group lets only the popup choice look selected.
                            // It also resets lastCheckedId through the listener above.
                            periodGroup.clearCheck();
                            indicatorIndicatorView.setBackgroundResource(R.drawable.rb_indicator_24w);
                            ma10Text.setTextColor(getResources().getColor(R.color.colorPrimary));
                            ma10Text.setText(StockUtils.getPeriodName(period));
                            switchKlineType(period);
                            if (periodPopup != null) {
                                periodPopup.dismiss();
                            }
                        }
                );
                view.setAdapter(adapter);

                periodPopup = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                //设置点击外部可消失
                periodPopup.setOutsideTouchable(true);
                //设置可以获取焦点否则弹出窗口内的组件无法点击
                periodPopup.setFocusable(true);
            }

            // 弹窗底边对齐到按钮顶部
            final int[] location = new int[2];
            indicatorIndicatorView.getLocationOnScreen(location);

            int height = this.getResources().getDisplayMetrics().heightPixels;

            // With Gravity.BOTTOM the y offset is measured up from the screen bottom, so height -
            // location[1] puts the popup's bottom edge on the button's top. For example, a screen
            // height of 1080 and a button top at 900 give an offset of 180.
            periodPopup.showAtLocation(indicatorIndicatorView, Gravity.BOTTOM | Gravity.LEFT, location[0], height - location[1]);
        });

        //弹框
        LandscapeDialog<IndexBean> mainDialog = new IndexDialog(this, true);
        LandscapeDialog<IndexBean> subDialog = new IndexDialog(this, false);
        RightsDialog rightsDialog = new RightsDialog(this); // 权息弹框
        dayFuquanWrap.setOnClickListener(v -> rightsDialog.showSelected(dateInfoView.getText().toString()));

        mainDialog.setOnSelectListener(new LandscapeDialog.OnSelectListener() {
            @Override
            public void onSelected(Integer selected, boolean isMain) {
                // The main dialog moves the cursor and reapplies pending points for main
                // selections. Otherwise it updates the selected index and indicators. Overlays are
                // refreshed in both cases.
                if (isMain) {
                    setCursorIndex(KlineLandscapeActivity.this, selected);
                    applyPoints(KlineLandscapeActivity.this, getPendingPoints(KlineLandscapeActivity.this));
                } else {
                    setSelectedIndex(KlineLandscapeActivity.this, selected);
                    refreshIndicators(KlineLandscapeActivity.this);
                }
                refreshOverlays(KlineLandscapeActivity.this);
            }
        });
        subDialog.setOnSelectListener(new LandscapeDialog.OnSelectListener() {
            @Override
            public void onSelected(Integer selected, boolean isMain) {
                // The sub dialog sets the highlight and redraws the minute view for main
                // selections. Otherwise it clears the highlight and refreshes indicators.
                if (isMain) {
                    setHighlightIndex(KlineLandscapeActivity.this, selected);
                    refreshMinuteView(KlineLandscapeActivity.this);
                } else {
                    clearHighlightIndex(KlineLandscapeActivity.this, selected);
                    refreshIndicators(KlineLandscapeActivity.this);
                }
                refreshOverlays(KlineLandscapeActivity.this);
            }
        });
        rightsDialog.setOnSelectListener(new LandscapeDialog.OnSelectListener() {
            @Override
            public void onSelected(Integer selected, boolean isMain) {
                // Only 0 and 1 change the adjustment mode. Any other value still refreshes with
                // the current setting.
                if (selected==0){
                    getAdjustLabel(KlineLandscapeActivity.this).setText("前复权");
                    setFullDay(KlineLandscapeActivity.this, true);
                }else if(selected==1){
                    setFullDay(KlineLandscapeActivity.this, false);
                    getAdjustLabel(KlineLandscapeActivity.this).setText("不复权");
                }
                getRefreshTask(KlineLandscapeActivity.this).run();
            }
        });
        btnPrevDay.setOnClickListener(v -> {
            // chartMode stays at 0 or above. At the first item the same index is loaded again.
            if(chartMode>0)chartMode--;
            switchStockAt(chartMode);
        });
        btnNextDay.setOnClickListener(v -> {
            // chartMode stays below klineItems.size(). If the list is empty, size()-1 is -1, so
            // chartMode is not increased.
            if(chartMode<AppConfig.klineItems.size()-1)chartMode+=1;
            switchStockAt(chartMode);
        });

        //添加 或 删除 自选
        favoriteButton.setOnClickListener(v -> {
            // A content description of "del" marks a stock that is already in the favorites list.
            // Any other value means add.
            if (TextUtils.equals(favoriteButton.getContentDescription(), "del")) {// 当前是自选
                // 点击后移除自选
                showDeleteStockDialog();
            } else {//添加自选
                // After a successful add, permissions are loaded again so the view reflects the
                // new state.
                StockCache.addStock(this,stockCode, stockName, 0L, () -> {
                    ToastUtils.showText(MyApplication.appContext, "添加成功");
                    loadPermission();
                });
            }
        });

        indexAdapter.setOnItemClickListener3((OnItemClickListener) (position, info) -> {
            // The title is cleared before any check, so it is emptied even when the click is then
            // ignored.
            dayTitleView.setText("");
            IndexBean indexBean = indexBeans.get(position);
            if(indexBean.disAble) return;
            // 与当前图表周期不匹配的指标不响应
            if(indexBean.type==0 || indexBean.type==1){
                if (TextUtils.equals(lineType, "time") && indexBean.period == 1)
                    return;
                if (!TextUtils.equals(lineType, "time") && indexBean.period == 0) return;
            }
            if (indexBean.name == 20) {
                showSimulateDialog();
                return;
            }
            new IndexActionTask(this, getDayRows(),indexBean).run();
        });
    }

    public List<List<Long>> dayRows = new ArrayList<>();
    public List<LineEntity<DateValueEntity>> maLines = new ArrayList<>();
    public List<LineEntity<DateValueEntity>> candleLines = new ArrayList<>();
    public List<PointEntity> minutePoints = new ArrayList<>();

    public String lineType = "time";// time--分时
    public List<IndexBean> indexBeans = new ArrayList<>();
    public IndexAdapter indexAdapter = new IndexAdapter(indexBeans);

    public PopupWindow periodPopup;

    public RadioGroup periodGroup;

    public ArrayList<String> indexLabels = new ArrayList<>();
    public View indicatorIndicatorView,indicatorPanel;
    public View mainInfoBar;

    /**
     * Lists period keys for the popup, all with one view type and shown by their display name.
     */
    public class PeriodAdapter extends BaseRecyclerViewAdapter<String> {
        public PeriodAdapter(@NonNull List<String> listItems) {
            super(listItems);
        }

        @Override
        public void bindItem(@NonNull BaseViewHolder baseViewHolder, int position, String item, int viewType) {
            baseViewHolder.setText2(R.id.tv_name,StockUtils.getPeriodName(item));
        }

        @Override
        public int getLayoutID(int viewType) {
            return R.layout.item_period;
        }

        @Override
        public int getItemType(int position) {
            return 0;
        }
    }

}
