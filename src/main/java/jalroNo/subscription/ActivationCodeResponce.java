package jalroNo.subscription;

/**
 * code stays null unless the responce status was 0.
 */
public class ActivationCodeResponce {
	private int responce;
	private String code;

	public int getResponce() { return responce; }
	public void setResponce(int responce) { this.responce = responce; }
	public String getCode() { return code; }
	public void setCode(String code) { this.code = code; }
}
