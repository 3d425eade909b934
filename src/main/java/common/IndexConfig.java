package common;

import com.syvenex.jrwx.activity.cm.LoginActivity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.syvenex.jrwx.MyApplication;
import com.syvenex.jrwx.model.IndexBean;
import com.syvenex.jrwx.util.SharedPreferencesHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.cache.StockCache;
import app.quota.AppConfig;
import app.util.ToastUtils;

/**
 * The K-line charts' periods and indicators in the order the user set on the chart settings screen
 * ("sp_setting" "period_all" and "index_all"), and the indicator permission.
 */
public class IndexConfig {

    /**
     * The periods in their default order: the first four are the chart's tabs, the rest its extra
     * periods.
     */
    private static final List<String> DEFAULT_PERIODS = Arrays.asList("time", "day", "week", "month",
            "m5", "m15", "m30", "m60", "m90", "m120");

    /**
     * The indicators in their default order, as {name, type, period} (IndexBean's constants): the
     * main-chart indicators the minute and the day chart draw, then the sub-chart indicators both
     * draw.
     */
    private static final int[][] DEFAULT_INDEXES = {
            {2, IndexBean.TYPE_MAIN, IndexBean.PERIOD_DAY_ONLY},
            {7, IndexBean.TYPE_MAIN, IndexBean.PERIOD_ALL},
            {3, IndexBean.TYPE_MAIN, IndexBean.PERIOD_ALL},
            {10, IndexBean.TYPE_FU, IndexBean.PERIOD_ALL},
            {9, IndexBean.TYPE_FU, IndexBean.PERIOD_ALL},
            {13, IndexBean.TYPE_FU, IndexBean.PERIOD_ALL},
            {12, IndexBean.TYPE_FU, IndexBean.PERIOD_ALL},
            {6, IndexBean.TYPE_FU, IndexBean.PERIOD_ALL},
            {8, IndexBean.TYPE_FU, IndexBean.PERIOD_ALL},
            {11, IndexBean.TYPE_FU, IndexBean.PERIOD_ALL},
            {0, IndexBean.TYPE_MAIN, IndexBean.PERIOD_DAY_ONLY},
            {1, IndexBean.TYPE_MAIN, IndexBean.PERIOD_DAY_ONLY},
            {16, IndexBean.TYPE_MAIN, IndexBean.PERIOD_DAY_ONLY},
            {17, IndexBean.TYPE_MAIN, IndexBean.PERIOD_DAY_ONLY},
            {21, IndexBean.TYPE_MAIN, IndexBean.PERIOD_DAY_ONLY},
            {27, IndexBean.TYPE_MAIN, IndexBean.PERIOD_DAY_ONLY},
            {28, IndexBean.TYPE_MAIN, IndexBean.PERIOD_DAY_ONLY},
            {31, IndexBean.TYPE_MAIN, IndexBean.PERIOD_DAY_ONLY},
            {14, IndexBean.TYPE_MAIN, IndexBean.PERIOD_MINUTE_ONLY},
            {18, IndexBean.TYPE_MAIN, IndexBean.PERIOD_MINUTE_ONLY},
            {26, IndexBean.TYPE_MAIN, IndexBean.PERIOD_MINUTE_ONLY},
            {4, IndexBean.TYPE_FU, IndexBean.PERIOD_ALL},
            {5, IndexBean.TYPE_FU, IndexBean.PERIOD_ALL},
            {19, IndexBean.TYPE_FU, IndexBean.PERIOD_ALL},
            {22, IndexBean.TYPE_FU, IndexBean.PERIOD_ALL},
            {23, IndexBean.TYPE_FU, IndexBean.PERIOD_ALL},
            {24, IndexBean.TYPE_FU, IndexBean.PERIOD_ALL},
            {25, IndexBean.TYPE_FU, IndexBean.PERIOD_ALL},
            {29, IndexBean.TYPE_FU, IndexBean.PERIOD_ALL},
            {30, IndexBean.TYPE_FU, IndexBean.PERIOD_ALL},
    };

    /**
     * The indicators that need a signed-in user with the paid (VIP) permission; every other one is
     * free.
     */
    private static final List<Integer> VIP_INDEXES = Arrays.asList(0, 1, 3, 17, 18, 21, 22);

    private static SharedPreferencesHelper settings() {
        return new SharedPreferencesHelper(MyApplication.appContext, "sp_setting");
    }

    /**
     * The periods in the saved order, or in the default order when reset is true or nothing is
     * saved.
     */
    public static ArrayList<String> getPeriodList(boolean reset) {
        ArrayList<String> list = new ArrayList<>();
        String saved = reset ? "" : settings().getString("period_all");
        if (!TextUtils.isEmpty(saved)) {
            for (String period : saved.split(",")) {
                if (DEFAULT_PERIODS.contains(period) && !list.contains(period)) {
                    list.add(period);
                }
            }
        }
        for (String period : DEFAULT_PERIODS) {
            if (!list.contains(period)) {
                list.add(period);
            }
        }
        return list;
    }

    /**
     * Every indicator in the saved order, or in the default order when reset is true or nothing is
     * saved.
     */
    public static ArrayList<IndexBean> getAllIndexList(boolean reset) {
        ArrayList<IndexBean> list = new ArrayList<>();
        String saved = reset ? "" : settings().getString("index_all");
        if (!TextUtils.isEmpty(saved)) {
            for (String name : saved.split(",")) {
                IndexBean bean = find(name.trim());
                if (bean != null && indexOf(list, bean.name) < 0) {
                    list.add(bean);
                }
            }
        }
        for (int[] index : DEFAULT_INDEXES) {
            if (indexOf(list, index[0]) < 0) {
                list.add(new IndexBean(index[0], index[1], index[2]));
            }
        }
        return list;
    }

    /**
     * The indicators of the minute chart ("time") or of the K-line chart (any other period), in the
     * saved order.
     */
    public static ArrayList<IndexBean> getIndexList(String lineType, boolean reset) {
        int excluded = TextUtils.equals(lineType, "time") ? IndexBean.PERIOD_DAY_ONLY : IndexBean.PERIOD_MINUTE_ONLY;
        ArrayList<IndexBean> list = new ArrayList<>();
        for (IndexBean bean : getAllIndexList(reset)) {
            if (bean.period != excluded) {
                list.add(bean);
            }
        }
        return list;
    }

    /**
     * The main-chart indicators of the minute chart (isMinute) or of the K-line chart, in the saved
     * order (IndexSettingActivity's lists).
     */
    public static ArrayList<IndexBean> getMainIndexes(boolean isMinute) {
        return getIndexesOfType(isMinute, IndexBean.TYPE_MAIN);
    }

    /**
     * The same for the sub-charts.
     */
    public static ArrayList<IndexBean> getSubIndexes(boolean isMinute) {
        return getIndexesOfType(isMinute, IndexBean.TYPE_FU);
    }

    private static ArrayList<IndexBean> getIndexesOfType(boolean isMinute, int type) {
        ArrayList<IndexBean> list = new ArrayList<>();
        for (IndexBean bean : getIndexList(isMinute ? "time" : "day", false)) {
            if (bean.type == type) {
                list.add(bean);
            }
        }
        return list;
    }

    /**
     * Whether the signed-in user may use the indicator: the free ones always; the VIP ones only
     * with a signed-in user who holds a paid permission in the permission info (StockCache.isVip,
     * a network call).
     */
    public static boolean checkVip(int name) {
        if (!VIP_INDEXES.contains(name)) {
            return true;
        }
        return !TextUtils.isEmpty(AppConfig.token) && StockCache.isVip();
    }

    /**
     * The refusal of an indicator: the login screen while nobody is signed in, else "没有权限".
     */
    public static void openVip(Context context, int name) {
        if (TextUtils.isEmpty(AppConfig.token)) {
            ToastUtils.showText(context, "请登录");
            // Named by class name: the login screen comes with the account screens.
            context.startActivity(new Intent(context, LoginActivity.class));
            return;
        }
        ToastUtils.showText(context, "没有权限");
    }

    private static IndexBean find(String name) {
        for (int[] index : DEFAULT_INDEXES) {
            if (String.valueOf(index[0]).equals(name)) {
                return new IndexBean(index[0], index[1], index[2]);
            }
        }
        return null;
    }

    private static int indexOf(List<IndexBean> list, int name) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).name == name) {
                return i;
            }
        }
        return -1;
    }
}
