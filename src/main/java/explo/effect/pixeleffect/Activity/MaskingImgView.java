/*
 * Composites a photo through a mask into a new bitmap the size of the mask and shows it. Every
 * setter redraws at once, and the flip state persists across later setMask and getImg calls.
 * showMasked reads both image and mask, so the first call must supply both, as setMaskWithImage
 * does.
 */
package explo.effect.pixeleffect.Activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Shows the photo through the mask: the photo shows where the mask is opaque.
 */
public class MaskingImgView extends ImageView {
    private Bitmap image;
    private Bitmap mask;
    private boolean flipped;

    public MaskingImgView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaskWithImage(Bitmap image, Bitmap mask) {
        this.image = image;
        this.mask = mask;
        showMasked();
    }

    /**
     * Replaces the mask and keeps the photo.
     */
    public void setMask(Bitmap mask) {
        this.mask = mask;
        showMasked();
    }

    /**
     * The flip step: each call mirrors the given unflipped photo one more time, so every second
     * call shows it unmirrored.
     */
    public void getImg(Bitmap bitmap) {
        image = bitmap;
        flipped = !flipped;
        showMasked();
    }

    private void showMasked() {
        Bitmap masked = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(masked);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        if (flipped) {
            // Mirrors x about the mask's centre line, so with width 200 a pixel drawn at x 10
            // lands at 190.
            canvas.scale(-1, 1, mask.getWidth() / 2f, 0);
        }
        canvas.drawBitmap(image, null, new Rect(0, 0, mask.getWidth(), mask.getHeight()), paint);
        // Clears the mirror before the mask is drawn, so only the photo is flipped.
        canvas.setMatrix(null);
        // DST_IN keeps the photo drawn so far only as far as the mask is opaque; transparent mask
        // pixels clear it.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(mask, 0, 0, paint);
        setImageBitmap(masked);
    }
}
