/*
 * Builds one list row for a friend by inflating a two-line item into this frame and putting the
 * full name on the first line. The second line's text and colour, the row background and the
 * profile photo are chosen by relationship and online state. Online friends get a distance phrase
 * and offline friends a last-seen time, while photos load asynchronously into the row's icon.
 */
package com.elvotec.jetandroid.friends;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.elvotec.jetandroid.R;
import com.elvotec.jetandroid.util.CircleTransform;
import com.elvotec.jetandroid.util.PhotoLoader;
import com.elvotec.jetandroid.util.Util;
import com.elvotec.jetandroid.views.TwoLineListItemView;
import com.elvotec.mobilesdk.friends.Friend;

public class FriendsListItemView extends FrameLayout {

    private TwoLineListItemView twoLineItem;
    private ImageView icon;

    public FriendsListItemView(Context context, Friend friend) {
        super(context);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true, the layout is added under this frame and the returned view is
        // this frame itself, so the lookup below searches the new children.
        View child = inflater.inflate(R.layout.twolinelistitem, this, true);
        twoLineItem = (TwoLineListItemView)child.findViewById(R.id.friend_list_item);
        icon = twoLineItem.getIcon();

        setBackgroundColor(Color.TRANSPARENT);

        twoLineItem.setText1(friend.getFullName());

        // Any relationship other than the three handled here leaves the second line and the icon
        // as the layout sets them.
        if (friend.relationship == Friend.RELATIONSHIP.FRIEND) {

            if (friend.state == Friend.STATE.ONLINE) {

                String distaceToFriend = Util.describeDistanceToFriend(getContext(), friend);
                // A null distance leaves only the plain status label, without the adjacent text.
                if (distaceToFriend == null) {
                    twoLineItem.setText2(getResources().getString(R.string.activity_status_is));
                } else {
                    twoLineItem.setText2(getResources().getString(R.string.activity_status_is) + getResources().getString(R.string.activity_status_adjacent) + distaceToFriend);
                }
                twoLineItem.setText2Color(getResources().getColor(R.color.status_text));
                loadPhoto(friend);
            } else {
                // With no location, or a timestamp of zero or less, the last-seen suffix is
                // dropped; otherwise the relative time of the last location fix is appended.
                if (friend.location == null || friend.location.getTime()<=0) {
                    twoLineItem.setText2(getResources().getString(R.string.activity_status_offline));
                } else {
                    twoLineItem.setText2(getResources().getString(R.string.activity_status_offline) + getResources().getString(R.string.activity_status_last_seen) + Util.formatRelativeTime(getContext(), friend.location.getTime()));
                }
                twoLineItem.setText2Color(getResources().getColor(R.color.status_text_disabled));
                loadPhoto(friend);
            }

        } else if (friend.relationship == Friend.RELATIONSHIP.FRIEND_REQUESTING) {
            twoLineItem.setText2(R.string.friend_requesting);
            twoLineItem.setText2Color(getResources().getColor(R.color.status_text_disabled));
            // For this relationship the icon is hidden and no photo is loaded.
            icon.setVisibility(GONE);

        } else if (friend.relationship == Friend.RELATIONSHIP.FRIEND_REQUEST) {
            twoLineItem.setText2(R.string.friend_requested);
            twoLineItem.setText2Color(getResources().getColor(R.color.status_text));
            setBackgroundResource(R.drawable.listitem_item_selector_disabled);
            loadPhoto(friend);
        }
    }

    private void loadPhoto(Friend friend) {
        String url = friend.getProfileUrl();

        // Loads the profile image into the icon, cropped to a circle, and shows the default image
        // until it arrives; no completion callback is passed.
        PhotoLoader.createRequestCreator(getContext(), url)
                .transform(new CircleTransform(getContext()))
                .placeholder(R.drawable.default_profile_image)
                .into(icon,null);
    }
}
