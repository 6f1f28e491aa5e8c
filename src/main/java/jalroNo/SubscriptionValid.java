/*
 * Holds an immutable result of a subscription check: validity, the end date in epoch milliseconds,
 * flag bits, and a status or error code, where 0 means none.
 */
package jalroNo;

import java.util.Date;

public class SubscriptionValid 
{
	private boolean validSubscription;
	private long Enddate;
	private int Flags;
	private int error;
	
	static final int FLAG_TRIAL = 1;

	public SubscriptionValid(boolean validSub, long endDate, int Flags,
			int error)
	{
		validSubscription = validSub;
		Enddate = endDate;
		this.Flags = Flags;
		this.error = error;
	}
	public boolean getValidSubscription()
	{
		return validSubscription;
	}
	
	public long getEndDate()
	{
		return Enddate;
	}

	/**
	 * Only bit 0 of Flags is tested.
	 */
	public boolean isTrial()
	{
		return ((Flags & FLAG_TRIAL) != 0);		
	}
	
	@Override
	public String toString()
	{
		if (validSubscription)
		{
			return "Valid, end date " + new Date(Enddate);
		}
		else
		{
			return "Invalid";
		}
	}
	public int getError() {
		return error;
	}
}
