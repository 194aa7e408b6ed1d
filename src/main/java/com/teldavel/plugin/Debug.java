/*
 * Writes error messages to the log under tag "qt" while debug is true.
 */
package com.teldavel.plugin;

import android.util.Log;

public class Debug {
	
	private static boolean  debug = true;
	
	public static void  error(String msg)
	{
		if (debug)
		{
			Log.e("qt", msg);
		}
	}
	

}
