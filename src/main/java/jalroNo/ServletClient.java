/*
 * Sends commands to one servlet URL as binary HTTP POST bodies and turns the replies into response
 * objects. Each request method builds a Feed for its command and passes it to DoHttpPost.
 * DoHttpPost opens a fresh connection, lets the feed write the request, checks for HTTP 200, and
 * then lets the feed parse the reply. The caller gets the feed's parsed result, or null or -1 when
 * the post fails. A stop flag makes every later post return false before any network work. The
 * Calculate helpers write the same fields into a memory buffer to measure a request's byte size.
 */
package jalroNo;

import com.fentaza.api.libary.Logging;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Vector;

import org.apache.http.HttpConnection;

import jalroNo.cameradataservice.DeleteCameraDataService;
import jalroNo.cameradataservice.GetCameraUpdatesFeed;
import jalroNo.cameradataservice.GetCameraUpdatesLocationBasedFeed;
import jalroNo.cameradataservice.LocationReport;
import jalroNo.cameradataservice.ReportCameraDataService;
import jalroNo.cameradataservice.SendCameraDataService;
import jalroNo.cameradataservice.SendLocationResponse;
import jalroNo.cameradataservice.SendLocationService;
import jalroNo.cameradataservice.SettingsResponse;
import jalroNo.cameradataservice.TransferSettingsDataService;
import jalroNo.cameradataservice.UpdateResponse;
import jalroNo.subscription.ActivationCodeResponce;
import jalroNo.subscription.CheckSubDataService;
import jalroNo.subscription.StartTrialSubDataService;
import jalroNo.subscription.SubscriptionResponse;
import jalroNo.subscription.appPurchase;
import jalroNo.subscription.getActivationCodeDataService;
import jalroNo.subscription.getPriceListResponce;
import jalroNo.subscription.priceListDataService;
import jalroNo.subscription.productIds;
import jalroNo.subscription.productidsDataService;
import jalroNo.subscription.purchaseSubscriptionDataService;

/*

	This class takes care of communications between the melmevo
	application and the online servlets. To communicate commands to the
	servlets, one of the methods exposed by this class is called, this then
	starts a http Post to the melmevo servlet.
	
	Each individual command sent to the servlets is implemented in
	a seperate class wich implements the Feed interface.

*/
public class ServletClient {
	/**
	 * Request layouts in the Calculate helpers write these codes first with writeByte, which keeps
	 * only the low 8 bits, so each code here fits in one byte.
	 */
	public static final int FUNCTION_CODE_GET_CAMERA_UPDATES = 1;
	public static final int FUNCTION_CODE_CHECK_SUBSCRIPTION = 2; 
	public static final int FUNCTION_CODE_START_TRIAL_SUBSCRIPTION  = 3; 

	public static final int FUNCTION_CODE_NEW_CAMERA  = 4; 
	public static final int FUNCTION_CODE_DELETE_CAMERA  = 5; 
	public static final int FUNCTION_CODE_TRANSFER_SETTINGS = 6; 
	public static final int GET_CAMERA_UPDATES_CDL = 7; 
	public static final int GET_CAMERA_UPDATES_VID = 8; 
	public static final int GET_CAMERA_UPDATES_LATLON = 9;
	public static final int PURCHASE_SUBSCRIPTION = 10;
	public static final int FUNCTION_CODE_SEND_CLIENT_CAMS = 11; 
	public static final int FUNCTION_CODE_REQUEST_PRODUCT_IDS = 12;
	public static final int FUNCTION_CODE_SEND_POSITION = 13;
	public static final int FUNCTION_CODE_REQUEST_PRODUCT_IDS_WITH_TITLE = 14;
	public static final int FUNCTION_CODE_REQUEST_SUBSCRIPTION_TRANSFER_CODE = 15;
	public static final int FUNCTION_CODE_ENTER_SUBSCRIPTION_TRANSFER_CODE = 16;
	public static final int FUNCTION_CODE_REQUEST_SUBSCRIPTION_ACTIVATION_CODE = 17; 
	public static final int FUNCTION_CODE_ENTER_SUBSCRIPTION_ACTIVATION_CODE = 18;
	public static final int FUNCTION_CODE_EXTEND_SUBSCRIPTION_CODE = 21;
	public static final int FUNCTION_CODE_UDID_TRANSITION = 22;
	public static final int FUNCTION_CODE_ACCOUNT_STATUS_CHECK = 23;
	public static final int FUNCTION_CODE_ACCOUNT = 24;
	
	/**
	 * Parsed into a URL anew on every DoHttpPost, so a malformed value only shows up as a failed
	 * post (false), not at construction.
	 */
	String servletUrl;
	private SettingsData settingsData = null;
	HttpConnection connection = null;
	DataOutputStream dos = null;
	DataInputStream dis = null;
	
	HttpConnection connection1 = null;
	DataOutputStream dos1 = null;
	DataInputStream dis1 = null;
	
	CheckSubDataService feedTest = null;
	
	boolean transmitFinished = false;
	boolean transmitSuceeded = false;
	long totalTime =0;
	long prevTime =0;
	int  runtest = 0;
	
	/**
	 * Read at the start of each DoHttpPost; while true, every request method returns its failure
	 * value (null or -1) without touching the network.
	 */
	private boolean stopData;
	
	

	
	/** 
	 * Interface that is implemented to all operations sent
	 * to the servlet. Supports writing request data and 
	 * parsing response data.
	 */	
	public interface Feed {
		/** 
		 * Reads the servlet responce from dataInputStream.  
		 * this method is called by ServletClient.DoHttpPost
		 */	
		void ReadResponse(DataInputStream dataInputStream, long inputContentLength) throws IOException;

		/** 
		 * Write the servlet requests to the dataoutputStream. 
		 * This method is called by ServletClient.DoHttpPost
		 */	
		void WriteCommand(DataOutputStream dataOutputStream) throws IOException;
	}

    
    
    
    /** 
	 * Constructor
	 */
	public ServletClient( String pstrServletUrl)
	{
		// Stored unchecked; no connection is made until the first request method runs.
		servletUrl = pstrServletUrl;

	}

	/** 
	 * Requests all updates, including complete database, from servlet
	 */	
	UpdateResponse GetCameraUpdates(
										String pstrClientVersion, 
										int piDatabaseVersionNum,
										String pstrSubscriptionId, 
										int piMaxRecords, 
										int piPartialUpdateVersion,
										int piPartialUpdateLastUpdatedLocationId,
										String Vendor)
	{
		// The feed carries both the request parameters and, after a successful post, the parsed
		// updateResponse.
		GetCameraUpdatesFeed getCameraUpdatesFeed = 
			new GetCameraUpdatesFeed(pstrClientVersion, 
												piDatabaseVersionNum, 
												pstrSubscriptionId, 
												piMaxRecords, 
												piPartialUpdateVersion,
												piPartialUpdateLastUpdatedLocationId,
												Vendor);
		
		boolean success = DoHttpPost(getCameraUpdatesFeed);
		// updateResponse is only read when DoHttpPost reported success, so a stopped or failed
		// exchange yields null instead of a half-parsed response.
		return success ? getCameraUpdatesFeed.updateResponse : null;
	}
	
	/** 
	 * Requests location based updates from servlet
	 */	
	UpdateResponse GetCameraUpdatesLocationBased(
												String pstrClientVersion, 
												int piDatabaseVersionNum,
												String pstrSubscriptionId, 
												int piMaxRecords, 
												int piPartialUpdateVersion,
												int piPartialUpdateLastUpdatedLocationId,
												String Vendor,
												float pLatitude,
												float pLongitude)
	{
		// Same exchange as GetCameraUpdates, with latitude and longitude added to the feed's
		// request.
		GetCameraUpdatesLocationBasedFeed getCameraUpdatesFeed = 
		new GetCameraUpdatesLocationBasedFeed(pstrClientVersion, 
											piDatabaseVersionNum, 
											pstrSubscriptionId, 
											piMaxRecords, 
											piPartialUpdateVersion,
											piPartialUpdateLastUpdatedLocationId,
											Vendor,
											pLatitude,
											pLongitude);
		
		boolean success = DoHttpPost(getCameraUpdatesFeed);
		return success ? getCameraUpdatesFeed.updateResponse : null;
	}

	/** 
	 * Checks subscription status with the online server. 
	 */	
	
	
	SubscriptionResponse CheckSubscription(String pstrPhoneId, String Vendor){
		// Cleared before the post; DoHttpPost reports its outcome through its return value and
		// does not set this field.
		transmitSuceeded = false;
		CheckSubDataService feed = new CheckSubDataService(pstrPhoneId, Vendor);
		
		boolean success = DoHttpPost(feed);
		
		return success ? feed.getSubscriptionResponce() : null;
	}
	
	/**
	 * Requests a trial subscription for pstrPhoneId and pstrEmail. 
	 */	
	SubscriptionResponse StartTrialSubscription(String pstrEmail, String pstrPhoneId, String Vendor){	
		// The subscription result is taken from the feed only after a full successful exchange;
		// otherwise null.
		StartTrialSubDataService feed = new StartTrialSubDataService(pstrEmail, pstrPhoneId, Vendor);
		
		boolean success = DoHttpPost(feed);
		return success ? feed.getSubscriptionResponce() : null;
	}
	
	/**
	 * Reports a new police camera warning. 
	 */	
	int ReportNewCameraLocationString(String clientVersion, String subscriptionId,
										LocationReport locationReportStruct, String Vendor)
	{
		// The feed serializes the LocationReport fields itself; this method only runs the post and
		// picks the result.
		ReportCameraDataService feed = 
			new ReportCameraDataService(clientVersion, subscriptionId,
										locationReportStruct, Vendor);
		
		boolean success = DoHttpPost(feed);

		// -1 marks a failed or stopped post; any other value comes from the feed's parsed reply.
		return success ? feed.getResponce() : -1;
	}
	

	/**
	 * Requests deletion of existing police camera warning. 
	 */	
	int RequestCameraLocationDeletion(String clientVersion, String subscriptionId,
										LocationReport locationReportStruct, String Vendor)
	{
		// Deletion uses its own feed type but follows the same post-then-read pattern, with -1 on
		// failure.
		DeleteCameraDataService feed = 
			new DeleteCameraDataService(clientVersion, subscriptionId,
										locationReportStruct, Vendor);

		boolean success = DoHttpPost(feed);

		return success ? feed.getResponce() : -1;
	}

	/**
	 * Transfers warning settings from client to server.
	 */
	SettingsResponse TransferSettings(String clientVersion, String subscriptionId, 
												jalroNo.cameradataservice.Settings settingsStruct, String Vendor)
	{
		// The constructor receives subscriptionId before clientVersion, the reverse of this
		// method's parameter order, so keep the two in step with the constructor if either
		// changes.
		TransferSettingsDataService feed = 
			new TransferSettingsDataService(subscriptionId, clientVersion,
											settingsStruct, Vendor);
		
		boolean success = DoHttpPost(feed);
		
		return success ? feed.getResponce() : null;
	}
	
	 /**
	  * Sends the cameras in camData together with sendingCameraIndex through one post; -1 means
	  * the post failed or was stopped.
	  */
	 public int SendCameraData( String clientVersion, String subscriptionId, String Vendor,Vector camData,int sendingCameraIndex)
	 {
	 	SendCameraDataService feed = 
			new SendCameraDataService(clientVersion, subscriptionId, Vendor, camData,sendingCameraIndex);
		
		boolean success = DoHttpPost(feed);
		
		return success ? feed.getResponce() : -1;
	 }

	 /**
	  * Position, speed, bearing and timestamp go in one request; null is returned when the
	  * exchange does not complete.
	  */
	 public SendLocationResponse SendLocation(String subscriptionId,float latitude,float longitude,
		short speed,short bearing,	long dateAndTime )
	 {
	 	SendLocationService feed = new 	SendLocationService(subscriptionId,latitude,longitude, speed, bearing, dateAndTime);
		
		boolean success = DoHttpPost(feed);
		
		return success ? feed.getResponce() : null;
	 }

	 
	 /**
	  * Price list request carrying phone, vendor, client version and language; null on any post
	  * failure.
	  */
	 public getPriceListResponce GetPriceList(String phoneID, String vendorName, String clientVersion, String language)
	 {
		priceListDataService feed = new priceListDataService(phoneID, vendorName, clientVersion, language);
		boolean success = DoHttpPost(feed);
	
	 	return success ? feed.getResponce() : null;
	 }
	 
	 /**
	  * The whole purchase record goes to the feed; the subscription response is only read after
	  * success.
	  */
	 public SubscriptionResponse purchaseSubscription(appPurchase purchaseInfo) 
	 { 
		 purchaseSubscriptionDataService feed = new purchaseSubscriptionDataService(purchaseInfo);
		 boolean success = DoHttpPost(feed);
		 
		 return success ? feed.getResponce() : null;
	 }
	 
	 /**
	  * downloadTitles is handed to the feed; null is returned if the post fails.
	  */
	 public productIds getProductIds(boolean downloadTitles, String phone_id, String vendor_name, String client_version, String language_code)
	 {
		 productidsDataService feed = new productidsDataService(downloadTitles, phone_id, vendor_name, client_version, language_code);
		 boolean success = DoHttpPost(feed);
		 return success ? feed.getResponce() : null;
	 }
	/**
	 * Main method used by other methods in servletClient class to send data to server/servlets.
	 */	
	synchronized boolean DoHttpPost(Feed feed)
    {
        // Checked before any connection work, so setting the stop flag costs no network time for
        // later calls.
        if (getShouldStopDataConnections())
        {
            return (false);
        }

        // These locals shadow the fields of the same names, so each post uses its own connection
        // and streams and never touches the shared fields.
        HttpURLConnection httpConn = null;
        DataOutputStream dos = null;
        DataInputStream dis = null;
        
        try
        {
            // The inner finally closes streams on success and on error; an IOException thrown
            // there, or in the body, reaches the outer catch and becomes false.
            try
            {
                // A malformed servletUrl throws MalformedURLException, an IOException subtype, so
                // it ends in a false return.
                URL _url = new URL(servletUrl);
                // For a non-HTTP URL the cast fails with ClassCastException, which the catch below
                // turns into an IOException and so into false.
                httpConn = (HttpURLConnection) _url.openConnection();
                // The body is raw DataOutputStream bytes, not form data, so the generic binary
                // content type is sent.
                httpConn.setRequestProperty("Content-Type", 
                            "application/octet-stream"); 
                // Asks the server not to keep the connection open; each post then starts from a
                // new connection.
                httpConn.setRequestProperty("Connection", "close");
                // Ten-second connect and read limits; a timeout throws SocketTimeoutException, an
                // IOException, so a stalled server gives false instead of blocking this
                // synchronized method without limit.
                httpConn.setConnectTimeout(10000);
                httpConn.setReadTimeout(10000);
                // Must be set before getOutputStream; with output enabled HttpURLConnection sends
                // the request as POST.
                httpConn.setDoOutput(true);
                httpConn.connect();
                dos = new DataOutputStream(httpConn.getOutputStream());
                // Writing happens before the response code is read; getResponseCode completes
                // sending the body and then reads the status line.
                feed.WriteCommand(dos);
                Logging.Write("going to read responce");
                final int rc = httpConn.getResponseCode();
                Logging.Write("responce read");
                // Any status other than 200, for example 500, becomes an IOException with message
                // "HTTP response code: 500", so ReadResponse never parses an error body.
                if (rc != HttpURLConnection.HTTP_OK) 
                {
                	throw new IOException("HTTP response code: " + rc);
                }
                dis = new DataInputStream(httpConn.getInputStream());
                // getContentLength returns -1 when the server gives no length, and that -1 is
                // passed on to the feed unchanged.
                feed.ReadResponse(dis, httpConn.getContentLength());
                // Leftover unread bytes are only logged; the post still counts as successful.
                if (dis.available() != 0)
                {
                	Logging.Write("ServletClient.DoHttpPost: bytes remaining in input stream = " + dis.available() + "\n");
                }
                
                // The finally block runs before this value is returned; if a close in it throws
                // IOException, that exception replaces the true and the method returns false.
                return (true);
            }
            catch (ClassCastException cce)
            { 
            	// Only ClassCastException is converted here; other runtime exceptions, such as one
            	// from a feed's parsing, pass through to the caller uncaught.
            	Logging.Write("ClassCastException"+cce);
                throw new IOException("Bad HTTP URL");
            }
            finally 
            {
        		// Runs on both the success and the failure path; the input stream is closed first,
        		// then the output stream, then the connection.
        		Logging.Write("in finally");
                if (dis != null) 
                {
                	dis.close();
                }
                
                if (dos != null) 
                {
                	dos.close();
                }
                
                if (httpConn != null) 
                {
                	httpConn.disconnect();
                }
            }
        }
        catch (IOException ioe) 
        {	
        	// Every IOException path, including non-200 status, timeouts and bad URLs, ends here
        	// with false, and each request method maps that false to null or -1.
        	Logging.Write("_____"+ioe);
        	Logging.Write("ioe.toString()"+ioe.toString());
        	return false;}
    }
	

	/**
	 * Set data stopped or not
	 */	
	public void setShouldStopDataConnections(
			boolean flag) 
	{
		// Not synchronized, so it does not wait for a post already running; the flag only affects
		// DoHttpPost calls that start later.
		stopData = flag;
	}
	
	/**
	 * Is data stopped.
	 */	
	public boolean getShouldStopDataConnections()
	{
		// Read by DoHttpPost as its first step.
		return stopData;
	}
	

	/**
	 * Calculate the size of a request for all updates.
	 */	
	private int CalculateCameraUpdateContentLength(
													String clientVersion, 
													int piDatabaseVersionNum,
													String pstrSubscriptionId, 
													int piMaxRecords, 
													int piPartialUpdateVersion,
													int piPartialUpdateLastUpdatedLocationId,
													String Vendor)
	{
		
		// Measures the get-updates request by writing it into memory. writeUTF adds a 2-byte
		// length before the modified UTF-8 bytes. With clientVersion "1.0", subscription "abc" and
		// Vendor "X", the total is 1 + 5 + 4 + 5 + 4 + 4 + 8 + 3 = 34 bytes.
		ByteArrayOutputStream bArrOut = new ByteArrayOutputStream();
		DataOutputStream dataOut = new DataOutputStream(bArrOut);
		int result = 0;
		
		try
		{
			dataOut.writeByte(FUNCTION_CODE_GET_CAMERA_UPDATES);
			dataOut.writeUTF(clientVersion);
			dataOut.writeInt(piDatabaseVersionNum);
			dataOut.writeUTF(pstrSubscriptionId);
			dataOut.writeInt(piMaxRecords);
			
			dataOut.writeInt(piPartialUpdateVersion);
			// The int location id is widened by writeLong, so it takes 8 bytes in this layout, not
			// 4.
			dataOut.writeLong(piPartialUpdateLastUpdatedLocationId);
			dataOut.writeUTF(Vendor);
			
			// Closing the DataOutputStream flushes it, so the array taken next holds every written
			// byte; closing the ByteArrayOutputStream has no effect on that array.
			dataOut.close();
			byte[] arr = bArrOut.toByteArray();
			bArrOut.close();	
			result = arr.length;
		}
		catch (Exception e)
		{
			// A null string argument throws NullPointerException in writeUTF, and a string over
			// 65535 encoded bytes throws UTFDataFormatException; both land here and give 0, so 0
			// means the size could not be measured.
			return result;
		}
		
		return result;
	}

	/**
	 * Same layout and the same leading code as CalculateCameraUpdateContentLength, followed by two
	 * 4-byte floats; the 34-byte example above becomes 42 bytes.
	 */
	private int CalculateCameraUpdateLocationBasedContentLength(
																	String clientVersion, 
																	int piDatabaseVersionNum,
																	String pstrSubscriptionId, 
																	int piMaxRecords, 
																	int piPartialUpdateVersion,
																	int piPartialUpdateLastUpdatedLocationId,
																	String Vendor,
																	float pLatitude,
																	float pLongitude)
	{
		
		ByteArrayOutputStream bArrOut = new ByteArrayOutputStream();
		DataOutputStream dataOut = new DataOutputStream(bArrOut);
		int result = 0;
		
		try
		{
			dataOut.writeByte(FUNCTION_CODE_GET_CAMERA_UPDATES);
			dataOut.writeUTF(clientVersion);
			dataOut.writeInt(piDatabaseVersionNum);
			dataOut.writeUTF(pstrSubscriptionId);
			dataOut.writeInt(piMaxRecords);
			
			dataOut.writeInt(piPartialUpdateVersion);
			dataOut.writeLong(piPartialUpdateLastUpdatedLocationId);
			dataOut.writeUTF(Vendor);
		
			dataOut.writeFloat(pLatitude);
			dataOut.writeFloat(pLongitude);
			
			dataOut.close();
			byte[] arr = bArrOut.toByteArray();
			bArrOut.close();	
			result = arr.length;
		}
		catch (Exception e)
		{
			return result;
		}
		
		return result;
	}
	
	/**
	 * Calculate the size of a subscription request.
	 */	
	private int CalculateCheckSubscriptionContentLength(String pstrPhoneId, String Vendor)
	{
		// Layout is code byte, phone id, vendor; with phone id "12345" and vendor "V" the size is
		// 1 + 7 + 3 = 11 bytes.
		ByteArrayOutputStream bArrOut = new ByteArrayOutputStream();
		DataOutputStream dataOut = new DataOutputStream(bArrOut);
		int result = 0;
		
		try
		{
			dataOut.writeByte(FUNCTION_CODE_CHECK_SUBSCRIPTION);
			dataOut.writeUTF(pstrPhoneId);
			dataOut.writeUTF(Vendor);
			
			dataOut.close();
			byte[] arr = bArrOut.toByteArray();
			bArrOut.close();	
			result = arr.length;
		}
		catch (Exception e)
		{
			return result;
		}
		
		return result;
	}

	/**
	 * Calculate the size of a trial subscription request.
	 */	
	private int CalculateStartTrialSubscriptionContentLength(String pstrEmail, String pstrPhoneId, String Vendor)
	{
		// Email, phone id and vendor follow the code byte, each costing 2 bytes plus its encoded
		// length; "a@b", "12345" and "V" give 1 + 5 + 7 + 3 = 16.
		ByteArrayOutputStream bArrOut = new ByteArrayOutputStream();
		DataOutputStream dataOut = new DataOutputStream(bArrOut);
		int result = 0;
		
		try
		{
			dataOut.writeByte(FUNCTION_CODE_START_TRIAL_SUBSCRIPTION);
			dataOut.writeUTF(pstrEmail);
			dataOut.writeUTF(pstrPhoneId);
			dataOut.writeUTF(Vendor);
			
			dataOut.close();
			byte[] arr = bArrOut.toByteArray();
			bArrOut.close();	
			result = arr.length;
		}
		catch (Exception e)
		{
			return result;
		}
		return result;
	}
	
	/**
	 * Calculate the size of a new camera location report request.
	 */	
	private int CalculateReportNewCameraLocationStringLength(
															String pstrClientVersion, 
															String pstrSubscriptionId, 
															LocationReport pCameraLocation, 
															String Vendor)
	{
		// Beyond the code byte and three strings, the report adds a fixed 25 bytes: boolean 1, two
		// floats 8, two ints 8, and the long timestamp 8. A null pCameraLocation throws
		// NullPointerException and gives 0.
		ByteArrayOutputStream bArrOut = new ByteArrayOutputStream();
		DataOutputStream dataOut = new DataOutputStream(bArrOut);
		int result = 0;
		
		try
		{
			dataOut.writeByte(FUNCTION_CODE_NEW_CAMERA);
			dataOut.writeUTF(pstrClientVersion);
			dataOut.writeUTF(pstrSubscriptionId);
			dataOut.writeUTF(Vendor);			
			
			// define struct data for ReportNewCameraLocation
			dataOut.writeBoolean(pCameraLocation.getCameraType());
			dataOut.writeFloat(pCameraLocation.getLatitude());
			dataOut.writeFloat(pCameraLocation.getLongitude());
			dataOut.writeInt(pCameraLocation.getSpeed());
			dataOut.writeInt(pCameraLocation.getHeading());
			dataOut.writeLong(pCameraLocation.getDateAndTime());
			
			dataOut.close();
			byte[] arr = bArrOut.toByteArray();
			bArrOut.close();	
			result = arr.length;
		}
		catch (Exception e)
		{
			return result;
		}
		
		return result;
	}
	
	/**
	 * Calculate the size of a request for deletion of existing police camera/locaton.
	 */	
	private int CalculateRequestCameraLocationDeletionLength(String pstrClientVersion, String pstrSubscriptionId, LocationReport pCameraLocation, String Vendor)
	{
		// Unlike a new report, this layout sends the 8-byte location id and omits latitude and
		// longitude, which also gives 25 fixed bytes after the code byte and three strings.
		ByteArrayOutputStream bArrOut = new ByteArrayOutputStream();
		DataOutputStream dataOut = new DataOutputStream(bArrOut);
		int result = 0;
		
		try
		{
			dataOut.writeByte(FUNCTION_CODE_DELETE_CAMERA);
			dataOut.writeUTF(pstrClientVersion);
			dataOut.writeUTF(pstrSubscriptionId);
			dataOut.writeUTF(Vendor);
			
			// define struct data for RequestCameraLocationDeletion
			dataOut.writeLong(pCameraLocation.getLocationID());
			dataOut.writeBoolean(pCameraLocation.getCameraType());
			dataOut.writeInt(pCameraLocation.getSpeed());
			dataOut.writeInt(pCameraLocation.getHeading());
			dataOut.writeLong(pCameraLocation.getDateAndTime());
			
			dataOut.close();
			byte[] arr = bArrOut.toByteArray();
			bArrOut.close();	
			result = arr.length;
		}
		catch (Exception e)
		{
			return result;
		}
		
		return result;
	}

	
	/**
	 * Calculate the size of request to transfer settings from client to server.
	 */	
	private int CalculateTransferSettingsDataServiceLength(String clientVersion, 
															String subscriptionId, 
															jalroNo.cameradataservice.Settings settingsStruct, 
															String Vendor)
	{
		
		// The settings layout holds 18 booleans (18 bytes) and 5 ints (20 bytes) plus the code
		// byte, so 39 fixed bytes, plus four writeUTF strings. With "1.0", "abc", "V" and language
		// "en" the size is 39 + 5 + 5 + 3 + 4 = 56 bytes.
		ByteArrayOutputStream bArrOut = new ByteArrayOutputStream();
		DataOutputStream dataOut = new DataOutputStream(bArrOut);
		int result = 0;
		
		try
		{
			dataOut.writeByte(FUNCTION_CODE_TRANSFER_SETTINGS);
			dataOut.writeUTF(clientVersion);
			dataOut.writeUTF(subscriptionId);
			dataOut.writeUTF(Vendor);
			
			// define struct data for TransferSettings
			dataOut.writeBoolean(settingsStruct.getSpeedSensitive());
			dataOut.writeInt(settingsStruct.getOverSpeedLimit());
			dataOut.writeInt(settingsStruct.getVarSpeedLimitWarningSpeed());
			dataOut.writeBoolean(settingsStruct.getHeadingSensitive());
			
			dataOut.writeBoolean(settingsStruct.getFixedCameraWarnSound());
			dataOut.writeBoolean(settingsStruct.getFixedCameraWarnVideo());
			dataOut.writeBoolean(settingsStruct.getMobileCameraWarnSound());
			dataOut.writeBoolean(settingsStruct.getMobileCameraWarnVideo());
			dataOut.writeBoolean(settingsStruct.getChargingZoneWarnSound());
			dataOut.writeBoolean(settingsStruct.getChargingZoneWarnVideo());
		
			dataOut.writeBoolean(settingsStruct.getLiveMobileCameraWarnSound());
			dataOut.writeBoolean(settingsStruct.getLiveMobileCameraWarnVideo());
			dataOut.writeBoolean(settingsStruct.getCameraShareWarnSound());
			dataOut.writeBoolean(settingsStruct.getCameraShareWarnVideo());
			
			dataOut.writeBoolean(settingsStruct.isRoadSafetyAudio());
			dataOut.writeBoolean(settingsStruct.isRoadSafetyVideo());
			dataOut.writeInt(settingsStruct.getVolume());
			dataOut.writeUTF(settingsStruct.getLanguage());
			dataOut.writeInt(settingsStruct.getDownloadFrequency());
			
			dataOut.writeBoolean(settingsStruct.getDemoMode());
			dataOut.writeBoolean(settingsStruct.getUnits());
			dataOut.writeBoolean(settingsStruct.getTextSize());
			dataOut.writeBoolean(settingsStruct.getVibrationMode());
			dataOut.writeInt(settingsStruct.getWarningRange());
			
			dataOut.close();
			byte[] arr = bArrOut.toByteArray();
			bArrOut.close();	
			result = arr.length;
		}
		catch (Exception e)
		{
			// Any failure, such as a null settingsStruct or a null language string, yields 0.
			result = 0;
			return result;
		}
		
		return result;
	}
	 
 
	 /**
	  * Activation code request, following the same pattern: the parsed response after a successful
	  * post, otherwise null.
	  */
	 public ActivationCodeResponce getActivationCode(String phoneID, String vendorName, String clientVersion)
	 {
		 getActivationCodeDataService feed = new getActivationCodeDataService(phoneID, vendorName, clientVersion);
		 boolean success = DoHttpPost(feed);
		 return success ? feed.getResponce() : null;
	 }

}
