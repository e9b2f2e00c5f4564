/*
 * Shows one dashboard row per student with picture, name and status, a bus status line coloured by
 * allocation, and a separator, and passes row taps to the hosting fragment as an
 * OnNextClickListener. htOldData outlives each addItem call and maps a student id to a pair of
 * load state and lastUpdated. A state of remain means the picture still has to be loaded, load
 * means it was loaded for the stored lastUpdated. bindView reads and updates this map together
 * with the picture view's tag, so a picture that has not changed is not loaded again on every
 * rebind.
 */
package welratec.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.Hashtable;

import welratec.btrackparent.R;
import welratec.extra.ImageHelper;
import welratec.model.DashboardItem;

public class DashboardAdapter extends RecyclerView.Adapter<DashboardAdapter.ViewHolder> {
    private Context context;
    private Fragment fragment;
    private ArrayList<DashboardItem> alDashboard;
    private OnNextClickListener objOnNextClickListener;
    /**
     * Marks a student whose picture has been loaded for the stored lastUpdated.
     */
    private static final String TYPE_LOAD = "load";
    /**
     * Marks a student whose picture has not yet been loaded through the map.
     */
    private static final String TYPE_REMAIN = "remain";
    /**
     * Entries are added or overwritten but never removed, so students dropped from the list keep
     * their entries.
     */
    private Hashtable<String, String[]> htOldData;

    public DashboardAdapter(Fragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
        // Starts empty so getItemCount returns 0 before the first addItem.
        alDashboard = new ArrayList<>();
        htOldData = new Hashtable<>();
    }

    @NonNull
    @Override
    public DashboardAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.lay_dashboard, viewGroup, false);
        return new DashboardAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DashboardAdapter.ViewHolder viewHolder, int i) {
        viewHolder.bindView(i);
        // Set on each bind with the bind's index; when the trip is over and the student is
        // allocated, the bus status shakes first, then the fragment is notified either way.
        viewHolder.panelMain.setOnClickListener(view -> {
            // Casts the fragment at tap time, so a fragment not implementing OnNextClickListener
            // fails only when a row is tapped.
            objOnNextClickListener = (DashboardAdapter.OnNextClickListener) fragment;
            if (alDashboard.get(i).isTripOver() && alDashboard.get(i).isAllocated()) {
                Animation shake = AnimationUtils.loadAnimation(context, R.anim.shake);
                viewHolder.tvBusStatus.startAnimation(shake);
            }
            objOnNextClickListener.onNextClick(alDashboard.get(i));
        });
    }

    @Override
    public int getItemCount() {
        return alDashboard.size();
    }

    /**
     * Only new student ids are seeded as remain; known ids keep their stored state and lastUpdated
     * so bindView can tell whether the picture changed. The list is kept by reference and every
     * row is rebound.
     */
    public void addItem(ArrayList<DashboardItem> alDashboard) {
        this.alDashboard = alDashboard;
        for (DashboardItem objDashboardItem : alDashboard) {
            if (!htOldData.containsKey(objDashboardItem.getStudentId())) {
                htOldData.put(objDashboardItem.getStudentId(), new String[]{TYPE_REMAIN, objDashboardItem.getLastUpdated()});
            }
        }
        notifyDataSetChanged();

    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.img_profile)
        ImageView imgProfile;
        @BindView(R.id.img_next)
        ImageView imgNext;
        @BindView(R.id.line)
        View line;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_bus_status)
        TextView tvBusStatus;
        @BindView(R.id.panel_main)
        ViewGroup panelMain;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        private void bindView(int position) {
            DashboardItem objDashboardItem = alDashboard.get(position);
            // Students missing from the map just load their picture on every bind, without
            // recording any state.
            if (htOldData.containsKey(objDashboardItem.getStudentId())) {
                // An image value of "0" loads on every bind and resets the entry to remain, so a
                // later real image still loads once.
                if (objDashboardItem.getImage().equals("0")) {
                    htOldData.put(objDashboardItem.getStudentId(), new String[]{TYPE_REMAIN, objDashboardItem.getLastUpdated()});
                    ImageHelper.loadImage(context, imgProfile, objDashboardItem.getStudentName(), objDashboardItem.getImage());
                } else {
                    // Trace: first seen with lastUpdated 10:00 it is remain, so this bind loads
                    // and stores load with 10:00; later binds with 10:00 on the same view skip
                    // loading.
                    if (htOldData.get(objDashboardItem.getStudentId())[0].equalsIgnoreCase(TYPE_REMAIN)) {
                        ImageHelper.loadImage(context, imgProfile, objDashboardItem.getStudentName(), objDashboardItem.getImage());
                        htOldData.put(objDashboardItem.getStudentId(), new String[]{TYPE_LOAD, objDashboardItem.getLastUpdated()});
                    } else if (htOldData.get(objDashboardItem.getStudentId())[0].equalsIgnoreCase(TYPE_LOAD)) {
                        // Already loaded: reload only when lastUpdated differs, e.g. stored
                        // "10:00" vs new "10:05", or when this row last showed another student.
                        if (!htOldData.get(objDashboardItem.getStudentId())[1].equalsIgnoreCase(objDashboardItem.getLastUpdated())
                                || !objDashboardItem.getStudentId().equals(imgProfile.getTag())) {
                            ImageHelper.loadImage(context, imgProfile, objDashboardItem.getStudentName(), objDashboardItem.getImage());
                            htOldData.put(objDashboardItem.getStudentId(), new String[]{TYPE_LOAD, objDashboardItem.getLastUpdated()});
                        }
                    }
                }
            } else {
                ImageHelper.loadImage(context, imgProfile, objDashboardItem.getStudentName(), objDashboardItem.getImage());
            }
            // The student whose picture this row's view shows.
            imgProfile.setTag(objDashboardItem.getStudentId());

            // A student A with status B shows as "A - B".
            tvName.setText(objDashboardItem.getStudentName().concat(" - ").concat(objDashboardItem.getStudentStatus()));
            // Both branches set a colour so a recycled row never keeps the previous student's
            // colour.
            if (!objDashboardItem.isAllocated()) {
                tvBusStatus.setTextColor(Color.parseColor("#d74f4a"));
            } else {
                tvBusStatus.setTextColor(Color.parseColor("#a4aebb"));
            }
            tvBusStatus.setText(objDashboardItem.getBusStatus());
            // The separator is hidden on the last row.
            if (position == alDashboard.size() - 1) {
                line.setVisibility(View.INVISIBLE);
            } else {
                line.setVisibility(View.VISIBLE);
            }
        }
    }

    /*interface*/
    public interface OnNextClickListener {
        /**
         * Receives the item at the tapped row's bound index, also when the shake animation was
         * started.
         */
        void onNextClick(DashboardItem objDashboardItem);
    }
}
