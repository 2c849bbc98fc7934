/*
 * Works with user mentions stored as offset/length ranges over a comment's text. applyMentionSpans
 * makes each range clickable in a TextView and reports the tagged user's id to a listener.
 * toMarkup rewrites the comment into inline @[userId:display] markup.
 */
package com.elvotec.jetandroid.util;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.elvotec.mobilesdk.trips.model.TagMention;

import java.util.List;

public class TagMentionSpanHelper {

    public static void applyMentionSpans(TextView textView, String text, List<TagMention> tags, final OnTagMentionClickListener listener){
        SpannableString ss=new SpannableString(text);
        for(final TagMention tag:tags){
            int start=tag.offset;
            int end=start+tag.len;
            ClickableSpan clickSpan = new ClickableSpan(){
                public void onClick(View tv) {
                    listener.onTagMentionClick(tag.user_id);
                }};
            // Each span covers [offset, offset+len). setSpan throws IndexOutOfBoundsException when
            // that range runs past the text.
            ss.setSpan(clickSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(ss);
        // Without LinkMovementMethod the TextView does not pass touches to the ClickableSpans.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public static String toMarkup(String comment, List<TagMention> tags){
        String markup="";
        int index=0;

        // Tags must be sorted by offset and must not overlap, or substring throws. For example,
        // "hi Bob!" with offset 3, len 3 and id u1 becomes "hi @[u1:Bob]!".
        for(TagMention tag:tags){
            int start=tag.offset;
            int end=start+tag.len;
            markup+=comment.substring(index, start);
            //@[userId:display]
            markup+="@["+tag.user_id+":"+comment.substring(start, end)+"]";
            index=end;
        }
        markup+=comment.substring(index, comment.length());
        return markup;
    }

    public interface OnTagMentionClickListener{
        public void onTagMentionClick(String userId);
    }
}
