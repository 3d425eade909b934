/*
 * Callbacks for an image load's start, progress and finish, plus a custom view.
 */
package bigimage;

import android.view.View;

import com.github.piasy.biv.view.BigImageView;

public interface BigImageCallback {
    void onStart();

    void onFinish();

    void onProgress(int progress);

    View createView(BigImageView bigImageView);

}
