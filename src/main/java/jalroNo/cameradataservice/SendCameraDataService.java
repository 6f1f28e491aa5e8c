package jalroNo.cameradataservice;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import jalroNo.ServletClient;

/**
 * This class implements the send camera data service.
 */
public class SendCameraDataService implements ServletClient.Feed {
	private String clientVersion; //in  string  pstrClientVersion
	private String subscriptionId;//Subscription  id
	private String Vendor;		 //in  string  pstrVendorName
	
	private int   numCameras;	//in      int numCameras
	private Vector camData;          //camera data to send
	private int CameraIndex;
	
	/**
	 * Stays -1 until ReadResponse has read the server's code.
	 */
	private int Responce = -1;	//Return code.
	
	/**
	 * Creates the send camera data request.
	 * @param clientVersion		in  string  pstrClientVersion
	 * @param subscriptionId		Subscription  id
	 * @param Vendor		        in  string  pstrVendorName
	 * @param camData       list of camera data to save
	 */
	public SendCameraDataService(String clientVersion, String subscriptionId, 
			                String Vendor, Vector camData, int CameraIndex)
	{
		this.clientVersion = clientVersion;
		this.subscriptionId = subscriptionId;
		this.Vendor = Vendor;
		// Null camData sends a count of zero. Otherwise the count is one less than the vector
		// size, so 5 elements send 4.
		this.numCameras = camData != null ? (camData.size() - 1) : 0;
		this.CameraIndex = CameraIndex;
		this.camData = camData;
	}
	
	@Override
	public void WriteCommand(DataOutputStream dos) throws IOException {
		// The leading byte identifies the request. numCameras and CameraIndex come before any
		// camera data.
		dos.writeByte(ServletClient.FUNCTION_CODE_SEND_CLIENT_CAMS);
		dos.writeUTF(this.clientVersion);
		dos.writeUTF(this.subscriptionId);
		dos.writeUTF(this.Vendor);
		dos.writeInt(numCameras);
		dos.writeInt(this.CameraIndex);
		sendCameras(dos);
	}

	public void sendCameras(DataOutputStream dos) {
		if (camData != null)	
		{		
		}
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
