/*
 * Reports login and charge events to a server over HTTP POST. Each public async method starts an
 * AsyncTask that runs its private worker on a background thread, because doRequest blocks on
 * network I/O. The workers read IMSI, IMEI and the line number from TelephonyManager. They post
 * these with the game, channel and version fields to SERVER_URL plus "login" or "charge".
 * Exceptions inside the try are printed and swallowed, so callers get no result back.
 */
package com.teldavel.plugin;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.teldavel.plugin.accesser.HttpRequesterProxy;

public class PayServer {
	private static void charge(Context ctx, String gameid,String chid,String order,String subject, String paid, String response,String paytype,String payresult ) {
		// Needs a Context that provides the telephony service; the identifiers read from it may be
		// null.
		TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
		String phone =tm.getLine1Number();
		try {
			HttpRequesterProxy http = new HttpRequesterProxy(Config.SERVER_URL + "charge");
			String imsi = tm.getSubscriberId();
			String imei = tm.getDeviceId();
			http.addParam("imsi", imsi);
			http.addParam("imei",imei);
			http.addParam("gameid", gameid);
			http.addParam("chid", chid);
			http.addParam("payresult", payresult);
			http.addParam("subject", subject);
			http.addParam("paytype", paytype);
			http.addParam("response", response);
			// Concatenating with "" turns a null paid or phone into the text "null", while other
			// fields are passed on as given.
			http.addParam("paid", ""+paid);
			http.addParam("phone", ""+phone);
			http.addParam("order", order);
			http.addParam("version", Config.VERSION);
			http.doRequest();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static void  chargeAsync(final Context ctx,final String gameid,final String chid,final String order, final String subject,final  String paid,final String response,final String paytype,final String payresult ) {
	 new AsyncTask<Void, Void, Void>() {
	       
	        protected Void doInBackground(Void... params) {
	            // Runs off the UI thread; the request's return value is discarded.
	            charge(ctx,gameid,chid,order,subject,paid,response,paytype,payresult);
	            return null;
	        }
	    }.execute();
	}
	
	private static void  login(Context ctx, String gameid,String chid)
	
	{
		try {
		TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
		String imsi =  tm.getSubscriberId();
		String imei =   tm.getDeviceId();
		String phone =tm.getLine1Number();
	    HttpRequesterProxy http = new HttpRequesterProxy(Config.SERVER_URL+"login");
	    http.addParam("imsi", imsi);
	    http.addParam("imei", imei);
	    // OS release and device model are sent only in the login report.
	    http.addParam("os", Build.VERSION.RELEASE);
	    http.addParam("model", Build.MODEL);
	    http.addParam("gameid", gameid);
	    http.addParam("chid", chid);
	    http.addParam("phone", phone);
	    http.addParam("version", Config.VERSION);
	    http.doRequest();		
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public static void  loginAsync(final Context ctx,final String gameid, final String chid) {
	 new AsyncTask<Void, Void, Void>() {
	       
	        protected Void doInBackground(Void... params) {
	            login(ctx,gameid,chid);
	            return null;
	        }
	    }.execute();
	}

}
