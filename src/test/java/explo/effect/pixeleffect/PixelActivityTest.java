/*
 * Robolectric tests of the editor screen (PixelActivity). They cover the masked photo and frame
 * strip, flipping, image stickers, and text stickers with their touch handling. They also cover
 * the save that opens the share screen. The helper open feeds the editor through statics:
 * Second_Activtiy.position picks the frame and CropActivity.setBit supplies a 100 × 120
 * two-coloured photo. It then makes the activity visible and idles the main looper so that sizes
 * and posted work exist before any check. Touches go through Screens at screen coordinates, so the
 * app's own hit-testing decides which view reacts. Text stickers make a round trip through a
 * TextStickerActivity built from the request intent, whose result is fed back with receiveResult.
 */
package explo.effect.pixeleffect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import explo.effect.pixeleffect.Activity.CropActivity;
import explo.effect.pixeleffect.Activity.LastActivity;
import explo.effect.pixeleffect.Activity.PixelActivity;
import explo.effect.pixeleffect.Activity.Second_Activtiy;
import explo.effect.pixeleffect.Activity.TextStickerActivity;
import explo.effect.pixeleffect.PhotoView.HorizontalListView;
import explo.effect.pixeleffect.PhotoView.StickerView;
import explo.effect.pixeleffect.stickerview.StickerImageView;
import explo.effect.pixeleffect.util.Constant;
import explo.effect.pixeleffect.util.comman;

@RunWith(RobolectricTestRunner.class)
public class PixelActivityTest {

    private PixelActivity open(int frame) {
        // Both statics are set before the activity is built, as the editor takes its frame and
        // photo from them.
        Second_Activtiy.position = frame;
        CropActivity.setBit = Screens.photo(100, 120);
        // visible() attaches the window so views are measured and laid out; idling then runs any
        // tasks they posted.
        PixelActivity pixel = Robolectric.buildActivity(PixelActivity.class).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        return pixel;
    }

    /**
     * The photo shown is read back as the bitmap of img_photo's drawable, so the mask and flip
     * show up in its pixels.
     */
    private static Bitmap shown(PixelActivity pixel) {
        return ((BitmapDrawable) ((ImageView) pixel.findViewById(R.id.img_photo)).getDrawable()).getBitmap();
    }

    /**
     * Only direct children of rl_photo are searched, in child order, so index 0 is the earlier
     * child.
     */
    private static <T extends View> List<T> onPhoto(PixelActivity pixel, Class<T> type) {
        ViewGroup photo = pixel.findViewById(R.id.rl_photo);
        List<T> found = new ArrayList<>();
        for (int i = 0; i < photo.getChildCount(); i++) {
            if (type.isInstance(photo.getChildAt(i))) {
                found.add(type.cast(photo.getChildAt(i)));
            }
        }
        return found;
    }

    private static void addSticker(PixelActivity pixel, int index) {
        // The sticker1 button must reveal sticker_list2 before one of its items can be tapped; the
        // idle lets the added sticker lay out.
        pixel.findViewById(R.id.sticker1).performClick();
        HorizontalListView list = pixel.findViewById(R.id.sticker_list2);
        assertEquals(View.VISIBLE, list.getVisibility());
        list.performItemClick(null, index, index);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the text screen from the editor; returns the request it was opened with. */
    private static ShadowActivity.IntentForResult openText(PixelActivity pixel, View from) {
        // from is null when a photo tap already opened the text screen, so only the request it
        // started is checked. getNextStartedActivityForResult removes that request from the queue.
        if (from != null) {
            from.performClick();
        }
        ShadowActivity.IntentForResult request = shadowOf(pixel).getNextStartedActivityForResult();
        assertEquals(TextStickerActivity.class.getName(), request.intent.getComponent().getClassName());
        assertEquals(PixelActivity.TEXT_FILE, request.requestCode);
        return request;
    }

    private static void answer(PixelActivity pixel, ShadowActivity.IntentForResult request, Intent result) {
        // receiveResult finds the request code by matching request.intent; TEXT_FILE is passed
        // here as the result code.
        shadowOf(pixel).receiveResult(request.intent, PixelActivity.TEXT_FILE, result);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void photoShowsThroughTheMaskTheStripSwapsItAndFlipMirrors() {
        PixelActivity pixel = open(0);
        Bitmap shown = shown(pixel);
        int w = shown.getWidth();
        int h = shown.getHeight();
        // The oval mask: a clear corner, the photo inside.
        assertEquals(0, Color.alpha(shown.getPixel(0, 0)));
        // For an oval filling the bitmap, the point (w/5, h/5) gives ((0.2 − 0.5)/0.5)² × 2 = 0.72
        // < 1, so it lies inside and is opaque.
        assertEquals(255, Color.alpha(shown.getPixel(w / 5, h / 5)));
        assertEquals(Color.YELLOW, shown.getPixel(w / 4, h / 2));
        // A quarter of the way across is in the yellow left half, and three quarters across is in
        // the blue right half.
        assertEquals(Color.BLUE, shown.getPixel(3 * w / 4, h / 2));

        pixel.findViewById(R.id.btn_pixel).performClick();
        // btn_pixel shows the frame strip; child 1 of ll_pixel is the second frame.
        assertEquals(View.VISIBLE, pixel.findViewById(R.id.scroll_pixel).getVisibility());
        ((ViewGroup) pixel.findViewById(R.id.ll_pixel)).getChildAt(1).performClick();
        // The diamond mask leaves that point clear and keeps the photo.
        assertEquals(0, Color.alpha(shown(pixel).getPixel(w / 5, h / 5)));
        assertEquals(Color.YELLOW, shown(pixel).getPixel(w / 4, h / 2));

        pixel.findViewById(R.id.btn_flip).performClick();
        // A flip mirrors the photo across its width, so w/4 now shows the blue half; a second flip
        // restores yellow.
        assertEquals(Color.BLUE, shown(pixel).getPixel(w / 4, h / 2));
        pixel.findViewById(R.id.btn_flip).performClick();
        assertEquals(Color.YELLOW, shown(pixel).getPixel(w / 4, h / 2));
    }

    @Test
    public void stickersMoveShowTheirOwnControlsFlipScaleAndDelete() {
        // Frame 3 is used for the sticker tests.
        PixelActivity pixel = open(3);
        addSticker(pixel, 0);
        addSticker(pixel, 1);
        List<StickerImageView> stickers = onPhoto(pixel, StickerImageView.class);
        assertEquals(2, stickers.size());
        StickerImageView first = stickers.get(0);
        StickerImageView second = stickers.get(1);
        // Each sticker is treated as a size × size square, with its width used for both axes.
        int size = first.getWidth();

        // Dragging from the centre by (100, 150) leaves getX/getY at exactly 100 and 150. So the
        // sticker starts at its parent's origin and moves by the finger's delta.
        Screens.drag(pixel, Screens.onScreen(second, size / 2f, size / 2f), 100, 150);
        assertEquals(100, second.getX(), 0.5);
        assertEquals(150, second.getY(), 0.5);

        Screens.tap(pixel, Screens.onScreen(first, size / 2f, size / 2f));
        // Only the last-tapped sticker shows its flip control; the other one hides its own.
        assertEquals(View.VISIBLE, first.getImageViewFlip().getVisibility());
        assertEquals(View.INVISIBLE, second.getImageViewFlip().getVisibility());

        Screens.tap(pixel, Screens.onScreen(first.getImageViewFlip(), 5, 5));
        // The flip control mirrors only the sticker's main view, giving scaleX −1.
        assertEquals(-1, first.getMainView().getScaleX(), 0);

        // A tap 5 px inside the top-left corner hits the delete handle, which removes the sticker
        // from rl_photo.
        Screens.tap(pixel, Screens.onScreen(first, 5, 5));
        assertNull(first.getParent());

        // The corner handle, drawn outward along the diagonal: larger, same centre, not turned.
        Screens.tap(pixel, Screens.onScreen(second, size / 2f, size / 2f));
        // The handle 5 px inside the bottom-right corner is dragged 30 px along the diagonal. The
        // centre x stays at 100 + size/2 within 1 px, and a drag along the diagonal leaves the
        // angle at 0.
        Screens.drag(pixel, Screens.onScreen(second, size - 5, size - 5), 30, 30);
        assertTrue(second.getWidth() > size);
        assertEquals(100 + size / 2f, second.getX() + second.getWidth() / 2f, 1);
        assertEquals(0, second.getRotation(), 0.5);
    }

    @Test
    public void textComesBackAsAStickerThatATapReopensAndItsEditReplaces() {
        PixelActivity pixel = open(1);
        ShadowActivity.IntentForResult request = openText(pixel, pixel.findViewById(R.id.btn_text));
        TextStickerActivity text = Robolectric.buildActivity(TextStickerActivity.class, request.intent).setup().get();
        ((EditText) text.findViewById(R.id.text_preview)).setText("Hi");
        text.findViewById(R.id.text_done).performClick();
        // The result TextStickerActivity set is delivered back to the editor, which adds a
        // StickerView to the photo.
        answer(pixel, request, shadowOf(text).getResultIntent());

        StickerView sticker = onPhoto(pixel, StickerView.class).get(0);
        String tag = sticker.getTag().toString();
        View photo = pixel.findViewById(R.id.rl_photo);
        // The text sticker sits at the photo's centre, so a tap there reopens the text screen
        // without any button; its request carries the sticker's tag.
        Screens.tap(pixel, Screens.onScreen(photo, photo.getWidth() / 2f, photo.getHeight() / 2f));
        request = openText(pixel, null);
        assertEquals(tag, request.intent.getStringExtra("tag"));

        text = Robolectric.buildActivity(TextStickerActivity.class, request.intent).setup().get();
        EditText preview = text.findViewById(R.id.text_preview);
        // The text screen is pre-filled from the stored entry for that tag.
        assertEquals("Hi", preview.getText().toString());
        preview.setText("Hello");
        text.findViewById(R.id.text_done).performClick();
        answer(pixel, request, shadowOf(text).getResultIntent());

        List<StickerView> texts = onPhoto(pixel, StickerView.class);
        assertEquals(1, texts.size());
        // An edit replaces the view with a new instance that keeps the old tag.
        assertNotSame(sticker, texts.get(0));
        assertEquals(tag, texts.get(0).getTag());
        int entries = 0;
        // The list lives in util.Constant, but its entries are of type Activity.Constant; exactly
        // one entry per tag must remain, holding the edited text.
        for (explo.effect.pixeleffect.Activity.Constant entry : Constant.mTextDetailArray) {
            if (tag.equals(entry.tag)) {
                entries++;
                assertEquals("Hello", entry.text);
            }
        }
        assertEquals(1, entries);

        // A second edit replaces the sticker that the first one made.
        Screens.tap(pixel, Screens.onScreen(photo, photo.getWidth() / 2f, photo.getHeight() / 2f));
        request = openText(pixel, null);
        text = Robolectric.buildActivity(TextStickerActivity.class, request.intent).setup().get();
        text.findViewById(R.id.text_done).performClick();
        answer(pixel, request, shadowOf(text).getResultIntent());
        assertEquals(1, onPhoto(pixel, StickerView.class).size());
    }

    @Test
    public void textStickerMovesScalesAndDeletesAndLetsOtherTouchesThrough() {
        PixelActivity pixel = open(3);
        addSticker(pixel, 2);
        StickerImageView below = onPhoto(pixel, StickerImageView.class).get(0);
        // A 60 x 40 text image, centred on the photo.
        String path = comman.saveBitmap(Screens.photo(60, 40), "text", pixel);
        answer(pixel, openText(pixel, pixel.findViewById(R.id.btn_text)),
                new Intent().putExtra("isSave", true).putExtra("ImagePath", path).putExtra("tag", "T1"));
        View photo = pixel.findViewById(R.id.rl_photo);
        float cx = photo.getWidth() / 2f;
        float cy = photo.getHeight() / 2f;

        // Outside the text, the sticker below is dragged.
        Screens.drag(pixel, Screens.onScreen(below, 20, 75), 0, 30);
        assertEquals(30, below.getY(), 0.5);

        // Dragging the text centre by (20, 10) moves the text, so its centre becomes (cx + 20, cy
        // + 10).
        Screens.drag(pixel, Screens.onScreen(photo, cx, cy), 20, 10);
        // The scale corner, from (30, 20) off the new centre to (60, 40): twice the size.
        Screens.drag(pixel, Screens.onScreen(photo, cx + 50, cy + 30), 30, 20);
        // The new centre minus (60, 40) is the top-left corner of the 120 × 80 image, where the
        // delete handle sits.
        Screens.tap(pixel, Screens.onScreen(photo, cx + 20 - 60, cy + 10 - 40));
        assertTrue(onPhoto(pixel, StickerView.class).isEmpty());
    }

    @Test
    public void doneSavesANewPictureEachTimeAndOpensTheShareScreen() {
        PixelActivity pixel = open(2);
        View photo = pixel.findViewById(R.id.rl_photo);
        // Saved pictures go to a folder named by the app_folder string under external storage.
        File folder = new File(Environment.getExternalStorageDirectory(), pixel.getString(R.string.app_folder));

        pixel.findViewById(R.id.btn_done).performClick();
        // Constant.txtFileName names the file just saved; it must match rl_photo's size.
        File first = new File(folder, Constant.txtFileName);
        Bitmap saved = BitmapFactory.decodeFile(first.getPath());
        assertEquals(photo.getWidth(), saved.getWidth());
        assertEquals(photo.getHeight(), saved.getHeight());
        assertEquals(LastActivity.class.getName(), shadowOf(pixel).getNextStartedActivity().getComponent().getClassName());

        // A second save must not overwrite: the first file remains and txtFileName now names a
        // different, newer file.
        pixel.findViewById(R.id.btn_done).performClick();
        assertTrue(first.exists());
        assertTrue(new File(folder, Constant.txtFileName).exists());
        assertTrue(!first.getName().equals(Constant.txtFileName));

        // Back from the editor returns to the crop screen.
        pixel.onBackPressed();
        assertEquals(CropActivity.class.getName(), shadowOf(pixel).getNextStartedActivity().getComponent().getClassName());
    }
}
