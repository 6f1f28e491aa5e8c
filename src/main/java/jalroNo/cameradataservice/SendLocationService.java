package jalroNo.cameradataservice;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import jalroNo.ServletClient;

/**
 * 
 * This class implements the send location service.
 *
 */
public class SendLocationService implements ServletClient.Feed{	
	private float latitude;		//in float latitude
	private float longitude;	//in float longitude
	private short speed;		//in short speed
	private short heading;		//in short heading
	private long dateAndTime;	//in long dateandtime
	private String subscriptionId;//Subscription  id
	/**
	 * Null until ReadResponse runs.
	 */
	private SendLocationResponse Responce = null;	//Return code.
	
	/**
	 * Creates the send location request.
	 * @param subscriptionId	Subscription  id
	 */
	public SendLocationService(String subscriptionId, float latitude,
   		float longitude, short speed, short heading, long dateAndTime)
	{
		this.subscriptionId = subscriptionId;
		this.latitude = latitude;
		this.longitude = longitude;
		this.speed = speed;
		this.heading = heading;
		this.dateAndTime = dateAndTime;			
	}	
	@Override
	public void WriteCommand(DataOutputStream dos) throws IOException {
		// The leading byte identifies the request. This request sends no client version or vendor,
		// unlike the others.
		dos.writeByte(ServletClient.FUNCTION_CODE_SEND_POSITION);
		dos.writeUTF(this.subscriptionId);
		dos.writeFloat(this.latitude);
		dos.writeFloat(this.longitude);		
		// Speed and heading are written as 2-byte shorts here, while the report and delete
		// requests send 4-byte ints.
		dos.writeShort(this.speed);
		dos.writeShort(this.heading);
		dos.writeLong(this.dateAndTime);
	}

	@Override
	public void ReadResponse(DataInputStream dis, long envelopeLength)
			throws IOException {
		// A new response object is made on each read; only the status code comes from the stream.
		Responce = new SendLocationResponse();		
		
		Responce.setStatusCode(dis.readInt());
	}

	/**
	 * Returns Responce code of the service.
	 * @return	the Responce code of the service
	 */
	public SendLocationResponse getResponce(){
		return Responce;
	}	
}
