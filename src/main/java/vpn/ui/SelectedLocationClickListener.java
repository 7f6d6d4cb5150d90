/*
 * Switches the home screen to fast-location mode: outlines the fast-location card, clears the
 * other card's stroke and sets AppConfig.notificationsEnabled. Before the flag changes, it copies
 * the activity's selectedServer into AppConfig.selectedServer so updateLocationViews keeps showing
 * that choice. When the flag is already on, the copy is skipped.
 */
package vpn.ui;

import android.view.View;

import com.dorrolin.app.R;

import app.ads2.AppConfig;

public final class SelectedLocationClickListener implements View.OnClickListener {
    public final HomeFragment fragment;

    public SelectedLocationClickListener(HomeFragment homeFragment) {
        this.fragment = homeFragment;
    }

    @Override
    public final void onClick(View view) {
        if(!AppConfig.notificationsEnabled) AppConfig.selectedServer = this.fragment.activity.selectedServer;
        this.fragment.selectedLocationCard.setStrokeWidth(0);
        this.fragment.fastLocationCard.setStrokeColor(this.fragment.getResources().getColor(R.color.colorPrimary));
        this.fragment.fastLocationCard.setStrokeWidth(3);
        AppConfig.notificationsEnabled = true;
    }
}
