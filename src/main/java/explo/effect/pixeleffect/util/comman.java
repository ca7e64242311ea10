/*
 * Every resize goes through scaleToWidth except the mask fit, and both save paths go through
 * write, which closes the stream even when compressing fails. saveFinalImage saves to a fresh name
 * in the external app folder and records that name. saveBitmap writes a fixed name into internal
 * storage.
 */
package explo.effect.pixeleffect.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.Toast;

import explo.effect.pixeleffect.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap sizing and saving shared by the screens.
 */
public class comman {

    /**
     * Scales to the screen's width, but never wider than size, keeping the aspect ratio.
     */
    public static Bitmap getResize(Bitmap bitmap, Activity activity, int size) {
        // For example, a 1080-pixel screen with size 720 gives width 720, so a 1000x500 bitmap
        // becomes 720x360.
        return scaleToWidth(bitmap, Math.min(screenWidth(activity), size));
    }

    /**
     * Fits the photo to the mask's width and height, so that it can be masked.
     */
    public static Bitmap getResizeBitmapToMask(Bitmap photo, Activity activity, Bitmap mask) {
        // Both sides are stretched independently, so the photo's aspect ratio is lost when it
        // differs from the mask's.
        return Bitmap.createScaledBitmap(photo, mask.getWidth(), mask.getHeight(), true);
    }

    /**
     * A thumbnail a quarter of the screen's width wide, keeping the aspect ratio.
     */
    public static Bitmap getResizeBitmapForthOfWidth(Bitmap bitmap, Activity activity) {
        return scaleToWidth(bitmap, screenWidth(activity) / 4);
    }

    /**
     * Writes the finished picture as a new file in the app folder under external storage, and
     * keeps its name in Constant.txtFileName.
     */
    public static void saveFinalImage(Activity activity, Bitmap bitmap) {
        File dir = getAppFolder(activity);
        try {
            // mkdirs returns false when the folder already exists, so its result is not used. If
            // the folder truly can't be made, createTempFile throws and the catch reports it.
            dir.mkdirs();
            // createTempFile picks a name that no file in the folder has yet.
            File file = File.createTempFile("Pixel_", ".png", dir);
            write(bitmap, file);
            // Recorded only after a successful write, and only the name, not the folder.
            Constant.txtFileName = file.getName();
        } catch (IOException e) {
            Toast.makeText(activity, "Image not saved", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The folder of saved pictures under external storage.
     */
    public static File getAppFolder(Context context) {
        return new File(Environment.getExternalStorageDirectory(), context.getString(R.string.app_folder));
    }

    /**
     * Writes the bitmap as name.png into the app's own storage and returns its path.
     */
    public static String saveBitmap(Bitmap bitmap, String name, Context context) {
        // Saving under the same name overwrites the previous file; the path is returned even when
        // the write failed.
        File file = new File(context.getFilesDir(), name + ".png");
        try {
            write(bitmap, file);
        } catch (IOException e) {
            Toast.makeText(context, "Image not saved", Toast.LENGTH_LONG).show();
        }
        return file.getAbsolutePath();
    }

    private static void write(Bitmap bitmap, File file) throws IOException {
        FileOutputStream out = new FileOutputStream(file);
        try {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
    }

    private static int screenWidth(Activity activity) {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }

    private static Bitmap scaleToWidth(Bitmap bitmap, int width) {
        // Multiplies before dividing, in float, so small ratios survive: 1000x500 scaled to width
        // 270 gives height 135.
        int height = Math.round((float) bitmap.getHeight() * width / bitmap.getWidth());
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
