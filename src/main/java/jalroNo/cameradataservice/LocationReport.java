/*
 * Keeps one report's values as plain fields, each with a getter and a setter. No setter checks or
 * converts its value, so a field never set keeps Java's default of false or 0.
 */
package jalroNo.cameradataservice;

/**
 * One user report of a camera added (by position) or deleted (by location id).
 */
public class LocationReport {
	/**
	 * A boolean, so a report can tell apart only two camera kinds.
	 */
	private boolean cameraType;
	private float latitude;
	private float longitude;
	/**
	 * Speed and heading are whole numbers only, so a fractional value has to be rounded or cut
	 * before it is set.
	 */
	private int speed;
	private int heading;
	private long dateAndTime;
	private long locationID;

	public boolean getCameraType() { return cameraType; }
	public void setCameraType(boolean cameraType) { this.cameraType = cameraType; }
	public float getLatitude() { return latitude; }
	public void setLatitude(float latitude) { this.latitude = latitude; }
	public float getLongitude() { return longitude; }
	public void setLongitude(float longitude) { this.longitude = longitude; }
	public int getSpeed() { return speed; }
	public void setSpeed(int speed) { this.speed = speed; }
	public int getHeading() { return heading; }
	public void setHeading(int heading) { this.heading = heading; }
	public long getDateAndTime() { return dateAndTime; }
	public void setDateAndTime(long dateAndTime) { this.dateAndTime = dateAndTime; }
	public long getLocationID() { return locationID; }
	public void setLocationID(long locationID) { this.locationID = locationID; }
}
