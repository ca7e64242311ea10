/*
 * Supplies a fit-centred ImageView as the sticker's main view, which setImageResource fills.
 */
package explo.effect.pixeleffect.stickerview;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

/**
 * A sticker that shows an image.
 */
public class StickerImageView extends StickerView {

    /**
     * This field has no initializer, so the view made during the base constructor isn't reset when
     * this class's fields are initialised.
     */
    private ImageView iv_main;

    public StickerImageView(Context context, OnTouchSticker onTouchSticker) {
        super(context, onTouchSticker);
    }

    @Override
    public View getMainView() {
        // Called from the base constructor, before this class's own fields are set up.
        if (null == iv_main) {
            iv_main = new ImageView(getContext());
            iv_main.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        return iv_main;
    }

    public void setImageResource(int resId) {
        iv_main.setImageResource(resId);
    }
}
