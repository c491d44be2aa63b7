/*
 * Drives Banner through its whole life on an xhdpi screen, density 2, reading the view it adds to
 * the activity content and the calls NativeLayer records.
 */
package com.obralix.admob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;
import com.obralix.NativeLayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class BannerTest {
    @Test
    public void bannerLoadsShowsMovesReloadsOnClickAndIsDestroyed() {
        Activity activity = NativeLayer.start();
        Banner banner = new Banner(activity, 5);
        banner.create("banner", 0);
        AdView view = NativeLayer.lastAdded(activity);
        assertEquals(View.GONE, view.getVisibility());
        // Before any load the banner has no height yet.
        assertEquals(0, banner.getHeightInPixels(), 0);

        banner.load();
        assertTrue(NativeLayer.await("Banner.onLoaded(5)"));
        assertEquals(100, banner.getHeightInPixels(), 0);
        // 640 by 100 px at density 2 is 320 by 50 dp.
        assertEquals(640, banner.getWidthInPixels(), 0);

        banner.show();
        assertEquals(View.VISIBLE, view.getVisibility());
        banner.setPosition(5);
        assertEquals(Gravity.BOTTOM | Gravity.RIGHT, ((FrameLayout.LayoutParams) view.getLayoutParams()).gravity);
        // Offsets go through dip2px, so 10 and 20 dp become margins of 20 and 40 px under top-left
        // gravity.
        banner.setPosition(10, 20);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        assertEquals(Gravity.TOP | Gravity.LEFT, params.gravity);
        assertEquals(20, params.leftMargin);
        assertEquals(40, params.topMargin);

        view.performClick();
        assertTrue(NativeLayer.await("Banner.onClicked(5)"));
        // A click reloads the banner, so onLoaded is heard a second time.
        assertEquals(2, Collections.frequency(NativeLayer.heard, "Banner.onLoaded(5)"));

        banner.hide();
        assertEquals(View.GONE, view.getVisibility());
        banner.destroy();
        // destroy detaches the view from the content.
        assertNull(view.getParent());
    }

    @Test
    public void fullWidthTakesTheScreenAndAnEmptyIdFails() {
        Activity activity = NativeLayer.start();
        Banner fullWidth = new Banner(activity, 6);
        // Passing 1 as the second create argument makes the loaded banner as wide as the screen.
        fullWidth.create("banner", 1);
        fullWidth.load();
        assertTrue(NativeLayer.await("Banner.onLoaded(6)"));
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels, fullWidth.getWidthInPixels(), 0);

        Banner noId = new Banner(activity, 7);
        noId.create("", 0);
        noId.load();
        // An empty unit id is expected to fail with code 1.
        assertTrue(NativeLayer.await("Banner.onFailedToLoad(7, 1)"));
    }
}
