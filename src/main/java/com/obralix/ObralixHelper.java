/*
 * Gives native code app and device information and reports connectivity changes to it. init stores
 * the activity and registers a network request whose callbacks report availability to native code.
 * isNetworkConnected and showWifiPopup use that stored activity, so init must come first.
 * getAppFirstInstallTime reads the context directly and does not depend on init.
 */
package com.obralix;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.provider.Settings;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;

public class ObralixHelper {
    private static Cocos2dxActivity sActivity = null;

    public static void init() {
        sActivity = (Cocos2dxActivity) Cocos2dxActivity.getContext();
        monitorConnectivity();
    }

    public static String getAppFirstInstallTime() {
        Context cxt = Cocos2dxActivity.getContext();

        PackageManager pm = cxt.getPackageManager();
        String packageName = Cocos2dxHelper.getCocos2dxPackageName();
        try {
            // firstInstallTime is in milliseconds since the epoch and is returned as a decimal
            // string. An unknown package returns an empty string.
            return Long.toString(pm.getPackageInfo(packageName, 0).firstInstallTime);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static boolean isNetworkConnected() {
        ConnectivityManager cm =
                (ConnectivityManager) sActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // A null active network, as when no network is up, counts as disconnected.
        return netInfo != null && netInfo.isConnected();
    }

    public static void showWifiPopup() {
        Intent wifiIntent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        wifiIntent = new Intent("android.net.wifi.PICK_WIFI_NETWORK");
        sActivity.startActivity(wifiIntent);
    }

    private static void monitorConnectivity() {
        // The request asks for an internet-capable network over Wi-Fi or cellular, and onAvailable
        // and onLost fire for networks that match it.
        final NetworkRequest request = new NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                .build();
        ConnectivityManager connectivityManager = sActivity.getSystemService(ConnectivityManager.class);

        connectivityManager.requestNetwork(request, new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                super.onAvailable(network);
                // Called directly on the connectivity callback thread, not posted through the GL
                // thread as AdmobHelper does.
                nativeOnNetworkChanged(true);
            }

            @Override
            public void onLost(Network network) {
                super.onLost(network);
                nativeOnNetworkChanged(false);
            }

            @Override
            public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
                super.onCapabilitiesChanged(network, networkCapabilities);
            }
        });
    }

    public static native boolean nativeRemoteConfigGetBool(String key);
    private static native void nativeOnNetworkChanged(boolean isConnected);
}
