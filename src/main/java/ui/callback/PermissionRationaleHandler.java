/*
 * Shows why the app-install permission is needed for upgrades, as an AlertDialog on the
 * SplashActivity. The positive button lets the RequestExecutor continue the request, and the
 * negative button cancels it. The Context and File arguments are not read.
 */
package ui.callback;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.syvenex.jrwx.activity.cm.SplashActivity;

import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import java.io.File;

public class PermissionRationaleHandler implements Rationale<File> {
    public final SplashActivity parent;

    public PermissionRationaleHandler(SplashActivity pf) {
        parent = pf;
    }
    @Override
    public void showRationale(Context ctx, File req, RequestExecutor choice) {
        new AlertDialog.Builder(parent)
                .setMessage("软件应用安装权限：用于软件升级安装应用的场景")
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Continues the permission request. If the dialog is dismissed without
                        // either button, neither execute nor cancel is called.
                        choice.execute();
                    }
                }).setNegativeButton("取消安装", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                choice.cancel();
            }
        }).show();
    }
}
