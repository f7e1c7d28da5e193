/*
 * The constructor accepts a Handler and user login info but does nothing.
 */
package com.quavotix.order.model;

import android.os.Handler;

public class CorrectingDownload {
	public CorrectingDownload(Handler mHandle, UserLoginInfo u)
	{
	}

}
