package jalroNo.cameradataservice;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import jalroNo.ServletClient;

/**
 * 
 * This class implements the report camera data service.
 *
 */
public class ReportCameraDataService implements ServletClient.Feed {	
	private String clientVersion; //in  string  pstrClientVersion
	private String subscriptionId;//Subscription  id
	private String Vendor;		 //in  string  pstrVendorName

	private boolean cameraType;	//in  boolean  cameraType
	private float latitude;		//in  float  latitude
	private float longitude;	//in  float  longitude
	private int speed;			//in  int  speed
	private int heading;		//in  int  heading
	private long dateAndTime;	//in  long  dateandtime
	/**
	 * Stays -1 until ReadResponse has read the server's code.
	 */
	private int Responce = -1;	//Return code.	
	
	/**
	 * Creates the report camera data request.
	 * @param clientVersion					in  string  pstrClientVersion
	 * @param subscriptionId				Subscription  id
	 * @param locationReportStruct			locationReportStruct
	 * @param Vendor						in  string  pstrVendorName
	 */
	public ReportCameraDataService(String clientVersion, String subscriptionId, 
			LocationReport locationReportStruct, String Vendor)
	{
		this.clientVersion = clientVersion;
		this.subscriptionId = subscriptionId;
		this.Vendor = Vendor;
		
		this.cameraType = locationReportStruct.getCameraType();
		// Coordinates are sent rather than a location id, unlike the delete request.
		this.latitude = locationReportStruct.getLatitude();
		this.longitude = locationReportStruct.getLongitude();
		this.speed = locationReportStruct.getSpeed();
		this.heading = locationReportStruct.getHeading();
		this.dateAndTime = locationReportStruct.getDateAndTime();	
	}
	
	@Override
	public void WriteCommand(DataOutputStream dos) throws IOException {
		// The leading byte identifies the request; the fields after it are parsed by position, so
		// order and widths must not change.
		dos.writeByte(ServletClient.FUNCTION_CODE_NEW_CAMERA);
		// writeUTF throws on a null string and on text longer than 65535 encoded bytes.
		dos.writeUTF(this.clientVersion);
		dos.writeUTF(this.subscriptionId);
		dos.writeUTF(this.Vendor);
		dos.writeBoolean(this.cameraType);
		dos.writeFloat(this.latitude);
		dos.writeFloat(this.longitude);		
		dos.writeInt(this.speed);
		dos.writeInt(this.heading);
		dos.writeLong(this.dateAndTime);
	}

	@Override
	public void ReadResponse(DataInputStream dis, long envelopeLength)
			throws IOException {
		Responce = dis.readInt();
	}

	/**
	 * Returns Responce code of the service.
	 * @return	the Responce code of the service
	 */
	public int getResponce(){
		return Responce;
	}
}
