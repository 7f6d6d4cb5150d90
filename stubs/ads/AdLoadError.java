// Stand-in for the ad SDK's load error, the answer of every load here ("no fill": there is no ad service).
package ads;

public final class AdLoadError {
    public final String message;

    public AdLoadError(String message) {
        this.message = message;
    }
}
