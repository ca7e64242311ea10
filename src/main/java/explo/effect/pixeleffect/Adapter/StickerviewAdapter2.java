/*
 * Lists sticker drawables by resource id, one ImageView row per entry. It uses the convertView and
 * tag holder pattern, so a recycled row only has its image resource swapped. The list is held by
 * reference, so changes to it are seen on the next getView call.
 */
package explo.effect.pixeleffect.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import explo.effect.pixeleffect.Activity.PixelActivity;
import explo.effect.pixeleffect.R;

import java.util.ArrayList;

public class StickerviewAdapter2 extends BaseAdapter {
    private ArrayList<Integer> liststicker;
    private PixelActivity activity;

    public StickerviewAdapter2(PixelActivity activity, ArrayList<Integer> liststicker) {
        this.liststicker = liststicker;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return liststicker.size();
    }

    @Override
    public Object getItem(int position) {
        return liststicker.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View getview, ViewGroup parent) {
        LayoutInflater inflator = activity.getLayoutInflater();
        ViewHolder view;
        // A row is inflated and its holder stored as the tag only when no recycled view is
        // offered. Otherwise the holder is read back from that tag.
        if (getview == null) {
            view = new ViewHolder();
            getview = inflator.inflate(R.layout.sticker_listview, null);
            view.stickerview = (ImageView) getview.findViewById(R.id.stickerview);
            getview.setTag(view);
        } else {
            view = (ViewHolder) getview.getTag();
        }
        // Each entry must be a valid drawable resource id, or setImageResource cannot load it.
        view.stickerview.setImageResource(liststicker.get(position));
        return getview;
    }

    public static class ViewHolder {
        public ImageView stickerview;
    }
}
