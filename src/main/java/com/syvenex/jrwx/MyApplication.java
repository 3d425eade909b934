package com.syvenex.jrwx;

import android.app.Application;
import android.content.Context;

public class MyApplication extends Application {

    public static MyApplication instance;
    public static Context context;
    public static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        context = this;
        appContext = getApplicationContext();
    }
}
