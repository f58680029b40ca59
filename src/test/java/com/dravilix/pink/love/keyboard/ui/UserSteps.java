/*
 * Base class for the Robolectric UI tests, supplying the steps a user would take. These include
 * setting the secure default keyboard, launching InitialActivity from the launcher intent and
 * reaching MainActivity through the intent onboarding starts. They also include selecting tabs and
 * grid items, running the main looper, and reading the default preferences and the
 * keyboard_settings file. stopSlides cancels InitialActivity's static slide timer after each test,
 * so ticks from one test cannot reach the next.
 */
package com.dravilix.pink.love.keyboard.ui;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dravilix.pink.love.keyboard.R;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * What a user does to reach each screen, starting from the launcher.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class UserSteps {

    /**
     * Both ids take the package/.Class form stored in the secure default-input-method setting.
     * THIS_KEYBOARD names this app's own package.
     */
    static final String OTHER_KEYBOARD = "com.android.inputmethod.latin/.LatinIME";
    static final String THIS_KEYBOARD = "com.dravilix.pink.love.keyboard/.LatinIME";

    final Application context = RuntimeEnvironment.getApplication();

    @After
    public void stopSlides() {
        // slideTimer is static, so it outlives any activity. It can be null when a test never
        // launched InitialActivity.
        if (InitialActivity.slideTimer != null) {
            InitialActivity.slideTimer.cancel();
        }
    }

    void setDefaultKeyboard(String id) {
        // Passing null leaves no default keyboard, which one onboarding test uses.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, id);
    }

    InitialActivity launch() {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return Robolectric.buildActivity(InitialActivity.class, intent).setup().get();
    }

    /** Opens the main screen as onboarding does once this keyboard is the default. */
    MainActivity openMain() {
        setDefaultKeyboard(THIS_KEYBOARD);
        // With this keyboard as default, InitialActivity starts MainActivity on resume. Reusing
        // the recorded intent keeps any extras onboarding adds.
        Intent intent = shadowOf(launch()).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Runs messages posted during setup so the screen has settled before callers look up views
        // and fragments.
        idle();
        return main;
    }

    /** Selects a tab of the main screen and returns the fragment on its page. */
    <T extends Fragment> T tab(MainActivity main, int position, Class<T> type) {
        TabLayout tabs = main.findViewById(R.id.tabLayout);
        tabs.getTabAt(position).select();
        // Selecting a tab makes the pager slide. The slide is stepped to its end before fragments
        // are looked up.
        frames(main.findViewById(R.id.viewpager));
        Fragment tabsFragment = main.getSupportFragmentManager().findFragmentById(R.id.container);
        // Tab pages are child fragments of the fragment in R.id.container. The first one of the
        // requested type is returned, and if none matches the test fails.
        for (Fragment fragment : tabsFragment.getChildFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    static RecyclerView grid(Fragment fragment, int id) {
        return fragment.getView().findViewById(id);
    }

    /** A grid item's view, scrolled into view first. */
    static View item(RecyclerView grid, int position) {
        // Only items that are laid out have a view holder, so the item is scrolled to and the
        // looper run first. Otherwise findViewHolderForAdapterPosition could return null.
        grid.scrollToPosition(position);
        idle();
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the view with the given id in a grid item. */
    static void tapItem(RecyclerView grid, int position, int id) {
        item(grid, position).findViewById(id).performClick();
        idle();
    }

    static void tap(Fragment fragment, int id) {
        fragment.getView().findViewById(id).performClick();
        idle();
    }

    /** Robolectric draws no frames, so a view's slide is stepped as one second of frames would. */
    static void frames(View sliding) {
        // Sixty steps of 16 ms add up to 960 ms of looper time, and each step advances the view's
        // scroller once.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            sliding.computeScroll();
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the slide timer's ticks run until done holds, for at most five seconds. */
    static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        // The condition is checked first, so one that already holds returns at once. On timeout
        // the method returns without error and the caller's assertion reports the failure; each
        // pass sleeps 50 ms of real time and then runs the looper.
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            idle();
        }
    }

    static String snackbar(Activity activity) {
        TextView text = activity.getWindow().getDecorView()
                .findViewById(android.support.design.R.id.snackbar_text);
        // Returns null when no snackbar text view is in the window.
        return text == null ? null : text.getText().toString();
    }

    static Dialog doneDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only a showing dialog that contains the done button counts. Any other latest dialog,
        // such as the colour picker, gives null.
        return dialog != null && dialog.isShowing()
                && dialog.findViewById(R.id.buttonDialogDone) != null ? dialog : null;
    }

    SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    SharedPreferences keyboardSettings() {
        // Mode 0 is MODE_PRIVATE, and this is the same file KeyboardSettings writes.
        return context.getSharedPreferences("keyboard_settings", 0);
    }
}
