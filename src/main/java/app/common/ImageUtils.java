/*
 * Static helpers that load images into ImageViews through Glide, and save images to shared
 * storage. Styled loads add a loading drawable for placeholder and error, an optional circle crop
 * or 4dp rounded corners, and skip views whose Activity is finishing or destroyed.
 * requestPermissionAndSave gets storage access by Android version, then calls
 * downloadAndSaveImage, which downloads through Glide on a background task, copies the file into a
 * new camera photo file, runs the media scanner and shows a toast. saveImageFromUrl and saveBitmap
 * write a decoded bitmap as a JPEG into the public Pictures directory instead.
 */
package app.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.widget.ImageView;

import app.exception.ApiException;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;
import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.syvenex.jrwx.R;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.ExecutionException;

import app.util.AppUtils;
import app.util.ApiTask;
import app.util.ToastUtils;

public class ImageUtils {

    public static final int STYLE_DEFAULT = 0;
    public static final int STYLE_ROUNDED = 1;
    public static final int STYLE_CIRCLE = 2;

    /**
     * No placeholder and no check on the Activity's state.
     */
    public static void loadResourceId(@RawRes @DrawableRes
                                          int resourceId, ImageView imageView) {
        Glide.with(imageView.getContext()).load(Integer.valueOf(resourceId)).into(imageView);
    }

    /**
     * Loads with the default style: loading drawable as placeholder and error, no crop.
     */
    public static void loadImage(String path, ImageView imageView) {
        loadImageStyled(path, imageView, false);
    }

    /**
     * Decodes the URL to a bitmap and writes it through saveBitmap; this toast covers only
     * failure, since saveBitmap shows the success toast.
     */
    public static void saveImageFromUrl(final Activity activity, String url) {
        Glide.with(activity).asBitmap().load(url).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                if (saveBitmap(activity, resource) == null) {
                    ToastUtils.showText(activity, "保存失败");
                }
            }

        });
    }

    /**
     * Shows a wait indicator that onResult dismisses on success or failure.
     */
    public static void downloadAndSaveImage(final Activity activity, final String url) {
        AppUtils.showPleaseWait(activity);
        new ApiTask<File>(true) {
            @Override
            @Nullable
            public File doInBackground() throws ApiException {
                try {
                    File dst = Glide.with(activity).downloadOnly().load(url).submit().get();
                    // The file returned by copyFile is the saved file that onResult reports;
                    // download failures are caught below and return null.
                    return FileUtils.copyFile(dst, FileUtils.createCameraPhotoFile());
                } catch (ExecutionException e) {
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public void onResult(@Nullable File value) {
                AppUtils.dismissProgress();
                if (value != null) {
                    // The scan broadcast lets gallery apps index the new file.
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

    /**
     * The flag chooses only circle or default; the rounded style needs loadImageWithStyle.
     */
    public static void loadImageStyled(String path, ImageView imageView, boolean isCircle) {
        if (isCircle) {
            loadImageWithStyle(path, imageView, STYLE_CIRCLE);
        } else {
            loadImageWithStyle(path, imageView, STYLE_DEFAULT);
        }
    }

    public static void loadImageWithStyle(@Nullable String path, ImageView imageView, int style) {
        if (imageView == null) {
            return;
        }
        Context context = imageView.getContext();
        // Glide refuses loads for a destroyed Activity, so these calls return early instead.
        if (context instanceof Activity && isActivityDestroyed((Activity) context)) {
            return;
        }
        // "res:///<id>" names an app resource by its id.
        RequestBuilder<Drawable> requestBuilder = Glide.with(context)
                .load(path != null && path.startsWith("res:///") ? (Object) Integer.valueOf(path.substring(7)) : path);
        // Center crop runs before RoundedCorners so the corners are cut on the final bounds; an
        // unknown style falls through to the default case.
        switch (style) {
            case STYLE_CIRCLE:
                requestBuilder
                        .apply(RequestOptions.circleCropTransform())
                        .placeholder(R.drawable.image_loading_circle)
                        .error(R.drawable.image_loading_circle);
                break;
            case STYLE_ROUNDED:
                requestBuilder
                        .apply(new RequestOptions().transform(new Transformation[]{new CenterCrop(),
                                new RoundedCorners(ScreenUtils.dipToPx(context, 4.0f))}))
                        .placeholder(R.drawable.image_loading)
                        .error(R.drawable.image_loading);
                break;
            case STYLE_DEFAULT:
            default:
                requestBuilder
                        .placeholder(R.drawable.image_loading)
                        .error(R.drawable.image_loading);

                break;
        }
        requestBuilder.into(imageView);
    }

    /**
     * Same as loadImageWithStyle but takes a resource id, with the same lifecycle check and
     * styles.
     */
    public static void loadResourceWithStyle(int path, ImageView imageView, int style) {
        if (imageView == null) {
            return;
        }
        Context context = imageView.getContext();
        if (context instanceof Activity && isActivityDestroyed((Activity) context)) {
            return;
        }
        RequestBuilder<Drawable> requestBuilder = Glide.with(context)
                .load(Integer.valueOf(path));
        switch (style) {
            case STYLE_CIRCLE:
                requestBuilder
                        .apply(RequestOptions.circleCropTransform())
                        .placeholder(R.drawable.image_loading_circle)
                        .error(R.drawable.image_loading_circle);
                break;
            case STYLE_ROUNDED:
                requestBuilder
                        .apply(new RequestOptions().transform(new Transformation[]{new CenterCrop(),
                                new RoundedCorners(ScreenUtils.dipToPx(context, 4.0f))}))
                        .placeholder(R.drawable.image_loading)
                        .error(R.drawable.image_loading);
                break;
            case STYLE_DEFAULT:
            default:
                requestBuilder
                        .placeholder(R.drawable.image_loading)
                        .error(R.drawable.image_loading);
                break;
        }
        requestBuilder.into(imageView);
    }

    public static boolean isActivityDestroyed(Activity activity) {
        // Activity.isDestroyed exists only from API 17, so older versions rely on isFinishing; a
        // null activity counts as destroyed.
        return activity == null || (activity.isFinishing() || (Build.VERSION.SDK_INT >= 17 && activity.isDestroyed()));
    }


    /**
     * 请求权限并保存图片
     *
     * @param activity 上下文
     * @param imgUrl   图片地址
     */
    public static void requestPermissionAndSave(final Activity activity, String imgUrl) {
        // From Android 11 (R) on, saving asks for all-files access; if it is already held, the
        // download starts at once with no dialog.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (!Environment.isExternalStorageManager()) {
                // The tip dialog stays up while the request runs and is dismissed on both grant
                // and denial.
                final Dialog permissionDialog = StockUtils.showTipDialog(activity, "存储权限说明：为了实现分享照片、保存照片的功能");
                XXPermissions.with(activity)
                        .permission("android.permission.MANAGE_EXTERNAL_STORAGE")
                        .request(new OnPermissionCallback() {
                            @Override
                            public void onGranted(@NonNull List<String> permissions, boolean all) {
                                permissionDialog.dismiss();
                                // The image is saved only when all is true.
                                if (all) {
                                    downloadAndSaveImage(activity, imgUrl);
                                }
                            }

                            @Override
                            public void onDenied(@NonNull List<String> permissions, boolean never) {
                                permissionDialog.dismiss();
                                StockUtils.showPermissionDialog(activity, false);
                            }
                        });
            } else {
                downloadAndSaveImage(activity, imgUrl);
            }
        } else {
            // Before Android 11, WRITE and READ_EXTERNAL_STORAGE are requested at runtime; the tip
            // dialog is shown only when either is missing, so it can be null.
            Dialog permissionDialog = null;
            if (!(StockUtils.checkPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE") && StockUtils.checkPermission(activity, "android.permission.READ_EXTERNAL_STORAGE"))) {
                permissionDialog = StockUtils.showTipDialog(activity, "存储权限说明：为了实现分享照片、保存照片的功能");
            }
            // A final copy lets the anonymous callbacks below capture the dialog; they null-check
            // it.
            final Dialog dialog = permissionDialog;
            AndPermission.with(activity).runtime().permission("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")
                    .rationale(new Rationale<List<String>>() {
                        @Override
                        public void showRationale(Context context, List<String> permissions, final RequestExecutor request) {
                            // 弹出权限使用说明对话框
                            new AlertDialog.Builder(activity)
                                    .setMessage("照片和媒体存储权限使用说明：用于保存图片等场景")
                                    .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // execute continues the pending permission request and
                                            // cancel below abandons it.
                                            request.execute();
                                        }
                                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    request.cancel();
                                }
                            }).show();
                        }
                    })
                    .onGranted(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> permissions) {
                            // 权限申请成功，存储图片
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            downloadAndSaveImage(activity, imgUrl);
                        }
                    })
                    .onDenied(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> permissions) {
                            // 弹出权限不足对话框
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            StockUtils.showPermissionDialog(activity, false);
                        }
                    }).start();
        }
    }

    /**
     * Writes the bitmap as a quality-100 JPEG named with the current time in milliseconds into the
     * public Pictures directory. Returns the file after a success toast, or null when the
     * directory can't be made or writing throws; it sends no media scanner broadcast.
     */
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
