/*
 * Robolectric tests that drive MainActivity's wallpaper screen through its navigation drawer and
 * check the tile grid against the saved-wallpaper list and the custom wallpaper flag and path in
 * KeyboardSettings. Helpers write solid-colour PNGs into StoragePaths.FOLDER_PATH and can seed
 * them as saved wallpapers before the screen opens, so the grid is built from that state. The
 * tests expect the tiles in this order: default, then saved wallpapers newest first, then add,
 * then remove. Each test sets main before calling openWallpapers or tapAdd, which both read it.
 */
package com.dravilix.pink.love.keyboard.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageButton;

import com.dravilix.pink.love.keyboard.KeyboardSettings;
import com.dravilix.pink.love.keyboard.R;
import com.dravilix.pink.love.keyboard.StoragePaths;

import org.junit.Test;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WallpaperTest extends UserSteps {

    private MainActivity main;

    /**
     * Runs the drawer's wallpaper menu item as if it were tapped, idles, then takes the fragment
     * now in the container; the cast fails if the item put a different fragment there.
     */
    private WallpaperFragment openWallpapers() {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu()
                .performIdentifierAction(R.id.nav_wallpaper, 0);
        idle();
        return (WallpaperFragment) main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static RecyclerView grid(WallpaperFragment fragment) {
        return grid(fragment, R.id.recycler_view_wallpaper);
    }

    private static ImageButton tile(RecyclerView grid, int position) {
        return item(grid, position).findViewById(R.id.imageWallpaper);
    }

    /** The colour of a saved wallpaper's thumbnail. */
    private static int thumbnail(RecyclerView grid, int position) {
        Bitmap bitmap = ((BitmapDrawable) tile(grid, position).getBackground()).getBitmap();
        // The source images are 400 wide, so a width of 200 shows the adapter scaled the
        // thumbnail. Every pixel of a solid image has the same colour, so pixel (0,0) is enough.
        assertEquals(200, bitmap.getWidth());
        return bitmap.getPixel(0, 0);
    }

    private static File image(String name, int color) throws Exception {
        // Fills a 400x300 bitmap with one colour and saves it as PNG, which is lossless, so the
        // thumbnail keeps the exact colour. A second call with the same name overwrites the file.
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(StoragePaths.FOLDER_PATH, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private boolean customOn() {
        return keyboardSettings().getBoolean("custom_wallpaper_enabled", false);
    }

    private String customPath() {
        return keyboardSettings().getString("custom_wallpaper_path", null);
    }

    /** Opens the screen with an older red and a newer blue wallpaper saved. */
    private RecyclerView openWithTwoSaved() throws Exception {
        main = openMain();
        // The list is stored oldest first. The test below expects blue at position 1, so the grid
        // shows the list in reverse.
        KeyboardSettings.setCustomWallpapers(context, new ArrayList<>(Arrays.asList(
                image("older", Color.RED).getPath(), image("newer", Color.BLUE).getPath())));
        return grid(openWallpapers());
    }

    @Test
    public void opensWithDefaultThenSavedNewestFirstThenAddAndRemove() throws Exception {
        RecyclerView grid = openWithTwoSaved();
        // Five tiles: default, the two saved wallpapers, add and remove.
        assertEquals(5, grid.getAdapter().getItemCount());
        assertEquals(R.drawable.btn_default_normal, shadowOf(tile(grid, 0).getBackground()).getCreatedFromResId());
        assertEquals(Color.BLUE, thumbnail(grid, 1));
        assertEquals(Color.RED, thumbnail(grid, 2));
        assertEquals(R.drawable.btn_add_normal, shadowOf(tile(grid, 3).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.btn_remove_normal, shadowOf(tile(grid, 4).getBackground()).getCreatedFromResId());
    }

    private Intent tapAdd(RecyclerView grid) {
        // The add tile is second from last, because remove is last.
        tile(grid, grid.getAdapter().getItemCount() - 2).performClick();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        // Only the low 16 bits hold the request code the fragment passed. The support library puts
        // the fragment's index in the bits above them.
        assertEquals(100, started.requestCode & 0xffff);
        return started.intent;
    }

    @Test
    public void addPutsThePickedImageFirstAndMakesItActive() throws Exception {
        main = openMain();
        File older = image("older", Color.RED);
        File newer = image("newer", Color.BLUE);
        RecyclerView grid = grid(openWallpapers());

        Intent chooser = tapAdd(grid);
        // The started intent is a chooser, and the pick-and-crop intent is wrapped inside it as
        // EXTRA_INTENT.
        Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());
        assertEquals("true", pick.getStringExtra("crop"));
        assertEquals(321, pick.getIntExtra("outputY", 0));
        Uri output = pick.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals(StoragePaths.imageDir, new File(output.getPath()).getParent());

        // A cancelled pick adds nothing. With no saved wallpapers the grid has only three tiles
        // (default, add, remove), and the custom flag stays off.
        shadowOf(main).receiveResult(chooser, Activity.RESULT_CANCELED, null);
        idle();
        assertEquals(3, grid.getAdapter().getItemCount());
        assertFalse(customOn());

        // The first pick returns a file Uri, so the path can be read from the Uri itself.
        shadowOf(main).receiveResult(tapAdd(grid), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(older)));
        idle();
        Uri content = Uri.parse("content://gallery/images/7");
        // The second pick returns a content Uri. This cursor answers every column with newer's
        // path, so the fragment can turn the Uri into a file path.
        shadowOf(main.getContentResolver()).setCursor(content, new BaseCursor() {
            @Override
            public boolean moveToFirst() {
                return true;
            }

            @Override
            public String getString(int column) {
                return newer.getPath();
            }

            @Override
            public void close() {
            }
        });
        shadowOf(main).receiveResult(tapAdd(grid), Activity.RESULT_OK, new Intent().setData(content));
        idle();
        // newer was added last, so it appears first. The stored list keeps the order of adding,
        // and the last added image becomes active.
        assertEquals(Color.BLUE, thumbnail(grid, 1));
        assertEquals(Color.RED, thumbnail(grid, 2));
        assertEquals(Arrays.asList(older.getPath(), newer.getPath()), KeyboardSettings.getCustomWallpapers(context));
        assertTrue(customOn());
        assertEquals(newer.getPath(), customPath());
    }

    @Test
    public void tappingASavedWallpaperOrTheDefaultChoosesIt() throws Exception {
        RecyclerView grid = openWithTwoSaved();
        // Position 2 shows the oldest saved wallpaper, which is element 0 of the stored list.
        tile(grid, 2).performClick();
        assertTrue(customOn());
        assertEquals(KeyboardSettings.getCustomWallpapers(context).get(0), customPath());
        tile(grid, 0).performClick();
        assertFalse(customOn());
    }

    @Test
    public void removeDeletesTheTappedWallpaperOnly() throws Exception {
        RecyclerView grid = openWithTwoSaved();
        String newer = KeyboardSettings.getCustomWallpapers(context).get(1);
        // Makes older active, then taps remove. In remove mode every saved tile shows the
        // ic_remove icon.
        tile(grid, 2).performClick();
        tile(grid, 4).performClick();
        idle();
        for (int position = 1; position <= 2; position++) {
            assertEquals(R.drawable.ic_remove, shadowOf(tile(grid, position).getDrawable()).getCreatedFromResId());
        }

        // Deletes only older. This drops the count from 5 to 4 and turns the custom flag off,
        // because older was the active wallpaper.
        tile(grid, 2).performClick();
        idle();
        assertEquals(4, grid.getAdapter().getItemCount());
        assertEquals(Arrays.asList(newer), KeyboardSettings.getCustomWallpapers(context));
        assertFalse(customOn());
        assertEquals(R.drawable.bg_transparant, shadowOf(tile(grid, 1).getDrawable()).getCreatedFromResId());

        // Reopening the screen rebuilds the grid from the stored settings, which shows the removal
        // was saved and not just applied to the view.
        grid = grid(openWallpapers());
        assertEquals(4, grid.getAdapter().getItemCount());
        assertEquals(Color.BLUE, thumbnail(grid, 1));
    }

    @Test
    public void buttonShowsTheDoneDialog() throws Exception {
        main = openMain();
        tap(openWallpapers(), R.id.fab_wallpaper);
        assertNotNull(doneDialog());
    }
}
