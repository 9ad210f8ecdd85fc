// Stand-in for the ad SDK (an ad service, not rebuilt here): it never has an ad to show.
package com.facebook.ads;

public class AdError {
}
