// Stand-in for Google Mobile Ads' AdRequest (the SDK is not served by a public registry); called members only.
package com.google.android.gms.ads;

public class AdRequest {
    private final String requestAgent;

    /**
     * The SDK builds an AdRequest through AdRequest.Builder instead.
     */
    public AdRequest(String requestAgent) {
        this.requestAgent = requestAgent;
    }

    public String getRequestAgent() {
        return requestAgent;
    }
}
