/*
 * A ListView that keeps its own scroll listener installed and forwards each event to an optional
 * client scroll listener. It also reports scroll direction to an optional direction listener.
 * setOnScrollListener is overridden to store the client listener rather than replace the internal
 * one. The view can add a fixed-height spacer header that takes a click listener.
 * setClickThroughHeight must be called before setOnClickThroughClickListener, because the latter
 * uses the spacer it creates.
 */
package com.elvotec.jetandroid.infographic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.elvotec.jetandroid.R;

public class InfographicListView extends ListView {
	
	private static final String TAG = InfographicListView.class.getName();
	
	public static interface OnScrollDirectionListener {
		void onScrollUp();
		void onScrollDown();
	}

	/**
	 * Holds the client listener that setOnScrollListener receives. The internal listener calls it
	 * first on each event.
	 */
	AbsListView.OnScrollListener scrollListener;
	OnScrollDirectionListener scrollDirectionListener;
	
	// Forwards scroll events and reports the direction of scrolling.
	private AbsListView.OnScrollListener internalScrollListener = new AbsListView.OnScrollListener() {
		
		private final InfographicListView listView = InfographicListView.this;
		// Starts at 0 and is compared against each new first visible index. For example, 0 to 3
		// reports down, 3 to 2 reports up, and staying at 3 reports nothing, so scrolling within
		// one row fires no direction event.
		private int lastFirstVisibleItem;
		
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (listView.scrollListener != null) {
				listView.scrollListener.onScrollStateChanged(view, scrollState);
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			if (listView.scrollListener != null) {
				listView.scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
			}
			
			if (listView.scrollDirectionListener != null) {
				if (firstVisibleItem < lastFirstVisibleItem) {
					listView.scrollDirectionListener.onScrollUp();
				}
				else if (firstVisibleItem > lastFirstVisibleItem) {
					listView.scrollDirectionListener.onScrollDown();
				}
				
				// Updated only while a direction listener is set, so a listener attached later is
				// first compared against an older index.
				lastFirstVisibleItem = firstVisibleItem;
			}
		}
		
	};
	
	private View clickThroughView;
	
	public InfographicListView(Context context) {
		this(context, null);
	}
	
	public InfographicListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public InfographicListView(Context context, AttributeSet attrs,	int defStyle) {
		super(context, attrs, defStyle);
		
		setOverScrollMode(OVER_SCROLL_NEVER);
		// Calls super directly, because this class's own setOnScrollListener would store the
		// internal listener as the client one and leave the list with no real listener.
		super.setOnScrollListener(internalScrollListener);
	}
	
	public void setClickThroughHeight(int height) {
		final View spacer = new View(getContext());
		spacer.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, height));
		clickThroughView = spacer;
		// Each call adds another spacer header. The field keeps only the most recent one.
		addHeaderView(clickThroughView);
	}
	
	public void setOnClickThroughClickListener(OnClickListener listener) {
		// The background is applied only when a click listener is attached, not when the spacer is
		// created.
		clickThroughView.setBackgroundResource(R.drawable.top_bg);
		clickThroughView.setOnClickListener(listener);
	}
	
	@Override
	public void setOnScrollListener(AbsListView.OnScrollListener listener) {
		this.scrollListener = listener;
	}
	
	public void setOnDetectScrollListener(OnScrollDirectionListener listener) {
		this.scrollDirectionListener = listener;
	}

}
