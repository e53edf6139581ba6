/*
 * Builds a JSON body from the text box, the open guide's product id and the tags, then sends it
 * through FeedApi with the session token. The tag list comes from the intent and can only shrink:
 * when allowed, a tap on the tag names drops every session tag. showTags has to run after each
 * change so the label stays in step with the list. The send button stays disabled while the
 * request is out and is enabled again on error, so a failed post can be retried but a pending one
 * cannot be sent twice.
 */
package com.sydato.android.feed;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sydato.android.R;
import com.sydato.android.messaging.event.FeedEvent;
import com.sydato.android.persistence.SessionState;
import com.sydato.android.rest.api.FeedApi;
import com.sydato.android.util.GlobalsUtil;
import com.sydato.android.util.ToastingCallback;
import com.sydato.models.NaturalKey;
import com.sydato.models.feed.Tag;
import com.sydato.models.feed.card.Post;
import com.sydato.module_common.GuidebookActivity;
import com.sydato.rest.rest.RetrofitProvider;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Writes a new post for the feed of the open guide. The extras may tag it ("tags", a list of Tag)
 * and say whether the user may take the session tag off ("can_modify_tag_session"). The post is
 * sent for the signed-in user; once made, it goes to the feed as FeedEvent CREATED and the screen
 * closes. An empty post is refused.
 */
public class CreatePostActivity extends GuidebookActivity {

    /**
     * Never null after onCreate; removing session tags is the only change made to it.
     */
    private ArrayList<Tag> tags;
    private EditText text;
    private TextView tagNames;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_post);
        text = findViewById(R.id.postText);
        tagNames = findViewById(R.id.postTags);
        tags = getIntent().getParcelableArrayListExtra("tags");
        // With no tags extra, the list is empty and showTags hides the label.
        if (tags == null) {
            tags = new ArrayList<>();
        }
        // The default is true, so an intent without this extra still lets the user remove the
        // session tag.
        if (getIntent().getBooleanExtra("can_modify_tag_session", true)) {
            tagNames.setOnClickListener(v -> {
                // Iterator.remove is used because removing from the list inside a for-each loop
                // would throw ConcurrentModificationException.
                for (Iterator<Tag> tag = tags.iterator(); tag.hasNext(); ) {
                    if (tag.next().getContentType() == NaturalKey.ContentType.SESSION) {
                        tag.remove();
                    }
                }
                showTags();
            });
        }
        showTags();
        findViewById(R.id.postSend).setOnClickListener(v -> send());
    }

    private void showTags() {
        StringBuilder names = new StringBuilder();
        for (Tag tag : tags) {
            // A separator goes before every name but the first, so the tags A and B read "A, B".
            names.append(names.length() > 0 ? ", " : "").append(tag.getName());
        }
        tagNames.setText(names);
        tagNames.setVisibility(tags.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private void send() {
        if (TextUtils.isEmpty(text.getText().toString().trim())) {
            text.setError(getString(R.string.POST_EMPTY));
            return;
        }
        JsonObject post = new JsonObject();
        // With no open guide, the guide field is sent as an empty string.
        post.addProperty("guide", GlobalsUtil.GUIDE != null ? GlobalsUtil.GUIDE.getProductIdentifier() : "");
        post.addProperty("text", text.getText().toString());
        JsonArray tagged = new JsonArray();
        for (Tag tag : tags) {
            JsonObject object = new JsonObject();
            // Each tag is sent as the API's content type string, looked up in sContentTypeMap,
            // together with its object id.
            object.addProperty("content_type", NaturalKey.sContentTypeMap.get(tag.getContentType()));
            object.addProperty("object_id", tag.getObjectId());
            tagged.add(object);
        }
        post.add("tags", tagged);
        final View sendButton = findViewById(R.id.postSend);
        // The button is disabled here to block a second send while this one is pending.
        sendButton.setEnabled(false);
        RetrofitProvider.newBuilderApi(FeedApi.class).createPost(SessionState.getInstance().getData(), post)
                .enqueue(new ToastingCallback<Post>(this) {
                    @Override
                    protected void onBody(Post created) {
                        // FeedFragment receives this event in onEventMainThread while its view
                        // exists, so the feed behind this screen refreshes.
                        EventBus.getDefault().post(new FeedEvent(created, FeedEvent.EventType.CREATED));
                        finish();
                    }

                    @Override
                    protected void onError(String message) {
                        // The super call keeps the base error handling, and the button is then
                        // enabled again so the user can retry.
                        super.onError(message);
                        sendButton.setEnabled(true);
                    }
                });
    }
}
