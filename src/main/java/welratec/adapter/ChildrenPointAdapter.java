/*
 * Lists children in a RecyclerView, each row showing name, picture and the address of the point
 * stored for that child, and reports taps back to the host. The Context passed in must be both a
 * ChildrenActivity, whose helper maps student id to a chosen point id, and an OnClickListener,
 * which receives the tapped item. addItem replaces the list and forces a full rebind. Each row's
 * content and click target come from its position index into the current list at bind time.
 */
package welratec.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mikhaellopez.circularimageview.CircularImageView;

import java.util.ArrayList;

import welratec.btrackparent.ChildrenActivity;
import welratec.btrackparent.R;
import welratec.extra.ImageHelper;
import welratec.model.ChildPointItem;

public class ChildrenPointAdapter extends RecyclerView.Adapter<ChildrenPointAdapter.ViewHolder> {
    private Context context;
    /**
     * Null until addItem sets it; getItemCount dereferences it, so addItem must run before the
     * RecyclerView asks for a count.
     */
    private ArrayList<ChildPointItem> alChildren;

    public ChildrenPointAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public ChildrenPointAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.lay_row_point_children, viewGroup, false);
        return new ChildrenPointAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ChildrenPointAdapter.ViewHolder viewHolder, int i) {
        viewHolder.bindView(i);
    }

    @Override
    public int getItemCount() {
        return alChildren.size();
    }

    /**
     * The list is kept by reference, not copied, and every row is rebound through
     * notifyDataSetChanged.
     */
    public void addItem(ArrayList<ChildPointItem> alChildren) {
        this.alChildren = alChildren;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_child_name)
        TextView tvChildName;
        @BindView(R.id.iv_child)
        CircularImageView ivChild;
        @BindView(R.id.tv_point_address)
        TextView tvPointAddress;
        @BindView(R.id.lay_children)
        ConstraintLayout layChildren;
        @BindView(R.id.btn_point)
        ImageButton btnPoint;
        // The layout's prompt, shown while no point of the child is stored.
        private final CharSequence noPointText;
        /**
         * Together with noPointText, lets bindView restore the prompt's original look on a
         * recycled row.
         */
        private final ColorStateList noPointColor;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // Read in the constructor, before any bindView, so these are the values from the
            // layout itself.
            noPointText = tvPointAddress.getText();
            noPointColor = tvPointAddress.getTextColors();
        }

        private void bindView(int position) {

            // Only a point whose id matches the one stored for this student sets the address text;
            // with no match the row shows the layout's prompt, not what a recycled row showed before.
            tvPointAddress.setTextColor(noPointColor);
            tvPointAddress.setText(noPointText);
            // Scans every point of the child, comparing its id with the point id the
            // ChildrenActivity's helper stores for this student; if several match, the last match
            // wins. For example, points with ids p1 and p2 and a stored p2 show p2's location in
            // the deselected-tab colour.
            for (int i = 0; i < alChildren.get(position).getPoints().size(); i++) {
                if (alChildren.get(position).getPoints().get(i).getPointId().equals(
                        ((ChildrenActivity) context).getHelper().getChildrenPoints().get(alChildren.get(position).getStudentId()))) {
                    tvPointAddress.setTextColor(context.getResources().getColor(R.color.tab_deselect_text_color));
                    tvPointAddress.setText(alChildren.get(position).getPoints().get(i).getLocation());
                }
            }
            ImageHelper.loadImage(context, ivChild, alChildren.get(position).getStudentName(), alChildren.get(position).getStudentImage());
            tvChildName.setText(alChildren.get(position).getStudentName());
            // The lambdas capture the position of this bind; a later bind of the row replaces both
            // listeners.
            layChildren.setOnClickListener(view -> selectChild(position));
            btnPoint.setOnClickListener(view -> selectChild(position));
        }

        /**
         * Casts the Context at tap time, so a host that does not implement OnClickListener fails
         * only on the first tap.
         */
        private void selectChild(int position) {
            ((OnClickListener) context).onChildrenClick(alChildren.get(position));
        }
    }

    /*interface*/
    public interface OnClickListener {
        /**
         * Receives the list item at the tapped position, for both the row and its point button.
         */
        void onChildrenClick(ChildPointItem objChildPointItem);
    }
}
