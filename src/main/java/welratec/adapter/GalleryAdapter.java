/*
 * Shows pictures in a RecyclerView, one row per picture, each with its time text. addItem keeps
 * the caller's list and builds a CustomGalleryAdapter over that same list. onBindViewHolder asks
 * that adapter for the view at the row's position and puts the view into the row's container.
 * Until addItem runs, the list is empty, so no row is bound while imageAdapter is still null.
 */
package welratec.adapter;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import welratec.btrackparent.R;
import welratec.model.GalleryItem;

/**
 * Grid of one trip's pictures, each with its time. The picture view itself comes from
 * CustomGalleryAdapter, which loads it from its path.
 */
public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ViewHolder> {

    private Fragment fragment;
    private ArrayList<GalleryItem.ImageData> alGallery;
    /**
     * Null until the first addItem, and replaced on each later call.
     */
    private CustomGalleryAdapter imageAdapter;

    public GalleryAdapter(Fragment fragment) {
        this.fragment = fragment;
        alGallery = new ArrayList<>();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(fragment.getContext()).inflate(R.layout.lay_gallery_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // A recycled row still holds the picture view of the position it showed before, so it is
        // emptied before the new one goes in.
        holder.layImage.removeAllViews();
        // Passing null as the convertView offers the image adapter no earlier view to reuse.
        holder.layImage.addView(imageAdapter.getView(position, null, holder.layImage));
        holder.tvTime.setText(alGallery.get(position).getImgTime());
    }

    @Override
    public int getItemCount() {
        return alGallery.size();
    }

    /**
     * Keeps the caller's list, not a copy.
     */
    public void addItem(ArrayList<GalleryItem.ImageData> alGallery) {
        this.alGallery = alGallery;
        // Both adapters read the same list, so a position gives the picture and the time of the
        // same item.
        imageAdapter = new CustomGalleryAdapter(fragment.getContext(), alGallery);
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ViewGroup layImage;
        TextView tvTime;

        ViewHolder(View itemView) {
            super(itemView);
            layImage = itemView.findViewById(R.id.lay_image);
            tvTime = itemView.findViewById(R.id.tv_time);
        }
    }
}
