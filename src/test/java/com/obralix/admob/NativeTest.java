package com.obralix.admob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;

import com.game.two.legend.ninja.warrior.R;
import com.google.android.gms.ads.nativead.NativeAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NativeTest {
    private static final Integer[] SCREEN_BACKGROUNDS = {null, null, 0x80323232, 0x0, 0x0, 0x0, null, null};

    @Test
    public void createAddsHiddenAdViewPerScreen() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int idx = 0; idx < 8; idx++) {
            new Native(activity, idx).create("unit", idx, false);
            View added = content.getChildAt(content.getChildCount() - 1);
            NativeAdView adView = (NativeAdView) added;
            assertEquals(View.GONE, adView.getVisibility());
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
}
