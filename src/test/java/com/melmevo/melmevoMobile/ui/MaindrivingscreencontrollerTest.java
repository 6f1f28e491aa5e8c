/*
 * Each test builds a subscribed driving screen through the Phone test helper: the replacement
 * server runs, fine location is granted and every clip start is logged in played. The phone is
 * closed afterwards. The helpers work the screen as a user would. bar and tap use the four
 * command-bar slots, drive feeds GPS fixes a step north at a time, and download and settings open
 * the menu's pages. row and click reach settings rows by their enum ordinal. Assertions read back
 * labels, icons, fragments, the clips heard, the SDK's last settings and what the server received.
 */
package com.melmevo.melmevoMobile.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import com.fentaza.api.libary.RPLive_Settings;
import com.melmevo.melmevo.R;
import com.melmevo.melmevoMobile.DisclaimerScreen;
import com.melmevo.melmevoMobile.EulaScreen;
import com.melmevo.melmevoMobile.subscription.SubscriptionScreen;
import com.melmevo.testsupport.Phone;


/**
 * The driving screen as a subscriber meets it: the SDK is handed a valid subscription and started,
 * the screen bound to it, cameras downloaded from the replacement server and fixes given by GPS.
 */
@RunWith(RobolectricTestRunner.class)
public class MaindrivingscreencontrollerTest {
	private final Phone phone = new Phone();
	/** Each clip as it starts: its name and the player's volume. */
	private final List<String> played = Collections.synchronizedList(new ArrayList<>());
	private Maindrivingscreencontroller screen;

	@Before
	public void subscribe() {
		// Registered before the screen exists, so the first clip it plays is already caught.
		Phone.registerClips((name, player) -> played.add(name + " " + player.getLeftVolume()));
		phone.startServer();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		// Opened last, so the server and the location permission are in place when the screen
		// starts.
		screen = phone.drivingScreen();
	}

	@After
	public void close() {
		phone.close();
	}

	private Button bar(int slot) {
		// Slots are numbered 1 to 4 as on screen; any other slot indexes outside the array and
		// throws.
		int[] ids = {R.id.commandbarbutton1, R.id.commandbarbutton2, R.id.commandbarbutton3, R.id.commandbarbutton4};
		return (Button) screen.findViewById(ids[slot - 1]);
	}

	/** The labels of the command bar's shown buttons. */
	private String bar() {
		String labels = "";
		// Visibility is read from each button's parent, so a slot counts only when its container
		// shows. Labels are space-joined and the leading space trimmed, giving for example "Menu
		// Mute Delete", or "" when none show.
		for (int slot = 1; slot <= 4; slot++)
			if (((View) bar(slot).getParent()).getVisibility() == View.VISIBLE) labels += " " + bar(slot).getText();
		return labels.trim();
	}

	private void tap(int slot) {
		bar(slot).performClick();
		// The 100 ms settle lets the work the click posts run before the next assertion.
		phone.settle(100);
	}

	private String text(int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private boolean visible(int id) {
		return screen.findViewById(id).getVisibility() == View.VISIBLE;
	}

	private Fragment fragment(int id) {
		return screen.getSupportFragmentManager().findFragmentById(id);
	}

	private int icon(int id) {
		ImageView v = (ImageView) screen.findViewById(id);
		// 0 stands for an empty image; otherwise this is the resource the drawable was built from,
		// so tests compare against R.drawable ids.
		return v.getDrawable() == null ? 0 : shadowOf(v.getDrawable()).getCreatedFromResId();
	}

	/** Drives north along longitude -1.5 at 30 mph, one fix each 11 m, until done or n fixes. */
	private void drive(double latitude, int n, BooleanSupplier done) {
		// done is checked before each fix, so once it is true no further fix is sent; from 52.0030
		// with n of 10 the last possible fix is at 52.0039.
		for (int i = 0; i < n && !done.getAsBoolean(); i++) {
			// 13.4 m/s is 13.4 / 0.44704 ≈ 29.97 mph, which the speedometer shows as "29"; 0.0001
			// degrees of latitude is about 11 m.
			phone.gps(latitude + i * 0.0001, -1.5, 13.4f, 0, 5);
			phone.settle(300);
		}
	}

	/** Menu, Download, then Yes or No in the dialog. */
	private void download(boolean yes) {
		// Slot 1 opens the menu, and the menu's slot 2 is Download.
		tap(1);
		tap(2);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Download the whole camera database now?", shadowOf(dialog).getMessage().toString());
		dialog.getButton(yes ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
		// After No the icon never appears, so this wait runs its full 5 s and its result is
		// ignored.
		phone.await(() -> icon(R.id.overspeed) == R.drawable.icon_download_complete, 5000);
		// Slot 4 returns the bar to its driving state, which
		// downloadAllAsksFirstAndShowsTheDownloadDone checks as "Menu".
		tap(4);
	}

	/** Drives up to the fixed camera of the server's data (52.0050, 30 mph) until it is warned of. */
	private void warned() {
		// Starts 0.0020 degrees, about 220 m, short of the camera and stops on the first fix that
		// brings up the warning view.
		drive(52.0030, 10, () -> visible(R.id.warningView));
	}

	private ListView settings() {
		tap(1);
		// Menu, then its slot 1, opens settings; the assertion fails at once if another page
		// opened instead.
		tap(1);
		assertTrue(fragment(R.id.settingsfragment).isVisible());
		return ((SettingsFragment) fragment(R.id.settingsfragment)).getListView();
	}

	private View row(ListView list, SettingsRowItem.eSettingsMainMenuOptions option) {
		// Rows are built from the adapter at the enum's ordinal, so the list's order must follow
		// the enum's.
		return list.getAdapter().getView(option.ordinal(), null, list);
	}

	private void click(ListView list, SettingsRowItem.eSettingsMainMenuOptions option) {
		// The position and the id both take the ordinal.
		list.performItemClick(row(list, option), option.ordinal(), option.ordinal());
		phone.settle(100);
	}

	@Test
	public void downloadAllAsksFirstAndShowsTheDownloadDone() {
		download(false);
		// Answering No leaves the overspeed image empty.
		assertEquals(0, icon(R.id.overspeed));
		download(true);
		assertEquals(R.drawable.icon_download_complete, icon(R.id.overspeed));
		assertEquals("Menu", bar());
	}

	@Test
	public void aCameraAheadIsShownAndSpoken() {
		download(true);
		// the first fix stores the over-speed default; the settings change resets the speedometer
		drive(51.9900, 2, () -> false);
		// A good fix adds New to slot 2.
		assertEquals("Menu New", bar());
		assertEquals("29", text(R.id.speedunits));
		warned();
		assertEquals("Fixed camera", text(R.id.cameralabel));
		assertEquals("30", text(R.id.cameraspeedblank));
		assertTrue(visible(R.id.warningdialview));
		assertTrue(visible(R.id.RangeIndicatorView));
		// While a camera warning shows, slots 2 and 3 become Mute and Delete.
		assertEquals("Menu Mute Delete", bar());
		// Four more fixes nearer the camera let the spoken warning finish and the approach beep
		// start.
		drive(52.0040, 4, () -> false);
		// the volume setting's 50 is half volume
		assertEquals(List.of("warning 0.5", "fixedspeedcamera 0.5", "speedlimit 0.5", "speed30 0.5", "beep2 0.5"),
				played.subList(0, 5));
	}

	@Test
	public void anUnlockedFixLeavesTheScreenWaitingForGps() {
		drive(52.0000, 1, () -> false);
		assertEquals("Menu New", bar());
		// The same kind of fix with 100 in place of 5 as the last argument takes New off the bar.
		phone.gps(52.0001, -1.5, 13.4f, 0, 100);
		phone.settle(300);
		assertEquals("Menu", bar());
	}

	@Test
	public void demoModeOffClearsTheWarningAndItsBeeps() {
		download(true);
		// Toggling this checkbox on brings up a warning with no GPS fix given at all.
		CheckBox demo = (CheckBox) row(settings(), SettingsRowItem.eSettingsMainMenuOptions.SETTINGS_MAIN_MENU_S1_DEMO_MODE)
				.findViewById(R.id.checkBox1);
		demo.toggle();
		assertTrue(phone.await(() -> visible(R.id.warningView), 10000));
		demo.toggle();
		// A second after demo mode is turned off, the warning must be gone.
		phone.settle(1000);
		assertFalse(visible(R.id.warningView));
		int clips = played.size();
		// The next 3 s must log no clip, so no beep keeps repeating.
		phone.settle(3000);
		assertEquals(clips, played.size());
	}

	@Test
	public void theOverSpeedAlertSoundsAboveTheChosenLimit() {
		click(settings(), SettingsRowItem.eSettingsMainMenuOptions.SETTINGS_WARNINGS_OVER_SPEED);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(4); // 45 mph
		phone.settle(300);
		// 20116 matches 45 mph at 0.44704 m/s per mph (20.1168 m/s), counted in thousandths.
		assertEquals(20116, screen.getLastSettings().m_overSpeedLimit);
		// an open road far from the server's cameras: 40 mph, then 50 mph
		for (int i = 0; i < 6; i++) {
			// Fixes step 0.0002 degrees, about 22 m. 17.9 m/s is about 40 mph and 22.4 m/s about
			// 50 mph, so the first three fixes stay under the 45 mph limit.
			phone.gps(53.0 + i * 0.0002, -1.5, i < 3 ? 17.9f : 22.4f, 0, 5);
			phone.settle(300);
			// Checked after every fix: an alert during the 40 mph fixes fails at once, and from
			// the fourth fix on the alert must be in the log.
			assertEquals(i >= 3, played.stream().anyMatch(clip -> clip.startsWith("overspeed ")));
		}
	}

	@Test
	public void muteSilencesTheWarningsUntilUnmuted() {
		download(true);
		warned();
		// Slot 2 switches between Mute and Unmute.
		tap(2);
		assertEquals("Menu Unmute Delete", bar());
		int muted = played.size();
		drive(52.0040, 4, () -> false);
		assertTrue(played.size() > muted);
		// Every clip logged since muting played at volume 0.0.
		for (String clip : played.subList(muted, played.size())) assertTrue(clip, clip.endsWith(" 0.0"));
		tap(2);
		assertEquals("Menu Mute Delete", bar());
		int unmuted = played.size();
		drive(52.0044, 3, () -> false);
		assertTrue(played.size() > unmuted);
		// After unmuting, the newest clip is back at 0.5.
		assertTrue(played.get(played.size() - 1).endsWith(" 0.5"));
	}

	@Test
	public void muteWhileNothingPlaysSilencesTheNextBeep() {
		// Drives the audio player directly, with no GPS: one beep at 0.5 is started and then
		// stopped.
		screen.audioplayer.StartApproachWarnings();
		screen.audioplayer.StopApproachWarnings();
		assertTrue(phone.await(() -> !screen.audioplayer.isAudioPlaying(), 5000));
		// Mute is set only once nothing plays, so the test checks that it reaches the next clip,
		// which must log 0.0.
		screen.audioplayer.setmute(true);
		screen.audioplayer.StartApproachWarnings();
		phone.settle(100);
		assertEquals(List.of("beep2 0.5", "beep2 0.0"), played);
	}

	@Test
	public void aWarningDuringAnotherIsSpokenAfterIt() {
		screen.audioplayer.FixedCameraWarning(30, false);
		// Given while the camera warning is still speaking; its two clips must follow that
		// warning's four, not cut in.
		screen.audioplayer.RoadSaftyWarning();
		assertTrue(phone.await(() -> played.size() == 6, 10000));
		assertEquals(List.of("warning 0.5", "fixedspeedcamera 0.5", "speedlimit 0.5", "speed30 0.5", "warning 0.5",
				"accidentblackspot 0.5"), played);
	}

	@Test
	public void ignoringAZoneEndsItsWarning() {
		download(true);
		// Up to 20 fixes from 52.0215, stopping once the congestion dial appears.
		drive(52.0215, 20, () -> visible(R.id.congestiondialview));
		assertTrue(visible(R.id.warningView));
		assertEquals("Charging zone\nCharging zone", text(R.id.cameralabel));
		// 1.5 s lets the first two clips play before the log is read.
		phone.settle(1500);
		assertEquals(List.of("warning 0.5", "chargingzone 0.5"), played.subList(0, 2));
		// each fix's zone warning comes after the fix, so the zone bar stays
		drive(52.0230, 2, () -> false);
		assertEquals("Menu Mute Ignore", bar());
		// Inside a zone, slot 3 is Ignore.
		tap(3);
		// Three fixes after Ignore must clear the warning and bring back the plain bar.
		drive(52.0232, 3, () -> false);
		assertFalse(visible(R.id.warningView));
		assertEquals("Menu New", bar());
	}

	@Test
	public void newAndDeleteReportCamerasToTheServer() {
		download(true);
		// One good fix puts New in slot 2.
		drive(52.0000, 1, () -> false);
		tap(2);
		assertTrue(fragment(R.id.addcamerafragment).isVisible());
		// Choosing mobile closes the add page; the report sent later must carry mobile true.
		screen.findViewById(R.id.addmobile).performClick();
		phone.settle(100);
		assertFalse(fragment(R.id.addcamerafragment).isVisible());
		warned();
		// While the server's camera is warned of, slot 3 is Delete; its report names id 1.
		tap(3);
		assertTrue(fragment(R.id.deletecamerafragment).isVisible());
		screen.findViewById(R.id.deletebutton).performClick();
		phone.settle(100);
		assertFalse(fragment(R.id.deletecamerafragment).isVisible());

		// reports wait for the next exchange with the server
		download(true);
		// received holds the server's lines as text, matched here as regular expressions. The
		// await covers an exchange that finishes after the download icon has appeared.
		List<String> received = phone.server().received;
		assertTrue(phone.await(() -> received.stream().anyMatch(r -> r.matches("delete camera: .* id 1 .*")), 5000));
		assertTrue(received.stream().anyMatch(r -> r.matches("new camera: .* mobile true .*")));
	}

	@Test
	public void eachKindOfSettingIsSavedThroughTheSdk() {
		// the pager holds pages 2 and 3 only while each change comes back
		ViewPager pager = (ViewPager) screen.findViewById(R.id.pager);
		// Without smooth scrolling the page changes at once; the settle lets its fragments attach.
		pager.setCurrentItem(3, false);
		phone.settle(100);
		ListView list = settings();
		// Taken before any change; afterwards getLastSettings must return a different object.
		RPLive_Settings before = screen.getLastSettings();

		((Switch) row(list, SettingsRowItem.eSettingsMainMenuOptions.SETTINGS_MAIN_MENU_S1_UNITS)
				.findViewById(R.id.mySwitch)).toggle();
		// Read from the settings taken before any change, so each of the six checkboxes must
		// invert its value.
		List<Boolean> warnings = warnings(before);
		for (SettingsRowItem.eSettingsMainMenuOptions box : new SettingsRowItem.eSettingsMainMenuOptions[] {
				SettingsRowItem.eSettingsMainMenuOptions.SETTINGS_WARNINGS_MOBILE_CAMERA,
				SettingsRowItem.eSettingsMainMenuOptions.SETTINGS_WARNINGS_LIVE_CAMERA,
				SettingsRowItem.eSettingsMainMenuOptions.SETTINGS_WARNINGS_USER_CAMERA,
				SettingsRowItem.eSettingsMainMenuOptions.SETTINGS_WARNINGS_ROAD_SAFETY,
				SettingsRowItem.eSettingsMainMenuOptions.SETTINGS_WARNINGS_SPEED_SENSITIVE,
				SettingsRowItem.eSettingsMainMenuOptions.SETTINGS_WARNINGS_HEADING_SENSITIVE})
			((CheckBox) row(list, box).findViewById(R.id.checkBox1)).toggle();
		((SeekBar) row(list, SettingsRowItem.eSettingsMainMenuOptions.SETTINGS_MAIN_MENU_S1_VOLUME)
				.findViewById(R.id.seekBar1)).setProgress(80);
		// Item 2 of the update-interval list must be fifteen minutes, as asserted below.
		click(list, SettingsRowItem.eSettingsMainMenuOptions.SETTINGS_MAIN_MENU_S1_UPDATE_INTERVAL);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		phone.settle(300);

		RPLive_Settings after = screen.getLastSettings();
		assertNotSame(before, after);
		assertFalse(after.m_useImperialUnits);
		// All six values are inverted, in the order warnings() reads them.
		assertEquals(warnings.stream().map(on -> !on).toList(), warnings(after));
		assertEquals(RPLive_Settings.RPLive_eDownloadFrequency.RPLIVE_DL_FREQUENCY_FIFTEEN_MINS, after.getDownloadFrequency());
		assertEquals(80, screen.audioplayer.getVolume());
		pager.setCurrentItem(0, false);
		phone.settle(100);
		// With imperial units off, the driving page now labels speed in km/h.
		assertEquals("km/h", text(R.id.units));
		// the first fix stores the over-speed default, in km/h now
		phone.gps(53.0, -1.5, 13.4f, 0, 5);
		phone.settle(300);
		assertEquals("115 km/h", ((TextView) row(list, SettingsRowItem.eSettingsMainMenuOptions.SETTINGS_WARNINGS_OVER_SPEED)
				.findViewById(R.id.detail)).getText().toString());
	}

	/** The six warning checkboxes' settings: mobile, live, user, road safety, speed and heading. */
	private static List<Boolean> warnings(RPLive_Settings s) {
		// The order must match the checkbox order in eachKindOfSettingIsSavedThroughTheSdk, since
		// the lists are compared element by element.
		return List.of(s.m_mobileCameraVideo, s.m_liveMobileVideo, s.m_cameraShareVideo, s.m_roadSafetyVideo,
				s.m_speedSensitive, s.m_headingSensitive);
	}

	@Test
	public void aHelpTopicShowsItsTextAndBackReturnsToTheList() {
		tap(1);
		// Menu, then its slot 3, opens help.
		tap(3);
		assertTrue(fragment(R.id.helpfragment).isVisible());
		ListView list = ((HelpFragment) fragment(R.id.helpfragment)).getListView();
		// Item 2 of the help list is the alert-screen topic.
		list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
		phone.settle(100);
		assertTrue(fragment(R.id.textFragment).isVisible());
		assertEquals("Alert screen", text(R.id.helptitle));
		assertTrue(text(R.id.helptext).startsWith("When a camera is ahead"));
		// While a topic shows, the list is hidden.
		assertFalse(list.isShown());

		// Back stays on the driving screen, closes the topic and shows the list again.
		assertSame(screen, phone.back());
		phone.settle(100);
		assertFalse(fragment(R.id.textFragment).isVisible());
		assertTrue(list.isShown());
	}

	@Test
	public void theInformationRowsOpenTheirScreens() {
		ListView list = settings();
		click(list, SettingsRowItem.eSettingsMainMenuOptions.SETTINGS_INFO_EULA);
		// next() returns the activity just started; back() must come back to this same screen
		// instance each time.
		assertTrue(phone.next() instanceof EulaScreen);
		assertSame(screen, phone.back());
		click(list, SettingsRowItem.eSettingsMainMenuOptions.SETTINGS_INFO_DISCLAIMER);
		assertTrue(phone.next() instanceof DisclaimerScreen);
		assertSame(screen, phone.back());
		click(list, SettingsRowItem.eSettingsMainMenuOptions.SETTINGS_INFO_SUBS);
		SubscriptionScreen subscription = phone.next();
		// Opened from settings, the subscription screen is flagged FromSettings and given the
		// SDK's subscription response.
		assertTrue(subscription.getIntent().getBooleanExtra("FromSettings", false));
		assertNotNull(subscription.getIntent().getParcelableExtra("RPLive_SubscriptionResponse"));
		assertSame(screen, phone.back());
	}
}
