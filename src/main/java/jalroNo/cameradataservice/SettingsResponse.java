package jalroNo.cameradataservice;

/**
 * The reply to a settings transfer. settings is set only when the server asks to overwrite.
 */
public class SettingsResponse {
	private int statusCode;
	private boolean overwrite;
	private Settings settings;

	public int getStatusCode() { return statusCode; }
	public void setStatusCode(int statusCode) { this.statusCode = statusCode; }
	public boolean getOverwrite() { return overwrite; }
	public void setOverwrite(boolean overwrite) { this.overwrite = overwrite; }
	public Settings getSettings() { return settings; }
	public void setSettings(Settings settings) { this.settings = settings; }
}
