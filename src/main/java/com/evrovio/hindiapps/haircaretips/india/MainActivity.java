/*
 * Language picker and entry point that also promotes other apps. onCreate stores the shared
 * preferences in a static field that CategoryHome reads. A language button writes the English and
 * Hindi flags, opens CategoryHome and finishes. When a network is present, MyAsyncTask gets the
 * catalog URL and a callback that parses its string into DataUtils items for a two-column grid.
 * The callback also keeps one entry in static fields for MoreApp_Full, which a handler opens after
 * ten seconds, while offline the grid is hidden and two fixed promo images are shown.
 */
package com.evrovio.hindiapps.haircaretips.india;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {

    private Button btnEng,btnHin;
    /**
     * Static so that CategoryHome can read the language flags through MainActivity.sp.
     */
    public static SharedPreferences sp;

    /**
     * Default catalog URL; onCreate replaces it with the stored web_service preference when one
     * exists.
     */
    private String web_service = "https://apps-catalog.example/moreapps.json";

    public RecyclerView recyclerView_Main;
    public LinearLayout layout_MoreApps;
    public static boolean isInternetPresent;
    public RecyclerView.LayoutManager layoutManager_Main;
    /**
     * Static state written by the JSON callback: dataList_Main is rebuilt on every call, and
     * dataUtils_Main holds the last item added.
     */
    public static ArrayList<DataUtils> dataList_Main;
    public static DataUtils dataUtils_Main;
    public ImageView ivMoreShuffle,ivMoreDoKeyboard;

    /**
     * Overwritten for each JSON entry, so after parsing the app fields hold the last entry, while
     * moreFullImage and moreFullLink hold the entry at index 2, which MoreApp_Full reads.
     */
    public static String appTitle,appIcon,appLink,appDescription,moreFullImage,moreFullLink;

    private Handler handler;

    private String strMoreShuffle = "https://play.google.com/store/apps/details?id=com.example.quotes.shuffle";
    private String strMoreDoKeyboard = "https://play.google.com/store/apps/details?id=com.example.input.theme.keyboard";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        sp = PreferenceManager.getDefaultSharedPreferences(this);
        web_service = sp.getString("web_service", web_service);
        btnEng = (Button) findViewById(R.id.btn_eng);
        btnHin = (Button) findViewById(R.id.btn_hin);

        btnEng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets both flags so that exactly one is true; CategoryHome picks its resources
                // from whichever flag it finds true.
                sp.edit().putBoolean("English", true).apply();
                sp.edit().putBoolean("Hindi", false).apply();

                startActivity(new Intent(MainActivity.this, CategoryHome.class));
                // Finishing here also runs onDestroy, which cancels the delayed MoreApp_Full
                // launch.
                finish();
            }
        });

        btnHin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sp.edit().putBoolean("English", false).apply();
                sp.edit().putBoolean("Hindi", true).apply();
                startActivity(new Intent(MainActivity.this, CategoryHome.class));
                finish();
            }
        });
        // Checked once at creation; the result chooses between the online grid and the offline
        // promo layout, and it gates both the download and the delayed launch.
        isInternetPresent = isNetworkAvailable();
        recyclerView_Main = (RecyclerView) findViewById(R.id.recycler_main);
        recyclerView_Main.setHasFixedSize(true);
        layoutManager_Main = new GridLayoutManager(getApplicationContext(),2);
        recyclerView_Main.setLayoutManager(layoutManager_Main);

        ivMoreShuffle = (ImageView) findViewById(R.id.ivMore_Shuffle);
        ivMoreDoKeyboard = (ImageView) findViewById(R.id.ivMore_Dokeyboard);

        layout_MoreApps = (LinearLayout) findViewById(R.id.layout_moreapps);

        if(isInternetPresent){
            layout_MoreApps.setVisibility(View.GONE);
        }else{
            recyclerView_Main.setVisibility(View.GONE);
        }

        Animation zoomin = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoomin);
        Animation zoomout = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoomout);

        // Each setAnimation replaces the one before, and startAnimation then installs and runs
        // zoomin, so zoomin is the animation that plays.
        ivMoreShuffle.setAnimation(zoomin);
        ivMoreShuffle.setAnimation(zoomout);
        ivMoreDoKeyboard.setAnimation(zoomin);
        ivMoreDoKeyboard.setAnimation(zoomout);

        ivMoreShuffle.startAnimation(zoomin);
        ivMoreDoKeyboard.startAnimation(zoomin);

        ivMoreShuffle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    Intent intentPlayStore = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + Uri.parse(strMoreShuffle).getQueryParameter("id")));
                    startActivity(intentPlayStore);
                } catch (ActivityNotFoundException e) {
                    Intent intentWebPlayStore = new Intent(Intent.ACTION_VIEW, Uri.parse(strMoreShuffle));
                    startActivity(intentWebPlayStore);
                }
            }
        });

        ivMoreDoKeyboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    Intent intentPlayStore = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + Uri.parse(strMoreDoKeyboard).getQueryParameter("id")));
                    startActivity(intentPlayStore);
                } catch (ActivityNotFoundException e) {
                    Intent intentWebPlayStore = new Intent(Intent.ACTION_VIEW, Uri.parse(strMoreDoKeyboard));
                    startActivity(intentWebPlayStore);
                }
            }
        });

        if(isInternetPresent) {
            // Callback handed to MyAsyncTask; its string argument is parsed as a JSON array of
            // objects.
            MyInterface myInterface = new MyInterface() {
                public void MyInterfaceMethod(String str) {
                    dataList_Main = new ArrayList<DataUtils>();
                    try {
                        JSONArray mainArray = new JSONArray(str);
                        for (int i = 0; i < mainArray.length(); i++) {
                            JSONObject innerObject = mainArray.getJSONObject(i);

                            // Each object needs the title, link, description and icon keys; a
                            // missing key or text that isn't a JSON array throws JSONException,
                            // and the catch then hides the grid and shows the offline promo
                            // layout.
                            appTitle = innerObject.getString("title");
                            appLink = innerObject.getString("link");
                            appDescription = innerObject.getString("description");
                            appIcon = innerObject.getString("icon");
                            layout_MoreApps.setVisibility(View.GONE);
                            dataUtils_Main = new DataUtils();
                            dataUtils_Main.setAppIcon(appIcon);
                            dataUtils_Main.setAppLink(appLink);

                            dataList_Main.add(dataUtils_Main);
                            // The third entry, index 2, becomes the full-screen promo; with fewer
                            // than three entries these static fields keep whatever values they
                            // held before.
                            if (i == 2) {
                                moreFullImage = appIcon;
                                moreFullLink = appLink;
                            }
                        }
                        // The adapter gets the application context, which is why More_Adapter adds
                        // FLAG_ACTIVITY_NEW_TASK when it starts activities.
                        More_Adapter more_adapter = new More_Adapter(getApplicationContext(), dataList_Main);
                        recyclerView_Main.setAdapter(more_adapter);

                    } catch (JSONException e) {
                        e.printStackTrace();
                        recyclerView_Main.setVisibility(View.GONE);
                        layout_MoreApps.setVisibility(View.VISIBLE);
                    }
                }
            };
            MyAsyncTask myAsyncTask = new MyAsyncTask(this, myInterface, web_service);
            myAsyncTask.execute();
        }else{
            Toast.makeText(this, "No Internet Available", Toast.LENGTH_LONG).show();
        }
        if(isInternetPresent) {
            handler = new Handler();
            // Opens MoreApp_Full after 10000 ms, that is 10 seconds, unless onDestroy removes the
            // pending callback first.
            handler.postDelayed(new Runnable() {
                public void run() {
                    startActivity(new Intent(MainActivity.this, MoreApp_Full.class));
                }
            }, 10000);
        }
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // A null active network means there is no connection; otherwise the network must also
        // report that it is connected.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The handler is created only when a network is present, hence the null check; removing
        // all callbacks stops the delayed MoreApp_Full launch once this activity is destroyed.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }


}
