package com.melmevo.testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.BiConsumer;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import com.fentaza.api.libary.Constants;
import jalroNo.DataManager;
import jalroNo.Subscription;
import jalroNo.SubscriptionValid;
import com.melmevo.melmevo.R;
import com.melmevo.melmevoMobile.melmeVoSDKService;
import com.melmevo.melmevoMobile.ui.Maindrivingscreencontroller;

import server.ReplacementServer;

/**
 * Plays the phone for tests: what Android does for the app and Robolectric leaves undone. It
 * creates melmeVoSDKService once and binds it to every screen that binds it, starts the screens
 * the app starts (pausing, stopping and destroying them as Android does), runs time, and starts
 * the replacement server. One Phone per test.
 */
public class Phone {
	private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
	private melmeVoSDKService service;
	private ReplacementServer server;

	private static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** melmeVoSDKService, created on first use and registered as what bindService binds. */
	public melmeVoSDKService service() {
		if (service == null) {
			service = Robolectric.buildService(melmeVoSDKService.class).create().get();
			shadowOf(app()).setComponentNameAndServiceForBindService(
					new ComponentName(app(), melmeVoSDKService.class),
					service.onBind(new Intent(app(), melmeVoSDKService.class)));
		}
		return service;
	}

	/** Starts a screen on top of the others (as the launcher does with the launcher intent). */
	public <T extends Activity> T start(Class<T> cls, Intent intent) {
		service();
		ActivityController<? extends Activity> below = top();
		if (below != null) below.pause();
		ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
		if (below != null) {
			below.stop();
			if (below.get().isFinishing()) {
				below.destroy();
				screens.remove(below);
			}
		}
		screens.add(c);
		return c.get();
	}

	/** Starts the screen the app asked for last, with its intent's extras; null when none. */
	@SuppressWarnings("unchecked")
	public <T extends Activity> T next() {
		Intent i = shadowOf(app()).getNextStartedActivity();
		return i == null ? null : start((Class<T>) load(i.getComponent().getClassName()), i);
	}

	/** Presses Back on the top screen; if it finishes, the screen below comes back. */
	public Activity back() {
		ActivityController<? extends Activity> c = top();
		c.get().onBackPressed();
		if (c.get().isFinishing()) {
			c.pause();
			screens.remove(c);
			if (top() != null) top().restart().resume();
			c.stop().destroy();
		}
		return top() == null ? null : top().get();
	}

	/**
	 * Ends melmeVoSDKService as Android does once it has stopped itself and no screen is left
	 * (Back out of the driving screen); the next screen that binds it gets a new one.
	 */
	public void endStoppedService() {
		if (service != null && screens.isEmpty() && shadowOf(service).isStoppedBySelf()) {
			service.onDestroy();
			service = null;
		}
	}

	/** Home: the top screen goes to the background (paused, then stopped). */
	public void home() {
		top().pause().stop();
	}

	/** Brings the app back from the background: the top screen restarts and resumes. */
	public void resume() {
		top().restart().resume();
	}

	/** The top screen, or null. */
	public Activity current() {
		return top() == null ? null : top().get();
	}

	private ActivityController<? extends Activity> top() {
		return screens.isEmpty() ? null : screens.get(screens.size() - 1);
	}

	/** Runs time for ms: real time for the SDK's threads, and the main looper's clock with it. */
	public void settle(long ms) {
		await(() -> false, ms);
	}

	/** Runs time as settle does until done says true or ms have passed; returns done's last answer. */
	public boolean await(BooleanSupplier done, long ms) {
		ShadowLooper main = shadowOf(Looper.getMainLooper());
		for (long t = 0; t < ms; t += 20) {
			main.idle();
			if (done.getAsBoolean()) return true;
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			main.idleFor(Duration.ofMillis(20));
		}
		main.idle();
		return done.getAsBoolean();
	}

	/** A fix from the phone's GPS, delivered through LocationManager: speed in m/s, accuracy in m. */
	public void gps(double latitude, double longitude, float speed, float bearing, float accuracy) {
		gps(latitude, longitude, speed, bearing, accuracy, System.currentTimeMillis(), SystemClock.elapsedRealtimeNanos());
	}

	/** As gps, for a fix taken at time (ms since 1970) with the GPS's clock at elapsedNanos. */
	public void gps(double latitude, double longitude, float speed, float bearing, float accuracy, long time,
			long elapsedNanos) {
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(latitude);
		l.setLongitude(longitude);
		l.setSpeed(speed);
		l.setBearing(bearing);
		l.setAccuracy(accuracy);
		l.setTime(time);
		l.setElapsedRealtimeNanos(elapsedNanos);
		shadowOf(app().getSystemService(LocationManager.class)).simulateLocation(l);
	}

	/**
	 * Registers each WAV clip in res/raw with Robolectric's media player, at its own length, so
	 * it plays to completion; onStart is told each clip's name and player as it starts.
	 */
	public static void registerClips(BiConsumer<String, ShadowMediaPlayer> onStart) {
		Map<ShadowMediaPlayer, Long> started = new WeakHashMap<>();
		try {
			for (Field f : R.raw.class.getFields()) {
				int id = f.getInt(null);
				byte[] h = new byte[44];
				int length;
				try (InputStream in = app().getResources().openRawResource(id)) {
					length = in.available();
					if (in.read(h) < h.length || !new String(h, 0, 4).equals("RIFF")) continue;
				}
				int bytesPerSecond = ByteBuffer.wrap(h, 28, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
				ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(
						(int) ((length - h.length) * 1000L / bytesPerSecond), 0);
				// the shadow can run an event twice at one instant: a clip starts once an instant
				info.scheduleEventAtOffset(1, (mp, smp) -> {
					Long now = SystemClock.uptimeMillis();
					if (!now.equals(started.put(smp, now))) onStart.accept(f.getName(), smp);
				});
				ShadowMediaPlayer.addMediaInfo(
						DataSource.toDataSource("android.resource://" + app().getPackageName() + "/" + id), info);
			}
		} catch (IOException | IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Behind the licence check, by test code alone (the licence server here always refuses): hands
	 * the running SDK the answer a subscriber's check gives, valid for ms from now (expired when
	 * negative), and the running data layer the same answer from its stored check.
	 */
	public void subscribe(long ms) {
		SubscriptionValid answer = new SubscriptionValid(true, System.currentTimeMillis() + ms, 0, 0);
		service().getRpsdkInstance().subscriptionCheckComplete(answer);
		try {
			DataManager data = (DataManager) field(field(service().getRpsdkInstance(), "m_controller"), "m_dataManager");
			Field stored = DataManager.class.getDeclaredField("theSubscription");
			stored.setAccessible(true);
			stored.set(data, new Subscription(data.GetFileManager(), data.GetServerComms(), data.GetSettings()) {
				@Override
				public SubscriptionValid getSubscriptionValidFileOnly() {
					return answer;
				}
			});
		} catch (ReflectiveOperationException | IOException e) {
			throw new RuntimeException(e);
		}
	}

	public static Object field(Object o, String name) throws ReflectiveOperationException {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	/** A subscriber's driving screen: the SDK initialised, subscribed for 30 days, its engine started. */
	public Maindrivingscreencontroller drivingScreen() {
		service().initSDK();
		settle(100);
		subscribe(30 * 86400000L);
		service().getRpsdkInstance().start();
		Maindrivingscreencontroller screen = start(Maindrivingscreencontroller.class, new Intent());
		settle(200);
		return screen;
	}

	/** Starts server.ReplacementServer on a free port and points Constants.servletUrl at it. */
	public int startServer() {
		return startServer(0);
	}

	/** Starts server.ReplacementServer on port (0: a free one) and points Constants.servletUrl at it. */
	public int startServer(int port) {
		try {
			server = new ReplacementServer(port);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		server.start();
		setServletUrl("http://127.0.0.1:" + server.getPort() + "/servlet");
		return server.getPort();
	}

	/** The server startServer started, or null. */
	public ReplacementServer server() {
		return server;
	}

	/** Stops the server, if started, and clears Constants.servletUrl. */
	public void close() {
		if (server != null) server.stop();
		server = null;
		setServletUrl(null);
	}

	private static void setServletUrl(String url) {
		Constants.servletUrl = url;
	}

	private static Class<?> load(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}
}
