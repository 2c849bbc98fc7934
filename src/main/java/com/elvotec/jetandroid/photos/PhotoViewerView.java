/*
 * Pages through photos in a ViewPager whose adapter reads the public media list. When a page
 * becomes current, the overlay for that page is filled from the same index in media, tripNames and
 * tripTitles. The overlay buttons only pass taps on to the Listener; the host does the actual
 * work. The host controls the content by replacing the lists and notifying the adapter, and reads
 * the current page back through getPosition.
 */
package com.elvotec.jetandroid.photos;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvotec.jetandroid.R;
import com.elvotec.jetandroid.util.PhotoLoader;
import com.elvotec.jetandroid.util.TagMentionSpanHelper;
import com.elvotec.mobilesdk.trips.model.TripMedia;

/**
 * Full-screen pager over a trip's photos. Each page shows the photo; the overlay shows the trip's
 * name and title and the photo's caption with tappable mentions, and offers like, open trip and,
 * for the owner, delete, download and edit caption. The host fills media, tripTitles and
 * tripNames (index-aligned) and calls adapter.notifyDataSetChanged.
 */
public class PhotoViewerView extends FrameLayout {

    public interface Listener {
        void onDeleteRequested();
        void onDownloadRequested();
        void onOpenTrip();
        void onLikeRequested();
        void onEditCaptionRequested();
        void onMentionClicked(String userId);
    }

    public List<TripMedia> media = new ArrayList<TripMedia>();
    public List<String> tripTitles = new ArrayList<String>();
    public List<String> tripNames = new ArrayList<String>();
    /**
     * Read only when a page is selected, so a change here appears once the page changes.
     */
    public boolean isOwner;

    public ViewPager pager;
    private TextView nameText, titleText, captionText, likeButton;
    private View ownerActions;
    private Listener listener;

    /**
     * Reads the public lists directly on every call, so its count always follows media.
     */
    public final PagerAdapter adapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return media.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page gets a new ImageView, and destroyItem removes it; views are not reused.
            ImageView photo = new ImageView(container.getContext());
            photo.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Loads the photo at its original aspect ratio; FIT_CENTER letterboxes it inside the
            // page without cropping.
            PhotoLoader.createRequestCreator(container.getContext(), media.get(position).getOriginalAspectPhoto())
                    .into(photo, null);
            container.addView(photo);
            return photo;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager rebuild every page after notifyDataSetChanged, so a
            // replaced media list shows at once.
            return POSITION_NONE;
        }
    };

    /** Shows the overlay of the page that becomes current. */
    public final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // Guards against a position left over after media has shrunk.
            if (position >= media.size()) {
                return;
            }
            // Indexed like media, so tripNames and tripTitles must be at least as long as media.
            nameText.setText(tripNames.get(position));
            titleText.setText(tripTitles.get(position));
            // Turns tagged users in the caption into clickable spans that report their user id.
            TagMentionSpanHelper.applyMentionSpans(captionText, media.get(position).description,
                    media.get(position).getDescriptionTags(), new TagMentionSpanHelper.OnTagMentionClickListener() {
                        @Override
                        public void onTagMentionClick(String userId) {
                            listener.onMentionClicked(userId);
                        }
                    });
            // The number shown is the size of the likes list; for example, three likes format
            // photo_like_count with 3.
            likeButton.setText(getResources().getString(R.string.photo_like_count, media.get(position).likes.size()));
            ownerActions.setVisibility(isOwner ? View.VISIBLE : View.GONE);
        }
    };

    public PhotoViewerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_photo_viewer, this, true);
        pager = (ViewPager) findViewById(R.id.photo_pager);
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(pageChangeListener);
        nameText = (TextView) findViewById(R.id.photo_trip_name);
        titleText = (TextView) findViewById(R.id.photo_trip_title);
        captionText = (TextView) findViewById(R.id.photo_caption);
        ownerActions = findViewById(R.id.photo_owner_actions);
        likeButton = (TextView) findViewById(R.id.photo_like);
        // The click handlers call listener without a null check, so setListener must be called
        // before the user can tap.
        likeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onLikeRequested();
            }
        });
        findViewById(R.id.photo_open_trip).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onOpenTrip();
            }
        });
        findViewById(R.id.photo_delete).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDeleteRequested();
            }
        });
        findViewById(R.id.photo_download).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDownloadRequested();
            }
        });
        findViewById(R.id.photo_edit_caption).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onEditCaptionRequested();
            }
        });
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public int getPosition() {
        // The index into media of the page now shown.
        return pager.getCurrentItem();
    }
}
