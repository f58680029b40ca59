/*
 * Lists four keyboard settings rows and opens LatinIMESettings when one is tapped. Each row passes
 * a different int extra named "which". When the view is made, it also loads a bottom banner ad and
 * shows a full ad if AdManager reports one ready for the application.
 */
package com.dravilix.pink.love.keyboard.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dexati.adclient.AdManager;
import com.dravilix.ads.BannerAdLoader;
import com.dravilix.pink.love.keyboard.R;

public class SettingsFragment extends Fragment implements View.OnClickListener {

    private RelativeLayout inputModeRow;
    private RelativeLayout keyBehaviourRow;
    private RelativeLayout wordSuggestionRow;
    private RelativeLayout feedbackRow;

    /**
     * Attaches an empty argument bundle; the fragment reads nothing from it.
     */
    public static SettingsFragment newInstance() {
        SettingsFragment fragment = new SettingsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_keyboard_setting, container, false);
        inputModeRow = (RelativeLayout) view.findViewById(R.id.tableRow_input_mode_settings);
        keyBehaviourRow = (RelativeLayout) view.findViewById(R.id.tableRow_key_behaviour_settings);
        wordSuggestionRow = (RelativeLayout) view.findViewById(R.id.tableRow_word_suggestion_settings);
        feedbackRow = (RelativeLayout) view.findViewById(R.id.tableRow_key_feedback_settings);

        inputModeRow.setOnClickListener(this);
        keyBehaviourRow.setOnClickListener(this);
        wordSuggestionRow.setOnClickListener(this);
        feedbackRow.setOnClickListener(this);

        // The banner goes into the adViewBottom container. The ready check below runs on every
        // view creation, so returning to this screen can show another ad.
        BannerAdLoader.loadBanner((LinearLayout) view.findViewById(R.id.adViewBottom), getActivity());

        if (AdManager.isAdReady(getActivity().getApplication())) {
            AdManager.showAd();
        }

        return view;
    }

    /**
     * Rows map to "which" values as follows: key behaviour 0, key feedback 1, word suggestion 2,
     * input mode 3. An id outside these four starts nothing, because startActivity is called only
     * inside the cases.
     */
    @Override
    public void onClick(View v) {
        final int id = v.getId();
        Intent intent = new Intent();
        switch (id) {
            case R.id.tableRow_input_mode_settings:
                intent.putExtra("which", 3);
                intent.setClass(getActivity(), LatinIMESettings.class);
                startActivity(intent);
                break;
            case R.id.tableRow_key_behaviour_settings:
                intent.putExtra("which", 0);
                intent.setClass(getActivity(), LatinIMESettings.class);
                startActivity(intent);
                break;
            case R.id.tableRow_key_feedback_settings:
                intent.putExtra("which", 1);
                intent.setClass(getActivity(), LatinIMESettings.class);
                startActivity(intent);
                break;
            case R.id.tableRow_word_suggestion_settings:
                intent.putExtra("which", 2);
                intent.setClass(getActivity(), LatinIMESettings.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
