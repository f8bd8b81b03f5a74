// Stand-in for Google Mobile Ads' QueryInfo (the SDK is not served by a public registry); called members only.
// The query is built locally from the format, the app's package name and the request agent.
package com.google.android.gms.ads.query;

import android.content.Context;

import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdRequest;

import java.util.Locale;

public class QueryInfo {
    private final String query;

    private QueryInfo(String query) {
        this.query = query;
    }

    public String getQuery() {
        return query;
    }

    public static void generate(Context context, AdFormat format, AdRequest request, QueryInfoGenerationCallback callback) {
        if (context == null || format == null || request == null) {
            callback.onFailure("Cannot generate query info: missing context, format or request");
            return;
        }
        // Calls back at once on the calling thread with a readable query, whereas the SDK calls
        // back asynchronously.
        callback.onSuccess(new QueryInfo("format=" + format.name().toLowerCase(Locale.ROOT) + "&app=" + context.getPackageName() + "&agent=" + request.getRequestAgent()));
    }
}
