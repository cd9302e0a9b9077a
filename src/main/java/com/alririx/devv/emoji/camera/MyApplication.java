/*
 * Application subclass whose onCreate only calls the superclass, adding no startup work.
 */
package com.alririx.devv.emoji.camera;

import android.app.Application;

public class MyApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
