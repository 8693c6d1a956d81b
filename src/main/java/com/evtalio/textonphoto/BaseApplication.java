package com.evtalio.textonphoto;

import android.app.Application;
import android.support.v7.app.AppCompatDelegate;

/**
 * An android.app.Application class to make sure the compat VectorDrawables work
 */
public class BaseApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // Lets AppCompat load vector drawables from resources on older platform versions.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

}
