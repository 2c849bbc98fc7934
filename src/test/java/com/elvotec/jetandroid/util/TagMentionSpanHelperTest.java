/*
 * Checks the two uses TagMentionSpanHelper makes of a TagMention list. toMarkup rewrites each
 * tagged name in a comment as @[id:name], and applyMentionSpans puts a ClickableSpan over each
 * tagged range that reports its user id. Robolectric supplies the TextView.
 */
package com.elvotec.jetandroid.util;

import static org.junit.Assert.assertEquals;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.elvotec.mobilesdk.trips.model.TagMention;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TagMentionSpanHelperTest {

    @Test
    public void taggedNamesBecomeMarkupAroundTheRestOfTheComment() {
        String comment = "hi Bob and Ann!";
        // The second and third arguments match each name's start index and length in the comment:
        // "Bob" sits at 3..6 and "Ann" at 11..14.
        List<TagMention> tags = Arrays.asList(new TagMention("42", 3, 3, "Bob"), new TagMention("7", 11, 3, "Ann"));
        assertEquals("hi @[42:Bob] and @[7:Ann]!", TagMentionSpanHelper.toMarkup(comment, tags));
        assertEquals(comment, TagMentionSpanHelper.toMarkup(comment, Collections.<TagMention>emptyList()));
    }

    @Test
    public void aClickOnAMentionNamesItsUser() {
        TextView view = new TextView(RuntimeEnvironment.getApplication());
        // The anonymous listener can only capture effectively final locals, so this final list is
        // where its clicks are collected.
        final List<String> clicked = new ArrayList<>();
        TagMentionSpanHelper.applyMentionSpans(view, "ride with Bob", Collections.singletonList(new TagMention("42", 10, 3, "Bob")),
                new TagMentionSpanHelper.OnTagMentionClickListener() {
                    @Override
                    public void onTagMentionClick(String userId) {
                        clicked.add(userId);
                    }
                });

        Spanned text = (Spanned) view.getText();
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(1, spans.length);
        // The span end is exclusive: start 10 plus length 3 gives 13, covering exactly "Bob".
        assertEquals(10, text.getSpanStart(spans[0]));
        assertEquals(13, text.getSpanEnd(spans[0]));
        // Calling onClick directly fires the same listener that a tap on the text would.
        spans[0].onClick(view);
        assertEquals(Collections.singletonList("42"), clicked);
    }
}
