/*
 * Robolectric tests that drive the app from the manifest's launch intent through language choice,
 * the tip list, the drawer, the interstitial ad and the app catalog grid. One Python file server
 * per class serves the catalog, started in serve() and destroyed in stop(). Every test goes
 * through launch(), which writes the "web_service" preference, or turns networking off for null,
 * before MainActivity is built. Screens are not switched for real: each started intent is read
 * from the shadow's record, and the next activity is built from it by hand. waitFor and drawFrames
 * advance the paused main looper, which nothing else runs.
 */
package com.evrovio.hindiapps.haircaretips.india;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowResolveInfo;
import org.robolectric.shadows.ShadowToast;

// The app's jobs as a user meets them, from the launcher activity on, with the catalog stand-in serving.
@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /**
     * Prefix of every store address the tests expect, with the package suffix appended per check,
     * as in STORE + "yoga".
     */
    private static final String STORE = "market://details?id=com.example.";
    private static Process catalog;
    /**
     * The Robolectric application of the running test, so the preferences and resources read here
     * are the ones the activities use.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void serve() throws Exception {
        catalog = CatalogServer.start();
    }

    @AfterClass
    public static void stop() {
        catalog.destroy();
    }

    @Test
    public void launcherOpensTheLanguageScreen() {
        MainActivity main = launch(null);
        assertEquals("English", text(main, R.id.btn_eng));
        assertEquals("हिंदी", text(main, R.id.btn_hin));
    }

    @Test
    public void choosingALanguageStoresItAndOpensTheTipList() {
        // Both choices run in one test against the same default preferences. The second, Hindi
        // pass therefore also checks that the English pass's flags are overwritten and not left
        // behind.
        for (boolean english : new boolean[] {true, false}) {
            MainActivity main = launch(null);
            main.findViewById(english ? R.id.btn_eng : R.id.btn_hin).performClick();
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(app);
            // Each default is the opposite of the expected value, so a key the app never wrote
            // fails the check.
            assertEquals(english, sp.getBoolean("English", !english));
            assertEquals(!english, sp.getBoolean("Hindi", english));
            assertEquals(CategoryHome.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
            assertTrue(main.isFinishing());
        }
    }

    @Test
    public void tipListAndDrawerSpeakTheChosenLanguage() {
        // Parallel arrays: index i pairs one drawer item with its English and its Hindi title, for
        // example navigation_item_3 with en_more and hi_more.
        int[] items = {R.id.navigation_item_1, R.id.navigation_item_2, R.id.navigation_item_3, R.id.navigation_item_4, R.id.navigation_item_5};
        int[] en = {R.string.en_home, R.string.en_facebook, R.string.en_more, R.string.en_share, R.string.en_rate};
        int[] hi = {R.string.hi_home, R.string.hi_facebook, R.string.hi_more, R.string.hi_share, R.string.hi_rate};
        for (boolean english : new boolean[] {true, false}) {
            CategoryHome home = openTips(english);
            String[] titles = app.getResources().getStringArray(english ? R.array.en_title : R.array.hi_title);
            ListView list = (ListView) home.findViewById(R.id.list_view);
            assertEquals(titles.length, list.getCount());
            for (int i = 0; i < titles.length; i++) {
                assertEquals(titles[i], list.getItemAtPosition(i));
            }
            Menu menu = ((NavigationView) home.findViewById(R.id.navigation_view)).getMenu();
            for (int i = 0; i < items.length; i++) {
                assertEquals(app.getString(english ? en[i] : hi[i]), menu.findItem(items[i]).getTitle().toString());
            }
        }
    }

    @Test
    public void tappingATitleShowsThatTip() {
        CategoryHome home = openTips(false);
        // Taps the second row, index 1. The expected texts are entry 1 of both hi_title and
        // hi_info, so the list must pass matching entries of the two arrays as the "title" and
        // "info" extras.
        shadowOf((ListView) home.findViewById(R.id.list_view)).performItemClick(1);
        SubCategory tip = Robolectric.buildActivity(SubCategory.class, shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals(app.getResources().getStringArray(R.array.hi_title)[1], text(tip, R.id.tv_title));
        assertEquals(app.getResources().getStringArray(R.array.hi_info)[1], text(tip, R.id.tv_info));
    }

    @Test
    public void drawerItemsStartTheirScreens() {
        CategoryHome home = openTips(true);
        home.findViewById(R.id.btn_navigation_drawer).performClick();
        // The drawer slides open only as frames are drawn, so isDrawerOpen is checked after about
        // a second of frames.
        drawFrames(home);
        assertTrue(((DrawerLayout) home.findViewById(R.id.drawer_layout)).isDrawerOpen(Gravity.START));
        assertViews(select(home, R.id.navigation_item_2), "", R.string.strUriFacebook);
        assertViews(select(home, R.id.navigation_item_3), "market://", R.string.strUriMoreAppAndroid);
        assertShareChooser(select(home, R.id.navigation_item_4));
        assertEquals(STORE + "haircaretips", select(home, R.id.navigation_item_5).getDataString());
        assertEquals(MainActivity.class.getName(), select(home, R.id.navigation_item_1).getComponent().getClassName());
        assertTrue(home.isFinishing());
    }

    @Test
    public void withNoStoreAppTheDrawerFallsBackToTheWebAddress() {
        CategoryHome home = openTips(true);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        for (int address : new int[] {R.string.strUriMoreAppWeb, R.string.strUriRating}) {
            shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(app.getString(address))),
                    ShadowResolveInfo.newResolveInfo("browser", "com.example.browser"));
        }
        assertViews(select(home, R.id.navigation_item_3), "", R.string.strUriMoreAppWeb);
        assertViews(select(home, R.id.navigation_item_5), "", R.string.strUriRating);
    }

    @Test
    public void facebookAndShareButtonsDoAsTheDrawer() {
        CategoryHome home = openTips(true);
        home.findViewById(R.id.btn_facebook).performClick();
        assertViews(shadowOf(home).getNextStartedActivity(), "", R.string.strUriFacebook);
        home.findViewById(R.id.btn_share).performClick();
        assertShareChooser(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void backClosesAnOpenDrawerElseTheTipList() {
        CategoryHome home = openTips(true);
        DrawerLayout drawer = (DrawerLayout) home.findViewById(R.id.drawer_layout);
        drawer.openDrawer(Gravity.START);
        drawFrames(home);
        // With the drawer open, the first back only closes it, and the list stays.
        home.onBackPressed();
        drawFrames(home);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        assertFalse(home.isFinishing());
        // A key other than back must not be consumed, so onKeyDown returns false.
        assertFalse(home.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(home.isFinishing());
    }

    @Test
    public void tipListAsksForAnInterstitialAd() throws Exception {
        CategoryHome home = openTips(true);
        // Read by reflection because the InterstitialAd class shown here exposes only setters; it
        // records the unit id, request and listener in private fields.
        Object ad = field(home, "interstitialAd");
        assertEquals(app.getString(R.string.interstitial_ad_unit_id), field(ad, "adUnitId"));
        assertNotNull(field(ad, "adRequest"));
        // No ad network answers here: the stand-in never loads, so nothing is shown
        ((AdListener) field(ad, "adListener")).onAdLoaded();
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void gridShowsTheFirstTwoServedIconsAndATapViewsThatApp() throws Exception {
        // Not offline here, so the device keeps Robolectric's default network and the download
        // goes to the local server.
        MainActivity main = launch(CatalogServer.ADDRESS);
        RecyclerView grid = (RecyclerView) main.findViewById(R.id.recycler_main);
        // The grid must settle at exactly two children, each with a drawable, once the download
        // and the image loads have been delivered.
        waitFor(() -> grid.getChildCount() == 2 && hasIcon(grid.getChildAt(0)) && hasIcon(grid.getChildAt(1)));
        assertEquals(View.GONE, main.findViewById(R.id.layout_moreapps).getVisibility());
        grid.getChildAt(1).performClick();
        // The tap's start is expected on the application, not on the activity, so it is read from
        // the application's shadow.
        assertEquals(STORE + "recipes", shadowOf(main.getApplication()).getNextStartedActivity().getDataString());
    }

    @Test
    public void tenSecondsAfterStartThePromoShowsTheThirdApp() throws Exception {
        MainActivity main = launch(CatalogServer.ADDRESS);
        // An adapter shows the catalog has been parsed, which is when the ten-second timer is
        // expected to count from.
        waitFor(() -> ((RecyclerView) main.findViewById(R.id.recycler_main)).getAdapter() != null);
        // Ten seconds of looper time, with no real waiting, must start MoreApp_Full with the third
        // served app.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        MoreApp_Full full = Robolectric.buildActivity(MoreApp_Full.class, shadowOf(main).getNextStartedActivity()).setup().get();
        View icon = full.findViewById(R.id.ivMoreFull);
        waitFor(() -> hasIcon(icon));
        icon.performClick();
        assertEquals(STORE + "yoga", shadowOf(full).getNextStartedActivity().getDataString());
        full.findViewById(R.id.btnCloseActivity).performClick();
        assertTrue(full.isFinishing());
    }

    @Test
    public void offlineTheBuiltInPromosShowInsteadOfTheGrid() {
        MainActivity main = launch(null);
        assertEquals("No Internet Available", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, main.findViewById(R.id.recycler_main).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_moreapps).getVisibility());
        main.findViewById(R.id.ivMore_Shuffle).performClick();
        assertEquals(STORE + "quotes.shuffle", shadowOf(main).getNextStartedActivity().getDataString());
        main.findViewById(R.id.ivMore_Dokeyboard).performClick();
        assertEquals(STORE + "input.theme.keyboard", shadowOf(main).getNextStartedActivity().getDataString());
        // Offline, the same ten seconds must start nothing, so the timed promo depends on the
        // catalog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void aFailedOrMalformedCatalogLeavesTheLanguageScreenWorking() {
        // The download runs at once, so that its answer is handled by the time the main looper idles
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // One address points at a loopback port the server does not use, so the download fails.
        // The other is served, but it is an icon and not the catalog's JSON. Either way no adapter
        // may be set, and the language buttons must still work.
        for (String address : new String[] {"http://127.0.0.1:1/moreapps.json", "http://127.0.0.1:8765/icon1.png"}) {
            MainActivity main = launch(address);
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(((RecyclerView) main.findViewById(R.id.recycler_main)).getAdapter());
            main.findViewById(R.id.btn_eng).performClick();
            assertEquals(CategoryHome.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    // Opens the launcher activity that the manifest names, with the catalog at this address, or offline for null
    private MainActivity launch(String webService) {
        // Clearing the active network is how offline is simulated for null.
        if (webService == null) {
            shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        }
        // commit() writes the address synchronously, so it is stored before setup() runs the
        // activity's onCreate.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("web_service", webService).commit();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Confirms the manifest's launcher is MainActivity, so each test starts where a user does.
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, launch).setup().get();
    }

    /**
     * Always offline; it clicks a language button and builds CategoryHome from the intent
     * MainActivity started, with whatever extras that intent carries.
     */
    private CategoryHome openTips(boolean english) {
        MainActivity main = launch(null);
        main.findViewById(english ? R.id.btn_eng : R.id.btn_hin).performClick();
        return Robolectric.buildActivity(CategoryHome.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static boolean hasIcon(View view) {
        // A child may not exist yet, hence the null check. The cast expects each grid child and
        // the promo icon to be an ImageView.
        return view != null && ((ImageView) view).getDrawable() != null;
    }

    // The download and Picasso answer through the main looper, which only the test runs
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 100 rounds, each of 50 ms real sleep for the background threads and 50 ms of
        // looper time to deliver what they posted, about five seconds in all. The last check fails
        // the test if the condition never holds.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(done.getAsBoolean());
    }

    // Robolectric draws no frames by itself, and the drawer slides as they are drawn
    private static void drawFrames(Activity activity) {
        // Ten rounds of 100 ms advance the clock one second, drawing the decor view onto a 320 by
        // 470 canvas after each round.
        Canvas canvas = new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            activity.getWindow().getDecorView().draw(canvas);
        }
    }

    private Intent select(CategoryHome home, int item) {
        ((NavigationView) home.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(item, 0);
        return shadowOf(home).getNextStartedActivity();
    }

    private void assertViews(Intent intent, String scheme, int address) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(scheme + app.getString(address), intent.getDataString());
    }

    /**
     * Expects a chooser titled with strShareIntro that wraps an ACTION_SEND carrying strUriShare
     * as its text.
     */
    private void assertShareChooser(Intent chooser) {
        assertEquals(app.getString(R.string.strShareIntro), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(app.getString(R.string.strUriShare), share.getStringExtra(Intent.EXTRA_TEXT));
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the runtime class's own fields, not those of its
        // superclasses.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
