/*
 * Builds Android dialogs whose buttons are labelled from the msg_confirm and msg_cancel string
 * resources. Methods named show display the dialog at once and return it. Methods named create
 * return a dialog the caller must show. Most dialogs are non-cancelable, so back presses do not
 * close them, and a null listener makes a button simply dismiss the dialog.
 */
package com.eltarix.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.eltarix.PuddingCamera.R;

public final class DialogUtils {

	// ===========================================================
	// Methods
	// ===========================================================	
	
	// Description; Creates an indeterminate progress dialog.
	public static Dialog createProgressDialog(Context c, String msg, boolean cancelable) {
		
		// The dialog is returned unshown; the caller must call show() and later dismiss it.
		ProgressDialog pd = new ProgressDialog(c);
		pd.setMessage(msg);
		pd.setIndeterminate(true);
		pd.setCancelable(cancelable);
		
		return pd;
	}
	
	
	/**
	 * The OK button has no listener, so it only closes the dialog, and back also dismisses it
	 * because cancelable is left at its default.
	 */
	public static Dialog showMessageDialog(Context c, String message) {

		AlertDialog.Builder builder = new AlertDialog.Builder(c);

		builder.setMessage(message)
		.setPositiveButton(c.getString(R.string.msg_confirm), null);
		
		builder.create();
		Dialog dialog = builder.show();
		return dialog;
	}

	public static Dialog showConfirmDialog(Context c, String message, DialogInterface.OnClickListener l) {

		AlertDialog.Builder builder = new AlertDialog.Builder(c);

		builder.setMessage(message)
		.setPositiveButton(c.getString(R.string.msg_confirm), l);
		
		builder.create();
		Dialog dialog = builder.show();

		return dialog;
	}

	/**
	 * Without setCancelable(false), back could close the dialog without l ever being called.
	 */
	public static Dialog createConfirmDialog(Context ctx, String title,
			String message, DialogInterface.OnClickListener l) {
		AlertDialog.Builder builder = new AlertDialog.Builder(ctx);

		builder.setMessage(message).setTitle(title).setCancelable(false)
				.setPositiveButton(ctx.getString(R.string.msg_confirm), l)
		;
		return builder.create();
	}

	/**
	 * This is the same as createConfirmDialog but without a title.
	 */
	public static Dialog createNonCancelableDialog(Context ctx, String message,
			DialogInterface.OnClickListener l) {
		AlertDialog.Builder builder = new AlertDialog.Builder(ctx);

		builder.setMessage(message).setCancelable(false).
		setPositiveButton(ctx.getString(R.string.msg_confirm), l);
		return builder.create();
	}

	/**
	 * Only l hears a confirm. Cancel has a null listener, so it just closes the dialog with no
	 * callback.
	 */
	public static Dialog showYesNoDialog(Context c, String title, String message, final DialogInterface.OnClickListener l) {
		AlertDialog.Builder builder = new AlertDialog.Builder(c);

		builder.setMessage(message).setTitle(title).setCancelable(false)
				.setPositiveButton(c.getString(R.string.msg_confirm), l)
				.setNegativeButton(c.getString(R.string.msg_cancel), null);
		builder.create();
		Dialog dl =  builder.show();
		
		return dl;
	}
	
	/**
	 * icon is a drawable resource id. Apart from the icon, this behaves like showYesNoDialog.
	 */
	public static Dialog showIconDialog(Context c, int icon, String title, String message, final DialogInterface.OnClickListener l) {
		AlertDialog.Builder builder = new AlertDialog.Builder(c);

		builder.setMessage(message).setIcon(icon).setTitle(title).setCancelable(false)
		.setPositiveButton(c.getString(R.string.msg_confirm), l)
		.setNegativeButton(c.getString(R.string.msg_cancel), null);
		builder.create();
		Dialog dl =  builder.show();
		
		return dl;
	}
	
	
	/**
	 * Unlike showIconDialog, Cancel reports through the no listener.
	 */
	public static Dialog showIconYesNoDialog(Context c, int icon, String title, String message, final DialogInterface.OnClickListener l, final DialogInterface.OnClickListener no) {
		AlertDialog.Builder builder = new AlertDialog.Builder(c);

		builder.setMessage(message).setIcon(icon).setTitle(title).setCancelable(false)
		.setPositiveButton(c.getString(R.string.msg_confirm), l)
		.setNegativeButton(c.getString(R.string.msg_cancel), no);
		builder.create();
		Dialog dl =  builder.show();
		
		return dl;
	}

	/**
	 * The text is a fixed literal, not a string resource, so it is not localized.
	 */
	public static void showKoreanOnlyToast(Context c) {
		Toast.makeText( c, 
				" This page supports Korean only" ,
				Toast.LENGTH_SHORT).show();
	}
}
