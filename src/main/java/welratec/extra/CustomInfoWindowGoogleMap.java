/*
 * Provides one reusable tooltip view as the Google Maps info window, then recolours and refills it
 * for a stoppage, the trip source or the trip destination. The constructor inflates the layout
 * once and caches its child views in fields. Each setToolTip call changes that same view, so the
 * caller must call the setter that matches the tapped marker before the map asks for the window.
 * Because getInfoWindow returns the whole view, the map draws it instead of its default frame, and
 * the last setter called decides what every marker shows.
 */
package welratec.extra;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import welratec.btrackparent.R;
import welratec.model.TrackingItem;

public class CustomInfoWindowGoogleMap implements GoogleMap.InfoWindowAdapter {

    private Context context;
    private View infoWindow;
    private int height;
    private ViewGroup panelTooltipData;
    private TextView tvTitle, tvArrival, tvDeparture, tvDuration, tooltipTail, tvDurationLabel;
    private ImageView ivHistoryInfo;
    private TextView tvDelayedData;

    public CustomInfoWindowGoogleMap(Context context) {
        this.context = context;
        // The layout is inflated with no parent because the map, not a view hierarchy, displays
        // it. The same instance is returned for every marker.
        infoWindow = LayoutInflater.from(this.context).inflate(R.layout.lay_map_tooltip, null);
        panelTooltipData = infoWindow.findViewById(R.id.panel_tooltip_data);
        tooltipTail = infoWindow.findViewById(R.id.tooltip_tail);
        tvTitle = infoWindow.findViewById(R.id.tv_title);
        tvArrival = infoWindow.findViewById(R.id.tv_arrival);
        tvDeparture = infoWindow.findViewById(R.id.tv_departure);
        tvDuration = infoWindow.findViewById(R.id.tv_duration);
        tvDurationLabel = infoWindow.findViewById(R.id.tv_duration_label);
    }

    /**
     * Returning a non-null view here makes the map use it as the complete window, so
     * getInfoContents is not consulted.
     */
    @Override
    public View getInfoWindow(Marker marker) {
        return infoWindow;
    }

    @Override
    public View getInfoContents(Marker marker) {
        // Null means there are no default-frame contents. It only matters if getInfoWindow returns
        // null.
        return null;
    }

    /**
     * Shows the duration row again, since the source and destination setters hide it, and uses a
     * 25sp title.
     */
    public void setToolTipData(TrackingItem.Stoppages stop) {
        tvDuration.setVisibility(View.VISIBLE);
        tvDurationLabel.setVisibility(View.VISIBLE);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
        // The stoppage type is compared case-sensitively with the localized unauthorized,
        // authorized and missed strings. Any other value, including one that differs only in case,
        // gets the your_point colours. The title, the data panel and the tail text always share
        // one colour scheme.
        if (stop.getStoppageType().equals(context.getString(R.string.unauthorized))) {
            tvTitle.setBackgroundResource(R.color.unauthorised);
            panelTooltipData.setBackgroundResource(R.color.unauthorised_data);
            tooltipTail.setTextColor(ContextCompat.getColor(context, R.color.unauthorised_data));
        } else if (stop.getStoppageType().equals(context.getString(R.string.authorized))) {
            tvTitle.setBackgroundResource(R.color.visited);
            panelTooltipData.setBackgroundResource(R.color.visited_data);
            tooltipTail.setTextColor(ContextCompat.getColor(context, R.color.visited_data));
        } else if (stop.getStoppageType().equals(context.getString(R.string.missed))) {
            tvTitle.setBackgroundResource(R.color.missed);
            panelTooltipData.setBackgroundResource(R.color.missed_data);
            tooltipTail.setTextColor(ContextCompat.getColor(context, R.color.missed_data));
        } else {
            tvTitle.setBackgroundResource(R.color.your_point);
            panelTooltipData.setBackgroundResource(R.color.your_point_data);
            tooltipTail.setTextColor(ContextCompat.getColor(context, R.color.your_point_data));
        }
        tvArrival.setText(stop.getArrival());
        tvDeparture.setText(stop.getDeparture());
        tvDuration.setText(stop.getDuration());
        // The title is the stoppage type itself. For a history stoppage, a second line with the
        // delayed-data notice in parentheses is added, e.g. "Missed" followed by a new line and
        // "(notice)".
        String loc = stop.getStoppageType();
        if (stop.isHistoryStoppage()) {
            loc = loc + "\n".concat("(").concat(context.getString(R.string.data_delayed_updated)).concat(")");
        }
        tvTitle.setText(loc);
    }

    /**
     * A source has no arrival, so arrival shows "--". The departure millis are formatted as
     * 12-hour time, e.g. "08:05 AM". The duration row is made INVISIBLE rather than GONE, so the
     * layout keeps its size.
     */
    public void setToolTipSourceData(TrackingItem.Source source) {
        tvTitle.setBackgroundResource(R.color.start_tooltip);
        panelTooltipData.setBackgroundResource(R.color.start_data);
        tooltipTail.setTextColor(ContextCompat.getColor(context, R.color.start_data));
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tvArrival.setText("--");
        tvDeparture.setText(DateUtility.getFormatDate("hh:mm a", source.getDepartureTime()));
        tvDuration.setVisibility(View.INVISIBLE);
        tvDurationLabel.setVisibility(View.INVISIBLE);
        // The title is the source location, with the same delayed-data line added for history
        // points as for stoppages.
        String loc = source.getLocation();
        if (source.isHistoryStoppage()) {
            loc = loc + "\n".concat("(").concat(context.getString(R.string.data_delayed_updated)).concat(")");
        }
        tvTitle.setText(loc);
    }

    /**
     * Mirrors setToolTipSourceData: the arrival is formatted as 12-hour time and departure shows
     * "--", because a destination has no departure.
     */
    public void setToolTipDestinationData(TrackingItem.Destination destination) {
        tvTitle.setBackgroundResource(R.color.start_tooltip);
        panelTooltipData.setBackgroundResource(R.color.start_data);
        tooltipTail.setTextColor(ContextCompat.getColor(context, R.color.start_data));
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tvArrival.setText(DateUtility.getFormatDate("hh:mm a", destination.getArrivalTime()));
        tvDeparture.setText("--");
        tvDuration.setVisibility(View.INVISIBLE);
        tvDurationLabel.setVisibility(View.INVISIBLE);
        String loc = destination.getLocation();
        if (destination.isHistoryStoppage()) {
            loc = loc + "\n".concat("(").concat(context.getString(R.string.data_delayed_updated)).concat(")");
        }
        tvTitle.setText(loc);
    }

    /**
     * Reports the inflated view's current height. It is zero until the view has been measured and
     * laid out.
     */
    public int getHeight() {
        return infoWindow.getHeight();
    }

}
