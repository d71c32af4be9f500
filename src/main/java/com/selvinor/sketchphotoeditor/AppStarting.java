/*
 * Application subclass that adds nothing beyond the platform's default startup.
 */
package com.selvinor.sketchphotoeditor;

import android.app.Application;

public class AppStarting extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
