/*
 * Robolectric tests of the text screen (TextStickerActivity). The chosen text, colour, opacity,
 * shadow and style are checked twice: in the entry appended to util.Constant.mTextDetailArray, and
 * in the PNG whose path comes back as ImagePath. The helper pick selects a tab, idles so that
 * tab's grid is filled, and taps a cell. Two classes share the name Constant: util.Constant holds
 * the shared list, and Activity.Constant is the type of its entries.
 */
package explo.effect.pixeleffect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import explo.effect.pixeleffect.Activity.Constant;
import explo.effect.pixeleffect.Activity.TextStickerActivity;

@RunWith(RobolectricTestRunner.class)
public class TextStickerActivityTest {

    private static TextStickerActivity open(Intent intent) {
        TextStickerActivity text = Robolectric.buildActivity(TextStickerActivity.class, intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        return text;
    }

    /** Opens the tab, then taps the grid's cell at position. */
    private static void pick(TextStickerActivity text, int tab, int grid, int position) {
        text.findViewById(tab).performClick();
        // A tab click must leave that tab selected; choosing another tab later deselects it.
        assertTrue(text.findViewById(tab).isSelected());
        shadowOf(Looper.getMainLooper()).idle();
        View cell = ((GridView) text.findViewById(grid)).getChildAt(position);
        (cell.findViewById(R.id.img_color_box) != null ? cell.findViewById(R.id.img_color_box) : cell).performClick();
    }

    @Test
    public void textWithItsSettingsIsRenderedSavedAndReturned() {
        TextStickerActivity text = open(new Intent());
        ((EditText) text.findViewById(R.id.text_preview)).setText("  Hi ");
        // The colour cell at position 2 gives Color.RED.
        pick(text, R.id.text_color, R.id.grid_colors, 2);
        ((SeekBar) text.findViewById(R.id.seekbar_opacity)).setProgress(5);
        text.findViewById(R.id.text_shadow).performClick();
        ((SeekBar) text.findViewById(R.id.seekbar_shadow_distance)).setProgress(3);
        pick(text, R.id.text_style, R.id.text_grid, 1);
        assertFalse(text.findViewById(R.id.text_color).isSelected());

        text.findViewById(R.id.text_done).performClick();
        assertTrue(text.isFinishing());
        // The screen finishes with result code 2 and isSave true.
        assertEquals(2, shadowOf(text).getResultCode());
        Intent result = shadowOf(text).getResultIntent();
        assertTrue(result.getBooleanExtra("isSave", false));
        // The newest entry is the last in the shared list, and its tag must match the tag
        // returned.
        Constant saved = explo.effect.pixeleffect.util.Constant.mTextDetailArray.get(explo.effect.pixeleffect.util.Constant.mTextDetailArray.size() - 1);
        assertEquals(result.getStringExtra("tag"), saved.tag);
        assertTrue(saved.tag.startsWith("T"));
        assertEquals("Hi", saved.text);
        assertEquals(Color.RED, saved.color);
        assertEquals(0, Color.alpha(saved.shadow_color));
        assertEquals(0.5f, saved.opacity, 0);
        assertEquals(3, saved.space, 0);
        assertEquals(1, saved.style);

        Bitmap image = BitmapFactory.decodeFile(result.getStringExtra("ImagePath"));
        // Red at half opacity, and nothing more opaque.
        boolean halfRed = false;
        int mostOpaque = 0;
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                // Some pixel must be exactly red at alpha 127. No pixel may exceed 127, so the
                // glyphs never reach full alpha and the transparent shadow adds nothing.
                halfRed |= image.getPixel(x, y) == Color.argb(127, 255, 0, 0);
                mostOpaque = Math.max(mostOpaque, Color.alpha(image.getPixel(x, y)));
            }
        }
        assertTrue(halfRed);
        assertEquals(127, mostOpaque);
    }

    @Test
    public void theSavedTextKeepsTheRightOfItsGlyphsAndItsShadow() {
        TextStickerActivity text = open(new Intent());
        ((EditText) text.findViewById(R.id.text_preview)).setText("H");
        // The shadow colour at position 2, with a distance of 20, places the shadow beside the
        // glyph.
        pick(text, R.id.text_shadow, R.id.grid_shadow_colors, 2);
        ((SeekBar) text.findViewById(R.id.seekbar_shadow_distance)).setProgress(20);
        text.findViewById(R.id.text_done).performClick();

        Bitmap image = BitmapFactory.decodeFile(shadowOf(text).getResultIntent().getStringExtra("ImagePath"));
        // Nothing is cut off at the right edge.
        for (int y = 0; y < image.getHeight(); y++) {
            // The last column must be fully transparent, which shows the image is wide enough to
            // hold the glyph and its shadow.
            assertEquals(0, Color.alpha(image.getPixel(image.getWidth() - 1, y)));
        }
    }

    @Test
    public void emptyTextIsRefusedAndBackReturnsNoSticker() {
        TextStickerActivity text = open(new Intent());
        ((EditText) text.findViewById(R.id.text_preview)).setText("   ");
        text.findViewById(R.id.text_done).performClick();
        assertEquals("Please, enter the text", ShadowToast.getTextOfLatestToast());
        assertFalse(text.isFinishing());

        text.findViewById(R.id.text_back).performClick();
        assertTrue(text.isFinishing());
        // The default passed is true, so a false value shows the screen set isSave to false.
        assertFalse(shadowOf(text).getResultIntent().getBooleanExtra("isSave", true));
    }
}
