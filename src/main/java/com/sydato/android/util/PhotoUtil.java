/*
 * Photo helpers for the feed and albums. Picasso loads images into views, and one variant animates
 * the image and then posts a sticky feed update. Other helpers derive a themed placeholder color
 * and keep two static collections: temporary post ids and ids with uploads in progress. Photos are
 * saved to storage once the write permission is in place. Confirm dialogs delete or report a photo
 * through PhotoApi, then show a toast, send analytics and post EventBus events. Delete and report
 * both write the shared static photoId before enqueuing their request, and their callbacks read it
 * again for tracking and events.
 */
package com.sydato.android.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.sydato.analytics.AnalyticsTrackerUtil;
import com.sydato.analytics.TrackerEventBuilder;
import com.sydato.android.R;
import com.sydato.android.feature.photos.util.SavePhotoUtil;
import com.sydato.android.messaging.event.FeedEvent;
import com.sydato.android.messaging.event.PhotoEvent;
import com.sydato.android.persistence.SessionState;
import com.sydato.android.rest.api.PhotoApi;
import com.sydato.models.AlbumPhoto;
import com.sydato.models.ThemeColor;
import com.sydato.models.feed.card.Post;
import com.sydato.module_common.ActivityDelegate;
import com.sydato.module_common.GuidebookActivity;
import com.sydato.module_common.ObservableActivity;
import com.sydato.rest.rest.RetrofitProvider;
import com.sydato.ui.util.ColorUtil;
import com.sydato.util.router.UriLauncher;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PhotoUtil {

    /**
     * Fits and center-crops the image into the view, showing a solid placeholder of the given
     * color until the image arrives.
     */
    public static void loadPhoto(Context context, String imageURL, int placeholderColor, ImageView photo) {
        Picasso.with(context).load(imageURL).placeholder(new ColorDrawable(placeholderColor))
                .fit()
                .centerCrop()
                .into(photo);
    }

    /**
     * Loads the image without Picasso's memory cache and shows it with the zoom_out animation.
     * Whether the load succeeds or fails, a sticky UPDATED_POST FeedEvent carrying post,
     * tempPostId and oldPost is posted; on success this happens only after the animation ends plus
     * 100 ms.
     */
    public static void loadPhotoWithAnimation(final Context context, String imageURL, int placeholderColor, final ImageView photo, final Post post, final Integer tempPostId, final Post oldPost) {
        final Target target = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                photo.setImageBitmap(bitmap);
                photo.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Visibility is set only once a bitmap exists; a failed load leaves the view's
                // visibility as the caller set it.
                photo.setVisibility(View.VISIBLE);

                Animation anim = AnimationUtils.loadAnimation(context,R.anim.zoom_out);
                anim.setAnimationListener(animationListener);
                photo.startAnimation(anim);
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
                // Failure posts the same sticky event as success, only without showing an image or
                // running the animation.
                EventBus.getDefault().postSticky(new FeedEvent(post, FeedEvent.EventType.UPDATED_POST, tempPostId, oldPost));
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {

            }

            Animation.AnimationListener animationListener = new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {}

                @Override
                public void onAnimationRepeat(Animation animation) {}

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The event goes out 100 ms after the animation ends, on the Looper of the
                    // thread delivering this callback.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            EventBus.getDefault().postSticky(new FeedEvent(post, FeedEvent.EventType.UPDATED_POST, tempPostId, oldPost));
                        }
                    }, 100);
                }
            };
        };

        // Picasso keeps only a weak reference to a Target, so storing it as the view's tag keeps
        // it reachable until the load finishes.
        photo.setTag(target);

        Picasso.with(context).load(imageURL)
                .skipMemoryCache()
                .into(target);
    }

    /**
     * Returns the secondary icon background color darkened by the float in
     * image_placeholder_bgd_darken_amount.
     */
    public static int getDarkImageBackgroundColor(Context context) {
        //Determine darkening factor by taking the value from a typedvalue
        TypedValue typedValue = new TypedValue();
        // resolveRefs is true, so a resource that points to another value is followed to its final
        // float.
        context.getResources().getValue(R.dimen.image_placeholder_bgd_darken_amount, typedValue, true);
        float darkenFactor = typedValue.getFloat();

        int baseColor = 0;

        //Determine base color
        if (context instanceof GuidebookActivity && (((GuidebookActivity) context).getCurrentTheme() != null)) {
            baseColor = ((GuidebookActivity) context).getCurrentTheme().get(ThemeColor.APP_BGD_ICON_SECONDARY);
        }
        else {
            baseColor = ContextCompat.getColor(context, R.color.app_bgd_icon_secondary);
        }

        return ColorUtil.darken(baseColor, darkenFactor);
    }

    /**
     * Ordered list of temporary post ids, kept free of duplicates by setPhotoPostTempId; the
     * newest id added is the last element.
     */
    private static List<Integer> mPhotoPostTempIdList = new ArrayList<>();
    public static void setPhotoPostTempId(Integer id) {
        // The condition reduces to adding when the list is empty or does not hold id yet, so ids
        // stay unique; adding 5, 7, 5 leaves [5, 7].
        if (!mPhotoPostTempIdList.isEmpty() && !mPhotoPostTempIdList.contains(id) || mPhotoPostTempIdList.isEmpty()) {
            mPhotoPostTempIdList.add(id);
        }
    }

    public static void removePhotoPostTempIdFromList (Integer id) {
        if (mPhotoPostTempIdList == null || mPhotoPostTempIdList.isEmpty()) return;

        if (mPhotoPostTempIdList.contains(id)) {
            // Because id is an Integer, List.remove(Object) removes that value, not the element at
            // index id; with [5, 7], removing 7 leaves [5].
            mPhotoPostTempIdList.remove(id);
        }
    }

    /**
     * Returns the most recently added id still present, or -1 when the list is empty.
     */
    public static Integer getLastPhotoPostTempIdFromList () {
        if (!mPhotoPostTempIdList.isEmpty()) {
            return mPhotoPostTempIdList.get(mPhotoPostTempIdList.size() - 1);
        }

        return -1;
    }

    /**
     * Ids whose photo upload is marked as in progress; the HashSet ignores duplicate adds, and
     * removing an absent id does nothing.
     */
    private static HashSet<Integer> mPhotoPostUploadProgressSet = new HashSet<Integer>();
    public static void setIdToPhotoPostUploadProgressSet(Integer id) {
        mPhotoPostUploadProgressSet.add(id);
    }

    public static boolean isIdInPhotoPostUploadProgressSet(Integer id) {
        if (!mPhotoPostUploadProgressSet.isEmpty() && mPhotoPostUploadProgressSet.contains(id)) {
            return true;
        }
        return false;
    }

    public static void removeIdFromPhotoPostUploadProgressSet (Integer id) {
        mPhotoPostUploadProgressSet.remove(id);
    }

    /**
     * Returns at once for a null photo. With the write permission it saves the given bitmap, not a
     * fresh download of the URL. Without it, it asks for the permission and retries itself once a
     * grant arrives.
     */
    public static void downloadPhoto(final ObservableActivity context, final AlbumPhoto photo, final Bitmap bitmap) {
        if(photo == null) return;

        if (PermissionsUtil.hasWriteStoragePermission(context)) {
            // The file name is the last '/' segment of the URL: .../albums/12/beach.jpg gives
            // beach.jpg. Because split drops trailing empty strings, .../12/ gives 12.
            String[] photolinks = photo.getUrl().split("/");
            String filename = photolinks[photolinks.length-1];

            // Saves to external storage when it is mounted, otherwise to the app's own files
            // directory, inside the same folder name in both cases.
            String sdCardPath = Environment.getExternalStorageState().equals("mounted")
                    ? Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
                    + context.getString(R.string.DOWNLOAD_PHOTO_FOLDER) + File.separator
                    : context.getFilesDir().getAbsolutePath() + File.separator
                    + context.getString(R.string.DOWNLOAD_PHOTO_FOLDER) + File.separator;

            SavePhotoUtil.saveToSdCard(context, bitmap, sdCardPath, filename);
        } else {
            // The observer is registered before the permission prompt so the result is not missed.
            // It unregisters itself on the first result of any request code, so a denial ends the
            // attempt without another prompt.
            context.activityObservable.register(new ActivityDelegate.Observer() {
                @Override
                public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
                    context.activityObservable.unregister(this);
                    super.onRequestPermissionsResult(requestCode, permissions, grantResults);

                    if (PermissionsUtil.hasWriteStoragePermission(context)) {
                        // Re-entering with the permission now granted takes the save branch.
                        PhotoUtil.downloadPhoto(context, photo, bitmap);
                    }
                }
            });
            PermissionsUtil.showWriteExternalStoragePermission(context);
        }
    }

    /**
     * Shared by deletePhoto and reportPhoto; each confirm click overwrites it, with -1 when the
     * object has no photo.
     */
    static int photoId = -1;

    /**
     * Asks for confirmation, then deletes the photo of a Post or an AlbumPhoto using the session
     * token; Cancel closes the dialog without a request. A null object shows no dialog.
     */
    @SuppressLint("StringFormatInvalid")
    public static void deletePhoto(final Context context, final Object contentObject, final boolean finishCurrentView) {
        if(contentObject == null) return;

        new AlertDialog.Builder(context)
                .setMessage(context.getResources().getString(R.string.ALERT_DELETE_PHOTO, context.getResources().getString(R.string.PHOTO)))
                .setPositiveButton(R.string.DELETE, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PhotoApi api = RetrofitProvider.newBuilderApi(PhotoApi.class);

                        // A Post with no photo, or an object of another type, has no photo id
                        // (-1), not the one of an earlier delete or report.
                        if (contentObject instanceof Post && ((Post) contentObject).getPhoto() != null) {
                            photoId = ((Post) contentObject).getPhoto().getId();
                        } else if (contentObject instanceof AlbumPhoto) {
                            photoId = ((AlbumPhoto) contentObject).getId();
                        } else {
                            photoId = -1;
                        }

                        Callback<ResponseBody> callback = new Callback<ResponseBody>() {
                            @Override
                            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                if (response.isSuccessful()) {
                                    // The album id stays -1 when the object is neither a Post with
                                    // a photo nor an AlbumPhoto.
                                    int albumId = -1;

                                    if (contentObject instanceof Post && ((Post) contentObject).getPhoto() != null) {
                                        albumId = ((Post) contentObject).getPhoto().getAlbumId();
                                    } else if (contentObject instanceof AlbumPhoto) {
                                        albumId = ((AlbumPhoto) contentObject).getAlbumId();
                                    }

                                    if (response.isSuccessful()){
                                        ToastUtil.showToastBottom(context, context.getResources().getString(R.string.CONFIRMATION_DELETE_PHOTO, context.getResources().getString(R.string.PHOTO)));
                                        // for a guide album photo, close the current view or open the album after deleting
                                        if (contentObject instanceof AlbumPhoto && albumId > 0 && PhotoAlbumUtil.getGuideAlbum(context, albumId) != null &&!TextUtils.isEmpty(PhotoAlbumUtil.getGuideAlbum(context, albumId).getUrl())) {
                                            PhotoUtil.trackDeletedPhoto(photoId, albumId);
                                            EventBus.getDefault().postSticky(new PhotoEvent(photoId, albumId, PhotoEvent.EventType.DELETED));

                                            // Finishing casts context to Activity, so callers
                                            // passing true must pass an Activity.
                                            if(finishCurrentView) {
                                                ((Activity) context).finish();
                                            } else {
                                                UriLauncher.launch(PhotoAlbumUtil.getGuideAlbum(context, albumId).getUrl(), context);
                                            }
                                        } else {
                                            // In every other case events are sent only for a Post;
                                            // an AlbumPhoto without a usable guide album gets the
                                            // toast and nothing more.
                                            if (contentObject instanceof Post) {
                                                FeedUtil.trackDeletedPhotoPost(((Post) contentObject).getCardType(), ((Post) contentObject).getId(), photoId);
                                                EventBus.getDefault().postSticky(new FeedEvent(((Post) contentObject), FeedEvent.EventType.DELETED));
                                            }
                                        }
                                    } else {
                                        ToastUtil.showToastBottom(context, R.string.ERROR);
                                    }
                                } else {
                                    // An HTTP error shows the response's status message.
                                    ToastUtil.showToastBottom(context, response.message());
                                }
                            }

                            @Override
                            public void onFailure(Call<ResponseBody> call, Throwable t) {
                                ToastUtil.showToastBottom(context, t.getLocalizedMessage());
                            }
                        };

                        // A missing session token is sent as an empty string.
                        String token = SessionState.getInstance().getData();

                        api.deletePhoto(token == null?"":token, photoId).enqueue(callback);
                    }
                })
                .setNegativeButton(R.string.CANCEL, null)
                .show();
    }

    /**
     * Follows the same confirm-then-request shape as deletePhoto, but reports the photo and
     * identifies the guide by its product identifier, or an empty string when no guide is loaded.
     * A null object shows no dialog.
     */
    @SuppressLint("StringFormatInvalid")
    public static void reportPhoto(final Context context, final Object contentObject) {
        if(contentObject == null) return;

        new AlertDialog.Builder(context)
                .setTitle(R.string.CONFIRM)
                .setMessage(context.getResources().getString(R.string.PHOTO_REPORT))
                .setPositiveButton(R.string.CONFIRM_REPORT, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PhotoApi api = RetrofitProvider.newBuilderApi(PhotoApi.class);

                        if (contentObject instanceof Post && ((Post) contentObject).getPhoto() != null) {
                            photoId = ((Post) contentObject).getPhoto().getId();
                        } else if (contentObject instanceof AlbumPhoto) {
                            photoId = ((AlbumPhoto) contentObject).getId();
                        } else {
                            photoId = -1;
                        }

                        Callback<ResponseBody> callback = new Callback<ResponseBody>() {
                            @Override
                            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                // Analytics fire only for a Post that has a photo or for an
                                // AlbumPhoto; the success toast shows for every successful
                                // response.
                                if (response.isSuccessful()) {
                                    if(contentObject instanceof Post) {
                                        if (((Post) contentObject).getPhoto() != null) {
                                            FeedUtil.trackReportPhotoPost(((Post) contentObject).getCardType(), ((Post) contentObject).getId(), photoId);
                                        }
                                    } else if(contentObject instanceof AlbumPhoto) {
                                        PhotoUtil.trackReportPhoto(photoId, ((AlbumPhoto) contentObject).getAlbumId());
                                    }

                                    ToastUtil.showToastBottom(context, R.string.REPORTED_SUCCESSFULLY);
                                } else {
                                    ToastUtil.showToastBottom(context, response.message());
                                }
                            }

                            @Override
                            public void onFailure(Call<ResponseBody> call, Throwable t) {
                                ToastUtil.showToastBottom(context, t.getLocalizedMessage());
                            }
                        };

                        api.reportPhoto(GlobalsUtil.GUIDE!=null?GlobalsUtil.GUIDE.getProductIdentifier():"", photoId).enqueue(callback);
                    }
                })
                .setNegativeButton(R.string.CANCEL, null)
                .show();
    }

    /**
     * Log tag shared by the two tracking methods and the common event builder.
     */
    private static String PHOTO_INTERACTION_TRACKING_LOG_TAG = "PHOTO INTERACTION TRACKING";

    /**
     * Logs, then sends a PhotoDeleted analytics event with the photo and album ids added to the
     * common guide and organization properties.
     */
    public static void trackDeletedPhoto(int photoId, int albumId) {
        Log.d(PHOTO_INTERACTION_TRACKING_LOG_TAG, String.format("deleted photo id=%s album id=%s", photoId, albumId));

        AnalyticsTrackerUtil.trackEvent(createTrackerEventCommon("PhotoDeleted")
                .addProperty("photo_id", photoId)
                .addProperty("album_id", albumId)
                .build());
    }

    /**
     * Works like trackDeletedPhoto but sends the event name PhotoReported.
     */
    public static void trackReportPhoto(int photoId, int albumId) {
        Log.d(PHOTO_INTERACTION_TRACKING_LOG_TAG, String.format("reported photo id=%s album id =%s", photoId, albumId));

        AnalyticsTrackerUtil.trackEvent(createTrackerEventCommon("PhotoReported")
                .addProperty("photo_id", photoId)
                .addProperty("album_id", albumId)
                .build());

    }

    /**
     * Starts a builder with the event name plus the current guide and owner ids from GlobalsUtil;
     * callers add their own properties and call build().
     */
    private static TrackerEventBuilder createTrackerEventCommon(String eventName) {
        Log.d(PHOTO_INTERACTION_TRACKING_LOG_TAG, String.format("event name=%s guide id=%s org id=%s", eventName, GlobalsUtil.GUIDE_ID, GlobalsUtil.GUIDE_OWNER_ID));

        return new TrackerEventBuilder()
                .setEvent(eventName)
                .addProperty("guide_id", GlobalsUtil.GUIDE_ID)
                .addProperty("organization_id", GlobalsUtil.GUIDE_OWNER_ID);

    }
}
