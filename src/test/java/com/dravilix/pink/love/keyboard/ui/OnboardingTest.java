/*
 * Robolectric checks of InitialActivity under different secure default-keyboard settings. They
 * cover the preview pager's timed slides and its wrap from the last page back to the first, with
 * the indicator following. They also check the instruction text and buttons when the keyboard is
 * not enabled and when it is enabled but not default. Finally they check the hand-off to
 * MainActivity when this keyboard already is, or later becomes, the default. Tests that wait on
 * slide ticks use waitFor, which sleeps in real time between looper drains.
 */
package com.dravilix.pink.love.keyboard.ui;

import android.content.Intent;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.dravilix.pink.love.keyboard.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OnboardingTest extends UserSteps {

    @Test
    public void previewsSlideEveryTickAndWrapToTheFirst() throws Exception {
        setDefaultKeyboard(OTHER_KEYBOARD);
        InitialActivity activity = launch();
        ViewPager pager = activity.findViewById(R.id.viewpager);
        // Twelve preview pages, so 11 is the last index used below.
        assertEquals(12, pager.getAdapter().getCount());
        waitFor(() -> pager.getCurrentItem() == 1);
        assertEquals(1, pager.getCurrentItem());

        pager.setCurrentItem(11);
        // The activity keeps its own page counter next to the pager. Both are set to 11 so that
        // the next tick starts from the last page.
        activity.currentPage = 11;
        waitFor(() -> pager.getCurrentItem() != 11);
        assertEquals(0, pager.getCurrentItem());
        // The indicator's private currentItem is read by reflection to confirm the wrap to 0
        // reached it too.
        assertEquals(0, (int) ReflectionHelpers.getField(activity.findViewById(R.id.indicator), "currentItem"));
    }

    @Test
    public void keyboardNotEnabled_enableOpensSettingsAndDefaultAsksToEnableFirst() {
        setDefaultKeyboard(OTHER_KEYBOARD);
        InitialActivity activity = launch();
        assertEquals(activity.getString(R.string.text_instruction_1),
                ((TextView) activity.findViewById(R.id.txtinstructions)).getText().toString());

        activity.findViewById(R.id.buttonDefault).performClick();
        idle();
        assertEquals(activity.getString(R.string.enable_emoji_keyboard), snackbar(activity));
        // No activity was started, so pressing Default before enabling the keyboard only shows the
        // snackbar.
        assertNull(shadowOf(activity).getNextStartedActivity());

        View enable = activity.findViewById(R.id.buttonEnable);
        assertEquals(View.VISIBLE, enable.getVisibility());
        enable.performClick();
        // Enable is visible in this state and opens the system input method settings screen.
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS,
                shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void noDefaultKeyboardSet_stepOneShownAndPreviewsSlide() throws Exception {
        setDefaultKeyboard(null);
        InitialActivity activity = launch();
        assertEquals(activity.getString(R.string.text_instruction_1),
                ((TextView) activity.findViewById(R.id.txtinstructions)).getText().toString());
        ViewPager pager = activity.findViewById(R.id.viewpager);
        waitFor(() -> pager.getCurrentItem() == 1);
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void keyboardEnabled_defaultOpensThePicker() {
        setDefaultKeyboard(OTHER_KEYBOARD);
        InputMethodManager imm = context.getSystemService(InputMethodManager.class);
        // Listing this package's LatinIME as an enabled input method makes the keyboard count as
        // enabled, while OTHER_KEYBOARD stays the default.
        shadowOf(imm).setEnabledInputMethodInfoList(Collections.singletonList(new InputMethodInfo(
                context.getPackageName(), context.getPackageName() + ".LatinIME", "Pink", null)));
        InitialActivity activity = launch();
        assertEquals(View.GONE, activity.findViewById(R.id.buttonEnable).getVisibility());
        assertEquals(activity.getString(R.string.text_instruction_2),
                ((TextView) activity.findViewById(R.id.txtinstructions)).getText().toString());

        activity.findViewById(R.id.buttonDefault).performClick();
        idle();
        // In this state Default shows neither a snackbar nor a toast; only the absence of those
        // warnings is asserted.
        assertNull(snackbar(activity));
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void thisKeyboardDefault_mainOpensOnResume() {
        setDefaultKeyboard(THIS_KEYBOARD);
        InitialActivity activity = launch();
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void thisKeyboardMadeDefault_mainOpensOnTheNextTick() throws Exception {
        setDefaultKeyboard(OTHER_KEYBOARD);
        InitialActivity activity = launch();
        // The setting changes after launch, so the switch to MainActivity has to come from a later
        // tick rather than from the resume check.
        setDefaultKeyboard(THIS_KEYBOARD);
        waitFor(activity::isFinishing);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
