/*
 * Gates android.util.Log output behind seven static switches, one per level, which all start false
 * and are set only by initLogger from boolean resources. Any call made before initLogger runs is
 * dropped, so initLogger has to run with a Context before output appears. The vvv, vv and v levels
 * all write through Log.v, which gives three separately switchable verbose tiers at the same
 * Android priority. Each level has a plain form and a form that also passes a Throwable.
 */
package dev.renlalin.blockdefense.utils;

import android.content.Context;
import android.util.Log;

import dev.renlalin.blockdefense.R;

public class Logger
{
	//levels of log
	private static boolean VVVERBOSE = false;
	private static boolean VVERBOSE = false;
	private static boolean VERBOSE = false;
	private static boolean DEBUG = false;
	private static boolean INFO = false;
	private static boolean WARNING = false;
	private static boolean ERROR = false;
	
	/**
	 * Overwrites all seven flags from resources, and a level whose resource is false stays silent.
	 */
	public static void initLogger(Context context)
	{
		VVVERBOSE = context.getResources().getBoolean(R.bool.config_logger_vvverbose);
		VVERBOSE = context.getResources().getBoolean(R.bool.config_logger_vverbose);
		VERBOSE = context.getResources().getBoolean(R.bool.config_logger_verbose);
		DEBUG = context.getResources().getBoolean(R.bool.config_logger_debug);
		INFO = context.getResources().getBoolean(R.bool.config_logger_info);
		WARNING = context.getResources().getBoolean(R.bool.config_logger_warning);
		ERROR = context.getResources().getBoolean(R.bool.config_logger_error);
	}
	
	/**
	 * This is the most detailed tier. It shares Log.v with vv and v but checks its own switch.
	 */
	public static void vvv(String tag, String msg)
	{
		if (VVVERBOSE)
		{
			Log.v(tag, msg);
		}
	}
	
	public static void vvv(String tag, String msg, Throwable tr)
	{
		if (VVVERBOSE)
		{
			Log.v(tag, msg, tr);
		}
	}
	
	public static void vv(String tag, String msg)
	{
		if (VVERBOSE)
		{
			Log.v(tag, msg);
		}
	}
	
	public static void vv(String tag, String msg, Throwable tr)
	{
		if (VVERBOSE)
		{
			Log.v(tag, msg, tr);
		}
	}
	
	public static void v(String tag, String msg)
	{
		if (VERBOSE)
		{
			Log.v(tag, msg);
		}
	}
	
	public static void v(String tag, String msg, Throwable tr)
	{
		if (VERBOSE)
		{
			Log.v(tag, msg, tr);
		}
	}
	
	public static void d(String tag, String msg)
	{
		if (DEBUG)
		{
			Log.d(tag, msg);
		}
	}
	
	public static void d(String tag, String msg, Throwable tr)
	{
		if (DEBUG)
		{
			Log.d(tag, msg, tr);
		}
	}
	
	public static void i(String tag, String msg)
	{
		if (INFO)
		{
			Log.i(tag, msg);
		}
	}
	
	public static void i(String tag, String msg, Throwable tr)
	{
		if (INFO)
		{
			Log.i(tag, msg, tr);
		}
	}
	
	public static void w(String tag, String msg)
	{
		if (WARNING)
		{
			Log.w(tag, msg);
		}
	}
	
	public static void w(String tag, String msg, Throwable tr)
	{
		if (WARNING)
		{
			Log.w(tag, msg, tr);
		}
	}
	
	public static void e(String tag, String msg)
	{
		if (ERROR)
		{
			Log.e(tag, msg);
		}
	}
	
	public static void e(String tag, String msg, Throwable tr)
	{
		if (ERROR)
		{
			Log.e(tag, msg, tr);
		}
	}
}
