/*
 * Forwards each request to the servlet and hands back the answer untouched. Every method builds
 * its own client from the current Constants.servletUrl, so nothing is shared or cached between
 * calls. The vendor comes from Constants in the camera-update and trial calls, and from the
 * caller's argument in the others.
 */
package jalroNo;

import com.fentaza.api.libary.Constants;

import jalroNo.cameradataservice.LocationReport;
import jalroNo.cameradataservice.SendLocationResponse;
import jalroNo.cameradataservice.SettingsResponse;
import jalroNo.cameradataservice.UpdateResponse;
import jalroNo.subscription.ActivationCodeResponce;
import jalroNo.subscription.SubscriptionResponse;
import jalroNo.subscription.appPurchase;
import jalroNo.subscription.getPriceListResponce;
import jalroNo.subscription.productIds;

/**
 * The data layer's way to the servlet: each call goes through a ServletClient built from
 * Constants.servletUrl at that moment. Results pass through unchanged, so a failed post gives
 * null, or -1 where the result is an int.
 */
public class ServerComms {

	/**
	 * A fresh client per call means a change to Constants.servletUrl takes effect on the very next
	 * request.
	 */
	private ServletClient client() {
		return new ServletClient(Constants.servletUrl);
	}

	/**
	 * Sends the location-based request when isLocationBased is true, the plain one otherwise.
	 */
	public UpdateResponse RequestCameraDbUpdate(String clientVersion, int clientDbVersion, String subscriptionId,
			int maxRecords, int partialUpdateVersion, int partialUpdateLastUpdatedLocationId,
			float latitude, float longitude, boolean isLocationBased) {
		// Only the location-based request sends latitude and longitude; when isLocationBased is
		// false, both are ignored.
		if (isLocationBased)
			return client().GetCameraUpdatesLocationBased(clientVersion, clientDbVersion, subscriptionId, maxRecords,
					partialUpdateVersion, partialUpdateLastUpdatedLocationId, Constants.Vendor, latitude, longitude);
		// Constants.Vendor is read at call time rather than taken as a parameter.
		return client().GetCameraUpdates(clientVersion, clientDbVersion, subscriptionId, maxRecords,
				partialUpdateVersion, partialUpdateLastUpdatedLocationId, Constants.Vendor);
	}

	/**
	 * Unlike the trial request, the caller supplies the vendor here.
	 */
	public SubscriptionResponse CheckSubscription(String phoneId, String vendor) {
		return client().CheckSubscription(phoneId, vendor);
	}

	public SubscriptionResponse SubscriptionStartTrial(String email, String phoneId) {
		// The vendor comes from Constants, not from the caller.
		return client().StartTrialSubscription(email, phoneId, Constants.Vendor);
	}

	public SubscriptionResponse purchaseSubscription(appPurchase purchaseInfo) {
		return client().purchaseSubscription(purchaseInfo);
	}

	/**
	 * The client method called here is the String-reporting variant; its int result is returned as
	 * is, -1 when the post fails.
	 */
	public int RequestCameraLocationAddition(String clientVersion, String subscriptionId, LocationReport report, String vendor) {
		return client().ReportNewCameraLocationString(clientVersion, subscriptionId, report, vendor);
	}

	public int RequestCameraLocationDeletion(String clientVersion, String subscriptionId, LocationReport report, String vendor) {
		return client().RequestCameraLocationDeletion(clientVersion, subscriptionId, report, vendor);
	}

	public SettingsResponse TransferSettings(String clientVersion, String subscriptionId,
			jalroNo.cameradataservice.Settings settings, String vendor) {
		return client().TransferSettings(clientVersion, subscriptionId, settings, vendor);
	}

	public SendLocationResponse SendLocation(String subscriptionId, float latitude, float longitude,
			short speed, short bearing, long dateAndTime) {
		// Speed and bearing are sent as shorts; the caller converts them to those ranges.
		return client().SendLocation(subscriptionId, latitude, longitude, speed, bearing, dateAndTime);
	}

	public getPriceListResponce SubscriptionGetPriceList(String phoneId, String vendorName, String clientVersion, String language) {
		return client().GetPriceList(phoneId, vendorName, clientVersion, language);
	}

	/**
	 * downloadTitles is passed through unchanged to the client's product-id request.
	 */
	public productIds getProductIds(boolean downloadTitles, String phoneId, String vendorName, String clientVersion, String language) {
		return client().getProductIds(downloadTitles, phoneId, vendorName, clientVersion, language);
	}

	public ActivationCodeResponce getActivationCode(String phoneId, String vendorName, String clientVersion) {
		return client().getActivationCode(phoneId, vendorName, clientVersion);
	}
}
