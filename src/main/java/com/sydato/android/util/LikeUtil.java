/*
 * Toggles the current user's like on a feed posting, a feed photo or an album photo, and also
 * holds helpers that show like counts and heart icons. like() reads the current state from
 * LikeCache and sends the inverse state through LikeApi asynchronously. On a successful reply it
 * writes the new count and state into AlbumPhotoCache, LikeCache and WhoLikedCache, redraws the
 * heart and count views, and posts EventBus events. A user who is not logged in (non-SSO), or an
 * SSO client whose request gets 401/403, is sent to a login activity. A one-shot observer
 * registered on the ObservableActivity then repeats the like once that activity returns RESULT_OK
 * with one of the two request codes.
 */
package com.sydato.android.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sydato.android.R;
import com.sydato.android.app.activity.SSOLoginActivity;
import com.sydato.android.app.activity.registration.LoginActivity;
import com.sydato.android.cache.AlbumPhotoCache;
import com.sydato.android.cache.LikeCache;
import com.sydato.android.cache.WhoLikedCache;
import com.sydato.android.factory.AlbumPhotoFactory;
import com.sydato.android.messaging.event.FeedEvent;
import com.sydato.android.messaging.event.LikeUpdatedEvent;
import com.sydato.android.persistence.SessionState;
import com.sydato.android.rest.api.LikeApi;
import com.sydato.android.rest.payload.LikePayload;
import com.sydato.android.rest.util.ModelUtil;
import com.sydato.models.AlbumPhoto;
import com.sydato.models.AttendeeConnection;
import com.sydato.models.Like;
import com.sydato.models.NaturalKey;
import com.sydato.models.ThemeColor;
import com.sydato.models.WhoLiked;
import com.sydato.models.feed.Photo;
import com.sydato.models.feed.card.FeedCard;
import com.sydato.models.feed.card.Post;
import com.sydato.models.feed.card.Posting;
import com.sydato.module_common.ActivityDelegate;
import com.sydato.module_common.ObservableActivity;
import com.sydato.rest.rest.RetrofitProvider;
import com.sydato.ui.util.DrawableUtil;
import com.sydato.util.DeviceUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LikeUtil {

    /**
     * Request codes given to the login activities; the observer from attachObserver repeats the
     * like only when a successful result carries one of these two codes.
     */
    public static final int LOGIN_REQUEST_CODE_LIKE_POST = 11;
    public static final int LOGIN_REQUEST_CODE_LIKE_PHOTO = 12;

    /**
     * Derives the content type from the object and passes no card, so on success a non-comment
     * view shows the bare-number count format.
     */
    public static void like(final View clickView, final Object likeObject, final ImageView heartView, final TextView likeText, boolean isPhotoCommentView) {
        like(clickView, likeObject, NaturalKey.getContentTypeForObject(likeObject), heartView, likeText, null,isPhotoCommentView);
    }

    /**
     * Returns silently when the click view, object or content type is null, when the object is not
     * a Posting, Photo or AlbumPhoto, or when no ObservableActivity can be reached from the click
     * view.
     */
    public static void like(final View clickView, final Object likeObject, final NaturalKey.ContentType contentType, final ImageView heartView, final TextView likeText, final Object card, boolean isPhotoCommentView) {
        if(clickView == null || likeObject == null || contentType == null) {
            return;
        }

        final boolean isPosting = likeObject instanceof Posting;
        final boolean isPhoto = likeObject instanceof Photo;
        final boolean isAlbumPhoto = likeObject instanceof AlbumPhoto;

        if(!isPosting && !isPhoto && !isAlbumPhoto) {
            return;
        }

        // An ObservableActivity is needed to build the dialog, read the theme and register the
        // login observer.
        final ObservableActivity context = getObservableActivityContext(clickView);

        if(context == null) {
            return;
        }

        // get the card icon colors
        int originalFillColor, fillColor;
        // The primary color tints a liked heart and the secondary color an unliked one, for
        // postings and in the photo comment view.
        if (context.getCurrentTheme() != null) {
            originalFillColor = context.getCurrentTheme().get(ThemeColor.CARD_ICON_PRIMARY);
            fillColor = context.getCurrentTheme().get(ThemeColor.CARD_ICON_SECONDARY);
        } else {
            originalFillColor = ContextCompat.getColor(context, R.color.card_icon_primary);
            fillColor = ContextCompat.getColor(context, R.color.card_icon_secondary);
        }

        // SSO clients skip this check; a rejected SSO request is handled by the 401/403 branch of
        // the callback instead.
        if(!AccountUtil.isSSOClient() && !SessionState.getInstance().isUserLoggedIn()) {
            // Nothing is sent until login succeeds; the registered observer then calls like()
            // again with the same arguments.
            new AlertDialog.Builder(context)
                .setMessage(context.getResources().getString(isPosting? R.string.LOGIN_TO_LIKE_POST : R.string.LOGIN_TO_LIKE_PHOTO))
                .setPositiveButton(R.string.LOG_IN, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // attach activity observer
                        attachObserver(likeObject, clickView, heartView, likeText, contentType, card);

                        // start log in activity
                        int requestCode = isPosting ? LOGIN_REQUEST_CODE_LIKE_POST : LOGIN_REQUEST_CODE_LIKE_PHOTO;
                        LoginActivity.startForResult(context, requestCode, "activity_feed");
                    }
                })
                .setNegativeButton(R.string.CANCEL, null)
                .show();
        } else {
            // disable the like button
            clickView.setEnabled(false);

            // For a Post that carries a photo, isLiked checks the photo's entry, matching the key
            // written after success. The new state is the inverse: liked becomes unliked and the
            // reverse.
            boolean isLiked = isLiked(context, likeObject);

            final int id = ModelUtil.getIdForObject(likeObject);
            final boolean isStatusNew = !isLiked;
            // A null pseudo id is sent as an empty string at the request below.
            String pseudoId = SessionState.getInstance().getData();
            LikeApi likeApi = RetrofitProvider.newBuilderApi(LikeApi.class);
            Callback<ResponseBody> likeCallback = new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if(response.isSuccessful()) {
                        if(response.body() != null) {
                            Photo photo = null;
                            Posting posting = null;
                            AlbumPhoto ap = null;
                            Object cachedObject = null;
                            // cachedObject is the key for the like and who-liked caches; for a
                            // Post with a photo it is later replaced by that photo.
                            if (isPosting) {
                                if ((likeObject instanceof Post) && (((Post) likeObject).getPhoto() != null)) {
                                    photo = ((Post) likeObject).getPhoto();
                                    cachedObject = posting = (Posting) likeObject;
                                } else {
                                    cachedObject = posting = (Posting) likeObject;
                                }
                            }
                            else if (isPhoto) {
                                cachedObject = photo = (Photo) likeObject;
                            } else if (isAlbumPhoto) {
                                cachedObject = ap = (AlbumPhoto) likeObject;
                            }

                            // -1 means no count yet. A photo's count comes from the album photo
                            // cache, or else from the photo itself; an album photo uses its own
                            // field. So it stays -1 only when there is no photo, and the posting's
                            // count is then used.
                            int likeCount = -1;
                            if (photo != null) {
                                likeCount = getLikeCount(context, photo);
                                cachedObject = photo;
                            }
                            else if (ap != null) {
                                likeCount = getLikeCount(context, ap);
                                cachedObject = ap;
                            }

                            // fall back to the posting's like count
                            if ( (likeCount == -1) && (posting != null) ) {
                                likeCount = getLikeCount(context, posting);
                            }

                            // calculate the new count
                            int newCount = isStatusNew ? likeCount + 1 : likeCount - 1;

                            if (newCount < 0) {
                                newCount = 0;
                            }

                            // The caches are written only when ModelUtil found an id for the
                            // object.
                            if (id != -1) {
                                // update the photo in cache
                                if (photo != null || ap != null) {
                                    // retrieve photo from cache, if it's not there recreate it from album photo

                                    AlbumPhotoCache apc = null;
                                    // For a feed photo, its album photo entry is loaded, or else
                                    // built from the photo, so that the album cache keeps the new
                                    // count and state.
                                    if (photo != null) {
                                        apc = new AlbumPhotoCache(context, photo.getAlbumId());
                                        ap = apc != null ? apc.getPhoto(photo.getId()) : null;
                                        if (ap == null) {
                                            ap = AlbumPhotoFactory.createAlbumPhoto(photo);
                                        }
                                    }
                                    else if (ap != null) {
                                        apc = new AlbumPhotoCache(context, ap.getAlbumId());
                                    }

                                    if (apc != null && ap != null) {
                                        ap.setLikeCount(newCount);
                                        ap.setIsLiked(isStatusNew);
                                        apc.write(ap);
                                        apc.close();
                                    }
                                }

                                // update the like cache
                                updateLikeCache(context, cachedObject, isStatusNew);

                                // update who liked cache
                                updateWhoLikedCache(context, cachedObject, isStatusNew);
                            }

                            // With no card and outside the comment view the bare number is shown
                            // and hidden at 0; otherwise it is the "Like" or plural likes text.
                            if( likeText != null) {
                                if( card == null && !isPhotoCommentView ) {
                                    setPhotoLikeCount(likeText, newCount);
                                } else {
                                    setLikeCount(likeText, newCount);
                                }
                            }

                            // Photo path: the heart is tinted lightOverDark, except in the comment
                            // view, where it uses the theme's liked and unliked colors.
                            if(photo != null || ap != null) {
                                // update setLikeCount
                                if (photo != null) {
                                    photo.setLikeCount(newCount);
                                } else {
                                    ap.setLikeCount(newCount);
                                }

                                if (heartView != null) {
                                    int heartId = isStatusNew ? R.drawable.ic_heart_filled_24 : R.drawable.ic_heart_24;
                                    int colorFilter;

                                    if(isPhotoCommentView){
                                        colorFilter = isStatusNew ? originalFillColor : fillColor;
                                    } else {
                                        colorFilter = context.getResources().getColor(R.color.lightOverDark);
                                    }

                                    heartView.setImageDrawable(DrawableUtil.tintColorInt(context, heartId, colorFilter));
                                }

                                // With a card, the feed cache is refreshed and an UPDATED_POST
                                // event carries the card; without one, the event carries the photo
                                // or album photo and the new state.
                                if (card != null) {
                                    FeedUtil.updateFeedCache(context, card);
                                    de.greenrobot.event.EventBus.getDefault().post(new FeedEvent(((FeedCard)card), FeedEvent.EventType.UPDATED_POST));
                                } else if(photo != null) {
                                    de.greenrobot.event.EventBus.getDefault().post(new FeedEvent(photo, isStatusNew));
                                } else if(ap != null) {
                                    de.greenrobot.event.EventBus.getDefault().post(new FeedEvent(ap, isStatusNew));
                                }
                            } else {

                                // get the active color
                                int heartId = isStatusNew ? R.drawable.ic_heart_filled_24 : R.drawable.ic_heart_24;
                                int colorFilter = isStatusNew ? originalFillColor : fillColor;

                                // Posting without a photo: the heart, the posting's own fields, an
                                // UPDATED_POST event and the like tracking all get the new count.
                                if(posting != null) {
                                    if(heartView != null) {
                                        heartView.setImageDrawable(DrawableUtil.tintColorInt(context, heartId, colorFilter));
                                    }

                                    posting.setLiked(isStatusNew);
                                    posting.setLikeCount(newCount);
                                    de.greenrobot.event.EventBus.getDefault().post(new FeedEvent(posting, FeedEvent.EventType.UPDATED_POST));

                                    FeedUtil.trackCardLike(posting.getCardType(), posting.getId(), newCount);
                                }
                            }

                            // notify listeners
                            de.greenrobot.event.EventBus.getDefault().post(new LikeUpdatedEvent());

                            FeedEvent feedEvent = new FeedEvent(null, isStatusNew ? FeedEvent.EventType.LIKED : FeedEvent.EventType.UNLIKED);
                            de.greenrobot.event.EventBus.getDefault().post(feedEvent);

                            clickView.setEnabled(true);
                        }
                        else {
                            ToastUtil.showToastBottom(context, R.string.ERROR);
                        }
                    } else {
                        // on an auth failure, SSO clients log in again and retry the like
                        if ( (response != null) && (response.code() == 403 || response.code() == 401) && AccountUtil.isSSOClient() ) {
                            // attach activity observer
                            attachObserver(likeObject, clickView, heartView, likeText, contentType, card);

                            // start SSO activity
                            int requestCode = isPosting ? LOGIN_REQUEST_CODE_LIKE_POST : LOGIN_REQUEST_CODE_LIKE_PHOTO;
                            SSOLoginActivity.startForResult(context, requestCode);
                        }

                        Toast.makeText(context, response.message(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    Toast.makeText(context, t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                }
            };
            // The payload carries the explicit new state (true for like, false for unlike), not a
            // toggle command.
            likeApi.like(pseudoId==null ? "" : pseudoId,
                    DeviceUtil.getDeviceId(context), new LikePayload(id, contentType, isStatusNew)).enqueue(likeCallback);
        }
    }

    /**
     * A cached count takes priority over the passed one. Example: cache holds 7 and 3 is passed,
     * so 7 is shown. With no cache entry, 3 is written to the cache and shown.
     */
    public static void setLikeCount(final TextView likeText, Photo photo, int likeCount) {
        if(likeText != null && photo != null) {

            int cachedCount = LikeUtil.getLikeCountForPhoto(likeText.getContext(), photo);
            if(cachedCount == -1) {
                // haven't stored this photo's like count
                LikeUtil.updateLikeCountForPhoto(likeText.getContext(), photo, likeCount);
            }

            if(cachedCount != -1) {
                likeCount = cachedCount;
            }

            LikeUtil.setPhotoLikeCount(likeText, likeCount);
        }
    }

    /**
     * Counts of zero or below hide the view instead of showing "0".
     */
    public static void setPhotoLikeCount(final TextView likeText, int likeCount){
        if(likeText != null) {
            if(likeCount <= 0) {
                likeText.setVisibility(View.GONE);
            } else {
                likeText.setText(String.valueOf(likeCount));
                likeText.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Zero or below shows the plain LIKE string; otherwise the LIKES plural, with the count used
     * both to choose the plural form and as the format argument.
     */
    public static void setLikeCount(final TextView tv, int likeCount) {
        if(tv != null) {

            String text = null;

            if(likeCount <= 0) {
                text = tv.getResources().getString(R.string.LIKE);
            } else {
                text = tv.getResources().getQuantityString(R.plurals.LIKES, likeCount, likeCount);
            }

            tv.setText(text);
        }
    }

    /**
     * Reads the state from the current user's LikeCache, or treats it as not liked when there is
     * no cache. Unlike isLiked, a Post is checked as-is, not through its photo. The tint is always
     * lightOverDark.
     */
    public static void updateHeartDrawable(ImageView heartImageView, Object likeObject){
        if( heartImageView != null && likeObject != null){
            LikeCache likeCache = LikeCache.getLikeCacheForCurrentUser(heartImageView.getContext());
            boolean isLiked = false;
            if( likeCache != null ){
                isLiked = likeCache.isLiked(likeObject);
                likeCache.close();
            }
            int heartId = isLiked ? com.sydato.android.R.drawable.ic_heart_filled_24 : com.sydato.android.R.drawable.ic_heart_24;
            int colorFilterId = com.sydato.android.R.color.lightOverDark;
            heartImageView.setImageDrawable(DrawableUtil.tintColorInt(heartImageView.getContext(), heartId, heartImageView.getResources().getColor(colorFilterId)));
        }
    }

    public static void updateHeartDrawable(ImageView heartImageView, boolean isLiked){
        if( heartImageView != null ){
            int colorFilterId = com.sydato.android.R.color.lightOverDark;
            int heartId = isLiked ? com.sydato.android.R.drawable.ic_heart_filled_24 : com.sydato.android.R.drawable.ic_heart_24;
            heartImageView.setImageDrawable(DrawableUtil.tintColorInt(heartImageView.getContext(), heartId, heartImageView.getResources().getColor(colorFilterId)));
        }
    }

    /**
     * Returns false when the context, object or cache is missing. The cache is opened and closed
     * on every call.
     */
    public static boolean isLiked(Context context, Object likeObject) {
        boolean isLiked = false;

        if (context != null && likeObject != null) {
            LikeCache likeCache = LikeCache.getLikeCacheForCurrentUser(context);
            if (likeCache != null) {

                // like() stores a photo Post's state under its photo, so the lookup is redirected
                // there.
                if (likeObject instanceof Post) {
                    Post post = (Post) likeObject;
                    if (post.getPhoto() != null) {
                        likeObject = post.getPhoto();
                    }
                }

                isLiked = likeCache.isLiked(likeObject);
                likeCache.close();
            }
        }

        return isLiked;
    }

    /**
     * Returns 0 for any other type. For a Photo the album cache count wins and the photo's own
     * field is used only when the cache has no entry.
     */
    public static int getLikeCount(Context context, Object likeObject) {
        int likeCount = 0;

        if( likeObject instanceof Posting) {
            likeCount = ((Posting)likeObject).getLikeCount();
        }
        else if( likeObject instanceof Photo) {
            Photo photo = (Photo) likeObject;
            likeCount = getLikeCountForPhoto(context, photo.getAlbumId(), photo.getId());
            if(likeCount == -1) {
                likeCount = photo.getLikeCount();
            }
        }
        else if( likeObject instanceof AlbumPhoto) {
            likeCount = ((AlbumPhoto)likeObject).getLikeCount();
        }

        return likeCount;
    }

    /**
     * A null photo is looked up as album -1 and photo -1.
     */
    public static int getLikeCountForPhoto(Context context, Photo photo) {
        return getLikeCountForPhoto(context, photo != null ? photo.getAlbumId() : -1, photo != null ? photo.getId() : -1);
    }

    /**
     * -1 signals that the album cache has no entry for this photo; callers use that value to
     * choose a fallback.
     */
    public static int getLikeCountForPhoto(Context context, int albumId, int photoId) {
        int likeCount = -1;

        AlbumPhotoCache apc = new AlbumPhotoCache(context, albumId);
        if(apc != null) {
            AlbumPhoto ap = apc.getPhoto(photoId);
            if(ap != null) {
                likeCount = ap.getLikeCount();
            }
            apc.close();
        }

        return likeCount;
    }

    /**
     * Upserts the count: the cached album photo is updated, or a new one is built from the photo
     * when missing, and then written back.
     */
    public static void updateLikeCountForPhoto(Context context, Photo photo, int likeCount) {
        if(photo != null) {
            AlbumPhotoCache apc = new AlbumPhotoCache(context, photo.getAlbumId());
            if(apc != null) {

                // fetch media from the cache
                AlbumPhoto ap = apc.getPhoto(photo.getId());
                if(ap == null) {
                    // otherwise generate one based on what we have
                    ap = new AlbumPhoto(photo);
                }

                // set like count
                ap.setLikeCount(likeCount);

                // update cache
                apc.write(ap);
                apc.close();
            }
        }
    }

    /**
     * Upserts the user's Like record with the new state; a new record is keyed by the object's
     * content type and id.
     */
    private static void updateLikeCache(Context context, Object likeObject, boolean isStatusNew){
        LikeCache likeCache = LikeCache.getLikeCacheForCurrentUser(context);
        if( likeCache != null && likeObject != null){
            Like like = likeCache.getLike(likeObject);
            if( like == null ){
                like = new Like();
                like.setContentType(NaturalKey.getContentTypeForObject(likeObject));
                like.setObjectId(ModelUtil.getIdForObject(likeObject));
            }
            like.setLiked(isStatusNew);
            likeCache.write(like);
            likeCache.close();
        }
    }

    /**
     * Does nothing without a context, current user, guide or object. The cache is keyed by the
     * guide's product identifier.
     */
    private static void updateWhoLikedCache(Context context, Object likeObject, boolean isStatusNew){
        if(context != null && GlobalsUtil.CURRENT_USER != null && GlobalsUtil.GUIDE != null && likeObject != null) {
            WhoLikedCache whoLikedCache = new WhoLikedCache(context, GlobalsUtil.GUIDE.getProductIdentifier());
            WhoLiked whoLiked = whoLikedCache.getWhoHasLiked(likeObject);
            if(whoLiked == null){
                whoLiked = new WhoLiked();
                whoLiked.setContentType(NaturalKey.getContentTypeForObject(likeObject));
                whoLiked.setObjectId(ModelUtil.getIdForObject(likeObject));
            }

            List<AttendeeConnection> userList = whoLiked.getUserList();
            AttendeeConnection conn = new AttendeeConnection(GlobalsUtil.CURRENT_USER);
            // An unlike on an empty list leaves it as is (null stays null); a like starts a
            // one-entry list.
            if(userList == null || userList.isEmpty()){
                if(isStatusNew) {
                    userList = new ArrayList<AttendeeConnection>();
                    userList.add(conn);
                }
            } else {
                // A like adds the user at the front only if absent, and an unlike removes the user
                // if present; both rely on AttendeeConnection's equals.
                if( isStatusNew && !userList.contains(conn)){
                    userList.add(0, conn);
                } else if( !isStatusNew && userList.contains(conn) ) {
                    userList.remove(conn);
                }
            }

            whoLiked.setUserList(userList);
            whoLikedCache.write(whoLiked);
            whoLikedCache.updateLastTimeChecked();
            whoLikedCache.close();
        }
    }

    /**
     * Registers a one-shot observer: it unregisters itself on the first activity result of any
     * kind. It repeats the like only on RESULT_OK with a like request code, and the repeat passes
     * isPhotoCommentView as false.
     */
    private static void attachObserver(final Object likeObject,
                                       final View clickView,
                                       final ImageView heartView,
                                       final TextView likeText,
                                       final NaturalKey.ContentType contentType,
                                       final Object card){
        // need activity context to attach observable
        final Context context = getObservableActivityContext(clickView);
        if (clickView != null && context != null) {
            ActivityDelegate.Observer loginObserver = new ActivityDelegate.Observer() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    if (resultCode == Activity.RESULT_OK &&
                                    (requestCode == LOGIN_REQUEST_CODE_LIKE_POST ||
                                            requestCode == LOGIN_REQUEST_CODE_LIKE_PHOTO)) {
                        // if we receive a successful delayed login reply, do the like now
                        LikeUtil.like(clickView, likeObject, contentType, heartView, likeText, card, false);
                    }

                    // unregister this observer
                    ((ObservableActivity) context).activityObservable.unregister(this);

                    return super.onActivityResult(requestCode, resultCode, data);
                }
            };

            ((ObservableActivity) context).activityObservable.register(loginObserver);
        }
    }

    /**
     * Looks only at the view's own context and then its immediate parent's, and returns null when
     * neither is an ObservableActivity.
     */
    private static ObservableActivity getObservableActivityContext(View view) {
        ObservableActivity context = null;

        if(view != null) {
            if(view.getContext() instanceof ObservableActivity) {
                context = (ObservableActivity) view.getContext();
            } else if (view.getParent() != null && view.getParent() instanceof View) {
                View parent = ((View) view.getParent());
                if (parent != null && parent.getContext() != null && parent.getContext() instanceof ObservableActivity) {
                    context = (ObservableActivity) parent.getContext();
                }
            }
        }

        return context;
    }
}
