/*
 * Shows a dialog with a text field and posts its text as a Twitter status through PostTweet when
 * the post button is pressed. The field is prefilled from optional fragment arguments. The
 * fragment is retained across configuration changes, and onDestroyView keeps the retained dialog
 * from being dismissed. mTweetText must be found before fillInExtrasContent runs, because that
 * method writes to it.
 */
package com.sydato.android.social.twitter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatEditText;
import android.view.LayoutInflater;
import android.view.View;

import com.sydato.android.R;
import com.sydato.android.controller.TwitterClient;

import twitter4j.TwitterException;

public class TweetDialogFragment extends DialogFragment {

    private AppCompatEditText mTweetText;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Retain the instance so the dialog survives rotation.
        setRetainInstance(true);

        AlertDialog.Builder builder = new AlertDialog.Builder(
            getActivity(), R.style.GuidebookTheme_Dialog);

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View rootView = inflater.inflate(R.layout.dialogfragment_twitter, null);
        builder
            .setView(rootView)
            .setNegativeButton(R.string.CANCEL, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            })
            .setPositiveButton(R.string.TWITTER_POST, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // The text is read when the button is pressed, so the user's edits are
                    // included. The context is captured at that moment as well.
                    new PostTweet(mTweetText.getText().toString(), getContext()).execute();
                    dialog.dismiss();
                }
            });
        mTweetText = (AppCompatEditText) rootView.findViewById(R.id.tweetText);

        fillInExtrasContent();

        return builder.create();
    }

    @Override
    public void onDestroyView() {
        // Keep the retained dialog from being dismissed when the view is destroyed.
        if (getDialog() != null && getRetainInstance()) {
            getDialog().setDismissMessage(null);
        }

        super.onDestroyView();
    }

    private void fillInExtrasContent(){
        Bundle args = getArguments();
        //if the extras contain a hashtag, fill it in and position the cursor
        //accordingly
        if (args != null) {
            if(args.containsKey("hashtag")){
                String hashtag = args.getString("hashtag");
                if(hashtag.contains("@")){
                    mTweetText.setText(hashtag + " ");
                    mTweetText.requestFocus();
                    mTweetText.setSelection(hashtag.length() + 1); 
                }
                else {
                    mTweetText.setText(" " + hashtag);
                    mTweetText.requestFocus();
                    mTweetText.setSelection(0);
                }
            }
            if(args.containsKey("reply")){
                String replyTo = args.getString("reply");
                mTweetText.setText("@" + replyTo + " ");
                mTweetText.requestFocus();
                mTweetText.setSelection(replyTo.length() + 2); 
            }
            if(args.containsKey("message")){
                String message = args.getString("message");
                mTweetText.setText(message);
                mTweetText.requestFocus();
                mTweetText.setSelection(message.length()); 
            }
        }
    }

    /**
     * Supplies TweetStatus with the status update to perform and the context it needs.
     */
    private class PostTweet extends TweetStatus {

        private final String mStatus;
        private Context mContext;

        private PostTweet(String status, Context context) {
            mStatus = status;
            mContext = context;
        }

        @Override
        protected void post() throws TwitterException {
            // Posts exactly the text captured when the button was pressed.
            TwitterClient.getTwitter().updateStatus(mStatus);
        }

        @Override
        protected Context getContext() {
            return mContext;
        }
    }
}
