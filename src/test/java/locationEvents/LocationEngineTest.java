/*
 * Drives LocationEngine and RApiLocationProvider under Robolectric, capturing fixes and state
 * reports in a Recorder that serves as both the engine's event callback and a provider's callback.
 * The demo replay's pace is the static DemoLocationProviderImpl.UPDATE_FREQUENCY, which one test
 * lowers and tearDown sets back to 500 for later tests. Phone waits for the asynchronous
 * deliveries, while the GPS test feeds data through Robolectric's LocationManager shadow and idles
 * the main looper to deliver it.
 */
package locationEvents;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.location.GnssStatus;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.melmevo.testsupport.Phone;

import jalroNo.DataManager;
import locationEvents.Gps.DemoLocationProviderImpl;

/**
 * The location sources as LocationEngine and RApiLocationProvider join them: the demo replay of
 * res/raw/sample and the phone's GPS.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LocationEngineTest {
	private final Phone phone = new Phone();
	private final Application app = RuntimeEnvironment.getApplication();
	private final Recorder recorder = new Recorder();

	/** Records what a provider or LocationEngine passes on. */
	static class Recorder implements LocationEventCallback, LocationCallback {
		/**
		 * Synchronized because deliveries add to these lists while the test thread polls and
		 * copies them.
		 */
		final List<LocationData> fixes = Collections.synchronizedList(new ArrayList<>());
		final List<Integer> states = Collections.synchronizedList(new ArrayList<>());

		public void locationServiceStatusChange(int state) { states.add(state); }
		/**
		 * Skips null fixes and stores a copy made with CopyTo, so a recorded fix keeps the values
		 * it had when delivered even if the passed object changes later.
		 */
		public void locationUpdate(LocationData data) {
			if (data != null) {
				LocationData copy = new LocationData();
				data.CopyTo(copy, true);
				fixes.add(copy);
			}
		}
		public void locationDeviceList(Vector devices) {}
		public void locationDeviceFound(String url) {}
		public void locationAvailabilityChanged(RApiLocationProvider.eLocationAvailability availability) {}
		public void LocationUpdated(LocationProviderImplBase provider, LocationData data) { locationUpdate(data); }
		public void LocationStateUpdated(LocationProviderImplBase provider, int state) { states.add(state); }
		public void LocationDeviceFound(LocationProviderImplBase provider, String name) {}
		public void LocationDeviceList(LocationProviderImplBase provider, Vector list) {}
		public void LocationAvailabilityChanged(RApiLocationProvider.eLocationAvailability availability) {}
	}

	@After
	public void tearDown() {
		// Restores the static pace that aReplacedDemoReaderReportsNoDisconnect lowers; the value
		// is shared by every test in the run.
		DemoLocationProviderImpl.UPDATE_FREQUENCY = 500;
	}

	@Test
	public void demoModeReplaysTheSampleRouteFromTheTopAgain() throws Exception {
		DataManager dm = new DataManager(app);
		dm.Initialise(null, null);
		LocationEngine engine = new LocationEngine(dm, app);
		List<WarningData> warnings = Collections.synchronizedList(new ArrayList<>());
		engine.StartWarningEvents(warnings::add);
		engine.EnableDemoMode(1);
		engine.StartLocationEvents(recorder);
		// looped once the route's end (52.0300) is followed by its start (52.0000)
		assertTrue(phone.await(() -> {
			List<LocationData> f = new ArrayList<>(recorder.fixes);
			// Copies the list first so the size and the last two entries come from one snapshot;
			// the route has wrapped once the newest latitude drops below the one before.
			return f.size() > 300 && f.get(f.size() - 1).getLatitude() < f.get(f.size() - 2).getLatitude();
		}, 20000));
		engine.StopLocationEvents();
		dm.shutDown();

		LocationData first = recorder.fixes.get(0), second = recorder.fixes.get(1);
		assertEquals(52.0, first.getLatitude(), 1e-6);
		assertEquals(-1.5, first.getLongitude(), 1e-6);
		assertEquals(20, first.getSpeed(), 0.1);
		assertEquals(10, first.getSatCount());
		assertEquals(9, first.m_satsUsedInFix);
		assertEquals(0, second.getBearing());
		// Consecutive fixes are 500 ms apart in UTC time, the UPDATE_FREQUENCY that tearDown
		// restores.
		assertEquals(500, second.m_position.m_utctime - first.m_position.m_utctime);
		// Fixes 0 to 333 form one lap of 334 points ending at 52.03, and fix 334 starts the next
		// lap at 52.0.
		assertEquals(52.03, recorder.fixes.get(333).getLatitude(), 1e-4);
		assertEquals(52.0, recorder.fixes.get(334).getLatitude(), 1e-6);
		assertEquals(Integer.valueOf(LocationConstants.STATE_CONNECTED), recorder.states.get(0));
		// The wait ends no earlier than fix 334, the first drop in latitude, so at least 335 fixes
		// and so 335 warnings have been delivered.
		assertTrue(warnings.size() >= 335); // a warning, clear here, for each fix
	}

	@Test
	public void startingOnAnAlreadyConnectedProviderStillDeliversItsFixes() throws Exception {
		DataManager dm = new DataManager(app);
		dm.Initialise(null, null);
		LocationEngine engine = new LocationEngine(dm, app);
		// with no observer yet, the provider's reports go nowhere
		engine.locationDeviceList(new Vector());
		engine.locationAvailabilityChanged(RApiLocationProvider.eLocationAvailability.LOCATION_AVAILABILITY_GPS_AVAILABLE);
		// Reads the engine's private provider by reflection so the test can connect it before any
		// observer is attached.
		RApiLocationProvider provider = (RApiLocationProvider) Phone.field(engine, "theLocationProvider");
		provider.Connect(null, true, 0);
		assertTrue(phone.await(provider::isConnected, 5000));
		engine.StartLocationEvents(recorder);
		assertTrue(phone.await(() -> !recorder.fixes.isEmpty(), 5000));
		engine.StopLocationEvents();
		dm.shutDown();
	}

	@Test
	public void aReplacedDemoReaderReportsNoDisconnect() {
		DemoLocationProviderImpl.UPDATE_FREQUENCY = 50;
		DemoLocationProviderImpl demo = new DemoLocationProviderImpl(app);
		demo.SetCallBack(recorder);
		demo.Connect("demo://sample.nmea");
		assertTrue(phone.await(() -> recorder.fixes.size() > 2, 5000));
		// Connecting again replaces the running reader; the 300 ms settle lets any late state
		// report arrive before the check.
		demo.Connect("demo://sample.nmea");
		phone.settle(300);
		// Exactly one state report per Connect, both 0, and none from the replaced reader.
		assertEquals(List.of(0, 0), recorder.states);
	}

	@Test
	public void disconnectDropsAPendingConnect() {
		RApiLocationProvider provider = new RApiLocationProvider(app);
		provider.AddObserver(recorder);
		provider.Connect(null, true, 200);
		// Disconnect runs straight after Connect was given 200, and the 500 ms settle outlasts
		// that, so a connect still carried out would show as fixes or a connected provider.
		provider.disconnect();
		phone.settle(500);
		assertTrue(recorder.fixes.isEmpty());
		assertFalse(provider.isConnected());
	}

	@Test
	public void gpsFixesCarryThePlatformsSatellites() {
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		RApiLocationProvider provider = new RApiLocationProvider(app);
		provider.AddObserver(recorder);
		provider.Connect(null, false, 0);
		shadowOf(Looper.getMainLooper()).idle();
		LocationManager manager = app.getSystemService(LocationManager.class);
		GnssStatus.Builder status = new GnssStatus.Builder();
		for (int svid : new int[] {3, 7, 12, 19, 22})
			status.addSatellite(GnssStatus.CONSTELLATION_GPS, svid, 40, 30, 90, true, true, svid != 12, false, 0, false, 0);
		shadowOf(manager).simulateGnssStatus(status.build());
		Location location = new Location("gps");
		location.setLatitude(52.0);
		location.setLongitude(-1.5);
		location.setAccuracy(5);
		shadowOf(manager).simulateLocation(location);
		shadowOf(Looper.getMainLooper()).idle();

		LocationData fix = recorder.fixes.get(0);
		assertEquals(5, fix.getSatCount());
		// Satellites keep the order they were added, so index 2 is svid 12, the unused one, and
		// index 3 is svid 19.
		assertEquals(12, fix.getSatInfo(2).m_id);
		assertEquals(LocationData.SatInfo.IN_VIEW_UNUSED, fix.getSatInfo(2).m_usage);
		assertEquals(LocationData.SatInfo.IN_VIEW_USED, fix.getSatInfo(3).m_usage);
	}
}
