/*
 * Fits the text by binary search each time the text, the box or the requested size changes.
 * fitText measures each newline-separated line at trial sizes on a copy of the paint. It applies
 * the result in pixels through super.setTextSize, which leaves maxTextSize alone. Both bounds are
 * kept in pixels.
 */
package explo.effect.pixeleffect.stickerview;

import android.content.Context;
import android.graphics.Paint;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A TextView that shrinks its text until every line fits its box, but not below the minimum
 * size. The size set through setTextSize is where the fitting starts.
 */
public class AutoResizeTextView extends TextView {

    private float maxTextSize;
    /**
     * This stays 0 until setMinTextSize is called, so until then the search may end at 0.
     */
    private float minTextSize;

    public AutoResizeTextView(Context context) {
        super(context);
        maxTextSize = getTextSize();
    }

    /**
     * The smallest size, in sp like setTextSize(float).
     */
    public void setMinTextSize(float minTextSize) {
        this.minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, minTextSize, getResources().getDisplayMetrics());
        fitText();
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        // getTextSize returns pixels whatever the unit, so the start size is stored in pixels.
        maxTextSize = getTextSize();
        fitText();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        fitText();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitText();
    }

    private void fitText() {
        int width = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        int height = getHeight() - getCompoundPaddingTop() - getCompoundPaddingBottom();
        // Nothing to fit before the first layout; also called while TextView is constructed.
        if (width <= 0 || height <= 0) {
            return;
        }
        // Only explicit newlines split lines; wrapping isn't modelled, so each line must fit the
        // width on a single row.
        String[] lines = getText().toString().split("\n");
        Paint paint = new Paint(getPaint());
        float size = maxTextSize;
        // A start size that already fits, or that is not above the minimum, is used unchanged.
        if (size > minTextSize && !fits(paint, size, lines, width, height)) {
            // The largest size that fits, to half a pixel, by halving [min, max]; min if none does.
            // It runs on every size change while a sticker is scaled, so it takes few steps.
            float low = minTextSize;
            float high = maxTextSize;
            // For example, with min 10 and max 40: 25 fits, so low becomes 25; 32.5 doesn't, so
            // high becomes 32.5; and so on. The 30-pixel gap falls below half a pixel after six
            // halvings.
            while (high - low > 0.5f) {
                float middle = (low + high) / 2;
                if (fits(paint, middle, lines, width, height)) {
                    low = middle;
                } else {
                    high = middle;
                }
            }
            size = low;
        }
        // Calling super skips this class's override, which would otherwise make the fitted size
        // the new start size.
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    private static boolean fits(Paint paint, float size, String[] lines, int width, int height) {
        paint.setTextSize(size);
        if (paint.getFontSpacing() * lines.length > height) {
            return false;
        }
        for (String line : lines) {
            if (paint.measureText(line) > width) {
                return false;
            }
        }
        return true;
    }
}
