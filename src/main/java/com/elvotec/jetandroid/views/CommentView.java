/*
 * List row for a trip comment. It binds the author name, relative time, mention-linked text and a
 * circular avatar. Mention and avatar taps, plus long presses, go to a CommentListener. Views are
 * looked up after inflation, so setComment works only on an inflated instance, and the listener
 * must be set before the user interacts.
 */
package com.elvotec.jetandroid.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvotec.jetandroid.R;
import com.elvotec.jetandroid.util.CircleTransform;
import com.elvotec.jetandroid.util.PhotoLoader;
import com.elvotec.jetandroid.util.TagMentionSpanHelper;
import com.elvotec.jetandroid.util.Util;
import com.elvotec.mobilesdk.trips.model.TripComment;

public class CommentView extends LinearLayout {

    private TextView nameView;

    private TextView timeView;

    private TextView contentView;

    private ImageView avatarView;

    CommentListener listener;

    public CommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        nameView = (TextView) findViewById(R.id.comment_tv_name);
        timeView = (TextView) findViewById(R.id.comment_tv_time);
        contentView = (TextView) findViewById(R.id.comment_tv_content);
        avatarView = (ImageView) findViewById(R.id.comment_profile_image);
    }

    public void setListener(CommentListener listener) {
        this.listener = listener;
    }

    public void setComment(final TripComment comment) {
        nameView.setText(comment.user.getFullName());
        timeView.setText(Util.formatRelativeTime(getContext(), comment.timestamp));
        // Mention spans report the tagged user's id to the listener on tap.
        TagMentionSpanHelper.applyMentionSpans(contentView, comment.content, comment.getTags(), new TagMentionSpanHelper.OnTagMentionClickListener() {
            @Override
            public final void onTagMentionClick(String userId) {
                listener.onUserSelected(userId);
            }
        });
        // Avatar loads cropped to a circle, showing a placeholder until it arrives.
        PhotoLoader.createRequestCreator(getContext(), comment.user.getPictureUrl())
                .transform(new CircleTransform(getContext()))
                .placeholder(R.drawable.img_placeholder_small)
                .into(avatarView, null);
        avatarView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onUserSelected(comment.user.id);
            }
        });
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                listener.onCommentLongClicked(comment);
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        });
    }

    /**
     * Interface to handle user interactions with a CommentView
     */
    public interface CommentListener {

        void onUserSelected(String userId);

        void onCommentLongClicked(TripComment mComment);
    }
}
