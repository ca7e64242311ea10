/*
 * Declares only the callback, which gets the tapped view and its position in the list.
 */
package explo.effect.pixeleffect.Adapter;

import android.view.View;

/**
 * Holds the click callback of the "more apps" list, which LastActivity implements.
 */
public class MoreAdapter {

    public interface MoreAppItemClickListener {
        void onItemClick(View view, int position);
    }
}
