/*
 * Runs DataManager against the local server that Phone starts, checking a camera database
 * download, a licence check and a camera report. setUp fills the static Constants fields before
 * the DataManager is made, and its callback turns update outcomes into strings in a blocking queue
 * that tests poll with a timeout. tearDown shuts the DataManager down before closing the server.
 */
package server;

import static org.junit.Assert.*;

import com.fentaza.api.libary.Constants;
import com.melmevo.testsupport.Phone;

import java.util.Arrays;
import java.util.Comparator;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import jalroNo.CameraDataCallback;
import jalroNo.DataManager;
import jalroNo.Subscription;
import jalroNo.SubscriptionValid;
import jalroNo.Cameras.Camera;

/** The replacement server as the app's own DataManager talks to it, with the data files in stubs/server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ReplacementServerTest {
	private final Phone phone = new Phone();
	private final LinkedBlockingQueue<String> events = new LinkedBlockingQueue<>();
	private DataManager dm;

	@Before
	public void setUp() throws Exception {
		Constants.appVersion = "1.0.14";
		Constants.imei = "359000000000001";
		Constants.Vendor = "melmevo";
		phone.startServer();
		dm = new DataManager(RuntimeEnvironment.getApplication());
		dm.Initialise(new CameraDataCallback() {
			public void DbUpdateStarted() {}
			// Failures are recorded with their error code, so a failed update shows in the poll
			// result instead of as a timeout.
			public void DbUpdateComplete() { events.add("complete"); }
			public void DbUpdateFailed(int errorCode) { events.add("failed " + errorCode); }
			public void transferSettingsError(int statusCode) {}
			public void userCameraUpdateError(int statusCode) {}
		}, () -> {});
	}

	@After
	public void tearDown() {
		dm.shutDown();
		phone.close();
	}

	@Test
	public void camerasOfTheDataFileArriveAndAreStored() throws Exception {
		assertTrue(dm.RequestCameraDbUpdate(false, false));
		// poll returns null after 10 s, which fails the comparison just as a failure string would.
		assertEquals("complete", events.poll(10, TimeUnit.SECONDS));
		dm.getCameras().BuildNearbyLocationsList(52.015f, -1.5f);
		assertTrue(phone.await(() -> dm.getCameras().GetNearbyLocationsList() != null, 10000));
		Camera[] cameras = dm.getCameras().GetNearbyLocationsList().cameras;
		// Sorting by location ID gives a fixed order; the string then lists ID, type and AlgType
		// for each camera.
		Arrays.sort(cameras, Comparator.comparingInt((Camera c) -> c.LocationId));
		StringBuilder seen = new StringBuilder();
		for (Camera c : cameras)
			seen.append(c.LocationId).append(':').append(c.LocationType).append(':').append(c.AlgType()).append(' ');
		// a fixed and a mobile camera (single points), an average-speed stretch, a congestion zone
		assertEquals("1:1:1 2:23:1 3:2:2 4:13:3 ", seen.toString());
		// After sorting, index 0 is camera 1, whose start latitude must come back as 52.005.
		assertEquals(52.005f, cameras[0].MonitoredRoad[0].startLatitude, 1e-5f);
		assertFalse(cameras[0].IsMetricCountry);
	}

	@Test
	public void licenceCheckIsRefused() throws Exception {
		SubscriptionValid result = dm.getSubscriptionValid();
		assertFalse(result.getValidSubscription());
		assertEquals(Subscription.NO_SUBSCRIPTION, result.getError());
	}

	@Test
	public void cameraReportReachesTheServer() throws Exception {
		dm.ReportCameraLocationAddition(true, 52.008f, -1.5f, 20, 0, 1000L);
		// Waits up to 10 s for a line the server received that names a new mobile camera at
		// 52.008,-1.5.
		assertTrue(phone.await(() -> phone.server().received.stream().anyMatch(
				line -> line.startsWith("new camera") && line.contains("mobile true at 52.008,-1.5")), 10000));
	}
}
