/*
 * Declares a single callback that receives an error message.
 */
package com.elvotec.mobilesdk.engageweb;

public interface IOnErrorListener {
	public void onError(String errorMsg);
}
