package com.fentaza.api.libary;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

import jalroNo.SubscriptionValid;

/**
 * Parcelable snapshot of a subscription check. The state, code and expiry date are written and
 * read back in that fixed order.
 */
public class RPLive_SubscriptionResponse implements Parcelable
{
	public enum RPLive_eSubscriptionState
	{
		// unknown
		RPLIVE_SUBSCRIPTION_STATE_UNKNOWN,

		// subscription is valid
		RPLIVE_SUBSCRIPTION_STATE_VALID,

		// subscription state is invalid, please check code and expiry date for additional info
		RPLIVE_SUBSCRIPTION_STATE_INVALID,

		// No subscription is available.
		RPLIVE_SUBSCRIPTION_STATE_NO_SUBSCRIPTION,

		// The subscription has expired
		RPLIVE_SUBSCRIPTION_STATE_EXPIRED,


		// the promote request has failed because the source and target email addresses match
		RPLIVE_SUBSCRIPTION_APPLY_ACTIVATION_CODE_SOURCE_MATCHES_TARGET,

		
		// Invalid subscription code
		RPLIVE_SUBSCRIPTION_APPLY_ACTIVATION_INVALID_CODE,

		// Code has expired
		RPLIVE_SUBSCRIPTION_APPLY_ACTIVATION_CODE_EXPIRED,

		// Generic error
		RPLIVE_SUBSCRIPTION_APPLY_ACTIVATION_CODE_ERROR,

		// API error
		RPLIVE_SUBSCRIPTION_STATE_ERROR,

		// Non responsive due to comms
		RPLIVE_SUBSCRIPTION_COMMS_ERROR,

		// invalid email address
		RPLIVE_SUBSCRIPTION_STATE_INVALID_EMAIL
	}

	// the state of the subscription
	public RPLive_eSubscriptionState m_subscriptionState;

	// the subscription code
	public int m_subscriptionCode;

	// the expiry date
	public Date m_expiryDate;

	/**
	 * CONSTRUCTOR
	 * Used to construct from the platform API
	 */
	public RPLive_SubscriptionResponse(SubscriptionValid _aSub)
	{
		// A null result maps to STATE_ERROR with code -1 and no expiry date.
		if (null != _aSub)
		{
			// Only the valid branch can yield VALID or EXPIRED. Its code is always 0.
			if (true == _aSub.getValidSubscription())
			{
				// Set the expiry date
				m_expiryDate = new Date(_aSub.getEndDate());
				
				// The valid flag is re-checked against the device clock, so a subscription whose
				// end date has passed reports EXPIRED.
				if (_aSub.getEndDate() < System.currentTimeMillis())
				{
					// marked valid, but the end date has passed
					m_subscriptionState = RPLive_eSubscriptionState.RPLIVE_SUBSCRIPTION_STATE_EXPIRED;
				}
				else
				{
					m_subscriptionState = RPLive_eSubscriptionState.RPLIVE_SUBSCRIPTION_STATE_VALID;
				}
				m_subscriptionCode = 0;
			}
			else
			{
				// Set the correct state based on the code.
				switch(_aSub.getError())
				{
					// Each case maps one platform error code to a state. Any code not listed falls
					// to STATE_INVALID, and the raw code is kept in m_subscriptionCode.
					case 1008:	m_subscriptionState = RPLive_eSubscriptionState.RPLIVE_SUBSCRIPTION_STATE_NO_SUBSCRIPTION;
									break;
					case 1110: 	m_subscriptionState = RPLive_eSubscriptionState.RPLIVE_SUBSCRIPTION_STATE_INVALID_EMAIL;
									break;

					case 1132:
					case 1200: 	m_subscriptionState = RPLive_eSubscriptionState.RPLIVE_SUBSCRIPTION_APPLY_ACTIVATION_INVALID_CODE;
									break;
					case 1133: 	m_subscriptionState = RPLive_eSubscriptionState.RPLIVE_SUBSCRIPTION_APPLY_ACTIVATION_CODE_EXPIRED;
									break;
					case 1134:
					case 1136: 	m_subscriptionState = RPLive_eSubscriptionState.RPLIVE_SUBSCRIPTION_APPLY_ACTIVATION_CODE_ERROR;
									break;
					case 1135: 	m_subscriptionState = RPLive_eSubscriptionState.RPLIVE_SUBSCRIPTION_APPLY_ACTIVATION_CODE_SOURCE_MATCHES_TARGET;
									break;
					// Both 1999 and -1 report a comms failure.
					case 1999: 	m_subscriptionState = RPLive_eSubscriptionState.RPLIVE_SUBSCRIPTION_COMMS_ERROR;
									break;
					case -1: 	m_subscriptionState = RPLive_eSubscriptionState.RPLIVE_SUBSCRIPTION_COMMS_ERROR;
									break;
					default:
								m_subscriptionState = RPLive_eSubscriptionState.RPLIVE_SUBSCRIPTION_STATE_INVALID;
				}
				m_subscriptionCode = _aSub.getError();

				// make sure the validity has been set.
				m_expiryDate = new Date(_aSub.getEndDate());
			}
		}
		else
		{
			m_subscriptionState = RPLive_eSubscriptionState.RPLIVE_SUBSCRIPTION_STATE_ERROR;
			m_subscriptionCode = -1;
			m_expiryDate = null;
		}
	}

	/**
	 * CONSTRUCTOR
	 * Used to restore from a parcel
	 */
	public RPLive_SubscriptionResponse(Parcel _cParcel)
	{
		try
		{
			// The parcel order here must match writeToParcel. A null state is written as "", which
			// valueOf rejects, so it comes back as null.
			m_subscriptionState = RPLive_eSubscriptionState.valueOf(_cParcel.readString());
		}
		catch (final IllegalArgumentException e)
		{
			m_subscriptionState = null;
		}
		m_subscriptionCode = _cParcel.readInt();
		// A null expiry date is written as 0, so it is restored as a Date at the epoch rather than
		// null.
		m_expiryDate = new Date(_cParcel.readLong());
	}

	/**
	* describeContents() - built in method which needs to be over ridden
	* @return -
	*/
	@Override
	public int describeContents()
	{
		return 0;
	}

	/**
	 * writeToParcel() - method used to build the parcelable which is going to be passed around.
	 * @param dest
	 * @param flags 
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// valueOf in the parcel constructor depends on name(), so renaming an enum constant breaks
		// restoring parcels written before the rename.
		dest.writeString(m_subscriptionState == null ? "" : m_subscriptionState.name());
		dest.writeInt(m_subscriptionCode);
		dest.writeLong(m_expiryDate == null ? 0L : m_expiryDate.getTime());
	}


	/**
	 * Creates instances of this class from a parcel
	 */
	public static final Parcelable.Creator<RPLive_SubscriptionResponse> CREATOR = new Parcelable.Creator<RPLive_SubscriptionResponse>()
	{		
		public RPLive_SubscriptionResponse createFromParcel(Parcel in)
		{
			return new RPLive_SubscriptionResponse(in);
		}

		public RPLive_SubscriptionResponse[] newArray(int size)
		{
			return new RPLive_SubscriptionResponse[size];
		}    
	};    
}
