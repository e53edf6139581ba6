package com.sydato.android.schedule.adhoc;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.sydato.android.R;
import com.sydato.android.feed.ui.ViewHolderEmpty;

import java.util.Iterator;
import java.util.List;

/**
 * Shows one row per location, or a single empty-state row when the list is null or empty. Many
 * methods skip work when the list is null.
 */
public class LocationsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    private static final int VIEW_TYPE_LOCATION = 0;
    private static final int VIEW_TYPE_EMPTY = 1;

    private List<Location> locationList;
    private ItemClickListener itemClickListener;

    public LocationsAdapter(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType != VIEW_TYPE_LOCATION) {
            return new ViewHolderEmpty(parent, R.layout.view_no_search_results);
        } else {
            return new ViewHolderLocation(parent);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only location rows are bound; the last row gets the end divider instead of the regular
        // one.
        if (getItemViewType(position) == VIEW_TYPE_LOCATION && holder instanceof ViewHolderLocation) {
            ((ViewHolderLocation) holder).configure(locationList.get(position), itemClickListener, position == getItemCount() - 1);
        }
    }

    @Override
    public int getItemCount() {
        // Null or empty lists both give a count of 1 for the empty-state row.
        return locationList == null || shouldShowEmptyView() ? 1 : locationList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry in the list is drawn as the empty-state view.
        return locationList == null || position >= locationList.size() || locationList.get(position) == null ? VIEW_TYPE_EMPTY : VIEW_TYPE_LOCATION;
    }

    public void setAllItems(List<Location> locationList) {
        this.locationList = locationList;
        notifyDataSetChanged();
    }

    public List<Location> getAllItems() {
        return this.locationList;
    }

    /**
     * Returns null for null entries or out-of-range positions instead of throwing.
     */
    public Location getItem(int position) {
        return locationList != null && locationList.size() > position && locationList.get(position) != null ? locationList.get(position) : null;
    }

    /**
     * Adds an item at the end of the list.
     */
    public void addItem(Location item) {
        addItem(item, -1);
    }

    /**
     * Inserts an item to the list at the specified position.
     * @param position If this is negative or past the end of the list, the item is added at the end of the list.
     */
    public void addItem(Location item, int position) {
        if (locationList != null) {
            int insertPosition = position;
            // For example, position 5 on a 3-item list inserts at index 3.
            if (position < 0 || position > locationList.size()) {
                // Add to end of list
                insertPosition = locationList.size();
            }

            // If we're adding from an empty view state, the old position won't exist
            boolean refreshView = shouldShowEmptyView();

            // Add item to local list
            locationList.add(insertPosition, item);

            // Appends refresh the whole list so the old last row loses its end divider.
            if (refreshView || position == -1) {
                // Refresh if we were in the empty view state OR the item was appended
                notifyDataSetChanged();
            } else {
                // Otherwise insert without re-rendering list
                notifyItemInserted(insertPosition);
            }
        }
    }

    /**
     * Inserts items into the list starting at the given position.
     */
    public void addItems(List<Location> itemList, int position) {
        // Read before the insert, because afterwards the list is no longer empty; this throws if
        // the list is null.
        boolean refresh = shouldShowEmptyView();
        // Add items to local list
        for (int i=0; i<itemList.size(); i++) {
            if (locationList != null) {
                locationList.add(position + i, itemList.get(i));
            }
        }

        if (locationList != null) {
            // Refresh displayed list
            if (refresh) {
                // If we were in the empty view state, we can't insert into range, so refresh the list
                notifyDataSetChanged();
            } else {
                notifyItemRangeInserted(position, itemList.size());
                // The row before the insert redraws its divider.
                if (position > 0) {
                    notifyItemChanged(position - 1);
                }
            }
        }
    }

    public void removeItem(int position) {
        // Negative positions are not checked here and reach List.remove.
        if (locationList != null && position < locationList.size()) {
            // Whether the removed item is the last one shown
            boolean lastItem = position == (getItemCount() - 1);

            // Remove from local list
            locationList.remove(position);

            if (shouldShowEmptyView()) {
                // The only row gives way to the empty-state row
                notifyDataSetChanged();
            } else {
                // Remove from displayed list
                notifyItemRemoved(position);
                if (lastItem) {
                    // Also refresh the previous item, which becomes the last one
                    notifyItemChanged(position - 1);
                }
            }
        }
    }

    /**
     * Every equal entry is removed, not only the first; the list must be non-null.
     */
    public void removeItem(Location location) {
        int index = 0;
        Iterator<Location> iterator = locationList.iterator();
        while (iterator.hasNext()) {
            Location loc = iterator.next();
            if (loc != null && loc.equals(location)) {
                boolean lastItem = index == (getItemCount() - 1);

                // Remove from local list
                iterator.remove();

                if (shouldShowEmptyView()) {
                    // The only row gives way to the empty-state row
                    notifyDataSetChanged();
                } else {
                    // Remove from displayed list
                    notifyItemRemoved(index);
                    if (lastItem) {
                        // Also refresh the previous item, which becomes the last one
                        notifyItemChanged(index - 1);
                    }
                }
            } else {
                // index is the position among the rows shown, so it moves on only past a kept row.
                index++;
            }
        }
    }

    public void removeItemsInRange(int startIndex, int length) {
        if (locationList != null) {
            // Remove from local list
            locationList.subList(startIndex, startIndex + length).clear();

            if (shouldShowEmptyView()) {
                // The empty-state row takes the place of the rows removed
                notifyDataSetChanged();
            } else {
                // Remove from displayed list; the row before redraws its divider
                notifyItemRangeRemoved(startIndex, length);
                if (startIndex > 0) {
                    notifyItemChanged(startIndex - 1);
                }
            }
        }
    }

    /**
     * Whether the empty view should be shown instead of the items.
     */
    protected boolean shouldShowEmptyView() {
        // Assumes locationList is non-null; callers check first.
        return locationList.isEmpty();
    }
}
