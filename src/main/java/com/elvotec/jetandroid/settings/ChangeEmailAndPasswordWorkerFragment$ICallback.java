/*
 * Results that a worker fragment reports back to its host activity.
 */
package com.elvotec.jetandroid.settings;

public interface ChangeEmailAndPasswordWorkerFragment$ICallback
{
	void showError(String message);
	void onEmailChanged();
	void onPasswordChanged();
}
