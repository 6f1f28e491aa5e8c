package jalroNo.cameradataservice;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import jalroNo.ServletClient;

/**
 * 
 * This class implements the delete camera data service.
 *
 */
public class DeleteCameraDataService implements ServletClient.Feed{	
	private String clientVersion; //in  string  pstrClientVersion
	private String subscriptionId;//Subscription  id
	private String Vendor;		//in  string  pstrVendorName

	private long locationId;	//in  long  locationId
	private boolean cameraType;	//in  boolean  cameraType
	private int speed;			//in  int  speed
	private int heading;		//in  int  heading
	private long dateAndTime;	//in  long  dateandtime
	/**
	 * Stays -1 until ReadResponse has read the server's code.
	 */
	private int Responce = -1;	//Return code.
	
   
	/**
	 * Creates the delete camera data request.
	 * @param clientVersion					in  string  pstrClientVersion
	 * @param subscriptionId				Subscription  id
	 * @param locationReportStruct			locationReportStruct
	 * @param Vendor						in  string  pstrVendorName
	 */
	public DeleteCameraDataService(String clientVersion, String subscriptionId, 
			LocationReport locationReportStruct, String Vendor){
		this.clientVersion = clientVersion;
		this.subscriptionId = subscriptionId;
		this.Vendor = Vendor;
		
		// The camera is identified by location id here; latitude and longitude are not sent,
		// unlike the report request.
		this.locationId= locationReportStruct.getLocationID();
		this.cameraType = locationReportStruct.getCameraType();
		this.speed = locationReportStruct.getSpeed();
		this.heading = locationReportStruct.getHeading();
		this.dateAndTime = locationReportStruct.getDateAndTime();	
	}
	
	@Override
	public void WriteCommand(DataOutputStream dos) throws IOException {
		// The leading byte identifies the request; the fields after it are parsed by position, so
		// their order and widths must not change.
		dos.writeByte(ServletClient.FUNCTION_CODE_DELETE_CAMERA);
		// writeUTF throws on a null string and on text longer than 65535 encoded bytes.
		dos.writeUTF(this.clientVersion);
		dos.writeUTF(this.subscriptionId);
		dos.writeUTF(this.Vendor);
		dos.writeLong(this.locationId);
		dos.writeBoolean(this.cameraType);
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
