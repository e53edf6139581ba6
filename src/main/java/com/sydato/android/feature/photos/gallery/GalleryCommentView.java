/*
 * A comment counter for one album photo. bind stores the photo, shows the plain comment label and
 * asks FeedApi for the photo's comments. The Retrofit callback then switches to a plural count
 * with a filled icon, or falls back to the plain label. Tapping the label or the icon opens the
 * photo's post detail, and pressing the icon dims it. Both views are found in onFinishInflate, so
 * bind must come after inflation.
 */
package com.sydato.android.feature.photos.gallery;

import android.content.Context;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.rest.api.FeedApi;
import com.sydato.android.rest.response.GetCommentsResponse;
import com.sydato.android.util.FeedUtil;
import com.sydato.android.util.GlobalsUtil;
import com.sydato.android.util.ToastUtil;
import com.sydato.models.AlbumPhoto;
import com.sydato.models.NaturalKey;
import com.sydato.models.feed.card.Comment;
import com.sydato.rest.Settings;
import com.sydato.rest.rest.RetrofitProvider;
import com.sydato.ui.util.DrawableUtil;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GalleryCommentView extends LinearLayout implements View.OnClickListener, View.OnTouchListener {

    public GalleryCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A new API instance is built on every bind with a non-null photo.
     */
    FeedApi feedApi;
    public ImageView commentImage;
    public TextView photoCommentCount;

    protected AlbumPhoto albumPhoto;

    /**
     * Only the number of returned comments is used. The comment objects themselves are dropped.
     */
    Callback<GetCommentsResponse> getCommentsCallback = new Callback<GetCommentsResponse>() {
        @Override
        public void onResponse(Call<GetCommentsResponse> call, Response<GetCommentsResponse> response) {
            // A response without a body, such as an HTTP error, shows an error toast. The label
            // set in bind stays as it was.
            if (response.body() != null) {
                List<Comment> comments = response.body().getComments();
                // For example, 3 comments become the COMMENTS plural with 3 and the filled icon.
                updateComments(comments.size());
            }
            else {
                ToastUtil.showToastBottom(getContext(), R.string.ERROR);
            }
        }

        @Override
        public void onFailure(Call<GetCommentsResponse> call, Throwable t) {
            // A network failure resets to the plain label and the outline icon, the same as a
            // count of zero.
            photoCommentCount.setText(getContext().getString(R.string.COMMENT));
            VectorDrawableCompat drawable = DrawableUtil.createVectorDrawable(getContext(), R.drawable.ic_chat_24);
            commentImage.setImageDrawable(drawable);
        }
    };


    public void bind(AlbumPhoto albumPhoto) {
        this.albumPhoto = albumPhoto;

        // With a null photo no request is made, the views keep what they showed before, and
        // onClick does nothing.
        if (albumPhoto != null) {
            photoCommentCount.setText(getContext().getString(R.string.COMMENT));
            feedApi = RetrofitProvider.newApi(FeedApi.class, Settings.getAPIHost(getContext()));
            feedApi.getComments(
                GlobalsUtil.GUIDE.getProductIdentifier(),
                NaturalKey.sContentTypeMap.get(NaturalKey.ContentType.ALBUM_PHOTO),
                albumPhoto.getId()
            ).enqueue(getCommentsCallback);
        }
    }

    public void updateComments(int numberOfComments) {
        // Zero and negative counts both take the plain-label branch.
        if (numberOfComments > 0) {
            photoCommentCount.setText(getResources().getQuantityString(R.plurals.COMMENTS, numberOfComments, numberOfComments));
            VectorDrawableCompat drawable = DrawableUtil.createVectorDrawable(getContext(), R.drawable.ic_chat_filled_24);
            commentImage.setImageDrawable(drawable);
        }
        else {
            photoCommentCount.setText(getContext().getString(R.string.COMMENT));
            VectorDrawableCompat drawable = DrawableUtil.createVectorDrawable(getContext(), R.drawable.ic_chat_24);
            commentImage.setImageDrawable(drawable);
        }
    }

    @Override
    public void onClick(View v) {
        if (albumPhoto == null) {
            return;
        }
        FeedUtil.openPostDetail(albumPhoto, v.getContext(), false);
    }

    /**
     * setAlpha(int) takes 0 to 255, so 128 dims the icon to about half. Any action other than DOWN
     * restores full opacity, including MOVE.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            ((ImageView) v).setAlpha(128);
        }
        else {
            ((ImageView) v).setAlpha(255);
        }

        // Returning false leaves the event unconsumed, so the click listener still fires.
        return false;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        photoCommentCount = (TextView) findViewById(R.id.photoCommentCount);
        commentImage = (ImageView) findViewById(R.id.photoComment);
        // Both the label and the icon route to the same onClick, so either opens the post detail.
        photoCommentCount.setOnClickListener(this);
        commentImage.setOnClickListener(this);
        commentImage.setOnTouchListener(this);
        commentImage.setContentDescription(getResources().getString(R.string.COMMENT));
    }
}
