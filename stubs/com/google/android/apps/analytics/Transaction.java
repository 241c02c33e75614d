/*
 * Stand-in for Transaction of the legacy Google Analytics SDK for Android (v1), which no package
 * registry serves. Only the members the project uses.
 */
package com.google.android.apps.analytics;

/**
 * Holds an order id and total cost, plus Builder-set store name, tax and shipping; toString joins
 * all five into one log line.
 */
public class Transaction {
	final String orderId;
	final double totalCost;
	final String storeName;
	final double totalTax;
	final double shippingCost;

	private Transaction(Builder b) {
		orderId = b.orderId;
		totalCost = b.totalCost;
		storeName = b.storeName;
		totalTax = b.totalTax;
		shippingCost = b.shippingCost;
	}

	@Override
	public String toString() {
		return orderId + " total=" + totalCost + " store=" + storeName + " tax=" + totalTax + " shipping=" + shippingCost;
	}

	public static class Builder {
		private final String orderId;
		private final double totalCost;
		private String storeName = "";
		private double totalTax;
		private double shippingCost;

		public Builder(String orderId, double totalCost) {
			this.orderId = orderId;
			this.totalCost = totalCost;
		}

		public Builder setStoreName(String storeName) {
			this.storeName = storeName;
			return this;
		}

		public Builder setTotalTax(double totalTax) {
			this.totalTax = totalTax;
			return this;
		}

		public Builder setShippingCost(double shippingCost) {
			this.shippingCost = shippingCost;
			return this;
		}

		public Transaction build() {
			return new Transaction(this);
		}
	}
}
