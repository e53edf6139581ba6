/*
 * Shows a list of users and related rows, each row an AttendeeAdapterItem whose view type picks
 * its view holder, its binding and its sticky header. It keeps three lists: itemListAll holds the
 * unfiltered items, itemList holds the rows on screen, and itemListSearchFiltered holds the latest
 * search result. setAllItems and search rebuild itemList and then call onFinishedSettingAllItems,
 * which adds an empty-view row when needed and notifies the view. The add, remove and change
 * methods edit both lists, notify the affected rows and report the users to the
 * LoadingFinishedListener. Header IDs from getHeaderId are turned back into text by
 * positionToHeaderString, both for the sticky headers and for the scroller category.
 */
package com.sydato.android.feature.user.profile.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ca.barrenechea.widget.recyclerview.decoration.StickyHeaderAdapter;
import ca.barrenechea.widget.recyclerview.decoration.StickyHeaderDecoration;
import com.sydato.android.R;
import com.sydato.android.app.activity.attendees.AdjustIncomingRequestsEvent;
import com.sydato.android.app.activity.attendees.AttendeeAdapterItem;
import com.sydato.android.app.activity.attendees.AttendeeItemView;
import com.sydato.android.app.activity.attendees.LoadingFinishedListener;
import com.sydato.android.app.activity.attendees.ViewHolderAdjustIncomingRequest;
import com.sydato.android.app.activity.attendees.ViewHolderAttendee;
import com.sydato.android.app.activity.attendees.ViewHolderAttendeeAlertBanner;
import com.sydato.android.app.activity.attendees.ViewHolderNoIncomingRequest;
import com.sydato.android.app.activity.attendees.ViewHolderUser;
import com.sydato.materialscroller.CategoryProvider;
import com.sydato.models.User;
import com.sydato.models.util.UserUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Base Adapter for the User Recycler View.
 * {@link #itemList} / {@link #itemListAll} / {@link #itemListSearchFiltered} can be accessed and modified
 * directly by the subclasses where needed.
 *
 * Manages {@link AttendeeAdapterItem}s of a variety of fixed viewtypes. Subclasses are able to change
 * certain viewtypes into another if needed.
 */
public abstract class UserRecyclerViewAdapter<T extends User> extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements StickyHeaderAdapter<UserRecyclerViewAdapter.StickyHeaderViewHolder>, CategoryProvider {

    /**
     * Added to the uppercase first letter of a last name so that alphabet header IDs sit above the
     * fixed IDs 0 to 13: 'A' (65) gives 79, and positionToHeaderString subtracts 14 to get 'A'
     * back.
     */
    protected static final int HEADER_ALPHABET_OFFSET = 14;
    protected static final int HEADER_ID_INCOMING_REQUEST = 0;
    protected static final int HEADER_ID_SEARCH_ATTENDEES = 11;
    protected static final int HEADER_ID_SEARCH_COMPANIES = 12;
    protected static final int HEADER_ID_SEARCH_TITLES = 13;
    protected static final int HEADER_ID_NO_HEADER = -1;
    /**
     * positionToHeaderString shows this ID as "#".
     */
    protected static final int HEADER_ID_OTHER = 10;

    protected Context context;
    /**
     * Created from the constructor's context in initialize and used by createEmptyView.
     */
    protected LayoutInflater inflater;
    protected StickyHeaderDecoration headerDecor;
    /**
     * When false, user rows of types 5 to 7 get no header at all.
     */
    protected boolean showAlphabetHeaders;

    protected LoadingFinishedListener loadingFinishedListener;
    protected AttendeeItemView.ItemActionListener itemActionListener;
    protected View.OnClickListener onClickListener;

    /**
     * Either a copy of itemListAll, possibly with an empty-view row appended, or the very same
     * object as itemListSearchFiltered while a search is active; allPosition tells the two apart
     * by reference.
     */
    protected List<AttendeeAdapterItem> itemList = new ArrayList<>();
    /**
     * setAllItems and search add their empty-view rows to itemList only, so this list holds user
     * items alone unless a caller inserts other rows.
     */
    protected List<AttendeeAdapterItem> itemListAll = new ArrayList<>();
    /**
     * Reused by every non-empty search, which clears it before filling it again.
     */
    protected List<AttendeeAdapterItem> itemListSearchFiltered = new ArrayList<>();

    public UserRecyclerViewAdapter(Context context, View.OnClickListener onClickListener) {
        initialize(context, onClickListener, false);
    }

    public UserRecyclerViewAdapter(Context context, View.OnClickListener onClickListener, boolean showAlphabetHeaders) {
        initialize(context, onClickListener, showAlphabetHeaders);
    }

    /**
     * A null list gives an empty set, and null users are skipped. Each user gets the view type
     * from getAttendeeAdapterItemViewType.
     */
    public void setAllItems(List<T> items) {
        itemListAll.clear();
        if (items != null) {
            for (T user : items) {
                if (user != null) {
                    itemListAll.add(new AttendeeAdapterItem(user, getAttendeeAdapterItemViewType()));
                }
            }
        }
        //noinspection unchecked
        itemList = new ArrayList<>(itemListAll);
        // itemList is a separate copy, so appending the empty-view row leaves itemListAll
        // unchanged.
        onFinishedSettingAllItems();
    }

    public List<AttendeeAdapterItem> getAllItems() {
        return itemList;
    }

    public void search(String filter) {
        // A null or empty filter restores a fresh copy of the full list.
        if (TextUtils.isEmpty(filter)) {
            //noinspection unchecked
            itemList = new ArrayList<>(itemListAll);
        } else {
            itemListSearchFiltered.clear();
            for (AttendeeAdapterItem adapterItem : itemListAll) {
                if (adapterItem != null && adapterItem.getObject() != null && adapterItem.getObject() instanceof User) {
                    // Adds the user to itemListSearchFiltered if it matches the filter
                    querySearchResult(filter, (User) adapterItem.getObject());
                }
            }

            // The order comes from AttendeeAdapterItem's own comparison.
            Collections.sort(itemListSearchFiltered);

            if (itemListSearchFiltered.isEmpty()) {
                // With no match, a single row without a user and of type 12 is shown, which
                // onCreateViewHolder builds from the no-search-results layout.
                itemListSearchFiltered.add(new AttendeeAdapterItem(null, 12));
            }

            //noinspection unchecked
            itemList = itemListSearchFiltered;
        }
        // While the filtered list is non-empty, shouldShowEmptyView returns false, so no type-11
        // row is added on top of the type-12 row.
        onFinishedSettingAllItems();
    }

    public void setItemActionListener(AttendeeItemView.ItemActionListener listener) {
        this.itemActionListener = listener;
    }

    public T getItem(int position) {
        // Returns null for positions past the end, for null rows, and for empty-view rows, whose
        // object is null.
        if (itemList == null || itemList.size() <= position || itemList.get(position) == null) return null;
        //noinspection unchecked
        return (T) itemList.get(position).getObject();
    }

    public void setLoadingFinishedListener(LoadingFinishedListener listener) {
        this.loadingFinishedListener = listener;
    }

    public StickyHeaderDecoration getHeaderDecor() {
        return headerDecor;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public String getCategoryForPosition(int position) {
        // With category set to true, the fixed sections give "" and the alphabet groups give their
        // letter.
        return positionToHeaderString(position, true);
    }

    @Override
    public int getItemViewType(int position) {
        // A position out of range or a null row is treated as type 11, the default empty view.
        if (itemList == null || position >= itemList.size() || itemList.get(position) == null) return 11;
        return itemList.get(position).getViewType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup vg, int viewType) {
        switch (viewType) {
            case 0:
                return new ViewHolderAttendeeAlertBanner(vg);
            case 1:
                return new ViewHolderNoIncomingRequest(vg);
            case 2:
            case 6:
            case 7:
                return new ViewHolderAttendee(vg);
            case 3:
            case 4:
                return new ViewHolderAdjustIncomingRequest(vg);
            case 5:
                return new ViewHolderUser(vg);
            case 8:
            case 9:
            case 10:
                return getSearchResultViewHolder(vg);
            case 12:
                // Type 12 uses the search-empty layout, while type 11 and any unknown type fall to
                // the subclass's empty layout.
                return createEmptyView(vg, getEmptyViewSearchLayoutResource());
            default:
                return createEmptyView(vg);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        // Types 3 and 4 switch the same holder between the view-all and view-less actions. The
        // user types bind their user, a keyline under the row, and a keyline under the last row
        // when the subclass allows one. Types 0, 1, 11 and 12 get no binding here.
        switch (getItemViewType(position)) {
            case 3:
                ((ViewHolderAdjustIncomingRequest)vh).configure(AdjustIncomingRequestsEvent.IncomingRequestViewAction.VIEW_ALL);
                break;
            case 4:
                ((ViewHolderAdjustIncomingRequest)vh).configure(AdjustIncomingRequestsEvent.IncomingRequestViewAction.VIEW_LESS);
                break;
            case 2:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
                ((ViewHolderUser)vh).configure(itemActionListener, onClickListener, (User) itemList.get(position).getObject(),
                                               shouldShowRowKeyline(position),
                                               position == getItemCount() - 1 && shouldShowRowKeylineLast());
        }
    }

    @Override
    public int getItemCount() {
        if (itemList == null) return 0;
        return itemList.size();
    }

    @Override
    public long getHeaderId(int position) {
        // Every request type shares one header, and each search type has a header of its own. User
        // rows group by last-name initial only when showAlphabetHeaders is set, for example
        // "smith" gives 'S' (83) + 14 = 97. Without it, the break leads to no header.
        switch (getItemViewType(position)) {
            case 1:
            case 2:
            case 3:
            case 4:
                // Incoming Requests don't have alphabet grouping
                return HEADER_ID_INCOMING_REQUEST;
            case 5:
            case 6:
            case 7:
                User user = getItem(position);
                if (showAlphabetHeaders) {
                    if (user != null && !TextUtils.isEmpty(user.getLastName())) {
                        return ((int) UserUtil.getLastName(user).toUpperCase().charAt(0)) + HEADER_ALPHABET_OFFSET;
                    } else {
                        return HEADER_ID_NO_HEADER;
                    }
                }
                break;
            case 8:
                return HEADER_ID_SEARCH_ATTENDEES;
            case 9:
                return HEADER_ID_SEARCH_COMPANIES;
            case 10:
                return HEADER_ID_SEARCH_TITLES;
        }
        // No header for any of the remaining items
        return HEADER_ID_NO_HEADER;
    }

    @Override
    public StickyHeaderViewHolder onCreateHeaderViewHolder(ViewGroup vg) {
        // The inflated root must be a TextView, because StickyHeaderViewHolder casts its itemView
        // to one.
        TextView headerText = (TextView) LayoutInflater.from(vg.getContext()).inflate(R.layout.view_component_row_header_refresh, vg, false);
        return new StickyHeaderViewHolder(headerText);
    }

    @Override
    public void onBindHeaderViewHolder(StickyHeaderViewHolder vh, int position) {
        // Passing false gives section titles from string resources instead of the empty category
        // strings.
        String headerCategory = positionToHeaderString(position, false);
        if (vh.getTextView() != null) {
            vh.getTextView().setText(headerCategory);
        }
    }

    /**
     * Inserts the item at the given position.
     */
    public void addItem(AttendeeAdapterItem item, int position) {
        // The same index is used in both lists, even while a search filters itemList.
        itemListAll.add(position, item);
        if (itemList != null) {
            itemList.add(position, item);
            notifyItemInserted(position);
            onLoadingFinished();
        }
    }

    public void addItem(T attendee, int viewType, int position) {
        addItem(new AttendeeAdapterItem(attendee, viewType), position);
    }

    public void addItem(T attendee, int viewType) {
        // The empty row, which itemListAll lacks, gives way to the first user
        if (itemListAll.isEmpty() && !itemList.isEmpty()) {
            itemList.remove(0);
            notifyItemRemoved(0);
        }
        addItem(attendee, viewType, itemList.size());
    }

    public void addItems(List<AttendeeAdapterItem> items, int positionStart) {
        // A start at or past the row count returns without change, so this cannot append at the
        // end: with 5 rows, a start of 5 does nothing. The items go in one after another so the
        // batch stays together, followed by a single range notification.
        if (items == null || items.isEmpty() || positionStart >= getItemCount()) return;

        for (int i = 0; i < items.size(); i++) {
            itemListAll.add(positionStart + i, items.get(i));
            if (itemList != null) {
                itemList.add(positionStart + i, items.get(i));
            }
        }
        if (itemList != null) {
            notifyItemRangeInserted(positionStart, items.size());
            onLoadingFinished();
        }
    }

    public void removeItem(int position) {
        // -1 means the row's user is not in itemListAll, as with the no-results row; then only
        // itemList changes.
        int allPosition = allPosition(position);
        if (allPosition >= 0) {
            itemListAll.remove(allPosition);
        }
        if (itemList != null && position < itemList.size()) {
            itemList.remove(position);
            notifyItemRemoved(position);
            onLoadingFinished();
        }
    }

    public void removeItem(T attendee) {
        if (attendee == null) return;

        // Every item whose object equals the user is removed, not just the first.
        Iterator<AttendeeAdapterItem> iteratorAll = itemListAll.iterator();
        while (iteratorAll.hasNext()) {
            AttendeeAdapterItem item = iteratorAll.next();
            if (item != null && item.getObject() != null && item.getObject() instanceof User && item.getObject().equals(attendee)) {
                iteratorAll.remove();
            }
        }

        // Rows [a, X, b, X] with X removed give notifications at 1 and then 2, because the second
        // X has moved from 3 to 2 by then.
        int position = 0;
        Iterator<AttendeeAdapterItem> iterator = itemList.iterator();
        while (iterator.hasNext()) {
            AttendeeAdapterItem item = iterator.next();
            if (item != null && item.getObject() != null && item.getObject() instanceof User && item.getObject().equals(attendee)) {
                iterator.remove();
                notifyItemRemoved(position);
                onLoadingFinished();
            } else {
                // A removed item shifts the following ones into its position
                position++;
            }
        }
    }

    /**
     * Removes all items from [positionStart] to [positionStart + itemCount].
     */
    public void removeItemsInRange(int positionStart, int itemCount) {
        // The end must stay below the row count, so a range that reaches the last row is refused:
        // with 5 rows, start 3 and count 2 give 5, and nothing happens. subList's end is
        // exclusive, so exactly itemCount rows go.
        if (itemCount <= 0 || positionStart < 0 || (positionStart + itemCount) >= getItemCount()) return;

        if (itemListAll != null && (positionStart + itemCount) < itemListAll.size()) {
            // The same indices are used for itemListAll, with no mapping through allPosition.
            itemListAll.subList(positionStart, positionStart + itemCount).clear();
        }

        if (itemList != null) {
            itemList.subList(positionStart, positionStart + itemCount).clear();
        }

        if (itemList != null) {
            notifyItemRangeRemoved(positionStart, itemCount);
            onLoadingFinished();
        }
    }

    public void changeItem(T attendee, int viewType, int position) {
        AttendeeAdapterItem newItem = new AttendeeAdapterItem(attendee, viewType);
        changeItem(newItem, position);
    }

    public void changeItem(AttendeeAdapterItem newItem, int position) {
        // This replaces the item at the index in itemList, and the same user's item in
        // itemListAll (at the same index unless a search filters itemList).
        int allPosition = allPosition(position);
        if (allPosition >= 0) {
            // Removing and then adding at one index keeps both lists at the same size and order.
            itemListAll.remove(allPosition);
            itemListAll.add(allPosition, newItem);
        }
        if (itemList != null) {
            itemList.remove(position);
            itemList.add(position, newItem);
        }
        notifyItemChanged(position);
        onLoadingFinished();
    }

    /**
     * The index in itemListAll of itemList's row at the position: the same index, or, while a
     * search filters itemList, where itemListAll holds the row's user (-1 if nowhere).
     */
    private int allPosition(int position) {
        // The check is by reference, so a copy of itemListAll with the same contents counts as
        // unfiltered.
        if (itemList != itemListSearchFiltered) return position;
        Object user = itemList.get(position).getObject();
        // A row without a user skips the loop and gives -1. With duplicates, the first match wins.
        for (int i = 0; user != null && i < itemListAll.size(); i++) {
            if (itemListAll.get(i) != null && user.equals(itemListAll.get(i).getObject())) return i;
        }
        return -1;
    }

    public List<User> getAllUsers() {
        return getAllUsers(false);
    }

    /**
     * One entry per row of itemList, so indices match adapter positions. Rows without a User, and
     * rows of type 2 when omitNonUserItems is set, give null: rows [type-2 user, type-5 user,
     * empty row] with the flag give [null, user, null].
     */
    public List<User> getAllUsers(boolean omitNonUserItems) {
        ArrayList<User> users = new ArrayList<>();
        for (AttendeeAdapterItem item : itemList) {
            if (item != null && item.getObject() != null && (!omitNonUserItems || item.getViewType() != 2)) {
                users.add(item.getObject() instanceof User ? (User) item.getObject() : null);
            } else {
                users.add(null);
            }
        }
        return users;
    }

    public void updateUser(User user) {
        if (user == null) return;
        if (itemList == null || itemList.isEmpty()) return;
        // Positions are collected first because changeItem edits itemList, and doing that inside
        // the for-each loop would raise ConcurrentModificationException.
        Map<Integer, AttendeeAdapterItem<T>> itemsToUpdate = new HashMap<>();
        int position = 0;
        for (AttendeeAdapterItem item : itemList) {
            if (item != null && item.getObject() != null && item.getObject() instanceof User && item.getObject().equals(user)) {
                // The new item keeps the old row's view type but carries the given user object.
                itemsToUpdate.put(position, new AttendeeAdapterItem<>((T) user, item.getViewType()));
            }
            position++;
        }
        // HashMap order does not matter here: each change keeps the list size, so the stored
        // positions stay valid.
        for (Map.Entry<Integer, AttendeeAdapterItem<T>> entry : itemsToUpdate.entrySet()) {
            changeItem(entry.getValue(), entry.getKey());
        }
    }

    public boolean isEmpty() {
        // A single row without a user, either the empty view or the no-results row, still counts
        // as empty.
        return getItemCount() == 0 || (getItemCount() == 1 && getItem(0) == null);
    }

    protected void onFinishedSettingAllItems() {
        if (shouldShowEmptyView()) {
            itemList.add(new AttendeeAdapterItem(null, 11));
        }
        // With alphabet headers on, this notification fires the observer from initialize, which
        // clears the cached headers.
        notifyDataSetChanged();
        onLoadingFinished();
    }

    /**
     * Subclass can override this and be able to show or not show the {@link #getEmptyViewLayoutResource()}.
     */
    protected boolean shouldShowEmptyView() {
        return itemList.isEmpty();
    }

    protected boolean shouldShowRowKeyline(int position) {
        // The row gets a keyline only when the next row shares its header and it is not the last
        // row. For the last row, position + 1 is out of range, which getItemViewType treats as
        // type 11, so the header is -1.
        return (getHeaderId(position) == getHeaderId(position + 1) && position != getItemCount() - 1);
    }

    protected RecyclerView.ViewHolder getSearchResultViewHolder(ViewGroup vg) {
        return new ViewHolderUser(vg);
    }

    protected EmptyViewHolder createEmptyView(ViewGroup vg, int resource) {
        View emptyView = inflater.inflate(resource, vg, false);
        // The row takes the parent's current height so the empty view fills the visible list.
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, vg.getHeight()));
        return new EmptyViewHolder(emptyView);
    }

    protected EmptyViewHolder createEmptyView(ViewGroup vg) {
        return createEmptyView(vg, getEmptyViewLayoutResource());
    }

    protected void onLoadingFinished() {
        if (loadingFinishedListener != null) {
            // getAllUsers holds null entries for rows without a user.
            loadingFinishedListener.onFinished(getAllUsers());
        }
    }

    /**
     * Query the user and determines if the search string matches.
     * Filters out the non-matching attendees.
     */
    protected void querySearchResult(String search, User attendee) {
        // A case-insensitive substring match on the first name, the last name or the display name,
        // so "ann" matches "Joanne". Matches always get type 5, whatever their original type.
        if (queryMatchFound(attendee.getFirstName(), search) ||
            queryMatchFound(attendee.getLastName(), search) ||
                queryMatchFound(attendee.getName(context), search)) {
            itemListSearchFiltered.add(new AttendeeAdapterItem(attendee, 5));
        }
    }

    protected boolean queryMatchFound(String full, String tokenized) {
        return !TextUtils.isEmpty(full) && full.toLowerCase().contains(tokenized.toLowerCase());
    }

    protected abstract int getEmptyViewLayoutResource();

    protected int getEmptyViewSearchLayoutResource() {
        return R.layout.view_no_search_results;
    }

    protected boolean shouldShowRowKeylineLast() {
        return true;
    }

    /**
     * Used by setAllItems for each user; subclasses override it to build other row types.
     */
    protected int getAttendeeAdapterItemViewType() {
        return 5;
    }

    private void initialize(Context context, View.OnClickListener onClickListener, boolean showAlphabetHeaders) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.onClickListener = onClickListener;
        this.headerDecor = new StickyHeaderDecoration(this);
        this.showAlphabetHeaders = showAlphabetHeaders;

        if (this.showAlphabetHeaders) {
            // When data model changes, make sure to re-layout the category headers.
            registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    headerDecor.clearHeaderCache();
                }
            });
        }
    }

    private String positionToHeaderString(int position, boolean category) {
        // If a header ID is returned by getHeaderId(), make sure to
        // add a case to this.
        int headerId = (int) getHeaderId(position);
        // The default branch reverses the alphabet offset: 97 - 14 = 83 gives "S".
        switch (headerId) {
            case HEADER_ID_INCOMING_REQUEST: return category ? "" : context.getResources().getString(R.string.INCOMING_REQUESTS);
            case HEADER_ID_NO_HEADER: return "";
            case HEADER_ID_OTHER: return "#";
            case HEADER_ID_SEARCH_ATTENDEES: return category ? "" : context.getResources().getString(R.string.ATTENDEE_SEARCH_ATTENDEES);
            case HEADER_ID_SEARCH_COMPANIES: return category ? "" : context.getResources().getString(R.string.ATTENDEE_SEARCH_COMPANIES);
            case HEADER_ID_SEARCH_TITLES: return category ? "" : context.getResources().getString(R.string.ATTENDEE_SEARCH_TITLES);
            default: headerId -= HEADER_ALPHABET_OFFSET;
                return Character.toString((char) headerId);
        }
    }

    /**
     * Wraps a header view that must itself be a TextView, or the constructor's cast fails.
     */
    public static class StickyHeaderViewHolder extends RecyclerView.ViewHolder {
        private TextView textView;

        public StickyHeaderViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView;
        }

        public TextView getTextView() {
            return textView;
        }

    }

    /**
     * Holds an inflated empty layout and needs no binding.
     */
    public static class EmptyViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewHolder(View itemView) {
            super(itemView);
        }

    }

}
