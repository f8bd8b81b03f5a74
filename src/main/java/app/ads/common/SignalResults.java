/*
 * Both methods lock the instance, so puts and gets may come from different threads. A repeated key
 * replaces the earlier signal, and an unknown key gives null.
 */
package app.ads.common;

import java.util.HashMap;
import java.util.Map;

/**
 * The collected signals, each under its ad unit id or bidding key.
 */
public class SignalResults {
    private final Map<String, String> signals = new HashMap<>();

    public synchronized void put(String key, String signal) {
        signals.put(key, signal);
    }

    public synchronized String get(String key) {
        return signals.get(key);
    }
}
