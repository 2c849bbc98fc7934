/*
 * Shared base for the pairing flow screens: it reads the HUD type from the launching intent,
 * applies it through the subclass's applyHudType on each resume, and forwards it to screens
 * started with startForHudResult. When a started screen returns RESULT_OK, its result data is
 * copied onto this screen and this screen finishes. A successful pairing therefore unwinds the
 * whole chain of flow screens, each passing the same data back.
 */
package com.elvotec.jetandroid.device.pairing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.elvotec.jetandroid.BaseActivity;
import com.elvotec.jetandroid.R;
import com.elvotec.jetandroid.util.AppNavUtil;
import com.elvotec.mobilesdk.hudsync.HUDInfo;

public abstract class BaseDeviceFlowActivity extends BaseActivity {

    /**
     * Stays null when the intent has no extras, and onResume then skips applyHudType.
     */
    HUDInfo.HudType hudType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpEnabled(false);

        Bundle b = getIntent().getExtras();
        if (b != null)
            hudType = (HUDInfo.HudType)b.getSerializable("intent_hud_type");
    }

    @Override
    public void onResume() {
        super.onResume();
        if (hudType != null)
            applyHudType(hudType);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.help_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.help_menu_item) {
            AppNavUtil.create(this).viewUrl().launch();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    protected abstract void applyHudType(HUDInfo.HudType hudType);

    public final void startForHudResult(Intent intent) {
        // pass the hud type on so the started activity can apply it in onResume()
        intent.putExtra("intent_hud_type", hudType);
        startActivityForResult(intent, 2);
    }

    @Override
    public void onActivityResult(int requestCode, int sourceResultCode, Intent data) {
        super.onActivityResult(requestCode, sourceResultCode, data);

        // Other results, cancels included, keep this screen open, and requestCode is not checked.
        if (sourceResultCode == Activity.RESULT_OK) {
            setResult(sourceResultCode, data);
            finish();
        }
    }
}
