/*
 * Application that builds one AppContainer at startup and hands it to activities through
 * getAppContainer; it also constructs an AppOpenManager with itself.
 */
package com.obterel.textures;

import android.app.Application;

import com.obterel.textures.view.base.AppOpenManager;

import di.AppContainer;

public class App extends Application {

    /**
     * Successful returns from the detail screen since the last interstitial ad.
     */
    public static int initCount;

    private AppContainer appContainer;

    @Override
    public void onCreate() {
        super.onCreate();
        // Application.onCreate runs before any activity is created, so an activity calling
        // getAppContainer always finds the container built.
        appContainer = new AppContainer(this);
        new AppOpenManager(this);
    }

    public AppContainer getAppContainer() {
        return appContainer;
    }
}
