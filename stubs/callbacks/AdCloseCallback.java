// Stand-in for the ad SDK's full-screen content callback: what happens to an ad being shown.
package callbacks;

public abstract class AdCloseCallback {
    public void onClose() {
    }

    public void onAdShown() {
    }

    public void onAdDismissed() {
    }

    public void onAdShowFailed() {
    }
}
