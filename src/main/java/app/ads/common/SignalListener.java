/*
 * Callback for signal collection: either a signal under its key with its QueryInfo, or an error
 * message.
 */
package app.ads.common;

import com.google.android.gms.ads.query.QueryInfo;

public interface SignalListener {
    void onSignalCollected(String key, String signal, QueryInfo queryInfo);

    void onFailure(String errorMessage);
}
