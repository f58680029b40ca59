package com.dravilix.pink.love.keyboard.ui;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.dravilix.pink.love.keyboard.R;

/**
 * The keyboard's settings screen. The "which" extra picks the group it shows: 0 key behaviour,
 * 1 key feedback, 2 word suggestions, 3 input mode.
 */
public class LatinIMESettings extends PreferenceActivity {

    /**
     * The order is the "which" number. The settings rows send 0 to 3 in this order, and the tests
     * check each group by its key.
     */
    private static final int[] GROUPS = {R.xml.prefs_key_behaviour, R.xml.prefs_key_feedback,
            R.xml.prefs_word_suggestions, R.xml.prefs_input_mode};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the extra, the key behaviour group shows.
        addPreferencesFromResource(GROUPS[getIntent().getIntExtra("which", 0)]);
    }
}
