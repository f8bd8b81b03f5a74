/*
 * Adapts QueryInfo generation results to a SignalListener: success reports the stored ad unit id
 * with the query string and the QueryInfo, so listeners can tell which unit a signal belongs to,
 * while failure forwards only the message.
 */
package app.ads.signal;

import app.ads.common.SignalListener;

import com.google.android.gms.ads.query.QueryInfo;
import com.google.android.gms.ads.query.QueryInfoGenerationCallback;

public class SignalCallback extends QueryInfoGenerationCallback {
    private String adUnitId;
    private SignalListener callback;

    public SignalCallback(String adUnitId, SignalListener callback) {
        this.adUnitId = adUnitId;
        this.callback = callback;
    }

    @Override
    public void onSuccess(QueryInfo queryInfo) {
        this.callback.onSignalCollected(this.adUnitId, queryInfo.getQuery(), queryInfo);
    }

    @Override
    public void onFailure(String errorMessage) {
        this.callback.onFailure(errorMessage);
    }
}
