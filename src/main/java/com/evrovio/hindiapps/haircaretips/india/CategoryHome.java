/*
 * Shows the category list in the language chosen on MainActivity, and shows an interstitial ad as
 * soon as one loads. onCreate reads the English and Hindi flags from the shared preferences. It
 * then fills the drawer menu titles and the parallel title and info arrays from the matching
 * resources. Tapping a list row passes that row's title and info to SubCategory. The drawer and
 * the two header buttons open the home screen, a Facebook page, the store, a share chooser or the
 * rating page, and back closes an open drawer before it finishes the activity.
 */
package com.evrovio.hindiapps.haircaretips.india;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class CategoryHome extends AppCompatActivity {


    private Menu menu;
    private MenuItem menuItem1;
    private MenuItem menuItem2;
    private MenuItem menuItem3;
    private MenuItem menuItem4;
    private MenuItem menuItem5;
    private DrawerLayout drawerLayout;
    private NavigationView navigationView;
    private Button btnNavigationDrawer;
    private Button btnFacebook, btnShare;
    private ListView listView;
    /**
     * Language flags read from the preferences in onCreate; each one selects its own set of menu
     * titles and arrays below.
     */
    private boolean getLanguageEn;
    private boolean getLanguageHi;

    private InterstitialAd interstitialAd;
    private AdRequest adRequestInt;


    /**
     * Parallel arrays taken from the chosen language's string-array resources: index i of title
     * and index i of info describe the same list row, so both must share length and order.
     */
    String[] iD;
    String[] info;
    String[] title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.category_home);

        // Initiate an interstitial ad to instance
        interstitialAd = new InterstitialAd(this);
        // Set the interstitial ad unit id
        interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        // Initiate a request
        adRequestInt = new AdRequest.Builder().build();

        // Load ad to now
        interstitialAd.loadAd(adRequestInt);

        // Set adListener to know event after loading
        interstitialAd.setAdListener(new AdListener() {

            // Fires when the request made above completes; the ad is shown as soon as it arrives,
            // over the list and without any user action, and isLoaded keeps show from running on
            // an ad that isn't ready.
            @Override
            public void onAdLoaded() {
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
            }

        });
        btnNavigationDrawer = (Button) findViewById(R.id.btn_navigation_drawer);
        btnFacebook = (Button) findViewById(R.id.btn_facebook);
        btnShare = (Button) findViewById(R.id.btn_share);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        navigationView = (NavigationView) findViewById(R.id.navigation_view);

        menu = navigationView.getMenu();
        menuItem1 = menu.findItem(R.id.navigation_item_1);
        menuItem2 = menu.findItem(R.id.navigation_item_2);
        menuItem3 = menu.findItem(R.id.navigation_item_3);
        menuItem4 = menu.findItem(R.id.navigation_item_4);
        menuItem5 = menu.findItem(R.id.navigation_item_5);

        // Assigns MainActivity's static preferences field from this context before reading it, so
        // the read does not depend on MainActivity having set it.
        MainActivity.sp = PreferenceManager.getDefaultSharedPreferences(this);
        // The defaults are English true and Hindi false, so with no stored choice the English
        // resources are used.
        getLanguageEn = MainActivity.sp.getBoolean("English", true);
        getLanguageHi = MainActivity.sp.getBoolean("Hindi", false);

        if(getLanguageEn) {
            menuItem1.setTitle(getResources().getString(R.string.en_home));
            menuItem2.setTitle(getResources().getString(R.string.en_facebook));
            menuItem3.setTitle(getResources().getString(R.string.en_more));
            menuItem4.setTitle(getResources().getString(R.string.en_share));
            menuItem5.setTitle(getResources().getString(R.string.en_rate));
            iD = getResources().getStringArray(R.array.en_id);
            title = getResources().getStringArray(R.array.en_title);
            info = getResources().getStringArray(R.array.en_info);
        }
        // Runs after the English block, so if both flags were true the Hindi titles and arrays
        // would overwrite the English ones.
        if(getLanguageHi) {
            menuItem1.setTitle(getResources().getString(R.string.hi_home));
            menuItem2.setTitle(getResources().getString(R.string.hi_facebook));
            menuItem3.setTitle(getResources().getString(R.string.hi_more));
            menuItem4.setTitle(getResources().getString(R.string.hi_share));
            menuItem5.setTitle(getResources().getString(R.string.hi_rate));
            iD = getResources().getStringArray(R.array.hi_id);
            title = getResources().getStringArray(R.array.hi_title);
            info = getResources().getStringArray(R.array.hi_info);
        }

        btnNavigationDrawer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.openDrawer(Gravity.START);
            }
        });

        // Every branch first closes the drawer and then launches its target; returning true for
        // all items marks the tapped item as selected.
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.navigation_item_1:
                        drawerLayout.closeDrawers();
                        // Returns to the language picker and finishes this activity, so it is not
                        // left on the back stack under the new MainActivity.
                        startActivity(new Intent(CategoryHome.this, MainActivity.class));
                        finish();
                        break;
                    case R.id.navigation_item_2:
                        drawerLayout.closeDrawers();
                        Intent intentFacebook = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.strUriFacebook)));
                        startActivity(intentFacebook);
                        break;
                    case R.id.navigation_item_3:
                        drawerLayout.closeDrawers();
                        try {
                            Intent intentPlayStore = new Intent(Intent.ACTION_VIEW, Uri.parse("market://" + getResources().getString(R.string.strUriMoreAppAndroid)));
                            startActivity(intentPlayStore);
                        } catch (ActivityNotFoundException e) {
                            Intent intentWebPlayStore = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.strUriMoreAppWeb)));
                            startActivity(intentWebPlayStore);
                        }
                        break;
                    case R.id.navigation_item_4:
                        drawerLayout.closeDrawers();
                        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                        intent.setType("text/plain");
                        // Shares plain text through a chooser titled with strShareIntro, so the
                        // user picks the target app each time.
                        intent.putExtra(android.content.Intent.EXTRA_TEXT, getResources().getString(R.string.strUriShare));
                        startActivity(Intent.createChooser(intent, getResources().getString(R.string.strShareIntro)));
                        break;
                    case R.id.navigation_item_5:
                        drawerLayout.closeDrawers();
                        try {
                            Intent intentPlayStore = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + Uri.parse(getResources().getString(R.string.strUriRating)).getQueryParameter("id")));
                            startActivity(intentPlayStore);
                        } catch (ActivityNotFoundException e) {
                            Intent intentWebPlayStore = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.strUriRating)));
                            startActivity(intentWebPlayStore);
                        }
                        break;
                }
                return true;
            }
        });

        btnFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.strUriFacebook)));
                startActivity(intent);

            }
        });

        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(android.content.Intent.EXTRA_TEXT, getResources().getString(R.string.strUriShare));
                startActivity(Intent.createChooser(intent, getResources().getString(R.string.strShareIntro)));

            }
        });

        // Each row inflates list_item_detail and puts one title string into its list_id view, so
        // rows follow the order of the title array.
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, R.layout.list_item_detail, R.id.list_id, title);

        listView = (ListView) findViewById(R.id.list_view);
        listView.setAdapter(arrayAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // position is the tapped row's index, and it picks the matching entries from title
                // and info.
                Intent intent = new Intent(CategoryHome.this, SubCategory.class);
                intent.putExtra("title", title[position]);
                intent.putExtra("info", info[position]);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // An open drawer is closed instead of leaving; back finishes the activity only when the
        // drawer is shut.
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawers();
        } else {
            finish();
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles the back key here and returns true to consume it, using the same drawer-first
        // rule as onBackPressed; all other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (drawerLayout.isDrawerOpen(Gravity.START)) {
                drawerLayout.closeDrawers();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
