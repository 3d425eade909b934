/*
 * Shows up to five stock warning types, each with a k-line period, and lets the user change a
 * row's period from a bottom sheet. BaseLazyFragment's onViewCreated calls initView, which builds
 * the sheet and the period lists, then initEvent, which wires the buttons and the sheet, then
 * initData, which fills AppConfig.stockWarnCommon and stockWarnOther from the sp_setting
 * preferences. onResume then rebuilds the row list and a new WarnAdapter from those shared lists.
 * Tapping a row stores its index in clickPosition and opens the sheet; choosing a period writes it
 * into klineTypeList at that index.
 */
package app.function;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvenex.jrwx.util.SharedPreferencesHelper;
import app.common.StockUtils;
import app.list.BaseRecyclerViewAdapter;
import app.list.BaseViewHolder;
import app.quota.AppConfig;
import app.util.Logger;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.syvenex.jrwx.R;
import com.syvenex.jrwx.activity.WarningSettingActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MonitorWarnFragment extends BaseLazyFragment {

  /**
   * Created on first use, so getContext is read when initData first needs the preferences, not at
   * construction.
   */
  public final Lazy settingsHelper$delegate = LazyKt.lazy(
      () -> new SharedPreferencesHelper(MonitorWarnFragment.this.getContext(), "sp_setting"));
  public ArrayList<String> dataList = new ArrayList<>();
  public ArrayList<String> bottomSheetList = new ArrayList<>();
  /**
   * Period code for each warning row, matched to rows by position; initView fills it with five
   * "day" entries, one for each row the list can show.
   */
  public ArrayList<String> klineTypeList = new ArrayList<>();
  public WarnAdapter warnAdapter;
  public BottomSheetAdapter bottomAdapter;
  /**
   * Index of the warning row whose tap opened the sheet; the sheet's item listener writes the
   * chosen period at this index.
   */
  public int clickPosition;
  public View bottomSheetView;
  public BottomSheetDialog bottomSheetDialog;
  /**
   * Maps view ids to views found under getView; emptied in onDestroyView.
   */
  public HashMap viewCache;

  private final SharedPreferencesHelper getSettingsHelper() {
    return (SharedPreferencesHelper) this.settingsHelper$delegate.getValue();
  }

  @Override
  public int getLayoutId() {
    return R.layout.fragment_monitor_warn;
  }

  @Override
  public void initView(@NotNull View view, @Nullable Bundle savedInstanceState,
      @NotNull LayoutInflater inflater) {
    // Period codes offered in the sheet, in display order; the sheet's item listener looks up the
    // tapped position in this list.
    this.bottomSheetList.add("time");
    this.bottomSheetList.add("m5");
    this.bottomSheetList.add("m15");
    this.bottomSheetList.add("m30");
    this.bottomSheetList.add("m60");
    this.bottomSheetList.add("m90");
    this.bottomSheetList.add("m120");
    this.bottomSheetList.add("day");
    this.klineTypeList.add("day");
    this.klineTypeList.add("day");
    this.klineTypeList.add("day");
    this.klineTypeList.add("day");
    this.klineTypeList.add("day");
    // The sheet is inflated with no parent and handed to the dialog, so its views belong to
    // bottomSheetDialog rather than to the fragment's view.
    View bottomView = inflater.inflate(R.layout.bottom_sheet_warn, null);
    RecyclerView rvBottomSheet = (RecyclerView) bottomView
        .findViewById(R.id.rvBottomSheet);
    this.bottomSheetView = bottomView.findViewById(R.id.flBottomSheet);
    rvBottomSheet.setLayoutManager(new LinearLayoutManager(this.getContext()));
    this.bottomAdapter = new BottomSheetAdapter(this.bottomSheetList);
    rvBottomSheet.setAdapter(this.bottomAdapter);
    this.bottomSheetDialog = new BottomSheetDialog(this.getContext());
    this.bottomSheetDialog.setContentView(bottomView);
  }

  @Override
  public void initEvent() {
    ((TextView) this.findCachedView(R.id.tvSetWarn)).setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View it) {
        MonitorWarnFragment.this.startActivity(new Intent(MonitorWarnFragment.this.getContext(),
            WarningSettingActivity.class));
      }
    });
    // flBottomSheet is the sheet's outer area; tapping it closes the dialog if it is showing.
    this.bottomSheetView.setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View it) {
        if (MonitorWarnFragment.this.bottomSheetDialog.isShowing()) {
          MonitorWarnFragment.this.bottomSheetDialog.dismiss();
        }
      }
    });
    ((Button) this.findCachedView(R.id.btnConfirm)).setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View it) {
        MonitorWarnFragment.this.bottomSheetDialog.show();
      }
    });
    this.bottomAdapter.setOnItemClickListener2(new Function2<Integer, View, Unit>() {
      @Override
      public Unit invoke(Integer position, View view) {
        this.onItemClick(position, view);
        return Unit.INSTANCE;
      }

      public final void onItemClick(int position, @NotNull View view) {
        // the chosen period replaces the one of the warning row that opened the sheet
        MonitorWarnFragment.this.klineTypeList.set(MonitorWarnFragment.this.clickPosition,
            MonitorWarnFragment.this.bottomSheetList.get(position));
        // Example: after tapping row 2 and then the fourth sheet entry, klineTypeList[2] becomes
        // "m30", and the refresh makes row 2 show StockUtils.getPeriodName("m30").
        WarnAdapter adapter = MonitorWarnFragment.this.warnAdapter;
        if (adapter != null) {
          adapter.notifyDataSetChanged();
        }

        MonitorWarnFragment.this.bottomSheetDialog.dismiss();
      }
    });
  }

  @Override
  public void initData() {
    // Both preference values are read as comma-separated lists of warning names.
    String stockWarn = this.getSettingsHelper().getString("stock_warn_common");
    String stockOther = this.getSettingsHelper().getString("stock_warn_other");
    // stockWarnCommon and stockWarnOther are rebuilt from the saved settings each time this runs.
    AppConfig.stockWarnCommon.clear();
    AppConfig.stockWarnOther.clear();
    if (TextUtils.isEmpty(stockWarn) && TextUtils.isEmpty(stockOther)) {
      // nothing saved yet: use the default warning types
      AppConfig.stockWarnCommon.add("九转选股预警");
      AppConfig.stockWarnCommon.add("底部结构预警");
      AppConfig.stockWarnCommon.add("底部钝化预警");
      AppConfig.stockWarnCommon.add("顶部钝化预警");
      AppConfig.stockWarnCommon.add("定量结构预警");
    } else {
      // Empty pieces are dropped, so "a,,b" adds "a" and "b", and an empty value alongside a
      // non-empty one adds nothing to its list.
      for (String item : StringsKt.split(stockWarn, new String[]{","}, false, 0)) {
        Logger.error("stockWarn = " + item);
        if (!TextUtils.isEmpty(item)) {
          AppConfig.stockWarnCommon.add(item);
        }
      }
      for (String item : StringsKt.split(stockOther, new String[]{","}, false, 0)) {
        Logger.error("stockOther = " + item);
        if (!TextUtils.isEmpty(item)) {
          AppConfig.stockWarnOther.add(item);
        }
      }
    }
  }

  /**
   * Runs after onViewCreated, so it sees the lists initData just built and any changes since; a
   * new WarnAdapter and row listener are created on each resume.
   */
  @Override
  public void onResume() {
    super.onResume();
    this.dataList.clear();
    this.dataList.addAll(AppConfig.stockWarnCommon);
    this.dataList.addAll(AppConfig.stockWarnOther);
    // With more than five entries the rows are the first five of common followed by other;
    // otherwise the adapter gets stockWarnCommon alone. Either way there are at most five rows,
    // which the five entries of klineTypeList cover.
    if (this.dataList.size() > 5) {
      List<String> list = this.dataList.subList(0, 5);
      this.warnAdapter = new WarnAdapter(list, this.klineTypeList);
    } else {
      this.warnAdapter = new WarnAdapter(AppConfig.stockWarnCommon, this.klineTypeList);
    }

    // The RecyclerView comes from findCachedView, which returns null when the fragment has no
    // view.
    RecyclerView rv = (RecyclerView) this.findCachedView(R.id.rv);
    rv.setLayoutManager(new LinearLayoutManager(this.getContext()));
    rv = (RecyclerView) this.findCachedView(R.id.rv);
    rv.setAdapter(this.warnAdapter);
    WarnAdapter adapter = this.warnAdapter;
    if (adapter != null) {
      adapter.notifyDataSetChanged();
    }

    adapter = this.warnAdapter;
    if (adapter != null) {
      adapter.setOnItemClickListener2(new Function2<Integer, View, Unit>() {
        @Override
        public Unit invoke(Integer position, View view) {
          this.onItemClick(position, view);
          return Unit.INSTANCE;
        }

        // clickPosition is set right after show; the sheet's item listener reads it only once a
        // period is picked.
        public final void onItemClick(int position, @NotNull View view) {
          MonitorWarnFragment.this.bottomSheetDialog.show();
          MonitorWarnFragment.this.clickPosition = position;
        }
      });
    }

  }

  /**
   * Finds the id under getView on the first request and returns the cached view afterwards;
   * returns null without caching when getView is null.
   */
  public View findCachedView(int id) {
    if (this.viewCache == null) {
      this.viewCache = new HashMap();
    }

    View view = (View) this.viewCache.get(Integer.valueOf(id));
    if (view == null) {
      View root = this.getView();
      if (root == null) {
        return null;
      }

      view = root.findViewById(id);
      this.viewCache.put(Integer.valueOf(id), view);
    }

    return view;
  }

  public void clearViewCache() {
    if (this.viewCache != null) {
      this.viewCache.clear();
    }

  }

  /**
   * Clearing the cache here keeps a later view from being handed views of the destroyed one.
   */
  @Override
  public void onDestroyView() {
    super.onDestroyView();
    this.clearViewCache();
  }

  /**
   * Lists period codes, each shown by the name StockUtils.getPeriodName gives it; a tap is handled
   * by the listener set in initEvent.
   */
  public static final class BottomSheetAdapter extends BaseRecyclerViewAdapter<String> {
    public BottomSheetAdapter(@NotNull ArrayList<String> bottomSheetList) {
      super(bottomSheetList);
    }

    @Override
    public int getItemType(int position) {
      return 0;
    }

    @Override
    public int getLayoutID(int viewType) {
      return R.layout.item_warn_bottom_sheet;
    }

    @Override
    public void fillData(@NotNull BaseViewHolder holder, int position, @NotNull String bean,
        int itemViewType) {
      holder.setText2(R.id.tv, StockUtils.getPeriodName(bean));
    }
  }

  /**
   * Shows each warning name in tv0 and, in tv1, the period at the same index of klineTypes, so
   * klineTypes needs at least as many entries as there are rows.
   */
  public final class WarnAdapter extends BaseRecyclerViewAdapter<String> {

    @NotNull
    public List<String> klineTypes;

    @NotNull
    public final List<String> getKlineTypes() {
      return this.klineTypes;
    }

    public final void setKlineTypes(@NotNull List<String> klineTypes) {
      this.klineTypes = klineTypes;
    }

    @Override
    public int getItemType(int position) {
      return 0;
    }

    @Override
    public int getLayoutID(int viewType) {
      return R.layout.item_warn;
    }

    @Override
    public void fillData(@NotNull BaseViewHolder holder, int position, @NotNull String bean,
        int itemViewType) {
      holder.setText2(R.id.tv0, bean);
      TextView textView = (TextView) holder.findViewById(R.id.tv1);
      textView.setText(StockUtils.getPeriodName(this.klineTypes.get(position)));
    }

    /**
     * klineType is kept as given, not copied, so changes to klineTypeList show at the next
     * notifyDataSetChanged.
     */
    public WarnAdapter(@NotNull List<String> dataList, @NotNull List<String> klineType) {
      super(dataList);
      this.klineTypes = klineType;
    }
  }
}
