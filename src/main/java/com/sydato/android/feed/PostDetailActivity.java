/*
 * Works out what to show in two steps. onCreate reads the type and id from the extras; for a
 * comment, it first fetches the comment to learn the type and id of what it is on. open then
 * stores that type and id and starts the fetches for the body (photo or post) and for the
 * comments. contentType stays null until open runs, and addComment sends nothing before then. The
 * options menu depends on photo, which arrives later, so the photo callback rebuilds the menu. The
 * comments adapter keeps the newest first.
 */
package com.sydato.android.feed;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sydato.android.R;
import com.sydato.android.persistence.SessionState;
import com.sydato.android.rest.api.FeedApi;
import com.sydato.android.rest.api.PhotoApi;
import com.sydato.android.rest.response.GetCommentsResponse;
import com.sydato.android.util.GlobalsUtil;
import com.sydato.android.util.PhotoUtil;
import com.sydato.android.util.ToastingCallback;
import com.sydato.models.AlbumPhoto;
import com.sydato.models.NaturalKey;
import com.sydato.models.feed.card.Comment;
import com.sydato.models.feed.card.Post;
import com.sydato.module_common.GuideParams;
import com.sydato.module_common.GuidebookActivity;
import com.sydato.persistence.guideset.guide.Guide;
import com.sydato.rest.rest.RetrofitProvider;

import java.util.List;

/**
 * One piece of feed content (a post or a photo) with its comments, newest first, and a box to add
 * one; for a comment, the post or photo that it is on. The guide is the one of the extras, else the
 * open one. A photo's owner can delete it, and anyone can report it.
 */
public class PostDetailActivity extends GuidebookActivity {

    /** The content's type as the API names it, and its id. */
    public static final String EXTRA_CONTENT_TYPE = "content_type";
    /**
     * Read with a default of 0 when the extra is missing.
     */
    public static final String EXTRA_OBJECT_ID = "object_id";
    /** Whether the comment box takes the focus, with the keyboard up. */
    public static final String EXTRA_SHOW_KEYBOARD = "show_keyboard";

    private FeedApi api;
    private String productIdentifier;
    /**
     * Set only by open; while null, addComment does nothing.
     */
    private String contentType;
    private int objectId;
    /**
     * Null until a photo has loaded, and always null for a post; the options menu is built from
     * it.
     */
    private AlbumPhoto photo;
    /**
     * Holds only comment texts, newest at position 0.
     */
    private ArrayAdapter<String> comments;
    private EditText commentText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_detail);
        api = RetrofitProvider.newBuilderApi(FeedApi.class);
        // A guide in the extras takes priority over the open one.
        Guide guide = GuideParams.containsGuide(getIntent().getExtras())
                ? new GuideParams(getIntent().getExtras()).getGuide() : GlobalsUtil.GUIDE;
        // With no guide at all, the product identifier is an empty string and is sent as such.
        productIdentifier = guide != null ? guide.getProductIdentifier() : "";
        comments = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ((ListView) findViewById(R.id.postComments)).setAdapter(comments);
        commentText = findViewById(R.id.postCommentText);
        // The default is false, so the keyboard comes up only when the extra asks for it.
        if (getIntent().getBooleanExtra(EXTRA_SHOW_KEYBOARD, false)) {
            commentText.requestFocus();
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
        findViewById(R.id.postCommentSend).setOnClickListener(v -> addComment());

        String type = getIntent().getStringExtra(EXTRA_CONTENT_TYPE);
        int id = getIntent().getIntExtra(EXTRA_OBJECT_ID, 0);
        // A comment is never shown on its own: one request finds what it is on, and open then
        // loads that.
        if (NaturalKey.sContentTypeMap.get(NaturalKey.ContentType.COMMENT).equals(type)) {
            api.getComment(id).enqueue(new ToastingCallback<Comment>(this) {
                @Override
                protected void onBody(Comment comment) {
                    open(comment.getContentType(), comment.getObjectId());
                }
            });
        } else {
            open(type, id);
        }
    }

    private void open(String type, int id) {
        contentType = type;
        objectId = id;
        // Only the album photo type loads a photo; any other type, a missing one included, is
        // fetched as a post.
        if (NaturalKey.sContentTypeMap.get(NaturalKey.ContentType.ALBUM_PHOTO).equals(type)) {
            RetrofitProvider.newBuilderApi(PhotoApi.class).getPhoto(id).enqueue(new ToastingCallback<AlbumPhoto>(this) {
                @Override
                protected void onBody(AlbumPhoto albumPhoto) {
                    photo = albumPhoto;
                    ImageView image = findViewById(R.id.postPhoto);
                    image.setVisibility(View.VISIBLE);
                    PhotoUtil.loadPhoto(PostDetailActivity.this, photo.getMedium(),
                            PhotoUtil.getDarkImageBackgroundColor(PostDetailActivity.this), image);
                    // The menu may already have been built with photo still null, so it is
                    // invalidated to add the delete and report items now.
                    invalidateOptionsMenu();
                }
            });
        } else {
            // With an author, the text reads "name: text"; without one, it is the bare post text.
            api.getPost(id).enqueue(new ToastingCallback<Post>(this) {
                @Override
                protected void onBody(Post post) {
                    ((TextView) findViewById(R.id.postText)).setText(post.getAuthor() != null
                            ? post.getAuthor().getName(PostDetailActivity.this) + ": " + post.getText() : post.getText());
                }
            });
        }
        // The comments are fetched alongside the body, for the resolved type and id under this
        // guide.
        api.getComments(productIdentifier, type, id).enqueue(new ToastingCallback<GetCommentsResponse>(this) {
            @Override
            protected void onBody(GetCommentsResponse response) {
                List<Comment> oldestFirst = response.getComments();
                // The response lists the oldest first and the adapter wants the newest first, so
                // it is walked backwards; a, b, c are added as c, b, a.
                for (int i = oldestFirst.size() - 1; i >= 0; i--) {
                    comments.add(oldestFirst.get(i).getText());
                }
            }
        });
    }

    private void addComment() {
        String text = commentText.getText().toString().trim();
        // Nothing is sent when the trimmed text is empty, or when the comment fetch has not yet
        // resolved the target.
        if (text.isEmpty() || contentType == null) {
            return;
        }
        JsonObject comment = new JsonObject();
        comment.addProperty("guide", productIdentifier);
        comment.addProperty("content_type", contentType);
        comment.addProperty("object_id", objectId);
        comment.addProperty("text", text);
        api.addComment(SessionState.getInstance().getData(), comment).enqueue(new ToastingCallback<Comment>(this) {
            @Override
            protected void onBody(Comment added) {
                // Inserting at 0 keeps the newest first. The box is cleared only on success, so
                // the text stays after a failed send.
                comments.insert(added.getText(), 0);
                commentText.setText("");
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No items are added until the photo has loaded.
        if (photo != null) {
            // Delete appears only when the signed-in user's id equals the photo's owner id; with
            // no signed-in user, there is no delete item.
            if (GlobalsUtil.CURRENT_USER != null && GlobalsUtil.CURRENT_USER.getId() == photo.getOwnerId()) {
                menu.add(Menu.NONE, R.id.delete_photo, Menu.NONE, R.string.DELETE);
            }
            menu.add(Menu.NONE, R.id.report_photo, Menu.NONE, R.string.CONFIRM_REPORT);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Both items exist only when photo is set, so photo is not null here.
        if (item.getItemId() == R.id.delete_photo) {
            PhotoUtil.deletePhoto(this, photo, true);
            return true;
        } else if (item.getItemId() == R.id.report_photo) {
            PhotoUtil.reportPhoto(this, photo);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
