/*
 * Shows month names as radio buttons with one checked, its index held in mPosition. Each bind
 * checks the row whose position equals mPosition. A click stores the clicked row's current
 * position and redraws all rows, so the previous one unchecks. getAdapterPosition returns that
 * index to callers.
 */
package welratec.adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatRadioButton;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import welratec.btrackparent.R;

public class ChangeMonthAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private ArrayList<String> alMonthName;
    /**
     * Starts at 0, so the first month is checked by default. addData does not reset it, so a
     * shorter new list can leave no row checked.
     */
    public int mPosition = 0;

    public ChangeMonthAdapter(Context mContext) {
        this.mContext = mContext;
        alMonthName = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.lay_select_month, parent, false);
        return new ChangeMonthAdapterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final ChangeMonthAdapterViewHolder viewHolder = (ChangeMonthAdapterViewHolder) holder;

        viewHolder.rbMonthName.setText(alMonthName.get(position));
        if (mPosition == position) {
            viewHolder.rbMonthName.setChecked(true);
        } else {
            viewHolder.rbMonthName.setChecked(false);
        }

        viewHolder.rbMonthName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the holder's position at click time rather than the captured position
                // argument, which can be stale after the list changes.
                mPosition = holder.getAdapterPosition();
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return alMonthName.size();
    }

    public void addData(ArrayList<String> alMonthName) {
        this.alMonthName = alMonthName;
        notifyDataSetChanged();
    }

    class ChangeMonthAdapterViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.rb_month_name)
        AppCompatRadioButton rbMonthName;

        public ChangeMonthAdapterViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Returns the selected index, not a row's position, even though it shares its name with the
     * RecyclerView.ViewHolder method.
     */
    public int getAdapterPosition() {
        return mPosition;
    }
}
