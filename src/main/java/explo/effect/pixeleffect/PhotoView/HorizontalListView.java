/*
 * Adds no behaviour to Gallery, only the constructor that layout inflation calls.
 */
package explo.effect.pixeleffect.PhotoView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * The horizontally scrolling sticker list: the framework's Gallery, an AdapterView that scrolls
 * sideways and reports a tapped item to its OnItemClickListener.
 */
@SuppressWarnings("deprecation")
public class HorizontalListView extends Gallery {

    /**
     * Layout inflation uses this two-argument constructor; without it the view can't be inflated
     * from XML.
     */
    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
