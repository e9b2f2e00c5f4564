/*
 * Feeds a Gallery widget with one fixed-size ImageView per image item, loading each item's image
 * path with Picasso. The list given at construction is read by getCount and getView on every call.
 * A failed load shows the placeholder drawable instead.
 */
package welratec.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import welratec.btrackparent.R;
import welratec.global.SessionHelper;
import welratec.model.GalleryItem;

public class CustomGalleryAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<GalleryItem.ImageData> alGallery;
    private String baseUrl;

    public CustomGalleryAdapter(Context context, ArrayList<GalleryItem.ImageData> alGallery) {
        this.context = context;
        this.alGallery = alGallery;
        baseUrl = SessionHelper.getInstance(this.context).getBaseUrl();
    }

    @Override
    public int getCount() {
        return alGallery.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, boxed, not the ImageData at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is not reused, so every call builds a fresh view.
        final ImageView imageView = new ImageView(context);
        // 200 by 200 pixels, since Gallery.LayoutParams takes raw pixel sizes.
        imageView.setLayoutParams(new Gallery.LayoutParams(200, 200));
        String path = alGallery.get(position).getImgPath();
        Picasso.with(context)
                .load(path)
                .memoryPolicy(MemoryPolicy.NO_CACHE)
                .fit()
                .into(imageView, new Callback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError() {
                        // Without this the view stays empty when the path cannot be loaded.
                        imageView.setImageResource(R.drawable.placeholder);
                    }
                });

        return imageView;
    }
}
