/*
 * Shows a list of users with loading, empty and result states, backed by UserListAdapter, and
 * handles the row callbacks. A button click goes to RelationshipManager with the friend's id and
 * current relationship. A row click opens that user's profile. The view registers itself with the
 * manager as its callback, so messages and errors from relationship changes appear as popups.
 */
package com.elvotec.jetandroid.friends.findfriends;

import javax.inject.Inject;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.elvotec.jetandroid.BaseApp;
import com.elvotec.jetandroid.R;
import com.elvotec.jetandroid.dialog.EngagePopup;
import com.elvotec.jetandroid.util.AppNavUtil;
import com.elvotec.mobilesdk.friends.Friend;

import java.util.List;

public class UserListView extends FrameLayout implements RelationshipManager.ICallback, UserListAdapter.Listener {

    @Inject RelationshipManager relationshipManager;

    View emptyView, progressView;
    ListView listView;

    private UserListAdapter adapter;

    public UserListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ((BaseApp) context.getApplicationContext()).inject(this);
        relationshipManager.attach(context, this);

        // The adapter is created before inflation finishes, so onFinishInflate can set it on the
        // list.
        adapter = new UserListAdapter(getContext(), this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        progressView = findViewById(R.id.progress_bar);
        emptyView = findViewById(R.id.no_result_view);
        listView = (ListView) findViewById(R.id.result_list);
        listView.setAdapter(adapter);
    }

    public void setUsers(List<Friend> friends) {
        // A null or empty list shows the empty view but leaves the adapter's previous list in
        // place, hidden.
        if (friends == null || friends.size() == 0) {
            emptyView.setVisibility(VISIBLE);
            listView.setVisibility(GONE);
        } else {
            emptyView.setVisibility(GONE);
            listView.setVisibility(VISIBLE);
            adapter.friends = friends;
            adapter.notifyDataSetChanged();
        }
        // Every call ends the loading state started by showLoading.
        progressView.setVisibility(GONE);
    }

    public final void showLoading() {
        progressView.setVisibility(VISIBLE);
        emptyView.setVisibility(GONE);
        listView.setVisibility(GONE);
    }

    @Override
    public final void onRelationshipRequest(int position, IRelationshipStateView view) {
        Friend friend = adapter.getFriend(position);
        relationshipManager.handleRelationshipClick(view, friend.getId(), friend.relationship);
    }

    @Override
    public final void onItemClick(int i) {
        String userId = adapter.getFriend(i).getId();
        AppNavUtil.create(getContext()).goToUserProfile(userId).launch();
    }

    @Override
    public final void showMessage(int messageResId) {
        new EngagePopup(getContext()).showInfo2(getResources().getString(messageResId));
    }

    @Override
    public void onError(String errorMessage) {
        new EngagePopup(getContext()).showError2(errorMessage);
    }
}
