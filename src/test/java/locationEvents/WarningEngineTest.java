/*
 * Checks the warnings WarningEngine derives from fixes against three cameras that setUp writes
 * into the camera database. setUp applies the cameras, starts the engine with a listener that
 * appends to warnings, and sends one fix at 52.0 so the engine builds the nearby list, which it
 * waits for. The fix helper sends a locked fix on longitude -1.5 and returns the newest warning,
 * asserting it carries that same fix, so each locked fix must produce its warning before
 * locationUpdate returns.
 */
package locationEvents;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.melmevo.testsupport.Phone;

import jalroNo.Cameras.CameraDb;
import jalroNo.Cameras.CameraTypes;
import jalroNo.DataManager;
import jalroNo.SettingsData;
import jalroNo.cameradataservice.MonitoredRoadData;
import jalroNo.cameradataservice.OffsetData;
import jalroNo.cameradataservice.UpdateData;
import jalroNo.cameradataservice.UpdateDataWithLocationFull;

/**
 * WarningEngine over a camera database of the demo road's kinds of camera: a fixed camera at
 * 52.0050, an average-speed road 52.0160-52.0200 and a zone 52.0240-52.0270, all on -1.5000.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WarningEngineTest {
	private final Phone phone = new Phone();
	private final List<WarningData> warnings = new ArrayList<>();
	private DataManager dm;
	private WarningEngine engine;

	@Before
	public void setUp() throws Exception {
		dm = new DataManager(RuntimeEnvironment.getApplication());
		dm.Initialise(null, null);
		dm.getCameras().GetCameraDb().ApplyUpdates(new UpdateData[] {
				camera(1, CameraTypes.GATSO, 52.005f, -1.5f),
				camera(2, CameraTypes.SPECS, 52.016f, -1.5f, 33, 0, 33, 0, 33, 0, 33, 0),
				camera(3, CameraTypes.CONGESTION_CHARGE_ZONE, 52.024f, -1.502f, 98, 0, 0, 122, -98, 0) });
		engine = new WarningEngine(dm);
		engine.StartWarningEvents(warnings::add);
		fix(52.0, 0); // no nearby list yet: asks for one
		assertTrue(phone.await(() -> dm.getCameras().GetNearbyLocationsList() != null, 10000));
	}

	@After
	public void tearDown() {
		dm.shutDown();
	}

	/** Metric, 50 km/h, Heading1 north and Heading2 south. */
	private static UpdateData camera(int id, int type, float latitude, float longitude, int... offsets) {
		UpdateDataWithLocationFull c = new UpdateDataWithLocationFull();
		c.locationID = id;
		c.versionId = 1;
		c.locationType = (short) type;
		c.speedLimit = 50;
		c.isMetricCountry = true;
		c.headingsCompacted = 180L << 36;
		MonitoredRoadData road = new MonitoredRoadData();
		CameraDb.LatLongScrambled scrambled = new CameraDb.LatLongScrambled();
		// Positions are stored scrambled, so they go through CameraDb.Scramble rather than being
		// set directly.
		CameraDb.Scramble(latitude, longitude, scrambled);
		road.startLatitude = scrambled.latitude;
		road.startLongitude = scrambled.longitude;
		// Offsets come in latitude, longitude pairs; an odd count drops the last value, and each
		// is cast to a byte, so values outside -128 to 127 wrap.
		road.offsets = new OffsetData[offsets.length / 2];
		for (int i = 0; i < road.offsets.length; i++) {
			road.offsets[i] = new OffsetData();
			road.offsets[i].latitude = (byte) offsets[2 * i];
			road.offsets[i].longitude = (byte) offsets[2 * i + 1];
		}
		c.monitoredRoad = new MonitoredRoadData[] {road};
		return c;
	}

	private WarningData fix(double latitude, int bearing) {
		LocationData fix = new LocationData();
		fix.m_position.m_latitude = latitude;
		fix.m_position.m_longitude = -1.5;
		fix.m_position.m_bearing = bearing;
		fix.m_position.m_isLocked = true;
		engine.locationUpdate(fix);
		WarningData warning = warnings.get(warnings.size() - 1);
		assertSame(fix, warning.locationData);
		return warning;
	}

	private void assertClear(WarningData warning) {
		assertEquals(0, warning.locationType);
		assertEquals(0, warning.warningType);
		assertNull(warning.camera);
	}

	@Test
	public void eachKindOfCameraWarnsAndOnlyItsFirstFixIsEarly() {
		WarningData single = fix(52.0, 0);
		assertEquals(1, single.locationType);
		assertEquals(0x21, single.warningType);
		assertEquals(CameraTypes.CATEGORY_FIXED_CAMERA, CameraTypes.Category(single.cameraType));
		// 0.005 degrees of latitude north to the camera is about 556 m; from 52.001 the 0.004 left
		// gives 445 m.
		assertEquals(556, single.distance, 2);
		assertEquals(0, single.heading);
		// 50 km/h becomes 13.89 m/s.
		assertEquals(50 / 3.6f, single.speedLimit, 0.01f);
		// Urgency falls linearly with distance: at 556 m it is 10 × (1 − 556/966) ≈ 4.24.
		assertEquals(10 * (1 - single.distance / 966f), single.urgency, 0.05f);
		WarningData next = fix(52.001, 0);
		// The second fix near the same camera gives 0x20 instead of the first fix's 0x21.
		assertEquals(0x20, next.warningType);
		assertEquals(445, next.distance, 2);
		assertEquals(1, engine.findCameraFromWarningEngine(1).LocationId);

		WarningData average = fix(52.017, 0); // on the road, the fixed camera behind
		assertEquals(2, average.locationType);
		assertEquals(0x21, average.warningType);
		assertEquals(0, average.distance);
		WarningData zone = fix(52.0235, 0); // 56 m short of the zone
		assertEquals(4, zone.locationType);
		assertEquals(0x21, zone.warningType);
		assertEquals(CameraTypes.CATEGORY_CHARGING_ZONE, CameraTypes.Category(zone.cameraType));
		// 0.0005 degrees short of 52.024 is about 56 m.
		assertEquals(56, zone.distance, 2);
		assertEquals(0, fix(52.025, 0).distance); // inside
	}

	@Test
	public void aFixFarFromEveryCameraGivesAClearWarning() {
		WarningData clear = fix(52.1, 0);
		assertClear(clear);
		// Even a clear warning carries the over-speed limit from the saved settings.
		assertEquals(dm.LoadSettings().getOverSpeedLimit(), clear.speedLimit, 0f);
	}

	@Test
	public void anUnlockedFixWarnsOfNothingAndANullFixClears() {
		fix(52.0, 0);
		LocationData unlocked = new LocationData();
		unlocked.m_position.m_latitude = 52.1;
		unlocked.m_position.m_longitude = -1.5;
		engine.locationUpdate(unlocked);
		// setUp's fix and the one at 52.0 make two; the unlocked fix added none.
		assertEquals(2, warnings.size());
		engine.locationUpdate(null);
		assertClear(warnings.get(2));
		assertNull(warnings.get(2).locationData);
		assertEquals(0, warnings.get(2).speedLimit, 0f); // no fix: no over-speed check
		assertEquals(0x21, fix(52.001, 0).warningType); // early again
	}

	@Test
	public void headingCategoryAndIgnoredZoneSuppressWarnings() throws Exception {
		// Bearing 90 matches neither north nor south, the headings every camera here is given.
		assertClear(fix(52.0, 90)); // driving east past the fixed camera
		assertClear(fix(52.006, 0)); // the fixed camera just behind

		SettingsData settings = dm.LoadSettings();
		settings.setFixedCameraAudio(false);
		settings.setFixedCameraVideo(false);
		// With both audio and video off for fixed cameras, that category gives no warning at the
		// place that warned before.
		dm.SaveSettings(settings);
		assertClear(fix(52.0, 0));

		assertEquals(4, fix(52.025, 0).locationType);
		// Ignoring the zone hides it for the next fix still inside.
		engine.IgnoreZoneWarning();
		assertClear(fix(52.0255, 0));
		fix(52.1, 0); // out of range: the zone warns again next time
		assertEquals(4, fix(52.025, 0).locationType);
	}
}
