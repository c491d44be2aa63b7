/*
 * Checks the full-screen formats through the callbacks NativeLayer records. Each Interstitial and
 * Rewarded show answers native once: with the watched flag or the earned amount when an ad was
 * ready, and with false or 0 when there was none, when showing failed, or when an earlier show had
 * already taken the ad. AppOpen loads and shows at most once per ad.
 */
package com.obralix.admob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.android.gms.ads.rewarded.RewardedAd;
import com.obralix.NativeLayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FullScreenTest {
    @Test
    public void interstitialLoadsAndClosesFullyWatched() {
        Interstitial interstitial = new Interstitial(NativeLayer.start(), "inter", 1);
        interstitial.load();
        assertTrue(NativeLayer.await("Interstitial.onLoaded(1)"));
        assertTrue(interstitial.hasAd());
        interstitial.show();
        // The ad is given up as soon as show returns, so it cannot be shown twice.
        assertFalse(interstitial.hasAd());
        assertTrue(NativeLayer.await("Interstitial.onClosed(1, true)"));
    }

    @Test
    public void interstitialWithoutAdFailedShowOrEmptyIdAnswersNative() {
        Activity activity = NativeLayer.start();
        new Interstitial(activity, "inter", 2).show();
        assertTrue(NativeLayer.await("Interstitial.onClosed(2, false)"));
        new Interstitial(activity, "", 3).load();
        assertTrue(NativeLayer.await("Interstitial.onFailedToLoad(3, 1)"));

        Interstitial failing = new Interstitial(activity, "inter", 4);
        failing.load();
        assertTrue(NativeLayer.await("Interstitial.onLoaded(4)"));
        // Showing over a finished activity fails, which is reported as a close that was not fully
        // watched.
        activity.finish();
        failing.show();
        assertTrue(NativeLayer.await("Interstitial.onClosed(4, false)"));
    }

    @Test
    public void rewardedClosesWithTheAmountEarned() {
        Rewarded rewarded = new Rewarded(NativeLayer.start(), "reward", 1);
        rewarded.load();
        assertTrue(NativeLayer.await("Rewarded.onLoaded(1)"));
        rewarded.show();
        assertTrue(NativeLayer.await("Rewarded.onClosed(1, " + RewardedAd.REWARD_AMOUNT + ")"));
    }

    @Test
    public void rewardedWithoutAdOrWithEmptyIdAnswersNative() {
        Activity activity = NativeLayer.start();
        new Rewarded(activity, "reward", 2).show();
        assertTrue(NativeLayer.await("Rewarded.onClosed(2, 0)"));
        new Rewarded(activity, "", 3).load();
        assertTrue(NativeLayer.await("Rewarded.onFailedToLoad(3, 1)"));
    }

    @Test
    public void secondShowPostedBeforeTheFirstRunsAnswersAsWithoutAd() throws InterruptedException {
        Activity activity = NativeLayer.start();
        Interstitial interstitial = new Interstitial(activity, "inter", 5);
        Rewarded rewarded = new Rewarded(activity, "reward", 5);
        interstitial.load();
        rewarded.load();
        assertTrue(NativeLayer.await("Interstitial.onLoaded(5)"));
        assertTrue(NativeLayer.await("Rewarded.onLoaded(5)"));
        // All four shows are made from another thread and return before the main looper runs any
        // of their work, since that looper only advances inside await.
        Thread glThread = new Thread(() -> {
            interstitial.show();
            interstitial.show();
            rewarded.show();
            rewarded.show();
        });
        glThread.start();
        // join makes sure every show call has returned first; then one show of each format gets
        // the ad and the other answers as if none was loaded.
        glThread.join();
        assertTrue(NativeLayer.await("Rewarded.onClosed(5, " + RewardedAd.REWARD_AMOUNT + ")"));
        assertTrue(NativeLayer.heard.containsAll(List.of("Interstitial.onClosed(5, false)", "Interstitial.onClosed(5, true)", "Rewarded.onClosed(5, 0)")));
    }

    @Test
    public void appOpenLoadsOnceShowsOnceThenLoadsAnew() {
        AppOpen appOpen = new AppOpen(NativeLayer.start(), 1, "open");
        appOpen.load();
        // A second load while the first is pending or loaded adds no second onLoaded, as the count
        // below checks.
        appOpen.load();
        assertTrue(NativeLayer.await("AppOpen.onLoaded(1)"));
        appOpen.show();
        // Unlike the other two formats, the AppOpen show that finds no ad adds no onClosed, as the
        // count below checks.
        appOpen.show();
        assertTrue(NativeLayer.await("AppOpen.onClosed(1)"));
        assertEquals(1, Collections.frequency(NativeLayer.heard, "AppOpen.onLoaded(1)"));
        assertEquals(1, Collections.frequency(NativeLayer.heard, "AppOpen.onClosed(1)"));
        // Clearing the list makes the next await need a new onLoaded, showing that a used ad can
        // be replaced by a fresh load.
        NativeLayer.heard.clear();
        appOpen.load();
        assertTrue(NativeLayer.await("AppOpen.onLoaded(1)"));
    }

    @Test
    public void appOpenWithEmptyIdFails() {
        new AppOpen(NativeLayer.start(), 2, "").load();
        assertTrue(NativeLayer.await("AppOpen.onFailedToLoad(2, 1)"));
    }
}
