/*
 * Robolectric test of ScarSignalGenerator using a client that records its callbacks. A successful
 * signal must be stored in SignalResults under its key and reach the client as key plus signal, in
 * the order of the calls. A missing context must reach the client as a single failure and store
 * nothing.
 */
package app.ads.signal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import app.ads.common.SignalResults;
import app.ads.request.AdRequestFactory;

import com.unity3d.scar.adapter.common.a_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScarSignalGeneratorTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final ScarSignalGenerator generator = new ScarSignalGenerator(new AdRequestFactory());
    private final SignalResults results = new SignalResults();
    private final List<String> calls = new ArrayList<>();
    /**
     * Each callback becomes one line in calls, so the test checks both the order and the content
     * of the callbacks.
     */
    private final a_2 client = new a_2() {
        @Override
        public void onSuccess(String key, String signal) {
            calls.add(key + " " + signal);
        }

        @Override
        public void onFailure(String errorMessage) {
            calls.add("failed: " + errorMessage);
        }
    };

    @Test
    public void collectsAdUnitAndBiddingSignalsIntoTheResults() {
        // The boolean chooses the format: true gives an interstitial signal stored under the ad
        // unit id, and false on the bidding call gives a rewarded signal under the fixed rewarded
        // bidding key.
        generator.collectSignal(context, "unit-1", true, client, results);
        generator.collectBiddingSignal(context, false, client, results);
        // Each expected signal names its format, Robolectric's default package and the agent.
        String interstitial = "format=interstitial&app=org.robolectric.default&agent=unity-scar";
        String rewarded = "format=rewarded&app=org.robolectric.default&agent=unity-scar";
        assertEquals(interstitial, results.get("unit-1"));
        assertEquals(rewarded, results.get("gmaScarBiddingRewardedSignal"));
        assertEquals(Arrays.asList("unit-1 " + interstitial, "gmaScarBiddingRewardedSignal " + rewarded), calls);
    }

    @Test
    public void failureReachesTheClientAndLeavesNoSignal() {
        // With a null context no signal is made, so the interstitial bidding key stays unset and
        // exactly one failure callback arrives.
        generator.collectBiddingSignal(null, true, client, results);
        assertNull(results.get("gmaScarBiddingInterstitialSignal"));
        assertEquals(1, calls.size());
        assertEquals("failed: Cannot generate query info: missing context, format or request", calls.get(0));
    }
}
