/*
 * Listener that receives the label of the app the user chose to share to.
 */
package com.elvotec.jetandroid.sharing.helper;

import com.elvotec.mobilesdk.engageweb.IOnErrorListener;

public interface TripShareHelper$MobileShareListener extends IOnErrorListener {
    void onShared(String destinationApp);
}
