// Stand-in for Google Mobile Ads' AdFormat (the SDK is not served by a public registry); called members only.
package com.google.android.gms.ads;

/**
 * The SDK enum also has BANNER, NATIVE and further formats.
 */
public enum AdFormat {
    INTERSTITIAL,
    REWARDED
}
