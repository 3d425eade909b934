/*
 * Shows short messages as system toasts of three kinds (text, icon and two-line), plus an animated
 * custom toast. Each kind reuses one static instance: a later call cancels whatever is up through
 * cancelAll, rebuilds the content and posts show() 200 ms later. The shared showRequest counter
 * lets only the newest pending show run, so rapid calls collapse into the last one.
 */
package app.util;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.syvenex.jrwx.MyApplication;
import com.syvenex.jrwx.R;

import app.common.ScreenUtils;

import app.ui.AnimatorEndListener;

import toast.CustomToast;

public class ToastUtils {

    public static Toast shortToast;
    public static Toast imageToast;
    public static Toast twoLineToast;
    public static CustomToast animatedToast;
    /**
     * Incremented by every delayed show across all three system toast kinds; a posted show runs
     * only if its number is still the latest. Example: calls at 0 ms and 100 ms take 1 and 2; at
     * 200 ms the first sees 2 and skips, and at 300 ms the second shows.
     */
    private static int showRequest;

    public static Toast getShortToast() {
        return shortToast;
    }

    public static CustomToast getAnimatedToast() {
        return animatedToast;
    }

    public static Toast getImageToast() {
        return imageToast;
    }

    public static Toast getTwoLineToast() {
        return twoLineToast;
    }

    /**
     * Covers the three system toasts only; the animated toast is stopped separately, by cancelling
     * its animator set in showAnimatedToast.
     */
    public static void cancelAll() {
        if (shortToast != null)
            shortToast.cancel();
        if (imageToast != null) {
            imageToast.cancel();
        }
        if (twoLineToast != null) {
            twoLineToast.cancel();
        }
    }

    /**
     * Padding of 12 dp, converted to pixels once when the class loads.
     */
    public static int padding = ScreenUtils.dp2px(MyApplication.appContext, 12.0F);

    /**
     * Creating and cancelling are exclusive: a new instance has nothing to cancel, while a reused
     * one clears every system toast on screen before new content is set.
     */
    public static Toast ensureImageToast() {
        if (imageToast == null) {
            imageToast = new Toast(MyApplication.appContext);
            imageToast.setGravity(Gravity.CENTER, 0, 0);
        } else {
            cancelAll();
        }
        return imageToast;
    }

    public static void showCenteredMessage(String text) {
        showToast(MyApplication.appContext, text, Gravity.CENTER);
    }

    @SuppressLint("WrongConstant")
    public static void showAnimatedToast(Context mContext, String text) {
        // The toast, its style and its 2-second animation (a rise of 500 px while fading to 0.2
        // alpha) are built once; later calls only stop the running animation and swap the text.
        if (animatedToast == null) {
            animatedToast = new CustomToast(mContext);
            animatedToast.setColor(Color.parseColor("#ef853f"));
            animatedToast.setTextSize(20);
            animatedToast.setText(text);
            animatedToast.setYOffset(200);
            animatedToast.setGravity(Gravity.CENTER);
            animatedToast.setDuration(1);

            ObjectAnimator animator1 = ObjectAnimator.ofFloat(animatedToast.getView(), "translationY", 0, -500);
            ObjectAnimator animator2 = ObjectAnimator.ofFloat(animatedToast.getView(), "alpha", 1f, 0.2f);

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.setDuration(2000);
            // Restores position and alpha after each run. AnimatorSet.cancel also ends the set, so
            // the cancel in the else branch resets the view before it is reused.
            animatorSet.addListener(new AnimatorEndListener() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    super.onAnimationEnd(animator);
                    getAnimatedToast().getView().setTranslationY(0);
                    getAnimatedToast().getView().setAlpha(1f);
                }
            });
            animatorSet.playTogether(animator1, animator2);

            animatedToast.setAnimatorSet(animatorSet);
        } else {
            animatedToast.getAnimatorSet().cancel();
            animatedToast.setText(text);
        }
        animatedToast.show();
    }

    public static void showText(Context context, String text) {
        showToast(context, text, Gravity.CENTER);
    }

    /**
     * The id is resolved with the given context, so context cannot be null here even though
     * showToast tolerates null.
     */
    public static void showTextResource(Context context, int id) {
        showToast(context, context.getString(id), Gravity.CENTER);
    }

    public static void showToast(Context context, String msg, int gravity) {
        // Empty text or a null context shows nothing and leaves any earlier pending show
        // untouched.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        if (context == null) {
            return;
        }
        // The message is wrapped in an HTML font tag, white below Android R and black from R on,
        // so markup inside msg is interpreted too.
        Spanned mToastText = Html.fromHtml("<font color='#ffffff'>" + msg + "</font>");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            mToastText = Html.fromHtml("<font color='#000000'>" + msg + "</font>");
        }
        // The Toast is made once from the application context and reused; later calls only cancel
        // what is shown and replace the text and gravity.
        if (shortToast == null) {
            shortToast = Toast.makeText(context.getApplicationContext(), mToastText, Toast.LENGTH_SHORT);
        } else {
            cancelAll();
        }
        try {
            shortToast.setText(mToastText);
            // From Android R a text toast made by makeText has no view to style (getView returns
            // null), so padding and background are applied only below R.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                shortToast.getView().setPadding(padding, padding, padding, padding);
                shortToast.getView().setBackgroundResource(R.drawable.bg_toast);
            }
            shortToast.setGravity(gravity, 0, 0);
            final int request = ++showRequest;
            AppUtils.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (request == showRequest && getShortToast() != null) {
                        getShortToast().show();
                    }
                }
            }, 200);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showImageToast(String msg, int resId) {
        showIconToast(msg, resId, Gravity.CENTER);
    }

    public static void showIconResourceToast(int msgResource, int resId) {
        String msg = MyApplication.appContext.getResources().getString(msgResource);
        showIconToast(msg, resId, Gravity.CENTER);
    }

    public static void showTwoLineResourceToast(int msg1, int msg2) {
        String s1 = MyApplication.appContext.getResources().getString(msg1);
        String s2 = MyApplication.appContext.getResources().getString(msg2);
        showTwoLineToastAt(s1, s2, Gravity.CENTER);
    }

    public static void showIconResourceToastAt(int msgResource, int resId, int gravity) {
        String msg = MyApplication.appContext.getResources().getString(msgResource);
        showIconToast(msg, resId, gravity);
    }

    public static void showIconToast(String msg, int resId, int gravity) {
        ensureImageToast();
        // Below R a custom layout is inflated with the text and icon, each hidden when the text is
        // empty or when resId is 0. From R the instance is replaced by a plain text toast, so the
        // icon and padding are dropped.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            View view = LayoutInflater.from(MyApplication.appContext).inflate(R.layout.v2_toast_img, null);
            imageToast.setView(view);
            TextView tv = view.findViewById(R.id.tv_toast);
            if (TextUtils.isEmpty(msg)) {
                tv.setVisibility(View.GONE);
            } else {
                tv.setVisibility(View.VISIBLE);
                tv.setText(msg);
            }
            ImageView imageView = view.findViewById(R.id.iv_toast);
            if (resId == 0) {
                imageView.setVisibility(View.GONE);
            } else {
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageResource(resId);
            }

            imageToast.getView().setPadding(padding, padding, padding, padding);
            imageToast.getView().setBackgroundResource(R.drawable.bg_toast);
        } else {
            imageToast = Toast.makeText(MyApplication.appContext, msg, Toast.LENGTH_SHORT);
        }

        // Gravity is set after either branch so that the replaced toast from R on gets it too.
        imageToast.setGravity(gravity, 0, 0);

        final int request = ++showRequest;
        AppUtils.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (request == showRequest && getImageToast() != null) {
                    getImageToast().show();
                }
            }
        }, 200);
    }

    public static void showTwoLineToast(String msg, String msg2) {
        showTwoLineToastAt(msg, msg2, Gravity.CENTER);
    }

    public static void showTwoLineToastAt(String msg, String msg2, int gravity) {
        // The first call sets CENTER, but the gravity argument applied below overrides it on every
        // call.
        if (twoLineToast == null) {
            twoLineToast = new Toast(MyApplication.appContext);
            twoLineToast.setGravity(Gravity.CENTER, 0, 0);
        } else {
            cancelAll();
        }

        // The layout is inflated anew on each call, so no text from an earlier message remains;
        // either line is hidden when its string is empty.
        View view = LayoutInflater.from(MyApplication.appContext).inflate(R.layout.v2_toast_two_line, null);
        twoLineToast.setView(view);
        TextView tv1 = view.findViewById(R.id.tv_toast_1);
        TextView tv2 = view.findViewById(R.id.tv_toast_2);
        if (TextUtils.isEmpty(msg)) {
            tv1.setVisibility(View.GONE);
        } else {
            tv1.setVisibility(View.VISIBLE);
            tv1.setText(msg);
        }
        if (TextUtils.isEmpty(msg2)) {
            tv2.setVisibility(View.GONE);
        } else {
            tv2.setVisibility(View.VISIBLE);
            tv2.setText(msg2);
        }

        twoLineToast.getView().setPadding(padding, padding, padding, padding);
        twoLineToast.getView().setBackgroundResource(R.drawable.bg_toast);

        twoLineToast.setGravity(gravity, 0, 0);

        final int request = ++showRequest;
        AppUtils.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (request == showRequest && getTwoLineToast() != null) {
                    getTwoLineToast().show();
                }
            }
        }, 200);
    }
}
