/*
 * Loads person images into ImageViews with Picasso and builds map marker bitmaps with
 * IconGenerator. An image is fetched from the session's base URL plus a numeric image id. It is
 * never cached, and a rounded letter drawable from Utilty shows while it loads or if it fails. The
 * marker helpers either wrap a drawable resource as a bitmap, or inflate a stoppage marker layout
 * whose image is swapped or tinted by the status text.
 */
package welratec.extra;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.google.maps.android.ui.IconGenerator;
import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import welratec.btrackparent.R;
import welratec.global.SessionHelper;

public class ImageHelper {

    /**
     * imagePath must be a numeric string, or Integer.parseInt throws. "0" means there is no image:
     * the URL stays "--" and no server path is requested.
     */
    public static void loadImage(final Context context, final ImageView imageView, String sName, String imagePath) {

        String imageUrl = "--";
        if (Integer.parseInt(imagePath) != 0) {
            String baseUrlWeb = SessionHelper.getInstance(context).getBaseUrl();

            // Makes sure there is exactly one slash before "jsp/": a base ending in "app" becomes
            // "app/", while one already ending in "/" is left as is.
            String lastchar = baseUrlWeb.charAt(baseUrlWeb.length() - 1) + "";
            if (!lastchar.equalsIgnoreCase("/")) {
                baseUrlWeb = baseUrlWeb + "/";
            }

            imageUrl = baseUrlWeb + "jsp/showimage.jsp?imageId=" + imagePath;

        }

        // sName must not be empty, because its first character becomes the placeholder letter. The
        // NO_CACHE and NO_STORE policies make every call fetch again and keep nothing, so an image
        // changed on the server shows on the next load. The callbacks do nothing.
        Picasso.with(context).load(imageUrl).fit().placeholder(Utilty.getPlaceHolderText(sName.charAt(0) + "")).centerCrop().networkPolicy(NetworkPolicy.NO_CACHE, NetworkPolicy.NO_STORE).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).error(Utilty.getPlaceHolderText(sName.charAt(0) + "")).into(imageView, new Callback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError() {

            }
        });

    }

    /**
     * Does the same as loadImage, with the same URL building, cache bypass and letter placeholder,
     * for the dashboard profile view.
     */
    public static void loadDashboardImage(final Context context, final ImageView ivProfile, String sName, String imagePath) {

        String imageUrl = "--";
        if (Integer.parseInt(imagePath) != 0) {
            String baseUrlWeb = SessionHelper.getInstance(context).getBaseUrl();

            String lastchar = baseUrlWeb.charAt(baseUrlWeb.length() - 1) + "";
            if (!lastchar.equalsIgnoreCase("/")) {
                baseUrlWeb = baseUrlWeb + "/";
            }

            imageUrl = baseUrlWeb + "jsp/showimage.jsp?imageId=" + imagePath;

        }

        Picasso.with(context).load(imageUrl).fit().placeholder(Utilty.getPlaceHolderText(sName.charAt(0) + "")).centerCrop().networkPolicy(NetworkPolicy.NO_CACHE, NetworkPolicy.NO_STORE).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).error(Utilty.getPlaceHolderText(sName.charAt(0) + "")).into(ivProfile, new Callback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError() {

            }
        });
    }

    /**
     * The drawable resource is set as the icon's background, so the bitmap is that drawable drawn
     * at the size IconGenerator gives it.
     */
    public static Bitmap getMapMarker(Context context, int src) {
        IconGenerator iconGenerator = new IconGenerator(context);
        iconGenerator.setBackground(ResourcesCompat.getDrawable(context.getResources(), src, null));
        return iconGenerator.makeIcon();
    }

    /**
     * To get the stoppage marker with the start,dest or stoppage index
     *
     * @param markerText The index string
     * @param context    Context of the activity
     */
    public static Bitmap getStoppageMarkerWithIndex(String markerText, Context context) {
        // A new generator and inflated layout are made on each call, so markers share no view
        // state.
        IconGenerator iconGenerator = new IconGenerator(context);
        View markerView = LayoutInflater.from(context).inflate(R.layout.lay_stoppage_marker, null);
        ImageView markerImage = markerView.findViewById(R.id.img_stoppage);
        // If the text matches the localized "end" string, ignoring case, the image is replaced
        // with marker_end. Any other text tints the layout's default image with the status colour.
        if (context.getString(R.string.end).equalsIgnoreCase(markerText))
            markerImage.setImageResource(R.drawable.marker_end);
        else
            markerImage.setColorFilter(getStoppageStatusColor(context, markerText));
        iconGenerator.setContentView(markerView);
        // Clearing the background means only the inflated marker view is drawn, with no default
        // bubble around it.
        iconGenerator.setBackground(null);
        return iconGenerator.makeIcon();
    }

    /**
     * To get the status color of the stoppage
     *
     * @param markerText The stoppage status
     * @param context    Context of the activity
     */
    private static int getStoppageStatusColor(Context context, String markerText) {
        // The chained conditionals map status text, ignoring case, to a colour resource in the
        // order visited, unauthorized, start, your_point, missed. Text that matches none of them,
        // such as an index, gets transparent, which leaves the image untinted.
        return ContextCompat.getColor(context, context.getString(R.string.visited).equalsIgnoreCase(markerText) ? R.color.visited :
                context.getString(R.string.unauthorized).equalsIgnoreCase(markerText) ? R.color.unauthorised :
                        context.getString(R.string.start).equalsIgnoreCase(markerText) ? R.color.start :
                                context.getString(R.string.your_point).equalsIgnoreCase(markerText) ? R.color.your_point :
                                        context.getString(R.string.missed).equalsIgnoreCase(markerText) ? R.color.missed : android.R.color.transparent);
    }

}
