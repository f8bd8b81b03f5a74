/*
 * Abstract collector with two entry points: one for a given ad unit id and one for bidding without
 * an id. Both take a client callback of type a_2 and a SignalResults.
 */
package app.ads.common;

import android.content.Context;

import com.unity3d.scar.adapter.common.a_2;

public abstract class SignalCollector {
    public abstract void collectSignal(Context context, String adUnitId, boolean isInterstitial, a_2 clientCallback, SignalResults callback);

    public abstract void collectBiddingSignal(Context context, boolean isInterstitial, a_2 clientCallback, SignalResults callback);
}
