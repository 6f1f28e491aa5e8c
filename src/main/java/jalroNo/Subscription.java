/*
 * Decides whether this phone holds a valid subscription by reading a 40-byte activation code
 * stored in subscription.dat and, when needed, by asking the server through ServerComms.
 * CheckSubscription reads the file first, may then ask the server, and keeps the outcome in a
 * static field that all instances share. A server reply with status 0 carries an activation code,
 * which SaveActivationCode writes to the file. Known error statuses delete the file instead.
 * StartTrial and purchaseSubscription send requests, save any code they are granted, and append
 * progress text to the string that getEr returns.
 */
package jalroNo;

import com.fentaza.api.libary.Constants;
import com.fentaza.api.libary.Logging;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import jalroNo.subscription.ActivationCode;
import jalroNo.subscription.SubscriptionResponse;
import jalroNo.subscription.appPurchase;

public class Subscription {

	/**
	 * 86,400,000 milliseconds, which fits in an int; it turns a millisecond gap into whole days.
	 */
	public static final int MillisecondsPerDay = 1000 * 60 * 60 * 24;
	/**
	 * Status codes found in SubscriptionResponse.getStatusCode; the methods below match them and
	 * hand them on as the error of a SubscriptionValid.
	 */
	public static final int RESPONSE_SUCCESS = 0;

	public static final int CUSTOMER_ALREADY_EXISTS = 1001;
	public static final int SUBSCRIPTION_ALREADY_EXISTS = 1002;
	public static final int NO_MULTI_SUBSCRIPTION = 1005;
	public static final int NO_SUBSCRIPTION = 1008;
	public static final int INVALID_CUSTOMER = 1010;
	public static final int INVALID_PARAMETERS = 1012;
	public static final int NO_MATCHING_WEB_PURCHASE = 1013;
	public static final int VENDOR_NOT_FOUND = 1014;
	public static final int VENDOR_SCHEME_NOT_FOUND = 1015;
	public static final int VENDOR_SCHEME_PRICELIST_NOT_FOUND = 1016;
	public static final int VENDOR_SCHEME_ZERO_PRICE_NOT_FOUND = 1017;
	public static final int VENDOR_SCHEME_START_DATE_NOT_REACHED = 1018;
	public static final int VENDOR_SCHEME_END_DATE_PASSED = 1019;
	public static final int VENDOR_UNKNOWN_ERROR = 1020;
	public static final int VENDOR_TO_VENDORSCHEME_MISMATCH = 1021;
	public static final int INVALID_VENDOR_MISMATCH = 1023;
	public static final int SUBS_STATUS_FLAGGED_INVALID	= 1030;		
	public static final int SUBS_TRANSACTION_NOT_EXIST  = 1035;		
	public static final int SUBS_TRANSACTION_ENDDATE_NOT_MATCHED = 1040;
	public static final int CREATE_CUSTOMER_RECORD_FAILED = 1045;
	public static final int CREATE_SUBSCRIPTION_RECORD_FAILED = 1050;
	public static final int CREATE_SUBSTRANSACTION_RECORD_FAILED = 1055;
	public static final int UPDATE_WEB_PURCHASE_RECORD_FAILED = 1066;
	public static final int INVALID_EMAIL = 1110;
	
	public static final int TRIAL_SUBSCRIPTION_NOT_RENEWABLE = 1070;
	public static final int intTRIAL_SUBSCRIPTION_NOT_RENEWABLE = 1070;
	
	
	public static final int UPDATE_CUSTOMER_RECORD_FAILED = 1046;
	public static final int UPDATE_SUBSCRIPTION_RECORD_FAILED = 1051;


		
	private ServerComms sComms;
	private FileManager mgr;

	private Settings settings;

	private String phoneId;
	private String clientVersion;

    /**
     * Static, so it holds the latest CheckSubscription result from any instance; it stays null
     * until CheckSubscription has run once.
     */
    private static SubscriptionValid lastSubscriptionResult = null;
	
	private class ActivationCodeDeObfuscated
	{
		public long endDate;
		public String phoneId;
		private int flags;
	}
	
	/**
	 * Phone id and client version are copied from Constants once, here, so later changes to
	 * Constants are not seen by this instance.
	 */
	public Subscription(FileManager fManager, ServerComms sC, Settings settings) throws IOException
	{	
		mgr = fManager;
		sComms = sC;
		this.settings = settings;
		
		phoneId = Constants.imei;
		clientVersion = Constants.appVersion;

	}
	  
	public SubscriptionValid getSubscriptionValidFileOnly()
	{
		return CheckSubscriptionOnFile();
	}
	
	/**
	 * Keeps the file result unless the server gives a non-null answer. It never returns null: a
	 * missing result becomes an invalid one with end date, flags and error all zero.
	 */
	public SubscriptionValid CheckSubscription(int warningPeriodDays, boolean forceOnlineCheck)
	{
		SubscriptionValid result = CheckSubscriptionOnFile();
		Logging.Write("Subscription.CheckSubscription: subscription status from file = " + result);

		SettingsData settingsData = settings.LoadSettings();
		settingsData.getOnlineSubscriptionCheckingRequired();
		boolean onlineCheck = true;

		
		if (forceOnlineCheck == true)
		{
            System.out.println("forceOnlineCheck is true:" + forceOnlineCheck);
		}
		
		if (result == null)
		{
			onlineCheck = true;
		}
		else if (result.getValidSubscription() == false)
		{
			onlineCheck = true;
		}
		else
		{
			// Whole days left, truncated toward zero. An end date 36 hours ahead gives 1 and a
			// past end date gives a negative count, so with warningPeriodDays 7 both count as
			// inside the warning period.
			int days = (int)((result.getEndDate() - System.currentTimeMillis()) / MillisecondsPerDay);
			if (days < warningPeriodDays)
			{
				onlineCheck = true;
			}
		}

		if (onlineCheck)
		{
			Logging.Write("going to try a online check");
			SubscriptionValid serverResult = CheckSubscriptionOnline();

			Logging.Write("Subscription.CheckSubscription: subscription status from server = " + serverResult);

			// A null server result means no reply, an unhandled status or an exception, so the
			// file result is kept.
			if (serverResult != null)
			{
				result = serverResult;
			}
		}
		
		if (result == null)
		{
			result = new SubscriptionValid(false, 0, 0, 0);
		}
		
		Logging.Write("Subscription.CheckSubscription: subscription status returned = " + result);

        // Stored for getlastSubscriptionResult before returning.
        lastSubscriptionResult = result;
		return result;
	}


	/**
	 * Returns null whenever it has no definite answer, so that CheckSubscription falls back to the
	 * file. A non-null result is either a decoded valid code or an invalid result carrying a known
	 * error status.
	 */
	private SubscriptionValid CheckSubscriptionOnline()
	{
		try
		{
		    // we dont retry on errors (issue with the server or with our request)
		    SubscriptionResponse sR = null; 
		    
			// Repeats the request while the server returns null, counting each null reply in the
			// retry field, until a reply arrives or retry reaches 3.
			while (retry < 3)
			{
		        Logging.Write("retry:" + retry);
				sR = sComms.CheckSubscription(phoneId, Constants.Vendor);
				
				if (sR != null)
				{
		            Logging.Write("sucess!");
					break;
				}
				else
				{
                    Logging.Write("sr was null!");
					retry++;
				}
			}
			
			if (sR == null)
			{
				// return no result meaning we should fall back to what SM shows us on the file
				return null;
			}
			
			if (sR.getStatusCode() == 0)
			{
				// The code is written to the file before it is decoded here. A bad checksum makes
				// the decode below throw IOException, which the catch turns into a null result.
				SaveActivationCode(sR.getActivationCode());
				
				// take over the server's online check requirement
				boolean serverCheck = sR.getOnlineSubscriptionCheckRequired();
				
				SettingsData settingsData = settings.LoadSettings();
				boolean localCheck = settingsData.getOnlineSubscriptionCheckingRequired();
				
				// Settings are saved only when the server's flag differs from the stored one,
				// which avoids a write on every check.
				if (localCheck != serverCheck)
				{
					settingsData.setOnlineSubscriptionCheckingRequired(serverCheck);
					settings.SaveSettings(settingsData);
				}
				
				ActivationCodeDeObfuscated ac = DeObfuscateActivationCode(sR.getActivationCode());
				
				// A code decoded for a different phone id gives an invalid result, even though the
				// server reported success.
				if (!ac.phoneId.equals(phoneId))
				{
				    // code is not for our phone!
                    return new SubscriptionValid(false, 0, 0, 0);
				}
				return new SubscriptionValid(true, ac.endDate, ac.flags, 0);
			}
			else if (sR.getStatusCode() == NO_SUBSCRIPTION)
			{

				// Each known error status deletes the stored code, so a later file check cannot
				// report it valid. It then returns an invalid result carrying that status for the
				// caller to show.
				mgr.DeleteFile("subscription.dat", 19);
				return new SubscriptionValid(false, 0, 0,
						NO_SUBSCRIPTION);

			}

			else if (sR.getStatusCode() == INVALID_PARAMETERS)
			{

				mgr.DeleteFile("subscription.dat", 19);		
				return new SubscriptionValid(false, 0, 0,
						INVALID_PARAMETERS);
								
				
			}
			else if (sR.getStatusCode() == VENDOR_TO_VENDORSCHEME_MISMATCH)
			{

				mgr.DeleteFile("subscription.dat", 19);		
				return new SubscriptionValid(false, 0, 0,
						VENDOR_TO_VENDORSCHEME_MISMATCH);
								
				
			}
			else if (sR.getStatusCode() == INVALID_VENDOR_MISMATCH)
			{

				mgr.DeleteFile("subscription.dat", 19);		
				return new SubscriptionValid(false, 0, 0,
						INVALID_VENDOR_MISMATCH);
								
				
			}
			
			
			else if (sR.getStatusCode() == SUBS_STATUS_FLAGGED_INVALID)
			{

				mgr.DeleteFile("subscription.dat", 19);		
				return new SubscriptionValid(false, 0, 0,
						SUBS_STATUS_FLAGGED_INVALID);
								
				
			}
			else if (sR.getStatusCode() == SUBS_TRANSACTION_NOT_EXIST)
			{

				mgr.DeleteFile("subscription.dat", 19);		
				return new SubscriptionValid(false, 0, 0,
						SUBS_TRANSACTION_NOT_EXIST);
								
				
			}
			else if (sR.getStatusCode() == SUBS_TRANSACTION_ENDDATE_NOT_MATCHED)
			{

				mgr.DeleteFile("subscription.dat", 19);		
				return new SubscriptionValid(false, 0, 0,
						SUBS_TRANSACTION_ENDDATE_NOT_MATCHED);
								
				
			}
			else if (sR.getStatusCode() == INVALID_EMAIL)
			{

				mgr.DeleteFile("subscription.dat", 19);	
				//return error code to change text
				return new SubscriptionValid(false, 0, 0,
						INVALID_EMAIL);
										
			}

			// any other errors we just return null and fall back to what we know
			return null;
		}	
		catch(IOException ioe)
		{
            // Comms or decode failures end here and fall through to the null return.
            Logging.Write("Subscription.CheckSubscriptionOnline: IOException:\n" + ioe + "\n");
			ioe.printStackTrace();
		}
		catch (Throwable err)
		{
			// Any other throwable is logged by class name only and also yields null.
			String msgError = "CheckSubscriptionOnline: " + err.getClass().getName();
            Logging.Write(msgError);
		}
		
		// any problems at all we return null and work on what we know instead (this happens when we have no comms or our comms have failed @ SM
		return null;
	}

	/**
	 * Decodes the stored code and reports it valid when its phone id matches this phone's.
	 */
	private SubscriptionValid CheckSubscriptionOnFile()
	{
		FileManager.File file = null;
		
		try
		{
			file = mgr.OpenFile("subscription.dat", 3);
			
			byte[] codeBytes = file.Get(true);
			
			ActivationCodeDeObfuscated ac = DeObfuscateActivationCode(codeBytes);
			
			// Only the phone id decides validity here; the end date is passed on so that
			// CheckSubscription can compare it with the current time.
			SubscriptionValid result = new SubscriptionValid(ac.phoneId.equals(phoneId), ac.endDate, ac.flags, 0);
			
			return result; 
		} 
        catch(IOException ioe)
        {
            // An IOException from opening or reading the file, or a checksum failure in decoding,
            // lands here and falls through to the invalid result below.
            Logging.Write("Subscription.CheckSubscriptionOnFile: IOException:\n" + ioe + "\n");
            ioe.printStackTrace();
        }
        finally
		{
			// Runs on both the success and the failure path so the file is closed; an error on
			// close is only logged.
			if (file != null)
			{
				try
				{
					file.Close(false);
				}
		        catch(IOException ioe)
		        {
                    Logging.Write("Subscription.CheckSubscriptionOnFile: IOException on close:\n" + ioe + "\n");
		        }
			}
		}
		
		return new SubscriptionValid(false, 0, 0, 0);
	}
	    
	
	
	/**
	 * Asks the server for a trial for this email address and IMEI. A granted code is saved and its
	 * end date and flags are returned. Any other status is returned as an invalid result. Decode
	 * failures propagate as IOException.
	 */
	public SubscriptionValid StartTrial(String emailAddress) throws IOException
	{
        Logging.Write("StartTrial");
        Logging.Write("PhoneID: ");
        Logging.Write(phoneId);

		SubscriptionResponse sr = sComms.SubscriptionStartTrial(emailAddress, Constants.imei);

		//if NullPointerException
		
		if (sr == null)
		{
			// 1999 is a local code for "no response", chosen outside the server's 10xx range.
			error = error + "SubscriptionResponse  is null";
			//return error code to change text
			return new SubscriptionValid(false, 0, 0,
					1999);				
			
			
		}

	   error = error + sr.getStatusCode() + ":";
		SubscriptionValid sv;
		// The server request has already been sent by this point, but once settings show a trial
		// was granted, the result is always TRIAL_SUBSCRIPTION_NOT_RENEWABLE, whatever the server
		// returned.
		if (settings.LoadSettings().getTrialGranted() == false)
		{

			error = error + "error code is:" + sr.getStatusCode() + ":";
			if (sr.getStatusCode() == 0)
			{

				error = error + "responce is success";
				
				ActivationCode activationCode = sr.getActivationCode();
				
				SaveActivationCode(activationCode);
				// Marks the trial as granted on the settings object that LoadSettings returns.
				settings.LoadSettings().setTrialGranted(true);
				
				// The code is decoded twice, once for the end date and once for the flags; a
				// checksum failure throws IOException out of StartTrial.
				sv = new SubscriptionValid(true, DeObfuscateActivationCode(activationCode).endDate, DeObfuscateActivationCode(activationCode).flags, sr.getStatusCode());
			}

			else if (sr.getStatusCode() == Subscription.SUBSCRIPTION_ALREADY_EXISTS)
			{
				error = error + "SUBSCRIPTION_ALREADY_EXISTS";
				
				sv = new SubscriptionValid(false, 0, 0,
						SUBSCRIPTION_ALREADY_EXISTS);
								
				
			}

			else if (sr.getStatusCode() == CREATE_CUSTOMER_RECORD_FAILED)
			{
				sv = new SubscriptionValid(false, 0, 0, CREATE_CUSTOMER_RECORD_FAILED);								
			}

			else if (sr.getStatusCode() == CREATE_SUBSCRIPTION_RECORD_FAILED)
			{
				sv = new SubscriptionValid(false, 0, 0, CREATE_SUBSCRIPTION_RECORD_FAILED);								
			}

			else if (sr.getStatusCode() == CREATE_SUBSTRANSACTION_RECORD_FAILED)
			{
				sv = new SubscriptionValid(false, 0, 0, CREATE_SUBSTRANSACTION_RECORD_FAILED);								
			}	

			else if (sr.getStatusCode() == Subscription.TRIAL_SUBSCRIPTION_NOT_RENEWABLE)
			{
				sv = new SubscriptionValid(false, 0, 0,
						TRIAL_SUBSCRIPTION_NOT_RENEWABLE);								
			}
			else
			{
				// Statuses with no branch of their own are passed through unchanged as the error.
				int startTrialServerResponce = sr.getStatusCode();
				sv = new SubscriptionValid(false, 0, 0,
						startTrialServerResponce);
			}
		}
		else
		{
			sv = new SubscriptionValid(false, 0, 0,
			TRIAL_SUBSCRIPTION_NOT_RENEWABLE);
		}
		
	error = error + Integer.toString(sr.getStatusCode());
	Integer a = new Integer(sr.getStatusCode());
    Logging.Write("StartTrial Return code:");
	Logging.Write(a.toString());
				return sv;
	}
	
	/**
	 * Sends the purchase to the server and maps the reply the same way as StartTrial, but with no
	 * check of the trial-granted setting.
	 */
	public SubscriptionValid purchaseSubscription(appPurchase AppPurchase) throws IOException
	{
        Logging.Write("purchaseSubscription");
        Logging.Write("PhoneID: ");
        Logging.Write(phoneId);

		SubscriptionResponse sr = sComms.purchaseSubscription(AppPurchase);

		//if NullPointerException
		
		if (sr == null)
		{
			error = error + "SubscriptionResponse  is null for purchase subscription";		
			
		}

		error = error + sr.getStatusCode() + ":";
		SubscriptionValid sv;

		error = error + "error code is:" + sr.getStatusCode() + ":";
		// Status 0 saves the code and returns it as valid, with its decoded end date and flags.
		if (sr.getStatusCode() == 0)
		{

			error = error + "responce is success";
			
			ActivationCode activationCode = sr.getActivationCode();
			
			SaveActivationCode(activationCode);
			
			sv = new SubscriptionValid(true, DeObfuscateActivationCode(activationCode).endDate, DeObfuscateActivationCode(activationCode).flags, sr.getStatusCode());
		}

		else if (sr.getStatusCode() == Subscription.SUBSCRIPTION_ALREADY_EXISTS)
		{
			error = error + "SUBSCRIPTION_ALREADY_EXISTS";
			
			sv = new SubscriptionValid(false, 0, 0,
					SUBSCRIPTION_ALREADY_EXISTS);							
		}

		else if (sr.getStatusCode() == CREATE_CUSTOMER_RECORD_FAILED)
		{
			sv = new SubscriptionValid(false, 0, 0, CREATE_CUSTOMER_RECORD_FAILED);								
		}

		else if (sr.getStatusCode() == CREATE_SUBSCRIPTION_RECORD_FAILED)
		{
			sv = new SubscriptionValid(false, 0, 0, CREATE_SUBSCRIPTION_RECORD_FAILED);								
		}

		else if (sr.getStatusCode() == CREATE_SUBSTRANSACTION_RECORD_FAILED)
		{
			sv = new SubscriptionValid(false, 0, 0, CREATE_SUBSTRANSACTION_RECORD_FAILED);								
		}

		
		else if (sr.getStatusCode() == Subscription.TRIAL_SUBSCRIPTION_NOT_RENEWABLE)
		{
			sv = new SubscriptionValid(false, 0, 0,
					TRIAL_SUBSCRIPTION_NOT_RENEWABLE);								
		}
		else
		{
			// Any other status is returned unchanged as the error of an invalid result.
			sv = new SubscriptionValid(false, 0, 0,
					sr.getStatusCode());
		}
		
	error = error + Integer.toString(sr.getStatusCode());
	Integer a = new Integer(sr.getStatusCode());
    Logging.Write("purchaseSubscription Return code:");
	Logging.Write(a.toString());
				return sv;
	}
	

	
		
    /**
     * Returns all progress text appended by StartTrial and purchaseSubscription on this instance
     * since it was built; nothing clears it.
     */
    public String getEr()
    {
    	return error;
    }

	String error = "";
	/**
	 * Counts null replies in CheckSubscriptionOnline; it starts at 0 when the instance is built.
	 */
	private int retry = 0;
	
	/**
	 * Writes the 40 bytes exactly as received from the server; they are only decoded when read
	 * back.
	 */
	private void SaveActivationCode(ActivationCode activationCode) throws IOException
	{
        Logging.Write("Subscription.SaveActivationCode: start");
		FileManager.File subscription_write = mgr.OpenFile("subscription.dat", 15);
		subscription_write.Get(true);
		
		byte[] obfuscatedCode = GetActivationCodeBytes(activationCode); 
		
		subscription_write.Update(obfuscatedCode, true);
		
		subscription_write.Close(true);

        Logging.Write("Subscription.SaveActivationCode: end");
	}
		
	private byte[] GetActivationCodeBytes(ActivationCode activationCode) throws IOException
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		
		dos.writeLong(activationCode.getLong1());
		dos.writeLong(activationCode.getLong2());
		dos.writeLong(activationCode.getLong3());
		dos.writeLong(activationCode.getLong4());
		dos.writeLong(activationCode.getLong5());

		byte[] result = baos.toByteArray();
		
		dos.close();
		baos.close();
		
		return result;
	}


	
	/**
	 * Serialises the code to its 40 bytes, then decodes them with the byte-array overload.
	 */
	private ActivationCodeDeObfuscated DeObfuscateActivationCode(ActivationCode activationCode) throws IOException
	{
		return DeObfuscateActivationCode(GetActivationCodeBytes(activationCode));
	}

	/**
	 * Output byte x is taken from input byte reverseOrdering[x] and XORed with scrambling at that
	 * same index. The decoded layout is: end date in bytes 0 to 7, phone id in bytes 8 to 31,
	 * flags in bytes 32 to 35, checksum in bytes 36 to 39. A checksum mismatch throws IOException.
	 */
	private ActivationCodeDeObfuscated DeObfuscateActivationCode(byte[] activationCodeBytes) throws IOException
	{
		// OBFUSCATION is to make it difficult for a person to change their phone ID to something else and possibly a phoneID that we have given out in error
		// to another customer.
		
		// This works by adding the phoneID and endDate to the 40 byte activation code.
		// It then XORs the resulting data with scrambling data
		// and finally shuffles it all around based on the reverseOrdering table below.
		// For validation, a checksum is added during this process as well.
		
		ActivationCodeDeObfuscated result = new ActivationCodeDeObfuscated();
		
		// 40 bytes in total.
		// scrambling data for all 40 of those bytes
		// reverse ordering all 40 bytes
		byte[] reverseOrdering = new byte[] { 
				0x24, 0xE, 0x9, 0x7,
				0x0, 0xC, 0x1A, 0x1,
				0x15, 0x11, 0x1B, 0x1F,
				0xD, 0xB, 0x1D, 0x27,
				0xF, 0x14, 0x2, 0x26,
				0x19, 0x25, 0x21, 0x1E,
				0x17, 0x3, 0x20, 0x22,
				0x1C, 0x18, 0x16, 0x6,
				0xA, 0x13, 0x8, 0x12,
				0x5, 0x10, 0x4, 0x23 };

		short[] scrambling = new short[] { 
				0x7d, 0x19, 0x11, 0xca,
				0x2f, 0x7a, 0x28, 0xf9,
				0xd7, 0x29, 0x4d, 0x85,
				0x9c, 0x8d, 0x2f, 0x22, 
				0x9e, 0x18, 0x94, 0xc4,
				0xb4, 0xa4, 0x47, 0x6c,
				0x2b, 0xdb, 0x12, 0xe3,
				0xaf, 0x20, 0x21, 0x36,
				0x1, 0x6, 0xb3, 0x2b, 
				0xa7, 0xe1, 0x96, 0x8b };

		// undo the reordering and XOR against the scrambling data
		byte[] code = new byte[40];
		for (int x = 0; x < 40; x++)
		{
			int index = reverseOrdering[x]; 
			code[x] = (byte)(activationCodeBytes[index] ^ scrambling[index]);
		}
		
		
		// work out checksum over the first 36 bytes
		int checkSum = 0;
		// Each byte is XORed into the sum, and the sum is then rotated left by one bit. Starting
		// from 0, bytes 0x05 and 0x03 give 5 then 10, and then 9 then 18.
		for (int x = 0; x < 36; x++)
		{
			checkSum ^= (code[x] & 0xff);
			
			int carry = 0;
			// A negative int has its top bit set. That bit is saved before the shift and put back
			// into bit 0, so 0x80000001 becomes 0x00000003.
			if (checkSum < 0)
			{
				carry = 1;
			}
			
			checkSum <<= 1;

			if (carry != 0)
			{
				checkSum ^= 0x01;
			}
		}
		
		ByteArrayInputStream bais = new ByteArrayInputStream(code);
		DataInputStream dis = new DataInputStream(bais);
		
		// Big-endian long from bytes 0 to 7, used as epoch milliseconds by CheckSubscription and
		// by SubscriptionValid.toString.
		result.endDate = dis.readLong();
		
		int x = 0;
		// The phone id ends at the first zero byte, or runs the full 24 bytes if there is none.
		while (x < 24)
		{
			if (code[8 + x] == 0)
			{
				break;				
			}
			x += 1;			
		}

		// Built with the platform default charset.
		result.phoneId = new String(code, 8, x);
		
		// Skips the whole 24-byte phone id field, whatever its length, so that the stream reaches
		// byte 32.
		dis.skipBytes(24);
		
		result.flags = dis.readInt();
		
		// now read checksum from where it is supposed to be
		int xSum = dis.readInt();
		
		// The stored checksum in bytes 36 to 39 must equal the one computed over bytes 0 to 35.
		if (xSum != checkSum)
		{
			throw new IOException("Invalid activation code checksum");
		}
		
		return result;
	}

	
	public String getPhoneId() {
		return phoneId;
	}
	
	public String getClientVersion() {
		return clientVersion;
	}

    /**
     * Null until CheckSubscription has run on some instance.
     */
    public static SubscriptionValid getlastSubscriptionResult()
    {
        return lastSubscriptionResult;
    }
}
