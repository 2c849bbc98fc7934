/*
 * Builds the header card of a trip infographic. The constructor inflates the layout and wires its
 * taps: most fire infographic events, while the tagged-friends strip opens a user list directly. A
 * caller assigns the public trip field and then calls refresh, which fills every view from it.
 * refresh also copies trip.likes into the likes field that the cheer button's click handler reads
 * later. animateIn only starts the three stat counters, so it shows whatever values the last
 * refresh set.
 */
package com.elvotec.jetandroid.infographic.item;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvotec.jetandroid.R;
import com.elvotec.jetandroid.infographic.InfographicListener.InfographicEvent;
import com.elvotec.jetandroid.util.AppNavUtil;
import com.elvotec.jetandroid.util.CircleTransform;
import com.elvotec.jetandroid.util.InfographicUtil;
import com.elvotec.jetandroid.util.PhotoLoader;
import com.elvotec.jetandroid.util.Util;
import com.elvotec.jetandroid.views.HeaderStatView;
import com.elvotec.mobilesdk.engageweb.AuthenticationManager;
import com.elvotec.mobilesdk.trips.model.StatType;
import com.elvotec.mobilesdk.trips.model.Trip;
import com.elvotec.mobilesdk.trips.model.TripFriend;
import com.elvotec.mobilesdk.trips.model.TripLike;
import com.elvotec.mobilesdk.trips.model.TripUser;

import java.util.ArrayList;
import java.util.Collection;

public class TripHeaderItem extends InfographicItem {
    private TextView titleView;
    private ImageView iconView;
    private TextView summaryView;
    private View editButton;
    private ImageView profilePhoto;
    private TextView liveTimeText;
    private View liveIndicator;
    private View colorBar;
    private View tagFriendsButton;
    private ViewGroup friendsLayout;
    CheerButton cheerButton;
    private TextView commentCount;

    private HeaderStatView durationStat;
    private HeaderStatView distanceStat;
    private HeaderStatView verticalStat;

    /**
     * Must be non-null, with a non-null user, before refresh runs, because refresh dereferences
     * trip and trip.user without checks.
     */
    public Trip trip;
    /**
     * Snapshot of trip.likes taken by refresh. The cheer click handler works out the liked state
     * from it, so a tap always sees the likes stored by the most recent refresh.
     */
    Collection<TripLike> likes;

    public TripHeaderItem(Context context) {
        super(context);

        // Don't show a background
        this.setBackground(null);

        // Inflate container view and get references to all sub views
        LayoutInflater inflater = LayoutInflater.from(context);
        // With attachToRoot true, inflate returns this view itself, so containerView.findViewById
        // and the bare findViewById calls below search the same tree.
        View containerView = inflater.inflate(R.layout.infographic_item_tripheader, this, true);

        titleView = (TextView) containerView.findViewById(R.id.text_trip_name);
        iconView = (ImageView) containerView.findViewById(R.id.image_sport_icon);
        summaryView = (TextView) containerView.findViewById(R.id.text_trip_summary);
        editButton = containerView.findViewById(R.id.edit_button);
        editButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Launch the trip editor
                fireEvent(InfographicEvent.ON_EDIT_TRIP);
            }
        });
        profilePhoto = (ImageView) containerView.findViewById(R.id.image_profile_photo);
        profilePhoto.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                fireEvent(InfographicEvent.ON_SELECT_PROFILE_PHOTO);
            }
        });
        liveTimeText = (TextView) findViewById(R.id.text_live_time);
        liveIndicator = findViewById(R.id.view_live_indicator);
        colorBar = containerView.findViewById(R.id.view_color_bar);
        friendsLayout = (ViewGroup) containerView.findViewById(R.id.layout_tagged_friends);
        friendsLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no trip or no tagged friends a tap does nothing. Otherwise each tagged
                // friend's user is collected in iteration order and passed to the user-list
                // screen, titled with the tagged-friends string.
                if (trip != null && trip.friends != null && !trip.friends.isEmpty()) {
                    //Expand tagged friends to profile list with arrayList
                    ArrayList<TripUser> users = new ArrayList<>();
                    for (TripFriend friend : trip.friends)
                        users.add(friend.user);

                    AppNavUtil.create(getContext())
                            .goToTripUsers(R.string.tagged_friends, users)
                            .launch();
                }
            }
        });
        tagFriendsButton = containerView.findViewById(R.id.button_tag_friends);
        tagFriendsButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                fireEvent(InfographicEvent.ON_SELECT_TAG_FRIENDS);
            }
        });
        cheerButton = (CheerButton) containerView.findViewById(R.id.cheer_button_button);
        cheerButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // The liked state comes from the likes stored by the last refresh, not from fresh
                // data. The button is redrawn before the event is fired, with the current state as
                // the first argument and its opposite as the second.
                final boolean liked = InfographicUtil.containsCurrentUserLike(likes);

                //refresh like button with animation
                cheerButton.updateLike(liked, !liked);

                fireEvent(InfographicEvent.ON_SELECT_LIKE);
            }
        });
        commentCount = (TextView) containerView.findViewById(R.id.text_comment_count);
        commentCount.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                fireEvent(InfographicEvent.ON_SELECT_SOCIAL);
            }
        });
        // refresh fills these three stat views and animateIn starts their counters.
        durationStat = (HeaderStatView) containerView.findViewById(R.id.stat_summary_time);
        distanceStat = (HeaderStatView) containerView.findViewById(R.id.stat_summary_distance);
        verticalStat = (HeaderStatView) containerView.findViewById(R.id.stat_summary_vertical);
    }

    @Override
    public final void animateIn() {
        durationStat.startCounters();
        distanceStat.startCounters();
        verticalStat.startCounters();
    }

    @Override
    public final void refresh() {

        // Live trips show a fixed title, elapsed-time text built from the modified timestamp and a
        // blinking indicator. Other trips show their own name and hide both live views, so a trip
        // that stops being live loses them on the next refresh.
        if (trip.isLiveTrip()) {
            titleView.setText(R.string.new_live_trip_name);
            liveTimeText.setVisibility(View.VISIBLE);
            liveTimeText.setText(getResources().getString(R.string.duration, Util.formatRelativeTime(getContext(), trip.getModifiedTimestampMS())));
            liveIndicator.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.flash_blink);
            liveIndicator.startAnimation(animation);
        } else {
            titleView.setText(trip.name);
            liveTimeText.setVisibility(View.GONE);
            liveIndicator.setVisibility(View.GONE);
        }

        //Only enable editing if this is the current user's trip
        if (trip.user.id.equalsIgnoreCase(AuthenticationManager.getCurrentUser().getId()))
            editButton.setVisibility(View.VISIBLE);
        else
            editButton.setVisibility(View.GONE);

        iconView.setImageResource(InfographicUtil.getSportIcon(trip.sportId));

        // Live trips use the accent color regardless of sport; other trips use their sport's
        // color. The same color paints the side bar and tints the icon's circular background.
        final int color;
        if (trip.isLiveTrip()) {
            color = getResources().getColor(R.color.jet_color_accent);
        } else {
            color = getResources().getColor(InfographicUtil.getSportColor(trip.sportId));
        }
        colorBar.setBackgroundColor(color);
        final Drawable rawCircle = getResources().getDrawable(R.drawable.trip_info_summary_color_background);
        // MULTIPLY multiplies each channel of the drawable by the color, so white areas of the
        // drawable take the color exactly and black areas stay black.
        rawCircle.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        iconView.setBackground(rawCircle);

        //Update the summary text
        summaryView.setText(InfographicUtil.getTripTitle(getResources(), trip));

        //Update the user profile picture
        String photoUrl = trip.user.getPictureUrl();
        // Loads the owner's picture cropped to a circle with the header border size, shows the
        // person placeholder until it arrives, and passes no callback.
        PhotoLoader.createRequestCreator(getContext(), photoUrl)
                .transform(new CircleTransform(getContext(), R.dimen.trip_header_photo_border))
                .placeholder(R.drawable.ic_person_white_48dp)
                .into(profilePhoto, null);
        profilePhoto.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                fireEvent(InfographicEvent.ON_SELECT_PROFILE_PHOTO);
            }
        });

        //Update comment count
        commentCount.setText(String.valueOf(trip.comments == null ? 0 : trip.comments.size()));

        //Set the tag friends button visibility based on ownership of trip and if that trip doesn't already have tagged friends
        if (trip.user.id.equalsIgnoreCase(AuthenticationManager.getCurrentUser().getId()) && (trip.friends == null || trip.friends.isEmpty())) {
            // The button is shown only to the trip's owner (ids compared ignoring case), and only
            // while no friends are tagged. Once friends exist, the friends strip below takes over.
            tagFriendsButton.setVisibility(View.VISIBLE);
        } else {
            tagFriendsButton.setVisibility(View.GONE);
        }

        // Set the tagged friends layout
        setupFriendsLayout(trip.friends);

        // Setup the summary stats
        if (trip.duration != null)
            durationStat.setDuration(trip.duration.total, R.string.time);
        // Like duration above, each stat is updated only when its data is present. A missing value
        // leaves the view showing whatever it held before.
        if (trip.distance != null)
            distanceStat.updateValue(createFormatter(StatType.DISTANCE), trip.distance.total, R.string.distance);

        // Snow trips with vertical data show it under the vertical label. Any other trip falls
        // back to elevation gain under the elevation label, including a snow trip whose vertical
        // is null. With neither value the view is left unchanged.
        if (trip.isSnowTrip() && trip.vertical != null)
            verticalStat.updateValue(createFormatter(StatType.VERTICAL), trip.vertical.total, R.string.vertical);
        else if (trip.elevationGain != null)
            verticalStat.updateValue(createFormatter(StatType.VERTICAL), trip.elevationGain.total, R.string.elevation);

        //Update like count
        likes = trip.likes;
        // A null likes collection counts as zero likes.
        cheerButton.setLikesCount(likes != null ? likes.size() : 0);
        // Here both arguments carry the current liked state, so the button is restored from the
        // data rather than toggled as in a tap.
        final boolean hasUserLiked = InfographicUtil.containsCurrentUserLike(likes);
        //set like button style
        cheerButton.updateLike(hasUserLiked, hasUserLiked);
    }

    /**
     * Hides the strip when there are no tagged friends. Otherwise it shows the first friend's
     * photo in collection order plus a "+N" badge for the rest. For example, three friends give
     * "+2", and one friend hides the badge.
     */
    private void setupFriendsLayout(Collection<TripFriend> taggedFriends) {
        if (taggedFriends == null || taggedFriends.isEmpty()) {
            friendsLayout.setVisibility(View.GONE);
        } else {
            friendsLayout.setVisibility(View.VISIBLE);

            ImageView friendPhoto = (ImageView) friendsLayout.findViewById(R.id.image_tagged_friend_photo);
            // CircleTransform is built here without a border dimension, unlike the owner's header
            // photo.
            PhotoLoader.createRequestCreator(getContext(), taggedFriends.iterator().next().user.getPictureUrl())
                    .transform(new CircleTransform(getContext()))
                    .placeholder(R.drawable.ic_person_white_48dp)
                    .into(friendPhoto, null);

            TextView friendCount = (TextView) friendsLayout.findViewById(R.id.text_num_tagged_friends);

            if (taggedFriends.size() > 1) {
                friendCount.setVisibility(View.VISIBLE);
                friendCount.setText(String.format("+%d", taggedFriends.size() - 1));
            } else {
                friendCount.setVisibility(View.GONE);
            }
        }
    }
}
