package com.elvotec.mobilesdk.engageweb;

/**
 * Reduces the request callback to two hooks. Success ignores the response and calls onSucceeded,
 * and failure passes only the message to onError.
 */
public abstract class SimpleWebCallback implements IEngageWebClientCallback, IOnErrorListener {

	public abstract void onSucceeded();
	
	@Override
	public void onConnectionSuccess(EngageWebResponse engageResponse) {
		onSucceeded();
	}

	@Override
	public void onConnectionFailed(String errorMsg, EngageWebResponse engageResponse) {
		onError(errorMsg);	
	}
}
