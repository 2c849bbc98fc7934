/*
 * Exercises two custom views under Robolectric with an empty attribute set. LegendView turns
 * parallel colour and label arrays into one TextView per entry carrying a GradientDrawable.
 * ShowPasswordView has a checkbox that switches its EditText between hidden and visible password
 * input.
 */
package com.elvotec.jetandroid.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.InputType;
import android.widget.CheckBox;
import android.widget.TextView;

import com.elvotec.jetandroid.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChartAndInputViewsTest {

    @Test
    public void eachLegendEntryKeepsItsOwnColour() {
        LegendView legend = new LegendView(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet().build());
        // The colour at each index pairs with the label at the same index.
        legend.setLegend(new int[] {Color.RED, Color.BLUE}, new String[] {"ski", "bike"});

        assertEquals(2, legend.getChildCount());
        // Index 2 of getCompoundDrawables is the right-hand drawable, in the order left, top,
        // right, bottom. If both entries shared one drawable instance, setting the second colour
        // would show on the first, so each entry is checked on its own.
        GradientDrawable first = (GradientDrawable) ((TextView) legend.getChildAt(0)).getCompoundDrawables()[2];
        GradientDrawable second = (GradientDrawable) ((TextView) legend.getChildAt(1)).getCompoundDrawables()[2];
        assertEquals(Color.RED, first.getColor().getDefaultColor());
        assertEquals(Color.BLUE, second.getColor().getDefaultColor());
    }

    @Test
    public void shownPasswordStaysATextField() {
        ShowPasswordView view = new ShowPasswordView(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet().build());
        CheckBox show = (CheckBox) view.findViewById(R.id.showPasswordSwitch);

        show.setChecked(true);
        int shown = view.getEditText().getInputType();
        // An input type packs a class and a variation into one int; the masks pull them apart so
        // each part is checked separately.
        assertEquals(InputType.TYPE_CLASS_TEXT, shown & InputType.TYPE_MASK_CLASS);
        assertEquals(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, shown & InputType.TYPE_MASK_VARIATION);

        show.setChecked(false);
        // Comparing with the earlier value shows that unchecking really changed the input type and
        // did not keep the visible variation.
        assertNotEquals(shown, view.getEditText().getInputType());
        assertEquals(InputType.TYPE_TEXT_VARIATION_PASSWORD, view.getEditText().getInputType() & InputType.TYPE_MASK_VARIATION);
    }
}
