package jalroNo;

/**
 * Tells the SDK controller how a camera database update went. DataManager and CameraReportCache
 * call these on their worker threads.
 */
public interface CameraDataCallback {
	public void DbUpdateStarted();

	public void DbUpdateComplete();

	/**
	 * errorCode is the server's code, or -1 when the failure was not a server error.
	 */
	public void DbUpdateFailed(int errorCode);

	public void transferSettingsError(int statusCode);

	public void userCameraUpdateError(int statusCode);
}
