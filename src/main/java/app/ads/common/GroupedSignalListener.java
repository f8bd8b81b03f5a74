/*
 * Each collected signal goes into the shared SignalResults and is then forwarded to the client. A
 * failure only reaches the client and leaves the results unchanged. The QueryInfo handed in with a
 * signal is ignored.
 */
package app.ads.common;

import com.google.android.gms.ads.query.QueryInfo;
import com.unity3d.scar.adapter.common.a_2;

/**
 * Puts each collected signal into the results and tells the client; failures go to the client.
 */
public class GroupedSignalListener<T extends a_2> implements SignalListener {
    private final T client;
    private final SignalResults results;

    public GroupedSignalListener(T client, SignalResults results) {
        this.client = client;
        this.results = results;
    }

    @Override
    public void onSignalCollected(String key, String signal, QueryInfo queryInfo) {
        // Storing comes first, so a client that reads the results inside onSuccess already finds
        // this key.
        results.put(key, signal);
        client.onSuccess(key, signal);
    }

    @Override
    public void onFailure(String errorMessage) {
        client.onFailure(errorMessage);
    }
}
