/*
 * Checks ObralixHelper's connectivity, install-time and network-settings calls against
 * Robolectric's connectivity and package shadows, each after NativeLayer.start has built the game
 * activity.
 */
package com.obralix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;

import org.robolectric.RuntimeEnvironment;

import com.game.two.legend.ninja.warrior.AppActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetwork;

@RunWith(RobolectricTestRunner.class)
public class ObralixHelperTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Taken from the application's ConnectivityManager, the service the helper registers with, so
     * tests can read its callbacks and change its active network.
     */
    private final ShadowConnectivityManager connectivity = shadowOf(context.getSystemService(ConnectivityManager.class));

    @Test
    public void startSetsBothHelpersGoing() {
        NativeLayer.start();
        // A start registers exactly one network callback, and the consent path still reaches
        // initialisation.
        assertEquals(1, connectivity.getNetworkCallbacks().size());
        assertTrue(NativeLayer.await("nativeOnInitialized()"));
    }

    @Test
    public void installTimeIsTheFirstInstallTimeOrEmptyWhenUnknown() throws Exception {
        NativeLayer.start();
        PackageManager pm = context.getPackageManager();
        shadowOf(pm).getInternalMutablePackageInfo(context.getPackageName()).firstInstallTime = 1754006400123L;
        // The stored first install time comes back as its decimal string.
        assertEquals("1754006400123", ObralixHelper.getAppFirstInstallTime());

        // Once the package is gone the lookup fails and the helper answers with an empty string.
        shadowOf(pm).removePackage(context.getPackageName());
        assertEquals("", ObralixHelper.getAppFirstInstallTime());
    }

    @Test
    public void networkStateFollowsTheActiveNetwork() {
        NativeLayer.start();
        assertTrue(ObralixHelper.isNetworkConnected());
        // A null active network info makes the helper report no connection.
        connectivity.setActiveNetworkInfo(null);
        assertFalse(ObralixHelper.isNetworkConnected());
    }

    @Test
    public void wifiPopupStartsTheNetworkPicker() {
        AppActivity activity = NativeLayer.start();
        ObralixHelper.showWifiPopup();
        assertEquals("android.net.wifi.PICK_WIFI_NETWORK", shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void networkChangesReachNative() {
        NativeLayer.start();
        Network network = ShadowNetwork.newInstance(7);
        // The test calls the registered callback itself; any network handle will do, and the
        // filter drops unrelated entries such as nativeOnInitialized so only the two changes are
        // compared, in order.
        ConnectivityManager.NetworkCallback callback = connectivity.getNetworkCallbacks().iterator().next();
        callback.onAvailable(network);
        callback.onLost(network);
        assertEquals(java.util.List.of("nativeOnNetworkChanged(true)", "nativeOnNetworkChanged(false)"),
                NativeLayer.heard.stream().filter(c -> c.startsWith("nativeOnNetworkChanged")).toList());
    }
}
