/*
 * When tapped during connecting, asks the host activity to show its disconnect dialog; it holds
 * the fragment only to reach that activity.
 */
package vpn.ui;

import android.view.View;

public final class ConnectingClickListener implements View.OnClickListener {
    public final ConnectingFragment fragment;

    public ConnectingClickListener(ConnectingFragment connectingFragment) {
        this.fragment = connectingFragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.activity.showDisconnectDialog();
    }
}
