/*
 * Turns a list of feed cards into RecyclerView rows, wrapping each card in a FeedAdapterItem that
 * carries its view type, and maps each type to a view holder class that is created and then bound
 * with the card. Two lists are kept side by side: mItemListAll and mItemList, which is what the
 * RecyclerView shows. The add, change and remove methods edit mItemList and mItemListAll, then
 * send the matching notify call and the onLoadingFinished hook. Rows are an optional leading
 * banner, then cards, plus a trailing EMPTY placeholder when nothing else is present. setAllItems
 * must run before the methods that iterate mItemList directly.
 */
package com.sydato.android.feed.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sydato.android.R;
import com.sydato.android.util.AnimationUtil;
import com.sydato.android.util.FeedUtil;
import com.sydato.models.feed.FeedAdapterItem;
import com.sydato.models.feed.card.AdminPost;
import com.sydato.models.feed.card.CheckIn;
import com.sydato.models.feed.card.FeedCard;
import com.sydato.models.feed.card.LatestCheckIn;
import com.sydato.models.feed.card.Photos;
import com.sydato.models.feed.card.Post;
import com.sydato.models.feed.card.Posting;
import com.sydato.models.feed.card.SessionCard;
import com.sydato.models.feed.card.Sponsor;
import com.sydato.persistence.guideset.guide.Guide;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * T is the card type accepted by setAllItems, addItem, changeItem and removeItem, and returned by
 * getItem through an unchecked cast.
 */
public class FeedItemAdapter<T extends FeedCard> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected LayoutInflater mInflater;

    // List of items that will be shown
    protected List<FeedAdapterItem> mItemList;

    // Full list of items
    protected List<FeedAdapterItem> mItemListAll = new ArrayList<>();

    /**
     * Holder most recently bound to a CHECK_IN row; removeItem(T) uses its view to animate a
     * check-in card out and then clears it.
     */
    private ViewHolderCheckIn checkInCardViewHolder;

    private Guide guide;

    /**
     * Whether position 0 is a banner row; empty detection and isEmptyViewShown both count that
     * row.
     */
    private boolean mShowBanner;

    public FeedItemAdapter(Context context, Guide guide) {
        mShowBanner = true;
        initialize(context, guide);
    }

    public FeedItemAdapter(Context context, Guide guide, boolean showBanner) {
        mShowBanner = showBanner;
        initialize(context, guide);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each case must build the holder class that onBindViewHolder casts to for the same type.
        // PHOTOS_ADDED and PHOTOS_POPULAR share one holder, as do MOST_POPULAR_SESSION and
        // LIMITED_SPACE_SESSION; any other type gets an empty holder from
        // getEmptyViewLayoutResource.
        switch (viewType) {
            case FeedAdapterItem.BANNER:
                return new ViewHolderFeedBanner(parent);
            case FeedAdapterItem.COMMENT:
                return new ViewHolderPost(parent);
            case FeedAdapterItem.ADMIN:
                return new ViewHolderAdminPost(parent);
            case FeedAdapterItem.JOIN_THE_FUN:
                return new ViewHolderJoinTheFun(parent);
            case FeedAdapterItem.CHECK_IN:
                return new ViewHolderCheckIn(parent);
            case FeedAdapterItem.LATEST_CHECK_IN:
                return new ViewHolderLatestCheckIn(parent);
            case FeedAdapterItem.PHOTOS_ADDED:
            case FeedAdapterItem.PHOTOS_POPULAR:
                return new ViewHolderPhotos(parent);
            case FeedAdapterItem.SPONSOR:
                return new ViewHolderSponsor(parent);
            case FeedAdapterItem.UPCOMING_SESSION:
                return new ViewHolderUpcomingSession(parent, guide);
            case FeedAdapterItem.MY_SCHEDULE:
                // With no scheduled session ids the type 11 row is an empty one that shows
                // nothing. onBindViewHolder matches this by skipping binding on the same check.
                if(FeedUtil.getMyScheduleSessionIds() != null && !FeedUtil.getMyScheduleSessionIds().isEmpty()){
                    return new ViewHolderUpcomingSession(parent, guide);
                }
                return new ViewHolderEmpty(parent, R.layout.view_feed_card_hidden);
            case FeedAdapterItem.MOST_POPULAR_SESSION:
            case FeedAdapterItem.LIMITED_SPACE_SESSION:
                return new ViewHolderPopularSession(parent);
            default:
                return new ViewHolderEmpty(parent, getEmptyViewLayoutResource());
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A null list, an out-of-range position or a null entry is reported as the placeholder
        // type instead of throwing.
        if ((mItemList == null) || (position >= mItemList.size()) || (mItemList.get(position)==null)) {
            return FeedAdapterItem.EMPTY;
        }
        else {
            return mItemList.get(position).getViewType();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is derived again from the position, so each cast matches the holder that
        // onCreateViewHolder built for that type; BANNER and JOIN_THE_FUN rows take no card.
        switch (getItemViewType(position)) {
            case FeedAdapterItem.BANNER:
                ((ViewHolderFeedBanner) holder).configure();
                break;
            case FeedAdapterItem.COMMENT:
                ViewHolderPost vhPost = (ViewHolderPost) holder;
                vhPost.configure((Post) mItemList.get(position).getObject());
                break;
            case FeedAdapterItem.ADMIN:
                ViewHolderAdminPost vhAdminPost = (ViewHolderAdminPost) holder;
                vhAdminPost.configure((AdminPost) mItemList.get(position).getObject());
                break;
            case FeedAdapterItem.JOIN_THE_FUN:
                ViewHolderJoinTheFun vhJoinFun = (ViewHolderJoinTheFun) holder;
                vhJoinFun.configure();
                break;
            case FeedAdapterItem.CHECK_IN:
                ViewHolderCheckIn vhCheckIn = (ViewHolderCheckIn) holder;
                // Because holders are recycled, this tracks the last CHECK_IN row that was bound.
                checkInCardViewHolder = vhCheckIn;
                vhCheckIn.configure((CheckIn) mItemList.get(position).getObject());
                break;
            case FeedAdapterItem.LATEST_CHECK_IN:
                ViewHolderLatestCheckIn vhLatestCheckIn = (ViewHolderLatestCheckIn) holder;
                vhLatestCheckIn.configure((LatestCheckIn) mItemList.get(position).getObject());
                break;
            case FeedAdapterItem.PHOTOS_ADDED:
            case FeedAdapterItem.PHOTOS_POPULAR:
                ViewHolderPhotos vhPhotos = (ViewHolderPhotos) holder;
                // The photo and session holders receive the view type so one holder class can
                // render each variant.
                vhPhotos.configure(getItemViewType(position), (Photos) mItemList.get(position).getObject());
                break;
            case FeedAdapterItem.UPCOMING_SESSION:
                ViewHolderUpcomingSession vhUpcomingSession = (ViewHolderUpcomingSession) holder;
                vhUpcomingSession.configure((SessionCard) mItemList.get(position).getObject(), getItemViewType(position), guide);
                break;
            case FeedAdapterItem.MOST_POPULAR_SESSION:
            case FeedAdapterItem.LIMITED_SPACE_SESSION:
                ViewHolderPopularSession vhPopularSession = (ViewHolderPopularSession) holder;
                vhPopularSession.configure((SessionCard) mItemList.get(position).getObject(), getItemViewType(position), guide);
                break;
            case FeedAdapterItem.MY_SCHEDULE:
                // Must test the same condition as onCreateViewHolder's type 11 case, because an
                // empty holder may reach this point.
                if (FeedUtil.getMyScheduleSessionIds() == null || FeedUtil.getMyScheduleSessionIds().isEmpty() || holder == null)
                    break;
                ViewHolderUpcomingSession vhMyScheduleSession = (ViewHolderUpcomingSession) holder;
                vhMyScheduleSession.configure((SessionCard) mItemList.get(position).getObject(), getItemViewType(position), guide);
                break;
            case FeedAdapterItem.SPONSOR:
                ViewHolderSponsor vhSponsor = (ViewHolderSponsor) holder;
                vhSponsor.configure((Sponsor) mItemList.get(position).getObject());
                break;
        }
    }

    @Override
    public int getItemCount() {
        if (mItemList == null) {
            return 0;
        } else {
            return mItemList.size();
        }
    }

    /**
     * Rebuilds both lists from scratch: null cards are skipped and each other card is wrapped with
     * its own getCardViewType. For example, [A, null, B] with the banner on gives [BANNER, A, B]
     * in both lists.
     */
    public void setAllItems(List<T> itemList) {
        mItemListAll.clear();
        if (itemList != null) {
            for (T card : itemList) {
                if (card != null) {
                    FeedAdapterItem adapterItem = new FeedAdapterItem(card, card.getCardViewType());
                    mItemListAll.add(adapterItem);
                }
            }
        }
        // A new list that holds the same item objects as mItemListAll, so later edits apply to
        // each list separately.
        mItemList = new ArrayList<>(mItemListAll);

        // Add a blank header item so the banner is shown
        if (mShowBanner) {
            mItemListAll.add(0, new FeedAdapterItem(null, FeedAdapterItem.BANNER));
            mItemList.add(0, new FeedAdapterItem(null, FeedAdapterItem.BANNER));
        }

        // forceUpdate is true, so a full refresh happens even when cards were loaded.
        onFinishedSettingAllItems(true);
    }

    /**
     * Returns card payloads in display order; banner and placeholder rows carry a null object and
     * are skipped.
     */
    public List<FeedCard> getAllObjects() {
        List<FeedCard> objectList = new ArrayList<>();
        if (mItemList != null) {
            for (FeedAdapterItem item : mItemList) {
                if (item != null && item.getObject() != null) {
                    if (FeedCard.class.isAssignableFrom(item.getObject().getClass())) {
                        objectList.add((FeedCard) item.getObject());
                    }
                }
            }
        }
        return objectList;
    }

    public List<FeedCard> getAllSessionCards() {
        List<FeedCard> objectList = new ArrayList<>();
        if (mItemList != null) {
            for (FeedAdapterItem item : mItemList) {
                if (item != null && item.getObject() != null){
                    if (item.getObject() instanceof SessionCard) {
                        objectList.add((FeedCard) item.getObject());
                    }
                }
            }
        }
        return objectList;
    }

    /**
     * Returns the live list, so changes made through it send no notify call.
     */
    public List<FeedAdapterItem> getAllItems() {
        return mItemList;
    }

    /**
     * Returns null for a position past the end, a null entry, or a banner or placeholder row;
     * position must not be negative.
     */
    public T getItem(int position) {
        if (mItemList != null && mItemList.size() > position && mItemList.get(position) != null) {
            return (T) mItemList.get(position).getObject();
        }
        return null;
    }

    /**
     * Scans every row, banner included, so the result is an adapter position; -1 when no Posting
     * has that id.
     */
    public int findPostItemIndex(int postId) {
        int index = 0;
        for (FeedAdapterItem item : mItemList) {
            if(item != null && item.getObject() instanceof Posting) {
                Posting post = (Posting) item.getObject();

                if (post.getId() == postId) {
                    return index;
                }
            }
            index++;
        }

        return -1;
    }

    /**
     * Returns the position of the first session card shown with the given view type, or -1.
     */
    public int findSessionCardIndex(int viewType) {
        int index = 0;
        for (FeedAdapterItem item : mItemList) {
            if (item != null && item.getObject() instanceof SessionCard && item.getViewType() == viewType){
                return index;
            }
            index++;
        }
        return -1;
    }

    private void initialize(Context context, Guide guide) {
        this.guide = guide;
        mInflater = LayoutInflater.from(context);
    }

    protected void onFinishedSettingAllItems() {
        onFinishedSettingAllItems(false);
    }

    /**
     * Appends one placeholder when nothing but the optional banner is left. With the banner on and
     * no cards, mItemListAll is [BANNER] (size 1), so both lists become [BANNER, EMPTY]; a later
     * call sees size 2 and adds no second placeholder.
     */
    protected void onFinishedSettingAllItems(boolean forceUpdate) {

        boolean empty = mItemListAll.isEmpty() || (mShowBanner && mItemListAll.size() == 1);

        if(empty) {
            mItemListAll.add(new FeedAdapterItem(null, FeedAdapterItem.EMPTY));
            mItemList.add(new FeedAdapterItem(null, FeedAdapterItem.EMPTY));
        }

        // Adding a placeholder always triggers a full refresh; otherwise the no-argument form
        // relies on the caller's own notify call.
        if (empty || forceUpdate) {
            notifyDataSetChanged();
        }

        onLoadingFinished();
    }

    /**
     * If the feed shows only the placeholder (after the banner, if any), the placeholder is the
     * last row. The call below removes it from both lists.
     */
    public void addItem(FeedAdapterItem item, int atIndex) {
        if (item != null) {
            if (isEmptyViewShown()) {
                // Removing the last index and then notifying at the new size targets the old last
                // position; for [BANNER, EMPTY] that is position 1.
                mItemListAll.remove(mItemListAll.size() - 1);
                if (mItemList != null) {
                    mItemList.remove(mItemList.size() - 1);
                    notifyItemRemoved(mItemList.size());
                }
            }
            mItemListAll.add(atIndex, item);

            if (mItemList != null) {
                mItemList.add(atIndex, item);
                notifyItemInserted(atIndex );
                // onLoadingFinished is only signalled once mItemList exists.
                onLoadingFinished();
            }
        }
    }

    public void addItem(T object, int viewType, int atIndex) {
        addItem(new FeedAdapterItem(object, viewType), atIndex);
    }

    public void addItem(T object, int viewType) {
        // When only the placeholder shows, the new item goes where the placeholder is, which is
        // the end once it is removed: [BANNER, EMPTY] gives atIndex 1 and ends as [BANNER, X].
        addItem(object, viewType, isEmptyViewShown() ? mItemList.size()-1 : mItemList.size());
    }

    /**
     * Inserts the items one after another starting at atIndex, then sends one range notify; for
     * example atIndex 3 with two items fills positions 3 and 4 and calls
     * notifyItemRangeInserted(3, 2).
     */
    public void addItems(List<FeedAdapterItem> items, int atIndex) {

        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                mItemListAll.add(atIndex + i, items.get(i));
                if (mItemList != null) {
                    mItemList.add(atIndex + i, items.get(i));
                }
            }

            if (mItemList != null) {
                notifyItemRangeInserted(atIndex, items.size());
                onLoadingFinished();
            }
        }
    }

    /**
     * The full list loses the entry even when position is past the shown list; the final call
     * restores the placeholder if only the banner is left.
     */
    public void removeItem(int position) {
        mItemListAll.remove(position);
        if (mItemList != null && position < mItemList.size()) {
            mItemList.remove(position);
            notifyItemRemoved(position);
            onLoadingFinished();
            onFinishedSettingAllItems();
        }
    }

    /**
     * Matches rows whose card equals object; the iterator allows removal during the scan, and
     * count is the row's position, used for the notify call and for mItemListAll.
     */
    public void removeItem(T object) {
       if (object != null) {
         int count = 0;
         for (Iterator<FeedAdapterItem> iterator = mItemList.iterator(); iterator.hasNext(); ) {
           FeedAdapterItem item = iterator.next();
           if (item != null && item.getObject() instanceof FeedCard && item.getObject().equals(object)) {

             // on check out animate the card out of the list
             if (((FeedCard) item.getObject()).getCardType().equals("check_in") && checkInCardViewHolder != null) {
               // Slides the check-in card sideways by its own width, with a tilt, as it leaves.
               AnimationUtil.translateWithTilt(
                   checkInCardViewHolder.itemView,
                   View.TRANSLATION_X,
                   checkInCardViewHolder.itemView.getWidth(),
                   200L,
                   -30.0F);
             }
             // Cleared after any matching row, not only check-in cards.
             checkInCardViewHolder = null;

             iterator.remove();

             if (mItemListAll != null && mItemListAll.size() > count) {
               mItemListAll.remove(count);
             }
             notifyItemRemoved(count);
             onLoadingFinished();
           }
           count++;
         }
         onFinishedSettingAllItems();
       }
    }

    /**
     * Removes each row whose card type is "my_schedule"; mItemListAll drops the same item object
     * rather than an index.
     */
    public void removeMyScheduleItem() {
        FeedAdapterItem item;
        int count = 0;
        for (Iterator<FeedAdapterItem> iterator = mItemList.iterator(); iterator.hasNext(); ) {
            item = iterator.next();
            if (item != null &&
                    item.getObject() != null &&
                    ((FeedCard) item.getObject()).getCardType() != null &&
                    item.getObject() instanceof FeedCard &&
                    ((FeedCard) item.getObject()).getCardType().equals("my_schedule")) {
                iterator.remove();
                mItemListAll.remove(item);
                notifyItemRemoved(count);
                onLoadingFinished();
            }
            count++;
        }
        onFinishedSettingAllItems();
    }

    /**
     * Clearing a subList view removes the range in place: startIndex 2 with count 3 removes
     * indices 2, 3 and 4, and a range past the end throws IndexOutOfBoundsException.
     */
    public void removeItemsInRange(int startIndex, int count) {
        mItemListAll.subList(startIndex, startIndex + count).clear();
        if (mItemList != null) {
            mItemList.subList(startIndex, startIndex + count).clear();
        }

        if (mItemList != null) {
            notifyItemRangeRemoved(startIndex, count);
            onLoadingFinished();
        }
    }

    public void changeItem(T object, int viewType, int position) {
        changeItem(new FeedAdapterItem(object, viewType), position);
    }

    /**
     * Replaces the row at the same index in both lists; notifyItemChanged makes the RecyclerView
     * bind that position again.
     */
    public void changeItem(FeedAdapterItem item, int position){

        if (item != null) {
            mItemListAll.remove(position);
            mItemListAll.add(position, item);

            if (mItemList != null) {
                mItemList.remove(position);
                mItemList.add(position, item);
                notifyItemChanged(position);
                onLoadingFinished();
            }
        }
    }
    /**
     * Finds the first row whose card equals object and rewraps it as LATEST_CHECK_IN, whatever
     * type it had; nothing happens if no row matches.
     */
    public void changeItem(T object){
       if (object != null) {
         int count = 0;
         for (FeedAdapterItem item : mItemList) {
           if (item != null && item.getObject() instanceof FeedCard && item.getObject().equals(object)) {
             changeItem(object, FeedAdapterItem.LATEST_CHECK_IN, count);
             return;
           }
           count++;
         }
       }
    }

    /**
     * Empty by default; subclasses override it to react after each list change.
     */
    protected void onLoadingFinished() {}

    /**
     * True only for exactly a banner row followed by the placeholder, or, when mShowBanner is
     * false, the placeholder alone.
     */
    public boolean isEmptyViewShown() {
        // Because getItemViewType reports EMPTY for null entries, a null last row also counts as
        // the placeholder here.
        return mItemList != null && mItemList.size() == (mShowBanner ? 2 : 1) && (!mShowBanner || getItemViewType(0) == FeedAdapterItem.BANNER) &&
                getItemViewType(mItemList.size() - 1) == FeedAdapterItem.EMPTY;
    }

    /**
     * Layout for rows of unknown type; subclasses can override it.
     */
    protected int getEmptyViewLayoutResource() {
        return R.layout.view_empty_feed;
    }
}
