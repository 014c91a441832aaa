/*
 * Application subclass whose onCreate does nothing beyond the base class.
 */
package com.galvatro.storysaverforwhatsapp.application;

import android.app.Application;

public class MyApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
