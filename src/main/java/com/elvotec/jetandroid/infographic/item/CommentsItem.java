/*
 * Builds the comments section of a trip infographic. It inflates a layout and wires each button to
 * fire a social or comment event through the inherited fireEvent. On refresh it fills the
 * container from the public comments field. The likes field drives the like button's highlight,
 * both on refresh and straight away when the button is clicked. Callers set comments and likes
 * directly and then call refresh, while the click handlers read likes at click time.
 */
package com.elvotec.jetandroid.infographic.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvotec.jetandroid.R;
import com.elvotec.jetandroid.infographic.InfographicListener.InfographicEvent;
import com.elvotec.jetandroid.util.InfographicUtil;
import com.elvotec.jetandroid.views.CommentView;
import com.elvotec.mobilesdk.common.Log;
import com.elvotec.mobilesdk.trips.model.TripComment;
import com.elvotec.mobilesdk.trips.model.TripLike;

import java.util.Collection;

public class CommentsItem extends SubsectionItem {

	/**
	 * Set directly by the caller before refresh; null or empty shows the no-comments view instead
	 * of any comment views.
	 */
	public Collection<TripComment> comments;
	private ViewGroup commentsContainer;
	private View showMoreButton;
	private View noCommentsView;
	private TextView likeButton;
	private View commentButton;
	/**
	 * Read by refresh and by the like click handler to decide whether the current user has already
	 * liked.
	 */
	public Collection<TripLike> likes;

	static final String TAG = CommentsItem.class.getName();

	public CommentsItem(Context context) {
		super(context);

		LayoutInflater inflater = LayoutInflater.from(context);
		View contents = inflater.inflate(R.layout.infographic_item_comments,
				this, true);
		super.setTitle(R.string.engage_social_comments_header);

		commentsContainer = (ViewGroup) contents
				.findViewById(R.id.comments_container);
		commentsContainer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				fireEvent(InfographicEvent.ON_SELECT_SOCIAL);
				Log.debug(TAG, "Comments selected");
			}
		});

		showMoreButton = contents
				.findViewById(R.id.comments_show_more_button);
		showMoreButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				fireEvent(InfographicEvent.ON_SELECT_SOCIAL);
				Log.debug(TAG, "Load more comments button clicked");
			}
		});

		noCommentsView = contents.findViewById(R.id.comments_no_comments);
		noCommentsView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				fireEvent(InfographicEvent.ON_SELECT_COMMENT);
				Log.debug(TAG, "No comments button clicked");
			}
		});

		commentButton = contents.findViewById(R.id.comments_comment);
		commentButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				fireEvent(InfographicEvent.ON_SELECT_COMMENT);
				Log.debug(TAG, "Comment button clicked");
			}
		});

		likeButton = (TextView) contents.findViewById(R.id.comments_like);
		likeButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Log.debug(TAG, "Like button clicked");
				// The highlight is flipped from what likes currently holds before the event fires;
				// likes itself is not changed here.
				boolean liked = !InfographicUtil
						.containsCurrentUserLike(likes);
				setupLikeButton(liked);
				fireEvent(InfographicEvent.ON_SELECT_LIKE);
			}
		});
	}

	@Override
	public final void animateIn() {
	}

	@Override
	public final void refresh() {
		// Each refresh starts from a cleared state, so repeated calls do not stack comment views
		// or keep old visibility.
		showMoreButton.setVisibility(View.GONE);
		noCommentsView.setVisibility(View.GONE);
		commentsContainer.removeAllViews();

		if (comments == null || comments.isEmpty()) {
			noCommentsView.setVisibility(View.VISIBLE);
		} else if (comments.size() > 3) {
			// Only the last three comments are shown inline
			showMoreButton.setVisibility(View.VISIBLE);
			int i = 0;
			for (TripComment comment : comments) {
				// i counts from zero, so with 5 comments the test i >= 2 keeps indices 2, 3 and 4,
				// the last three in iteration order.
				if (i++ >= comments.size() - 3) {
					commentsContainer
							.addView(createCommentView(comment));
				}
			}
		} else
			for (TripComment comment : comments) {
				commentsContainer.addView(createCommentView(comment));
			}

		// The like state is recomputed from likes on every refresh, replacing any toggle shown by
		// an earlier click.
		setupLikeButton(InfographicUtil.containsCurrentUserLike(likes));
	}

	/**
	 * Highlighted heart with purple text when liked, plain heart with gray text otherwise; only
	 * the appearance changes.
	 */
	final void setupLikeButton(boolean isLiked) {
		if (isLiked) {
			likeButton.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.ic_infographic_heart_highlight, 0, 0, 0);
			likeButton.setTextColor(getResources().getColor(
					R.color.recon_purple_II));
		} else {
			likeButton.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.ic_infographic_heart, 0, 0, 0);
			likeButton.setTextColor(getResources().getColor(R.color.hint_gray));
		}
	}

	private View createCommentView(TripComment comment) {
		// Inflated with this as parent for layout params but not attached; the caller adds it to
		// commentsContainer.
		CommentView commentView = (CommentView) LayoutInflater.from(
				getContext()).inflate(R.layout.view_comment, this, false);
		commentView.setComment(comment);
		commentView.setListener(new CommentView.CommentListener() {
			@Override
			public final void onUserSelected(String user) {
				// The label is written onto the shared enum constant, so it keeps the last
				// selected user until it is overwritten.
				InfographicEvent event = InfographicEvent.ON_SELECT_USER;
				event.label = user;
				fireEvent(event);
			}
			@Override
			public final void onCommentLongClicked(TripComment comment) {
				fireEvent(InfographicEvent.ON_SELECT_COMMENT);
			}
		});
		return commentView;
	}
}
