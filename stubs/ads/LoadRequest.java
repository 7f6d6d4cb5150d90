// Stand-in for the ad SDK's ad request and its builder; the stand-in's loads take it and need nothing from it.
package ads;

public final class LoadRequest {
    public LoadRequest(Builder builder) {
    }

    public static final class Builder {
    }
}
