package app.ads;

import com.dorrolin.app.App;

public final class AdsHelper {

    /**
     * Going to the background while ads are on fetches an app-open ad, so a fresh one can be shown
     * at the next foreground start.
     */
    public static void onBackground() {
        App.appOpenManager.fetchAd();
    }
}
