/*
 * Robolectric tests that drive the settings screen the way a user would and check the preference
 * summaries it shows. Open starts whatever activity the launcher intent names, so every test also
 * confirms that the launcher reaches this screen. Tap clicks a preference's list row, and Type
 * builds on it by filling and confirming the edit dialog. Both helpers drain the main looper so
 * that listeners have run before a summary is read. The last test reopens the activity to confirm
 * that the values set earlier are still there.
 */
package com.talmetia.autowebpagerefresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.view.Window;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SetPreferenceActivityTest {

	/**
	 * Summaries the tests expect when no URL is set and when the interval is not a usable positive
	 * number.
	 */
	private static final String URL_PROMPT = "Configure a URL to be Refreshed Automatically";
	private static final String INTERVAL_DISABLED = "Configure Auto Refresh Interval. Automatic Web Page Refresh is Currently Disabled.";

	//-------------------------------------------------------------------------
	//Open the settings with the launcher intent, as the phone does.
	//-------------------------------------------------------------------------
	private static SetPreferenceActivity Open() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// The launcher intent must resolve for this package, or the getComponent call throws a
		// NullPointerException.
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> activityClass = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		// setup() takes the activity through create, start and resume, so the fragment and its
		// list exist before the helpers look them up.
		return (SetPreferenceActivity) Robolectric.buildActivity(activityClass, intent).setup().get();
	}

	private static String Summary(SetPreferenceActivity activity, String key) {
		// Throws a NullPointerException if the key names no preference or the preference has no
		// summary.
		return activity.m_oPrefsFragment.findPreference(key).getSummary().toString();
	}

	//-------------------------------------------------------------------------
	//Tap the preference's row in the list on the screen.
	//-------------------------------------------------------------------------
	private static void Tap(SetPreferenceActivity activity, String key) {
		ListView list = activity.findViewById(android.R.id.list);
		Preference preference = activity.m_oPrefsFragment.findPreference(key);
		for (int i = 0; i < list.getCount(); i++) {
			// Rows are matched by object identity with the fragment's own Preference instance. If
			// no row matches, nothing is clicked, and the failure shows up later.
			if (list.getItemAtPosition(i) == preference) {
				list.performItemClick(null, i, i);
			}
		}
		// Running the queued main-thread work shows the dialog or toggles the checkbox before
		// control returns.
		shadowOf(Looper.getMainLooper()).idle();
	}

	//-------------------------------------------------------------------------
	//Type the text into the preference's dialog and press OK.
	//-------------------------------------------------------------------------
	private static void Type(SetPreferenceActivity activity, String key, String text) {
		// Opening the row shows the EditTextPreference dialog, which getDialog then returns. If
		// the tap missed, the dialog is null.
		Tap(activity, key);
		EditTextPreference preference = (EditTextPreference) activity.m_oPrefsFragment.findPreference(key);
		// Only the dialog's text field changes here. The preference value is committed when the
		// positive button is pressed.
		preference.getEditText().setText(text);
		((AlertDialog) preference.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void testLauncherOpensSettingsWithDefaultSummaries() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// Checks that the launcher intent names SetPreferenceActivity, which makes the cast in
		// Open valid.
		assertEquals(SetPreferenceActivity.class.getName(),
				context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()).getComponent().getClassName());
		SetPreferenceActivity activity = Open();
		assertEquals("Examplesoft Auto Refresh Settings", activity.getTitle().toString());
		assertEquals(URL_PROMPT, Summary(activity, "m_sURLToRefresh"));
		assertEquals(INTERVAL_DISABLED, Summary(activity, "m_iRefreshIntervalInSeconds"));
		assertEquals("JavaScript is Disabled for the Web Page.", Summary(activity, "m_bIsJavaScriptEnabled"));
	}

	@Test
	public void testSetURLToRefresh() throws Exception {
		SetPreferenceActivity activity = Open();
		Type(activity, "m_sURLToRefresh", "http://localhost/page");
		assertEquals("http://localhost/page is the URL Configured to be Refreshed Automatically", Summary(activity, "m_sURLToRefresh"));
		// Clearing the URL must bring back the prompt and not an empty URL sentence.
		Type(activity, "m_sURLToRefresh", "");
		assertEquals(URL_PROMPT, Summary(activity, "m_sURLToRefresh"));
	}

	@Test
	public void testSetRefreshInterval() throws Exception {
		SetPreferenceActivity activity = Open();
		Type(activity, "m_iRefreshIntervalInSeconds", "30");
		assertEquals("The URL Configured Above will be Refreshed Automatically Every 30 Second(s).", Summary(activity, "m_iRefreshIntervalInSeconds"));
		// Each input must disable refreshing. This covers text, empty input, zero, a negative, a
		// leading space, a fraction, and 3000000000, which is above the int maximum of 2147483647.
		for (String text : new String[] {"abc", "", "0", "-5", " 30", "1.5", "3000000000"}) {
			Type(activity, "m_iRefreshIntervalInSeconds", text);
			// The input is quoted in the assertion message so a failing case names itself.
			assertEquals("\"" + text + "\"", INTERVAL_DISABLED, Summary(activity, "m_iRefreshIntervalInSeconds"));
		}
	}

	@Test
	public void testEnableAndDisableJavaScript() throws Exception {
		SetPreferenceActivity activity = Open();
		// Starting from the default of disabled, each tap flips the checkbox, so two taps return
		// it to disabled.
		Tap(activity, "m_bIsJavaScriptEnabled");
		assertEquals("JavaScript is Enabled for the Web Page.", Summary(activity, "m_bIsJavaScriptEnabled"));
		Tap(activity, "m_bIsJavaScriptEnabled");
		assertEquals("JavaScript is Disabled for the Web Page.", Summary(activity, "m_bIsJavaScriptEnabled"));
	}

	@Test
	public void testCloseKeepsWhatWasSet() throws Exception {
		SetPreferenceActivity activity = Open();
		Type(activity, "m_sURLToRefresh", "http://localhost/page");
		Type(activity, "m_iRefreshIntervalInSeconds", "45");
		Tap(activity, "m_bIsJavaScriptEnabled");
		// Sends the close item through the options panel, as a menu press would, and requires that
		// it was handled.
		assertTrue(activity.getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, R.id.action_prefs_close, 0));
		assertTrue(activity.isFinishing());

		// A new activity instance must rebuild its summaries from the saved values, not from the
		// first instance's views.
		SetPreferenceActivity reopened = Open();
		assertEquals("http://localhost/page is the URL Configured to be Refreshed Automatically", Summary(reopened, "m_sURLToRefresh"));
		assertEquals("The URL Configured Above will be Refreshed Automatically Every 45 Second(s).", Summary(reopened, "m_iRefreshIntervalInSeconds"));
		assertEquals("JavaScript is Enabled for the Web Page.", Summary(reopened, "m_bIsJavaScriptEnabled"));
	}
}
