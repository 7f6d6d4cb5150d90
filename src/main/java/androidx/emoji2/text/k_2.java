package androidx.emoji2.text;

import androidx.preference.PreferenceManager;

import app.ads2.AppConfig;

import com.dorrolin.app.MainActivity;
import com.dorrolin.app.models.response.ServerResponse;
import com.dorrolin.app.sslsocks.service.StunnelIntentService;

import helpers.ServiceHelper;

public final class k_2 implements Runnable {
    public final int a;
    public final MainActivity b;

    public k_2(MainActivity activity, int kind) {
        this.a = kind;
        this.b = activity;
    }

    @Override
    public final void run() {
        // Kind 2, on a worker thread once the VPN permission is there: fetch the selected server's
        // OpenVPN profile for the configured protocol (SSD goes through the SSH tunnel, Stunnel
        // through the stunnel service started here), save it and start it.
        ServerResponse.Data.Items server = b.selectedServer;
        String protocol = AppConfig.systemSettings.getProtocol();
        String profileUrl;
        if (protocol.equalsIgnoreCase("SSD")) {
            profileUrl = server.getSsd_file();
        } else if (protocol.equalsIgnoreCase("Stunnel")) {
            ServiceHelper.setServer(b, server);
            StunnelIntentService.start(b);
            profileUrl = server.getFile_stunnel();
        } else {
            profileUrl = server.getFile();
        }
        String profile = b.getTextFromWeb(profileUrl);
        PreferenceManager.getDefaultSharedPreferences(b).edit()
                .putString("open_vpn_profile", profile).apply();
        b.vpnCallback.start();
    }
}
