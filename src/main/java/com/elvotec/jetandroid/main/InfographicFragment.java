package com.elvotec.jetandroid.main;

import javax.inject.Inject;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elvotec.jetandroid.DaggerFragment;
import com.elvotec.jetandroid.R;
import com.elvotec.jetandroid.infographic.InfographicListView;
import com.elvotec.jetandroid.log.EngageAnalytics;
import com.elvotec.jetandroid.views.EngageSwipeRefreshLayout;
import com.elvotec.jetandroid.views.ErrorView;

/**
 * A base Fragment that shows {@link InfographicListView} with
 * SwipeRefreshLayout and {@link ErrorView}
 */
public abstract class InfographicFragment extends DaggerFragment
        implements SwipeRefreshLayout.OnRefreshListener {

    private final static String TAG = InfographicFragment.class.getName();

    /**
     * Called at the end of onCreateView, once all base views are found, so subclasses can use them
     * there.
     */
    protected abstract void bindViews();

    public InfographicListView listView;
    public ErrorView errorView;
    public EngageSwipeRefreshLayout swipeRefresh;
    public EngageSwipeRefreshLayout emptySwipeRefresh;
    public ImageView scrollButton;
    public ViewGroup container;

    @Inject
    EngageAnalytics analytics;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_infographic, container, false);

        // list
        this.container = (ViewGroup) view.findViewById(R.id.list_view_container);
        listView = (InfographicListView) view.findViewById(R.id.list);
        listView.setOnDetectScrollListener(new InfographicFragment$1(this));

        // swipe refresh layout for list
        swipeRefresh = (EngageSwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
        // Both refresh layouts report to this fragment, so onRefresh fires from either the list or
        // the empty state.
        swipeRefresh.updateProgressViewOffset();
        swipeRefresh.setOnRefreshListener(this);

        // show error view
        errorView = (ErrorView) view.findViewById(R.id.error_view);
        errorView.setVisibility(View.GONE);

        // swipe refresh layout for error view
        emptySwipeRefresh = (EngageSwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_empty);
        emptySwipeRefresh.updateProgressViewOffset();
        emptySwipeRefresh.setOnRefreshListener(this);
        // The empty-state refresh layout and the error view start hidden. Subclasses show them
        // when there is nothing to list.
        emptySwipeRefresh.setVisibility(View.GONE);

        // scroll button
        scrollButton = (ImageView) view.findViewById(R.id.scroll_button_image);

        // bind views
        bindViews();
        return view;
    }

    /**
     * @param refreshing whether to show refreshing animation
     */
    public final void setRefreshing(boolean refreshing) {
        swipeRefresh.setRefreshing(refreshing);
        emptySwipeRefresh.setRefreshing(refreshing);
    }

    /**
     * Stays -1 until setHeaderHeight is called.
     */
    private int clickThroughHeight = -1;

    /**
     * Sets the height of the header area above the list.
     * @param topPaddingPx    padding of the top of the header
     * @param bottomPaddingPx padding of the bottom of the header
     */
    public final void setHeaderHeight(int topPaddingPx, int bottomPaddingPx) {
        listView.setClickThroughHeight(topPaddingPx);

        clickThroughHeight = topPaddingPx + bottomPaddingPx;

        container.getLayoutParams().height = clickThroughHeight;
        // re-apply the layout params so the new height takes effect
        container.setLayoutParams(container.getLayoutParams());
    }

    public final void setOnClickThroughClickListener(View.OnClickListener onClickListener) {
        listView.setOnClickThroughClickListener(onClickListener);
    }
}
