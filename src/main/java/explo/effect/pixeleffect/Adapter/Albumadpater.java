/*
 * Shows a grid of image paths as square thumbnails loaded through Glide, highlighting each path
 * that also appears in selectedPaths and passing taps to one registered listener. The adapter
 * keeps the caller's two list references, so changes the caller makes to them show up the next
 * time rows are bound. Each ViewHolder sizes its image once, when it is created, from the screen
 * width.
 */
package explo.effect.pixeleffect.Adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;

import explo.effect.pixeleffect.R;

import java.util.ArrayList;

public class Albumadpater extends RecyclerView.Adapter<Albumadpater.ViewHolder> {
    public ArrayList<String> imagePaths;
    /**
     * The constructor replaces this initial list with its argument, so onBindViewHolder expects
     * that argument to be non-null.
     */
    public ArrayList<String> selectedPaths=new ArrayList<String>();
    public Context context;
    OnItemClickListener mItemClickListener;
    public Albumadpater(Context context, ArrayList<String> imagePaths, ArrayList<String> selectedPaths) {
        this.context=context;
        this.imagePaths = imagePaths;
        this.selectedPaths = selectedPaths;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.listitem_album, viewGroup, false);
        return new ViewHolder(v);
    }
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Glide shows the launcher icon while loading, crops the image to fill the square and
        // fades it in.
        Glide.with(context).load(imagePaths.get(position)).centerCrop().placeholder(R.mipmap.ic_launcher).crossFade().into(holder.imgView);
        // Matching uses string equality, so the same file reached through a different path string
        // is not highlighted. Both branches set the background because a recycled row still
        // carries the previous item's background.
        if (selectedPaths.contains(imagePaths.get(position))) {
          holder.llRelativeLayout.setBackgroundResource(R.drawable.rounded);
        }else{
        holder.llRelativeLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.list_item_normal_state));
        }
    }
    @Override
    public int getItemCount() {
        return imagePaths.size();
    }
    public interface OnItemClickListener {
         void onItemClick(View view, int position);
    }
    /**
     * Only one listener is held, and a new call replaces the previous one.
     */
    public void SetOnItemClickListener(Albumadpater.OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView imgView;
        RelativeLayout llRelativeLayout;
        int mWidth;
        public ViewHolder(View itemView) {
            super(itemView);
            imgView = (ImageView) itemView.findViewById(R.id.imgView);
            llRelativeLayout = (RelativeLayout) itemView.findViewById(R.id.llRelativeLayout);

            int mScreenWidth = itemView.getResources().getDisplayMetrics().widthPixels;
            int mParentInlinePadding = itemView.getResources().getDimensionPixelSize(R.dimen.inline_padding);
            // three columns, with four paddings: left, right and two between columns
            mWidth = (mScreenWidth - mParentInlinePadding * 4) / 3;
            ViewGroup.LayoutParams layout = imgView.getLayoutParams();
            layout.height = mWidth;
            layout.width = mWidth;
            imgView.setLayoutParams(layout);
            itemView.setTag(itemView);
            itemView.setOnClickListener(this);
        }
        @Override
        public void onClick(View v) {
            // getAdapterPosition can return RecyclerView.NO_POSITION (-1) if the item was removed
            // before the click is handled.
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }
}
