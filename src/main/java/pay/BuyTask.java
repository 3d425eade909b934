package pay;

import com.syvenex.jrwx.wxapi.WXPayEntryActivity;

/**
 * The buy button's step on the purchase screen: pays for the chosen SKU with the payment chosen
 * there, WeChat in the first row and Alipay in the second. Each payment creates the order itself,
 * in a task under the screen's tag (the tag given here is the same one).
 */
public class BuyTask implements Runnable {
    private final WXPayEntryActivity activity;
    private final long skuId;

    public BuyTask(WXPayEntryActivity activity, String tag, long skuId) {
        this.activity = activity;
        this.skuId = skuId;
    }

    @Override
    public void run() {
        if (activity.payCheck0.isChecked()) {
            activity.startWxPay(skuId);
        } else {
            activity.startAliPay(skuId);
        }
    }
}
