package com.talmetia.autowebpagerefresh;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;

public class SetPreferenceActivity extends Activity implements SharedPreferences.OnSharedPreferenceChangeListener {

	PrefsFragment m_oPrefsFragment;
	SharedPreferences prefs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_preference);
        this.setTitle("Examplesoft Auto Refresh Settings");
        
        //-------------------------------------------------------------------------
        //Creating an instance of the Prefernce fragment that will show all
        // the required preferences on the screen.
        //-------------------------------------------------------------------------
        m_oPrefsFragment = new PrefsFragment();
        // The fragment fills the whole content area and replaces the layout set above. The commit
        // is applied later, so summaries are filled in from onResume, not here.
        getFragmentManager().beginTransaction().replace(android.R.id.content, m_oPrefsFragment).commit();
        
        //-------------------------------------------------------------------------
        //Registering to know and make changes in the summary of the 
        // preferences, everytime a shared pref changes.
        //-------------------------------------------------------------------------
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Store the defaults before listening, so that the fragment's first inflation, which runs
        // before its preference screen is set, changes nothing and calls no listener.
        PreferenceManager.setDefaultValues(this, R.layout.layout_preferences, false);
        // Until onDestroy, every change to the default shared preferences, from this screen or
        // elsewhere, calls onSharedPreferenceChanged below.
        prefs.registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.set_preference, menu);
		return true;
	}
	
	@Override
	protected void onDestroy() {
		prefs.unregisterOnSharedPreferenceChangeListener(this);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();

		//-------------------------------------------------------------------------
		// Show the summary for the preference on the screen.
		//-------------------------------------------------------------------------
		UpdateSummaryOfPreferences();
	}

	/**
	 * The key is ignored: all three summaries are rebuilt on each change, so no per-key branching
	 * is needed.
	 */
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		//-------------------------------------------------------------------------
		// Show the summary for the preference on the screen.
		//-------------------------------------------------------------------------
		UpdateSummaryOfPreferences();
	}
	
	
	//-------------------------------------------------------------------------
	//Handle the option selected from the Options Menu.
	//-------------------------------------------------------------------------
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	
		int vl_iMenuItemSelected = item.getItemId();
	
		// The preference framework stores values as they change, so closing needs no save step.
		if(vl_iMenuItemSelected == R.id.action_prefs_close){
	    	finish();
	    	return true;
	    }else{
			//-------------------------------------------------------------------------
			//Let the base class decide what to do in this case.
			//-------------------------------------------------------------------------
			return super.onOptionsItemSelected(item);
	    }
	}

	
	/**
	 * Each key here must exist in the preference resource. findPreference returns null for an
	 * unknown key, and reading its text or checked state would then fail.
	 */
	private void UpdateSummaryOfPreferences() {
		//-------------------------------------------------------------------------
		// Write the showing of the default value of the preferences
		//-------------------------------------------------------------------------
		UpdateSummaryOfPreferences("m_sURLToRefresh");
		UpdateSummaryOfPreferences("m_iRefreshIntervalInSeconds");
		UpdateSummaryOfPreferences("m_bIsJavaScriptEnabled");
	}

	private void UpdateSummaryOfPreferences(String cr_sKeyName) {
		
		// compareTo returns 0 only for equal strings. A key matching no branch leaves every
		// summary untouched.
		if(cr_sKeyName.compareTo("m_sURLToRefresh") == 0){
			//-------------------------------------------------------------------------
			// Write the showing of the default value of the preferences
			//-------------------------------------------------------------------------
			final EditTextPreference editTextPrefs = (EditTextPreference)m_oPrefsFragment.findPreference("m_sURLToRefresh");
			// An empty URL shows a prompt instead of a sentence naming the URL.
			if(editTextPrefs.getText().length() > 0){
				editTextPrefs.setSummary(editTextPrefs.getText() + " is the URL Configured to be Refreshed Automatically");
			}else{
				editTextPrefs.setSummary("Configure a URL to be Refreshed Automatically");
			}
		}else if(cr_sKeyName.compareTo("m_iRefreshIntervalInSeconds") == 0){
			//-------------------------------------------------------------------------
			// Write the showing of the default value of the preferences
			//-------------------------------------------------------------------------
			final EditTextPreference editTextPrefs = (EditTextPreference)m_oPrefsFragment.findPreference("m_iRefreshIntervalInSeconds");

			//-------------------------------------------------------------------------
			//Get the Refresh Interval in Seconds and Update it.
			//-------------------------------------------------------------------------
			int vl_iRefreshIntervalInSeconds = 0;
			// Zero is the fallback when the text is not a whole number. So "abc", "", "0" and "-5"
			// all show the disabled message, while "30" shows refresh every 30 seconds.
			vl_iRefreshIntervalInSeconds = GetIntegerValue(editTextPrefs.getText(), vl_iRefreshIntervalInSeconds);
			if(vl_iRefreshIntervalInSeconds <= 0){
				editTextPrefs.setSummary("Configure Auto Refresh Interval. Automatic Web Page Refresh is Currently Disabled.");
			}else{
				editTextPrefs.setSummary("The URL Configured Above will be Refreshed Automatically Every "  + vl_iRefreshIntervalInSeconds + " Second(s).");
			}
		}else if(cr_sKeyName.compareTo("m_bIsJavaScriptEnabled") == 0){
			//-------------------------------------------------------------------------
			// Write the showing of the default value of the preferences
			//-------------------------------------------------------------------------
			final CheckBoxPreference chkPrefs = (CheckBoxPreference)m_oPrefsFragment.findPreference("m_bIsJavaScriptEnabled");
			// When the prefs change.
			if (chkPrefs.isChecked()) {
				//Set the Summary to something User Friendly so that it makes sense to the user.
				chkPrefs.setSummary("JavaScript is Enabled for the Web Page.");
			} else {
				//Set the Summary to something User Friendly so that it makes sense to the user.
				chkPrefs.setSummary("JavaScript is Disabled for the Web Page.");
			}
		}
	}

	/**
	 * Returns cr_iDefaultValue when cr_sValue is null or empty, has spaces or a decimal point, or
	 * lies outside the int range, such as "3000000000". The stack trace is printed and nothing is
	 * thrown.
	 */
	private int GetIntegerValue(String cr_sValue, int cr_iDefaultValue) {
		//-------------------------------------------------------------------------
		//Update the value with the current value
		//-------------------------------------------------------------------------
		int vl_iNewValue = cr_iDefaultValue;
		
		try{
			//-------------------------------------------------------------------------
			//Parse the string value and update the new value.
			//-------------------------------------------------------------------------
			vl_iNewValue = Integer.parseInt(cr_sValue);
		}catch(Exception e){
			//-------------------------------------------------------------------------
			//Keep the default value and print the stacktrace.
			//-------------------------------------------------------------------------
			e.printStackTrace();
		}
		
		//-------------------------------------------------------------------------
		//Return the Integer Value for the Parameter.
		//-------------------------------------------------------------------------
		return vl_iNewValue;
	}

}
