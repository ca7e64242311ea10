/*
 * Draws one bitmap through mMatrix and edits that matrix by touch. ACTION_DOWN picks a mode from
 * where the finger lands, ACTION_MOVE updates the matrix for DRAG or SCALE, and ACTION_UP reports
 * a delete or a text tap to the OperationListener. The static sAttached list and sFramesHidden
 * flag are shared by every instance, so remove() hides all frames at once. A listener must be set
 * before the first touch because it is called without a null check.
 */
package explo.effect.pixeleffect.PhotoView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import explo.effect.pixeleffect.R;

import java.util.ArrayList;

/**
 * A bitmap sticker drawn inside a view that covers the photo area, centred at first. In edit its
 * frame shows, with a delete corner at the top left and a scale-and-rotate corner at the bottom
 * right. Touches outside the bitmap and its corners are left to the views below.
 */
public class StickerView extends View {

    public interface OperationListener {
        void onDeleteClick(StickerView stickerView);

        void onEdit(StickerView stickerView);

        void onTop(StickerView stickerView);

        void onClick(StickerView stickerView);
    }

    /**
     * The gesture's mode is fixed on ACTION_DOWN and kept until ACTION_UP resets it to NONE.
     */
    private static final int NONE = 0, DRAG = 1, SCALE = 2, DELETE = 3;

    // The stickers on the screen, and whether remove() has hidden their edit frames.
    private static final ArrayList<StickerView> sAttached = new ArrayList<>();
    private static boolean sFramesHidden;

    private Bitmap mBitmap;
    private final Matrix mMatrix = new Matrix();
    private final Bitmap deleteIcon, scaleIcon;
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean isInEdit, isText, moved;
    private OperationListener mListener;
    private int mode = NONE;
    /**
     * downX and downY are the press point, used for the slop test; lastX and lastY are the
     * previous event, used for step-by-step deltas.
     */
    private float downX, downY, lastX, lastY;

    public StickerView(Context context) {
        super(context);
        deleteIcon = BitmapFactory.decodeResource(getResources(), R.drawable.sticker_delete);
        scaleIcon = BitmapFactory.decodeResource(getResources(), R.drawable.sticker_scale);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(2);
    }

    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        invalidate();
    }

    public void setIsText(boolean isText) {
        this.isText = isText;
    }

    public void setInEdit(boolean isInEdit) {
        this.isInEdit = isInEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener listener) {
        mListener = listener;
    }

    /**
     * Hides the edit frames of the stickers on the screen.
     */
    public static void remove() {
        sFramesHidden = true;
        for (StickerView view : sAttached) {
            view.invalidate();
        }
    }

    /**
     * Lets the edit frame show again.
     */
    public static void add() {
        sFramesHidden = false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        sAttached.add(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Leaving the list on detach keeps remove() from touching views that are no longer on
        // screen.
        sAttached.remove(this);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // oldw is 0 only on the first sizing, so later relayouts keep the user's placement. For
        // example, a 1080x1200 view and a 400x300 bitmap translate by 340, 450. A bitmap set after
        // that first sizing starts at the top left.
        if (oldw == 0 && mBitmap != null) {
            mMatrix.setTranslate((w - mBitmap.getWidth()) / 2f, (h - mBitmap.getHeight()) / 2f);
        }
    }

    /**
     * The bitmap's corners on the view, clockwise from the top left: x0, y0, ... x3, y3.
     */
    private float[] corners() {
        float[] points = {0, 0, mBitmap.getWidth(), 0, mBitmap.getWidth(), mBitmap.getHeight(), 0, mBitmap.getHeight()};
        mMatrix.mapPoints(points);
        return points;
    }

    private boolean showsFrame() {
        return isInEdit && !sFramesHidden;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(mBitmap, mMatrix, null);
        if (showsFrame()) {
            float[] c = corners();
            for (int i = 0; i < 8; i += 2) {
                // Joins each corner to the next; at i = 6 the modulo wraps back to the first
                // corner and closes the frame.
                canvas.drawLine(c[i], c[i + 1], c[(i + 2) % 8], c[(i + 3) % 8], framePaint);
            }
            canvas.drawBitmap(deleteIcon, c[0] - deleteIcon.getWidth() / 2f, c[1] - deleteIcon.getHeight() / 2f, null);
            canvas.drawBitmap(scaleIcon, c[4] - scaleIcon.getWidth() / 2f, c[5] - scaleIcon.getHeight() / 2f, null);
        }
    }

    private static boolean onIcon(Bitmap icon, float iconX, float iconY, float x, float y) {
        // A hit box the icon's size, centred on the corner: a 60-pixel icon accepts touches up to
        // 30 pixels off on each axis.
        return Math.abs(x - iconX) <= icon.getWidth() / 2f && Math.abs(y - iconY) <= icon.getHeight() / 2f;
    }

    private boolean onBitmap(float x, float y) {
        Matrix inverse = new Matrix();
        mMatrix.invert(inverse);
        float[] point = {x, y};
        // Mapping the touch back through the inverse matrix tests it against the untransformed
        // bitmap rectangle, so hits stay correct after any rotation or scale.
        inverse.mapPoints(point);
        return point[0] >= 0 && point[1] >= 0 && point[0] <= mBitmap.getWidth() && point[1] <= mBitmap.getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        float[] c = corners();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Icons are tested before the bitmap, so where an icon overlaps the bitmap the
                // icon wins; when no frame is shown the icons don't count.
                if (showsFrame() && onIcon(deleteIcon, c[0], c[1], x, y)) {
                    mode = DELETE;
                } else if (showsFrame() && onIcon(scaleIcon, c[4], c[5], x, y)) {
                    mode = SCALE;
                } else if (onBitmap(x, y)) {
                    mode = DRAG;
                    sFramesHidden = false;
                    mListener.onEdit(this);
                } else {
                    // Returning false on ACTION_DOWN gives up the gesture, so the views beneath
                    // receive it.
                    return false;
                }
                downX = lastX = x;
                downY = lastY = y;
                moved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                moved |= Math.hypot(x - downX, y - downY) > ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (mode == DRAG) {
                    mMatrix.postTranslate(x - lastX, y - lastY);
                } else if (mode == SCALE) {
                    // Around the bitmap's centre: by how much farther the finger is, and by how
                    // far it has turned.
                    float cx = (c[0] + c[4]) / 2;
                    float cy = (c[1] + c[5]) / 2;
                    double last = Math.hypot(lastX - cx, lastY - cy);
                    // last is 0 only when the previous point is exactly the centre; that step is
                    // skipped rather than divided by zero. For example, a finger moving from 100
                    // to 150 pixels from the centre while turning a quarter circle scales by 1.5
                    // and rotates by 90 degrees.
                    if (last > 0) {
                        float scale = (float) (Math.hypot(x - cx, y - cy) / last);
                        mMatrix.postScale(scale, scale, cx, cy);
                        mMatrix.postRotate((float) Math.toDegrees(Math.atan2(y - cy, x - cx) - Math.atan2(lastY - cy, lastX - cx)), cx, cy);
                    }
                }
                lastX = x;
                lastY = y;
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // The delete fires only if the finger lifts while still on the delete icon, so
                // sliding off cancels it.
                if (mode == DELETE && onIcon(deleteIcon, c[0], c[1], x, y)) {
                    mListener.onDeleteClick(this);
                } else if (mode == DRAG && !moved && isText) {
                    mListener.onClick(this);
                }
                mode = NONE;
                break;
        }
        return true;
    }
}
