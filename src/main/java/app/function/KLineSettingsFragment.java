package app.function;

import com.syvenex.jrwx.fragment.SetBaseFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import androidx.appcompat.widget.SwitchCompat;

import com.syvenex.jrwx.util.SharedPreferencesHelper;
import com.syvenex.jrwx.R;
import app.quota.AppConfig;
import androidx.appcompat.app.AlertDialog;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Metadata;
import app.common.StockUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.HashMap;

@Metadata(bv = {1, 0, 3}, d1 = "\08\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\r\n\u0002\u0018\u0002\n\u0002\b\u0006\n\u0002\u0010\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J\b\u0010\u0017\u001a\u00020\u0004H\u0014J\b\u0010\u0018\u001a\u00020\u0019H\u0014J\b\u0010\u001a\u001a\u00020\u0019H\u0014J\"\u0010\u001b\u001a\u00020\u00192\u0006\u0010\u001c\u001a\u00020\u001d2\b\u0010\u001e\u001a\u0004\u0018\u00010\u001f2\u0006\u0010 \u001a\u00020!H\u0014J\b\u0010\"\u001a\u00020\u0019H\u0016J\b\u0010#\u001a\u00020\u0019H\u0016R\u0014\u0010\u0003\u001a\u00020\u0004X\u0086D\u00a2\u0006\b\n\0\u001a\u0004\b\u0005\u0010\u0006R\u0014\u0010\u0007\u001a\u00020\u0004X\u0086D\u00a2\u0006\b\n\0\u001a\u0004\b\b\u0010\u0006R\u0014\u0010\t\u001a\u00020\u0004X\u0086D\u00a2\u0006\b\n\0\u001a\u0004\b\n\u0010\u0006R\u0014\u0010\u000b\u001a\u00020\u0004X\u0086D\u00a2\u0006\b\n\0\u001a\u0004\b\f\u0010\u0006R\u0014\u0010\r\u001a\u00020\u0004X\u0086D\u00a2\u0006\b\n\0\u001a\u0004\b\u000e\u0010\u0006R\u0014\u0010\u000f\u001a\u00020\u0004X\u0086D\u00a2\u0006\b\n\0\u001a\u0004\b\u0010\u0010\u0006R\u001b\u0010\u0011\u001a\u00020\u00128FX\u0086\u0084\u0002\u00a2\u0006\f\n\u0004\b\u0015\u0010\u0016\u001a\u0004\b\u0013\u0010\u0014\u00a8\u0006$", d2 = {"Lcom/syvenex/jrwx/fragment/KLineSetFragment;", "Lcom/syvenex/jrwx/fragment/SetBaseFragment;", "()V", "FU_QUAN_NO", "", "getFU_QUAN_NO", "()I", "FU_QUAN_QIAN", "getFU_QUAN_QIAN", "FU_TU_DOUBLE", "getFU_TU_DOUBLE", "FU_TU_SINGLE", "getFU_TU_SINGLE", "K_LINE_EMPTY", "getK_LINE_EMPTY", "K_LINE_SOLID", "getK_LINE_SOLID", "sp", "Lcom/syvenex/jrwx/util/SharedPreferencesHelper;", "getSp", "()Lcom/syvenex/jrwx/util/SharedPreferencesHelper;", "sp$delegate", "Lkotlin/Lazy;", "getLayoutId", "initData", "", "initEvent", "initView", "view", "Landroid/view/View;", "savedInstanceState", "Landroid/os/Bundle;", "inflater", "Landroid/view/LayoutInflater;", "reset", "saveState", "app_release"}, k = 1, mv = {1, 4, 0})
public final class KLineSettingsFragment extends SetBaseFragment {
    public final int FU_QUAN_NO = 1;
    public int FU_QUAN_QIAN = 0;
    public final int FU_TU_DOUBLE = 1;
    public int FU_TU_SINGLE = 0;
    public int K_LINE_EMPTY = 0;
    public final int K_LINE_SOLID = 1;
    @NotNull
    public final Lazy spDelegate = LazyKt.lazy(new sp2(this));
    public HashMap viewCache4;

    static final class sp2 extends Lambda<SharedPreferencesHelper> implements Function0<SharedPreferencesHelper> {
        final KLineSettingsFragment fragment;

        sp2(KLineSettingsFragment kLineSettingsFragment) {
            super(0);
            this.fragment = kLineSettingsFragment;
        }

        @Override
        @NotNull
        public final SharedPreferencesHelper invoke() {
            return new SharedPreferencesHelper(this.fragment.getContext(), "sp_setting");
        }
    }

    @Override
    public int getLayoutId() {
        return com.syvenex.jrwx.R.layout.fragment_kline_set;
    }

    @Override
    public void initData() {
        int i = AppConfig.stickFillMode;
        if (i == this.K_LINE_EMPTY) {
            CheckBox checkBox = (CheckBox) findCachedViewById(R.id.cbLineKong);
            Intrinsics.checkNotNullExpressionValue(checkBox, "cbLineKong");
            checkBox.setChecked(true);
            checkBox = (CheckBox) findCachedViewById(R.id.cbLineShi);
            Intrinsics.checkNotNullExpressionValue(checkBox, "cbLineShi");
            checkBox.setChecked(false);
        } else if (i == this.K_LINE_SOLID) {
            CheckBox checkBox2 = (CheckBox) findCachedViewById(R.id.cbLineKong);
            Intrinsics.checkNotNullExpressionValue(checkBox2, "cbLineKong");
            checkBox2.setChecked(false);
            checkBox2 = (CheckBox) findCachedViewById(R.id.cbLineShi);
            Intrinsics.checkNotNullExpressionValue(checkBox2, "cbLineShi");
            checkBox2.setChecked(true);
        }
        i = AppConfig.fuTu;
        if (i == this.FU_TU_SINGLE) {
            CheckBox checkBox2 = (CheckBox) findCachedViewById(R.id.cbFuSingle);
            Intrinsics.checkNotNullExpressionValue(checkBox2, "cbFuSingle");
            checkBox2.setChecked(true);
            checkBox2 = (CheckBox) findCachedViewById(R.id.cbFuDouble);
            Intrinsics.checkNotNullExpressionValue(checkBox2, "cbFuDouble");
            checkBox2.setChecked(false);
        } else if (i == this.FU_TU_DOUBLE) {
            CheckBox checkBox3 = (CheckBox) findCachedViewById(R.id.cbFuSingle);
            Intrinsics.checkNotNullExpressionValue(checkBox3, "cbFuSingle");
            checkBox3.setChecked(false);
            checkBox3 = (CheckBox) findCachedViewById(R.id.cbFuDouble);
            Intrinsics.checkNotNullExpressionValue(checkBox3, "cbFuDouble");
            checkBox3.setChecked(true);
        }
        i = AppConfig.fuQuan;
        if (i == this.FU_QUAN_QIAN) {
            CheckBox checkBox3 = (CheckBox) findCachedViewById(R.id.cbFqBefore);
            Intrinsics.checkNotNullExpressionValue(checkBox3, "cbFqBefore");
            checkBox3.setChecked(true);
            checkBox3 = (CheckBox) findCachedViewById(R.id.cbFqAfter);
            Intrinsics.checkNotNullExpressionValue(checkBox3, "cbFqAfter");
            checkBox3.setChecked(false);
        } else if (i == this.FU_QUAN_NO) {
            CheckBox checkBox3 = (CheckBox) findCachedViewById(R.id.cbFqBefore);
            Intrinsics.checkNotNullExpressionValue(checkBox3, "cbFqBefore");
            checkBox3.setChecked(false);
            checkBox3 = (CheckBox) findCachedViewById(R.id.cbFqAfter);
            Intrinsics.checkNotNullExpressionValue(checkBox3, "cbFqAfter");
            checkBox3.setChecked(true);
        }
        SwitchCompat switchCompat = (SwitchCompat) findCachedViewById(R.id.switchMaxMin);
        Intrinsics.checkNotNullExpressionValue(switchCompat, "switchMaxMin");
        switchCompat.setChecked(AppConfig.drawMaxMin);
        SwitchCompat switchCompat2 = (SwitchCompat) findCachedViewById(R.id.switch5SB);
        Intrinsics.checkNotNullExpressionValue(switchCompat2, "switch5SB");
        switchCompat2.setChecked(AppConfig.show5D);
    }

    @Override
    public void reset() {
        if (((CheckBox) findCachedViewById(R.id.cbLineKong)) != null) {
            CheckBox checkBox = (CheckBox) findCachedViewById(R.id.cbLineKong);
            Intrinsics.checkNotNullExpressionValue(checkBox, "cbLineKong");
            checkBox.setChecked(true);
            checkBox = (CheckBox) findCachedViewById(R.id.cbLineShi);
            Intrinsics.checkNotNullExpressionValue(checkBox, "cbLineShi");
            checkBox.setChecked(false);
            checkBox = (CheckBox) findCachedViewById(R.id.cbFuSingle);
            Intrinsics.checkNotNullExpressionValue(checkBox, "cbFuSingle");
            checkBox.setChecked(true);
            checkBox = (CheckBox) findCachedViewById(R.id.cbFuDouble);
            Intrinsics.checkNotNullExpressionValue(checkBox, "cbFuDouble");
            checkBox.setChecked(false);
            checkBox = (CheckBox) findCachedViewById(R.id.cbFqBefore);
            Intrinsics.checkNotNullExpressionValue(checkBox, "cbFqBefore");
            checkBox.setChecked(true);
            checkBox = (CheckBox) findCachedViewById(R.id.cbFqAfter);
            Intrinsics.checkNotNullExpressionValue(checkBox, "cbFqAfter");
            checkBox.setChecked(false);
            AppConfig.stickFillMode = this.K_LINE_EMPTY;
            AppConfig.fuTu = this.FU_TU_SINGLE;
            AppConfig.fuQuan = this.FU_QUAN_QIAN;
        }
    }

    @Override
    public void saveState() {
        if (((SwitchCompat) findCachedViewById(R.id.switchMaxMin)) != null) {
            SwitchCompat switchCompat = (SwitchCompat) findCachedViewById(R.id.switchMaxMin);
            Intrinsics.checkNotNullExpressionValue(switchCompat, "switchMaxMin");
            AppConfig.drawMaxMin = switchCompat.isChecked();
            switchCompat = (SwitchCompat) findCachedViewById(R.id.switch5SB);
            Intrinsics.checkNotNullExpressionValue(switchCompat, "switch5SB");
            AppConfig.show5D = switchCompat.isChecked();
            getSp().put("fu_quan", AppConfig.fuQuan);
            getSp().put("kline_style", AppConfig.stickFillMode);
            getSp().put("fu_tu", AppConfig.fuTu);
            getSp().put("showMM", AppConfig.drawMaxMin);
            getSp().put("show5D", AppConfig.show5D);
        }
    }

    @Override
    public void initView(@NotNull View view, @Nullable Bundle bundle, @NotNull LayoutInflater layoutInflater) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
    }

    @Override
    public void initEvent() {
        ((FrameLayout) findCachedViewById(R.id.flLineKong)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                CheckBox checkBox = (CheckBox) findCachedViewById(R.id.cbLineKong);
                Intrinsics.checkNotNullExpressionValue(checkBox, "cbLineKong");
                if (!checkBox.isChecked()) {
                    checkBox = (CheckBox) findCachedViewById(R.id.cbLineKong);
                    Intrinsics.checkNotNullExpressionValue(checkBox, "cbLineKong");
                    checkBox.setChecked(true);
                    checkBox = (CheckBox) findCachedViewById(R.id.cbLineShi);
                    Intrinsics.checkNotNullExpressionValue(checkBox, "cbLineShi");
                    checkBox.setChecked(false);
                    AppConfig.stickFillMode = getK_LINE_EMPTY();
                }
            }
        });
        ((FrameLayout) findCachedViewById(R.id.flLineShi)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                CheckBox checkBox = (CheckBox) findCachedViewById(R.id.cbLineShi);
                Intrinsics.checkNotNullExpressionValue(checkBox, "cbLineShi");
                if (!checkBox.isChecked()) {
                    checkBox = (CheckBox) findCachedViewById(R.id.cbLineKong);
                    Intrinsics.checkNotNullExpressionValue(checkBox, "cbLineKong");
                    checkBox.setChecked(false);
                    checkBox = (CheckBox) findCachedViewById(R.id.cbLineShi);
                    Intrinsics.checkNotNullExpressionValue(checkBox, "cbLineShi");
                    checkBox.setChecked(true);
                    AppConfig.stickFillMode = getK_LINE_SOLID();
                }
            }
        });
        ((FrameLayout) findCachedViewById(R.id.flFuSingle)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                CheckBox checkBox = (CheckBox) findCachedViewById(R.id.cbFuSingle);
                Intrinsics.checkNotNullExpressionValue(checkBox, "cbFuSingle");
                if (!checkBox.isChecked()) {
                    checkBox = (CheckBox) findCachedViewById(R.id.cbFuSingle);
                    Intrinsics.checkNotNullExpressionValue(checkBox, "cbFuSingle");
                    checkBox.setChecked(true);
                    checkBox = (CheckBox) findCachedViewById(R.id.cbFuDouble);
                    Intrinsics.checkNotNullExpressionValue(checkBox, "cbFuDouble");
                    checkBox.setChecked(false);
                    AppConfig.fuTu = getFU_TU_SINGLE();
                }
            }
        });
        ((FrameLayout) findCachedViewById(R.id.flFuDouble)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                CheckBox checkBox = (CheckBox) findCachedViewById(R.id.cbFuDouble);
                Intrinsics.checkNotNullExpressionValue(checkBox, "cbFuDouble");
                if (!checkBox.isChecked()) {
                    checkBox = (CheckBox) findCachedViewById(R.id.cbFuSingle);
                    Intrinsics.checkNotNullExpressionValue(checkBox, "cbFuSingle");
                    checkBox.setChecked(false);
                    checkBox = (CheckBox) findCachedViewById(R.id.cbFuDouble);
                    Intrinsics.checkNotNullExpressionValue(checkBox, "cbFuDouble");
                    checkBox.setChecked(true);
                    AppConfig.fuTu = getFU_TU_DOUBLE();
                }
            }
        });
        ((FrameLayout) findCachedViewById(R.id.flFqBefore)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                CheckBox checkBox = (CheckBox) findCachedViewById(R.id.cbFqBefore);
                Intrinsics.checkNotNullExpressionValue(checkBox, "cbFqBefore");
                if (!checkBox.isChecked()) {
                    checkBox = (CheckBox) findCachedViewById(R.id.cbFqBefore);
                    Intrinsics.checkNotNullExpressionValue(checkBox, "cbFqBefore");
                    checkBox.setChecked(true);
                    checkBox = (CheckBox) findCachedViewById(R.id.cbFqAfter);
                    Intrinsics.checkNotNullExpressionValue(checkBox, "cbFqAfter");
                    checkBox.setChecked(false);
                    AppConfig.fuQuan = getFU_QUAN_QIAN();
                }
            }
        });
        ((FrameLayout) findCachedViewById(R.id.flFqAfter)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                CheckBox checkBox = (CheckBox) findCachedViewById(R.id.cbFqAfter);
                Intrinsics.checkNotNullExpressionValue(checkBox, "cbFqAfter");
                if (!checkBox.isChecked()) {
                    checkBox = (CheckBox) findCachedViewById(R.id.cbFqBefore);
                    Intrinsics.checkNotNullExpressionValue(checkBox, "cbFqBefore");
                    checkBox.setChecked(false);
                    checkBox = (CheckBox) findCachedViewById(R.id.cbFqAfter);
                    Intrinsics.checkNotNullExpressionValue(checkBox, "cbFqAfter");
                    checkBox.setChecked(true);
                    AppConfig.fuQuan = getFU_QUAN_NO();
                }
            }
        });
        ((FrameLayout) findCachedViewById(R.id.flTheme)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Theme choice: white or black
                String[] items = {"\u767d\u8272", "\u9ed1\u8272"};
                int checkedItem = StockUtils.isNightMode() ? 1 : 0;
                Context context = getContext();
                if (context != null) {
                    new AlertDialog.Builder(context).setSingleChoiceItems(items, checkedItem, ThemeDialogListener.INSTANCE).show();
                }
            }
        });
    }

    @NotNull
    public final SharedPreferencesHelper getSp() {
        return (SharedPreferencesHelper) this.spDelegate.getValue();
    }

    public final int getFU_QUAN_NO() {
        return this.FU_QUAN_NO;
    }

    public final int getFU_QUAN_QIAN() {
        return this.FU_QUAN_QIAN;
    }

    public final int getFU_TU_DOUBLE() {
        return this.FU_TU_DOUBLE;
    }

    public final int getFU_TU_SINGLE() {
        return this.FU_TU_SINGLE;
    }

    public final int getK_LINE_EMPTY() {
        return this.K_LINE_EMPTY;
    }

    public final int getK_LINE_SOLID() {
        return this.K_LINE_SOLID;
    }

    @Override
    public View findCachedViewById(int i) {
        if (this.viewCache4 == null) {
            this.viewCache4 = new HashMap();
        }
        View view = (View) this.viewCache4.get(i);
        if (view == null) {
            View view2 = getView();
            if (view2 == null) {
                return null;
            }
            view = view2.findViewById(i);
            this.viewCache4.put(i, view);
        }
        return view;
    }

    @Override
    public void judgeLazyInit() {
        if (this.viewCache4 != null) {
            this.viewCache4.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        judgeLazyInit();
    }
}
