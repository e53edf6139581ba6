// Stand-in for header-decor's StickyHeaderAdapter (ca.barrenechea.header-decor, not served): the
// adapter side of StickyHeaderDecoration.
package ca.barrenechea.widget.recyclerview.decoration;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public interface StickyHeaderAdapter<T extends RecyclerView.ViewHolder> {

    /** The header of the row; rows with the same id share one header, -1 has none. */
    long getHeaderId(int position);

    T onCreateHeaderViewHolder(ViewGroup parent);

    void onBindHeaderViewHolder(T viewholder, int position);
}
