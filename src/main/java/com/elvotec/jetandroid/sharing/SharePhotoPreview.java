/*
 * Shows a trip photo inside a scroll view, with an overlay of title, date and one chosen trip
 * statistic, all sized against a fixed reference image. onFinishInflate looks up the child views
 * and registers for scroll events. onMeasure derives the height from the width, rescales every
 * overlay size through the shared scale factor, then reports the current scroll offset. Scroll
 * offsets reach viewListener in reference-image pixels. The activity must assign trip and unitType
 * before setStatOverlay reads them, while setSharePhoto only loads a URL into the image.
 */
package com.elvotec.jetandroid.sharing;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elvotec.jetandroid.R;
import com.elvotec.jetandroid.sharing.ShareComposerView.ViewListener;
import com.elvotec.jetandroid.sharing.ShareTripActivity.ShareStatType;
import com.elvotec.jetandroid.util.PhotoLoader;
import com.elvotec.jetandroid.util.StatTextFormatter;
import com.elvotec.jetandroid.util.StatTextFormatter.StatString;
import com.elvotec.mobilesdk.engageweb.LoggedInUser.UNIT_TYPE;
import com.elvotec.mobilesdk.trips.model.StatType;
import com.elvotec.mobilesdk.trips.model.Trip;

import java.util.HashMap;
import java.util.Map;

public class SharePhotoPreview extends FrameLayout implements ViewTreeObserver.OnScrollChangedListener {
    /**
     * Looked up only after setStatOverlay has produced a StatString, so any type given a case
     * there needs an entry here, or unboxing the missing Integer fails.
     */
    private static final Map<ShareStatType, Integer> statLabelIds = new HashMap<ShareStatType, Integer>() {{
        put(ShareStatType.CADENCE, R.string.Cadence);
        put(ShareStatType.CALORIES, R.string.Calories);
        put(ShareStatType.DURATION, R.string.LongTime);
        put(ShareStatType.DISTANCE, R.string.TotalDistance);
        put(ShareStatType.ELEVATION_GAIN, R.string.GainedElevation);
        put(ShareStatType.VERTICAL_DROP, R.string.VerticalDrop);
        put(ShareStatType.AVERAGE_SPEED, R.string.AverageSpeed);
        put(ShareStatType.MAX_SPEED, R.string.MaximumSpeed);
        put(ShareStatType.PACE, R.string.Pace);
        put(ShareStatType.POWER, R.string.Power);
        put(ShareStatType.TEMPERATURE, R.string.Temperature);
    }};

    private ImageView photoView;
    TextView titleView;
    TextView dateView;
    private View divider;
    private View statIconView;
    private TextView statValue;
    private TextView statUnit;
    private TextView statLabel;

    private ScrollView scrollView;
    private View overlayView;

    /**
     * Reference width divided by measured width, so reference sizes divided by it become device
     * pixels; zero until the first measure.
     */
    private float scale;

    /**
     * May stay null; onScrollChanged checks it before every call.
     */
    ViewListener viewListener;

    /**
     * Read by setStatOverlay without a null check, so it must be set first.
     */
    Trip trip;
    UNIT_TYPE unitType;

    public SharePhotoPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        photoView = (ImageView) findViewById(R.id.share_photo_image);
        titleView = (TextView) findViewById(R.id.share_photo_title);
        dateView = (TextView) findViewById(R.id.share_photo_date);
        divider = findViewById(R.id.share_photo_divider);
        statIconView = findViewById(R.id.share_photo_stat_icon);
        statValue = (TextView) findViewById(R.id.share_photo_stat_value);
        statUnit = (TextView) findViewById(R.id.share_photo_stat_unit);
        statLabel = (TextView) findViewById(R.id.share_photo_stat_label);

        scrollView = (ScrollView) findViewById(R.id.photo_scroll);
        // The tree observer serves the whole window, so this listener may also fire for scrolls
        // elsewhere; each call still reads this scroll view's offset.
        scrollView.getViewTreeObserver().addOnScrollChangedListener(this);

        overlayView = findViewById(R.id.share_photo_info);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Sizes are laid out against a 612px wide reference image with a 1.91:1 aspect ratio
        int actualWidth = getMeasuredWidth();
        // For a measured width of 1224 px, scale is 0.5, so a 15 px reference padding becomes 30
        // px.
        scale = 612f / actualWidth;

        // Truncates toward zero: 1224 / 1.91 = 640.8 gives 640.
        int actualHeight = (int) (actualWidth / 1.91);

        // Replaces whatever height super.onMeasure settled on, keeping the 1.91:1 box.
        setMeasuredDimension(actualWidth, actualHeight);

        overlayView.setPadding(
                (int) (15f / scale),
                (int) (15f / scale),
                (int) (15f / scale),
                (int) (15f / scale)
        );

        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 15f / scale);
        dateView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 11f / scale);

        // Casting requires the divider's parent to be a RelativeLayout; any other parent throws
        // ClassCastException.
        RelativeLayout.LayoutParams dividerLayoutParams = (RelativeLayout.LayoutParams) divider.getLayoutParams();
        dividerLayoutParams.width = (int) (2f / scale);
        dividerLayoutParams.leftMargin = (int) (10f / scale);
        dividerLayoutParams.rightMargin = (int) (10f / scale);
        divider.setLayoutParams(dividerLayoutParams);

        RelativeLayout.LayoutParams iconLayoutParams = (RelativeLayout.LayoutParams) statIconView.getLayoutParams();
        iconLayoutParams.width = (int) (40f / scale);
        iconLayoutParams.height = (int) (30f / scale);
        statIconView.setLayoutParams(iconLayoutParams);

        statValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, 60f / scale);
        statUnit.setTextSize(TypedValue.COMPLEX_UNIT_PX, 23f / scale);
        statLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, 14f / scale);

        // Reports the offset again under the new scale, so the listener gets a value even before
        // any user scroll.
        onScrollChanged();

        // Runs after all sizes above are set, so children are measured with the new text sizes and
        // fill exactly the computed box.
        measureChildren(
                MeasureSpec.makeMeasureSpec(actualWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(actualHeight, MeasureSpec.EXACTLY)
        );
    }

    @Override
    public void onScrollChanged() {
        // Converts device pixels back to reference pixels: with scale 0.5, a 100 px scroll reports
        // 50.
        int y = (int) (scrollView.getScrollY() * scale);

        if (viewListener != null) {
            viewListener.onIndexSelected(y);
        }
    }

    public void setSharePhoto(String url) {
        PhotoLoader
                .createRequestCreator(getContext(), url)
                .into(photoView, null);
    }

    public void setStatOverlay(ShareStatType statType) {
        // Stays null for types without a case here (EMPTY, POWER, MAX_ALTITUDE, NUM_RUNS), which
        // hides the stat text.
        StatString stat = null;

        Trip trip = this.trip;

        // A null statType throws NullPointerException at the switch.
        switch (statType) {
            case CADENCE:
                stat = new StatTextFormatter(unitType, StatType.CADENCE).format2(trip.cadence.avg);
                break;
            case CALORIES:
                stat = new StatTextFormatter(unitType, StatType.CALORIES).format2(trip.calories);
                break;
            case DURATION:
                stat = new StatTextFormatter(unitType, StatType.DURATION).format2(trip.duration.total);
                break;
            case DISTANCE:
                stat = new StatTextFormatter(unitType, StatType.DISTANCE).format2(trip.distance.total);
                break;
            case ELEVATION_GAIN:
                stat = new StatTextFormatter(unitType, StatType.VERTICAL).format2(trip.elevationGain.total);
                break;
            case VERTICAL_DROP:
                stat = new StatTextFormatter(unitType, StatType.VERTICAL).format2(trip.vertical.total);
                break;
            case AVERAGE_SPEED:
                stat = new StatTextFormatter(unitType, StatType.SPEED).format2(trip.speed.avg);
                break;
            case MAX_SPEED:
                stat = new StatTextFormatter(unitType, StatType.SPEED).format2(trip.speed.max);
                break;
            case PACE:
                stat = new StatTextFormatter(unitType, StatType.PACE).format2(trip.speed.avg);
                break;
            case TEMPERATURE:
                stat = new StatTextFormatter(unitType, StatType.TEMPERATURE).format2(trip.weather.temperature);
                break;
        }

        // Only the three stat text views are toggled; the icon and divider keep their visibility.
        if (stat == null) {
            statValue.setVisibility(GONE);
            statUnit.setVisibility(GONE);
            statLabel.setVisibility(GONE);
        } else {
            statValue.setText(stat.value);
            statUnit.setText(stat.unit);
            statLabel.setText(statLabelIds.get(statType));

            statValue.setVisibility(VISIBLE);
            statUnit.setVisibility(VISIBLE);
            statLabel.setVisibility(VISIBLE);
        }
    }
}
