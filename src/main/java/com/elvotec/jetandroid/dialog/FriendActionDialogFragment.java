/*
 * Asks the user to confirm an action on one friend, then starts that action through FriendManager
 * and reports progress on the parent FriendsMainFragment. newInstance stores the Friend in the
 * arguments bundle, and onCreateDialog reads it back and picks the title, message and button
 * labels from its relationship. FRIEND and FRIEND_REQUESTING get an unfriend prompt: the positive
 * button unfriends and the negative button only closes. FRIEND_REQUEST gets a prompt whose
 * positive button accepts and whose negative button rejects. The dialog must be a child of a
 * FriendsMainFragment, because both buttons cast the parent fragment to that type.
 */
package com.elvotec.jetandroid.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.elvotec.jetandroid.R;
import com.elvotec.jetandroid.friends.FriendsMainFragment;
import com.elvotec.mobilesdk.friends.Friend;
import com.elvotec.mobilesdk.friends.FriendManager;

public class FriendActionDialogFragment extends BaseDialogFragment {

    public static FriendActionDialogFragment newInstance(Friend friend) {
        Bundle args = new Bundle();
        // The key "friend" must match the one that onCreateDialog checks and reads.
        args.putParcelable("friend", friend);

        final FriendActionDialogFragment dialog = new FriendActionDialogFragment();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A dialog created without a friend argument, such as one built directly instead of
        // through newInstance, fails here.
        if (getArguments() == null || !getArguments().containsKey("friend")) throw new IllegalArgumentException();

        final Friend friend = getArguments().getParcelable("friend");
        String message = null;
        int title = 0, positiveLabel = 0, negativeLabel = 0;

        // NONE, FRIEND_REJECTED and FRIEND_REMOVED have no action to confirm, so they throw before
        // any dialog is built.
        switch (friend.relationship) {
            case FRIEND:
            case FRIEND_REQUESTING:
                title = R.string.friends_unfriend_confirm_title;
                message = getString(R.string.friends_unfriend_confirm_message, friend.getFirstName());
                positiveLabel = R.string.friends_unfriend_confirm_button_unfriend;
                negativeLabel = R.string.friends_unfriend_confirm_button_cancel;
                break;
            case FRIEND_REQUEST:
                title = R.string.friends_reject_confirm_title;
                message = getString(R.string.friends_reject_confirm_message, friend.getFirstName());
                // For FRIEND_REQUEST the positive label is the accept text and the negative label
                // is the reject text, so both buttons send a request.
                positiveLabel = R.string.friends_reject_confirm_button_accept;
                negativeLabel = R.string.friends_reject_confirm_button_reject;
                break;
            case NONE:
            case FRIEND_REJECTED:
            case FRIEND_REMOVED:
                throw new IllegalArgumentException("Invalid relationship status: " + friend.relationship);
        }

        return new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveLabel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        final FriendsMainFragment fragment = (FriendsMainFragment) getParentFragment();

                        // The relationship is read again from the captured friend, so each button
                        // performs the action that matches the prompt that was built.
                        switch (friend.relationship) {
                            case FRIEND_REQUESTING:
                            case FRIEND:
                                fragment.showMessage(R.string.friends_unfriending);
                                FriendManager.unfriend(fragment, friend.getId());
                                break;
                            case FRIEND_REQUEST:
                                fragment.showMessage(R.string.friends_accepting);
                                FriendManager.acceptFriendship(fragment, friend.getId());
                                break;
                            case NONE:
                            case FRIEND_REJECTED:
                            case FRIEND_REMOVED:
                                throw new IllegalArgumentException("Invalid relationship status: " + friend.relationship);
                        }

                        // dismissAllowingStateLoss lets the dialog close even after the host's
                        // state has been saved.
                        FriendActionDialogFragment.this.dismissAllowingStateLoss();
                    }
                }).setNegativeButton(negativeLabel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        final FriendsMainFragment fragment = (FriendsMainFragment) getParentFragment();

                        switch (friend.relationship) {
                            case FRIEND_REQUESTING:
                            case FRIEND:
                                // For FRIEND and FRIEND_REQUESTING the negative button is a plain
                                // cancel: no request is sent.
                                break;
                            case FRIEND_REQUEST:
                                fragment.showMessage(R.string.friends_rejecting);
                                FriendManager.rejectFriendship(fragment, friend.getId());
                                break;
                            case NONE:
                            case FRIEND_REJECTED:
                            case FRIEND_REMOVED:
                                throw new IllegalArgumentException("Invalid relationship status: " + friend.relationship);
                        }

                        FriendActionDialogFragment.this.dismissAllowingStateLoss();
                    }
                })
                .create();
    }
}
