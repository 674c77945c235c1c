/*
 * Stand-in for the UC game SDK's OrderInfo: the order that a pay created.
 */
package cn.gundam.sdk.shell.open;

public class OrderInfo {
	private final String cpOrderId;
	private final String amount;

	public OrderInfo(String cpOrderId, String amount) {
		this.cpOrderId = cpOrderId;
		this.amount = amount;
	}

	@Override
	public String toString() {
		return "cpOrderId=" + cpOrderId + ", amount=" + amount;
	}
}
