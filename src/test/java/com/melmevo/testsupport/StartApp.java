package com.melmevo.testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.GnssStatus;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.melmevo.melmevo.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;


import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * The README's start command: the phone's part only. It starts the app as Android does and lets a
 * person use it with commands, one a line, from the file named in -Dcommands or else from standard
 * input; after each it prints the screen. Not a test (surefire's name patterns pass it by).
 * exec:java runs main in Maven's JVM, which forks a JVM on the test class path (Robolectric's sandbox
 * reads java.class.path) and feeds it standard input; there JUnit runs run() under Robolectric.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// AppRater (in com.melmevo.appengine) reads System.currentTimeMillis; instrumented, it reads the
// phone's clock, which `days` moves.
@Config(shadows = StartApp.PhoneMediaPlayer.class, instrumentedPackages = "com.melmevo.appengine")
public class StartApp {
	private static final String END = new String("end");
	private static final long DAY = 24 * 3600 * 1000L;
	private final PrintStream out = System.out;
	private final Phone phone = new Phone();
	private final Set<Notification> posted = Collections.newSetFromMap(new IdentityHashMap<>());
	private Application app;
	private int starts;
	private String lastClip;
	private int repeats;
	private boolean background;

	public static void main(String[] args) throws Exception {
		String file = args.length > 0 && args[0] != null ? args[0] : "";
		if (System.getProperty("startapp.commands") == null) {
			List<String> cp = new ArrayList<>();
			for (URL u : ((URLClassLoader) StartApp.class.getClassLoader()).getURLs()) cp.add(new File(u.toURI()).getPath());
			Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Dstartapp.commands=" + file,
					"-Drobolectric.usePreinstrumentedJars=false", "-cp", String.join(File.pathSeparator, cp),
					StartApp.class.getName()).redirectOutput(ProcessBuilder.Redirect.INHERIT)
					.redirectError(ProcessBuilder.Redirect.INHERIT).start();
			if (file.isEmpty()) {
				Thread feed = new Thread(() -> {
					try (OutputStream o = p.getOutputStream()) {
						System.in.transferTo(o);
					} catch (IOException e) {
						// the app ended first
					}
				});
				feed.setDaemon(true);
				feed.start();
			}
			if (p.waitFor() != 0) throw new IllegalStateException("the app's JVM ended with " + p.exitValue());
			return;
		}
		Result r = new JUnitCore().run(StartApp.class);
		for (Failure f : r.getFailures()) System.out.println(f.getTrace());
		System.exit(r.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void run() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// Target SDK 22: every permission the manifest asks for is granted at install.
		shadowOf(app).grantPermissions(app.getPackageManager()
				.getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
		shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		// The sensor DrivingstyleCalculator asks for: linear acceleration (gravity taken out).
		shadowOf(app.getSystemService(SensorManager.class)).addSensor(ShadowSensor.newInstance(Sensor.TYPE_LINEAR_ACCELERATION));
		Phone.registerClips((name, player) -> sound(name));
		// Frames wait for the clock (unpaused, each vsync would push the clock on and time would race).
		ShadowChoreographer.setPaused(true);
		phone.startServer(Uri.parse(app.getString(R.string.servlet_url)).getPort());
		launch();
		BlockingQueue<String> lines = read(System.getProperty("startapp.commands"));
		run(500);
		show();
		for (String line; (line = next(lines)) != END;) {
			if (line.isBlank() || line.startsWith("#")) continue;
			flushSounds();
			out.println("> " + line);
			try {
				command(line.trim().split("\\s+", 2));
			} catch (Exception | AssertionError e) {
				out.println("! " + e);
			}
		}
		phone.close();
	}

	private void command(String[] c) throws Exception {
		String arg = c.length > 1 ? c[1] : "";
		switch (c[0]) {
			case "tap" -> click(find(arg));
			case "type" -> {
				String[] a = arg.split("\\s+", 2);
				TextView t = (TextView) find(a[0]);
				t.requestFocus();
				t.setText(a.length > 1 ? a[1] : "");
				t.onEditorAction(EditorInfo.IME_ACTION_DONE);
			}
			case "back" -> {
				Dialog d = ShadowDialog.getLatestDialog();
				if (d != null && d.isShowing()) d.onBackPressed();
				else if (phone.current() != null && phone.back() == null) phone.endStoppedService();
			}
			case "home" -> {
				phone.home();
				background = true;
			}
			case "resume" -> {
				phone.resume();
				background = false;
			}
			case "launch" -> {
				if (phone.current() == null) launch();
				else if (background) phone.resume();
				background = false;
			}
			case "days" -> ShadowSystemClock.advanceBy(Duration.ofMillis((long) (Double.parseDouble(arg) * DAY)));
			case "swipe" -> all(phone.current().getWindow().getDecorView(), ViewPager.class).get(0).setCurrentItem(Integer.parseInt(arg), false);
			case "gps" -> gps(arg.split("\\s+"));
			case "accel" -> accel(arg.split("\\s+"));
			case "slide" -> slide(find(arg.substring(0, arg.lastIndexOf(' '))), Integer.parseInt(arg.substring(arg.lastIndexOf(' ') + 1)));
			case "wait" -> run((long) (Double.parseDouble(arg) * 1000));
			case "show" -> { }
			case "shot" -> shot(arg);
			case "subscribed" -> {
				// Behind the licence check, by test code alone: the SDK is handed what a subscriber's
				// check answers, then goes on as the subscription screen's Next does.
				phone.subscribe(30 * DAY);
				phone.service().getNextScreen();
			}
			default -> throw new IllegalArgumentException("no such command: " + c[0]);
		}
		if (!c[0].equals("wait") && !c[0].equals("show")) run(1000);
		show();
	}

	/** Runs time for ms, doing what Android does for the app meanwhile. */
	private void run(long ms) {
		try {
			phone.await(this::follow, ms);
		} catch (RuntimeException e) {
			out.println("! the app threw: " + e);
			for (StackTraceElement s : e.getStackTrace()) out.println("!     at " + s);
		}
	}

	/** Starts the launcher screen with the launcher intent, as the app's icon does when none of its screens is left. */
	private void launch() throws ClassNotFoundException {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		phone.start(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch);
	}

	/**
	 * Starts what the app asked for (services, its screens), prints what opens no screen of the app
	 * (opened: URI), and prints each notification once posted.
	 */
	private boolean follow() {
		for (Intent i; (i = shadowOf(app).getNextStartedService()) != null;) phone.service().onStartCommand(i, 0, ++starts);
		for (Intent i; (i = shadowOf(app).peekNextStartedActivity()) != null;) {
			if (i.getComponent() != null && i.getComponent().getPackageName().equals(app.getPackageName())) phone.next();
			else out.println("opened: " + shadowOf(app).getNextStartedActivity().getDataString());
		}
		for (Notification n : shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications()) {
			if (!posted.add(n)) continue;
			flushSounds();
			out.println("notification: " + n.extras.getCharSequence(Notification.EXTRA_TITLE) + ": "
					+ n.extras.getCharSequence(Notification.EXTRA_TEXT));
		}
		return false;
	}

	private BlockingQueue<String> read(String file) {
		BlockingQueue<String> lines = new LinkedBlockingQueue<>();
		Thread t = new Thread(() -> {
			try (BufferedReader r = file.isEmpty() ? new BufferedReader(new InputStreamReader(System.in))
					: Files.newBufferedReader(Path.of(file))) {
				for (String l; (l = r.readLine()) != null;) lines.add(l);
			} catch (IOException e) {
				out.println("! " + e);
			}
			lines.add(END);
		});
		t.setDaemon(true);
		t.start();
		return lines;
	}

	/** The next command; time keeps running while none has come. */
	private String next(BlockingQueue<String> lines) {
		String l;
		while ((l = lines.poll()) == null) run(100);
		return l;
	}

	/** As on a phone, start() on a player that is playing goes on playing (the shadow would rewind). */
	@Implements(MediaPlayer.class)
	public static class PhoneMediaPlayer extends ShadowMediaPlayer {
		@Implementation
		@Override
		protected void start() {
			if (getState() != State.STARTED) super.start();
		}
	}

	/** Prints a clip as it starts; starts of the clip just printed are counted, and told before other output. */
	private void sound(String name) {
		if (name.equals(lastClip)) {
			repeats++;
			return;
		}
		flushSounds();
		out.println("sound: " + name);
		lastClip = name;
	}

	private void flushSounds() {
		if (repeats > 0) out.println("sound: " + lastClip + " again, " + repeats + (repeats > 1 ? " times" : " time"));
		repeats = 0;
	}

	/**
	 * A fix from the GPS: latitude, longitude, speed m/s, bearing, accuracy m; with a sixth number,
	 * first the GNSS status of that many satellites, all used in the fix.
	 */
	private void gps(String[] a) {
		if (a.length > 5) {
			GnssStatus.Builder status = new GnssStatus.Builder();
			for (int i = 1; i <= Integer.parseInt(a[5]); i++)
				status.addSatellite(GnssStatus.CONSTELLATION_GPS, i, 40, 45, i * 30 % 360, true, true, true, false, 0, false, 0);
			shadowOf(app.getSystemService(LocationManager.class)).simulateGnssStatus(status.build());
		}
		phone.gps(Double.parseDouble(a[0]), Double.parseDouble(a[1]), Float.parseFloat(a[2]), Float.parseFloat(a[3]),
				Float.parseFloat(a[4]));
	}

	/** Readings from the linear-acceleration sensor, x y z in m/s², the fourth number (default 1) times. */
	private void accel(String[] a) {
		SensorManager sensors = app.getSystemService(SensorManager.class);
		float[] values = {Float.parseFloat(a[0]), Float.parseFloat(a[1]), Float.parseFloat(a[2])};
		for (int i = a.length > 3 ? Integer.parseInt(a[3]) : 1; i > 0; i--)
			shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
					.setSensor(sensors.getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION)).setValues(values.clone())
					.setTimestamp(SystemClock.elapsedRealtimeNanos()).build());
	}

	/**
	 * A finger's tap on the slider that v is, or that is in v's row, where it stands for value: the
	 * slider tracks the touch from the user and is let go.
	 */
	private static void slide(View v, int value) {
		View row = v;
		while (row.getParent() instanceof View p && !(p instanceof AdapterView)) row = p;
		SeekBar s = v instanceof SeekBar b ? b : all(row, SeekBar.class).get(0);
		float x = s.getPaddingLeft() + Math.round((s.getWidth() - s.getPaddingLeft() - s.getPaddingRight())
				* (value - s.getMin()) / (float) (s.getMax() - s.getMin()));
		long t = SystemClock.uptimeMillis();
		for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
			MotionEvent e = MotionEvent.obtain(t, t, action, x, s.getHeight() / 2f, 0);
			s.dispatchTouchEvent(e);
			e.recycle();
		}
	}

	/** The top screen's window, then each dialog window over it. */
	private List<View> windows() {
		List<View> w = new ArrayList<>();
		if (background) return w;
		if (phone.current() != null) w.add(phone.current().getWindow().getDecorView());
		WindowManagerGlobal g = WindowManagerGlobal.getInstance();
		for (String name : g.getViewRootNames()) {
			View v = g.getRootView(name);
			if (v.getLayoutParams() instanceof WindowManager.LayoutParams p
					&& p.type != WindowManager.LayoutParams.TYPE_BASE_APPLICATION && v.isShown()) w.add(v);
		}
		return w;
	}

	private void show() {
		flushSounds();
		lastClip = null;
		Activity a = phone.current();
		if (background || a == null) {
			out.println(background ? "[home screen; the app is in the background]" : "[home screen]");
			return;
		}
		out.println("[" + a.getClass().getSimpleName() + "]");
		List<View> w = windows();
		for (View root : w) {
			if (root != w.get(0)) out.println("  dialog:");
			print(root, root == w.get(0) ? "  " : "    ");
		}
	}

	private void print(View v, String indent) {
		if (!v.isShown() || !v.getGlobalVisibleRect(new Rect())) return;
		if (v instanceof ViewGroup g) {
			for (int i = 0; i < g.getChildCount(); i++) print(g.getChildAt(i), indent);
			return;
		}
		String id = v.getId() > 0 ? " (" + v.getResources().getResourceEntryName(v.getId()) + ")" : "";
		if (v instanceof CompoundButton b) out.println(indent + (b.isChecked() ? "[x] " : "[ ] ") + b.getText() + id);
		else if (v instanceof Button b) out.println(indent + "button \"" + b.getText() + "\"" + id);
		else if (v instanceof EditText t) out.println(indent + "field \"" + t.getText() + "\"" + id);
		else if (v instanceof ProgressBar p && !p.isIndeterminate())
			out.println(indent + (p instanceof SeekBar ? "slider " : "bar ") + p.getProgress() + "/" + p.getMax() + id);
		else if (v instanceof TextView t && t.getText().length() > 0) out.println(indent + "\"" + t.getText() + "\"" + id);
		else if (v.isClickable() && !id.isEmpty()) out.println(indent + "button" + id);
	}

	/**
	 * The visible view named by id or showing the text, topmost window first; else, as a person
	 * scrolls, each list on screen is scrolled a screen at a time from its top until it shows (and
	 * put back where it was if it does not).
	 */
	private View find(String what) {
		List<View> w = windows();
		for (int i = w.size() - 1; i >= 0; i--) {
			View v = find(w.get(i), what);
			if (v != null) return v;
		}
		for (int i = w.size() - 1; i >= 0; i--) {
			for (AbsListView list : all(w.get(i), AbsListView.class)) {
				int first = list.getFirstVisiblePosition();
				for (int p = 0; p < list.getCount(); p = Math.max(p + 1, list.getLastVisiblePosition())) {
					list.setSelection(p);
					phone.settle(100);
					View v = find(w.get(i), what);
					if (v != null) return v;
				}
				list.setSelection(first);
			}
		}
		throw new IllegalArgumentException("nothing on screen is " + what);
	}

	private static View find(View v, String what) {
		if (!v.isShown() || !v.getGlobalVisibleRect(new Rect())) return null;
		if (v.getId() > 0 && what.equals(v.getResources().getResourceEntryName(v.getId()))) return v;
		if (v instanceof TextView t && what.equalsIgnoreCase(t.getText().toString().trim())) return v;
		if (v instanceof ViewGroup g) {
			for (int i = 0; i < g.getChildCount(); i++) {
				View f = find(g.getChildAt(i), what);
				if (f != null) return f;
			}
		}
		return null;
	}

	/** A tap: a label that is not clickable taps what holds it; in a list, its row's checkbox or the row. */
	private static void click(View v) {
		for (View c = v; c != null; c = c.getParent() instanceof View p ? p : null) {
			if (c.isClickable()) {
				c.performClick();
				return;
			}
			if (c.getParent() instanceof AdapterView<?> list) {
				List<CompoundButton> box = all(c, CompoundButton.class);
				if (!box.isEmpty()) box.get(0).performClick();
				else list.performItemClick(c, list.getPositionForView(c), list.getItemIdAtPosition(list.getPositionForView(c)));
				return;
			}
		}
		throw new IllegalArgumentException("nothing to tap there");
	}

	/** Each shown view of the type in v (v itself included, and not what such a view holds), in order. */
	private static <T extends View> List<T> all(View v, Class<T> type) {
		List<T> found = new ArrayList<>();
		if (!v.isShown()) return found;
		if (type.isInstance(v)) found.add(type.cast(v));
		else if (v instanceof ViewGroup g) {
			for (int i = 0; i < g.getChildCount(); i++) found.addAll(all(g.getChildAt(i), type));
		}
		return found;
	}

	/** A PNG of the screen: the screen's window, each dialog drawn centred over it. */
	private void shot(String file) throws IOException {
		List<View> w = windows();
		View screen = w.get(0);
		Bitmap b = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		screen.draw(c);
		for (View d : w.subList(1, w.size())) {
			c.drawColor(0x99000000);
			c.save();
			c.translate((screen.getWidth() - d.getWidth()) / 2f, (screen.getHeight() - d.getHeight()) / 2f);
			d.draw(c);
			c.restore();
		}
		try (OutputStream o = new FileOutputStream(file)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, o);
		}
		out.println("shot: " + file);
	}
}
