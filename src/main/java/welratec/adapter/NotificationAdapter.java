/*
 * Lists alert notifications in a RecyclerView, with a text search over category id and student
 * name. addData supplies the rows. getFilter returns a filter that picks matches from the full
 * list kept in alSearch, then swaps them in as the displayed list. The filter also saves the
 * lowercased query in searchingText. onBindViewHolder reads searchingText on every bind to paint
 * the matched part of each title red and bold, so highlighting always follows the latest filter
 * run.
 */
package welratec.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import welratec.btrackparent.R;
import welratec.model.NotificationItem;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.ViewHolder> implements Filterable {

    /**
     * Last query, lowercased. It starts empty, so before any search every title falls into the
     * highlight branch with a zero-length span at index 0.
     */
    private String searchingText = "";
    /**
     * Rows currently shown; every position passed to getItemAtPosition and onBindViewHolder
     * indexes this list.
     */
    private List<NotificationItem.Alert> mNotificationList = new ArrayList<>();
    /**
     * Unfiltered source for searches. It grows with each addData call and is emptied only by
     * clear().
     */
    private ArrayList<NotificationItem.Alert> alSearch = new ArrayList<>();

    @Override
    public NotificationAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.lay_notification_child, parent, false);
        return new ViewHolder(view);
    }

    public NotificationAdapter(Context context) {
    }

    /**
     * The given list is kept by reference, not copied, so later clear() calls empty the caller's
     * list as well. alSearch receives copies of the references and keeps items from earlier calls.
     */
    public void addData(ArrayList<NotificationItem.Alert> notificationList) {
        mNotificationList = notificationList;
        alSearch.addAll(mNotificationList);
        notifyDataSetChanged();
    }

    public NotificationItem.Alert getItemAtPosition(int position) {
        return mNotificationList.get(position);
    }


    // search filter
    @Override
    public Filter getFilter() {
        return new MyFilter();
    }


    private class MyFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            // Written here, on the filter's worker thread, before any results are published; binds
            // that run in between already highlight using the new query.
            searchingText = constraint.toString().toLowerCase();

            FilterResults result = new FilterResults();
            // An empty query returns alSearch itself. After publishResults, mNotificationList and
            // alSearch are then the same list object.
            if (constraint.length() > 0) {

                String mPattern = constraint.toString().toLowerCase();
                final int count = alSearch.size();
                final ArrayList<NotificationItem.Alert> nlist = new ArrayList<>();

                for (int i = 0; i < count; i++) {
                    // Case-insensitive substring match on either field; for example, the query
                    // "sa" matches student "Sam" whatever the category.
                    if (alSearch.get(i).getAlarmCategoryId().toLowerCase().contains(mPattern) ||
                            alSearch.get(i).getStudentName().toLowerCase().contains(mPattern)) {
                        nlist.add(alSearch.get(i));
                    }

                }
                result.count = nlist.size();
                result.values = nlist;
            } else {
                result.count = alSearch.size();
                result.values = alSearch;
            }
            return result;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The unchecked cast holds because performFiltering only ever stores an ArrayList of
            // alerts in values.
            mNotificationList = (ArrayList<NotificationItem.Alert>) results.values;
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // The first row hides its divider but keeps its space (INVISIBLE, not GONE); every other
        // row shows it, because recycled holders keep their old visibility.
        if (position == 0) {
            holder.notificationDivider.setVisibility(View.INVISIBLE);
        } else {
            holder.notificationDivider.setVisibility(View.VISIBLE);
        }


        NotificationItem.Alert alert = mNotificationList.get(position);
        String title = alert.getAlarmCategoryId();
        // Lowercased with the default locale, like the query and the title's index below; both must
        // lowercase the same way for the span to line up.
        String categoryId = alert.getAlarmCategoryId().toLowerCase();
        String studentName = alert.getStudentName().toLowerCase();
        holder.notifyMsgTitle.setText(title.concat(", ").concat(alert.getStudentName()));
        holder.notifyMsgBody.setText(alert.getComment());
        holder.location.setText(alert.getLocation());
        holder.notifyMsgDate.setText(alert.getTime());

        // The category is checked before the student name, but both branches find the span the
        // same way: the first match in the lowercased title "category, name". Example: title
        // "Late, Sam" with query "sam" gives the category "late" no match, so the name branch
        // runs; indexOf finds 6 and the span ends at 9.
        if (categoryId.contains(searchingText)) {

            // The category starts the title, so a query found in the category is first found at or
            // before its end.
            int startPosition = holder.notifyMsgTitle.getText().toString().toLowerCase().indexOf(searchingText);
            int endPosition = startPosition + searchingText.length();

            Spannable spanText = Spannable.Factory.getInstance().newSpannable(holder.notifyMsgTitle.getText());
            //For Bold Text
            StyleSpan bss = new StyleSpan(Typeface.BOLD);
            // highlight in red
            spanText.setSpan(new ForegroundColorSpan(Color.RED), startPosition, endPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // setting as bold
            spanText.setSpan(bss, startPosition, endPosition, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

            holder.notifyMsgTitle.setText(spanText, TextView.BufferType.SPANNABLE);

        } else if (studentName.contains(searchingText)) {

            int startPosition = holder.notifyMsgTitle.getText().toString().toLowerCase().indexOf(searchingText);
            int endPosition = startPosition + searchingText.length();

            Spannable spanText = Spannable.Factory.getInstance().newSpannable(holder.notifyMsgTitle.getText());
            //For Bold Text
            StyleSpan bss = new StyleSpan(Typeface.BOLD);
            // highlight in red
            spanText.setSpan(new ForegroundColorSpan(Color.RED), startPosition, endPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // setting as bold
            spanText.setSpan(bss, startPosition, endPosition, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

            holder.notifyMsgTitle.setText(spanText, TextView.BufferType.SPANNABLE);
        }



    }

    @Override
    public int getItemCount() {
        // Counts the displayed, possibly filtered, list rather than alSearch.
        return mNotificationList.size();
    }

    /**
     * Its fields are filled by NotificationAdapter$ViewHolder_ViewBinding when ButterKnife.bind
     * runs in the constructor.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_msg_title)
        TextView notifyMsgTitle;
        @BindView(R.id.tv_msg_date)
        TextView notifyMsgDate;
        @BindView(R.id.tv_msg_body)
        TextView notifyMsgBody;
        @BindView(R.id.tv_msg_location)
        TextView location;
        @BindView(R.id.notification_divider)
        View notificationDivider;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Empties both lists. When they point to one list or to the caller's list, those are emptied
     * too.
     */
    public void clear() {
        mNotificationList.clear();
        alSearch.clear();
        notifyDataSetChanged();
    }


}
