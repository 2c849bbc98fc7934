/*
 * Declares one no-argument callback for the unauthenticated case.
 */
package com.elvotec.mobilesdk.engageweb;

public interface IUnauthenticatedListener {
	public void onUnauthenticated();
}
