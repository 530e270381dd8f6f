/*
 * Inflates the preference entries from the layout_preferences resource when the fragment is
 * created.
 */
package com.talmetia.autowebpagerefresh;

import android.os.Bundle;
import android.preference.PreferenceFragment;

public class PrefsFragment extends PreferenceFragment {
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, which sets up the preference manager this inflation needs.
        addPreferencesFromResource(R.layout.layout_preferences);
    }
}
