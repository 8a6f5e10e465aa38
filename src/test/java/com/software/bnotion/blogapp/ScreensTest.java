/*
 * Runs the app's other screens under Robolectric against the real entries file and string
 * resources. The launcher is found through the package manager's launch intent, so the test also
 * checks which activity the manifest makes the entry point, then follows a list tap into
 * DataContentActivity. Drawer screens that only hand off an intent are checked through startedBy,
 * which expects them to finish during creation.
 */
package com.software.bnotion.blogapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    private final Application application = RuntimeEnvironment.getApplication();

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void launcherListsTheEntriesAndATapOpensOne() throws Exception {
        // getLaunchIntentForPackage resolves the main launcher activity, so a change of launcher
        // in the manifest shows up here.
        Intent launch = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity main = Robolectric.buildActivity(launcher, launch).setup().get();
        ListView list = main.findViewById(R.id.entries);
        // The first two rows are the first two titles in entries.json, in file order.
        assertEquals("Blessed Are You", list.getAdapter().getItem(0));
        assertEquals("The Lord Is My Shepherd", list.getAdapter().getItem(1));

        // Item 0 is tapped, so the started intent carries the first entry's fields.
        shadowOf(list).performItemClick(0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(DataContentActivity.class.getName(), intent.getComponent().getClassName());
        // Building DataContentActivity from that intent shows that the extras reach its views,
        // while the two links are checked on the intent itself.
        Activity entry = Robolectric.buildActivity(DataContentActivity.class, intent).setup().get();
        assertEquals("Monday, 14 December", text(entry, R.id.date_listen));
        assertEquals("Matthew 5:1-12", text(entry, R.id.verses_listen));
        assertEquals("Blessed Are You", text(entry, R.id.heading));
        assertTrue(text(entry, R.id.scripture_reading).startsWith("Blessed are the poor"));
        assertTrue(text(entry, R.id.body).startsWith("Happiness is not found"));
        assertEquals("Be happy, live positive.", text(entry, R.id.footer));
        assertEquals("https://app.example/audio/blessed-are-you.mp3", intent.getStringExtra("audioLink"));
        assertEquals("https://app.example/video/blessed-are-you", intent.getStringExtra("youtubeLink"));
    }

    @Test
    public void todaysReadingShowsTheFirstEntrysReading() {
        // Today's reading always takes entry 0, the same entry that the list shows first.
        Activity today = Robolectric.buildActivity(TodayReadingActivity.class).setup().get();
        String reading = text(today, R.id.reading);
        // The text starts with the date and verses on two lines and ends with the scripture
        // reading, in the layout that TodayReadingActivity builds.
        assertTrue(reading.startsWith("Monday, 14 December\nMatthew 5:1-12"));
        assertTrue(reading.endsWith("Blessed are the poor in spirit, for theirs is the kingdom of heaven."));
    }

    /**
     * Builds a screen that only starts another intent, checks that it finished itself, and returns
     * the intent it started.
     */
    private Intent startedBy(Class<? extends Activity> screen) {
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        assertTrue(activity.isFinishing());
        return shadowOf(application).getNextStartedActivity();
    }

    @Test
    public void drawerScreensShowTheAppInfoOrHandOnTheirIntents() {
        Activity appInfo = Robolectric.buildActivity(AppInfoActivity.class).setup().get();
        // The label and versionName go through the app_version format: the label, a line break,
        // then Version and the number.
        assertEquals("Be Happy, Live Positive\nVersion 1.0", text(appInfo, R.id.app_info_text));

        Intent feedback = startedBy(FeedbackActivity.class);
        assertEquals(Intent.ACTION_SENDTO, feedback.getAction());
        assertEquals("mailto:feedback@app.example", feedback.getDataString());

        Intent rate = startedBy(RateActivity.class);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.software.bnotion.blogapp", rate.getDataString());

        // The chooser's EXTRA_INTENT is the wrapped send intent that holds the share text.
        Intent share = startedBy(ShareActivity.class).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(application.getString(R.string.share_text), share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
