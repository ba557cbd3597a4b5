/* Stand-in for Google Mobile Ads (an ad service, not rebuilt): see README. */
package com.google.android.gms.ads.rewarded;

/**
 * Has no amount or type, unlike the library's.
 */
public interface RewardItem {
}
