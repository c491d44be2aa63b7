/*
 * Checks AdmobHelper's start-up and paid-event reporting through the native calls NativeLayer
 * records and the log lines Robolectric captures. Each test begins with NativeLayer.start, so a
 * second start within one test acts as a fresh launch of the app.
 */
package com.obralix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.ConnectivityManager;

import org.robolectric.RuntimeEnvironment;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.obralix.admob.AppOpen;
import com.obralix.admob.Banner;
import com.obralix.admob.Interstitial;
import com.obralix.admob.Rewarded;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AdmobHelperTest {
    /**
     * Adapter class name expected in the start-up log and in paid events of ads that have response
     * info.
     */
    private static final String ADAPTER = "com.google.ads.mediation.admob.AdMobAdapter";

    @Test
    public void firstStartGathersConsentThenInitialisesTheSdk() {
        NativeLayer.start();
        assertTrue(NativeLayer.await("nativeOnInitialized()"));
        assertTrue(NativeLayer.heard.contains("nativeSetShowPrivacyOptions()"));
        assertTrue(ShadowLog.getLogsForTag("AdmobHelper").stream().anyMatch(l -> l.msg.startsWith("Adapter name: " + ADAPTER)));
    }

    @Test
    public void laterStartInitialisesOnceFromStoredConsent() {
        NativeLayer.start();
        assertTrue(NativeLayer.await("nativeOnInitialized()"));
        NativeLayer.start();
        assertTrue(NativeLayer.await("nativeOnInitialized()"));
        // Nothing sends this call, so the looper runs for the full 5 s wait and any late second
        // initialisation would be recorded before the count below.
        NativeLayer.await("never heard");
        assertEquals(1, Collections.frequency(NativeLayer.heard, "nativeOnInitialized()"));
    }

    @Test
    public void consentErrorWithoutNetworkIsLoggedAndNothingStarts() {
        // With no active network, the consent error is expected as a warning whose message starts
        // with 2 and a colon, and the SDK never reports initialisation.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        NativeLayer.start();
        assertFalse(NativeLayer.await("nativeOnInitialized()"));
        assertTrue(ShadowLog.getLogsForTag("AdmobHelper").stream().anyMatch(l -> l.type == android.util.Log.WARN && l.msg.startsWith("2: ")));
    }

    @Test
    public void paidEventsOfEachFormatReachNative() {
        Activity activity = NativeLayer.start();
        Interstitial interstitial = new Interstitial(activity, "inter", 1);
        Rewarded rewarded = new Rewarded(activity, "reward", 2);
        AppOpen appOpen = new AppOpen(activity, 3, "open");
        Banner banner = new Banner(activity, 4);
        banner.create("banner", 0);
        interstitial.load();
        rewarded.load();
        appOpen.load();
        banner.load();
        NativeLayer.await("Banner.onLoaded(4)");
        interstitial.show();
        rewarded.show();
        appOpen.show();
        // Waiting for the banner's load and then the app-open close also lets the looper run the
        // other formats' callbacks; each unit id must then appear in a paid event with 1500
        // micros, USD, precision 3 and the adapter name.
        NativeLayer.await("AppOpen.onClosed(3)");
        for (String unit : new String[] {"banner", "inter", "reward", "open"}) {
            assertTrue(unit, NativeLayer.heard.contains("nativeOnPaidEvent(" + unit + ", 1500, USD, 3, " + ADAPTER + ")"));
        }
    }

    @Test
    public void bannerWithoutResponseInfoReportsNetworkNA() {
        Activity activity = NativeLayer.start();
        // A bare AdView was never loaded, so it has no unit id and no response info: the event
        // carries null for the unit and N/A for the adapter.
        AdmobHelper.onPaidEvent(new AdView(activity), new AdValue(1, "EUR", 42));
        assertTrue(NativeLayer.await("nativeOnPaidEvent(null, 42, EUR, 1, N/A)"));
    }
}
