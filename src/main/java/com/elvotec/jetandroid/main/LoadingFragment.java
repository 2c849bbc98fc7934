package com.elvotec.jetandroid.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvotec.jetandroid.BaseFragment;
import com.elvotec.jetandroid.R;
import com.elvotec.jetandroid.views.ErrorView;

/**
 * General class that shows a loading view, or an error view when loading fails
 */
public class LoadingFragment extends BaseFragment {
    private ErrorView errorView;
    private TextView loadingText;
    private View loadingView;
    /**
     * Holds the state requested before the view exists. onViewCreated applies it.
     */
    private boolean loading = true;

    /**
     * Build a new instance of a LoadingFragment with the given
     * error information.
     * @param loadingString the string shown while loading
     * @param errorString  the string shown on error
     * @param errorSubtitle   the subtitle string on error
     * @param errorDrawable   the drawable resource id for the error image
     * @return The new fragment instance.
     */
    public static LoadingFragment newInstance(int loadingString, int errorString, int errorSubtitle, int errorDrawable) {
        LoadingFragment fragment = new LoadingFragment();
        Bundle args = new Bundle();
        args.putInt("loading_string", loadingString);
        args.putInt("error_string", errorString);
        args.putInt("error_subtitle", errorSubtitle);
        args.putInt("error_drawable", errorDrawable);
        fragment.setArguments(args);
        return fragment;
    }

    public LoadingFragment() { }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.fragment_loading, container, false);
        loadingView = layout.findViewById(R.id.loading_view);
        loadingText = (TextView) layout.findViewById(R.id.loading_text);
        errorView = (ErrorView) layout.findViewById(R.id.error_view);
        errorView.setVisibility(View.GONE);
        return layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        errorView.setContent(args.getInt("error_drawable"), args.getInt("error_string"), args.getInt("error_subtitle"));
        loadingText.setText(args.getInt("loading_string"));

        // Applies any showLoading or showError call made before the view existed.
        if(loading) {
            showLoadingViews();
        } else {
            showErrorViews();
        }
    }

    /**
     * Safe to call before or after the view is created. The flag is always recorded.
     */
    public void showLoading() {
        this.loading = true;
        if(getView() != null) {
            showLoadingViews();
        }
    }

    /**
     * Like showLoading, it only records the state until the view exists.
     */
    public void showError() {
        this.loading = false;
        if(getView() != null) {
            showErrorViews();
        }
    }

    private void showLoadingViews() {
        errorView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        loadingText.setVisibility(View.VISIBLE);
    }

    private void showErrorViews() {
        errorView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        loadingText.setVisibility(View.GONE);
    }
}
