/*
 * Records what the game's native side is told: each nested shadow replaces one native method with
 * a call to hear, which appends it to heard as text. start clears that list and the static state
 * an earlier start left, then builds and resumes a new AppActivity, whose onCreate sets both
 * helpers going. await then drives the main looper until an exact entry, arguments included, shows
 * up, so tests call start before await.
 */
package com.obralix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.game.two.legend.ninja.warrior.AppActivity;
import com.obralix.admob.AppOpen;
import com.obralix.admob.Banner;
import com.obralix.admob.Interstitial;
import com.obralix.admob.Native;
import com.obralix.admob.Rewarded;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Plays the game's native layer: shadows of the project's native methods (listed in
 * robolectric.properties) record each call it hears, as "Class.method(args)".
 */
public class NativeLayer {
    /**
     * Synchronized because entries may be added from threads other than the one running the test,
     * while await reads the list between looper runs.
     */
    public static final List<String> heard = Collections.synchronizedList(new ArrayList<>());

    private static void hear(String call, Object... args) {
        // Joins the string forms of the arguments inside parentheses: hear("Banner.onLoaded", 5L)
        // gives "Banner.onLoaded(5)", no arguments give "nativeOnInitialized()", and a null
        // argument prints as null.
        heard.add(call + Stream.of(args).map(String::valueOf).collect(Collectors.joining(", ", "(", ")")));
    }

    /** Stands in for a new process: the statics that one start leaves behind are cleared. */
    public static AppActivity start() {
        // Cleared first so that calls from an earlier start cannot satisfy a later await.
        heard.clear();
        // Nulling the singleton makes the next getInstance build a new consent manager, and
        // resetting the flag lets AdmobHelper run SDK initialisation again.
        ReflectionHelpers.setStaticField(GoogleMobileAdsConsentManager.class, "instance", null);
        ReflectionHelpers.<java.util.concurrent.atomic.AtomicBoolean>getStaticField(AdmobHelper.class, "isMobileAdsInitializeCalled").set(false);
        // setup drives the activity through create, start and resume, so both helpers' init has
        // run before this returns.
        return Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    /** The view that an ad wrapper added last over the activity's content. */
    @SuppressWarnings("unchecked")
    public static <T extends View> T lastAdded(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // With no children the index is -1 and getChildAt returns null; a wrong T surfaces as a
        // ClassCastException where the caller stores the result.
        return (T) content.getChildAt(content.getChildCount() - 1);
    }

    /** Runs the main looper, waiting for background work, until the call is heard or 5 s pass. */
    public static boolean await(String call) {
        ShadowPausedLooper looper = (ShadowPausedLooper) shadowOf(Looper.getMainLooper());
        // 50 rounds of a 100 ms poll give the 5 s limit; idle runs every task already due before
        // each check, and poll waits for tasks posted from other threads.
        for (int i = 0; i < 50; i++) {
            looper.idle();
            if (heard.contains(call)) {
                return true;
            }
            looper.poll(100);
        }
        // A false result costs the whole 5 s, which tests use on purpose to wait for calls that
        // must not come.
        return false;
    }

    @Implements(AdmobHelper.class)
    public static class ShadowAdmobHelper {
        @Implementation
        protected static void nativeOnInitialized() {
            hear("nativeOnInitialized");
        }

        @Implementation
        protected static void nativeOnPaidEvent(String adUnitId, long valueMicros, String currencyCode, int precision, String adapter) {
            // Arguments are recorded in signature order, so tests match strings such as
            // nativeOnPaidEvent(unit, 1500, USD, 3, adapter).
            hear("nativeOnPaidEvent", adUnitId, valueMicros, currencyCode, precision, adapter);
        }

        @Implementation
        protected static void nativeSetShowPrivacyOptions() {
            hear("nativeSetShowPrivacyOptions");
        }
    }

    @Implements(ObralixHelper.class)
    public static class ShadowObralixHelper {
        @Implementation
        protected static void nativeOnNetworkChanged(boolean isConnected) {
            hear("nativeOnNetworkChanged", isConnected);
        }
    }

    @Implements(Banner.class)
    public static class ShadowBanner {
        /**
         * ptr is recorded as passed; in these tests it equals the id given to the wrapper's
         * constructor, so Banner(activity, 5) is heard as Banner.onLoaded(5).
         */
        @Implementation
        protected void onClicked(long ptr) {
            hear("Banner.onClicked", ptr);
        }

        @Implementation
        protected void onFailedToLoad(long ptr, int errorCode) {
            hear("Banner.onFailedToLoad", ptr, errorCode);
        }

        @Implementation
        protected void onLoaded(long ptr) {
            hear("Banner.onLoaded", ptr);
        }
    }

    @Implements(Interstitial.class)
    public static class ShadowInterstitial {
        @Implementation
        protected void onLoaded(long ptr) {
            hear("Interstitial.onLoaded", ptr);
        }

        @Implementation
        protected void onClosed(long ptr, boolean fullyWatched) {
            hear("Interstitial.onClosed", ptr, fullyWatched);
        }

        @Implementation
        protected void onFailedToLoad(long ptr, int code) {
            hear("Interstitial.onFailedToLoad", ptr, code);
        }
    }

    @Implements(Rewarded.class)
    public static class ShadowRewarded {
        @Implementation
        protected void onLoaded(long ptr) {
            hear("Rewarded.onLoaded", ptr);
        }

        @Implementation
        protected void onClosed(long ptr, int rewardedAmount) {
            hear("Rewarded.onClosed", ptr, rewardedAmount);
        }

        @Implementation
        protected void onFailedToLoad(long ptr, int code) {
            hear("Rewarded.onFailedToLoad", ptr, code);
        }
    }

    @Implements(AppOpen.class)
    public static class ShadowAppOpen {
        @Implementation
        protected void onClosed(long ptr) {
            hear("AppOpen.onClosed", ptr);
        }

        @Implementation
        protected void onFailedToLoad(long ptr, int errorCode) {
            hear("AppOpen.onFailedToLoad", ptr, errorCode);
        }

        @Implementation
        protected void onLoaded(long ptr) {
            hear("AppOpen.onLoaded", ptr);
        }
    }

    @Implements(Native.class)
    public static class ShadowNative {
        @Implementation
        protected void onLoaded(long ptr) {
            hear("Native.onLoaded", ptr);
        }

        @Implementation
        protected void onFailedToLoad(long ptr, int errorCode) {
            hear("Native.onFailedToLoad", ptr, errorCode);
        }

        @Implementation
        protected void onClicked(long ptr) {
            hear("Native.onClicked", ptr);
        }
    }
}
