package ui.callback;

import com.syvenex.jrwx.activity.cm.SplashActivity.UpdateFlow.PermissionFlow;

import permission.FileCallback;

import java.io.File;

/**
 * UI 回调：空实现
 */
public class NoOpFileCallback implements FileCallback<File> {
    public final PermissionFlow parent;

    public NoOpFileCallback(PermissionFlow pf) {
        parent = pf;
    }

    /**
     * Used where a FileCallback is required but the result needs no handling.
     */
    @Override
    public void onResult(File data) {
        // NO OP
    }
}
