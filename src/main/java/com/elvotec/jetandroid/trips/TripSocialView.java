/*
 * Layout for a trip's social page. It holds a title, a subtitle, a row of liker thumbnails with a
 * like button, a list of comment rows, and a comment input with a send button, all inside a
 * pull-to-refresh scroll view. onFinishInflate looks up the children and attaches small listener
 * objects that report user actions to the listener field, which the owner sets after inflation.
 * The owner fills the content with setupCommentView and setLikes and drives the spinner with
 * setRefreshing. The package-private fields are read by those listener objects and by the
 * activity.
 */
package com.elvotec.jetandroid.trips;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elvotec.jetandroid.R;
import com.elvotec.jetandroid.util.InfographicUtil;
import com.elvotec.jetandroid.views.CommentView;
import com.elvotec.jetandroid.views.EngageSwipeRefreshLayout;
import com.elvotec.jetandroid.views.FriendTagTextView;
import com.elvotec.mobilesdk.trips.model.TripComment;
import com.elvotec.mobilesdk.trips.model.TripLike;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class TripSocialView extends RelativeLayout {

    private static final String logTag = TripSocialView.class.getName();

    /**
     * Set by the owning activity after inflation; the refresh, like and send handlers skip their
     * call while it is null.
     */
    TripSocialView$ViewListener listener;
    EngageSwipeRefreshLayout refreshLayout;
    FriendTagTextView commentInput;
    TextView titleView;
    TextView subtitleView;
    View sendButton;
    ScrollView scrollView;

    private View contentView;
    private ViewGroup likesContainer;
    private View likeButton;
    private View noLikesView;
    private View noCommentsView;
    private ViewGroup commentContainer;
    /**
     * True while the send button is shown; it starts false to match the button starting invisible.
     */
    boolean hasText = false;

    /**
     * Used by layout inflation; children are looked up only later, in onFinishInflate.
     */
    public TripSocialView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        // Children can be found only after inflation has finished. Every id looked up below must
        // exist in the layout, since each result is used directly.
        super.onFinishInflate();

        this.contentView = findViewById(R.id.content_view);

        refreshLayout = (EngageSwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        refreshLayout.setOnRefreshListener(new TripSocialView$1(this));

        this.titleView = (TextView) findViewById(R.id.tv_trip_title);
        this.subtitleView = (TextView) findViewById(R.id.tv_trip_subtitle);

        this.scrollView = (ScrollView) findViewById(R.id.scroll_view);
        // hide keyboard when user starts to scroll on the scroll view
        scrollView.setOnTouchListener(new TripSocialView$2(this));

        this.likesContainer = (ViewGroup) findViewById(R.id.container_cheers);

        this.likeButton = findViewById(R.id.btn_like);
        likeButton.setOnClickListener(new TripSocialView$3(this));

        this.noLikesView = findViewById(R.id.no_likes);
        this.noCommentsView = findViewById(R.id.no_comments);
        this.noCommentsView.setOnClickListener(new TripSocialView$4(this));

        this.commentContainer = (ViewGroup) findViewById(R.id.container_comments);

        sendButton = findViewById(R.id.btn_send);
        // Starts invisible; the text watcher slides it in once the input holds non-blank text.
        sendButton.setVisibility(INVISIBLE);
        sendButton.setOnClickListener(new TripSocialView$5(this));
        commentInput = (FriendTagTextView) findViewById(R.id.et_comment);
        commentInput.addTextChangedListener(new TripSocialView$6(this));

        commentInput.setOnClickListener(new TripSocialView$7(this));
    }

    public final void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(commentInput, 0);
    }

    public final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
    }

    public void setupCommentView(Collection<TripComment> commentList) {
        // Cleared first, so repeated calls rebuild the list instead of appending duplicate rows.
        commentContainer.removeAllViews();

        // TODO: use recyclerview
        if (commentList == null || commentList.isEmpty()) {
            this.noCommentsView.setVisibility(View.VISIBLE);
        } else {
            this.noCommentsView.setVisibility(View.GONE);
            for (TripComment comment : commentList) {
                CommentView view = (CommentView) LayoutInflater.from(getContext()).inflate(R.layout.layout_trip_comment, null);
                view.setBackgroundResource(R.drawable.tripcomment_bg_gray);
                view.setComment(comment);
                // Each row gets the listener as it is now, so the owner must set the listener
                // before this method runs.
                view.setListener(listener);
                commentContainer.addView(view);
            }
        }
        // Runs for an empty list too.
        scrollToBottom();
    }

    final void scrollToBottom() {
        scrollView.postDelayed(new TripSocialView$8(this), 500L);
    }

    public final void setLikes(Collection<TripLike> likes, boolean isLiked) {
        // The button state comes from the caller, not from the list, so it can differ from the
        // thumbnails shown.
        likeButton.setSelected(isLiked);
        likesContainer.removeAllViews();
        if (likes != null && !likes.isEmpty()) {
            // Reversed on a copy, leaving the caller's collection in its order; likes [A, B, C]
            // show as thumbnails C, B, A.
            List<TripLike> reversedLikes = new ArrayList<>(likes);
            Collections.reverse(reversedLikes);
            this.noLikesView.setVisibility(View.GONE);
            // TODO: use recyclerview
            for (TripLike like : reversedLikes) {
                final Context context = getContext();
                final String pictureUrl = like.user.getPictureUrl();
                ImageView thumbImageView = InfographicUtil.createThumbnail(context, pictureUrl);
                likesContainer.addView(thumbImageView);
            }
            this.likesContainer.setVisibility(View.VISIBLE);
        } else {
            likesContainer.setVisibility(View.GONE);
            this.noLikesView.setVisibility(View.VISIBLE);
        }
        // Set on every call, including when the container is hidden.
        likesContainer.setOnClickListener(new TripSocialView$9(this));
    }

    public void setContentHidden(boolean hidden) {
        if (hidden) {
            this.contentView.setVisibility(View.GONE);
        } else {
            this.contentView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Posted rather than applied directly, so the change runs on the refresh layout's queue.
     */
    public void setRefreshing(final boolean refreshing) {
        refreshLayout.post(new TripSocialView$10(this, refreshing));
    }

}
