package app.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.widget.ImageView;

import app.exception.ApiException;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.syvenex.jrwx.R;

import d5.d_2;

import e6.h_2;

import f6.n_2;

import g.h0_2;
import g.i0_2;
import g.l0_2;
import g.q_2;

import g6.f_2;

import ga.b_2;
import ga.g_2;

import i.c_2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.ExecutionException;

import app.util.AppUtils;
import app.util.ApiTask;
import app.util.ToastUtils;

import v5.j_2;
import v5.y_2;

public class ImageUtils {

    public static final int STYLE_DEFAULT = 0;
    public static final int STYLE_ROUNDED = 1;
    public static final int STYLE_CIRCLE = 2;

    public static void loadResourceId(@q_2 @l0_2
                                          int resourceId, ImageView imageView) {
        d_2.f(imageView.getContext()).a(Integer.valueOf(resourceId)).a(imageView);
    }

    public static void loadImage(String path, ImageView imageView) {
        loadImageStyled(path, imageView, false);
    }

    public static void saveImageFromUrl(final Activity activity, String url) {
        d_2.a(activity).a().a(url).b(new n_2<Bitmap>() {
            @Override
            public void a(@h0_2 Bitmap resource, @i0_2 f_2<? super Bitmap> transition) {
                saveBitmap(activity, resource);
            }

        });
    }

    public static void downloadAndSaveImage(final Activity activity, final String url) {
        AppUtils.showPleaseWait(activity);
        new ApiTask<File>(true) {
            @Override
            @i0_2
            public File doInBackground() throws ApiException {
                try {
                    File dst = d_2.a(activity).f().a(url).W().get();
                    return FileUtils.copyFile(dst, FileUtils.createCameraPhotoFile());
                } catch (ExecutionException e) {
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public void onResult(@i0_2 File value) {
                AppUtils.dismissProgress();
                if (value != null) {
                    notifyMediaScanner(activity, value);
                    ToastUtils.showText(activity, "保存完成" + value.getPath());
                } else {
                    ToastUtils.showText(activity, "保存失败");
                }
            }
        }.run();
    }

    public static void clearImage(final String path, ImageView imageView) {
    }

    public static void loadImageStyled(String path, ImageView imageView, boolean isCircle) {
        if (isCircle) {
            loadImageWithStyle(path, imageView, STYLE_CIRCLE);
        } else {
            loadImageWithStyle(path, imageView, STYLE_DEFAULT);
        }
    }

    public static void loadImageWithStyle(@i0_2 String path, ImageView imageView, int style) {
        if (imageView == null) {
            return;
        }
        Context context = imageView.getContext();
        if (context instanceof Activity && isActivityDestroyed((Activity) context)) {
            return;
        }
        d5.m_2 requestBuilder = d_2.f(context)
                .a(path);
        switch (style) {
            case STYLE_CIRCLE:
                requestBuilder
                        .a(h_2.W())
                        .e(R.drawable.image_loading_circle)
                        .b(R.drawable.image_loading_circle);
                break;
            case STYLE_ROUNDED:
                requestBuilder
                        .a(new h_2().a(new k5.m_2[]{new j_2(),
                                new y_2(ScreenUtils.dipToPx(context, 4.0f))}))
                        .e(R.drawable.image_loading)
                        .b(R.drawable.image_loading);
                break;
            case STYLE_DEFAULT:
            default:
                requestBuilder
                        .e(R.drawable.image_loading)
                        .b(R.drawable.image_loading);

                break;
        }
        requestBuilder.a(imageView);
    }

    public static void loadResourceWithStyle(int path, ImageView imageView, int style) {
        if (imageView == null) {
            return;
        }
        Context context = imageView.getContext();
        if (context instanceof Activity && isActivityDestroyed((Activity) context)) {
            return;
        }
        d5.m_2 requestBuilder = d_2.f(context)
                .a(Integer.valueOf(path));
        switch (style) {
            case STYLE_CIRCLE:
                requestBuilder
                        .a(h_2.W())
                        .e(R.drawable.image_loading_circle)
                        .b(R.drawable.image_loading_circle);
                break;
            case STYLE_ROUNDED:
                requestBuilder
                        .a(new h_2().a(new k5.m_2[]{new j_2(),
                                new y_2(ScreenUtils.dipToPx(context, 4.0f))}))
                        .e(R.drawable.image_loading)
                        .b(R.drawable.image_loading);
                break;
            case STYLE_DEFAULT:
            default:
                requestBuilder
                        .e(R.drawable.image_loading)
                        .b(R.drawable.image_loading);
                break;
        }
        requestBuilder.a(imageView);
    }

    public static boolean isActivityDestroyed(Activity activity) {
        return activity == null || (activity.isFinishing() || (Build.VERSION.SDK_INT >= 17 && activity.isDestroyed()));
    }


    /**
     * 请求权限并保存图片
     *
     * @param activity 上下文
     * @param imgUrl   图片地址
     */
    public static void requestPermissionAndSave(final Activity activity, String imgUrl) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (!Environment.isExternalStorageManager()) {
                final Dialog permissionDialog = StockUtils.showTipDialog(activity, "存储权限说明：为了实现分享照片、保存照片的功能");
                XXPermissions.with(activity)
                        .permission("android.permission.MANAGE_EXTERNAL_STORAGE")
                        .request(new OnPermissionCallback() {
                            @Override
                            public void onGranted(@h0_2 List<String> permissions, boolean all) {
                                permissionDialog.dismiss();
                                if (all) {
                                    downloadAndSaveImage(activity, imgUrl);
                                }
                            }

                            @Override
                            public void onDenied(@h0_2 List<String> permissions, boolean never) {
                                permissionDialog.dismiss();
                                StockUtils.showPermissionDialog(activity, false);
                            }
                        });
            } else {
                downloadAndSaveImage(activity, imgUrl);
            }
        } else {
            Dialog permissionDialog = null;
            if (!(StockUtils.checkPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE") && StockUtils.checkPermission(activity, "android.permission.READ_EXTERNAL_STORAGE"))) {
                permissionDialog = StockUtils.showTipDialog(activity, "存储权限说明：为了实现分享照片、保存照片的功能");
            }
            final Dialog dialog = permissionDialog;
            b_2.a(activity).d().a("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")
                    .a(new ga.f_2<List<String>>() {
                        @Override
                        public void a(Context context, List<String> permissions, final g_2 request) {
                            // 弹出权限使用说明对话框
                            new c_2.a_2(activity)
                                    .a("照片和媒体存储权限使用说明：用于保存图片等场景")
                                    .c("去设置", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            request.S();
                                        }
                                    }).a("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    request.cancel();
                                }
                            }).c();
                        }
                    })
                    .a(new ga.a_2<List<String>>() {
                        @Override
                        public void a(List<String> permissions) {
                            // 权限申请成功，存储图片
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            downloadAndSaveImage(activity, imgUrl);
                        }
                    })
                    .b(new ga.a_2<List<String>>() {
                        @Override
                        public void a(List<String> permissions) {
                            // 弹出权限不足对话框
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            StockUtils.showPermissionDialog(activity, false);
                        }
                    }).start();
        }
    }

    public static File saveBitmap(final Activity activity, Bitmap bitmap) {
        String name = "jiaoyishi_JPEG_down" +
                System.currentTimeMillis() + ".jpg";

        //获取SDCard目录
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File appDir = new File(pictures.getAbsolutePath());
        if (!appDir.exists()) {
            if (!appDir.mkdirs()) {
                return null;
            }
        }

        //创建jpg图片文件
        File fileObj = new File(appDir, name);
        try {
            //写入SD卡
            OutputStream fos = new FileOutputStream(fileObj);

            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.close();
            ToastUtils.showText(activity, "保存完成" + fileObj.getPath());

            return fileObj;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void notifyMediaScanner(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(file));
        context.sendBroadcast(intent);
    }
}
