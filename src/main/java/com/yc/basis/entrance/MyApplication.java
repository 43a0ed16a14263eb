package com.yc.basis.entrance;

import android.app.Application;
import android.content.Context;

public class MyApplication extends Application {

    /**
     * The application itself, set as soon as it is created and before any screen opens.
     */
    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }
}
