/*
 * Process-wide state lives on the Application object: one AppManager for the activity stack and
 * the MainActivity tab chosen last, which the tab test expects to come back after MainActivity is
 * recreated.
 */
package com.calnovex.hcp;

import android.app.Application;

import com.calnovex.hcp.enums.TabbarEnum;
import com.calnovex.hcp.utils.AppManager;

/**
 * The one Application object of the app: it holds the activity stack and MainActivity's last tab.
 */
public class Shensuan_Application extends Application {

    private final AppManager appManager = new AppManager();
    /**
     * Starts at HOMEPAGE, so a fresh process opens on the first tab until setTabIndex is called.
     */
    private TabbarEnum tabIndex = TabbarEnum.HOMEPAGE;

    public AppManager getAppManager() {
        return appManager;
    }

    public TabbarEnum getTabIndex() {
        return tabIndex;
    }

    public void setTabIndex(TabbarEnum tabIndex) {
        this.tabIndex = tabIndex;
    }
}
