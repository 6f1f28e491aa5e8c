package jalroNo;

import static org.junit.Assert.*;

import com.fentaza.api.libary.Constants;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.melmevo.testsupport.Phone;

import jalroNo.Cameras.CameraDb;
import jalroNo.Cameras.CameraDbVersionInfo;
import jalroNo.Cameras.NearbyLocationsList;

/**
 * The data layer as DataManager joins it, against a small servlet in the test that answers in the
 * feeds' own formats (function 8 camera updates, 6 settings transfer, 4 camera report).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DataManagerTest {
	private final Phone phone = new Phone();
	private HttpServer server;
	/** Each request body, function code first. */
	private final LinkedBlockingQueue<DataInputStream> requests = new LinkedBlockingQueue<>();
	private final LinkedBlockingQueue<String> events = new LinkedBlockingQueue<>();
	private int reportStatus = 0;
	/** Further cameras in the first camera's latitude band, and average-speed ones, sent with the two below. */
	private int bandCameras = 0, stretches = 0;
	private final List<DataManager> managers = new ArrayList<>();

	@Before
	public void setUp() throws IOException {
		Constants.appVersion = "1.0.14";
		Constants.imei = "359000000000001";
		Constants.Vendor = "melmevo";
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/servlet", exchange -> {
			byte[] body = exchange.getRequestBody().readAllBytes();
			requests.add(new DataInputStream(new java.io.ByteArrayInputStream(body)));
			byte[] reply = reply(body[0]);
			exchange.sendResponseHeaders(200, reply.length);
			exchange.getResponseBody().write(reply);
			exchange.close();
		});
		server.start();
		Constants.servletUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/servlet";
	}

	@After
	public void tearDown() {
		for (DataManager dm : managers)
			dm.shutDown();
		server.stop(0);
		Constants.servletUrl = null;
	}

	private byte[] reply(int function) throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		if (function == 8) {
			dos.write(new byte[] {1, 0, 0}); // initialiseDb, not partial
			dos.writeInt(5); // server DB version
			dos.writeInt(0); // status
			dos.writeInt(2 + bandCameras + stretches);
			camera(dos, 101, 51.5f, -0.1f); // near the search point
			camera(dos, 102, 52.5f, -0.1f); // over 100 km north of it
			for (int i = 0; i < bandCameras; i++)
				camera(dos, 1000 + i, 51.5f, 0.1f);
			for (int i = 0; i < stretches; i++)
				stretch(dos, 10000 + i, 51.5f, 0.2f);
		} else if (function == 6) {
			dos.writeInt(0);
			dos.writeBoolean(false); // no overwrite
		} else
			dos.writeInt(reportStatus);
		return baos.toByteArray();
	}

	/** An add of a single-point camera with no date or time restrictions. */
	private static void camera(DataOutputStream dos, int id, float latitude, float longitude) throws IOException {
		add(dos, id, 1, 1, 30, latitude, longitude); // single point
	}

	/** An add of an average-speed camera: one monitored road of one step. */
	private static void stretch(DataOutputStream dos, int id, float latitude, float longitude) throws IOException {
		add(dos, id, 0, 2, 40, latitude, longitude); // one road follows
		dos.writeShort(1); // one step
		dos.writeByte(100);
		dos.writeByte(0);
	}

	/** An add with no date restrictions or active times, up to its start point. */
	private static void add(DataOutputStream dos, int id, int singlePoint, int type, int limit, float latitude, float longitude) throws IOException {
		CameraDb.LatLongScrambled scrambled = new CameraDb.LatLongScrambled();
		CameraDb.Scramble(latitude, longitude, scrambled);
		dos.writeInt(1); // version id
		dos.writeInt(id);
		dos.writeByte(0); // add
		dos.writeByte(singlePoint | 4 | 8); // no date restrictions, no active times
		dos.writeByte(type); // location type
		dos.writeByte(limit); // speed limit
		dos.writeLong(0); // headings
		if (singlePoint == 0)
			dos.writeShort(1); // one road
		dos.writeInt(scrambled.latitude);
		dos.writeInt(scrambled.longitude);
	}

	private DataManager start() throws IOException {
		DataManager dm = new DataManager(RuntimeEnvironment.getApplication());
		managers.add(dm);
		dm.Initialise(new CameraDataCallback() {
			public void DbUpdateStarted() {}
			public void DbUpdateComplete() { events.add("complete"); }
			public void DbUpdateFailed(int errorCode) { events.add("failed " + errorCode); }
			public void transferSettingsError(int statusCode) { events.add("settings " + statusCode); }
			public void userCameraUpdateError(int statusCode) { events.add("report " + statusCode); }
		}, () -> events.add("invalid"));
		return dm;
	}

	private DataInputStream nextRequest(int function) throws Exception {
		DataInputStream request = requests.poll(10, TimeUnit.SECONDS);
		assertNotNull("no request " + function, request);
		assertEquals(function, request.readUnsignedByte());
		return request;
	}

	private NearbyLocationsList nearby(DataManager dm, float latitude, float longitude) {
		dm.getCameras().BuildNearbyLocationsList(latitude, longitude);
		phone.await(() -> dm.getCameras().GetNearbyLocationsList() != null, 10000);
		return dm.getCameras().GetNearbyLocationsList();
	}

	@Test
	public void settingsSavedAreLoadedByANewDataManager() throws Exception {
		DataManager dm = start();
		SettingsData settings = dm.LoadSettings();
		settings.setWarningRange(1234);
		settings.setDemoMode(true);
		dm.SaveSettings(settings);
		dm.shutDown();

		SettingsData loaded = start().LoadSettings();
		assertEquals(1234, loaded.getWarningRange());
		assertTrue(loaded.getDemoMode());
	}

	@Test
	public void cameraUpdateFromTheServerIsStoredAndListedNearby() throws Exception {
		DataManager dm = start();
		assertTrue(dm.RequestCameraDbUpdate(false, false));
		assertEquals("complete", events.poll(10, TimeUnit.SECONDS));
		DataInputStream update = nextRequest(8);
		assertEquals("1.0.14", update.readUTF());
		// The settings transfer sends the client version before the subscription id.
		DataInputStream transfer = nextRequest(6);
		assertEquals("1.0.14", transfer.readUTF());
		assertEquals("359000000000001", transfer.readUTF());

		NearbyLocationsList list = nearby(dm, 51.5f, -0.1f);
		assertEquals(1, list.cameras.length);
		assertEquals(101, list.cameras[0].LocationId);
		assertTrue(dm.GetCameraDbLastUpdateTime() > 0);
	}

	@Test
	public void sendingCamerasWalksTheWholeDatabaseAndClearsItsFlag() throws Exception {
		// 2000-camera batches: two end in the one band file, and the third among the average-speed ones
		bandCameras = 5990;
		stretches = 20;
		DataManager dm = start();
		assertTrue(dm.RequestCameraDbUpdate(false, false));
		assertEquals("complete", events.poll(30, TimeUnit.SECONDS));
		nextRequest(8);
		nextRequest(6);
		assertTrue(phone.await(() -> dm.RequestCameraDbUpdate(false, true), 10000));
		assertEquals("complete", events.poll(30, TimeUnit.SECONDS));
		CameraDbVersionInfo info = new CameraDbVersionInfo(dm.GetFileManager());
		info.Load();
		assertFalse(info.sendingCameraData);
	}

	@Test
	public void priceListAsksInALanguageTheServerKnows() throws Exception {
		DataManager dm = start();
		// a mapped locale, and one that is not (sent as the app's fallback)
		for (String[] locale : new String[][] {{"es_ES", "es-es"}, {"en_US", "en-gb"}}) {
			dm.SubscriptionGetPriceList("359000000000001", "melmevo", "1.0.14", locale[0]);
			DataInputStream request = nextRequest(14);
			for (int i = 0; i < 3; i++)
				request.readUTF(); // phone id, vendor, client version
			assertEquals(locale[1], request.readUTF());
		}
	}

	@Test
	public void failedPostReportsTheUpdateFailed() throws Exception {
		DataManager dm = start();
		server.stop(0);
		assertTrue(dm.RequestCameraDbUpdate(false, false));
		assertEquals("failed 0", events.poll(20, TimeUnit.SECONDS));
	}

	@Test
	public void cameraReportIsKeptAndSent() throws Exception {
		DataManager dm = start();
		dm.ReportCameraLocationAddition(true, 51.5f, -0.1f, 50, 90, System.currentTimeMillis());
		DataInputStream report = nextRequest(4);
		assertEquals("1.0.14", report.readUTF());
		assertEquals("359000000000001", report.readUTF());
		assertEquals("melmevo", report.readUTF());
		assertTrue(report.readBoolean());
		assertEquals(51.5f, report.readFloat(), 0f);
		// Marked sent once the server says 0.
		assertTrue(phone.await(() -> sentFlag(dm) == 1, 10000));
		dm.shutDown();

		NearbyLocationsList list = nearby(start(), 51.5f, -0.1f);
		assertEquals(1, list.cameras.length);
		assertTrue(list.cameras[0].IsUserReportedCameraFromCache);
	}

	@Test
	public void refusedCameraReportStaysUnsent() throws Exception {
		reportStatus = 1080;
		DataManager dm = start();
		dm.ReportCameraLocationAddition(false, 51.5f, -0.1f, 50, 90, System.currentTimeMillis());
		assertEquals("report 1080", events.poll(10, TimeUnit.SECONDS));
		assertEquals(0, sentFlag(dm));
	}

	/** The first byte of the first kept report: its sent-to-server flag. */
	private static int sentFlag(DataManager dm) {
		try {
			FileManager.File file = dm.GetFileManager().OpenFile("ADDCHE", 0);
			byte[] record = file.Get(true);
			file.Close(false);
			return record[0];
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
}
