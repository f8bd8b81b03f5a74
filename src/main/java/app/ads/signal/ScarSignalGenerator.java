/*
 * Collects Google Mobile Ads query signals: each request builds a fresh AdRequest from the
 * factory, asks QueryInfo.generate for an interstitial or rewarded query, and hands the
 * asynchronous result to a SignalCallback that forwards it to a GroupedSignalListener combining
 * the client callback and the results sink.
 */
package app.ads.signal;

import android.content.Context;

import app.ads.common.GroupedSignalListener;
import app.ads.common.SignalCollector;
import app.ads.common.SignalResults;
import app.ads.request.AdRequestFactory;

import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.query.QueryInfo;

public class ScarSignalGenerator extends SignalCollector {
    private AdRequestFactory requestFactory;

    public ScarSignalGenerator(AdRequestFactory requestFactory) {
        this.requestFactory = requestFactory;
    }

    @Override
    public void collectSignal(Context context, String adUnitId, boolean isInterstitial, com.unity3d.scar.adapter.common.a_2 clientCallback, SignalResults callback) {
        AdRequest request = this.requestFactory.createRequest();
        QueryInfo.generate(context, isInterstitial ? AdFormat.INTERSTITIAL : AdFormat.REWARDED, request, new SignalCallback(adUnitId, new GroupedSignalListener<>(clientCallback, callback)));
    }

    @Override
    public void collectBiddingSignal(Context context, boolean isInterstitial, com.unity3d.scar.adapter.common.a_2 clientCallback, SignalResults callback) {
        // Bidding signals have no ad unit id, so a fixed key chosen by format is passed in its
        // place and comes back as the id on success.
        collectSignal(context, isInterstitial ? "gmaScarBiddingInterstitialSignal" : "gmaScarBiddingRewardedSignal", isInterstitial, clientCallback, callback);
    }
}
