/*
 * Click handler for the disconnect confirmation dialog. It marks a disconnect as pending rather
 * than a switch to a new server. When serverFragment is current it disconnects directly. Otherwise
 * it shows the progress dialog and loads the disconnect interstitial, and DisconnectAdCallback
 * finishes the disconnect.
 */
package app.ads;

import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import interstitial.InterstitialAd;
import app.ads2.AdCallbackForwarder;
import app.ads2.AdManager;
import app.ads2.AppConfig;

import com.dorrolin.app.MainActivity;

public final class DisconnectClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final AlertDialog dialog;

    public DisconnectClickListener(MainActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        MainActivity mainActivity = activity;
        mainActivity.isConnectToNewServer = false;
        mainActivity.disconnectPending = true;
        if (mainActivity.currentFragment == mainActivity.serverFragment) {
            mainActivity.disconnectAndGoHome();
        } else {
            // Show a full-screen ad first; the callback disconnects once it is closed or fails.
            mainActivity.progressDialog.show();
            Log.d("Jordan", "showFullScreenAdmobForDisconnect() called");
            DisconnectAdCallback listener = new DisconnectAdCallback(mainActivity);
            InterstitialAd.load(mainActivity, AppConfig.systemSettings.getFull_after_disconnect(), AdManager.adConfig, new AdCallbackForwarder(listener));
        }
        // The dialog is dismissed on both branches, after the disconnect or the ad load has been
        // started.
        dialog.dismiss();
    }
}
