/*
 * Drives the app's start-up and subscription screens under Robolectric, with the local server
 * started before each test and closed after it. launch goes from the launcher intent through the
 * splash and returns the SubscriptionScreen it opens. expired and the test code's phone.subscribe
 * hand the running service a subscription answer, and products opens the purchase list. Dialogs
 * are found as the latest dialog shown and are waited on by message, and closeDialog presses the
 * positive button, so each check assumes the dialog it wants is the newest one.
 */
package com.melmevo.melmevoMobile;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentaza.api.libary.RPLive_SubscriptionResponse;
import com.melmevo.melmevo.R;
import com.melmevo.melmevoMobile.subscription.Signupfragment;
import com.melmevo.melmevoMobile.subscription.SubscriptionScreen;
import com.melmevo.melmevoMobile.subscription.SubscriptionScreen.SUBSCRIPTION_STATE;
import com.melmevo.melmevoMobile.subscription.iap.IabHelper;
import com.melmevo.melmevoMobile.subscription.iap.IabResult;
import com.melmevo.testsupport.Phone;

import java.lang.reflect.Field;
import java.util.Arrays;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start-up and subscription screens as the app joins them, from the launcher, with the
 * service bound and the replacement server (which refuses every licence call) behind them.
 */
@RunWith(RobolectricTestRunner.class)
public class StartScreensTest {
	private final Phone phone = new Phone();

	@Before
	public void setUp() {
		// Started for every test, since the splash's subscription check goes to it.
		phone.startServer();
	}

	@After
	public void tearDown() {
		phone.close();
	}

	/** Launcher, splash, then the screen the splash routes to. */
	private SubscriptionScreen launch() {
		phone.start(splashScreen.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
		// Allows up to 15 s for the splash to start another activity.
		assertTrue(phone.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 15000));
		// phone.next hands back that activity, and the assignment expects a SubscriptionScreen, so
		// a different screen fails here.
		SubscriptionScreen s = phone.next();
		phone.settle(100);
		return s;
	}

	private static String text(int id) {
		// Uses resource text, so the checks follow the app's strings rather than copies of them.
		return RuntimeEnvironment.getApplication().getString(id);
	}

	private static AlertDialog dialog() {
		// The newest dialog Robolectric has seen, or null before any; a dialog that is not an
		// AlertDialog fails the cast.
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	private boolean awaitDialog(String message) {
		// Matches the exact message, so a showing dialog with other text keeps the wait going
		// until its 10 s run out.
		return phone.await(() -> dialog() != null && dialog().isShowing()
				&& message.equals(shadowOf(dialog()).getMessage().toString()), 10000);
	}

	private void closeDialog() {
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Lets the work started by the click run before the next step.
		phone.settle(100);
	}

	private void startTrial(SubscriptionScreen s, String email) {
		// The cast fails unless the sign-up fragment is the current one.
		Signupfragment f = (Signupfragment) s.getSupportFragmentManager().findFragmentById(R.id.currentViewFragment);
		f.setEnterEmailTextField(email);
		// The mobilecamera button sends the trial request with the address just entered.
		s.findViewById(R.id.mobilecamera).performClick();
	}

	/** The server's check answers NO_SUBSCRIPTION, so the splash opens the sign-up state. */
	@Test
	public void splashRoutesToSignUp() {
		SubscriptionScreen s = launch();
		assertEquals(SUBSCRIPTION_STATE.SUBSCRIPTION_SIGN_UP, s.getState());
		assertTrue(s.getSupportFragmentManager().findFragmentById(R.id.currentViewFragment) instanceof Signupfragment);
		assertEquals(View.VISIBLE, s.findViewById(R.id.mobilecamera).getVisibility());
		assertEquals(View.GONE, s.findViewById(R.id.retry).getVisibility());
	}

	@Test
	public void trialWithInvalidThenValidAddress() {
		SubscriptionScreen s = launch();
		// The address has no @, so the invalid-email dialog is expected.
		startTrial(s, "driver.example.com");
		assertTrue(awaitDialog(text(R.string.subscription_invalidEmail)));
		closeDialog();

		startTrial(s, "driver@example.com");
		// the server refuses the trial as not renewable (1070)
		assertTrue(awaitDialog(text(R.string.subscription_stderr6)));
		// The service keeps the server's code, 1070, as its last response.
		assertEquals(1070, phone.service().getLastSubscriptionResponce().m_subscriptionCode);
		// After a refusal, the retry button shows.
		assertEquals(View.VISIBLE, s.findViewById(R.id.retry).getVisibility());
	}

	@Test
	public void retryChecksAgain() {
		SubscriptionScreen s = launch();
		startTrial(s, "driver@example.com");
		assertTrue(awaitDialog(text(R.string.subscription_stderr6)));
		closeDialog();

		s.findViewById(R.id.retry).performClick();
		// Retry is hidden again once the new check has answered. It answers NO_SUBSCRIPTION again,
		// and the screen returns to sign-up.
		assertTrue(phone.await(() -> s.findViewById(R.id.retry).getVisibility() == View.GONE, 10000));
		assertEquals(RPLive_SubscriptionResponse.RPLive_eSubscriptionState.RPLIVE_SUBSCRIPTION_STATE_NO_SUBSCRIPTION,
				phone.service().getLastSubscriptionResponce().m_subscriptionState);
		assertEquals(SUBSCRIPTION_STATE.SUBSCRIPTION_SIGN_UP, s.getState());
		// INVISIBLE, not GONE, so the spinner's layout keeps its space.
		assertEquals(View.INVISIBLE, s.findViewById(R.id.spinnerLayout).getVisibility());
	}

	/**
	 * The subscription screen as an expired subscriber sees it: test code hands the running SDK the
	 * answer such a subscriber's check gives (the licence server here never does).
	 */
	private SubscriptionScreen expired() {
		SubscriptionScreen s = launch();
		// Sets an expiry one day (86,400,000 ms) before now.
		phone.subscribe(-86400000L);
		phone.settle(100);
		// The running screen switches to the expired main state without being restarted.
		assertEquals(SUBSCRIPTION_STATE.SUBSCRIPTION_MAIN_EXPIRED, s.getState());
		assertTrue(((TextView) s.findViewById(R.id.mainoptionstitle)).getText().toString()
				.startsWith(text(R.string.subscription_expired)));
		return s;
	}

	/** Purchase lists the server's products; returns the product buttons' parent. */
	private ViewGroup products(SubscriptionScreen s) {
		// Button05 opens the purchase list, whose items are filled in once the server answers,
		// which is why the wait follows.
		s.findViewById(R.id.Button05).performClick();
		phone.settle(50);
		ViewGroup list = (ViewGroup) ((ViewGroup) s.getSupportFragmentManager()
				.findFragmentById(R.id.currentViewFragment).getView()).getChildAt(0);
		// Three children: the caption at 0 and the two products at 1 and 2, told apart by their
		// item tag.
		assertTrue(phone.await(() -> list.getChildCount() == 3, 10000)); // the caption and two products
		assertEquals("subscription.1month", list.getChildAt(1).getTag(R.id.TAG_BUTTON_IAPITEM));
		assertEquals("subscription.12months", list.getChildAt(2).getTag(R.id.TAG_BUTTON_IAPITEM));
		return list;
	}

	@Test
	public void purchaseEndsUnpaid() {
		SubscriptionScreen s = expired();
		// Picks the first product under the default, unpaid billing answer: a dialog shows and the
		// subscription stays EXPIRED.
		products(s).getChildAt(1).performClick();
		assertTrue(phone.await(() -> dialog() != null && dialog().isShowing(), 10000));
		assertEquals(SUBSCRIPTION_STATE.SUBSCRIPTION_PURCHASE, s.getState());
		assertEquals(RPLive_SubscriptionResponse.RPLive_eSubscriptionState.RPLIVE_SUBSCRIPTION_STATE_EXPIRED,
				phone.service().getLastSubscriptionResponce().m_subscriptionState);
		closeDialog();
		// Closing that dialog returns to the main state.
		assertEquals(SUBSCRIPTION_STATE.SUBSCRIPTION_MAIN, s.getState());
	}

	@Test
	public void paidPurchaseReachesServerRefusal() throws Exception {
		SubscriptionScreen s = expired();
		// answer is static, so the OK result set here would reach every later test; the finally
		// puts the unpaid answer back.
		Field paid = IabHelper.class.getDeclaredField("answer");
		paid.setAccessible(true);
		Object unpaid = paid.get(null);
		paid.set(null, new IabResult(IabHelper.BILLING_RESPONSE_RESULT_OK, "Successful."));
		try {
			// The 12-month product, now paid, goes to the server, and the server's refusal brings
			// up the retry button.
			products(s).getChildAt(2).performClick();
			assertTrue(phone.await(() -> s.findViewById(R.id.retry).getVisibility() == View.VISIBLE, 10000));
		} finally {
			paid.set(null, unpaid);
		}
		// 1035: the server knows no such transaction
		assertEquals(1035, phone.service().getLastSubscriptionResponce().m_subscriptionCode);
		// After this refusal, the title ends with the stderr0 text.
		assertTrue(((TextView) s.findViewById(R.id.mainoptionstitle)).getText().toString()
				.endsWith(text(R.string.subscription_stderr0)));
	}

	@Test
	public void getCodeShowsServerAnswer() {
		SubscriptionScreen s = expired();
		// Button03 leads to the other options, where Button02 asks the server for an activation
		// code.
		s.findViewById(R.id.Button03).performClick();
		phone.settle(50);
		assertEquals(SUBSCRIPTION_STATE.SUBSCRIPTION_OTHER_OPTIONS, s.getState());
		s.getSupportFragmentManager().findFragmentById(R.id.currentViewFragment).getView()
				.findViewById(R.id.Button02).performClick();
		assertTrue(phone.await(() -> dialog() != null && dialog().isShowing(), 10000));
		assertEquals(text(R.string.activate_subscription_codeReceived), shadowOf(dialog()).getTitle().toString());
		// The server gives no code, so the dialog carries the no-code message under the
		// code-received title.
		assertEquals(text(R.string.activate_subscription_noCode), shadowOf(dialog()).getMessage().toString());
		assertEquals(View.INVISIBLE, s.findViewById(R.id.spinnerLayout).getVisibility());
	}

	/**
	 * Opened as the settings list opens them (with "FromSettings", and the subscription screen with
	 * the service's last response): navigation hidden, validity shown, and Back leaves. Opened at
	 * start-up, Back is ignored.
	 */
	@Test
	public void infoScreensFromSettings() {
		melmeVoSDKService service = phone.service();
		// Starts the SDK through the service alone, with no screen launched.
		service.initSDK();
		phone.settle(100);
		// Sets an expiry 30 days and one hour ahead, and the title checked below must show 30
		// days.
		phone.subscribe(30 * 86400000L + 3600000L);
		phone.settle(100);
		for (Class<? extends BaseActivity> c : Arrays.asList(DisclaimerScreen.class, EulaScreen.class)) {
			// FromSettings hides the mobilecamera and Button02 navigation.
			BaseActivity a = phone.start(c, new Intent().putExtra("FromSettings", true));
			assertEquals(View.INVISIBLE, a.findViewById(R.id.mobilecamera).getVisibility());
			assertEquals(View.INVISIBLE, a.findViewById(R.id.Button02).getVisibility());
			// Back closes the screen: phone.back returns null and the activity is destroyed.
			assertNull(phone.back());
			assertTrue(a.isDestroyed());
		}
		// Passes in the service's last response, so the screen opens in the main state with the
		// expiry text.
		SubscriptionScreen s = phone.start(SubscriptionScreen.class, new Intent().putExtra("FromSettings", true)
				.putExtra("RPLive_SubscriptionResponse", service.getLastSubscriptionResponce()));
		phone.settle(100);
		assertEquals(SUBSCRIPTION_STATE.SUBSCRIPTION_MAIN, s.getState());
		assertEquals(View.GONE, s.findViewById(R.id.mobilecamera).getVisibility());
		assertTrue(((TextView) s.findViewById(R.id.mainoptionstitle)).getText().toString().startsWith(
				text(R.string.subscription_expires1) + " 30 " + text(R.string.subscription_expires2)));
		assertNull(phone.back());

		// Without FromSettings, as at start-up, Back leaves the same activity in front and the
		// navigation stays visible.
		DisclaimerScreen d = phone.start(DisclaimerScreen.class, new Intent());
		assertSame(d, phone.back());
		assertEquals(View.VISIBLE, d.findViewById(R.id.mobilecamera).getVisibility());
	}

	/** The EULA's location question: the answer is stored as asked. */
	@Test
	public void eulaLocationAnswerIsKept() {
		EulaScreen e = phone.start(EulaScreen.class, new Intent());
		phone.settle(100);
		// Empty title and message; pressing the positive button must store that the location
		// question was asked.
		e.showAlert("", "");
		phone.settle(100);
		closeDialog();
		// Read back from the MyPreferences file in private mode (0), with false as the default, so
		// a missing key fails.
		assertTrue(e.getSharedPreferences("MyPreferences", 0).getBoolean("locationBasedUpdatesAsked", false));
	}

	/** A screen closed before the service has connected to it still unbinds. */
	@Test
	public void aScreenClosedBeforeTheServiceConnectsUnbinds() {
		phone.service();
		// Runs the whole lifecycle from create to destroy in one chain, with no settle in between.
		DisclaimerScreen d = Robolectric.buildActivity(DisclaimerScreen.class).create().start().stop().destroy().get();
		// The activity itself is the ServiceConnection, so it must be among the unbound
		// connections.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().contains(d));
	}

	/** With background mode on, a screen going to the background posts the ongoing notification. */
	@Test
	public void backgroundModePostsNotification() {
		phone.start(DisclaimerScreen.class, new Intent().putExtra("FromSettings", true));
		phone.settle(100);
		// Background mode is switched on in the service once the screen is shown, and then Home
		// sends the screen to the background.
		phone.service().backgroundmodeenabled(true);
		phone.home();
		// The service's last foreground notification must carry the app name and the
		// background-mode text.
		Notification n = shadowOf(phone.service()).getLastForegroundNotification();
		assertNotNull(n);
		assertEquals(text(R.string.app_name), shadowOf(n).getContentTitle().toString());
		assertEquals(text(R.string.bgm_enabled), shadowOf(n).getContentText().toString());
	}
}
