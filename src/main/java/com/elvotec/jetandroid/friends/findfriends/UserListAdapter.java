package com.elvotec.jetandroid.friends.findfriends;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.elvotec.jetandroid.R;
import com.elvotec.jetandroid.util.CircleTransform;
import com.elvotec.jetandroid.util.PhotoLoader;
import com.elvotec.jetandroid.views.TwoLineListItemView;
import com.elvotec.mobilesdk.engageweb.AuthenticationManager;
import com.elvotec.mobilesdk.friends.Friend;

import java.util.List;

/**
 * Rows for a list of users. The owner assigns friends directly and then calls
 * notifyDataSetChanged.
 */
class UserListAdapter extends BaseAdapter {

    private Context context;
    UserListAdapter.Listener listener;
    List<Friend> friends;

    public UserListAdapter(Context context, UserListAdapter.Listener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * v may be a recycled row. The text, both click listeners and the button visibility are all
     * set on every call, so nothing carries over from the previous user.
     */
    @Override
    public View getView(final int i, View v, ViewGroup parent) {
        final Friend friend = getFriend(i);
        if (v == null) {
            v = LayoutInflater.from(context).inflate(R.layout.element_find_result, parent, false);
        }
        TwoLineListItemView item = (TwoLineListItemView) v.findViewById(R.id.result_item);
        item.setText1(friend.getFullName());
        item.setText2(friend.getProfile().summary);

        final RelationshipStateButton button = (RelationshipStateButton) v.findViewById(R.id.button);
        button.setRelationshipStatus(friend.relationship);
        v.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                // i is the position at bind time. The listeners are replaced on each bind, so a
                // reused row reports its current position.
                listener.onItemClick(i);
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onRelationshipRequest(i, button);
            }
        });

        // No relationship button on the signed-in user's own entry
        if (friend.getId().equals(AuthenticationManager.getCurrentUser().getId())) {
            button.setVisibility(View.GONE);
        } else {
            button.setVisibility(View.VISIBLE);
        }
        ImageView icon = item.getIcon();
        String photoUrl = friend.getProfileUrl();
        PhotoLoader.createRequestCreator(context, photoUrl)
                .placeholder(R.drawable.person_avartar_bg)
                .transform(new CircleTransform(context))
                .into(icon, null);
        return v;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the adapter can be attached before any data is set.
        return friends == null ? 0 : friends.size();
    }

    @Override
    public Object getItem(int i) {
        return getFriend(i);
    }

    public final Friend getFriend(int i) {
        // Returns null without a list. getView is not called then, because getCount is 0.
        return friends == null ? null : friends.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids do not stay stable when the list changes.
        return i;
    }

    /**
     * Callbacks report a row position. The receiver looks the user up with getFriend.
     */
    public static interface Listener {
        public void onRelationshipRequest(int position, IRelationshipStateView view);

        public void onItemClick(int i);
    }
}
