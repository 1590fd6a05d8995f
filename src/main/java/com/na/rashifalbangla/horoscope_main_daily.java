/*
 * Shows the twelve signs in a three-column grid and opens MainActivity1 for the tapped sign,
 * passing its id and its short title. onCreate fills the id, title and image lists in matching
 * sign order and hands them to Adapter_horscope1. It also creates a banner and an interstitial ad,
 * which are loaded only when isOnline finds a connection. Every tap first runs Ads, whose taps
 * counter decides whether the interstitial is shown. Both ads are released in onDestroy, and the
 * menu offers share, store rating and policy entries.
 */
package com.na.rashifalbangla;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class horoscope_main_daily extends AppCompatActivity {

    /**
     * Parallel lists: position i in title, id and image_id all refer to one sign, so any entry
     * added here needs its partners at the same index.
     */
    ArrayList<String> title = new ArrayList<>();
    ArrayList<String> id = new ArrayList<>();
    ArrayList<Integer> image_id = new ArrayList<>();
    /**
     * Only processJson adds to this list, once for each row it keeps.
     */
    ArrayList<String> free = new ArrayList<>();
    ArrayList<String> web = new ArrayList<>();
    private ProgressDialog pDialog;
    /**
     * Category that processJson matches against cell 1 of each parsed row.
     */
    String ids;
    RecyclerView.Adapter Radapter;
    private RecyclerView rlist;
    RelativeLayout mrel;
    String month;
    private AdView adView;
    private InterstitialAd interstitialAd;
    /**
     * With taps at 0, the first call to Ads shows the interstitial.
     */
    int taps =0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_horoscope);
        AppRater appRater = new AppRater(this);
        rlist = findViewById(R.id.list);
        mrel = findViewById(R.id.mrel);
        // These thresholds are set before appLaunched runs so the call uses them.
        appRater.setDaysBeforePrompt(3);
        appRater.setLaunchesBeforePrompt(7);
        appRater.appLaunched();

        getSupportActionBar().setTitle("রাশিফল २०२०");
        // Ids "1" to "12" follow sign order; on a tap, the id is taken from the row's text view,
        // not from this list.
        id.add("1");
        id.add("2");
        id.add("3");
        id.add("4");
        id.add("5");
        id.add("6");
        id.add("7");
        id.add("8");
        id.add("9");
        id.add("10");
        id.add("11");
        id.add("12");
        // Titles here are bare sign names, and the fourth one keeps its trailing space, which is
        // passed on unchanged to the next screen.
        title.add("মেষ");
        title.add("বৃষভ");
        title.add("মিথুন");
        title.add("কর্কট ");
        title.add("সিংহ");
        title.add("কন্যা");
        title.add("তুলা");
        title.add("বৃশ্চিক");
        title.add("ধনু");
        title.add("মকর");
        title.add("কুম্ভ");
        title.add("মীন");
        // Drawables a1 to a12 line up with the ids and titles by index.
        image_id.add(R.drawable.a1);
        image_id.add(R.drawable.a2);
        image_id.add(R.drawable.a3);
        image_id.add(R.drawable.a4);
        image_id.add(R.drawable.a5);
        image_id.add(R.drawable.a6);
        image_id.add(R.drawable.a7);
        image_id.add(R.drawable.a8);
        image_id.add(R.drawable.a9);
        image_id.add(R.drawable.a10);
        image_id.add(R.drawable.a11);
        image_id.add(R.drawable.a12);

        Radapter = new Adapter_horscope1(horoscope_main_daily.this, title, id, image_id);
        rlist.setAdapter(Radapter);
        // Span count 3 with the vertical orientation gives three columns that scroll vertically.
        rlist.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));

        // The SDK must be initialized before the ad objects below are created and loaded.
        AudienceNetworkAds.initialize(this);

        adView = new AdView(this, "YOUR_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);

        // Find the Ad Container
        LinearLayout adContainer = findViewById(R.id.banner_container);

        // Add the ad view to your activity layout
        adContainer.addView(adView);


        // The device hash is registered as a test device before the interstitial is built.
        AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");
        interstitialAd = new InterstitialAd(this, "YOUR_INTERSTITIAL_PLACEMENT_ID");
        // Set listeners for the Interstitial Ad
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // The shown ad is used up, so the next one is loaded for a later tap.
                if (interstitialAd == null) {
                    return;
                }
                try {
                    // Loading errors of any kind are caught and dropped, so this callback never
                    // throws.
                    interstitialAd.loadAd();
                } catch (Throwable e) {

                }
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }

        });
        // When offline at start, neither ad is requested here.
        if(isOnline()) {
            adView.loadAd();
            interstitialAd.loadAd();
        }


        rlist.addOnItemTouchListener(new RecyclerItemClickListener(this, rlist, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Ads is called before the row's views are read and the next activity starts, so a
                // shown interstitial comes ahead of MainActivity1.
                Ads();
                // Reading R.id.u and R.id.n from the tapped view gives the values that row shows,
                // independent of list contents.
                TextView idView = view.findViewById(R.id.u);
                TextView titleView = view.findViewById(R.id.n);
                String signId = idView.getText().toString();
                String signTitle = titleView.getText().toString();

                Intent intent = new Intent();
                intent.setClass(getApplicationContext(), MainActivity1.class);
                // MainActivity1 has to read the same keys, message1 and month1, to get the id and
                // title.
                intent.putExtra("message1", signId);
                intent.putExtra("month1", signTitle);
                startActivity(intent);
                // The same slide_in_right animation is passed as both the enter and the exit
                // animation.
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_in_right);
            }

            @Override
            public void onLongItemClick(View view, int position) {
            }
        }));
    }




    /**
     * Walks the "rows" array of a JSON object; each row's "c" array holds four cells, and the "v"
     * field of cells 0, 1, 2 and 3 gives code, category, name and a fourth value. A row is kept
     * only when its category equals ids. Example: ids "5" keeps a row "9","5","Z","W", adding "9",
     * "Z" and "W", and skips a row whose category is "1".
     */
    private void processJson(JSONObject response) {
        // The lists are emptied first so that the new rows replace the old entries; image_id is
        // not touched.
        id.clear();
        title.clear();
        free.clear();

        try {

            JSONArray entry = response.getJSONArray("rows");
            for (int i = 0; i < entry.length(); i++) {
                JSONArray posts = entry.getJSONObject(i).getJSONArray("c");
                String code = posts.getJSONObject(0).getString("v");
                String cat = posts.getJSONObject(1).getString("v");
                String name = posts.getJSONObject(2).getString("v");
                String frees = posts.getJSONObject(3).getString("v");
                if (ids.equals(cat)) {

                    id.add(code);
                    title.add(name);
                    free.add(frees);
                }


                // Both run inside the loop, once for each row; an empty "rows" array skips them
                // both and leaves the dialog unchanged.
                Radapter.notifyDataSetChanged();

                hidepDialog();
            }
        } catch (JSONException e) {
            // Rows parsed before the missing key or cell remain in the lists, and the dialog is
            // still hidden.
            e.printStackTrace();
            hidepDialog();
        }
    }

    private void showpDialog() {
        // The isShowing check keeps repeated calls from showing the dialog twice.
        if (!pDialog.isShowing())
            pDialog.show();
    }

    private void hidepDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.share:

                String shareBody = getString(R.string.sharebody);
                // The package name is added to the end of the share text.
                shareBody = shareBody + getApplicationContext().getPackageName();
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.shareTitle));
                sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sendIntent, "Share via"));
                return true;
            case R.id.rate:
                // The store page for this package opens through whatever app handles ACTION_VIEW
                // for that URL.
                String url = "https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName();
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
                return true;
            case R.id.pp:

                Intent intents = new Intent();
                intents.setClass(getApplicationContext(), privatepolicy.class);
                startActivity(intents);
                return true;

        }

        // Menu items other than share, rate and pp go to the default handler.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Each ad is null-checked and destroyed before the superclass teardown.
        if (adView != null) {
            adView.destroy();
        }
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onDestroy();
    }


    // Shows the interstitial on the first call, then on every second call after that.
    public void Ads() {
        // Worked example: calls 1, 3, 5 and 7 bring taps to 1 or 5 and show the ad. Calls 2, 4 and 6
        // leave taps at 4 and show nothing. taps only cycles through 3, 4 and 5, so it never grows.
        taps = taps+1;
        if (taps == 1) {
            try {
                interstitialAd.show();
            } catch (Throwable e) {

            }


            // Resetting to 3 puts taps two calls short of 5, which gives the every-second-call
            // pattern.
            taps = 3;
        }
        // Because this is a separate if, the reset to 3 above means it cannot also fire on the
        // same call.
        if(taps == 5){

            try {
                interstitialAd.show();
            } catch (Throwable e) {

            }


            taps = 3;

        }


    }

    private boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // A null NetworkInfo, meaning no active network, returns false before any call on it;
        // otherwise all three connection checks must pass.
        return netInfo != null && netInfo.isConnectedOrConnecting() && (cm.getActiveNetworkInfo()).isAvailable() && (cm.getActiveNetworkInfo()).isConnected();
    }
    private void Nonet() {
        // The indefinite length is replaced by a 20000 ms duration; the red Close action finishes
        // the activity and then calls System.exit(0).
        Snackbar snackbar = Snackbar.make(findViewById(R.id.mrel), "No internet connection!", Snackbar.LENGTH_INDEFINITE).setDuration(20000).setAction("Close", new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();
                System.exit(0);
            }
        });
        snackbar.setActionTextColor(Color.RED);
        View snackbarView = snackbar.getView();
        // The Material snackbar_text view is fetched to give the message the colorPrimary colour.
        TextView textView = snackbarView.findViewById(R.id.snackbar_text);
        textView.setTextColor(getResources().getColor(R.color.colorPrimary));
        snackbar.show();
    }


}
