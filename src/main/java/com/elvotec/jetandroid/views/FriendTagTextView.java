/*
 * An EditText that suggests friends while the user types an "@" mention, and marks each chosen
 * name with a span holding the friend's id. A text watcher finds the "@word" token around the
 * edit, filters the adapter's friend list by it, and shows the popup. A popup click swaps the
 * token for the full name and adds the span. Tags can be loaded with setTextAndTags and read back
 * with getTags. Friends arrive through a broadcast receiver that is registered while the view is
 * attached to a window.
 */
package com.elvotec.jetandroid.views;

import android.content.Context;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import com.elvotec.jetandroid.R;
import com.elvotec.jetandroid.typeface.TypefaceEditText;
import com.elvotec.jetandroid.util.CircleTransform;
import com.elvotec.jetandroid.util.PhotoLoader;
import com.elvotec.mobilesdk.engageweb.IOnErrorListener;
import com.elvotec.mobilesdk.friends.Friend;
import com.elvotec.mobilesdk.friends.FriendManager;
import com.elvotec.mobilesdk.friends.FriendUpdateBroadcastReceiver;
import com.elvotec.mobilesdk.trips.model.TagMention;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FriendTagTextView extends TypefaceEditText implements AdapterView.OnItemClickListener {
    /**
     * Shared with onItemClick, which reads the token range this watcher last found.
     */
    private TagTextWatcher textWatcher;
    ListPopupWindow popupWindow;
    TagFriendsAdapter adapter;

    public FriendTagTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.popupWindow = new ListPopupWindow(context, attrs);
        this.popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        this.popupWindow.setPromptPosition(ListPopupWindow.POSITION_PROMPT_BELOW);
        this.adapter = new TagFriendsAdapter();
        this.popupWindow.setOnItemClickListener(this);

        this.textWatcher = new TagTextWatcher();
        this.addTextChangedListener(this.textWatcher);
    }

    /**
     * Keeps only the FRIEND relationship group from each update and hands it to setFriendList.
     */
    private FriendUpdateBroadcastReceiver friendUpdateReceiver = new FriendUpdateBroadcastReceiver() {
        @Override
        public void onFriendsUpdated(Map<Friend.RELATIONSHIP, Collection<Friend>> result, int totalCount) {
            List<Friend> friendList = new ArrayList<>();
            friendList.addAll(result.get(Friend.RELATIONSHIP.FRIEND));
            setFriendList(friendList);
        }
    };


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The receiver is registered before the fetch request, and it is the only path that feeds
        // setFriendList here.
        friendUpdateReceiver.register(getContext());
        FriendManager.fetchFriends(getContext(), (IOnErrorListener) null);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pairs with the registration in onAttachedToWindow, so updates stop once the view leaves
        // the window.
        friendUpdateReceiver.unregister();
    }

    /**
     * A null list is ignored and leaves the previous friends in place; otherwise the popup is
     * bound to the adapter and anchored under this field.
     */
    public void setFriendList(List<Friend> friends) {
        if(friends != null) {
            adapter.friends = friends;
            adapter.notifyDataSetChanged();
            popupWindow.setAdapter(adapter);
            popupWindow.setAnchorView(FriendTagTextView.this);

        }
    }

    public final void setTextAndTags(String text, List<TagMention> tags) {
        // The watcher is detached while the text is replaced, so the new text neither opens the
        // popup nor strips spans, and the spans are added without passing through it.
        this.removeTextChangedListener(textWatcher);
        super.setText(text);

        if(tags != null) {
            for(TagMention tag : tags) {
                FriendTagSpan span = new FriendTagSpan(getContext(), tag.user_id);
                // Each tag covers offset to offset plus len, for example offset 4 and len 8 gives
                // the range 4 to 12, so the offsets must fit inside text.
                this.getText().setSpan(span, tag.offset, tag.offset + tag.len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        this.addTextChangedListener(textWatcher);
    }

    public ArrayList<TagMention> getTags() {
        ArrayList<TagMention> tagMentions = new ArrayList<>();
        Editable editable = this.getText();
        FriendTagSpan[] spans = editable.getSpans(0, editable.length(), FriendTagSpan.class);
        for (FriendTagSpan span : spans) {
            int start = editable.getSpanStart(span);
            int end = editable.getSpanEnd(span);
            // The length is end minus start, so a span from 3 to 13 gives offset 3 and len 10.
            TagMention tg = new TagMention(span.friendId, start, end - start, span.toString());
            tagMentions.add(tg);
        }
        return tagMentions;
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // Closes the popup before the text is edited.
        applyTypeface();

        Friend friend = (Friend) adapterView.getItemAtPosition(position);
        String username = friend.getFullName();
        int start = textWatcher.tokenStart;
        int end = textWatcher.tokenEnd;

        // replace the tag with a complete username
        getText().replace(start, end, username + " ");

        FriendTagSpan span = new FriendTagSpan(getContext(), friend.getId());
        // The span covers the name but not the trailing space, so text typed after the space falls
        // outside the tag. The span is set after replace, so the watcher pass that replace
        // triggers cannot remove it.
        getText().setSpan(span, start, start + username.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    class TagFriendsAdapter extends BaseAdapter {

        /**
         * friends holds the full list and filteredFriends holds the rows the popup shows. Both
         * start empty, so the popup has no rows until a filter runs.
         */
        List<Friend> friends = Collections.emptyList();
        List<Friend> filteredFriends = Collections.emptyList();

        @Override
        public Object getItem(int position) {
            return getFriend(position);
        }

        @Override
        public int getCount() {
            return filteredFriends.size();
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            Friend f = getFriend(position);

            LayoutInflater inflater =  LayoutInflater.from(getContext());
            // A new row is inflated on each call, and the view passed in is not reused.
            view = inflater.inflate(R.layout.layout_tagging_list_item, null);

            TextView textView = (TextView)view.findViewById(R.id.friend_name);
            ImageView imageView = (ImageView)view.findViewById(R.id.friend_icon);
            View imageOverlay = view.findViewById(R.id.friend_icon_overlay);
            // Row overlays are always hidden in this list.
            imageOverlay.setVisibility(View.GONE);
            textView.setText(f.getFullName());

            String imagePath = f.getProfileUrl();
            //Load image
            PhotoLoader.createRequestCreator(getContext(), imagePath)
                    .transform(new CircleTransform(getContext()))
                    .placeholder(R.drawable.facebook_icon)
                    .into(imageView, null);

            return view;
        }

        private Friend getFriend(int i) {
            return filteredFriends.get(i);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }
    }

    class TagTextWatcher implements TextWatcher {
        /**
         * tokenStart is the index of the "@" that starts the current token, or -1 if none is
         * found; tokenEnd is just past the inserted text.
         */
        public int tokenStart, tokenEnd;

        /**
         * Where the latest edit began. afterTextChanged uses it to find the tag that was touched.
         */
        private int previousStart;

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            String token = null;

            if(charSequence != null && charSequence.length() > 0) {
                tokenEnd = start + count;
                // get last index of @ up to and including our spliced input sequence with count + start
                tokenStart = TextUtils.lastIndexOf(charSequence, '@', 0, tokenEnd - 1);
                if(tokenStart != -1) {
                    CharSequence lastToken = charSequence.subSequence(tokenStart, tokenEnd);

                    Pattern p = Pattern.compile("\\s"); // hacky way to detect multiple words.  @name is one word but @name x is two
                    Matcher m = p.matcher(lastToken);
                    // Any whitespace between the "@" and the cursor means the user has moved past
                    // the mention, so no token is taken.
                    if (!m.find()) {
                        // we know its a single word at the end of the string, so return the last token without the "@"
                        token = lastToken.subSequence(1, lastToken.length()).toString();
                    }
                }
            }

            // A lone "@" yields an empty token, and like no token at all it closes the popup.
            if(token != null && !token.isEmpty()) {
                adapter.filteredFriends = new ArrayList<>();
                for(Friend f : adapter.friends) {
                    // The match is a case-insensitive prefix on the first or last name, so "jo"
                    // matches "John Smith" and "Ann Jones".
                    if(f.getFirstName().toLowerCase().startsWith(token.toLowerCase()) || f.getLastName().toLowerCase().startsWith(token.toLowerCase())) {
                        adapter.filteredFriends.add(f);
                    }
                }

                if(adapter.filteredFriends.size() > 0) {
                    adapter.notifyDataSetChanged();
                } else {
                    // An empty match list marks the data invalid instead of changed, though the
                    // popup is still shown below.
                    adapter.notifyDataSetInvalidated();
                }

                if(!popupWindow.isShowing()) {
                    popupWindow.show();
                }
            } else {
                applyTypeface();
            }
            previousStart = start;
        }

        @Override
        public void afterTextChanged(Editable editable) {
            FriendTagSpan[] spans = editable.getSpans(0, editable.length(), FriendTagSpan.class);
            for(FriendTagSpan span : spans) {
                int start = editable.getSpanStart(span);
                int end = editable.getSpanEnd(span);
                // Both ends are inclusive, so an edit anywhere inside a tag, or right at its end,
                // removes the whole tag while the name text stays.
                if(previousStart >= start && previousStart <= end) {
                    editable.removeSpan(span);
                }
            }
        }
    }

    /**
     * Only closes the suggestion popup if it is showing.
     */
    final void applyTypeface() {
        if(popupWindow.isShowing())
            popupWindow.dismiss();
    }

    /**
     * Marks a tagged name with the infobody text appearance and carries that friend's id for
     * getTags.
     */
    class FriendTagSpan extends TextAppearanceSpan {
        public String friendId;
        public FriendTagSpan(Context context, String friendId) {
            super(context, R.style.infobody_textappearance);
            this.friendId = friendId;
        }
    }

}
