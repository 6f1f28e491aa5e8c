/*
 * Runs the SDK under Robolectric through its public calls and checks what reaches the app through
 * the recording App. Each test follows one order: initialise and wait for the settings handover.
 * Where a test needs it, it then hands over a valid subscription, starts, grants the location
 * permission and lets the delayed GPS connect run. Fixes then go in through the shadow
 * LocationManager. Waits go through Phone.await with a time limit and are asserted, so a wait that
 * runs out fails the test, and tearDown stops the SDK before closing the Phone.
 */
package com.fentaza.api.libary;

import static com.fentaza.api.libary.RPLive_AppCallBack.eRPLive_State.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.melmevo.testsupport.Phone;

import jalroNo.SubscriptionValid;
import jalroNo.Cameras.Camera;
import jalroNo.Cameras.MonitoredRoad;
import jalroNo.Cameras.Offset;
import jalroNo.subscription.productIds;
import locationEvents.RApiLocationProvider;

/** The SDK as the app's service drives it: RPLive over RPLive_Controller. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RPLiveTest {
	/**
	 * Shared test support: timed waits, letting main-thread work run, the local server, and
	 * reading private fields by name.
	 */
	private final Phone phone = new Phone();
	private final Application app = RuntimeEnvironment.getApplication();
	private final App sdk = new App();
	/**
	 * JUnit builds a new instance for each test, so each test gets its own RPLive, while the
	 * static Constants fields carry over from test to test.
	 */
	private final RPLive rplive = new RPLive();

	/** Records what the SDK hands the app. */
	static class App implements RPLive_AppCallBack, RPLive_SubscriptionDelegate_Protocol {
		/**
		 * Synchronized lists, since they may be filled off the test thread while await polls them.
		 */
		final List<eRPLive_State> states = Collections.synchronizedList(new ArrayList<>());
		final List<RPLive_LocationData> fixes = Collections.synchronizedList(new ArrayList<>());
		final List<RPLive_WarningData> warnings = Collections.synchronizedList(new ArrayList<>());
		final List<RPLive_SubscriptionResponse> responses = Collections.synchronizedList(new ArrayList<>());
		/**
		 * Volatile, so a value written by a callback thread is seen by the polling test thread.
		 */
		volatile RPLive_Settings settings;
		/**
		 * A Boolean rather than a boolean, so null tells "not yet reported" apart from false.
		 */
		volatile Boolean demo;
		volatile boolean dbUpdated;

		public void RPLive_DbUpdateStarted() {}
		public void RPLive_DbUpdateComplete() { dbUpdated = true; }
		public void RPLive_DbUpdateFailedWithError(int errorId) {}
		public void RPLive_TransferSettingsFailedWithError(int errorId) {}
		public void RPLive_UserCameraFailedWithError(int errorId) {}
		public void RPLive_DemoModeEnabled(boolean enabled) { demo = enabled; }
		public void RPLive_subscriptionInvalid() {}
		public void RPLive_StateChangedWithState(eRPLive_State newState) { states.add(newState); }
		public void RPLive_locationAvailabilityChanged(RApiLocationProvider.eLocationAvailability state) {}
		public void RPLive_settingsChangedWithSettings(RPLive_Settings s) { settings = s; }
		public void RPLive_warningUpdateWithWarningData(RPLive_WarningData w) { warnings.add(w); }
		public void RPLive_nearbyCamerasUpdate(RPLive_Camera[] cameras) {}
		public void RPLive_LocationUpdateWithLocationData(RPLive_LocationData l) { fixes.add(l); }
		public void RPLive_subscriptionResponse(RPLive_SubscriptionResponse r) { responses.add(r); }
		public void RPLive_getProductIdsOK(boolean ok, productIds ids) {}
		public void RPLive_getSubscriptionActivationCodeCompletedOK(boolean ok, String code) {}
	}

	@After
	public void tearDown() {
		rplive.stop();
		phone.close();
	}

	private void initialise() {
		// The settings may arrive after initialise returns, so waiting for the first handover
		// keeps later steps from reading a null sdk.settings.
		assertTrue(rplive.initialise(app, sdk, sdk, "1.0.14", "AndroidMarket", "en-gb"));
		assertTrue(phone.await(() -> sdk.settings != null, 5000));
	}

	/** Test code hands the SDK a subscriber's answer (the licence server always refuses), then starts it. */
	private void startAsSubscriber() {
		initialise();
		// The expiry is 30 days ahead in milliseconds; without a valid subscription, start()
		// returns false, as the subscription test checks.
		rplive.subscriptionCheckComplete(new SubscriptionValid(true, System.currentTimeMillis() + 30L * Constants.MillisecondsPerDay, 0, 0));
		assertTrue(rplive.start());
		// Granted before settle, so the permission is in place when the delayed connect opens the
		// GPS on the main thread.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		phone.settle(300); // the GPS connects after its delay, on the main thread
	}

	/**
	 * Every fix sits on longitude -1.5, with speed in m/s and bearing in degrees, as
	 * android.location.Location takes them.
	 */
	private void fix(double latitude, float speed, float bearing) {
		Location location = new Location("gps");
		location.setLatitude(latitude);
		location.setLongitude(-1.5);
		location.setSpeed(speed);
		location.setBearing(bearing);
		location.setAccuracy(5);
		location.setTime(System.currentTimeMillis());
		location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos()); // the GPS takes one a second
		shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(location);
	}

	@Test
	public void initialiseReachesInitialisedAndHandsSettingsOver() {
		// Cleared first, so the check below proves that initialise sets the URL itself.
		Constants.servletUrl = null;
		initialise();
		// Exactly these two states, so any other state sent during initialise fails the
		// comparison.
		assertEquals(List.of(RPLIVE_STATE_INITIALISING, RPLIVE_STATE_INITIALISED), sdk.states);
		assertEquals(966, sdk.settings.m_warningRange);
		assertEquals("http://127.0.0.1:18095/servlet", Constants.servletUrl);
		String phoneId = Constants.imei;
		assertTrue(phoneId, phoneId.matches("\\d{15}")); // an IMEI's length: an activation code holds 24 bytes
		// A second instance with null callbacks must still initialise, and it must reuse the
		// stored id rather than make a new one.
		assertTrue(new RPLive().initialise(app, null, null, "1.0.14", "AndroidMarket", "en-gb"));
		assertEquals(phoneId, Constants.imei); // the install keeps its id
	}

	@Test
	public void aSubscriptionCheckAgainstTheRefusingServerEndsInTheSubscriptionState() throws Exception {
		phone.startServer();
		initialise();
		assertTrue(rplive.checkSubscription(false));
		assertTrue(phone.await(() -> !sdk.responses.isEmpty(), 10000));
		assertEquals(RPLive_SubscriptionResponse.RPLive_eSubscriptionState.RPLIVE_SUBSCRIPTION_STATE_NO_SUBSCRIPTION,
				sdk.responses.get(0).m_subscriptionState);
		// Indexes 0 and 1 hold the two initialise states, so the check's states sit at 2 and 3.
		assertEquals(List.of(RPLIVE_STATE_SUBSCRIPTION_CHECKING, RPLIVE_STATE_SUBSCRIPTION), sdk.states.subList(2, 4));
		assertFalse(rplive.start());
		// asking for a code (refused too) comes back to the state it was asked from
		rplive.getSubscriptionActivationCode();
		// Six states: the four above plus getting-code and the return to the subscription state.
		assertTrue(phone.await(() -> sdk.states.size() == 6, 10000));
		assertEquals(List.of(RPLIVE_STATE_SUBSCRIPTION_GETTING_CODE, RPLIVE_STATE_SUBSCRIPTION), sdk.states.subList(4, 6));
	}

	@Test
	public void settingsSetThroughRPLiveAreSavedAndHandedBack() {
		initialise();
		RPLive_Settings settings = sdk.settings;
		settings.m_warningRange = 1609;
		settings.m_headingSensitive = false;
		settings.m_demoMode = true;
		settings.m_trialGranted = true; // the SDK's and the server's flag: not taken from the app
		settings.setDownloadFrequency(RPLive_Settings.RPLive_eDownloadFrequency.RPLIVE_DL_FREQUENCY_ONE_DAY);
		// Cleared, so the wait below sees the handover that setSettings causes, not the one from
		// initialise.
		sdk.settings = null;
		rplive.setSettings(settings);
		assertTrue(phone.await(() -> sdk.settings != null, 5000));
		assertEquals(1609, sdk.settings.m_warningRange);
		// ONE_DAY comes back as 24 × 60 = 1440 minutes.
		assertEquals(24 * 60, sdk.settings.m_downloadFrequencyMinutes);
		assertEquals(Boolean.TRUE, sdk.demo);
		assertFalse(sdk.settings.m_trialGranted);

		// A fresh RPLive with a new recorder must read the values the first one saved.
		App next = new App();
		assertTrue(new RPLive().initialise(app, next, next, "1.0.14", "AndroidMarket", "en-gb"));
		assertTrue(phone.await(() -> next.settings != null && next.demo != null, 5000));
		assertEquals(1609, next.settings.m_warningRange);
		assertFalse(next.settings.m_headingSensitive);
		assertEquals(RPLive_Settings.RPLive_eDownloadFrequency.RPLIVE_DL_FREQUENCY_ONE_DAY, next.settings.getDownloadFrequency());
		assertTrue(next.settings.m_demoMode); // and the new engine starts in demo mode
	}

	@Test
	public void aCameraKeepsItsOnlyMonitoredRoad() {
		MonitoredRoad road = new MonitoredRoad();
		road.Offsets = new Offset[] {new Offset()};
		Camera camera = new Camera();
		camera.MonitoredRoad = new MonitoredRoad[] {road};
		assertEquals(1, new RPLive_Camera(camera).m_monitoredRoads.length);
		camera.MonitoredRoad = new MonitoredRoad[0];
		// With no roads, the copy holds null, not an empty array.
		assertNull(new RPLive_Camera(camera).m_monitoredRoads);
	}

	@Test
	public void savingADemoSwitchWaitsForNoFixInTheWarningEngine() throws Exception {
		startAsSubscriber();
		// Reached by reflection: the warning engine inside the controller's location engine.
		Object warningEngine = Phone.field(Phone.field(rplive.m_controller, "m_locationEngine"), "theWarningEngine");
		CountDownLatch held = new CountDownLatch(1), saved = new CountDownLatch(1);
		AtomicBoolean released = new AtomicBoolean();
		// a fix in the warning engine holds its lock, as one does while it reads the settings, until the save returns
		new Thread(() -> {
			// While this thread holds the monitor, every synchronized WarningEngine method waits,
			// until the save returns or five seconds pass.
			synchronized (warningEngine) {
				held.countDown();
				try {
					saved.await(5, TimeUnit.SECONDS);
				} catch (InterruptedException e) {
				}
				released.set(true);
			}
		}).start();
		// Waits until the thread owns the lock, so setSettings below really meets a held lock.
		held.await();
		RPLive_Settings settings = sdk.settings;
		settings.m_demoMode = true;
		rplive.setSettings(settings);
		// If this is still false, setSettings returned without the lock. Had it blocked, the
		// thread would have waited out its 5 s, set released and let go, and this would read true.
		assertFalse(released.get());
		saved.countDown();
		// The demo switch must still be reported within 5 s once the lock is free.
		assertTrue(phone.await(() -> Boolean.TRUE.equals(sdk.demo), 5000));
	}

	@Test
	public void withTheEngineStartedAFixReachesTheAppAsRPLiveLocationData() {
		startAsSubscriber();
		long before = System.currentTimeMillis();
		// The fix is at 52.0 N, moving at 20 m/s due east (90°).
		fix(52.0, 20, 90);
		assertTrue(phone.await(() -> !sdk.fixes.isEmpty(), 5000));
		RPLive_LocationData location = sdk.fixes.get(0);
		assertTrue(location.isM_isLocked());
		assertEquals(52.0, location.getM_latitude(), 1e-9);
		assertEquals(-1.5, location.getM_longitude(), 1e-9);
		assertEquals(20, location.getM_speed(), 1e-6);
		assertEquals(90, location.getM_bearing());
		assertEquals(5, location.getM_accuracy(), 1e-6);
		// The fix is stamped with the current time after "before" was read, so the stamp handed on
		// is no earlier.
		assertTrue(location.getM_timeStamp().getTime() >= before);
	}

	@Test
	public void addAndDeleteCameraReachTheServerAsReports() {
		phone.startServer();
		startAsSubscriber();
		// Fills the database from the local server, so the nearby list can hold the test camera.
		assertTrue(rplive.requestFullDatabaseDownload());
		assertTrue(phone.await(() -> sdk.dbUpdated, 10000));
		// approaching the fixed camera at 52.0050 northbound; the nearby list is built on the first fixes
		assertTrue(phone.await(() -> {
			fix(52.004, 20, 0);
			return sdk.warnings.stream().anyMatch(w -> w.m_camera != null);
		}, 10000));
		// Clear warnings carry no camera, so the first warning that has one is taken.
		RPLive_WarningData warning = sdk.warnings.stream().filter(w -> w.m_camera != null).findFirst().get();
		assertEquals(1, warning.m_camera.m_locationId);

		// The report takes the last fix's position, speed and heading, as the string checked below
		// shows.
		rplive.addCameraWithCameraType(RPLive.RPLive_eAddCameraType.RPLIVE_ADD_CAMERA_MOBILE);
		rplive.deleteCamera(warning);
		List<String> received = phone.server().received;
		// Only the delete is awaited; by then the new-camera line is expected among the received
		// lines too.
		assertTrue(phone.await(() -> received.stream().anyMatch(r -> r.startsWith("delete camera")), 10000));
		String sid = " sid " + Constants.imei + " ";
		// Speed 72 is the fix's 20 m/s × 3.6, in km/h, and heading 0 is its bearing.
		assertTrue(received.stream().anyMatch(r -> r.startsWith("new camera") && r.contains(sid)
				&& r.contains(" mobile true at 52.004,-1.5 speed 72 heading 0 ")));
		// Id 1 is the location id of the warned camera, passed through deleteCamera(warning).
		assertTrue(received.stream().anyMatch(r -> r.startsWith("delete camera") && r.contains(sid) && r.contains(" id 1 ")));
	}
}
