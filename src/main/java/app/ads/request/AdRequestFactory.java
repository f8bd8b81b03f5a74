/*
 * Every call builds a new AdRequest, each made with the same fixed tag string.
 */
package app.ads.request;

import com.google.android.gms.ads.AdRequest;

public class AdRequestFactory {
    public AdRequest createRequest() {
        return new AdRequest("unity-scar");
    }
}
