package locationEvents;

/**
 * interface WarningEventCallback
 * Implemented by the SDK controller to receive the warning that the WarningEngine works out for
 * each fix.
 */
public interface WarningEventCallback
{
	/**
	 * @param data - the warning for the latest fix; a clear warning when no camera is near.
	 */
	public void warningUpdate(WarningData data);
}
