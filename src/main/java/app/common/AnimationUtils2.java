/*
 * Static shortcuts that each load one fixed animation resource through the platform
 * AnimationUtils.loadAnimation with the caller's context, so callers never reference the R.anim
 * ids directly; every call returns a newly inflated Animation object.
 */
package app.common;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.syvenex.jrwx.R;

public class AnimationUtils2 {
    public static Animation loadSlideUp(Context context){
        return AnimationUtils.loadAnimation(context,R.anim.bottom_to_top);
    }

    public static Animation loadRotateRefresh(Context context){
        return AnimationUtils.loadAnimation(context, R.anim.rotate_refresh);
    }

    public static Animation loadShake(Context context){
        return AnimationUtils.loadAnimation(context,R.anim.shake);
    }

    public static Animation loadScaleUp(Context context){
        return AnimationUtils.loadAnimation(context,R.anim.to_big);
    }

    public static Animation loadItemTranslate(Context context){
        return AnimationUtils.loadAnimation(context,R.anim.item_translate);
    }

}
