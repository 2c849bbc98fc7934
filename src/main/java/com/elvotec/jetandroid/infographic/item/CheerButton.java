/*
 * Shows a like count beside a heart icon, starting at "0" with the plain heart. The caller stores
 * the raw count with setLikesCount, then updateLike picks the icon and the shown number from
 * whether the user had liked before and likes now.
 */
package com.elvotec.jetandroid.infographic.item;

import android.content.Context;
import android.util.AttributeSet;

import com.elvotec.jetandroid.R;
import com.elvotec.jetandroid.typeface.TypefaceTextView;

public class CheerButton extends TypefaceTextView {
	/**
	 * Raw count as last passed in; updateLike never changes it, only the text derived from it.
	 */
	private int likesCount;

	public CheerButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setText("0");
		setCompoundDrawablesWithIntrinsicBounds(
				R.drawable.ic_infographic_heart, 0, 0, 0);
	}

	public void setLikesCount(int likesCount) {
		this.likesCount = likesCount;
	}

	// When wasLiked is set, likesCount already includes the current user's like
	public final void updateLike(boolean wasLiked, boolean isLiked) {
		if (wasLiked) {
			if (isLiked) {
				setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.ic_infographic_heart_highlight, 0, 0, 0);
				setText(String.valueOf(likesCount));
			} else {
				setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.ic_infographic_heart, 0, 0, 0);
				// Removing a like that the count already held shows one less, clamped at zero, so
				// 5 shows as 4 and 0 stays 0.
				setText(String.valueOf(Math.max(0, likesCount - 1)));
			}
		} else {
			if (isLiked) {
				setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.ic_infographic_heart_highlight, 0, 0, 0);
				// A new like not yet in the count adds one, so 5 shows as 6.
				setText(String.valueOf(likesCount + 1));
			} else {
				setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.ic_infographic_heart, 0, 0, 0);
				setText(String.valueOf(likesCount));
			}
		}
	}
}
