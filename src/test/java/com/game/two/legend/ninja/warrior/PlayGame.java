package com.game.two.legend.ninja.warrior;

import com.google.android.gms.ads.AdView;
import com.obralix.NativeLayer;
import com.obralix.admob.AppOpen;
import com.obralix.admob.Banner;
import com.obralix.admob.Interstitial;
import com.obralix.admob.Native;
import com.obralix.admob.Rewarded;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the game here: `mvn test -Dtest=PlayGame`. Launches AppActivity under Robolectric, then
 * plays the game's native layer: one ad of each format, loaded and shown, and a click on the
 * banner. Prints each native callback heard.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayGame {
    @Test
    public void play() {
        AppActivity activity = NativeLayer.start();
        NativeLayer.await("nativeOnInitialized()");

        // The second argument is the number that native callbacks report back, as in
        // "Banner.onClicked(1)". Each format gets its own number so their callbacks can be told
        // apart.
        Banner banner = new Banner(activity, 1);
        banner.create("banner-unit", 0);
        // Taken straight after create, while the banner's view is still the last child of the
        // content view.
        AdView bannerView = NativeLayer.lastAdded(activity);
        Interstitial interstitial = new Interstitial(activity, "interstitial-unit", 2);
        Rewarded rewarded = new Rewarded(activity, "rewarded-unit", 3);
        AppOpen appOpen = new AppOpen(activity, 4, "app-open-unit");
        Native nativeAd = new Native(activity, 5);
        nativeAd.create("native-unit", 1, true);

        banner.load();
        interstitial.load();
        rewarded.load();
        appOpen.load();
        nativeAd.load();
        // Only the native ad's load is awaited before everything is shown.
        NativeLayer.await("Native.onLoaded(5)");

        banner.show();
        interstitial.show();
        rewarded.show();
        appOpen.show();
        nativeAd.show();
        bannerView.performClick();
        NativeLayer.await("Banner.onClicked(1)");

        // Printed in the order the calls were heard.
        NativeLayer.heard.forEach(System.out::println);
    }
}
