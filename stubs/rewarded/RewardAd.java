// Stand-in for the ad SDK's loaded native ad, the object the native-ad listeners keep. With no ad service here
// none is ever loaded.
package rewarded;

public final class RewardAd {
}
