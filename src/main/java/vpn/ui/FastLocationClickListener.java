/*
 * Attached to the selected-location card. It outlines that card with a 3-wide primary stroke,
 * clears the fast-location card's stroke, opens the server list and turns
 * AppConfig.notificationsEnabled off, which ConnectClickListener treats as non-fast-location mode.
 */
package vpn.ui;

import android.view.View;

import com.dorrolin.app.R;

import app.ads2.AppConfig;

public final class FastLocationClickListener implements View.OnClickListener {
    public final HomeFragment fragment;

    public FastLocationClickListener(HomeFragment homeFragment) {
        this.fragment = homeFragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.fastLocationCard.setStrokeWidth(0);
        this.fragment.selectedLocationCard.setStrokeColor(this.fragment.getResources().getColor(R.color.colorPrimary));
        this.fragment.selectedLocationCard.setStrokeWidth(3);
        this.fragment.activity.showServerList(null);
        AppConfig.notificationsEnabled = false;
    }
}
