/*
 * Callback for a list item click, given its view and position.
 */
package welratec.widget;

import android.view.View;

public interface RecyclerViewClickListener {
    void onRecycleViewItemClick(View v, int position);
}
