/*
 * Exercises the two sign-list screens under Robolectric the way a user would: started through
 * their launcher entries, tapped through their RecyclerView and driven through their options menu.
 * Shared helpers start a screen, send a tap, read or swap a private field by reflection and fire a
 * menu item, and each test combines them. The ad tests replace the screens' Audience Network
 * objects with subclasses that count calls, so shows, loads and destroys can be observed without a
 * network.
 */
package com.na.rashifalbangla;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SignScreensTest {

    /**
     * Both launcher screens; AppRaterTest indexes this array to alternate launches between them.
     */
    static final Class[] SCREENS = {horoscope_main.class, horoscope_main_daily.class};

    final Context context = RuntimeEnvironment.getApplication();

    // Starts a screen as the launcher does: through its MAIN/LAUNCHER entry in the package manager.
    static ActivityController<? extends Activity> launch(Class<? extends Activity> screen) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // setPackage limits the query to this app's own launcher activities.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        List<ResolveInfo> entries = context.getPackageManager().queryIntentActivities(main, 0);
        for (ResolveInfo entry : entries) {
            // Matching by class name makes a screen without a launcher entry fail with the
            // AssertionError below rather than being built directly.
            if (entry.activityInfo.name.equals(screen.getName())) {
                Intent intent = new Intent(main).setClassName(context, entry.activityInfo.name);
                // setup runs create, start, post-create, resume and visible, so the list is laid
                // out and its items can be tapped.
                return Robolectric.buildActivity(Class.forName(entry.activityInfo.name).asSubclass(Activity.class), intent).setup();
            }
        }
        throw new AssertionError(screen.getName() + " is no launcher entry");
    }

    void offline() {
        // Clearing the active network makes connectivity checks report no connection.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    static void tap(Activity screen, int position) {
        RecyclerView list = screen.findViewById(R.id.list);
        // findViewByPosition returns null for an item that is not laid out, so position must be
        // visible after setup.
        View child = list.getLayoutManager().findViewByPosition(position);
        // The child's edges are in the list's coordinates, so its centre is where
        // findChildViewUnder finds this child.
        float x = child.getLeft() + child.getWidth() / 2f;
        float y = child.getTop() + child.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event follows the down 50 ms later at the same point, short enough to count as a
        // tap rather than a long press.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    static Object field(Activity screen, String name, Object value) throws Exception {
        Field field = screen.getClass().getDeclaredField(name);
        field.setAccessible(true);
        // A null value only reads the field. getDeclaredField looks only in the screen's own
        // class, so the field must be declared there and not in a superclass.
        if (value != null) {
            field.set(screen, value);
        }
        return field.get(screen);
    }

    // Binds every item and checks that title, id and picture stay paired as the screen's lists give them.
    void checkSigns(Activity screen, int spans, List<String> title, List<String> id, List<Integer> image_id) {
        assertEquals("রাশিফল २०२०", ((AppCompatActivity) screen).getSupportActionBar().getTitle());
        RecyclerView list = screen.findViewById(R.id.list);
        assertEquals(spans, ((StaggeredGridLayoutManager) list.getLayoutManager()).getSpanCount());
        RecyclerView.Adapter adapter = list.getAdapter();
        assertEquals(12, adapter.getItemCount());
        for (int i = 0; i < 12; i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
            // Creating and binding holders directly checks all twelve items, not only the ones
            // laid out on screen.
            adapter.bindViewHolder(holder, i);
            assertEquals(title.get(i), ((TextView) holder.itemView.findViewById(R.id.n)).getText().toString());
            TextView u = holder.itemView.findViewById(R.id.u);
            assertEquals(id.get(i), u.getText().toString());
            // u carries the id but is expected to stay GONE.
            assertEquals(View.GONE, u.getVisibility());
            ImageView image = holder.itemView.findViewById(R.id.image);
            // getCreatedFromResId ties the drawable back to its resource id, which shows that
            // image_id entry i went to row i.
            assertEquals((int) image_id.get(i), shadowOf(image.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void yearlyScreenListsTwelveSignsInOneColumn() throws Exception {
        horoscope_main screen = (horoscope_main) launch(horoscope_main.class).get();
        // The yearly list uses one span and the daily grid three; both are checked against the
        // screen's own lists.
        checkSigns(screen, 1, screen.title, screen.id, screen.image_id);
        assertEquals("মেষ রাশিফল ২০২০", screen.title.get(0));
    }

    @Test
    public void dailyScreenShowsTwelveSignsInThreeColumns() throws Exception {
        horoscope_main_daily screen = (horoscope_main_daily) launch(horoscope_main_daily.class).get();
        checkSigns(screen, 3, screen.title, screen.id, screen.image_id);
        assertEquals("মেষ", screen.title.get(0));
    }

    // Taps the item at position and starts the screen that the tap asked for, with its intent.
    TextView openReading(Class<? extends Activity> list, int position, Class<? extends Activity> reading) throws Exception {
        Activity screen = launch(list).get();
        tap(screen, position);
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(reading.getName(), intent.getComponent().getClassName());
        // Positions start at 0 and sign ids at 1, so tapping position 1 must send message1 "2".
        assertEquals(String.valueOf(position + 1), intent.getStringExtra("message1"));
        // The reading screen is built from the very intent the tap produced, so its extras alone
        // decide what it shows.
        AppCompatActivity shown = Robolectric.buildActivity(reading.asSubclass(AppCompatActivity.class), intent).setup().get();
        assertEquals(intent.getStringExtra("month1"), shown.getSupportActionBar().getTitle());
        return shown.findViewById(R.id.text);
    }

    @Test
    public void tappingARowShowsThatSignsYearlyReading() throws Exception {
        String[] yearly = context.getResources().getStringArray(R.array.yearly);
        TextView second = openReading(horoscope_main.class, 1, ViewGrammer.class);
        assertEquals(yearly[1], second.getText().toString());
        assertEquals("বৃষভ রাশিফল ২০২০", ((AppCompatActivity) second.getContext()).getSupportActionBar().getTitle());
        // Position 4 sends message1 "5", and ViewGrammer subtracts 1, which gives yearly[4].
        assertEquals(yearly[4], openReading(horoscope_main.class, 4, ViewGrammer.class).getText().toString());
    }

    @Test
    public void tappingACellShowsThatSignsDailyReading() throws Exception {
        TextView text = openReading(horoscope_main_daily.class, 5, MainActivity1.class);
        // Position 5 sends "6", which selects daily[5].
        assertEquals(context.getResources().getStringArray(R.array.daily)[5], text.getText().toString());
        assertEquals("কন্যা", ((AppCompatActivity) text.getContext()).getSupportActionBar().getTitle());
    }

    /**
     * loadAd only counts, so nothing is requested over the network; show and destroy still call
     * through.
     */
    static class CountingInterstitial extends InterstitialAd {
        int shows, loads, destroys;

        CountingInterstitial(Context context) {
            super(context, "test");
        }

        @Override
        public boolean show() {
            shows++;
            return super.show();
        }

        @Override
        public void loadAd() {
            loads++;
        }

        @Override
        public void destroy() {
            destroys++;
            super.destroy();
        }
    }

    // The listener that the screen gave its interstitial, as the SDK's offline loader keeps it.
    static InterstitialAdListener listener(InterstitialAd ad) throws Exception {
        Field api = InterstitialAd.class.getDeclaredField("mInterstitialAdApi");
        api.setAccessible(true);
        Field listeners = Class.forName("com.facebook.ads.internal.dynamicloading.DynamicLoaderFallback").getDeclaredField("sApiProxyToAdListenersMap");
        listeners.setAccessible(true);
        // The map is keyed by the original ad's internal api object, so this finds the listener
        // the screen registered on its own ad, even after the field is swapped.
        return (InterstitialAdListener) ((Map<?, ?>) listeners.get(null)).get(api.get(ad));
    }

    @Test
    public void interstitialShowsOnOddTapsAndOfflineTapsStillOpenTheReading() throws Exception {
        offline();
        for (Class<? extends Activity> list : SCREENS) {
            ActivityController<? extends Activity> controller = launch(list);
            Activity screen = controller.get();
            // The screen's own ad is kept for its listener, then replaced so that taps reach the
            // counting subclass.
            InterstitialAd given = (InterstitialAd) field(screen, "interstitialAd", null);
            assertFalse(given.isAdLoaded());
            CountingInterstitial ad = new CountingInterstitial(screen);
            field(screen, "interstitialAd", ad);
            // Running show count after each tap: taps 1 and 3 call show and taps 2 and 4 do not,
            // even though being offline leaves no ad loaded.
            int[] shows = {1, 1, 2, 2};
            for (int tap = 0; tap < 4; tap++) {
                tap(screen, 2);
                assertEquals(shows[tap], ad.shows);
                Intent intent = shadowOf(screen).getNextStartedActivity();
                // Every tap still starts the reading for position 2, sign id 3, whether or not
                // show was called.
                assertEquals("3", intent.getStringExtra("message1"));
            }
            // A loaded ad waits for its tap; the next one is loaded once the shown one is closed.
            listener(given).onAdLoaded(ad);
            // A load finishing must not start another load.
            assertEquals(0, ad.loads);
            listener(given).onInterstitialDismissed(ad);
            // Closing a shown ad must load the next one exactly once.
            assertEquals(1, ad.loads);
            controller.pause().stop().destroy();
            // Destroying the screen destroys the ad the field holds at that moment, here the
            // counting one.
            assertEquals(1, ad.destroys);
        }
    }

    @Test
    public void bannerSitsInItsContainerAndIsDestroyedWithTheScreen() throws Exception {
        ActivityController<? extends Activity> controller = launch(horoscope_main.class);
        Activity screen = controller.get();
        LinearLayout container = screen.findViewById(R.id.banner_container);
        assertTrue(container.getChildAt(0) instanceof AdView);
        final boolean[] destroyed = {false};
        // Swapping adView after setup checks that destruction uses the field's current value; the
        // subclass records that destroy was called.
        field(screen, "adView", new AdView(screen, "test", AdSize.BANNER_HEIGHT_50) {
            @Override
            public void destroy() {
                destroyed[0] = true;
                super.destroy();
            }
        });
        controller.pause().stop().destroy();
        assertTrue(destroyed[0]);
    }

    // Picks an item of the menu that the screen inflates and returns the activity it started.
    static Intent choose(Activity screen, int item) {
        // The PopupMenu only supplies an empty Menu for onCreateOptionsMenu to inflate into; it is
        // never shown.
        Menu menu = new PopupMenu(screen, screen.findViewById(R.id.list)).getMenu();
        screen.onCreateOptionsMenu(menu);
        screen.onOptionsItemSelected(menu.findItem(item));
        // Returns null when the item started nothing, so the caller's assertions fail on it.
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void shareSendsTheStoreLinkThroughAChooser() throws Exception {
        for (Class<? extends Activity> list : SCREENS) {
            Intent chooser = choose(launch(list).get(), R.id.share);
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals("text/plain", send.getType());
            assertEquals(context.getString(R.string.shareTitle), send.getStringExtra(Intent.EXTRA_SUBJECT));
            String text = send.getStringExtra(Intent.EXTRA_TEXT);
            // The share text must be the sharebody string followed directly by the package name,
            // which ends it with the store details query.
            assertEquals(context.getString(R.string.sharebody) + "com.na.rashifalbangla", text);
            assertTrue(text.endsWith("details?id=com.na.rashifalbangla"));
        }
    }

    @Test
    public void rateOpensTheStorePage() throws Exception {
        for (Class<? extends Activity> list : SCREENS) {
            Intent view = choose(launch(list).get(), R.id.rate);
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals("https://play.google.com/store/apps/details?id=com.na.rashifalbangla", view.getDataString());
        }
    }

    @Test
    public void privacyPolicyShowsThePolicy() throws Exception {
        for (Class<? extends Activity> list : SCREENS) {
            Intent intent = choose(launch(list).get(), R.id.pp);
            assertEquals(privatepolicy.class.getName(), intent.getComponent().getClassName());
            Activity policy = Robolectric.buildActivity(privatepolicy.class, intent).setup().get();
            TextView text = policy.findViewById(R.id.text);
            assertEquals(context.getString(R.string.policy), text.getText().toString());
            // The policy must name the ad SDK that the screens use.
            assertTrue(text.getText().toString().contains("Audience Network"));
        }
    }
}
