/*
 * Robolectric tests of the share screen (LastActivity) and the album (AblumActivity). LastActivity
 * gets its picture and file name from the statics PixelActivity.finalBitmap and
 * Constant.txtFileName, set before it is built. Each share button starts a chooser that wraps an
 * ACTION_SEND with a stream, and shared() checks that shape and returns the inner intent. Failure
 * paths come from Robolectric settings: checkActivities makes an unresolvable intent throw, and a
 * media-store provider whose insert returns null refuses the write. The album test saves through
 * comman.saveFinalImage and expects a new AblumActivity to list each saved file.
 */
package explo.effect.pixeleffect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import explo.effect.pixeleffect.Activity.AblumActivity;
import explo.effect.pixeleffect.Activity.LastActivity;
import explo.effect.pixeleffect.Activity.PixelActivity;
import explo.effect.pixeleffect.util.Constant;
import explo.effect.pixeleffect.util.comman;

@RunWith(RobolectricTestRunner.class)
public class ShareAndAlbumTest {

    private static LastActivity open() {
        // Both statics are set before buildActivity, as the screen shows this picture and name.
        PixelActivity.finalBitmap = Screens.photo(30, 20);
        Constant.txtFileName = "Pixel_1.png";
        return Robolectric.buildActivity(LastActivity.class).setup().get();
    }

    /** The intent inside the chooser that the last tap opened. */
    private static Intent shared(LastActivity last) {
        // The next started activity is removed from the queue, so each share tap is checked on its
        // own chooser.
        Intent chooser = shadowOf(last).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
        return send;
    }

    @Test
    public void shareScreenShowsThePictureSharesItAndOpensTheAlbum() {
        LastActivity last = open();
        assertEquals("Pixel_1.png", ((TextView) last.findViewById(R.id.txtFileName)).getText().toString());

        last.findViewById(R.id.facebook).performClick();
        assertEquals("com.facebook.katana", shared(last).getPackage());
        last.findViewById(R.id.whatsapp).performClick();
        assertEquals("com.whatsapp", shared(last).getPackage());
        last.findViewById(R.id.instagram).performClick();
        assertEquals("com.instagram.android", shared(last).getPackage());
        last.findViewById(R.id.more).performClick();
        // The "more" button targets no package, so the chooser is not limited to one app.
        assertEquals(null, shared(last).getPackage());

        // Tapping the picture opens the album.
        last.findViewById(R.id.img_final).performClick();
        assertEquals(AblumActivity.class.getName(), shadowOf(last).getNextStartedActivity().getComponent().getClassName());
        last.findViewById(R.id.btn_back).performClick();
        assertTrue(last.isFinishing());
    }

    @Test
    public void aMissingAppIsToldWithAToast() {
        LastActivity last = open();
        // With checkActivities on, a startActivity that no installed app can resolve throws
        // ActivityNotFoundException. No WhatsApp is installed under Robolectric, so the screen
        // must show its toast instead.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).checkActivities(true);
        last.findViewById(R.id.whatsapp).performClick();
        assertEquals("WhatsApp doesn't installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPictureThatCouldNotBeSavedIsToldAndNotShared() {
        // The first save failed, and the media store refuses writes, as without the storage
        // permission.
        PixelActivity.finalBitmap = Screens.photo(30, 20);
        // With no file name, the file-name view shows empty text.
        Constant.txtFileName = null;
        // This provider replaces the media store authority; insert returns null, so no Uri for the
        // picture can be made.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) { return null; }
            public String getType(Uri uri) { return null; }
            public Uri insert(Uri uri, ContentValues values) { return null; }
            public int delete(Uri uri, String selection, String[] args) { return 0; }
            public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
        });
        LastActivity last = Robolectric.buildActivity(LastActivity.class).setup().get();
        assertEquals("", ((TextView) last.findViewById(R.id.txtFileName)).getText().toString());

        last.findViewById(R.id.more).performClick();
        // Sharing without a saved picture gives a toast and starts nothing.
        assertEquals("Image not saved", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(last).getNextStartedActivity());
    }

    @Test
    public void albumShowsTheSavedPictures() {
        // Before any save, the album lists nothing.
        AblumActivity empty = Robolectric.buildActivity(AblumActivity.class).setup().get();
        assertEquals(0, ((RecyclerView) empty.findViewById(R.id.recycler_album)).getAdapter().getItemCount());

        // Each call saves one picture, so two calls give two items.
        comman.saveFinalImage(empty, Screens.photo(10, 10));
        comman.saveFinalImage(empty, Screens.photo(10, 10));
        // visible() and the idle let the RecyclerView lay out, so both items exist as child views.
        AblumActivity album = Robolectric.buildActivity(AblumActivity.class).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = album.findViewById(R.id.recycler_album);
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals(2, grid.getChildCount());
    }
}
