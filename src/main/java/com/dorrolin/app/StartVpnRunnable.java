package com.dorrolin.app;

import androidx.preference.PreferenceManager;

import app.ads2.AppConfig;

import com.dorrolin.app.models.response.ServerResponse;
import com.dorrolin.app.sslsocks.service.StunnelIntentService;

import helpers.ServiceHelper;

public final class StartVpnRunnable implements Runnable {
    public final int kind;
    public final MainActivity activity;

    public StartVpnRunnable(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Kind 2, on a worker thread once the VPN permission is there: fetch the selected server's
        // OpenVPN profile for the configured protocol (SSD goes through the SSH tunnel, Stunnel
        // through the stunnel service started here), save it and start it.
        ServerResponse.Data.Items server = activity.selectedServer;
        String protocol = AppConfig.systemSettings.getProtocol();
        String profileUrl;
        if (protocol.equalsIgnoreCase("SSD")) {
            profileUrl = server.getSsd_file();
        } else if (protocol.equalsIgnoreCase("Stunnel")) {
            ServiceHelper.setServer(activity, server);
            StunnelIntentService.start(activity);
            profileUrl = server.getFile_stunnel();
        } else {
            profileUrl = server.getFile();
        }
        String profile = activity.getTextFromWeb(profileUrl);
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putString("open_vpn_profile", profile).apply();
        activity.vpnCallback.start();
    }
}
