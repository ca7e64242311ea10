/*
 * Reports whether the active network is Wi-Fi or mobile data and is connected or connecting. It
 * also formats numeric strings to one decimal place.
 */
package explo.effect.pixeleffect.CommonDataUtils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkStatus {
    public static boolean getConnectivityStatus(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (null != activeNetwork) {
            // Any other network type returns false even when it is connected. A null active
            // network also ends in false.
            if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI && activeNetwork.isConnectedOrConnecting())
                return true;
            if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE && activeNetwork.isConnectedOrConnecting())
                return true;
            else
                return false;
        }
        return false;
    }

    public static String toTwoPrecision(String value) {
        // parseDouble throws NumberFormatException on text that is not a number. "%.1f" rounds to
        // one decimal, so "3.456" gives "3.5", and the default locale may use a comma as the
        // separator.
        Double d = Double.parseDouble(value);
        return (String.format("%.1f", d));
    }
}
