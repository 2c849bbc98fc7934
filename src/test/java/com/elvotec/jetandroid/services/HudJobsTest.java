package com.elvotec.jetandroid.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.view.KeyEvent;

import com.elvotec.huddevice.HudDevice;
import com.elvotec.jetandroid.device.HudDeviceTest;
import com.elvotec.mobilesdk.hudconnectivity.HUDConnectivityService.Channel;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** What the phone does for the HUD in the background, with the stand-in HUD connected. */
@RunWith(RobolectricTestRunner.class)
public class HudJobsTest extends HudDeviceTest {

    @Test
    public void musicControlsFromTheHudPressTheMediaKeysAndAMalformedOneIsDropped() throws Exception {
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        hud.send(Channel.OBJECT_CHANNEL, "RECON_MUSIC_MESSAGE", "<RECON_MUSIC_MESSAGE type=\"control\"><action>");
        for (String action : new String[]{"TOGGLE_PAUSE", "NEXT_SONG", "PREVIOUS_SONG", "GET_PLAYER_STATE"}) {
            hud.sendMusicControl(action);
        }
        await(() -> hud.musicState != null);
        List<Integer> pressed = new ArrayList<Integer>();
        for (KeyEvent key : shadowOf(audio).getDispatchedMediaKeyEvents()) {
            if (key.getAction() == KeyEvent.ACTION_UP) {
                pressed.add(key.getKeyCode());
            }
        }
        assertEquals("[" + KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE + ", " + KeyEvent.KEYCODE_MEDIA_NEXT + ", "
                + KeyEvent.KEYCODE_MEDIA_PREVIOUS + "]", pressed.toString());
        assertTrue(hud.musicState, hud.musicState.contains("type=\"status\"><volume>"));
    }
}
