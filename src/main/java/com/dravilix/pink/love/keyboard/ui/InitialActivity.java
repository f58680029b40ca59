/*
 * Onboarding screen that walks the user through enabling this app's keyboard and making it the
 * default, while a pager cycles through twelve theme preview images. onResume checks the enabled
 * input methods to choose which buttons and instructions to show, and it starts the slide timer;
 * onPause stops the timer. onResume and every timer tick both read the system's default input
 * method. Once that belongs to this package, they open MainActivity and finish this screen. The
 * enable button opens the system input settings, and the default button opens the input method
 * picker only after the keyboard is enabled.
 */
package com.dravilix.pink.love.keyboard.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dexati.adclient.AdManager;
import com.dravilix.ads.BannerAdLoader;
import com.dravilix.pink.love.keyboard.CirclePageIndicator;
import com.dravilix.pink.love.keyboard.R;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class InitialActivity extends Activity implements View.OnClickListener {

    private ViewPager viewPager;
    /**
     * Preview drawables: the pager shows one page per entry, and the auto slide wraps after the
     * last index.
     */
    private int[] themeImages = new int[]{R.drawable.pre_theme_1, R.drawable.pre_theme_2,
            R.drawable.pre_theme_3, R.drawable.pre_theme_4, R.drawable.pre_theme_5,
            R.drawable.pre_theme_6, R.drawable.pre_theme_7, R.drawable.pre_theme_8,
            R.drawable.pre_theme_9, R.drawable.pre_theme_10, R.drawable.pre_theme_11,
            R.drawable.pre_theme_12};
    private ImagePagerAdapter adapter;
    private CirclePageIndicator pageIndicator;
    /**
     * Set from page-change callbacks only; the timer advances currentPage instead, so a manual
     * swipe does not change which page the next automatic slide shows.
     */
    private int currentPosition;
    private InputMethodManager inputMethodManager;
    private List<InputMethodInfo> enabledInputMethods;
    private Button enableButton;
    private Button defaultButton;
    private TextView instructionsText;
    /**
     * Recomputed on every onResume, because the user may enable the keyboard in system settings
     * and then come back.
     */
    private boolean isKeyboardEnabled;
    private int counter = 0;
    /**
     * Static, so every instance of this activity shares it; startSlideTimer replaces it, and
     * stopSlideTimer or the timer task cancels it.
     */
    protected static Timer slideTimer;
    /**
     * Last page index the timer moved to. It starts at 0 on a new instance, so the first tick,
     * which runs at once, shows page 1.
     */
    public int currentPage;

    private void showInputMethodPicker() {
        InputMethodManager ime = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // getSystemService can return null; in that case a toast tells the user the picker cannot
        // be shown.
        if (ime != null) {
            ime.showInputMethodPicker();
        } else {
            Toast.makeText(this, R.string.not_possible_im_picker, Toast.LENGTH_LONG).show();
        }
    }

    public void startSlideTimer() {
        if (slideTimer != null) {
            slideTimer = null;
        }
        // A new Timer is built on each call because a cancelled java.util.Timer cannot schedule
        // further tasks.
        slideTimer = new Timer();
        // Every 2 seconds, we advance to the next page
        slideTimer.schedule(new AutoSlideTask(viewPager), 0, 2000);

    }

    public void stopSlideTimer() {
        if (slideTimer != null) {
            slideTimer.cancel();
            slideTimer = null;
        }
    }

    @Override
    public void onBackPressed() {
        // When an exit ad can be shown it takes the back press; otherwise the activity closes as
        // usual.
        if (AdManager.isExitAdAvailable(getApplication())) {
            AdManager.showExitAd(this);
        } else {
            super.onBackPressed();
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.buttonEnable:
                // Opens the system screen where input methods are switched on; onResume checks the
                // enabled list again when the user returns.
                startActivity(new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS));
                break;
            case R.id.buttonDefault:
                // Picking a default only works once the keyboard is in the enabled list, so until
                // then a snackbar asks the user to enable it first.
                if (!isKeyboardEnabled) {
                    Snackbar.make(view, R.string.enable_emoji_keyboard, Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();

                } else {
                    showInputMethodPicker();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_initialkeyboard);

        AdManager.initialize(getApplication());

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        enableButton = (Button) findViewById(R.id.buttonEnable);
        defaultButton = (Button) findViewById(R.id.buttonDefault);
        instructionsText = (TextView) findViewById(R.id.txtinstructions);

        inputMethodManager = ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE));
        adapter = new ImagePagerAdapter(InitialActivity.this, themeImages);
        viewPager.setAdapter(adapter);
        pageIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
        // The indicator follows the pager, and the listener below also sets its current item on
        // each page selection.
        pageIndicator.setViewPager(viewPager);
        pageIndicator.setCurrentItem(0);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                pageIndicator.setCurrentItem(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // The secure setting holds the default input method's component name, so
        // contains(getPackageName()) tests whether this app's keyboard is the default.
        final String defaultInputMethod = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.DEFAULT_INPUT_METHOD);
        // The banner loads only while this keyboard is not the default; a null setting counts as
        // not default.
        if (defaultInputMethod == null || !defaultInputMethod.contains(getPackageName())) {
            AdManager.initialize(getApplication());
            LinearLayout adBottom = (LinearLayout) findViewById(R.id.adViewBottom);
            BannerAdLoader.loadBanner(adBottom, InitialActivity.this);
        }
    }

    /**
     * Runs on the Timer's background thread, so each tick posts its work to the UI thread, where
     * changing the pager is allowed.
     */
    private class AutoSlideTask extends TimerTask {
        private ViewPager pager;

        private AutoSlideTask(final ViewPager pager) {
            this.pager = pager;
        }

        @Override
        public void run() {
            advancePage();
        }

        private void advancePage() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // With twelve images, ticks show pages 1, 2 and so on up to 11, and the next
                    // increment to 12 wraps back to 0.
                    currentPage++;
                    // Past the last image the slide wraps to the first one.
                    if (currentPage > themeImages.length - 1) {
                        currentPage = 0;
                    }
                    pager.setCurrentItem(currentPage);
                    pager.invalidate();
                    // Each tick also polls the default input method, so the screen moves on
                    // shortly after the user picks this keyboard in the picker, without waiting
                    // for a resume.
                    final String defaultInputMethod = Settings.Secure.getString(
                            getContentResolver(),
                            Settings.Secure.DEFAULT_INPUT_METHOD);
                    if (defaultInputMethod != null && defaultInputMethod.contains(getPackageName())) {
                        if (slideTimer != null) {
                            // Cancelling before leaving stops any further ticks on the shared
                            // timer.
                            slideTimer.cancel();
                        }
                        slideTimer = null;
                        final Intent intent = new Intent();
                        intent.setClass(InitialActivity.this, MainActivity.class);
                        // REORDER_TO_FRONT brings an already running MainActivity to the front of
                        // the task instead of starting another copy.
                        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        startActivity(intent);
                        finish();
                    }
                }
            });
        }
    }

    // Image Pager Adapter
    public class ImagePagerAdapter extends PagerAdapter {

        private int[] imageIds;
        private Context context;

        public ImagePagerAdapter(final Context context, final int[] imageIds) {
            this.context = context;
            this.imageIds = imageIds;
        }

        /**
         * Inflates one page per position and adds it to the container itself; isViewFromObject
         * later compares against the view returned here.
         */
        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            final LayoutInflater layoutInflater = LayoutInflater.from(context);
            final View view = layoutInflater.inflate(R.layout.pager_item, container, false);
            final ImageView imageView = (ImageView) view.findViewById(R.id.img_pager_item);
            imageView.setImageResource(imageIds[position]);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(final ViewGroup container, final int position, final Object object) {
            container.removeView((LinearLayout) object);
        }

        @Override
        public boolean isViewFromObject(final View view, final Object object) {
            return view == object;
        }

        @Override
        public int getCount() {
            return imageIds.length;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopSlideTimer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the automatic slide each time the screen returns, to match the stop in onPause.
        startSlideTimer();
        counter = 0;
        isKeyboardEnabled = false;
        // The keyboard counts as enabled when any enabled input method's package equals this
        // package, ignoring case. A null list counts as empty, and non-matching entries are only
        // logged.
        enabledInputMethods = inputMethodManager.getEnabledInputMethodList();
        int size = enabledInputMethods == null ? 0 : enabledInputMethods.size();
        for (int i = 0; i < size; i++) {
            InputMethodInfo inputMethodInfo = enabledInputMethods.get(i);
            if (inputMethodInfo.getPackageName().equalsIgnoreCase(getPackageName())) {
                isKeyboardEnabled = true;
                break;
            } else {
                Log.e("IME",
                        inputMethodInfo.getPackageName() + " " + inputMethodInfo.getServiceName());
            }
        }

        // When enabled, the enable button is hidden and the second instruction shows; otherwise
        // the default button looks disabled and the first instruction shows.
        if (isKeyboardEnabled) {
            defaultButton.setBackgroundResource(R.drawable.selector_button_enabled);
            enableButton.setVisibility(View.GONE);
            instructionsText.setText(R.string.text_instruction_2);
        } else {
            defaultButton.setBackgroundResource(R.drawable.selector_button_disabled);
            enableButton.setVisibility(View.VISIBLE);
            instructionsText.setText(R.string.text_instruction_1);
        }

        final String defaultInputMethod = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.DEFAULT_INPUT_METHOD);
        // Already the default: onboarding is skipped, and finish removes this screen so back does
        // not return to it.
        if (defaultInputMethod != null && defaultInputMethod.contains(getPackageName())) {
            Intent intent = new Intent();
            intent.setClass(InitialActivity.this, MainActivity.class);
            startActivity(intent);
            finish();
        }

    }
}
