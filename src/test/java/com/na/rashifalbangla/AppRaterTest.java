/*
 * Drives AppRater through real launcher starts of the two sign screens under Robolectric, sharing
 * the apprater preferences with the code under test. Tests seed launch_count and date_firstlaunch
 * directly, then check the latest AlertDialog to see whether a launch asked. The assertions pin
 * the thresholds at seven launches and three days.
 */
package com.na.rashifalbangla;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AppRaterTest {

    static final long DAYS_3 = 3L * 24 * 60 * 60 * 1000;

    final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("apprater", Context.MODE_PRIVATE);
    Activity screen;

    // Launches a sign screen and returns the rate dialog it shows, or null.
    AlertDialog launch(Class<? extends Activity> list) throws Exception {
        screen = SignScreensTest.launch(list).get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // A dialog from an earlier launch can still be the latest one, so only a dialog that is
        // showing counts as asking.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    static void answer(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idling the main looper runs the click's queued work, such as dismissing the dialog,
        // before the next launch.
        shadowOf(Looper.getMainLooper()).idle();
    }

    void dueAtNextLaunch() {
        // clear drops a dontshowagain left by an earlier answer; with 6 launches recorded and a
        // first launch 3 days back, the very next launch asks.
        prefs.edit().clear().putLong("launch_count", 6).putLong("date_firstlaunch", System.currentTimeMillis() - DAYS_3).commit();
    }

    @Test
    public void asksFromTheSeventhLaunchOnceThreeDaysHavePassed() throws Exception {
        for (int launch = 1; launch <= 7; launch++) {
            // launch % 2 alternates the two screens, so both add to one stored total; none of
            // these seven asks because no day has passed yet.
            assertEquals(null, launch(SignScreensTest.SCREENS[launch % 2]));
        }
        // With the recorded first launch 3 days back, the 6th launch still waits and the 7th asks.
        long first = prefs.getLong("date_firstlaunch", 0);
        prefs.edit().putLong("launch_count", 5).putLong("date_firstlaunch", first - DAYS_3).commit();
        assertEquals(null, launch(horoscope_main.class));
        assertTrue(launch(horoscope_main_daily.class) != null);
        assertEquals(7, prefs.getLong("launch_count", 0));
    }

    @Test
    public void laterAsksAgainWhileRateAndNoThanksStopAsking() throws Exception {
        dueAtNextLaunch();
        answer(launch(horoscope_main_daily.class), DialogInterface.BUTTON_NEUTRAL);
        answer(launch(horoscope_main.class), DialogInterface.BUTTON_POSITIVE);
        Intent store = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.na.rashifalbangla", store.getDataString());
        assertEquals(null, launch(horoscope_main.class));

        dueAtNextLaunch();
        answer(launch(horoscope_main.class), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(null, launch(horoscope_main_daily.class));
    }
}
