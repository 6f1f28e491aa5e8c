/*
 * Holds five long values that the subscription data services read in order, long1 to long5, from a
 * reply with status 0 and attach to a SubscriptionResponse. It only stores and returns them.
 */
package jalroNo.subscription;

public class ActivationCode {
	private long long1;
	private long long2;
	private long long3;
	private long long4;
	private long long5;
	
	public void setLong1(long l) {
		long1 = l;
	}
	public long getLong1() {
		return long1;
	}
	public void setLong2(long l) {
		long2 = l;
	}
	public long getLong2() {
		return long2;
	}
	public void setLong3(long l) {
		long3 = l;
	}
	public long getLong3() {
		return long3;
	}
	public void setLong4(long l) {
		long4 = l;
	}
	public long getLong4() {
		return long4;
	}
	public void setLong5(long l) {
		long5 = l;
	}
	public long getLong5() {
		return long5;
	}

}
