/*
 * A single static method builds the dialog and shows it at once, returning nothing the caller
 * could keep.
 */
package com.quavotix.order.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A notice with one button that only closes it.
 */
public class PromptDialog {

	public static void Notice(Context ctx, String title, String message, String buttonText) {
		// setCancelable(false) means neither back nor a touch outside closes the dialog; the
		// single button is the only way to close it.
		new AlertDialog.Builder(ctx).setTitle(title).setMessage(message).setCancelable(false)
				.setPositiveButton(buttonText, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
	}
}
