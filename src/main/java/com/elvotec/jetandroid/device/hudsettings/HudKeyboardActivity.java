/*
 * Shows a phone-side text field for input the HUD asks for, sends the typed string back through
 * RemoteKeyboard, and tells the HUD whether this keyboard is visible. onCreate picks the field
 * from the intent's keyboard type, registers for HUD keyboard requests and connection state, and
 * announces that the keyboard is visible. onDestroy undoes both registrations and announces that
 * it is hidden. The activity closes itself after a send, on a "hide" request from the HUD, or when
 * the HUD disconnects.
 */
package com.elvotec.jetandroid.device.hudsettings;

import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.elvotec.jetandroid.BaseActivity;
import com.elvotec.jetandroid.R;
import com.elvotec.jetandroid.dialog.EngagePopup;
import com.elvotec.jetandroid.views.ShowPasswordView;
import com.elvotec.mobilesdk.hudconnectivity.HUDStateUpdateListener;
import com.elvotec.mobilesdk.hudconnectivity.HUDStateUpdateListener.HUD_STATE;
import com.elvotec.mobilesdk.remotekeyboard.KeyboardRequestMessage;
import com.elvotec.mobilesdk.remotekeyboard.KeyboardStateMessage;
import com.elvotec.mobilesdk.remotekeyboard.RemoteKeyboard;
import com.elvotec.mobilesdk.remotekeyboard.RemoteKeyboardRequestListener;

public class HudKeyboardActivity extends BaseActivity {
    private EditText genericInput;
    private ShowPasswordView passwordInput;
    EditText activeInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hud_keyboard);
        setUpEnabled(true);
        genericInput = (EditText) findViewById(R.id.generic_input);
        passwordInput = (ShowPasswordView) findViewById(R.id.password_input);
        requestListener.register(this);
        hudStateListener.register(this);
        // Tell the HUD that the phone keyboard is now shown
        RemoteKeyboard.sendKeyboardState(this, new KeyboardStateMessage("visible"));
        // Both extras may be null. A null type falls into the plain text branch, and a null label
        // leaves the field without a hint.
        String keyboardType = getIntent().getStringExtra("extra_keyboard_type");
        String keyboardLabel = getIntent().getStringExtra("extra_keyboard_label");
        // Any type other than password or number, including unknown values, gets a plain text
        // field, so one of the three branches always sets activeInput.
        if(!"password".equals(keyboardType) && !"number".equals(keyboardType)) {
            passwordInput.setVisibility(View.GONE);
            genericInput.setVisibility(View.VISIBLE);
            activeInput = genericInput;
            activeInput.setInputType(InputType.TYPE_CLASS_TEXT);
        }
        else if("password".equals(keyboardType)) {
            passwordInput.setVisibility(View.VISIBLE);
            genericInput.setVisibility(View.GONE);
            // The password view supplies its own EditText, and its input type is not changed here.
            activeInput = passwordInput.getEditText();
        }
        else if("number".equals(keyboardType)){
            passwordInput.setVisibility(View.GONE);
            genericInput.setVisibility(View.VISIBLE);
            activeInput = genericInput;
            activeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        // These settings apply to whichever field was chosen, so the soft keyboard offers a send
        // action that the listener below handles.
        activeInput.setImeOptions(EditorInfo.IME_ACTION_SEND);
        activeInput.setHint(keyboardLabel);
        activeInput.setOnEditorActionListener(new TextView.OnEditorActionListener(){
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    String input = activeInput.getText().toString();
                    // Empty input is consumed without sending or closing, so the user stays on
                    // this screen. Non-empty input is sent, the field is cleared, a confirmation
                    // popup is shown and the activity finishes.
                    if(!input.isEmpty()) {
                        RemoteKeyboard.sendInputString(HudKeyboardActivity.this, input);
                        activeInput.setText("");
                        new EngagePopup(HudKeyboardActivity.this).showInfo2(getString(R.string.hud_settings_keyboard_confirm_message));
                        finish();
                    }
                    // Returning true for send stops the default handling even when nothing was
                    // sent; any other action returns false.
                    handled = true;
                }
                return handled;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        requestListener.unregister();
        unregisterReceiver(hudStateListener);
        // Tells the HUD the phone keyboard is gone, whatever made the activity close.
        RemoteKeyboard.sendKeyboardState(this, new KeyboardStateMessage("hiden"));
    }

    private RemoteKeyboardRequestListener requestListener = new RemoteKeyboardRequestListener() {
        @Override
        public final void onKeyboardRequest(KeyboardRequestMessage message) {
            // Only the "hide" action closes the screen; any other request action is ignored here.
            if("hide".equals(message.action)) {
                finish();
            }
        }
    };


    private HUDStateUpdateListener hudStateListener = new HUDStateUpdateListener() {
        @Override
        public final void onStateChanged(HUD_STATE hud_state) {
            // Any state other than DISCONNECTED leaves the keyboard open.
            if (hud_state == HUDStateUpdateListener.HUD_STATE.DISCONNECTED) {
                finish();
            }
        }
    };

}
