/*
 * Shows a friend relationship as an icon inside a frame, switching between a busy state and a
 * settled state. onFinishInflate must run before refresh or setRelationshipStatus, because both
 * use the child views it looks up. refresh shows the progress view, hides the icon and disables
 * the button; setRelationshipStatus undoes that and picks the icon for the status.
 */
package com.elvotec.jetandroid.friends.findfriends;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.elvotec.jetandroid.R;
import com.elvotec.mobilesdk.friends.Friend;

public class RelationshipStateButton extends FrameLayout implements IRelationshipStateView {

    private View progressView;
    private ImageView statusIcon;

    public RelationshipStateButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        progressView = findViewById(R.id.progressBar);
        statusIcon = (ImageView) findViewById(R.id.statusIcon);
    }

    @Override
    public final void refresh() {
        progressView.setVisibility(VISIBLE);
        statusIcon.setVisibility(GONE);
        setEnabled(false);
    }

    @Override
    public void setRelationshipStatus(Friend.RELATIONSHIP status) {
        // Hiding progress and re-enabling here undoes refresh, so the button can start another
        // change.
        progressView.setVisibility(GONE);
        setEnabled(true);
        switch (status) {
            case FRIEND:
                statusIcon.setImageResource(R.drawable.ic_button_friend_on);
                break;

            case FRIEND_REQUESTING:
                statusIcon.setImageResource(R.drawable.ic_button_timer);
                break;

            // These four states all share the off icon.
            case FRIEND_REQUEST:
            case NONE:
            case FRIEND_REJECTED:
            case FRIEND_REMOVED:
                statusIcon.setImageResource(R.drawable.ic_button_friend_off);
                break;
        }
        statusIcon.setVisibility(VISIBLE);
    }
}
