/*
 * Shows each child's name and picture as a profile row in a RecyclerView hosted by a Fragment. The
 * fragment supplies the Context for inflation and image loading and, on tap, is cast to
 * OnChildrenClickListener to receive the tapped item. addItem replaces the list by reference and
 * rebinds every row; getItemCount reads that list, so addItem must be called first. Each row hides
 * its divider when it is the last one.
 */
package welratec.adapter;

import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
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
import welratec.extra.ImageHelper;
import welratec.model.ChildItem;

public class ChildrenProfileAdapter extends RecyclerView.Adapter<ChildrenProfileAdapter.ViewHolder> {
    private Fragment fragment;
    /**
     * Only assigned inside the click handler, from the fragment, right before it is used.
     */
    private OnChildrenClickListener objOnChildrenClickListener;
    /**
     * Null until addItem; getItemCount would throw a NullPointerException on it before then.
     */
    private ArrayList<ChildItem> alChildren;

    public ChildrenProfileAdapter(Fragment fragment) {
        this.fragment = fragment;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(fragment.getContext()).inflate(R.layout.lay_row_profile_children, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        viewHolder.bindView(i);
    }

    @Override
    public int getItemCount() {
        return alChildren.size();
    }

    public void addItem(ArrayList<ChildItem> alChildren) {
        this.alChildren = alChildren;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_child_name)
        TextView tvChildName;
        @BindView(R.id.iv_child)
        ImageView ivChild;
        @BindView(R.id.lay_profile)
        ConstraintLayout layProfile;
        @BindView(R.id.profile_divider)
        View profileDivider;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        private void bindView(int position) {

            // The divider under the last row is hidden; with three children, position 2 gets
            // INVISIBLE, which keeps its space in the layout.
            if (position == alChildren.size() - 1) {
                profileDivider.setVisibility(View.INVISIBLE);
            } else {
                profileDivider.setVisibility(View.VISIBLE);
            }
            tvChildName.setText(alChildren.get(position).getStudentName());
            ImageHelper.loadImage(fragment.getContext(), ivChild, alChildren.get(position).getStudentName(), alChildren.get(position).getImage());
            // Casts the fragment on each tap, so a fragment not implementing
            // OnChildrenClickListener fails only when a row is tapped; the captured position comes
            // from the most recent bind.
            itemView.setOnClickListener(view -> {
                objOnChildrenClickListener = (OnChildrenClickListener) fragment;
                objOnChildrenClickListener.onChildrenClick(alChildren.get(position));
            });
        }
    }


    /*interface*/
    public interface OnChildrenClickListener {
        void onChildrenClick(ChildItem objChildItem);
    }
}
