package com.dorvitix.jiakao.cms;

import android.content.Context;

import com.draveto.module.smartapp.app.QXApplication;
import com.draveto.module.smartapp.app.QXMainActivity;

import app.core.common.net.UserManager;
import app.ui.CompanyInfo;

/**
 * The app's Application: supplies the CompanyInfo (built-in values overridden by the asset
 * smartapp/company.config) and keeps the application context for code that has none.
 */
public class InitApp extends QXApplication {

    private static Context context;

    @Override
    public void onCreate() {
        // Set before super.onCreate so code run from the superclass's onCreate can already call
        // getContext.
        context = getApplicationContext();
        super.onCreate();
        UserManager.registerEventBus();
    }

    /**
     * Null until onCreate has run.
     */
    public static Context getContext() {
        return context;
    }

    @Override
    public CompanyInfo createConfig() {
        CompanyInfo info = new CompanyInfo(this);
        info.mainActivityClass = QXMainActivity.class;
        return info;
    }
}
