package com.evrovio.hindiapps.haircaretips.india;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// Jobs 1 to 7 and 11: the language screen, the tip list, a tip, the drawer, the buttons, back and the ad.
@RunWith(RobolectricTestRunner.class)
public class TipsTest {

    private Application app;

    @Before
    public void offline() {
        app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    @Test
    public void launcherOpensTheLanguageScreen() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        assertEquals("English", ((Button) main.findViewById(R.id.btn_eng)).getText().toString());
        assertEquals("हिंदी", ((Button) main.findViewById(R.id.btn_hin)).getText().toString());
    }

    @Test
    public void choosingALanguageStoresItAndOpensTheTipList() {
        for (boolean english : new boolean[] {true, false}) {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            main.findViewById(english ? R.id.btn_eng : R.id.btn_hin).performClick();
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(app);
            assertEquals(english, sp.getBoolean("English", !english));
            assertEquals(!english, sp.getBoolean("Hindi", english));
            assertEquals(CategoryHome.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
            assertTrue(main.isFinishing());
        }
    }

    @Test
    public void tipListAndDrawerSpeakTheChosenLanguage() {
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
        shadowOf((ListView) home.findViewById(R.id.list_view)).performItemClick(1);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(SubCategory.class.getName(), intent.getComponent().getClassName());
        SubCategory tip = Robolectric.buildActivity(SubCategory.class, intent).setup().get();
        assertEquals(app.getResources().getStringArray(R.array.hi_title)[1], ((TextView) tip.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(app.getResources().getStringArray(R.array.hi_info)[1], ((TextView) tip.findViewById(R.id.tv_info)).getText().toString());
    }

    @Test
    public void drawerItemsStartTheirScreens() {
        CategoryHome home = openTips(true);
        home.findViewById(R.id.btn_navigation_drawer).performClick();
        drawFrames(home);
        assertTrue(((DrawerLayout) home.findViewById(R.id.drawer_layout)).isDrawerOpen(Gravity.START));

        assertViews(select(home, R.id.navigation_item_2), R.string.strUriFacebook, "");
        assertViews(select(home, R.id.navigation_item_3), R.string.strUriMoreAppAndroid, "market://");
        assertShareChooser(select(home, R.id.navigation_item_4));
        assertViews(select(home, R.id.navigation_item_5), R.string.strUriRating, "market://");
        assertEquals(MainActivity.class.getName(), select(home, R.id.navigation_item_1).getComponent().getClassName());
        assertTrue(home.isFinishing());
    }

    @Test
    public void withNoStoreAppTheDrawerFallsBackToTheWebAddress() {
        CategoryHome home = openTips(true);
        shadowOf(app).checkActivities(true);
        for (int address : new int[] {R.string.strUriMoreAppWeb, R.string.strUriRating}) {
            Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse(app.getString(address)));
            ResolveInfo browser = new ResolveInfo();
            browser.activityInfo = new ActivityInfo();
            browser.activityInfo.packageName = "com.example.browser";
            shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, browser);
        }
        assertViews(select(home, R.id.navigation_item_3), R.string.strUriMoreAppWeb, "");
        assertViews(select(home, R.id.navigation_item_5), R.string.strUriRating, "");
    }

    @Test
    public void facebookAndShareButtonsDoAsTheDrawer() {
        CategoryHome home = openTips(true);
        home.findViewById(R.id.btn_facebook).performClick();
        assertViews(shadowOf(home).getNextStartedActivity(), R.string.strUriFacebook, "");
        home.findViewById(R.id.btn_share).performClick();
        assertShareChooser(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void backClosesAnOpenDrawerElseTheTipList() {
        CategoryHome home = openTips(true);
        DrawerLayout drawer = (DrawerLayout) home.findViewById(R.id.drawer_layout);
        drawer.openDrawer(Gravity.START);
        drawFrames(home);
        home.onBackPressed();
        drawFrames(home);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        assertFalse(home.isFinishing());
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(home.isFinishing());
    }

    @Test
    public void tipListAsksForAnInterstitialAd() throws Exception {
        CategoryHome home = openTips(true);
        Object ad = field(home, "interstitialAd");
        assertEquals(app.getString(R.string.interstitial_ad_unit_id), field(ad, "adUnitId"));
        assertNotNull(field(ad, "adRequest"));
        // No ad network answers here: the stand-in never loads, so nothing is shown
        ((AdListener) field(ad, "adListener")).onAdLoaded();
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    private CategoryHome openTips(boolean english) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(english ? R.id.btn_eng : R.id.btn_hin).performClick();
        return Robolectric.buildActivity(CategoryHome.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    // Robolectric draws no frames by itself, and the drawer slides as frames are drawn: draw some as the clock goes on
    private static void drawFrames(Activity activity) {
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

    private void assertViews(Intent intent, int address, String scheme) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(scheme + app.getString(address), intent.getDataString());
    }

    private void assertShareChooser(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(app.getString(R.string.strShareIntro), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(app.getString(R.string.strUriShare), share.getStringExtra(Intent.EXTRA_TEXT));
    }

    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
