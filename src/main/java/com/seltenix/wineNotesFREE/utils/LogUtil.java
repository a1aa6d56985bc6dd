/*
 * Wraps Android logging and a single on-screen toast. The tagged helpers all route through the
 * private log method, whose body is empty, so they write nothing; the class-based variants go
 * straight to Log.i or Log.e with the class's simple name as tag. toast inflates a custom layout
 * and cancels the previous toast first, so only one message shows at a time.
 */
package com.seltenix.wineNotesFREE.utils;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.seltenix.wineNotesFREE.AppBase;
import com.seltenix.wineNotesFREE.R;
import com.seltenix.wineNotesFREE.customviews.TextViewPlus;

public class LogUtil
{
	/**
	 * Static so that any caller's toast can cancel the one shown before it.
	 */
	private static Toast currentToast = null;

	public static void logR(String msg)
	{
		log("casey", msg);
	}

	public static void logA(String msg)
	{
		log("jordan", msg);
	}

	public static void logI(String msg)
	{
		log("v4-images", msg);
	}

	public static void logI(Class<?> cls, String msg)
	{
		Log.i(cls.getSimpleName(), msg);
	}

	public static void logE(Class<?> cls, String msg)
	{
		Log.e(cls.getSimpleName(), msg);
	}

	// Tagged debug logging is disabled
	private static void log(String logger, String msg)
	{
	}

	public static void toast(CharSequence msg)
	{
		final View contentView = LayoutInflater.from(AppBase.ctx).inflate(R.layout.view_toast, null);
		TextViewPlus tvMessage = contentView.findViewById(R.id.txt_message);
		tvMessage.setText(msg);
		// Cancelling before the new toast is shown stops long messages from queueing behind each
		// other.
		if (currentToast != null)
		{
			currentToast.cancel();
			currentToast = null;
		}
		currentToast = new Toast(AppBase.ctx);
		currentToast.setView(contentView);
		currentToast.setDuration(Toast.LENGTH_LONG);
		currentToast.show();
	}
}
