/*
 * Handles the home screen's connect button. If an interstitial exists and isAdLoaded is false, it
 * shows the ad (unless ads_status is "0"), calls AdManager.loadAd and sets the flag, and it does
 * not connect on that click. Otherwise it calls loadAd and connects. In fast-location mode it
 * connects to AppConfig.currentServer. Otherwise it connects to the lowest-ping server that shares
 * the selected server's coordinates.
 */
package vpn.ui;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.ads2.AdManager;
import app.ads2.AppConfig;

import com.dorrolin.app.models.response.ServerResponse;

import java.util.ArrayList;
import java.util.Collections;

import helpers.ServiceHelper;

public final class ConnectClickListener implements View.OnClickListener {
    public final HomeFragment fragment;

    public ConnectClickListener(HomeFragment homeFragment) {
        this.fragment = homeFragment;
    }

    @Override
    public final void onClick(View view) {
        HomeFragment homeFragment = this.fragment;
        // Because isAdLoaded is set to true below, the next click skips this branch and goes on to
        // connect.
        if(AdManager.interstitialAd != null && !homeFragment.activity.isAdLoaded){
            FragmentActivity activity = homeFragment.requireActivity();
            if(!AppConfig.systemSettings.getAds_status().equals("0")) {
                AdManager.interstitialAd.show(activity);
            }
            AdManager.loadAd(homeFragment.activity);
            homeFragment.activity.isAdLoaded = true;
        }else {
            AdManager.loadAd(homeFragment.activity);
            if(AppConfig.notificationsEnabled) {
                // In case of faster location
                homeFragment.activity.selectedServer = AppConfig.currentServer;
                ServiceHelper.setServer(homeFragment.requireContext(), AppConfig.currentServer);
                // selectedServer needs to be connected
                homeFragment.activity.connectTOVpn(null);
                return;
            }else {
                ArrayList<ServerResponse.Data.Items> filteredServerList = new ArrayList<>();
                // Keeps only servers whose country latitude and longitude equal the selected
                // server's, compared as parsed doubles; for example, "48.85" and "48.850" match.
                for(ServerResponse.Data.Items server: AppConfig.serverList) {
                    if(server.getCountry() != null && server.getCountry().getLat() != null) {
                        double selectedLat = Double.parseDouble(homeFragment.activity.selectedServer.getCountry().getLat());
                        double selectedLng = Double.parseDouble(homeFragment.activity.selectedServer.getCountry().getLng());
                        if(Double.parseDouble(server.getCountry().getLat()) == selectedLat &&
                                Double.parseDouble(server.getCountry().getLng()) == selectedLng)
                            filteredServerList.add(server);
                    }
                }
                // Sorting ascending by ping puts the fastest match at index 0. For the Stunnel
                // protocol, that server is also stored via ServiceHelper.setServer before
                // connecting.
                Collections.sort(filteredServerList, PingComparator.INSTANCE);
                if(AppConfig.systemSettings.getProtocol().equalsIgnoreCase("Stunnel"))
                    ServiceHelper.setServer(homeFragment.requireContext(), filteredServerList.get(0));
                ServerResponse.Data.Items toConnectServer = filteredServerList.get(0);
                homeFragment.activity.connectToServer(toConnectServer, true);
            }               // fetching all servers which have same lat, lang and sorting them with ping value
        }

    }
}
