/*
 * Permission action for the splash screen whose onAction ignores the File it is given and has no
 * effect.
 */
package ui.callback;

import com.syvenex.jrwx.activity.cm.SplashActivity;

import com.yanzhenjie.permission.Action;

import java.io.File;

/**
 * UI 回调：空实现
 */
public class NoOpFileCallback implements Action<File> {
    public final SplashActivity parent;

    public NoOpFileCallback(SplashActivity pf) {
        parent = pf;
    }

    @Override
    public void onAction(File data) {
        // NO OP
    }
}
