/*
 * Each test starts from a fresh trip computer, cleared through reflection. It then has the
 * replacement server, the location permission and a linear-acceleration sensor in place before the
 * Phone helper opens the driving screen. fix advances a clock and a latitude held in fields, so
 * fixes follow on across calls within a test, and drive repeats fix at 11.1 m/s. Tests reach the
 * journey list and map, the odometer and the driving-style page through page. The rate prompt is
 * checked by relaunching the screen against launch counts written into its preferences.
 */
package com.melmevo.melmevoMobile.ui.uifragments;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.melmevo.appengine.TripComputer;
import com.melmevo.appengine.dataManager;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;
import com.melmevo.melmevo.R;
import com.melmevo.melmevoMobile.ui.Maindrivingscreencontroller;
import com.melmevo.testsupport.Phone;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

/**
 * The driving screen's trip pages and its rate prompt, on the driving screen as a subscriber
 * reaches it, fed by the phone's GPS and accelerometer.
 */
@RunWith(RobolectricTestRunner.class)
public class TripPagesTest {
	private final Phone phone = new Phone();
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Added to the SensorManager in setUp; accelerate sends its readings to this sensor's
	 * listeners.
	 */
	private final Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_LINEAR_ACCELERATION);
	private Maindrivingscreencontroller screen;
	/**
	 * Milliseconds since the epoch for the next fix; fix only moves it forward.
	 */
	private long time = 1700000000000L;
	/**
	 * Latitude of the last fix; each step adds 0.0001 degrees.
	 */
	private double lat = 52.0;

	@Before
	public void setUp() throws Exception {
		// Cleared before the screen opens, so no trip computer from an earlier test remains.
		newProcess();
		phone.startServer();
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		shadowOf(app.getSystemService(SensorManager.class)).addSensor(accelerometer);
		screen = phone.drivingScreen();
	}

	/** The trip computer outlives a test here, as it does not outlive the app's process. */
	private static void newProcess() throws Exception {
		Field trips = TripComputer.class.getDeclaredField("instance");
		trips.setAccessible(true);
		// A static field takes null as its receiver; nulling it drops the instance shared between
		// tests.
		trips.set(null, null);
	}

	@After
	public void close() {
		phone.close();
	}

	/** One GPS fix, seconds after the last, moved north by steps of 0.0001 degrees (11.1 m). */
	private void fix(long seconds, int steps, float speed) {
		time += seconds * 1000;
		lat += steps * 0.0001;
		// The fix's time is given twice, in milliseconds and as nanoseconds (× 1,000,000).
		phone.gps(lat, -1.5, speed, 0, 5, time, time * 1000000L);
		// 20 ms lets the screen handle the fix before the next one arrives.
		phone.settle(20);
	}

	/** Drives north at 11.1 m/s for that many fixes; the fifth starts the trip. */
	private void drive(int fixes) {
		// 11.1 m/s is about 24.8 mph, which the averages show as 24.9 within 0.1.
		for (int i = 0; i < fixes; i++) fix(1, 1, 11.1f);
	}

	@SuppressWarnings("unchecked")
	private <T extends Fragment> T page(int position, Class<T> type) {
		((ViewPager) screen.findViewById(R.id.pager)).setCurrentItem(position, false);
		phone.settle(100);
		// Returns the first fragment of the type among all the manager's fragments, whatever page
		// holds it; if none is found, an AssertionError is thrown.
		for (Fragment f : screen.getSupportFragmentManager().getFragments())
			if (type.isInstance(f)) return (T) f;
		throw new AssertionError(type + " not shown");
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static int medal(View row) {
		return shadowOf(((ImageView) row.findViewById(R.id.iconview)).getDrawable()).getCreatedFromResId();
	}

	private static float figure(View root, int id) {
		// Only the first space-separated word is parsed, so "0.097 miles" gives 0.097, and a text
		// starting "NaN" gives NaN, which the isNaN checks rely on.
		return Float.parseFloat(text(root, id).split(" ")[0]);
	}

	@Test
	@SuppressWarnings("unchecked")
	public void recordedTripIsListedAndItsRouteDrawn() throws Exception {
		drive(20);
		// Read before the standing fix, which adds no steps and so stays at this latitude.
		double end = lat;
		fix(200, 0, 0); // three minutes standing ends the trip
		// The stop has ended the recording.
		assertFalse(screen.hasStartedRecordingTrip());

		JourneyScreenFragment journeys = page(1, JourneyScreenFragment.class);
		TableLayout list = (TableLayout) journeys.getView().findViewById(R.id.triplisttable);
		// Child 0 comes before the journey rows, so a count of 2 means one journey.
		assertTrue(phone.await(() -> list.getChildCount() == 2, 5000));
		View row = list.getChildAt(1);
		assertTrue(text(row, R.id.topdetails).startsWith("Journey 1, "));
		// 155 m; the stop at the end counts as braking
		assertEquals("0.097 miles, Score: 99", text(row, R.id.bottomdetails));
		assertEquals(R.drawable.himex_rp_image_score_gold, medal(row));

		row.performClick();
		// The map's drawn lines are read from its private lines field.
		Field lines = GoogleMap.class.getDeclaredField("lines");
		lines.setAccessible(true);
		List<PolylineOptions> drawn = (List<PolylineOptions>) lines.get(journeys.mMap);
		assertTrue(phone.await(() -> !drawn.isEmpty(), 5000));
		// every fix from the one after the trip started to the stop
		List<LatLng> route = drawn.get(0).getPoints();
		// Fixes six to twenty give 15 points, starting at 52.0006; the stop, at the twentieth
		// fix's latitude, gives the sixteenth.
		assertEquals(16, route.size());
		assertEquals(52.0006, route.get(0).latitude, 1e-6);
		assertEquals(end, route.get(15).latitude, 1e-6);
		assertTrue(journeys.mapfragment.isVisible());
	}

	@Test
	public void journeysAreListedOldestFirstWithTheirMedals() {
		dataManager files = new dataManager(screen);
		int[] scores = {80, 79, 40, 39};
		for (int i = 0; i < 4; i++) { // named against the order they were written in
			// Names count down as the files are written, so ordering by name would reverse the
			// expected list.
			String name = "Trip_" + (3 - i) + ".tripsummary";
			files.openFile(name);
			// Fields are label, metres, 60, score and file name; 1609.344 m is one mile, shown as
			// "1.000 miles".
			files.writeToFile("day " + i + "|1609.344|60|" + scores[i] + "|" + name + "|\n");
			files.closeFile();
			// Modification times rise a minute per file written, and the list follows them, oldest
			// first.
			new File(screen.getFilesDir(), name).setLastModified(time + i * 60000);
		}
		files.openFile("Trip_4.tripsummary");
		files.writeToFile("day 4|1609.344|60|\n"); // too few fields: left out
		files.closeFile();
		JourneyScreenFragment journeys = page(1, JourneyScreenFragment.class);
		TableLayout list = (TableLayout) journeys.getView().findViewById(R.id.triplisttable);
		// A header row plus the four complete summaries; Trip_4 adds no row.
		assertTrue(phone.await(() -> list.getChildCount() == 5, 5000));
		// Scores 80, 79, 40 and 39 give gold, silver, bronze and learner, so 80 and 40 each take
		// the higher medal of their pair.
		int[] medals = {R.drawable.himex_rp_image_score_gold, R.drawable.himex_rp_image_score_silver,
				R.drawable.himex_rp_image_score_bronze, R.drawable.himex_rp_image_score_learner};
		for (int i = 0; i < 4; i++) {
			View row = list.getChildAt(i + 1);
			assertEquals("Journey " + (i + 1) + ", day " + i, text(row, R.id.topdetails));
			assertEquals("1.000 miles, Score: " + scores[i], text(row, R.id.bottomdetails));
			assertEquals(medals[i], medal(row));
		}
	}

	@Test
	public void noJourneysShowsUntilOneIsListedAndARouteWithoutAPointDrawsNone() {
		JourneyScreenFragment journeys = page(1, JourneyScreenFragment.class);
		View root = journeys.getView();
		// With no summary files the no-trips view shows and the spinner is hidden.
		assertTrue(phone.await(() -> root.findViewById(R.id.notripsview).isShown(), 5000));
		assertFalse(root.findViewById(R.id.spinnerLayout).isShown());

		dataManager files = new dataManager(screen);
		files.openFile("Trip_1.tripsummary");
		files.writeToFile("day 1|1609.344|60|80|Trip_1.tripsummary|\n");
		files.closeFile();
		files.openFile("Trip_1.tripdata");
		files.writeToFile("|52.000000|-1.500000|\n"); // cut short before its first full point
		files.closeFile();
		// Leaving the page and returning reloads the list from the files.
		page(0, Drivingscreenfragment.class);
		page(1, JourneyScreenFragment.class);
		TableLayout list = (TableLayout) root.findViewById(R.id.triplisttable);
		assertTrue(phone.await(() -> list.getChildCount() == 2, 5000));
		assertFalse(root.findViewById(R.id.notripsview).isShown());
		list.getChildAt(1).performClick();
		phone.settle(300);
		// The map still opens though the route has no full point.
		assertTrue(journeys.mapfragment.isVisible());
	}

	@Test
	public void aClosedScreensTripTimerLeavesTheNextScreensTripAlone() {
		// The fifth of these six fixes has started a trip on the first screen.
		drive(6);
		long closed = SystemClock.uptimeMillis(); // its ten-minute timer runs from here
		phone.back();
		// The first screen is closed and its stopped service ended before a second screen opens.
		phone.endStoppedService();
		screen = phone.drivingScreen();
		drive(10);
		float distance = TripComputer.getInstance().getTripTotalDistanceTravelledInMeters();
		assertTrue(distance > 0);
		// Idles the main looper to exactly 600000 ms after the first screen closed, so that
		// screen's timer comes due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(closed + 600000 - SystemClock.uptimeMillis()));
		assertTrue(screen.hasStartedRecordingTrip());
		// The due timer must neither stop the new trip nor change its distance.
		assertEquals(distance, TripComputer.getInstance().getTripTotalDistanceTravelledInMeters(), 0.01);
	}

	@Test
	public void odometerShowsTripsAndResetsTrip1Distance() {
		View odometer = page(3, Odometerscreenfragment.class).getView();
		drive(7);
		assertFalse(Float.isNaN(figure(odometer, R.id.trip3averagetitlefigure))); // before the first sample
		drive(23);
		float trip2 = figure(odometer, R.id.trip2distancetitlefigure);
		// Thirty fixes about 11 m apart total well over 0.1 miles.
		assertTrue(figure(odometer, R.id.trip1distancetitlefigure) > 0.1);
		assertEquals(24.9, figure(odometer, R.id.trip3averagetitlefigure), 0.1);

		odometer.findViewById(R.id.trip1distancebutton).performClick();
		// A standing fix refreshes the page after the reset.
		fix(1, 0, 0);
		assertEquals("0.00 miles", text(odometer, R.id.trip1distancetitlefigure));
		// Resetting trip 1 leaves trip 2's distance as it was.
		assertEquals(trip2, figure(odometer, R.id.trip2distancetitlefigure), 0.001);
		odometer.findViewById(R.id.trip1averagebutton).performClick();
		drive(2);
		// Two more fixes after trip 1's average reset give it a number again.
		assertFalse(Float.isNaN(figure(odometer, R.id.trip1averagetitlefigure)));
	}

	@Test
	public void trip2AverageResetThenARestartKeepsAveraging() throws Exception {
		View odometer = page(3, Odometerscreenfragment.class).getView();
		drive(18); // a speed sample in each list
		odometer.findViewById(R.id.trip2averagebutton).performClick();
		newProcess(); // the trip computer reads its stored lists again
		drive(13);
		// Thirteen fixes after the reset and reload bring trip 2's average back to the driving
		// speed.
		assertEquals(24.9, figure(odometer, R.id.trip2averagetitlefigure), 0.1);
	}

	private void accelerate(int readings, float z) {
		SensorManager sensors = app.getSystemService(SensorManager.class);
		for (int i = 0; i < readings; i++)
			shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
					.setSensor(accelerometer).setValues(new float[] {0, 0, z}).build());
		// 400 ms lets the readings be sampled and the page redrawn.
		phone.settle(400);
	}

	@Test
	public void drivingStyleBarsAndTripReset() {
		View style = page(2, DrivingStylescreenfragment.class).getView();
		ProgressBar now = (ProgressBar) style.findViewById(R.id.currentstyleprogressBar);
		ProgressBar trip = (ProgressBar) style.findViewById(R.id.drivingstyle2progressBar);
		ProgressBar overall = (ProgressBar) style.findViewById(R.id.drivingstyle3progressBar);
		accelerate(150, 0); // 30 smooth samples: one block of history
		accelerate(5, 2); // one harsh sample
		assertEquals(0, now.getProgress());
		// Until the reset, the trip and overall bars show the same history.
		assertEquals(248, trip.getProgress());
		assertEquals(248, overall.getProgress());

		style.findViewById(R.id.tripStyleReset).performClick();
		accelerate(5, 2);
		assertEquals(0, trip.getProgress()); // the trip's history is gone
		// The overall bar keeps its history after the trip reset.
		assertEquals(248, overall.getProgress());
	}

	private AlertDialog relaunch() {
		phone.back();
		screen = phone.start(Maindrivingscreencontroller.class, new Intent());
		phone.settle(100);
		// getLatestDialog can return a dialog from an earlier launch, so only one still showing
		// counts as the prompt.
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		return d != null && d.isShowing() ? d : null;
	}

	/** As if earlier launches had been counted, the first of them days ago. */
	private void launchedBefore(int launches, int days) {
		app.getSharedPreferences("apprater", 0).edit().putInt("launchcount", launches)
				.putLong("firstlaunch", System.currentTimeMillis() - days * 86400000L - 1000).commit();
	}

	@Test
	public void ratePromptWaitsForThreeDaysAndFiveLaunchesThenYesOpensTheStore() {
		// Ten launches but only two days: no prompt.
		launchedBefore(10, 2);
		assertNull(relaunch());
		// Three days but three counted launches: still no prompt.
		launchedBefore(3, 3);
		assertNull(relaunch());
		// The following relaunch, with no counts rewritten, brings the prompt.
		AlertDialog prompt = relaunch();
		assertEquals(app.getString(R.string.Rate_me_question), shadowOf(prompt).getMessage().toString());

		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		phone.settle(50);
		Intent store = shadowOf(app).getNextStartedActivity();
		// Yes opens the store page for the app's package.
		assertEquals("market://details?id=com.melmevo.melmevo", store.getDataString());
		// After Yes, even ten launches over ten days bring no prompt.
		launchedBefore(10, 10);
		assertNull(relaunch());
	}

	@Test
	public void rateLaterWaitsAgainAndNoNeverAsks() {
		launchedBefore(4, 3);
		// Four launches over three days make this relaunch prompt; the neutral button is Later.
		relaunch().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		phone.settle(50);
		assertNull(relaunch()); // counting starts again

		launchedBefore(4, 3);
		// The negative button is No.
		relaunch().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		phone.settle(50);
		launchedBefore(10, 10);
		// After No, even ten launches over ten days bring no prompt.
		assertNull(relaunch());
	}
}
