/*
 * A frame with a 2-pixel white border around one ImageView; disableAll drops the border and leaves
 * the image.
 */
package explo.effect.pixeleffect.stickerview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * An image with an edit border. image is the one of the ClipArt made last; its caller fills it.
 */
public class ClipArt extends FrameLayout {

    public static ImageView image;

    public ClipArt(Context context) {
        super(context);
        GradientDrawable border = new GradientDrawable();
        border.setStroke(2, Color.WHITE);
        setBackground(border);
        // Each construction overwrites the static field, so earlier ClipArts' images can't be
        // reached through it.
        image = new ImageView(context);
        addView(image);
    }

    public void disableAll() {
        setBackground(null);
    }
}
