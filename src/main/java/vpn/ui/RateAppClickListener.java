package vpn.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Sits on the connected screen's rate text. It opens the app's store page, as the rating dialog
 * does.
 */
public final class RateAppClickListener implements View.OnClickListener {
    public final ConnectedFragment fragment;

    public RateAppClickListener(ConnectedFragment connectedFragment) {
        this.fragment = connectedFragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.dorrolin.app")));
    }
}
