/*
 * A password field with a switch that shows or hides the typed text. The layout is inflated into
 * this view in the constructor, so the field and switch exist as soon as the view is built. An
 * optional listener hears each change.
 */
package com.elvotec.jetandroid.views;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.elvotec.jetandroid.R;

public class ShowPasswordView extends FrameLayout {

    EditText editText;
    private CompoundButton showPasswordSwitch;
    OnCheckedChangeListener checkedListener;

    public ShowPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        layoutInflater.inflate(R.layout.layout_showable_password_edittext_square, this, true);

        editText = (EditText) findViewById(R.id.userPassword);
        showPasswordSwitch = (CompoundButton) findViewById(R.id.showPasswordSwitch);
        // Each switch change sets the input type on the field, then tells the listener.
        showPasswordSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if(isChecked)
                {
                    // Checked shows the password as plain text; unchecked masks it again.
                    editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }

                // The listener is optional; when none is set, only the field changes.
                if(checkedListener != null) {
                    checkedListener.onPasswordVisibilityChanged(isChecked);
                }
            }
        });

    }

    public EditText getEditText() {
        return editText;
    }

    public CompoundButton getShowPasswordSwitch() {
        return showPasswordSwitch;
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener)
    {
        this.checkedListener = listener;
    }

    /**
     * Tells the listener whether the password is now visible, passing true when the switch is
     * checked.
     */
    public interface OnCheckedChangeListener
    {
        void onPasswordVisibilityChanged(boolean visible);
    }
}
