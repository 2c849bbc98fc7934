/*
 * Shows five onboarding pages in a ViewPager with a circle indicator and a parallax transition,
 * plus buttons that open login or account creation. The indicator's scroll listener drives the
 * arrows. Reaching the last page swaps the next arrow for the continue arrow and records in
 * Profile that the welcome was completed, and on the first page the swipe hint follows the drag.
 * On later launches the stored flag shows the continue arrow from the start. WelcomePagerAdapter
 * builds each page from resource arrays indexed by page, and WelcomePageTransformer moves each
 * page's parts at different rates.
 */
package com.elvotec.jetandroid.login;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.elvotec.jetandroid.DaggerActivity;
import com.elvotec.jetandroid.R;
import com.elvotec.jetandroid.models.Profile;
import com.elvotec.jetandroid.util.AnimUtil;
import com.viewpagerindicator.CirclePageIndicator;

import javax.inject.Inject;

public class WelcomeActivity extends DaggerActivity {

    @SuppressWarnings("unused")
    @Inject Profile              profile;
    ViewPager                    pager;
    private PagerAdapter         adapter;
    private CirclePageIndicator  indicator;
    View                         continueButton;
    private View                 loginButton;
    private View                 createAccountButton;
    View                         nextButton;
    View                         swipeHint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_welcome);

        pager = (ViewPager) this.findViewById(R.id.container);
        adapter = new WelcomePagerAdapter();
        pager.setAdapter(adapter);
        // false keeps the normal drawing order. The transformer runs for every attached page on
        // each scroll step.
        pager.setPageTransformer(false, new WelcomePageTransformer(this));

        indicator = (CirclePageIndicator) this.findViewById(R.id.indicator);
        // Page-change events are registered on the indicator below, since it is now bound to the
        // pager.
        indicator.setViewPager(pager);

        continueButton = findViewById(R.id.continueArrow);
        nextButton = findViewById(R.id.nextArrow);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ViewPager clamps indices past the last page, so a tap while on the last page
                // does nothing.
                pager.setCurrentItem(pager.getCurrentItem() + 1);
            }
        });

        swipeHint = findViewById(R.id.swipe_hint);

        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                // 4 is the last index for getCount() of 5 and must follow it if the page count
                // changes.
                // Once the continue arrow shows, later scroll callbacks leave it and the flag alone.
                if(position==4 && continueButton.getVisibility() != View.VISIBLE) {
                    AnimUtil.fadeOutAndHide(nextButton, View.GONE);
                    AnimUtil.slideIn(continueButton);

                    // The last screen shown - remember it.
                    Profile.setWelcomeCompleted();
                }

                // On page 0, positionOffsetPixels grows as the user drags toward page 1, so the
                // hint moves left with the content. For example, a 120 px drag sets translationX
                // to -120.
                if(position==0) {
                    swipeHint.setVisibility(View.VISIBLE);
                    swipeHint.setTranslationX(-1 * positionOffsetPixels);
                } else {
                    swipeHint.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        loginButton = findViewById(R.id.login);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(WelcomeActivity.this, LoginActivity.class));
            }
        });

        createAccountButton = findViewById(R.id.create_account);
        createAccountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(WelcomeActivity.this, CreateAccountActivity.class));
            }
        });

        // INVISIBLE rather than GONE for the continue arrow keeps its space in the layout. It is
        // also not VISIBLE, so the onPageScrolled check can still slide it in.
        if(Profile.isWelcomeCompleted()) {
            continueButton.setVisibility(View.VISIBLE);
            nextButton.setVisibility(View.GONE);
        } else {
            continueButton.setVisibility(View.INVISIBLE);
            nextButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Save position
        outState.putInt("position", pager.getCurrentItem());
    }

    /**
     * position is a page's offset from the current page in page widths: 0 when centered, -1 one
     * page to the left, 1 one page to the right.
     */
    public static class WelcomePageTransformer implements ViewPager.PageTransformer {
        final WelcomeActivity activity;

        public WelcomePageTransformer(WelcomeActivity activity) {

            this.activity = activity;
        }

        @Override
        public void transformPage(View page, float position) {
            // Views that are not WelcomePageView are left untouched.
            if(!(page instanceof WelcomePageView))
                return;

            WelcomePageView view = (WelcomePageView) page;

            // For example, a 1080 px wide page at position -0.5 gives parallaxPosition -540.
            final float parallaxPosition = view.getWidth() * position;

            // Pages more than one width away hide their background.
            if (position < -1 || position > 1) {
                view.backgroundImage.setAlpha(0f);
            } else if (position <= 0) {
                // [-1, 0]

                view.backgroundImage.setAlpha(1f);
                view.backgroundImage.setTranslationX(parallaxPosition);
                applyParallax(view, parallaxPosition);
            } else if (position <= 1) {

                // The incoming page's background fades in steeply: at position 0.5 alpha is 0.5^5,
                // about 0.03, and it reaches 1 only at 0. It also rises by an eighth of its height
                // times position.
                view.backgroundImage.setAlpha((float) Math.pow(1 - Math.abs(position), 5));
                view.backgroundImage.setTranslationY(-1 * view.backgroundImage.getHeight() * position / 8);
                applyParallax(view, parallaxPosition);
            }
        }

        /**
         * Cancels the pager's own slide by moving the page by -parallaxPosition. Each child then
         * moves by a multiple of parallaxPosition, so it travels at that multiple of the scroll
         * rate: icon 1x, description 1.1x, overlay 1.5x, title 2x.
         */
        private static void applyParallax(WelcomePageView view, float parallaxPosition) {
            view.setTranslationX(-1 * parallaxPosition);
            view.iconView.setTranslationX(parallaxPosition);
            view.overlayImage.setTranslationX(1.5f * parallaxPosition);
            view.titleText.setTranslationX(2 * parallaxPosition);
            view.descriptionText.setTranslationX(1.1f * parallaxPosition);
        }
    }

    class WelcomePagerAdapter extends PagerAdapter {
        private WelcomePagerAdapter() {
        }

        @Override
        public int getCount() {
            // Every resource array read in instantiateItem needs at least this many entries, or
            // the string array indexing throws.
            return 5;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // Each page is its own key, because instantiateItem returns the view itself.
            return view == o;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final WelcomePageView view = new WelcomePageView(WelcomeActivity.this);

            // RES: resolve drawable resource ID
            final TypedArray arrayIc = view.getResources().obtainTypedArray(R.array.drawable_welcome_screen_icon);
            // A missing entry yields 0, and setImageResource(0) leaves the icon without a
            // drawable.
            final int resId0 = arrayIc.getResourceId(position, 0);
            view.iconView.setImageResource(resId0);

            // RES: resolve drawable resource ID
            final TypedArray arrayBk = view.getResources().obtainTypedArray(R.array.drawable_welcome_screen_background);
            final int resBk = arrayBk.getResourceId(position, 0);
            view.backgroundImage.setImageResource(resBk);

            // Only the first page sets an overlay image. The other pages leave the overlay view as
            // inflated.
            if(position==0) {
                view.overlayImage.setImageResource(R.drawable.ic_welcome_overlay_2);
            }

            view.titleText.setText(view.getResources().getStringArray(R.array.string_welcome_screen_title)[position]);
            view.descriptionText.setText(view.getResources().getStringArray(R.array.string_welcome_screen_description)[position]);

            // Index 0 places the new page first in the container's child order.
            container.addView(view, 0);

            return view;
        }
    }
}
