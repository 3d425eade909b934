/*
 * Runs a checkout screen that lists purchasable SKUs, lets the user pick one and pay through
 * WeChat or Alipay, then polls the server until the order reads as paid and opens a success or
 * failure page. initData reads the launch extras and either starts payment at once or sets up the
 * three lists. loadSkuList fetches SKUs and then their discounts, and showSkuDetail paints
 * whichever SKU is checked. startWxPay and startAliPay store the orderId that queryPayResult later
 * polls through retryQueryOrder. The WeChat outcome arrives through handleIntent and onResp, while
 * the Alipay outcome comes back from a blocking SDK call inside the task's background step.
 */
package com.syvenex.jrwx.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.syvenex.jrwx.activity.cm.WebViewActivity;
import com.syvenex.jrwx.activity.lesstion.PaySuccessOrFailActivity;
import com.syvenex.jrwx.MyApplication;
import com.syvenex.jrwx.R;
import com.syvenex.jrwx.model.OrderCreateAndPayObj;
import com.syvenex.jrwx.model.OrderInfoObject;
import com.syvenex.jrwx.model.OrderPayTypeObj;
import com.syvenex.jrwx.model.SkuDiscountObject;
import com.syvenex.jrwx.model.SkuList;
import com.syvenex.jrwx.model.TradeListObject;
import com.syvenex.jrwx.model.v4.MallFuncObject;
import com.syvenex.jrwx.view.WebViewCors;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.api.ApiClient;
import app.api.H5Urls;
import app.list.BaseRecyclerViewAdapter;
import app.list.BaseViewHolder;
import app.quota.AccessGuard;
import app.quota.AppConfig;
import app.util.AppUtils;
import app.util.ApiTask;
import app.util.Logger;
import app.util.ToastUtils;

import com.syvenex.jrwx.activity.base.BaseActivity;

import app.listener.OnItemClickListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import pay.AgreementTask;
import pay.AlipayResult;
import pay.BuyTask;

import app.exception.ApiException;

/**
 * Acts as the IWXAPIEventHandler handed to the WeChat API in initData and onNewIntent, so the
 * WeChat client's responses land in onResp; onReq ignores requests.
 */
public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    public static final int TYPE_COURSE = 1;
    public static final int TYPE_CLASS = 2;
    public static final int TYPE_BUNDLE = 3;
    public static final int TYPE_VIP = 4;

    public static String PAY_TYPE_WECHAT = "wx";
    public static String PAY_TYPE_ALIPAY = "ali";

    public static final int MODE_DIRECT = 1;
    public static final int MODE_ORDER = 2;

    private long teacherId;
    private long productType;
    private long skuId;
    private long functionAppId;
    private String selectSkuTitle;
    private boolean isOrder = false;
    /**
     * Taken from the "orderId" extra when isOrder is set, otherwise overwritten by the order that
     * startWxPay or startAliPay creates; queryPayResult and retryQueryOrder poll with whatever
     * value it holds, so it must be set before a result is queried.
     */
    private long orderId;

    private boolean isSingle;//是否单品

    public static final int TYPE_DEFAULT = 1;

    private List<TradeListObject.SkuListEntity> tradeSkus = new ArrayList<>();
    private List<SkuList.ListBean> skuList = new ArrayList<>();
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    private int pageNo = 1;

    /**
     * The three adapters are constructed with these exact list objects, so the code below clears
     * and refills the lists rather than assigning new ones.
     */
    private SkuAdapter skuAdapter = new SkuAdapter(skuList);
    private List<SkuDiscountObject.ListEntity> discountList = new ArrayList<>();
    private DiscountAdapter discountAdapter = new DiscountAdapter(discountList);
    private List<String> serviceList = new ArrayList<>();
    private ServiceAdapter serviceAdapter = new ServiceAdapter(serviceList);

    private RecyclerView productRecycler;
    private RecyclerView discountRecycler;
    private RecyclerView serviceRecycler;
    private View productLayout;
    private TextView titleText;
    private TextView priceText;
    private TextView topTitleText;
    private Button buyButton;
    private View agreementView;//协议
    private CheckBox agreementCheck;
    private View discountLayout;

    public View protocolView;
    public AlertDialog protocolDialog;
    public WebViewCors protocolWebView;

    public CheckBox payCheck0;
    private CheckBox payCheck1;
    private View payOption0Layout;
    private View payOption1Layout;
    /**
     * Only read in direct-pay mode: "wx" picks WeChat and any other non-empty value picks Alipay;
     * initData falls back to "wx" when the extra is missing or empty.
     */
    private String payType = PAY_TYPE_WECHAT;
    private View noticeView;
    private View payScrollView;
    private View payNoneLayout;

    private IWXAPI wxApi;
    private boolean payDirectly;//是否直接支付
    private long lastClickTime;

    @Override
    public int getLayoutId() {
        return R.layout.activity_pay;
    }

    @Override
    public void onResp(BaseResp resp) {
        // Every response is logged, but only a WeChat pay response goes on to the checks below.
        Logger.debug("onPayFinish, errCode = " + resp.errCode + " type=" + resp.getType());
        if (resp.getType() != ConstantsAPI.COMMAND_PAY_BY_WX) return;
        // errCode 0 only says the WeChat client reported success, so the server order is still
        // polled before the success page opens; any other code, cancellation included, dismisses
        // the loading dialog, shows a toast and closes the screen.
        if (resp.errCode == 0) {
            //查询订单
            queryPayResult();
        } else {
            AppUtils.dismissProgress();
            ToastUtils.showText(getApplication(), "支付失败");
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
    }

    /**
     * Fetches the order in the task's background step and keeps polling through retryQueryOrder
     * until it reads as paid or the tries run out, then opens the success or failure page in
     * onResult. It uses orderId, teacherId and skuId as they stand at the time of the call.
     */
    private void queryPayResult() {
        new ApiTask<OrderInfoObject>(getActivityTag()) {
            @Override
            public OrderInfoObject doInBackground() throws ApiException {
                OrderInfoObject object = ApiClient.courseApi.getOrderInfo(orderId, AppConfig.token);
                // The count starts at 1 because the query just above counts as the first try. After
                // five tries an order still unpaid goes to the failure page.
                return retryQueryOrder(object, 5, 1);
            }

            @Override
            public void onResult(OrderInfoObject orderInfoObject) {
                AppUtils.dismissProgress();
                // A null result means polling stopped because the activity was destroyed
                // (retryQueryOrder returns null once isActive is false) or the last fetch returned
                // null; either way only the loading dialog is dismissed.
                if (orderInfoObject != null) {
                    if (orderInfoObject.paymentStatus == 1) {
                        ToastUtils.showText(MyApplication.appContext, "支付成功");
                    }
                    if (orderInfoObject.paymentStatus == 1) {
                        //跳转支付成功页面
                        OrderInfoObject.SkuListEntity skuListEntity = orderInfoObject.sku_list.get(0);
                        Intent intent = new Intent(WXPayEntryActivity.this, PaySuccessOrFailActivity.class);
                        intent.putExtra("isSuccess", true);
                        intent.putExtra("orderId", skuListEntity.orderId);
                        intent.putExtra("orderTitle", skuListEntity.productTitle);
                        intent.putExtra("payPrice", "" + orderInfoObject.Amount);
                        intent.putExtra("paymentTime", orderInfoObject.paymentTime);
                        intent.putExtra("skuId", skuListEntity.skuId);
                        // Any paymentPlatform other than "alipay", null included, is labelled as
                        // WeChat.
                        boolean isAliPay = TextUtils.equals(orderInfoObject.paymentPlatform, "alipay");
                        intent.putExtra("paymentType", isAliPay ? "支付宝" : "微信");
                        intent.putExtra("teacherId", teacherId);
                        ArrayList<Long> fashionPlanSku = new ArrayList<>();
                        fashionPlanSku.add(4665143037923328L);
                        fashionPlanSku.add(4665158798151680L);
                        fashionPlanSku.add(4665165794775040L);
                        fashionPlanSku.add(4665200167227392L);
                        fashionPlanSku.add(4665212063191040L);
                        fashionPlanSku.add(4665191605997568L);
                        // True only when a teacherId came in with the intent and the activity's
                        // skuId, taken from the intent rather than the order, is not one of the
                        // six listed ids; a teacherId of 0 always gives false.
                        intent.putExtra("showButton", teacherId != 0 && !fashionPlanSku.contains(skuId));
                        startActivity(intent);
                        finish();
                    } else {
                        //支付失败, 需要跳转支付失败页面
                        ToastUtils.showText(WXPayEntryActivity.this.getApplication(), "支付失败");
                        // Started for a result with request code 1, so onActivityResult can close
                        // this screen when the failure page returns RESULT_OK; any other result
                        // leaves this screen open.
                        Intent intent = new Intent(WXPayEntryActivity.this, PaySuccessOrFailActivity.class);
                        intent.putExtra("isSuccess", false);
                        startActivityForResult(intent, 1);

                    }
                }

            }
        }.run();
    }


    /**
     * Turns the server's pay_info, key=value pairs joined by '&', into a WeChat PayReq and sends
     * it to the WeChat client; for example "appid=A&prepayid=P" gives appId A and prepayId P, and
     * absent keys leave their fields null. The returned boolean only says whether the request was
     * dispatched; the payment outcome arrives later in onResp. Null or empty input returns false
     * without touching the API.
     */
    private boolean sendWxPay(IWXAPI api, String response) {
        if (TextUtils.isEmpty(response)) {
            return false;
        }
        String[] split = response.split("&");
        Map<String, String> hashMap = new HashMap<>();
        for (String pair : split) {
            // The split is at the first '=', so a value that itself contains '=' keeps it whole;
            // when a key repeats, the later pair wins.
            int eq = pair.indexOf("=");
            String key = pair.substring(0, eq);
            String value = pair.substring(eq + 1);
            hashMap.put(key, value);
        }
        // initData created the API without an app id, so it is registered here with the app id
        // from the pay info before the request goes out.
        api.registerApp(hashMap.get("appid"));
        PayReq req = new PayReq();
        req.appId = hashMap.get("appid");
        req.partnerId = hashMap.get("partnerid");
        req.prepayId = hashMap.get("prepayid");
        req.packageValue = hashMap.get("package");
        req.nonceStr = hashMap.get("noncestr");
        req.timeStamp = hashMap.get("timestamp");
        req.sign = hashMap.get("sign");
        return api.sendReq(req);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the failure page started from queryPayResult.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            //从支付失败页面返回
            finish();
        }

    }


    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls see the new intent, and handleIntent routes a
        // WeChat result carried by it to onResp when it reaches this already-running activity.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    /**
     * Cleared in onDestroy and read by retryQueryOrder during polling, so polling stops and yields
     * null once the screen is gone.
     */
    private boolean isActive = true;

    @Override
    public void onDestroy() {
        super.onDestroy();
        isActive = false;
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    /**
     * Each recursion level returns at once with null if the screen is gone, with the last fetched
     * object once currentTimes passes maxTimes, or with the object if it is paid; otherwise it
     * waits one second and fetches again. Called as (first, 5, 1), an unpaid order is fetched
     * again at counts 2 to 6, so up to six fetches and five one-second waits.
     */
    private OrderInfoObject retryQueryOrder(OrderInfoObject object, int maxTimes, int currentTimes) throws ApiException {
        if (!isActive) return null;
        if (currentTimes > maxTimes) {
            // The object returned here may still be unpaid or null; queryPayResult's onResult
            // decides success from paymentStatus alone.
            return object;
        }
        if (object != null && object.paymentStatus == 1) {
            return object;
        }
        // This runs on the background thread of the ApiTask, so sleeping here does not
        // block the UI.
        SystemClock.sleep(1 * 1000);
        return retryQueryOrder(ApiClient.courseApi.getOrderInfo(orderId, AppConfig.token), maxTimes, currentTimes + 1);
    }

    //按类型在日历上加天、月或年
    private Date addTime(Calendar calendar, int type, int amount) {
        // The passed calendar is changed in place; a type other than 1, 3 or 4 leaves it alone and
        // just returns its current time. Adding months or years lets Calendar clamp the day to the
        // target month's length.
        if (type == 1) {
            calendar.add(Calendar.DATE, amount);
        } else if (type == 3) {
            calendar.add(Calendar.MONTH, amount);
        } else if (type == 4) {
            calendar.add(Calendar.YEAR, amount);
        }
        return calendar.getTime();
    }

    @Override
    public void bindViews(Bundle bundle) {

        // Only looks up views and wires the protocol close button; protocolDialog is not built
        // here, which is why the close handler checks it for null.
        findViewById(R.id.iv_topLeft).setOnClickListener(v -> finish());
        productRecycler = findViewById(R.id.rv_product);
        discountRecycler = findViewById(R.id.rvDiscount);
        serviceRecycler = findViewById(R.id.rvService);
        titleText = findViewById(R.id.tvTitle);
        priceText = findViewById(R.id.tvPrice);
        topTitleText = findViewById(R.id.tv_topTitle);
        buyButton = findViewById(R.id.btnBuy);
        agreementView = findViewById(R.id.tvXieyi);
        agreementCheck = findViewById(R.id.cb);
        discountLayout = findViewById(R.id.llDiscount);

        protocolView = LayoutInflater.from(this).inflate(R.layout.dialog_buy_prot, null);
        protocolView.findViewById(R.id.ivClose).setOnClickListener(v -> {
            if (protocolDialog != null) {
                protocolDialog.dismiss();
            }
        });
        protocolWebView = protocolView.findViewById(R.id.webView);
        payCheck0 = findViewById(R.id.cbPay0);
        payCheck1 = findViewById(R.id.cbPay1);
        payOption0Layout = findViewById(R.id.llPya0);
        payOption1Layout = findViewById(R.id.llPya1);

        noticeView = findViewById(R.id.tvXuzhi);
        productLayout = findViewById(R.id.llProduct);
        payScrollView = findViewById(R.id.nsvPay);
        payNoneLayout = findViewById(R.id.flPayNone);
    }


    @Override
    public void setListeners() {
        // Returning true consumes the long press, so the protocol web view's default long-press
        // handling never starts.
        protocolWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        // The two pay options behave as a radio pair: tapping either row checks its own box and
        // unchecks the other.
        payOption0Layout.setOnClickListener(v -> {
            payCheck0.setChecked(true);
            payCheck1.setChecked(false);
        });
        payOption1Layout.setOnClickListener(v -> {
            payCheck0.setChecked(false);
            payCheck1.setChecked(true);
        });
        // The buy click passes three gates in order: it stops if
        // AccessGuard.CaptchaSigner.intercept returns true, then if the agreement box is
        // unchecked, then if no SKU is checked; only then does a BuyTask run with the checked
        // SKU's id.
        buyButton.setOnClickListener(v -> {
            if (AccessGuard.CaptchaSigner.intercept(WXPayEntryActivity.this)) {
                return;
            }
            if (!agreementCheck.isChecked()) {
                ToastUtils.showText(WXPayEntryActivity.this, "请同意购买协议");
                return;
            }

            SkuList.ListBean listBean = null;
            // The first item flagged mIsCheck is taken as the selection; the item click handler
            // keeps at most one flagged.
            for (SkuList.ListBean item : skuList) {
                if (item.mIsCheck) {
                    listBean = item;
                    break;
                }
            }
            if (listBean == null) {
                ToastUtils.showText(getApplication(), "请选择购买的商品");
                return;
            }
            long id = listBean.id;
            new BuyTask(this, getActivityTag(), id).run();
        });
        agreementView.setOnClickListener(v -> {
            AgreementTask task = new AgreementTask(this, getActivityTag());
            task.run();
        });
        noticeView.setOnClickListener(v -> {
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra(WebViewActivity.EXTRA_URL, H5Urls.INSTANCE.getUserNoticePath());
            intent.putExtra(WebViewActivity.EXTRA_TITLE, "购买须知");
            startActivity(intent);
        });

        // Single selection: every item is cleared before the tapped one is flagged, then the whole
        // list is redrawn and the detail area refreshed for that item.
        skuAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                for (SkuList.ListBean item : skuList) {
                    item.mIsCheck = false;
                }
                SkuList.ListBean listBean = skuList.get(position);
                listBean.mIsCheck = true;
                skuAdapter.notifyDataSetChanged();
                //显示详情
                showSkuDetail(listBean);
            }
        });
    }

    /**
     * Loads SKUs in two chained requests, the SKU list filtered in the background step and then
     * the discounts for the surviving ids, each merged into the shown list in onResult. It reads
     * payDirectly, isSingle, productType, skuId, teacherId and functionAppId, which initData sets
     * from the intent, so it only behaves as intended after initData has run; in direct-pay mode
     * it does nothing.
     */
    @Override
    public void loadSkuList() {
        if (payDirectly) {
            return;
        }

        new ApiTask<List<SkuList.ListBean>>(getActivityTag()) {
            @Nullable
            @Override
            public List<SkuList.ListBean> doInBackground() throws ApiException {
                // This local list shadows the field, so filtering never touches the list the
                // adapter was built with; the field is only refilled in onResult.
                List<SkuList.ListBean> skuList = new ArrayList<>();
                List<SkuList.ListBean> listBeans = ApiClient.courseApi.getSkuList(productType, !isSingle, 3);
                if (listBeans == null) {
                    return skuList;
                }

                // Single-product mode keeps just the SKU whose id equals skuId, or returns an
                // empty list when none matches.
                if (isSingle) { //单品
                    for (SkuList.ListBean skuListBean : listBeans) {
                        if (skuListBean.id == skuId) {
                            skuList.add(skuListBean);
                            return skuList;
                        }
                    }
                } else {
                    // For this product type, SKUs are matched on the product id from the mall
                    // function of functionAppId; if that lookup returns null the id stays 0, and
                    // only SKUs with product_id 0 are kept.
                    if (productType == 6587795818549248L) {
                        long productId = 0;
                        MallFuncObject object = ApiClient.courseApi.getMallFunction(functionAppId);
                        if (object != null) {
                            productId = object.getProduct_id();
                        }
                        for (SkuList.ListBean item : listBeans) {
                            if (item.product_id == productId) {
                                skuList.add(item);
                            }
                        }
                    } else { //其它判断老师id
                        // Other types keep only this teacher's SKUs, minus those titled "试用", "条"
                        // and "天". Titles "年", "季" and "月" get a per-day price, and the lowest is
                        // flagged mIsMinDayPrice: "年" at 365 gives 1 and "月" at 60 gives 2, so the
                        // "年" SKU is flagged. On a tie the earlier SKU keeps the flag, because the
                        // comparison is strict.
                        SkuList.ListBean maxItem = null;
                        int minDayPrice = Integer.MAX_VALUE;
                        for (SkuList.ListBean skuListBean : listBeans) {
                            if (skuListBean.teacher_id == teacherId) {
                                if (TextUtils.equals(skuListBean.title, "试用")) continue;
                                if (TextUtils.equals(skuListBean.title, "条")) continue;
                                if (TextUtils.equals(skuListBean.title, "天")) continue;
                                int dayPrice = 1;
                                switch (skuListBean.title) {
                                    case "年":
                                        dayPrice = 365;
                                        break;
                                    case "季":
                                        dayPrice = 90;
                                        break;
                                    case "月":
                                        dayPrice = 30;
                                        break;
                                    default:
                                        break;
                                }
                                // Any other title keeps dayPrice 1, so it is listed without a
                                // per-day price and is never flagged.
                                if (dayPrice != 1) {
                                    // current_price is a float, so the quotient is rounded to an
                                    // int, e.g. 299 / 90 ≈ 3.32 gives 3.
                                    skuListBean.mDayPrice = Math.round(skuListBean.current_price / dayPrice);
                                    if (skuListBean.mDayPrice < minDayPrice) {
                                        maxItem = skuListBean;
                                        minDayPrice = skuListBean.mDayPrice;
                                    }
                                }
                                skuList.add(skuListBean);
                            }
                        }
                        if (maxItem != null) {
                            maxItem.mIsMinDayPrice = true;
                        }
                    }
                }
                return skuList;
            }

            @Override
            public void onResult(@Nullable List<SkuList.ListBean> result) {
                if (result != null) {
                    // Sorted by current price, highest first, since the arguments to Float.compare
                    // are swapped.
                    Collections.sort(result, new Comparator<SkuList.ListBean>() {
                        @Override
                        public int compare(SkuList.ListBean o1, SkuList.ListBean o2) {
                            return Float.compare(o2.current_price, o1.current_price);
                        }
                    });
                    // Refilled in place so the adapter's list object stays the same one.
                    skuList.clear();
                    skuList.addAll(result);
                    SkuList.ListBean initSelectItem = null;
                    // Initial selection: with a nonzero skuId, the SKU with that id; with skuId 0,
                    // the first SKU titled selectSkuTitle (default "年"). If neither finds one, the
                    // first SKU of the sorted list is used, and an empty list selects nothing.
                    if (TextUtils.isEmpty(selectSkuTitle)) {
                        selectSkuTitle = "年";
                    }
                    if (skuId != 0) {
                        for (SkuList.ListBean item : skuList) {
                            if (item.id == skuId) {
                                initSelectItem = item;
                                break;
                            }
                        }

                    } else {
                        for (SkuList.ListBean item : skuList) {
                            if (TextUtils.equals(item.title, selectSkuTitle)) {
                                initSelectItem = item;
                                break;
                            }
                        }
                    }
                    if (initSelectItem == null && skuList.size() > 0) {
                        initSelectItem = skuList.get(0);
                    }

                    if (initSelectItem != null) {
                        initSelectItem.mIsCheck = true;
                        showSkuDetail(initSelectItem);
                    }
                    //组装ids参数
                    StringBuilder ids = new StringBuilder();
                    // Ids are joined with commas and the trailing comma removed, e.g. ids 11, 12
                    // and 13 give "11,12,13"; with no SKUs the discount request is never sent.
                    for (SkuList.ListBean item : skuList) {
                        ids.append(item.id).append(",");
                    }
                    skuAdapter.notifyDataSetChanged();
                    if (ids.length() > 0) {
                        ids.deleteCharAt(ids.length() - 1);

                        //获取优惠
                        new ApiTask<Map<String, List<SkuDiscountObject.ListEntity>>>(getActivityTag()) {
                            @Nullable
                            @Override
                            public Map<String, List<SkuDiscountObject.ListEntity>> doInBackground() throws ApiException {
                                Map<String, List<SkuDiscountObject.ListEntity>> discountObject = ApiClient.courseApi.getSkuDiscounts(AppConfig.token, ids.toString());
                                return discountObject;
                            }

                            @Override
                            public void onResult(@Nullable Map<String, List<SkuDiscountObject.ListEntity>> discountObject) {
                                // Discounts are keyed by SKU id as a string, and SKUs missing from
                                // the map keep any list they already had. The checked SKU is shown
                                // again so its discount rows appear; a null map changes nothing.
                                if (discountObject != null) {
                                    SkuList.ListBean showItem = null;
                                    for (SkuList.ListBean item : skuList) {
                                        if (item.mIsCheck) {
                                            showItem = item;
                                        }
                                        List<SkuDiscountObject.ListEntity> discount = discountObject.get(String.valueOf(item.id));
                                        if (discount != null) {
                                            item.mDiscoutList = discount;
                                        }
                                    }
                                    skuAdapter.notifyDataSetChanged();
                                    showSkuDetail(showItem);
                                }
                            }
                        }.run();
                    }


                }
            }
        }.run();
    }

    /**
     * Fills the title, price, discount rows and gift-service grid for one SKU; null does nothing.
     * A nonzero discount price is shown instead of the current price. The discount section is
     * hidden when the SKU has no discounts, and the service list is always cleared, so it stays
     * empty unless some attribute is named "赠送".
     */
    private void showSkuDetail(SkuList.ListBean listBean) {
        if (listBean == null) {
            return;
        }
        titleText.setText(listBean.product_title);
        if (listBean.mDiscountPrice != 0) {
            priceText.setText(listBean.mDiscountPrice + "元");
        } else {
            priceText.setText(listBean.current_price + "元");
        }
        List<SkuDiscountObject.ListEntity> mDiscoutList = listBean.mDiscoutList;
        if (mDiscoutList != null && mDiscoutList.size() > 0) {
            discountLayout.setVisibility(View.VISIBLE);
            discountList.clear();
            discountList.addAll(listBean.mDiscoutList);
            discountAdapter.notifyDataSetChanged();
        } else {
            discountLayout.setVisibility(View.GONE);
        }

        List<SkuList.GiftBean> giftList = new ArrayList<>();
        List<SkuList.GiftBean> gifts = listBean.attributes;
        if (gifts != null) {
            for (SkuList.GiftBean gift : gifts) {
                if (gift.attribute.equals("赠送")) {
                    giftList.add(gift);
                }
            }
        }
        if (giftList.size() > 0) {
            serviceList.clear();
            for (SkuList.GiftBean gift : giftList) {
                serviceList.add(gift.attribute_value);
            }
            serviceAdapter.notifyDataSetChanged();
        } else {
            serviceList.clear();
            serviceAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Reads the launch extras, with productType falling back to a fixed default and orderId read
     * only when isOrder is set. It then creates the WeChat API and either pays at once or sets up
     * the three lists.
     */
    @Override
    public void initData() {

        topTitleText.setText("确认订单");
        Intent intent = getIntent();
        if (intent != null) {
            teacherId = intent.getLongExtra("teacherId", 0);
            productType = intent.getLongExtra("productType", 1370367555108336L);
            selectSkuTitle = intent.getStringExtra("selectSkuTitle");
            skuId = intent.getLongExtra("skuId", 0);
            isOrder = intent.getBooleanExtra("isOrder", false);
            if (isOrder) {
                orderId = intent.getLongExtra("orderId", 0);
            }
            functionAppId = intent.getLongExtra("functionAppId", 0);
            isSingle = intent.getBooleanExtra("isSingle", false);
            payDirectly = intent.getBooleanExtra("payDirectly", false);


            payType = intent.getStringExtra("payType");
            if (TextUtils.isEmpty(payType)) {
                payType = PAY_TYPE_WECHAT;
            }

        }

        wxApi = WXAPIFactory.createWXAPI(this, null);
        // The launch intent is also passed to the WeChat API, so a result that arrives with it
        // still reaches onResp.
        wxApi.handleIntent(getIntent(), this);

        // Direct mode hides the order form and starts payment straight away for the skuId extra,
        // using WeChat only when payType equals "wx".
        if (payDirectly) {
            payNoneLayout.setVisibility(View.VISIBLE);
            payScrollView.setVisibility(View.GONE);
            if (TextUtils.equals(PAY_TYPE_WECHAT, payType)) {
                startWxPay(skuId);
            } else {
                startAliPay(skuId);
            }
        } else {
            payNoneLayout.setVisibility(View.GONE);
            payScrollView.setVisibility(View.VISIBLE);
            // Single-product mode hides the product section; loadSkuList still loads the single
            // SKU into the list.
            if (isSingle) {
                productLayout.setVisibility(View.GONE);
            }
            productRecycler.setLayoutManager(new LinearLayoutManager(this));
            productRecycler.setAdapter(skuAdapter);
            DividerItemDecoration decoration = new DividerItemDecoration(this, 1);
            decoration.setDrawable(getResources().getDrawable(R.drawable.divider_gray_light));
            discountRecycler.setLayoutManager(new LinearLayoutManager(this));
            discountRecycler.setAdapter(discountAdapter);
            serviceRecycler.setLayoutManager(new GridLayoutManager(this, 2));
            serviceRecycler.addItemDecoration(decoration);
            serviceRecycler.setAdapter(serviceAdapter);
        }

    }


    /**
     * Stops with a toast if the WeChat client is not installed. Otherwise it shows a loading
     * dialog and in the background either fetches pay info for the existing orderId (isOrder) or
     * creates an order for skuId, then sends the pay request. When the request is sent the dialog
     * stays up until onResp or the poll dismisses it; a false or null result, or an error,
     * dismisses it at once.
     */
    public void startWxPay(long skuId) {
        if (!wxApi.isWXAppInstalled()) {
            ToastUtils.showTextResource(getApplication(), R.string.ssdk_wechat_client_inavailable);
            return;
        }
        AppUtils.showLoading(this, "请稍后...");
        new ApiTask<Boolean>(getActivityTag()) {
            @Override
            public Boolean doInBackground() throws ApiException {
                boolean isSuccess = false;
                if (isOrder) {
                    OrderPayTypeObj obj = ApiClient.courseApi.getOrderPayInfo(orderId, AppConfig.token, "wxpay", "app");
                    if (obj != null) {
                        String payInfo = obj.pay_info;
                        if (payInfo != null) {
                            isSuccess = sendWxPay(wxApi, payInfo);
                        }
                    }
                } else {
                    OrderCreateAndPayObj obj = ApiClient.courseApi.createOrder(String.valueOf(skuId), "1", AppConfig.token, "wxpay");
                    if (obj != null) {
                        OrderCreateAndPayObj.OrderInfoEntity orderInfoEntity = obj.order_info;
                        if (orderInfoEntity != null) {
                            // orderId is stored before the request goes out, so the poll started
                            // by a successful onResp queries this new order.
                            orderId = orderInfoEntity.orderId;
                            String payInfo = obj.pay_info;
                            isSuccess = sendWxPay(wxApi, payInfo);
                        }
                    }
                }
                return isSuccess;
            }

            @Override
            public void onResult(Boolean isSuccess) {
                if (isSuccess == null || !isSuccess) {
                    AppUtils.dismissProgress();
                }
            }

            @Override
            public void onError(String errorCode, String message) {
                super.onError(errorCode, message);
                AppUtils.dismissProgress();
            }
        }.run();
    }


    /**
     * Works like startWxPay, but hands the pay info to Alipay's PayTask, whose pay call blocks
     * this background step and returns a result string. No WeChat install check applies here.
     * Missing order or pay info returns null.
     */
    public void startAliPay(long skuId) {
        AppUtils.showLoading(this, "请稍后...");
        new ApiTask<String>(getActivityTag()) {
            @Override
            public String doInBackground() throws ApiException {
                if (isOrder) {
                    OrderPayTypeObj obj = ApiClient.courseApi.getOrderPayInfo(orderId, AppConfig.token, "alipay", "app");
                    if (obj != null) {
                        String payInfo = obj.pay_info;
                        if (payInfo != null) {
                            return new PayTask(WXPayEntryActivity.this).pay(payInfo, true);
                        }
                    }
                } else {
                    OrderCreateAndPayObj obj = ApiClient.courseApi.createOrder(String.valueOf(skuId), "1", AppConfig.token, "alipay");
                    if (obj != null) {
                        OrderCreateAndPayObj.OrderInfoEntity orderInfoEntity = obj.order_info;
                        if (orderInfoEntity != null) {
                            // Stored so that queryPayResult, run after a matching status, polls
                            // the order just created.
                            orderId = orderInfoEntity.orderId;
                            String payInfo = obj.pay_info;
                            return new PayTask(WXPayEntryActivity.this).pay(payInfo, true);
                        }
                    }
                }
                return null;
            }

            // The status comes from the result string parsed by AlipayResult. A null result, from
            // missing order or pay info, only dismisses the loading dialog.
            void handleAlipayResult(String result) {
                if (result != null) {
                    AlipayResult alipayResult = new AlipayResult(result);
                    alipayResult.parse();
                    String resultInfo = alipayResult.getResultStatus();
                    String resultStatus = resultInfo;

                    // 9000、8000 时查询订单支付状态
                    if (resultStatus.equals("9000") || resultStatus.equals("8000")) {
                        // The loading dialog is shown again before polling, because the poll's
                        // result handler dismisses it.
                        AppUtils.showLoading(WXPayEntryActivity.this, "请稍后...");
                        queryPayResult();
                    } else {
                        // Unlike the WeChat path, a failed Alipay status only shows a toast and
                        // leaves the screen open.
                        AppUtils.dismissProgress();
                        ToastUtils.showText(getApplication(), "支付失败");
                    }
                } else {
                    AppUtils.dismissProgress();
                }
            }


            @Override
            public void onResult(String result) {
                handleAlipayResult(result);
            }

            @Override
            public void onError(String errorCode, String message) {
                super.onError(errorCode, message);
                AppUtils.dismissProgress();
            }
        }.run();
    }

    //赠送服务列表
    public class ServiceAdapter extends BaseRecyclerViewAdapter<String> {
        public ServiceAdapter(@NonNull List<String> list) {
            super(list);
        }

        @Override
        public void fillData(@NonNull BaseViewHolder holder, int position, String item, int viewType) {
            holder.setText(R.id.tvName, item);
        }

        @Override
        public int getLayoutID(int viewType) {
            return R.layout.item_pay_service;
        }
    }

    //优惠列表
    public class DiscountAdapter extends BaseRecyclerViewAdapter<SkuDiscountObject.ListEntity> {
        public DiscountAdapter(@NonNull List<SkuDiscountObject.ListEntity> list) {
            super(list);
        }

        @Override
        public void fillData(@NonNull BaseViewHolder holder, int position, SkuDiscountObject.ListEntity entity, int viewType) {
            // Type 1 gets the tag "折扣"; any other value gets "立减".
            String tag = entity.Type == 1 ? "折扣" : "立减";
            holder.setText(R.id.tvTitle, entity.Title).setText(R.id.tvTag, tag);
        }

        @Override
        public int getItemType(int position) {
            return 0;
        }

        @Override
        public int getLayoutID(int viewType) {
            return R.layout.item_sku_discount;
        }
    }

    //商品规格列表
    public class SkuAdapter extends BaseRecyclerViewAdapter<SkuList.ListBean> {
        public SkuAdapter(List<SkuList.ListBean> list) {
            super(list);
        }

        @Override
        public void fillData(@NonNull BaseViewHolder holder, int position, SkuList.ListBean bean, int viewType) {
            TextView originPriceText = (TextView) holder.findViewById(R.id.tvOprice);
            TextView currentPriceText = (TextView) holder.findViewById(R.id.tvCprice);
            TextView nameText = (TextView) holder.findViewById(R.id.tvName);
            // setFlags replaces the paint's flags with strike-through alone, so the original price
            // is drawn struck out.
            originPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            originPriceText.setText("￥" + bean.origin_price + "/" + bean.title);
            float currentPrice = bean.current_price;
            float discountPrice = bean.mDiscountPrice;
            // A nonzero discount price replaces the current price here, as in showSkuDetail; a
            // current price of 199 with title "年" shows "￥199.0/年".
            currentPriceText.setText("￥" + (discountPrice != 0 ? discountPrice : currentPrice) + "/" + bean.title);
            nameText.setText(bean.title + "课");
            // The checked SKU gets the orange background and white text, and every other row the
            // gray style, so each rebind repaints both states.
            if (bean.mIsCheck) {
                holder.itemView.setBackgroundResource(R.drawable.bg_orange_radio4);
                nameText.setTextColor(Color.WHITE);
                originPriceText.setTextColor(Color.WHITE);
                currentPriceText.setTextColor(Color.WHITE);
            } else {
                holder.itemView.setBackgroundResource(R.drawable.bk_gray_radio4);
                nameText.setTextColor(WXPayEntryActivity.this.getResources().getColor(R.color.lt_text_gray));
                originPriceText.setTextColor(WXPayEntryActivity.this.getResources().getColor(R.color.text_hint));
                currentPriceText.setTextColor(WXPayEntryActivity.this.getResources().getColor(R.color.lt_text_gray));
            }
        }

        @Override
        public int getItemType(int position) {
            return 0;
        }

        @Override
        public int getLayoutID(int viewType) {
            return R.layout.item_pay_sku;
        }
    }

}
