/*
 * Stores the last entry of AppConfig.serverList as JSON under "lastserver". ServerDataCallback
 * runs it on a background thread through AsyncTask.
 */
package app.ui;

import app.ads2.AppConfig;
import app.ads2.PrefsHelper;
import com.dorrolin.app.activities.SplashActivity;
import com.dorrolin.app.models.response.ServerResponse;
import com.google.gson.Gson;

import java.util.ArrayList;

public final class SaveLastServerRunnable implements Runnable {
    public final ServerDataCallback owner;

    public SaveLastServerRunnable(ServerDataCallback serverDataCallback) {
        this.owner = serverDataCallback;
    }

    @Override
    public final void run() {
        // Reaches the context through the owner callback's activity and then that activity's own
        // activity field.
        SplashActivity splashActivity = this.owner.activity.activity;
        Gson json = new Gson();
        ArrayList<ServerResponse.Data.Items> arrayList = AppConfig.serverList;
        // An empty serverList makes size() - 1 equal -1, and get then throws
        // IndexOutOfBoundsException.
        PrefsHelper.putPref(splashActivity, "lastserver", json.toJson(arrayList.get(arrayList.size() - 1)));
    }
}
