/*
 * A sticker whose content is a single auto-resizing text view, created on the first getMainView
 * call and returned on later calls. setText, setColor and getText all work on that view: setColor
 * needs getMainView to have run first, and getText returns null before it has. Creating the view
 * also hides the flip control when one exists. onScaling only defers to the parent.
 */
package explo.effect.pixeleffect.stickerview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * @see {@link StickerTextView} is able to add text sticker.
 */
public class StickerTextView extends StickerView {

    private AutoResizeTextView tv_main;

    public StickerTextView(Context context, OnTouchSticker onTouchSticker) {
        super(context, onTouchSticker);
    }

    public StickerTextView(Context context, AttributeSet attSet,
                           OnTouchSticker onTouchSticker) {
        super(context, attSet, onTouchSticker);
    }

    public StickerTextView(Context context, AttributeSet attSet,
                           int defStyle, OnTouchSticker onTouchSticker) {
        super(context, attSet, defStyle, onTouchSticker);
    }

    @Override
    public View getMainView() {
        if (null != tv_main) {
            return tv_main;
        } else {
            tv_main = new AutoResizeTextView(getContext());

            tv_main.setTextSize(300);
            tv_main.setGravity(Gravity.CENTER);
            tv_main.setMinTextSize(30);
            // A shadow radius of 4 with zero offset draws a black halo centred around the glyphs.
            tv_main.setShadowLayer(4, 0, 0, Color.BLACK);
            // setLines sets both the minimum and the maximum to one line. setText raises only the
            // maximum, to two lines.
            tv_main.setLines(1);

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER;
            tv_main.setLayoutParams(params);
            if (getImageViewFlip() != null) {
                getImageViewFlip().setVisibility(View.GONE);
            }
            return tv_main;
        }
    }

    public void setText(String text) {
        if (null != tv_main) {
            tv_main.setText(text);
        }
        // Text that contains a newline may use two lines. Other text keeps the single line set in
        // getMainView.
        if (text.contains("\n")) {
            tv_main.setMaxLines(2);
        }
    }

    public String getText() {
        return null != tv_main ? tv_main.getText().toString() : null;
    }

    public void setColor(int _color) {
        tv_main.setTextColor(_color);
    }


    /**
     * Divides by scaledDensity, so 60 px at a scaledDensity of 3.0 gives 20 sp.
     */
    public static float pixelsToSp(Context context, float px) {
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        return px / scaledDensity;
    }

    @Override
    protected void onScaling(boolean scaleUp) {
        super.onScaling(scaleUp);
    }
}
