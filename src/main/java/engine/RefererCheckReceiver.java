/*
 * Keeps the install referrer's URL-encoded parameters in a private preferences file and reads them
 * back. onReceive replaces the whole stored set with the pairs of the latest broadcast.
 * retrieveRefererParamsAsQueryString re-encodes all of them by name, and retrieveCampaignParam
 * reads a single key.
 */
package engine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;

/**
 * Receives the store's install referrer (com.android.vending.INSTALL_REFERRER) and keeps its
 * parameters, e.g. "utm_source=ad&utm_campaign=spring", for the crash-report info.
 */
public class RefererCheckReceiver extends BroadcastReceiver {
	private static final String PREFS = "referrer";

	@Override
	public void onReceive(Context context, Intent intent) {
		String referrer = intent.getStringExtra("referrer");
		if (referrer == null) {
			return;
		}
		SharedPreferences.Editor editor = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
		// Clearing first drops pairs from an earlier referrer that the new one lacks.
		editor.clear();
		for (String param : referrer.split("&")) {
			int eq = param.indexOf('=');
			// A pair needs a non-empty name: "=x" and "flag" are skipped, while "a=" stores a with
			// an empty value.
			if (eq > 0) {
				editor.putString(decode(param.substring(0, eq)), decode(param.substring(eq + 1)));
			}
		}
		editor.commit();
	}

	/**
	 * @return the stored parameters as "name=value&...", URL-encoded, or null when none were stored
	 */
	public static String retrieveRefererParamsAsQueryString(Context context) {
		// The TreeMap sorts the names, so the query has a fixed order, e.g. utm_campaign before
		// utm_source.
		Map<String, ?> params = new TreeMap<String, Object>(context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getAll());
		if (params.isEmpty()) {
			return null;
		}
		StringBuilder query = new StringBuilder();
		for (Map.Entry<String, ?> param : params.entrySet()) {
			if (query.length() > 0) {
				query.append('&');
			}
			query.append(encode(param.getKey())).append('=').append(encode(String.valueOf(param.getValue())));
		}
		return query.toString();
	}

	/**
	 * @return the stored utm_campaign, or null
	 */
	public static String retrieveCampaignParam(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("utm_campaign", null);
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return s;
		} catch (IllegalArgumentException e) {
			return s;
		}
	}

	private static String encode(String s) {
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return s;
		}
	}
}
