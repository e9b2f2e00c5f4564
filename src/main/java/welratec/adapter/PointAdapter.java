/*
 * Shows the student points of the first PointItem in the list as clickable rows. The adapter is
 * built from either a Context or a Fragment, and that same host must implement OnClickListener:
 * binds and clicks cast it to the listener. A marked point shows a select icon, animated on
 * Lollipop and newer. Unmarked points get a start, end or plain icon chosen by point name. Tapping
 * a row reports the first PointItem and that row's point to the host.
 */
package welratec.adapter;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.os.Build;
import android.support.constraint.ConstraintLayout;
import android.support.graphics.drawable.AnimatedVectorDrawableCompat;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import welratec.btrackparent.R;
import welratec.model.ChildPointItem;
import welratec.model.PointItem;

public class PointAdapter extends RecyclerView.Adapter<PointAdapter.ViewHolder> {

    /**
     * Exactly one of fragment and context is set, depending on which constructor was used; every
     * later use checks context first.
     */
    private Fragment fragment;
    private Context context;
    private ArrayList<PointItem> alPoints;
    private OnClickListener objOnClickListener;

    public PointAdapter(Context context) {
        this.context = context;
        alPoints = new ArrayList<>();
    }

    public PointAdapter(Fragment fragment) {
        this.fragment = fragment;
        alPoints = new ArrayList<>();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With the Fragment constructor, the fragment must be attached, so that getContext returns
        // a usable context.
        LayoutInflater inflater = context != null ? LayoutInflater.from(context) : LayoutInflater.from(fragment.getContext());
        View view = inflater.inflate(R.layout.lay_row_point_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Only element 0 is ever read. getItemCount returns 0 for an empty list, so no position
        // reaches this line then.
        PointItem.StudentPoints studentPoints = alPoints.get(0).getStudentPoints().get(position);
        if (studentPoints.isMarked()) {
            Context hostContext;
            if (context != null) {
                // A host that does not implement OnClickListener fails here with
                // ClassCastException when a marked row is bound.
                objOnClickListener = (OnClickListener) context;
                hostContext = context;
            } else {
                objOnClickListener = (OnClickListener) fragment;
                hostContext = fragment.getContext();
            }

            // AnimatedVectorDrawableCompat is used from Lollipop on and the static select icon
            // below that; starting the drawable plays the deselect-to-select animation on every
            // bind.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                AnimatedVectorDrawableCompat avd = AnimatedVectorDrawableCompat.create(hostContext, R.drawable.avd_point_deselect_select);
                holder.ivPoint.setImageDrawable(avd);
                ((Animatable) holder.ivPoint.getDrawable()).start();

            } else {
                holder.ivPoint.setImageResource(R.drawable.ic_select);
            }
        } else {
            // Names are compared ignoring case, so "Start" and "END" also get their own icons.
            if (studentPoints.getPointName().equalsIgnoreCase("start")) {
                holder.ivPoint.setImageResource(R.drawable.ic_start);
            } else if (studentPoints.getPointName().equalsIgnoreCase("end")) {
                holder.ivPoint.setImageResource(R.drawable.ic_end);
            } else {
                holder.ivPoint.setImageResource(R.drawable.ic_point_list);
            }
        }
        holder.tvPointName.setText(studentPoints.getPointName());
        holder.tvPointAddress.setText(studentPoints.getLocation());


        // The listener is resolved again at click time, so clicks work on rows that were never
        // marked.
        holder.layPoint.setOnClickListener(view -> {
            if (context != null) {
                objOnClickListener = (OnClickListener) context;
            } else {
                objOnClickListener = (OnClickListener) fragment;
            }
            objOnClickListener.onMapClick(alPoints.get(0), studentPoints);
        });

    }

    @Override
    public int getItemCount() {
        // The row count comes from the first PointItem's points; any further items in the list
        // never appear.
        if (alPoints.size() > 0) {
            return alPoints.get(0).getStudentPoints().size();
        } else {
            return 0;
        }
    }

    /**
     * The list is stored by reference, so later changes to it by the caller show up on the next
     * bind.
     */
    public void addItem(ArrayList<PointItem> alPoints) {
        this.alPoints = alPoints;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_point_name)
        TextView tvPointName;
        @BindView(R.id.tv_point_address)
        TextView tvPointAddress;
        @BindView(R.id.iv_point)
        ImageView ivPoint;
        @BindView(R.id.lay_point)
        ConstraintLayout layPoint;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Both the Context host and the Fragment host must implement this interface; this adapter
     * itself calls only onMapClick.
     */
    public interface OnClickListener {


        void onMapClick(PointItem pointItem, PointItem.StudentPoints studentPoints);

        void onPointClick(ChildPointItem.Points pointItem);
    }


}
