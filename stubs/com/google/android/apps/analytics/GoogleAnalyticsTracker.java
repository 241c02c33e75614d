/*
 * Stand-in for GoogleAnalyticsTracker of the legacy Google Analytics SDK for Android (v1), which
 * no package registry serves. It sends nothing: it logs what it is given and keeps it in
 * memory until dispatch().
 */
package com.google.android.apps.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class GoogleAnalyticsTracker {
	private static final String TAG = "Analytics";
	private static GoogleAnalyticsTracker instance;

	/** Every event and transaction tracked, in order, e.g. "event Building/Open/house/1". */
	public final List<String> tracked = new ArrayList<String>();
	private final List<String> pending = new ArrayList<String>();
	private final List<Transaction> transactions = new ArrayList<Transaction>();
	private final List<Item> items = new ArrayList<Item>();
	private String accountId;

	public static synchronized GoogleAnalyticsTracker getInstance() {
		if (instance == null) {
			instance = new GoogleAnalyticsTracker();
		}
		return instance;
	}

	public synchronized void startNewSession(String accountId, Context context) {
		this.accountId = accountId;
		Log.i(TAG, "session started for " + accountId);
	}

	public synchronized void stopSession() {
		Log.i(TAG, "session stopped for " + accountId + ", " + pending.size() + " hit(s) not dispatched");
		accountId = null;
	}

	public synchronized void trackEvent(String category, String action, String label, int value) {
		record("event " + category + "/" + action + "/" + label + "/" + value);
	}

	public synchronized void addTransaction(Transaction transaction) {
		transactions.add(transaction);
	}

	public synchronized void addItem(Item item) {
		items.add(item);
	}

	/** Tracks the transactions and items added since the last call. */
	public synchronized void trackTransactions() {
		for (Transaction t : transactions) {
			record("transaction " + t);
			for (Item i : items) {
				if (i.orderId.equals(t.orderId)) {
					record("item " + i);
				}
			}
		}
		transactions.clear();
		items.clear();
	}

	/**
	 * Hands the hits tracked since the last dispatch over (here: to the log).
	 * @return false when there was nothing to send or no session runs
	 */
	public synchronized boolean dispatch() {
		if (accountId == null || pending.isEmpty()) {
			return false;
		}
		Log.i(TAG, "dispatched " + pending.size() + " hit(s) for " + accountId);
		pending.clear();
		return true;
	}

	private void record(String hit) {
		Log.i(TAG, hit);
		tracked.add(hit);
		pending.add(hit);
	}
}
