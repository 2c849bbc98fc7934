/*
 * Maps a trip's sport to drawable, colour and string resource ids, builds a circular photo
 * thumbnail view, checks whether the signed-in user has liked a trip, and builds a trip's display
 * title from its location and owner name. The class holds no state of its own and cannot be
 * instantiated. Each sport lookup starts from a default id and overwrites it only for the enum
 * values its switch lists, so any unlisted value keeps that default. Because they switch on the
 * enum, a null id throws NullPointerException.
 */
package com.elvotec.jetandroid.util;

import android.content.Context;
import android.content.res.Resources;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elvotec.jetandroid.R;
import com.elvotec.mobilesdk.engageweb.AuthenticationManager;
import com.elvotec.mobilesdk.engageweb.LoggedInUser;
import com.elvotec.mobilesdk.trips.model.Trip;
import com.elvotec.mobilesdk.trips.model.TripLike;

import java.util.Collection;

public class InfographicUtil {

    private InfographicUtil() {
    }

    /**
     * Snow is the fallback here: NONE, the snow sports and any other value not listed below all
     * get the snow icon, unlike getSportMarker, whose fallback is cycling.
     */
    public static int getSportIcon(Trip.SportId id) {
        int reId = R.drawable.ic_sport_snow;

        switch (id) {
            case CYCLING:
            case MOUNTAIN_BIKING:
                reId = R.drawable.ic_sport_cycling;
                break;

            case HIKING:
            case WALKING:
            case RUNNING:
                reId = R.drawable.ic_sport_hiking;
                break;
        }

        return reId;
    }

    /**
     * Cycling is the fallback here, so CYCLING, MOUNTAIN_BIKING and any unlisted value get the
     * cycling marker, while NONE is grouped with the snow sports.
     */
    public static int getSportMarker(Trip.SportId id) {
        int reId = R.drawable.marker_sport_cycling;

        switch (id) {
            case NONE:
            case SKIING:
            case SNOWBOARDING:
            case SNOWMOBILING:
            case CROSS_COUNTRY_SKIING:
            case SNOWSHOEING:
                reId = R.drawable.marker_sport_snow;
                break;

            case HIKING:
            case WALKING:
            case RUNNING:
                reId = R.drawable.marker_sport_hiking;
                break;
        }

        return reId;
    }

    /**
     * Uses the same grouping as getSportIcon: the cycling and hiking groups get their own colours,
     * and everything else, NONE included, gets the snow colour.
     */
    public static int getSportColor(Trip.SportId id) {
        int reId = R.color.sport_snow;

        switch (id) {
            case CYCLING:
            case MOUNTAIN_BIKING:
                reId = R.color.sport_cycling;
                break;

            case HIKING:
            case WALKING:
            case RUNNING:
                reId = R.color.sport_hiking;
                break;
        }

        return reId;
    }

    /**
     * Uses the same grouping as getSportIcon, returning a title string id with snow as the
     * fallback.
     */
    public static int getSportDescription(Trip.SportId id) {
        int reId = R.string.sport_title_snow;

        switch (id) {
            case CYCLING:
            case MOUNTAIN_BIKING:
                reId = R.string.sport_title_cycling;
                break;

            case HIKING:
            case WALKING:
            case RUNNING:
                reId = R.string.sport_title_hiking;
                break;
        }

        return reId;
    }

    /**
     * Unlike the other lookups, all three groups are listed explicitly, so the default badge is
     * returned only for values outside them.
     */
    public static int getSportBadge(Trip.SportId id) {
        int reId = R.string.sport_badge_default;

        switch (id) {
            case NONE:
            case SKIING:
            case SNOWBOARDING:
            case SNOWMOBILING:
            case CROSS_COUNTRY_SKIING:
            case SNOWSHOEING:
                reId = R.string.sport_badge_snow;
                break;

            case CYCLING:
            case MOUNTAIN_BIKING:
                reId = R.string.sport_badge_cycling;
                break;

            case HIKING:
            case WALKING:
            case RUNNING:
                reId = R.string.sport_badge_hiking;
                break;
        }

        return reId;
    }

    /**
     * Returns at once with a view sized by LinearLayout params: the height comes from the photo
     * dimension, the width wraps the content, and the left margin comes from the padding
     * dimension. The photo arrives later through PhotoLoader, cropped to a circle, and the default
     * photo shows until then.
     */
    public static ImageView createThumbnail(Context context, String url) {
        ImageView circularIcon = new ImageView(context);
        LinearLayout.LayoutParams iconLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                (int) context.getResources().getDimension(R.dimen.stats_photo_list_photo_dimen)
        );
        iconLayoutParams.setMargins((int) context.getResources().getDimension(R.dimen.stats_photo_list_photo_padding), 0, 0, 0);
        circularIcon.setLayoutParams(iconLayoutParams);
        PhotoLoader.createRequestCreator(context, url).
                transform(new CircleTransform(context, R.dimen.stats_photo_list_photo_dimen)).
                placeholder(R.drawable.default_photo).
                into(circularIcon, null);

        return circularIcon;
    }

    /**
     * True when any like's user id equals the signed-in user's id, and false when nobody is signed
     * in or when likes is null or empty. The loop checks every like without stopping at a match,
     * and the result is the OR of all the comparisons.
     */
    public static boolean containsCurrentUserLike(Collection<? extends TripLike> likes) {
        LoggedInUser currentUser = AuthenticationManager.getCurrentUser();
        boolean val = false;

        if (currentUser != null && likes != null) {
            for (TripLike like : likes) {
                val = currentUser.getId().equals(like.user.id) || val;
            }
        }

        return val;
    }

    /**
     * Starts from getLocationName, which may be empty, and appends the formatted infographic_at
     * phrase only when the owner has a non-empty first name. The last name is passed as is, even
     * when null. For example, resort "Alta" with owner Ann Lee gives "Alta" followed by the phrase
     * formatted with Ann and Lee.
     */
    public static String getTripTitle(Resources res, Trip trip) {
        String title = getLocationName(trip);

        if (trip.user != null
                && trip.user.firstName != null
                && !trip.user.firstName.isEmpty()) {
            String firstName = trip.user.firstName;
            String secondName = trip.user.lastName;

            title += res.getString(R.string.infographic_at, firstName, secondName);
        }

        return title;
    }

    /**
     * Prefers a non-empty resort, then a non-empty city, and returns an empty string when the
     * location is null or both are blank.
     */
    public static String getLocationName(Trip trip) {
        String title = "";

        if (trip.location != null) {
            if (trip.location.resort != null
                    && !trip.location.resort.isEmpty()) {
                title = trip.location.resort;
            } else if (trip.location.city != null
                    && !trip.location.city.isEmpty()) {
                title = trip.location.city;
            }
        }

        return title;
    }
}
