/*
 * Callback with three outcomes: success, failure with an error message, or cancellation.
 */
package com.gartavo.cyx_android.util;

public interface OnResponseListener {
	public void onSuccess();
	
	public void onFail(String error);
	
	public void onCancel();

}
