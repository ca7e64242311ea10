/*
 * Fills a grid with one cell per entry in Constant.frame. Each cell shows a thumbnail that is
 * decoded from the Constant.frame_thumb resource at the same position and resized by
 * comman.getResizeBitmapForthOfWidth. The context passed in must be an Activity, because getView
 * casts it for that resize call. The bitmap is decoded again on every getView call.
 */
package explo.effect.pixeleffect.Adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import explo.effect.pixeleffect.R;
import explo.effect.pixeleffect.util.Constant;
import explo.effect.pixeleffect.util.comman;

public class FrameAdapter_Act extends BaseAdapter {
    Context mContext;
    private LayoutInflater inflater;
    public FrameAdapter_Act(Context context) {
        inflater = LayoutInflater.from(context);
        mContext=context;
    }
    @Override
    public int getCount() {
        // The count comes from frame, but getView indexes frame_thumb, so frame_thumb needs at
        // least as many entries as frame.
        return Constant.frame.length;
    }

    @Override
    public Object getItem(int position) {
        return Constant.frame[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null || convertView.getTag() == null) {
            holder = new ViewHolder();
            // The layout is inflated without a parent, so the layout params of its XML root are
            // not applied.
            convertView = inflater.inflate(R.layout.grid_item, null, false);
            holder.icon = (ImageView) convertView.findViewById(R.id.img_sample_frame);
            holder.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Bitmap defaultImage = BitmapFactory.decodeResource(mContext.getResources(), Constant.frame_thumb[position]);
        defaultImage = comman.getResizeBitmapForthOfWidth(defaultImage, (Activity) mContext);
        holder.icon.setImageBitmap(defaultImage);
        return convertView;
    }

    private class ViewHolder {
        TextView txt_name;
        ImageView icon;
    }
}
