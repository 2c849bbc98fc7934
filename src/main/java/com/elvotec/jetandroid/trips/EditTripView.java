/*
 * Custom layout for editing a trip: name field, privacy toggle, tagged friend thumbnails, photos,
 * description and delete button. onFinishInflate looks up the child views once the XML is
 * inflated. It routes every tap and each name edit to the ViewListener held in listener. The
 * setters fill the views from the caller's data.
 */
package com.elvotec.jetandroid.trips;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvotec.jetandroid.R;
import com.elvotec.jetandroid.util.InfographicUtil;

import java.util.Map;

public class EditTripView extends RelativeLayout {
    private static final String TAG = EditTripView.class.getName();
    /**
     * Must be set by the owner before the user can act, because every handler calls it directly.
     */
    EditTripView.ViewListener listener;
    EditText nameEditText;
    private TextView privacyView;
    private ViewGroup friendsContainer;
    private View nameClearButton;
    private View friendsAddButton;
    private View deleteButton;
    private TextView descriptionView;
    ViewGroup photoContainer;
    private View photoButton;
    View photoAddButton;

    public EditTripView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        nameEditText = (EditText) findViewById(R.id.trip_name);
        nameEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires on every text change, including those made by setTripName.
                listener.onNameChanged(s.toString());
            }
            @Override
            public void afterTextChanged(Editable s) {}});
        friendsContainer = (ViewGroup) findViewById(R.id.trip_friends_container);

        nameClearButton = findViewById(R.id.trip_name_clear_button);
        nameClearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onNameClearClicked();
            }
        });

        friendsAddButton = findViewById(R.id.trip_friend_add);
        friendsAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onFriendsAddClicked();
            }
        });

        privacyView = (TextView) findViewById(R.id.trip_privacy_button);
        privacyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onPrivacyClicked();
            }
        });

        // The add-friend title and the friends container both report onAddFriendClicked. The add
        // button instead reports onFriendsAddClicked.
        findViewById(R.id.add_friend_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAddFriendClicked();
            }
        });
        friendsContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAddFriendClicked();
            }
        });

        deleteButton = findViewById(R.id.trip_delete_button);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDeleteClicked();
            }
        });

        descriptionView = (TextView) findViewById(R.id.trip_description);

        photoContainer = (ViewGroup) findViewById(R.id.trip_photos_container);
        photoButton = findViewById(R.id.trip_photo_button);
        photoAddButton = findViewById(R.id.trip_photo_add);
        // One listener serves both the photo button and the add-photo view.
        final OnClickListener photoClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAddPhotoClicked();
            }
        };
        photoButton.setOnClickListener(photoClickListener);
        photoAddButton.setOnClickListener(photoClickListener);
    }


    public interface ViewListener {
        public void onPhotoClicked(String photo_id);
        public void onAddPhotoClicked();
        public void onNameChanged(final String name);
        public void onFriendClicked(String user_id);
        public void onAddFriendClicked();
        public void onFriendsAddClicked();
        public void onPrivacyClicked();
        public void onDeleteClicked();
        public void onNameClearClicked();
    }

    public void setTripName(String name) {
        // Clearing and then appending makes two text changes. For a non-empty name, listener first
        // sees an empty name and then the new one.
        nameEditText.setText("");
        nameEditText.append(name);
    }

    public void setDescription(String description) {
        descriptionView.setText(description);
    }

    public void setTripPrivacy(boolean isOpen) {
        int text;
        int drawable;
        // Open trips show the public label with the menu icon, and closed ones the private label
        // with the lock icon. The icon goes in the right slot, and 0 leaves the other slots empty.
        if (isOpen) {
            text = R.string.trip_edit_public;
            drawable = R.drawable.ic_button_menu;
        } else {
            text = R.string.trip_edit_private;
            drawable = R.drawable.ic_button_locked;
        }
        privacyView.setText(text);
        privacyView.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawable, 0);
    }

    public void setupFriendsView(Map<String, String> friendNames) {
        // Clearing first keeps repeated calls from stacking up duplicate thumbnails.
        friendsContainer.removeAllViews();
        // Thumbnails follow the map's iteration order; the values are picture URLs. A tap on one
        // reports its friend id.
        for (String friend_id : friendNames.keySet()) {
            final ImageView friendView = InfographicUtil.createThumbnail(getContext(), friendNames.get(friend_id));
            friendView.setOnClickListener(new EditTripViewFriendClickListener(this, friend_id));
            friendsContainer.addView(friendView);
        }
    }

    ImageView getImageViewForPhoto() {
        // Inflated against photoContainer for its layout params but not attached, so the caller
        // must add it. The layout's root must be an ImageView.
        return (ImageView) LayoutInflater.from(getContext()).inflate(R.layout.trip_photo_layout, photoContainer, false);
    }
}
