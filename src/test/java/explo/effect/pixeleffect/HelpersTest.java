/*
 * Robolectric tests that fake the active network by setting what the shadowed ConnectivityManager
 * returns, then check NetworkStatus, CropActivity.isNetwork and a text sticker. The assertions pin
 * the rules: NetworkStatus counts Wi-Fi or mobile as online even while connecting, and ethernet or
 * no network as offline. The crop screen, by contrast, needs a connected network.
 */
package explo.effect.pixeleffect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import explo.effect.pixeleffect.Activity.CropActivity;
import explo.effect.pixeleffect.Activity.Second_Activtiy;
import explo.effect.pixeleffect.CommonDataUtils.NetworkStatus;
import explo.effect.pixeleffect.stickerview.StickerTextView;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    /**
     * A null info means there is no active network.
     */
    private static void network(Context context, NetworkInfo info) {
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
    }

    private static NetworkInfo network(NetworkInfo.State state, int type) {
        // Builds an available network of the given type and state, with no detailed state and
        // subtype 0.
        return ShadowNetworkInfo.newInstance(null, type, 0, true, state);
    }

    @Test
    public void onlyWifiOrMobileCountsAsOnlineAndTheCropScreenNeedsAConnection() {
        Context context = RuntimeEnvironment.getApplication();
        network(context, network(NetworkInfo.State.CONNECTING, ConnectivityManager.TYPE_WIFI));
        assertTrue(NetworkStatus.getConnectivityStatus(context));
        network(context, network(NetworkInfo.State.CONNECTED, ConnectivityManager.TYPE_ETHERNET));
        assertFalse(NetworkStatus.getConnectivityStatus(context));
        network(context, null);
        assertFalse(NetworkStatus.getConnectivityStatus(context));
        // The expected result has two significant digits: "3.14159" becomes "3.1".
        assertEquals("3.1", NetworkStatus.toTwoPrecision("3.14159"));

        // The crop screen is built right after this, so a photo is placed in bm_gallery_camera
        // first.
        Second_Activtiy.bm_gallery_camera = Screens.photo(4, 4);
        CropActivity crop = Robolectric.buildActivity(CropActivity.class).setup().get();
        assertFalse(crop.isNetwork());
        network(crop, network(NetworkInfo.State.CONNECTED, ConnectivityManager.TYPE_MOBILE));
        assertTrue(crop.isNetwork());
        // A mobile network that is still connecting fails here, though NetworkStatus accepted a
        // connecting one.
        network(crop, network(NetworkInfo.State.CONNECTING, ConnectivityManager.TYPE_MOBILE));
        assertFalse(crop.isNetwork());
    }

    @Test
    public void textStickerShowsItsTextAndColour() {
        StickerTextView sticker = new StickerTextView(RuntimeEnvironment.getApplication(), null);
        sticker.setText("Hi");
        sticker.setColor(Color.RED);
        assertEquals("Hi", sticker.getText());
        // The main view is a TextView, and setColor sets its text colour.
        assertEquals(Color.RED, ((TextView) sticker.getMainView()).getCurrentTextColor());
    }
}
