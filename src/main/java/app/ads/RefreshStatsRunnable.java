/*
 * Copies the shared AppConfig.serverList into the activity's serverAdapter and asks it to refresh,
 * so the adapter shows the current list when this runs.
 */
package app.ads;

import adapter.StatsPresenter;

import app.ads2.AppConfig;

import com.dorrolin.app.MainActivity;

public final class RefreshStatsRunnable implements Runnable {
    public final MainActivity activity;

    public RefreshStatsRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        StatsPresenter adapter = activity.serverAdapter;
        adapter.servers = AppConfig.serverList;
        adapter.refresh();
    }
}
