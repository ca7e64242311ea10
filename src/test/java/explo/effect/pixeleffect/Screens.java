/*
 * Shared test helpers. photo draws a bitmap with a yellow left half and a blue right half, so
 * turns, flips and crops show up as a change of colour at known points. onScreen turns a point of
 * a view into screen coordinates. drag and tap send finger events there through the activity's
 * decor view, so the app's own dispatch decides which view receives them.
 */
package explo.effect.pixeleffect;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

/**
 * What the tests share: a two-coloured photo, and touches given to a screen as a user's finger.
 */
final class Screens {

    /** Left half yellow, right half blue. */
    static Bitmap photo(int width, int height) {
        Bitmap photo = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(photo);
        // Blue fills the whole bitmap, then yellow covers x from 0 to width/2; for a width of 40,
        // columns 0–19 are yellow and 20–39 blue.
        canvas.drawColor(Color.BLUE);
        Paint paint = new Paint();
        paint.setColor(Color.YELLOW);
        canvas.drawRect(0, 0, width / 2f, height, paint);
        return photo;
    }

    /** Where a point of the view lies on the screen. */
    static float[] onScreen(View view, float x, float y) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // The view's on-screen top-left plus the offset within it.
        return new float[]{location[0] + x, location[1] + y};
    }

    /** A finger put down at the screen point from, moved by dx and dy, and lifted. */
    static void drag(Activity activity, float[] from, float dx, float dy) {
        touch(activity, MotionEvent.ACTION_DOWN, from[0], from[1]);
        // A tap sends no MOVE, so it carries no motion for a view to read as a drag.
        if (dx != 0 || dy != 0) {
            touch(activity, MotionEvent.ACTION_MOVE, from[0] + dx, from[1] + dy);
        }
        touch(activity, MotionEvent.ACTION_UP, from[0] + dx, from[1] + dy);
        // Idling runs work posted during dispatch, such as the click a view posts on ACTION_UP.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void tap(Activity activity, float[] at) {
        drag(activity, at, 0, 0);
    }

    private static void touch(Activity activity, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down and event times are equal and metaState is 0; the event is recycled once dispatch
        // has returned.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        activity.getWindow().getDecorView().dispatchTouchEvent(event);
        event.recycle();
    }
}
