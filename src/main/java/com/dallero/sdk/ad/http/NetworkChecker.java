/*
 * Reports whether the device has an active network and classifies that network as a small integer
 * code. hasInternetAccess works from a ConnectivityManager passed in and reports failures.
 * detectNetworkType looks the manager up from a Context and, for connections other than Wi-Fi and
 * WiMAX, defers to mapSubtype for the mobile generation.
 */
package com.dallero.sdk.ad.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.dallero.sdk.util.ErrorReporter;
import com.dallero.sdk.util.Logger;

public class NetworkChecker{

    private static String TAG = "CheckInternetAccess";

    /**
     * True only when getActiveNetworkInfo returns an object, which shows a network is selected,
     * not that the internet is reachable; a missing ACCESS_NETWORK_STATE permission or any other
     * exception yields false.
     */
    public static boolean hasInternetAccess(ConnectivityManager connectivityManager, ErrorReporter errorReporter) {
        boolean networkAccess = false;
        try {
            if(connectivityManager.getActiveNetworkInfo() != null)
                networkAccess = true;
        } catch (SecurityException e) {
            Logger.log("<<<------ Exception on Ad : Error 10100 ------>>>", Log.WARN);
            Logger.log("No permission found to access network state. " +
                    "Did you forget to add android.permission.ACCESS_NETWORK_STATE permission in the manifest file? ");
            errorReporter.report(e, TAG, "checkInternetAccess");
        } catch (Exception e) {
            Logger.log("<<<------ Exception on Ad : Error 15102 ------>>>", Log.WARN);
            errorReporter.report(e, TAG, "checkInternetAccess");
        }
        return networkAccess;
    }

    public static int detectNetworkType(Context context) {
        // 10 is returned when there is no ConnectivityManager or no active network.
        int networkType = 10;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null)
            return networkType;

        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
        if (activeNetworkInfo == null)
            return networkType;

        // Wi-Fi and WiMAX both map to 4, the same code mapSubtype gives LTE, so callers cannot
        // tell them apart.
        if(activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI
                || activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIMAX){
            networkType = 4;//wifi
        }
        else{
            Logger.debug("detectNetworkType: "+activeNetworkInfo.getSubtype());
            // Every other connection type, ethernet included, is classified by its subtype.
            networkType = mapSubtype(activeNetworkInfo.getSubtype());
        }

        return networkType;
    }

    /**
     * Maps a telephony subtype to 2, 3 or 4, so NETWORK_TYPE_HSPAP gives 3; any subtype not
     * listed, such as NETWORK_TYPE_UNKNOWN or newer generations, stays 0.
     */
    private static int mapSubtype(int subtype) {

        int networkType = 0;

        switch (subtype) {
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_GSM:
                networkType = 2;//2G
                break;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                networkType = 3;//3g
                break;
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                networkType = 4;//4g
                break;
        }

        return networkType;
    }
}
