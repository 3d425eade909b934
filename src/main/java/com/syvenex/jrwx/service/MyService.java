/*
 * A foreground service that, when started with the boolean extra "init" set to true, prepares the
 * gRPC stock channel, the stock search database and the cached mobile web zip. The gRPC server
 * list is refreshed through StockGrpcClient against the version kept in "sp_setting" and stored
 * there as JSON. That JSON is then parsed back into socket addresses to initialise the channel,
 * with a fixed default address whenever no usable entry exists. checkMobileZip runs on its own
 * background task alongside this, hashing the local zip so the server response can be written to
 * it by H5DownloadCallback.
 */
package com.syvenex.jrwx.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.syvenex.jrwx.R;
import com.syvenex.jrwx.model.GrpcServerList;

import app.util.AppUtils;
import app.util.HashUtils;
import app.util.Logger;

import app.service.H5DownloadCallback;

import app.common.StockUtils;
import com.syvenex.jrwx.util.SharedPreferencesHelper;

import app.api.ApiClient;
import app.api.StockGrpcClient;

import app.http.ApiRequests;

import app.exception.ApiException;

import app.storage.StorageDirs;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

public class MyService extends Service {
    /**
     * The same id names the channel and the notification built on it, so the two must stay equal.
     */
    public String channelId = "MyService_01";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Notification channels exist only from API 26. The channel is therefore registered first,
        // then the foreground notification uses it with id 1, since startForeground rejects id 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            NotificationChannel channel = new NotificationChannel(channelId, getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(channel);
            startForeground(1, new Notification.Builder(getApplicationContext(), channelId).build());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The intent can be null when the system restarts a sticky service, so there is nothing to
        // initialise in that case.
        if(null != intent )
        {
            Logger.debug("onStartCommand = " + intent.getBooleanExtra("init", false));
            if(intent.getBooleanExtra("init", false)) {
                // The helper is created on the calling thread and captured by the lambda, which
                // reads and writes it on the background thread.
                SharedPreferencesHelper spHelper = new SharedPreferencesHelper(getApplication(), "sp_setting");
                AppUtils.runAsync(() -> {
                    Gson gson = new Gson();
                    try {
                        String version = spHelper.getString("grpc_version", "");
                        GrpcServerList grpcServerList = StockGrpcClient.INSTANCE.getServerList(version);
                        // The stored list is replaced only when the version is non-empty and
                        // different from the stored one, and the list has entries. A failed or
                        // empty response therefore keeps the previously stored servers. Only
                        // ApiException is caught here.
                        if(null != grpcServerList && !TextUtils.isEmpty(grpcServerList.version)&& !grpcServerList.version.equals(version)
                                && null != grpcServerList.list && grpcServerList.list.size() > 0) {
                            spHelper.putString("grpc_version", grpcServerList.version);
                            spHelper.putString("grpc_server", gson.toJson(grpcServerList));
                        }
                    } catch (ApiException e) {
                        e.printStackTrace();
                    }
                    // The list is read back from preferences in every case, so it covers both a
                    // freshly stored list and one stored on an earlier start.
                    String grpcData = spHelper.getString("grpc_server", "");
                    if (!TextUtils.isEmpty(grpcData)) {
                        List<InetSocketAddress> serverList = new ArrayList<>();
                        GrpcServerList grpcServerList = gson.fromJson(grpcData, GrpcServerList.class);
                        if (null != grpcServerList && null != grpcServerList.list && grpcServerList.list.size() > 0) {
                            for (int i = 0; i < grpcServerList.list.size(); ++i) {
                                GrpcServerList.ServerInfo grpcServerInfo = grpcServerList.list.get(i);
                                if (null != grpcServerInfo && !TextUtils.isEmpty(grpcServerInfo.value)) {
                                    if (grpcServerInfo.value.contains(":")) {
                                        String[] gRPCServer = grpcServerInfo.value.split(":");
                                        serverList.add(new InetSocketAddress(gRPCServer[0], Integer.parseInt(gRPCServer[1])));
                                    } else {
                                        serverList.add(new InetSocketAddress(grpcServerInfo.value, 80));
                                    }
                                }
                            }
                        }
                        // When every entry was null or blank, the default address is used so the
                        // channel always gets at least one server.
                        if (serverList.isEmpty()) {
                            serverList.add(new InetSocketAddress("stockv5.example", 8080));
                        }
                        StockGrpcClient.INSTANCE.initGrpcChannel(serverList);
                    } else {
                        List<InetSocketAddress> serverList = new ArrayList<>();
                        serverList.add(new InetSocketAddress("stockv5.example", 8080));
                        StockGrpcClient.INSTANCE.initGrpcChannel(serverList);
                    }
                    // The search database is prepared in the same task after the channel is
                    // initialised, so it starts only once the channel setup call has returned.
                    StockUtils.initStockSearchDb(getApplication());
                });

                // The zip check starts on its own task right away and does not wait for the gRPC
                // setup above.
                checkMobileZip();
            }
        }

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Sends the MD5 of the local web zip to the server and hands the response to
     * H5DownloadCallback, which is given the local file. When the zip does not exist, an empty
     * file is created first so the callback has a target, and the hash sent stays an empty string.
     */
    private void checkMobileZip() {
        AppUtils.runAsync(() -> {
            //如果有缓存文件
            File fileDir = StorageDirs.getInstance().getDir("file");
            File fileWY = new File(fileDir, "wangye.zip");
            String fileMd5 = "";
            if (fileWY.exists()) {
                fileMd5 = HashUtils.fileMd5(fileWY);
                Logger.debug(" md5 = " + fileMd5);
            } else {
                try {
                    fileWY.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // The hash goes in zip_md5, so the server can compare it with its current zip; with no
            // local zip the parameter is empty.
            String url = ApiClient.courseApi.buildUrl("/mobile_zip/v1/CheckMobileZip") + "?version=1.3&zip_md5=" + fileMd5 + "&app_version=6.4.0";
            Logger.debug("file = " + fileWY.getAbsolutePath());
            // No request body or parameters are passed; everything the server needs is in the
            // query string.
            ApiRequests.request(url, null, new H5DownloadCallback(this, fileWY));
        });
    }
}
