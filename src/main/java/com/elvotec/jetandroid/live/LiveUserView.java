/*
 * Card content for one friend tapped on the live map: name, distance text and a round profile
 * photo. The layout is inflated once in the constructor, and each setUser call rewrites all three
 * views, so the card can be reused for any friend.
 */
package com.elvotec.jetandroid.live;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvotec.jetandroid.R;
import com.elvotec.jetandroid.util.CircleTransform;
import com.elvotec.jetandroid.util.PhotoLoader;
import com.elvotec.jetandroid.util.Util;
import com.elvotec.mobilesdk.engageweb.AuthenticationManager;
import com.elvotec.mobilesdk.engageweb.LoggedInUser;
import com.elvotec.mobilesdk.friends.Friend;

/**
 * Displays information of a particular user.
 */
public class LiveUserView extends FrameLayout {
    private TextView nameText;
    private TextView distanceText;
    private ImageView photoView;

    public LiveUserView(Context context) {
        super(context);
        // With attachToRoot true, the layout becomes a child of this FrameLayout and root is this
        // view.
        View root = LayoutInflater.from(context).inflate(R.layout.live_user_view, this, true);

        nameText = (TextView) root.findViewById(R.id.live_user_name);
        distanceText = (TextView) root.findViewById(R.id.live_user_distance);
        photoView = (ImageView) root.findViewById(R.id.live_user_photo);
    }

    public void setUser(Friend user) {
        nameText.setText(user.getFullName());

        String status = Util.describeDistanceToFriend(getContext(), user);

        // When no distance can be described, a bare unit string is shown instead.
        if (status == null) {
            status = getInvalidDistanceString();
        }
        distanceText.setText(status);

        String photoUrl = user.getProfileUrl();
        // The photo is cropped to a circle at the live_user_photo_size dimension. A null callback
        // means load failures are not reported here.
        PhotoLoader.createRequestCreator(getContext(), photoUrl)
                .transform(new CircleTransform(getContext(), R.dimen.live_user_photo_size))
                .into(photoView, null);
    }

    private String getInvalidDistanceString() {
        // An imperial user gets the feet/miles string; every other unit type gets the metric one.
        return (AuthenticationManager.getCurrentUser().unitType == LoggedInUser.UNIT_TYPE.IMPERIAL)
                    ? getResources().getString(R.string.Unit_FeetMilesSingular)
                    : getResources().getString(R.string.Unit_MeterKmSingular);
    }
}
