/*
 * Drives the connecting progress bar. Each run advances progress by one modulo 100, so 99 wraps to
 * 0, and reposts itself 50 ms later. One full cycle therefore takes about 5 seconds, and it
 * repeats until ConnectingFragment.onDestroy removes it.
 */
package vpn.ui;

public final class ProgressTickRunnable implements Runnable {

    public final ConnectingFragment fragment;

    @Override // java.lang.Runnable
    public final void run() {
        ConnectingFragment connectingFragment = this.fragment;
        connectingFragment.progress = (connectingFragment.progress + 1) % 100;
        connectingFragment.progressBar.setProgress(connectingFragment.progress);
        this.fragment.handler.postDelayed(this, 50L);
    }

    public ProgressTickRunnable(ConnectingFragment connectingFragment) {
        this.fragment = connectingFragment;
    }
}
