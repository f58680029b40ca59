/*
 * Robolectric checks of the main screen, reached through the UserSteps helpers. They cover the
 * four tab titles and the storage folder after launch, and drawer entries swapping the fragment in
 * R.id.container and closing the drawer. They also cover the purpose extra choosing the first
 * fragment, and each settings row opening LatinIMESettings with its group index. Further checks
 * are that a checkbox change there survives a new activity and that the done dialog ignores back
 * and outside taps. shown() reads whichever fragment occupies the container at that moment.
 */
package com.dravilix.pink.love.keyboard.ui;

import android.app.Dialog;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ListView;

import com.dravilix.pink.love.keyboard.R;
import com.dravilix.pink.love.keyboard.StoragePaths;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainScreenTest extends UserSteps {

    private static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void opensOnTheTabsAndMakesTheFolder() {
        MainActivity main = openMain();
        TabLayout tabs = main.findViewById(R.id.tabLayout);
        String[] titles = {"Themes", "Font", "Size", "Color"};
        assertEquals(titles.length, tabs.getTabCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
        }
        // The real StoragePaths folder must exist after openMain, so launching the main screen is
        // what creates it.
        assertTrue(new File(StoragePaths.FOLDER_PATH).isDirectory());
    }

    @Test
    public void drawerEntriesShowTheirScreenAndCloseTheDrawer() {
        MainActivity main = openMain();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        NavigationView nav = main.findViewById(R.id.nav_view);
        int[] entries = {R.id.nav_wallpaper, R.id.nav_settings, R.id.nav_theme};
        Class<?>[] screens = {WallpaperFragment.class, SettingsFragment.class, TabsFragment.class};
        for (int i = 0; i < entries.length; i++) {
            // Opening without animation puts each pass in the same starting state. frames then
            // steps the closing slide, so isDrawerOpen reports the settled state.
            drawer.openDrawer(Gravity.START, false);
            nav.getMenu().performIdentifierAction(entries[i], 0);
            frames(drawer);
            assertTrue(screens[i].isInstance(shown(main)));
            assertFalse(drawer.isDrawerOpen(Gravity.START));
        }
    }

    @Test
    public void purposeExtraPicksTheScreen() {
        // 0 lies outside 4 to 6 and is expected to fall back to TabsFragment, the same screen as
        // 4.
        int[] purposes = {4, 5, 6, 0};
        Class<?>[] screens = {TabsFragment.class, WallpaperFragment.class, SettingsFragment.class,
                TabsFragment.class};
        for (int i = 0; i < purposes.length; i++) {
            Intent intent = new Intent(context, MainActivity.class).putExtra("purpose", purposes[i]);
            MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
            assertTrue(screens[i].isInstance(shown(main)));
        }
    }

    @Test
    public void settingsRowsOpenTheirGroupAndChangesLast() {
        Intent intent = new Intent(context, MainActivity.class).putExtra("purpose", 6);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        int[] rows = {R.id.tableRow_key_behaviour_settings, R.id.tableRow_key_feedback_settings,
                R.id.tableRow_word_suggestion_settings, R.id.tableRow_input_mode_settings};
        String[] keys = {"auto_cap", "vibrate_on", "show_suggestions", "voice_mode"};
        for (int which = 0; which < rows.length; which++) {
            main.findViewById(rows[which]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // intent started by its own click.
            Intent opened = shadowOf(main).getNextStartedActivity();
            assertEquals(LatinIMESettings.class.getName(), opened.getComponent().getClassName());
            assertEquals(which, opened.getIntExtra("which", -1));
            LatinIMESettings settings = Robolectric.buildActivity(LatinIMESettings.class, opened).setup().get();
            // Each group shows only its own key. For which = 1 only vibrate_on is found, and the
            // other three lookups return null.
            for (int other = 0; other < keys.length; other++) {
                assertEquals(other == which, settings.findPreference(keys[other]) != null);
            }
            CheckBoxPreference first = (CheckBoxPreference) settings.findPreference(keys[which]);
            boolean before = first.isChecked();
            ListView list = settings.getListView();
            // This clicks list position 0, so it depends on keys[which] being the first preference
            // in its group.
            list.performItemClick(null, 0, 0);

            // A new activity built from the same intent reads the stored value again. Seeing the
            // flipped value proves the click was persisted, not just shown on screen.
            settings = Robolectric.buildActivity(LatinIMESettings.class, opened).setup().get();
            assertEquals(!before, ((CheckBoxPreference) settings.findPreference(keys[which])).isChecked());
        }
    }

    @Test
    public void doneDialogStaysUntilDoneIsPressed() {
        MainActivity main = openMain();
        tap(tab(main, 0, ThemesFragment.class), R.id.fab);
        Dialog dialog = doneDialog();
        assertNotNull(dialog.findViewById(R.id.txt_your_name));

        dialog.onBackPressed();
        // ACTION_UP at (-50, -50) falls outside the dialog window, which is where a dialog set to
        // cancel on outside touch would close.
        dialog.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, -50, -50, 0));
        idle();
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.buttonDialogDone).performClick();
        idle();
        // doneDialog gives null once the latest dialog stops showing, so only the done button
        // closed it.
        assertNull(doneDialog());
    }
}
