package ui.callback;

import android.content.Context;
import android.content.DialogInterface;

import com.syvenex.jrwx.activity.cm.SplashActivity.UpdateFlow.PermissionFlow;

import permission.RationaleCallback;
import permission.RationaleChoice;

import dialog.AlertDialog;

import java.io.File;

public class PermissionRationaleHandler implements RationaleCallback<File> {
    public final PermissionFlow parent;

    public PermissionRationaleHandler(PermissionFlow pf) {
        parent = pf;
    }
    @Override
    public void onShowRationale(Context ctx, File req, RationaleChoice choice) {
        // The dialog is built on the flow's activity rather than ctx.
        new AlertDialog.Builder(parent.flow.activity)
                .setMessage("软件应用安装权限：用于软件升级安装应用的场景")
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Each button passes the decision back through choice: settings here,
                        // cancel below.
                        choice.goToSettings();
                    }
                }).setNegativeButton("取消安装", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                choice.cancel();
            }
        }).show();
    }
}
