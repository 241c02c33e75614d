/*
 * Stand-in for Item of the legacy Google Analytics SDK for Android (v1), which no package
 * registry serves. Only the members the project uses.
 */
package com.google.android.apps.analytics;

public class Item {
	final String orderId;
	final String sku;
	final double price;
	final long count;
	final String name;

	private Item(Builder b) {
		orderId = b.orderId;
		sku = b.sku;
		price = b.price;
		count = b.count;
		name = b.name;
	}

	@Override
	public String toString() {
		return orderId + " " + sku + " (" + name + ") " + count + " x " + price;
	}

	public static class Builder {
		private final String orderId;
		private final String sku;
		private final double price;
		private final long count;
		private String name;

		public Builder(String orderId, String sku, double price, long count) {
			this.orderId = orderId;
			this.sku = sku;
			this.price = price;
			this.count = count;
		}

		public Builder setItemName(String name) {
			this.name = name;
			return this;
		}

		public Item build() {
			return new Item(this);
		}
	}
}
