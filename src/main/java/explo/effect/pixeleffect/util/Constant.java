/*
 * Plain static data read by the screens; every field is public and mutable, so a change made by
 * one screen is seen by the others.
 */
package explo.effect.pixeleffect.util;

import android.graphics.Color;

import explo.effect.pixeleffect.R;

import java.util.ArrayList;

/**
 * Shared app data: the frame masks with their thumbnails, the text palette and fonts, the saved
 * text-sticker settings, and the file name of the last saved picture.
 */
public class Constant {

    // Each mask shows the photo where it is opaque; frame_thumb[i] is the thumbnail of frame[i].
    public static int[] frame = {R.drawable.frame1, R.drawable.frame2, R.drawable.frame3, R.drawable.frame4};
    public static int[] frame_thumb = {R.drawable.frame_thumb1, R.drawable.frame_thumb2, R.drawable.frame_thumb3, R.drawable.frame_thumb4};

    // Set by comman.saveFinalImage.
    public static String txtFileName;

    /**
     * Holds the Activity package's Constant type, not this class, even though both share the name.
     */
    public static ArrayList<explo.effect.pixeleffect.Activity.Constant> mTextDetailArray = new ArrayList<>();

    public static String[] font_list = {"fonts/sans.ttf", "fonts/serif.ttf", "fonts/mono.ttf", "fonts/light.ttf"};

    /**
     * Twelve text colours: nine framework constants and three given as red, green and blue
     * components.
     */
    public static int[] color = {Color.BLACK, Color.WHITE, Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW,
            Color.CYAN, Color.MAGENTA, Color.GRAY, Color.rgb(255, 128, 0), Color.rgb(128, 0, 255), Color.rgb(128, 64, 0)};
}
