/*
 * Shows twelve keyboard theme previews in a two-column grid, highlights the saved theme, and saves
 * a newly chosen one when the floating button is pressed. A theme is stored as its index, written
 * as a string under "pref_keyboard_layout" in the default shared preferences. onCreateView decodes
 * the preview bitmaps and builds a ThemeAdapter, then reads the saved index and moves the
 * adapter's highlight to it. Row taps update selectedTheme through onItemSelected, and that value
 * is what the button saves.
 */
package com.dravilix.pink.love.keyboard.ui;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dravilix.pink.love.keyboard.KeyboardSettings;
import com.dravilix.pink.love.keyboard.PreferenceSaver;
import com.dravilix.pink.love.keyboard.R;
import com.dravilix.pink.love.keyboard.util.BitmapUtils;

import java.util.ArrayList;

public class ThemesFragment extends Fragment implements WallpaperListener {

    /**
     * Index i is theme number i, both in the grid and in the saved preference, so this order
     * decides which stored value means which theme.
     */
    private static int[] themeResIds = {R.drawable.pre_theme_1, R.drawable.pre_theme_2, R.drawable.pre_theme_3,
            R.drawable.pre_theme_4, R.drawable.pre_theme_5, R.drawable.pre_theme_6, R.drawable.pre_theme_7,
            R.drawable.pre_theme_8, R.drawable.pre_theme_9, R.drawable.pre_theme_10, R.drawable.pre_theme_11,
            R.drawable.pre_theme_12};
    ArrayList<Bitmap> bitmaps = new ArrayList<>();
    RecyclerView recyclerView;
    private ThemeAdapter adapter;
    /**
     * Theme index the button saves; it stays 0 until the preference is read in onCreateView.
     */
    private int selectedTheme = 0;

    public static ThemesFragment newInstance() {
        ThemesFragment fragment = new ThemesFragment();

        return fragment;
    }

    private void showEditNameDialog() {

        FragmentManager fm = getFragmentManager();
        EditNameDialog editNameDialog = new EditNameDialog();
        editNameDialog.show(fm, "fragment_edit_name");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_themes, container, false);
        GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 2);

        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        FloatingActionButton fab = (FloatingActionButton) view.findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Stores the index as a string, for example theme 5 becomes "5". Then
                // KeyboardSettings.setThemeEnabled is called with false and EditNameDialog opens.
                // The snackbar is anchored to the tapped button.
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();
                editor.putString("pref_keyboard_layout", Integer.toString(selectedTheme));
                PreferenceSaver.save(editor);
                Snackbar.make(v, R.string.theme_set_successfully, Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
                KeyboardSettings.setThemeEnabled(getActivity(), false);
                showEditNameDialog();

            }
        });

        recyclerView.setHasFixedSize(true);

        recyclerView.setLayoutManager(mLayoutManager);

        // bitmaps is a field, so it is cleared first; without this, recreating the view would
        // add the previews again.
        bitmaps.clear();
        for (int i = 0; i < themeResIds.length; i++) {
            // Each preview is decoded through BitmapUtils every time the view is created.
            Bitmap bitmap = BitmapUtils.loadBitmap(getResources(), themeResIds[i]);
            bitmaps.add(bitmap);
        }

        // Created with -1, meaning no highlight, because the saved index is only read below.
        adapter = new ThemeAdapter(getActivity(), bitmaps, -1);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);

        // Example: a stored "3" sets selectedTheme to 3 and highlights the fourth preview. A value
        // that does not parse prints its stack trace and leaves selectedTheme unchanged, which is
        // 0 on first creation.
        String value = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("pref_keyboard_layout", "0");
        try {
            selectedTheme = Integer.parseInt(value);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        adapter.setSelectedPosition(selectedTheme);
        // Rebinds the rows so the highlight set just above is drawn.
        adapter.notifyDataSetChanged();


        return view;
    }


    @Override
    public void onItemSelected(int position) {
        selectedTheme = position;
    }
}
