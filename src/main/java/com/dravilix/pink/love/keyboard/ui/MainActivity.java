/*
 * Hosts the app's main screens in one container behind a navigation drawer: theme tabs, wallpapers
 * and settings. onCreate sets up the toolbar and drawer toggle and asks for external storage write
 * permission when it is not granted. It then creates the app's storage folder if missing and shows
 * the fragment chosen by the launching intent's extras. Drawer choices replace the container's
 * fragment and close the drawer. An interstitial ad is shown whenever one is available, both at
 * start and after each drawer choice.
 */
package com.dravilix.pink.love.keyboard.ui;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;

import com.dexati.adclient.AdManager;
import com.dravilix.pink.love.keyboard.R;
import com.dravilix.pink.love.keyboard.StoragePaths;

import java.io.File;

public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    @Override
    public boolean onNavigationItemSelected(final MenuItem item) {

        final Fragment fragment;

        final int id = item.getItemId();
        // Each menu branch replaces the container's fragment without adding to the back stack,
        // then shows an interstitial if one is ready.
        if (id == R.id.nav_wallpaper) {
            fragment = WallpaperFragment.newInstance();
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.container, fragment);
            ft.commit();
            if (AdManager.isInterstitialAvailable(getApplication())) {
                AdManager.showInterstitial();
            }
        } else if (id == R.id.nav_theme) {
            fragment = TabsFragment.newInstance();
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.container, fragment);
            ft.commit();
            if (AdManager.isInterstitialAvailable(getApplication())) {
                AdManager.showInterstitial();
            }
        } else if (id == R.id.nav_settings) {
            fragment = SettingsFragment.newInstance();
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.container, fragment);
            ft.commit();
            if (AdManager.isInterstitialAvailable(getApplication())) {
                AdManager.showInterstitial();
            }
        }
        // The drawer closes for every item, even an id that matches no branch, and returning true
        // marks the item as handled.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(Gravity.START);
        return true;
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // An open drawer takes the back press first.
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else {
            // These counts come from the platform fragment manager's back stack. With no entries
            // the activity closes; with one, the task moves to the background and the activity
            // stays alive; with more, the top entry is popped.
            if (getFragmentManager().getBackStackEntryCount() == 0) {
                super.onBackPressed();
            } else if (getFragmentManager().getBackStackEntryCount() == 1) {
                moveTaskToBack(false);
            } else {
                getFragmentManager().popBackStack();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (ContextCompat.checkSelfPermission(MainActivity.this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            //granted
        } else {
            Log.d("myAppName", "permission:WRITE_EXTERNAL_STORAGE: NOT granted!");
            // The request is made only when the system says no rationale is due, as on a first
            // request; when one is due, onCreate continues without asking.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(MainActivity.this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                // Request code 1 identifies this request in the permission result callback.
                ActivityCompat.requestPermissions(MainActivity.this, new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);

            }
        }

        // The folder is created only if it is missing. mkdirs also creates missing parent folders
        // and returns false on failure, which is only logged.
        final File localFile = new File(StoragePaths.FOLDER_PATH);
        if (!localFile.exists()) {

            boolean wasSuccessful = localFile.mkdirs();
            if (!wasSuccessful) {
                Log.e("love", "Failed to create folders");
            } else {
                Log.e("love", "Folders created");
            }
        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);
        // The toggle listens to drawer events so the toolbar icon follows the drawer; syncState
        // matches the icon to the drawer's current state.
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        Fragment fragment = null;
        // With no extras, the theme tabs are shown. The "purpose" extra selects the fragment: 1–4
        // show tabs, 5 wallpaper and 6 settings. A missing key reads as 0 and, like any other
        // value, falls to the default branch, which shows the tabs too.
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            fragment = TabsFragment.newInstance();
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.container, fragment);
            ft.commit();
        } else {
            switch (extras.getInt("purpose")) {
                case 1:
                case 2:
                case 3:
                case 4:
                    fragment = TabsFragment.newInstance();
                    break;
                case 5:
                    fragment = WallpaperFragment.newInstance();
                    break;
                case 6:
                    fragment = SettingsFragment.newInstance();
                    break;
                default:
                    fragment = TabsFragment.newInstance();
                    break;
            }
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.container, fragment);
            ft.commit();
        }

        // Offered once per creation, after the first fragment has been committed.
        if (AdManager.isInterstitialAvailable(getApplication())) {
            AdManager.showInterstitial();
        }
    }
}
