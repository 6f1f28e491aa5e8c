/*
 * Carries a single int status code, 0 until set, and nothing else.
 */
package jalroNo.cameradataservice;

public class SendLocationResponse {
	private int statusCode;

	public int getStatusCode() { return statusCode; }
	public void setStatusCode(int statusCode) { this.statusCode = statusCode; }
}
