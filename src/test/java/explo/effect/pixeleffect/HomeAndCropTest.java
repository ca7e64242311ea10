/*
 * Robolectric tests of the frame grid screen (Second_Activtiy) and the crop screen (CropActivity).
 * They cover choosing a frame and then a photo source, receiving the gallery or camera result, and
 * cropping and rotating before the editor opens. The screens hand data to each other through
 * static fields rather than intent extras. Second_Activtiy.position and bm_gallery_camera feed
 * CropActivity, and CropActivity.setBit feeds PixelActivity. So each test sets or reads those
 * statics directly around the Robolectric activity it drives.
 */
package explo.effect.pixeleffect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import explo.effect.pixeleffect.Activity.CropActivity;
import explo.effect.pixeleffect.Activity.PixelActivity;
import explo.effect.pixeleffect.Activity.Second_Activtiy;

@RunWith(RobolectricTestRunner.class)
public class HomeAndCropTest {

    /** Taps the frame, then the dialog's item: 0 gallery, 1 camera. Returns the request sent. */
    private Intent pickFrame(Second_Activtiy home, int frame, int source) {
        ((GridView) home.findViewById(R.id.grid_frame)).performItemClick(null, frame, frame);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, source, source);
        // getNextStartedActivity removes the intent it returns, so a later call sees only
        // activities started after this request.
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void frameAndGalleryPhotoOpenCrop() throws Exception {
        // The picked file is a real 40 × 30 PNG in the cache, so the width check below can show
        // that the bitmap was decoded from this file.
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Screens.photo(40, 30).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Second_Activtiy home = Robolectric.buildActivity(Second_Activtiy.class).setup().get();

        Intent pick = pickFrame(home, 2, 0);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // receiveResult matches the pick intent to find its request code, then delivers the result
        // with a file Uri as if the gallery had answered.
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        // Position 2 is the frame tapped in pickFrame.
        assertEquals(2, Second_Activtiy.position);
        assertEquals(40, Second_Activtiy.bm_gallery_camera.getWidth());
        assertEquals(CropActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cameraPhotoOpensCropAndCancelOpensNothing() {
        Second_Activtiy home = Robolectric.buildActivity(Second_Activtiy.class).setup().get();
        Intent capture = pickFrame(home, 1, 1);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());

        // A cancelled capture with no data must start nothing, so the started-activity queue stays
        // empty.
        shadowOf(home).receiveResult(capture, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(home).getNextStartedActivity());

        Bitmap taken = Screens.photo(16, 12);
        // The camera result carries its bitmap in the "data" extra; sameAs below compares pixels,
        // not object identity.
        shadowOf(home).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("data", taken));
        assertTrue(taken.sameAs(Second_Activtiy.bm_gallery_camera));
        assertEquals(CropActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cropModesAndRotationsShapeThePhotoForTheEditor() {
        // 40 x 30: yellow on the left, blue on the right.
        Second_Activtiy.bm_gallery_camera = Screens.photo(40, 30);
        // CropActivity is built only after bm_gallery_camera is set, because the screen shows that
        // static photo.
        CropActivity crop = Robolectric.buildActivity(CropActivity.class).setup().get();

        crop.findViewById(R.id.btnOriginal).performClick();
        crop.findViewById(R.id.btn_done).performClick();
        // Original keeps the full 40 × 30 photo.
        assertEquals(40, CropActivity.setBit.getWidth());
        assertEquals(30, CropActivity.setBit.getHeight());
        assertEquals(PixelActivity.class.getName(), shadowOf(crop).getNextStartedActivity().getComponent().getClassName());

        // A right turn brings the left (yellow) half to the top.
        crop.findViewById(R.id.imgRotateright).performClick();
        // After the right turn the photo is 30 wide and 40 high, so the square's side is 30.
        // Yellow rows sit near the top (y = 2) and blue rows near the bottom (y = 27).
        crop.findViewById(R.id.btnSquare).performClick();
        crop.findViewById(R.id.btn_done).performClick();
        Bitmap square = CropActivity.setBit;
        assertEquals(30, square.getWidth());
        assertEquals(30, square.getHeight());
        assertEquals(Color.YELLOW, square.getPixel(15, 2));
        assertEquals(Color.BLUE, square.getPixel(15, 27));

        // Two left turns: the yellow half at the bottom; the circle's outside is transparent.
        crop.findViewById(R.id.imgRotateleft).performClick();
        crop.findViewById(R.id.imgRotateleft).performClick();
        crop.findViewById(R.id.btnCircle).performClick();
        crop.findViewById(R.id.btn_done).performClick();
        Bitmap circle = CropActivity.setBit;
        // The corner (0, 0) lies outside the circle, so its alpha is 0.
        assertEquals(0, Color.alpha(circle.getPixel(0, 0)));
        assertEquals(Color.YELLOW, circle.getPixel(15, 27));

        // Back both starts Second_Activtiy and finishes the crop screen.
        crop.findViewById(R.id.btn_back).performClick();
        assertTrue(crop.isFinishing());
        assertEquals(Second_Activtiy.class.getName(), shadowOf(crop).getNextStartedActivity().getComponent().getClassName());
    }
}
