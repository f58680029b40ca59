/*
 * Robolectric checks of the main screen's four tabs: themes, font, size and colour. Each test
 * seeds the default preferences or the keyboard_settings file and opens the main screen through
 * UserSteps. It then checks which grid item shows the selected marker, taps an item and the tab's
 * floating button, and reads back what was saved to both files, along with the snackbar or done
 * dialog. marked() finds the highlighted item by the drawable resource its overlay was created
 * from. The colour picker helpers set the dialog's sliders directly.
 */
package com.dravilix.pink.love.keyboard.ui;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dravilix.pink.love.keyboard.KeyboardSettings;
import com.dravilix.pink.love.keyboard.R;
import com.km.colorpickerview.dialog.ColorPickerDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class TabsTest extends UserSteps {

    /** The position whose overlay shows the given marker, or -1. */
    private static int marked(RecyclerView grid, int overlayId, int markerRes) {
        // Each position is scrolled into view before it is read, so rows off screen are checked
        // too. The scan goes in order, so if two items were marked the lower position would be
        // returned.
        for (int position = 0; position < grid.getAdapter().getItemCount(); position++) {
            ImageButton overlay = item(grid, position).findViewById(overlayId);
            // This compares the resource id the drawable was created from, not its pixels.
            if (shadowOf(overlay.getDrawable()).getCreatedFromResId() == markerRes) {
                return position;
            }
        }
        return -1;
    }

    @Test
    public void themes_savedThemeHighlightedAndTheChosenOneSaved() {
        // The theme index is kept as a string in the default preferences, so "3" should mark item
        // 3.
        prefs().edit().putString("pref_keyboard_layout", "3").apply();
        MainActivity main = openMain();
        ThemesFragment themes = tab(main, 0, ThemesFragment.class);
        RecyclerView grid = grid(themes, R.id.recycler_view);
        assertEquals(12, grid.getAdapter().getItemCount());
        assertEquals(3, marked(grid, R.id.imageSelected, R.drawable.keyboard_theme_selected));

        tapItem(grid, 5, R.id.imageSelected);
        tap(themes, R.id.fab);
        // Tapping item 5 and then the button replaces "3" with the string "5".
        assertEquals("5", prefs().getString("pref_keyboard_layout", null));
        assertEquals(main.getString(R.string.theme_set_successfully), snackbar(main));
        // The default passed is true, so reading false proves the themes tab wrote theme_enabled
        // as false.
        assertFalse(keyboardSettings().getBoolean("theme_enabled", true));
        assertNotNull(doneDialog());
    }

    @Test
    public void themes_unreadableSavedValueIgnoredAndGridKeepsTwelveAfterTabSwitch() {
        // "blue" cannot be read as an index, so the grid falls back to marking item 0.
        prefs().edit().putString("pref_keyboard_layout", "blue").apply();
        MainActivity main = openMain();
        RecyclerView grid = grid(tab(main, 0, ThemesFragment.class), R.id.recycler_view);
        assertEquals(0, marked(grid, R.id.imageSelected, R.drawable.keyboard_theme_selected));

        // The pager moves to the colour tab and back. The themes adapter must still hold exactly
        // 12 items, not a repeated set.
        tab(main, 3, FontSizeFragment2.class);
        ThemesFragment themes = tab(main, 0, ThemesFragment.class);
        assertEquals(12, grid(themes, R.id.recycler_view).getAdapter().getItemCount());
    }

    @Test
    public void font_rowsInTheirFontsAndTheChosenOneSaved() {
        MainActivity main = openMain();
        FontFragment font = tab(main, 1, FontFragment.class);
        RecyclerView grid = grid(font, R.id.recycler_view_font);
        String[] names = main.getResources().getStringArray(R.array.font_names);
        String[] paths = main.getResources().getStringArray(R.array.font_path);
        assertEquals(names.length, grid.getAdapter().getItemCount());
        for (int i = 0; i < paths.length; i++) {
            TextView name = item(grid, i).findViewById(R.id.textViewFontName);
            assertEquals(names[i], name.getText().toString());
            // Row i is drawn in the typeface built from the asset path at the same index as its
            // name.
            assertEquals(Typeface.createFromAsset(main.getAssets(), paths[i]), name.getTypeface());
        }
        // With no font path saved, the first row is marked.
        assertEquals(0, marked(grid, R.id.imageSelectedFont, R.drawable.keyboard_theme_selected));

        tapItem(grid, 1, R.id.imageSelectedFont);
        tap(font, R.id.fab_font);
        assertEquals(paths[1], KeyboardSettings.getFontPath(context));
        // The chosen path is written to two places: font_path in keyboard_settings and font in the
        // default preferences.
        assertEquals(paths[1], prefs().getString("font", null));
        assertEquals(main.getString(R.string.font_style_changed), snackbar(main));
        assertNotNull(doneDialog());
    }

    @Test
    public void font_savedPathMatchedIgnoringCaseAndSavedAgainUntapped() {
        String[] paths = context.getResources().getStringArray(R.array.font_path);
        // Saving the path in upper case tests that the match against the font list ignores case.
        // Pressing save without tapping a row then stores the list's own spelling of paths[2].
        KeyboardSettings.setFontPath(context, paths[2].toUpperCase());
        FontFragment font = tab(openMain(), 1, FontFragment.class);
        assertEquals(2, marked(grid(font, R.id.recycler_view_font), R.id.imageSelectedFont,
                R.drawable.keyboard_theme_selected));
        tap(font, R.id.fab_font);
        assertEquals(paths[2], KeyboardSettings.getFontPath(context));
    }

    @Test
    public void size_rowsAtTheirSizesAndTheChosenOneSaved() {
        MainActivity main = openMain();
        FontSizeFragment size = tab(main, 2, FontSizeFragment.class);
        RecyclerView grid = grid(size, R.id.recycler_view_fontsize);
        String[] labels = {"Small", "Medium", "Large"};
        int[] dps = {16, 19, 22};
        for (int i = 0; i < labels.length; i++) {
            View row = item(grid, i);
            assertEquals(labels[i], ((TextView) row.findViewById(R.id.textViewFontSizeTitle)).getText().toString());
            // The dp size is converted with the same display metrics. For example, 19 dp at
            // density 2 is 38 px, and the 0.01 delta allows for float rounding.
            assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dps[i],
                    main.getResources().getDisplayMetrics()),
                    ((TextView) row.findViewById(R.id.textViewFontSizeCOntent)).getTextSize(), 0.01f);
        }
        // No size is saved, so getFontSize's default of 19 marks Medium at position 1.
        assertEquals(1, marked(grid, R.id.imageSelectedFont, R.drawable.btn_small_selected));

        // Saving before any tap stores the marked size, 19.
        tap(size, R.id.fab_fontsize);
        assertEquals(19, KeyboardSettings.getFontSize(context));
        tapItem(grid, 2, R.id.imageSelectedFont);
        tap(size, R.id.fab_fontsize);
        assertEquals(22, KeyboardSettings.getFontSize(context));
        // The size is also written as fontsize in the default preferences.
        assertEquals(22, prefs().getInt("fontsize", 0));
        assertNotNull(doneDialog());
    }

    @Test
    public void size_savedSizeHighlightedAndSavedAgainUntapped() {
        KeyboardSettings.setFontSize(context, 16);
        FontSizeFragment size = tab(openMain(), 2, FontSizeFragment.class);
        assertEquals(0, marked(grid(size, R.id.recycler_view_fontsize), R.id.imageSelectedFont,
                R.drawable.btn_small_selected));
        tap(size, R.id.fab_fontsize);
        assertEquals(16, KeyboardSettings.getFontSize(context));
    }

    @Test
    public void color_tileChosenAndSaved() {
        MainActivity main = openMain();
        FontSizeFragment2 color = tab(main, 3, FontSizeFragment2.class);
        RecyclerView grid = grid(color, R.id.recycler_view_fontsize);
        // There are six colour tiles, and the test treats tile 0 as the picker tile.
        assertEquals(6, grid.getAdapter().getItemCount());

        tapItem(grid, 4, R.id.imageColor);
        tap(color, R.id.fab_fontsize);
        int red = main.getResources().getColor(R.color.red);
        assertEquals(red, prefs().getInt("keytextcolor", 0));
        // The colour is written to both files: keytextcolor in the default preferences and
        // text_color in keyboard_settings.
        assertEquals(red, keyboardSettings().getInt("text_color", 0));
        assertNotNull(doneDialog());
    }

    @Test
    public void color_savedColourSavedAgainUntapped() {
        int yellow = context.getResources().getColor(R.color.yellow);
        // The colour is seeded only in the default preferences. Pressing save without a tap copies
        // it into keyboard_settings as well.
        prefs().edit().putInt("keytextcolor", yellow).apply();
        tap(tab(openMain(), 3, FontSizeFragment2.class), R.id.fab_fontsize);
        assertEquals(yellow, prefs().getInt("keytextcolor", 0));
        assertEquals(yellow, keyboardSettings().getInt("text_color", 0));
    }

    private static ColorPickerDialog openPicker(RecyclerView grid) {
        tapItem(grid, 0, R.id.imageColor);
        // The dialog shown most recently after tapping tile 0 is taken to be the picker.
        return (ColorPickerDialog) ShadowDialog.getLatestDialog();
    }

    private static void slide(ColorPickerDialog picker, int... channels) {
        // The picker's custom area holds a ViewGroup whose children 1, 2 and 3 are SeekBars, used
        // as red, green and blue. So slide(picker, 10, 20, 30) sets rgb(10, 20, 30).
        ViewGroup sliders = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.custom)).getChildAt(0);
        for (int i = 0; i < channels.length; i++) {
            ((SeekBar) sliders.getChildAt(i + 1)).setProgress(channels[i]);
        }
    }

    @Test
    public void color_pickerStartsAtTheSavedColourAndOkSavesIt() {
        MainActivity main = openMain();
        FontSizeFragment2 color = tab(main, 3, FontSizeFragment2.class);
        RecyclerView grid = grid(color, R.id.recycler_view_fontsize);

        ColorPickerDialog picker = openPicker(grid);
        // With no color_2 saved, the picker starts at white.
        assertEquals(Color.WHITE, picker.getColor());
        slide(picker, 10, 20, 30);
        picker.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        // Cancel drops the slider values, so color_2 is never written.
        assertFalse(prefs().contains("color_2"));

        picker = openPicker(grid);
        slide(picker, 10, 20, 30);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // OK stores the mixed colour as color_2. The save button then copies it into keytextcolor,
        // and reopening the picker starts from it.
        assertEquals(Color.rgb(10, 20, 30), prefs().getInt("color_2", 0));
        tap(color, R.id.fab_fontsize);
        assertEquals(Color.rgb(10, 20, 30), prefs().getInt("keytextcolor", 0));

        assertEquals(Color.rgb(10, 20, 30), openPicker(grid).getColor());
    }
}
