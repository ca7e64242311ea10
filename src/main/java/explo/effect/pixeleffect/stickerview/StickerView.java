/*
 * Every constructor calls init, which asks the subclass for getMainView while the base constructor
 * runs, then stacks the main view, a border and three corner controls. The body's onTouchEvent
 * drags the sticker by raw screen deltas. The scale handle has its own listener, which resizes
 * through the layout params, rotates about the centre and reports each step's direction to
 * onScaling.
 */
package explo.effect.pixeleffect.stickerview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import explo.effect.pixeleffect.R;

/**
 * A sticker over the photo: its main view inside a border, with a delete control at the top left,
 * a flip control at the top right and a scale-and-rotate handle at the bottom right. Dragging the
 * sticker moves it, and a tap without a move is a click of the view.
 */
public abstract class StickerView extends FrameLayout {

    public interface OnTouchSticker {
        void onTouchedSticker();
    }

    private static final int BUTTON_SIZE_DP = 30;
    private static final int STICKER_SIZE_DP = 150;

    private OnTouchSticker onTouchSticker;
    private View iv_border;
    private ImageView iv_delete, iv_flip, iv_scale;
    private int buttonSize;
    /**
     * The raw pointer and the sticker's position at ACTION_DOWN; a drag sets the position to these
     * plus the total raw delta. Raw coordinates are used because the view moves under the finger.
     */
    private float downRawX, downRawY, downX, downY;
    private boolean moved;
    // The scale-and-rotate gesture, around the sticker's centre in its parent.
    private float centerX, centerY, startDistance, lastDistance;
    /**
     * Angle in radians, rotation in degrees and width in pixels, all taken at the handle's
     * ACTION_DOWN. Each move then computes size and angle from the gesture's start instead of
     * adding up steps.
     */
    private double startAngle;
    private float startRotation;
    private int startSize;

    public StickerView(Context context, OnTouchSticker onTouchSticker) {
        super(context);
        init(onTouchSticker);
    }

    public StickerView(Context context, AttributeSet attrs, OnTouchSticker onTouchSticker) {
        super(context, attrs);
        init(onTouchSticker);
    }

    public StickerView(Context context, AttributeSet attrs, int defStyle, OnTouchSticker onTouchSticker) {
        super(context, attrs, defStyle);
        init(onTouchSticker);
    }

    public abstract View getMainView();

    private void init(OnTouchSticker onTouchSticker) {
        this.onTouchSticker = onTouchSticker;
        float density = getResources().getDisplayMetrics().density;
        // For example, at density 3 the controls are 90 pixels and the sticker is 450 pixels
        // square.
        buttonSize = (int) (BUTTON_SIZE_DP * density);
        int size = (int) (STICKER_SIZE_DP * density);
        setLayoutParams(new FrameLayout.LayoutParams(size, size));

        GradientDrawable border = new GradientDrawable();
        border.setStroke(2, Color.WHITE);
        iv_border = new View(getContext());
        iv_border.setBackground(border);
        iv_delete = control(R.drawable.sticker_delete, Gravity.TOP | Gravity.LEFT);
        iv_flip = control(R.drawable.sticker_flip, Gravity.TOP | Gravity.RIGHT);
        iv_scale = control(R.drawable.sticker_scale, Gravity.BOTTOM | Gravity.RIGHT);

        // The main view and its border sit half a control inside, so the controls stay on it.
        FrameLayout.LayoutParams inner = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // For example, 45 pixels at density 3, which puts each control's centre on a corner of the
        // main view.
        inner.setMargins(buttonSize / 2, buttonSize / 2, buttonSize / 2, buttonSize / 2);
        // The controls were added first, so inserting the main view at index 0 and the border at
        // index 1 draws both beneath them.
        addView(getMainView(), 0, inner);
        addView(iv_border, 1, new FrameLayout.LayoutParams(inner));

        iv_delete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ViewGroup) getParent()).removeView(StickerView.this);
            }
        });
        iv_flip.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Negating scaleX mirrors only the main view, and a second tap restores it; the
                // controls are not mirrored.
                getMainView().setScaleX(-getMainView().getScaleX());
            }
        });
        iv_scale.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The handle consumes its own events, so they never reach the drag in
                // onTouchEvent.
                return scaleAndRotate(event);
            }
        });
    }

    private ImageView control(int drawable, int gravity) {
        ImageView control = new ImageView(getContext());
        control.setImageResource(drawable);
        addView(control, new FrameLayout.LayoutParams(buttonSize, buttonSize, gravity));
        return control;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (onTouchSticker != null) {
                    onTouchSticker.onTouchedSticker();
                }
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                downX = getX();
                downY = getY();
                moved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downRawX;
                float dy = event.getRawY() - downRawY;
                // Once the slop is passed, moved stays true and the sticker jumps to the full
                // delta, so small jitter never moves it.
                moved |= Math.hypot(dx, dy) > ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (moved) {
                    setX(downX + dx);
                    setY(downY + dy);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!moved) {
                    performClick();
                }
                break;
        }
        return true;
    }

    private boolean scaleAndRotate(MotionEvent event) {
        int[] parent = new int[2];
        ((View) getParent()).getLocationOnScreen(parent);
        float x = event.getRawX() - parent[0];
        float y = event.getRawY() - parent[1];
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // The centre in the parent, including any earlier drag. Rotation turns about the
            // view's pivot, which by default is its centre, so rotating doesn't move this point.
            centerX = getX() + getWidth() / 2f;
            centerY = getY() + getHeight() / 2f;
            startDistance = lastDistance = (float) Math.hypot(x - centerX, y - centerY);
            startAngle = Math.atan2(y - centerY, x - centerX);
            startRotation = getRotation();
            startSize = getWidth();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && startDistance > 0) {
            float distance = (float) Math.hypot(x - centerX, y - centerY);
            // Width scales with the ratio of the finger's distances, floored at two controls. For
            // example, a start width of 450 with distance 200 then 300 gives 675; at density 3 the
            // floor is 180.
            int size = Math.max(buttonSize * 2, (int) (startSize * distance / startDistance));
            ViewGroup.LayoutParams params = getLayoutParams();
            params.width = size;
            params.height = size;
            setLayoutParams(params);
            // The centre stays where it was.
            setX(centerX - size / 2f);
            setY(centerY - size / 2f);
            // Adds the whole angle turned since the press to the rotation the sticker had at that
            // time.
            setRotation(startRotation + (float) Math.toDegrees(Math.atan2(y - centerY, x - centerX) - startAngle));
            onScaling(distance > lastDistance);
            lastDistance = distance;
        }
        return true;
    }

    protected void onScaling(boolean scaleUp) {
    }

    public ImageView getImageViewFlip() {
        return iv_flip;
    }

    public void setControlItemsHidden(boolean isHidden) {
        // INVISIBLE keeps the controls' space in the layout, so the sticker's size doesn't change
        // when they hide.
        int visibility = isHidden ? View.INVISIBLE : View.VISIBLE;
        iv_border.setVisibility(visibility);
        iv_delete.setVisibility(visibility);
        iv_scale.setVisibility(visibility);
        // A sticker that has no flip (a text sticker) keeps it gone.
        if (iv_flip.getVisibility() != View.GONE) {
            iv_flip.setVisibility(visibility);
        }
    }
}
