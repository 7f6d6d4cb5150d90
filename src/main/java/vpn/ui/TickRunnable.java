/*
 * Counts one-second ticks for ConnectedFragment on the handler it is given. The count lives in the
 * fragment's tickCount, so a second runnable posted for the same fragment would continue from that
 * count rather than starting over.
 */
package vpn.ui;

import android.os.Handler;

import app.ads2.AdManager;

import com.google.android.ads.nativetemplates.TemplateView;

public final class TickRunnable implements Runnable {
    public final Handler handler;
    public final ConnectedFragment fragment;

    public TickRunnable(ConnectedFragment connectedFragment, Handler handler) {
        this.fragment = connectedFragment;
        this.handler = handler;
    }

    @Override
    public final void run() {
        if (AdManager.rewardLoader != null) {
            TemplateView bannerView = fragment.nativeBannerView;
        }
        // re-posts itself once a second, ten times in total
        if (++fragment.tickCount < 10) {
            handler.postDelayed(this, 1000L);
        }
    }
}
