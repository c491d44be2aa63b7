/*
 * Checks the Native wrapper: the ad view it adds for each layout index, how a loaded ad's assets
 * fill that view, its sizing and placing, and click reporting with and without reload.
 * AdLoader.queue sets, in order, the ads that later loads deliver, so each test knows which
 * headline, body, store and rating to expect.
 */
package com.obralix.admob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.game.two.legend.ninja.warrior.R;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.obralix.NativeLayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NativeTest {
    /**
     * Expected background colour of the ad view for each of the eight layout indexes; null means
     * the view has no background.
     */
    private static final Integer[] SCREEN_BACKGROUNDS = {null, null, 0x80323232, 0x0, 0x0, 0x0, null, null};

    @Test
    public void createAddsHiddenAdViewPerScreen() {
        // A plain Activity is enough for create; nothing here loads an ad or awaits a callback.
        Activity activity = Robolectric.setupActivity(Activity.class);
        for (int idx = 0; idx < 8; idx++) {
            new Native(activity, idx).create("unit", idx, false);
            NativeAdView adView = NativeLayer.lastAdded(activity);
            assertEquals(View.GONE, adView.getVisibility());
            // Every layout index must provide all six asset views.
            for (int id : new int[] {R.id.ad_headline, R.id.ad_body, R.id.ad_app_icon, R.id.ad_call_to_action, R.id.ad_image, R.id.star_layout}) {
                assertNotNull(adView.findViewById(id));
            }
            if (SCREEN_BACKGROUNDS[idx] == null) {
                assertNull(adView.getBackground());
            } else {
                assertEquals((int) SCREEN_BACKGROUNDS[idx], ((ColorDrawable) adView.getBackground()).getColor());
            }
        }
    }

    /**
     * Counts visible star views; in these tests ratings of 4.7, 3.0 and 5.0 show 4, 3 and 5 stars.
     */
    private static int starsShown(NativeAdView view) {
        LinearLayout stars = view.findViewById(R.id.star_layout);
        int shown = 0;
        for (int i = 0; i < stars.getChildCount(); i++) {
            shown += stars.getChildAt(i).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        return shown;
    }

    private static void assertPlaced(NativeAdView view, int width, int height, int x, int y) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        // Comparing lists reports all four values in one failure message.
        assertEquals(List.of(width, height, x, y), List.of(params.width, params.height, params.leftMargin, params.topMargin));
    }

    @Test
    public void nativeAdLoadsFillsPlacesClicksAndIsDestroyed() {
        Activity activity = NativeLayer.start();
        // The first load in this test delivers this queued ad.
        AdLoader.queue(new NativeAd("A headline well over thirty characters", "Body", "Play", "Google Play", 4.7));
        Native nativeAd = new Native(activity, 1);
        nativeAd.create("native", 1, false);
        NativeAdView view = NativeLayer.lastAdded(activity);
        nativeAd.load();
        assertTrue(NativeLayer.await("Native.onLoaded(1)"));

        // A headline over 30 characters keeps its first 30 and gains "...": "A headline well over
        // thirty ch" is 30 characters long, while "Short" below is kept whole.
        assertEquals("A headline well over thirty ch...", ((TextView) view.findViewById(R.id.ad_headline)).getText().toString());
        assertEquals(View.GONE, view.findViewById(R.id.ad_body).getVisibility());
        assertEquals(4, starsShown(view));
        Button button = view.findViewById(R.id.ad_call_to_action);
        assertEquals("Play", button.getText().toString());
        assertEquals(0xFF0A9224, button.getBackgroundTintList().getDefaultColor());
        assertNotNull(((ImageView) view.findViewById(R.id.ad_app_icon)).getDrawable());
        // Once the ad is filled, the app icon has a drawable and the media view a background.
        assertNotNull(view.findViewById(R.id.ad_image).getBackground());

        nativeAd.show();
        assertEquals(View.VISIBLE, view.getVisibility());
        nativeAd.setSize(300, 200);
        nativeAd.setPosition(10, 20);
        // setSize and setPosition each change only their own fields, so after both the view holds
        // the width, height and both margins as given.
        assertPlaced(view, 300, 200, 10, 20);
        nativeAd.setSizeAndPosition(400, 100, 30, 40);
        assertPlaced(view, 400, 100, 30, 40);
        nativeAd.hide();
        assertEquals(View.GONE, view.getVisibility());

        // The click is still reported while the view is hidden.
        button.performClick();
        assertTrue(NativeLayer.await("Native.onClicked(1)"));
        nativeAd.destroy();
        assertNull(view.getParent());
    }

    @Test
    public void storelessAdShowsItsBodyKeepsShortHeadlineAndEmptyIdFails() {
        Activity activity = NativeLayer.start();
        AdLoader.queue(new NativeAd("Short", "The body", "Install", null, 5.0));
        Native nativeAd = new Native(activity, 2);
        nativeAd.create("native", 4, false);
        nativeAd.load();
        assertTrue(NativeLayer.await("Native.onLoaded(2)"));
        NativeAdView view = NativeLayer.lastAdded(activity);
        // In these tests the ad with a store hides its body, shows stars and tints the button,
        // while this storeless one at layout 4 shows its body, hides the stars and leaves the tint
        // unset.
        assertEquals("Short", ((TextView) view.findViewById(R.id.ad_headline)).getText().toString());
        assertEquals("The body", ((TextView) view.findViewById(R.id.ad_body)).getText().toString());
        assertEquals(View.GONE, view.findViewById(R.id.star_layout).getVisibility());
        assertNull(view.findViewById(R.id.ad_call_to_action).getBackgroundTintList());

        Native noId = new Native(activity, 3);
        noId.create("", 0, false);
        noId.load();
        assertTrue(NativeLayer.await("Native.onFailedToLoad(3, 1)"));
    }

    @Test
    public void clickWithReloadHidesThenShowsTheNewAdWithItsStars() {
        Activity activity = NativeLayer.start();
        AdLoader.queue(new NativeAd("First", null, "Install", "Google Play", 3.0));
        AdLoader.queue(new NativeAd("Second", null, "Install", "Google Play", 5.0));
        Native nativeAd = new Native(activity, 4);
        // The third create argument turns on reload after a click.
        nativeAd.create("native", 0, true);
        nativeAd.load();
        assertTrue(NativeLayer.await("Native.onLoaded(4)"));
        nativeAd.show();
        NativeAdView view = NativeLayer.lastAdded(activity);
        assertEquals(3, starsShown(view));

        // Cleared so the await below needs the reload's onLoaded, not the first one.
        NativeLayer.heard.clear();
        view.findViewById(R.id.ad_call_to_action).performClick();
        // The view is hidden at once on click, before the looper runs the reload; once the new ad
        // arrives it is visible again with the second ad's headline and five stars.
        assertEquals(View.GONE, view.getVisibility());
        assertTrue(NativeLayer.await("Native.onLoaded(4)"));
        assertTrue(NativeLayer.heard.contains("Native.onClicked(4)"));
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals("Second", ((TextView) view.findViewById(R.id.ad_headline)).getText().toString());
        assertEquals(5, starsShown(view));
    }
}
