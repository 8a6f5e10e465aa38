/*
 * Drives DataContentActivity under Robolectric through its tabs, audio player, download, text
 * size, night mode, menus, give dialog, drawer and back handling, checking views, toasts, started
 * intents and the shadow player's state. setUp registers a 2500 ms audio source and captures each
 * new MediaPlayer into player and shadowPlayer, so these fields always hold the newest player.
 * Background preparation runs inline while its result waits on the main looper, so tests call idle
 * to deliver it. open returns a resumed screen with its creation-time intents cleared, so
 * nextStarted sees only what a test triggers.
 */
package com.software.bnotion.blogapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DataContentActivityTest {

    /**
     * AUDIO is the source given media info in setUp; a test that passes another link registers
     * that link itself.
     */
    private static final String AUDIO = "https://app.example/audio/a.mp3";
    /**
     * VIDEO is never played here; it is only compared after it has passed through to
     * YoutubePlayerActivity's web view.
     */
    private static final String VIDEO = "https://app.example/video/a";

    /**
     * The activities under test share this Robolectric application, so its shadow sees every
     * intent they start and every broadcast sent.
     */
    private final Application application = RuntimeEnvironment.getApplication();
    /**
     * The create listener sets this each time a MediaPlayer is built, so after a second open() it
     * refers to that screen's player.
     */
    private MediaPlayer player;
    private ShadowMediaPlayer shadowPlayer;

    @Before
    public void setUp() {
        // MediaInfo(2500, 0) is a 2500 ms track that prepares with no delay; the 40 percent
        // progress, the 0:02 total and the 1250 ms seek below all come from this duration.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AUDIO), new ShadowMediaPlayer.MediaInfo(2500, 0));
        // The listener runs for every player the activity creates, and later screens overwrite the
        // earlier ones in these fields.
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> {
            player = mediaPlayer;
            shadowPlayer = shadow;
            // Calls in a state that the player does not allow throw, as they can on a device.
            shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
        });
        // Runs the background preparation at once; its result is still posted to the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     * Builds the intent MainActivity would send, with every KEYS extra set; passing empty links
     * selects the no-link panels.
     */
    private static Intent entry(String audioLink, String youtubeLink) {
        return new Intent(RuntimeEnvironment.getApplication(), DataContentActivity.class)
                .putExtra("date", "Monday").putExtra("verses", "John 1:1").putExtra("title", "Title")
                .putExtra("scriptureReading", "Reading").putExtra("mainBody", "Body")
                .putExtra("footer", "Footer").putExtra("audioLink", audioLink)
                .putExtra("youtubeLink", youtubeLink);
    }

    private static DataContentActivity open(Intent intent) {
        // setup() runs the lifecycle through resume and makes the window visible, so clicks and
        // draws work on the returned activity.
        DataContentActivity activity = Robolectric.buildActivity(DataContentActivity.class, intent).setup().get();
        // Drops the storage permission request of onCreate, so that only the screens that a job
        // opens are left to check.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return activity;
    }

    private static DataContentActivity open() {
        // The default entry has both links, which is the case most tests need.
        return open(entry(AUDIO, VIDEO));
    }

    private Intent nextStarted() {
        // Removes and returns the oldest started intent not yet taken, or null when none is left,
        // so each call checks a new start.
        return shadowOf(application).getNextStartedActivity();
    }

    private static void idle(long millis) {
        // Moves the paused main looper's clock forward and runs what falls due; the play checks
        // rely on this also moving the shadow player's position.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    // The drawer's animation moves on only when the window draws.
    private static void settle(View view) {
        // Gives the frames queued by an open or close a full second to come due.
        idle(1000);
        // A 1x1 bitmap is enough, since only the draw pass matters and not what is drawn.
        view.getRootView().draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
        // Runs any work that the draw pass posted back to the looper.
        idle(0);
    }

    private static int shownImage(DataContentActivity activity) {
        ImageView play = activity.findViewById(R.id.play_button);
        // getCreatedFromResId gives the drawable resource that the image was loaded from, which
        // tells the play icon from the pause icon.
        return shadowOf(play.getDrawable()).getCreatedFromResId();
    }

    private static void click(DataContentActivity activity, int id) {
        // performClick runs the listener synchronously; anything the listener posts waits for the
        // next idle.
        activity.findViewById(id).performClick();
    }

    // The one panel that shows, of the five that the tabs switch between.
    private static int shownPanel(DataContentActivity activity) {
        int shown = 0;
        for (int id : new int[]{R.id.read_activity, R.id.listen_activity, R.id.watch_activity, R.id.no_audio, R.id.no_video}) {
            if (activity.findViewById(id).getVisibility() == View.VISIBLE) {
                // Fails as soon as a second visible panel is found, so the result is the only
                // visible panel, or 0 when none is visible.
                assertEquals(0, shown);
                shown = id;
            }
        }
        return shown;
    }

    private static String text(DataContentActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Opening shows the read panel, and the tabs of an entry with both links switch between read,
     * listen and watch; with empty links, listen and watch show no_audio and no_video instead.
     */
    @Test
    public void tabsShowTheirPanelsOrTheNoLinkPanels() {
        DataContentActivity activity = open();
        assertEquals(R.id.read_activity, shownPanel(activity));
        click(activity, R.id.listen_button);
        assertEquals(R.id.listen_activity, shownPanel(activity));
        click(activity, R.id.watch_button);
        assertEquals(R.id.watch_activity, shownPanel(activity));
        click(activity, R.id.read_button);
        assertEquals(R.id.read_activity, shownPanel(activity));

        // Empty strings, which MainActivity's optString gives for missing keys, count as no link.
        DataContentActivity noLinks = open(entry("", ""));
        click(noLinks, R.id.listen_button);
        assertEquals(R.id.no_audio, shownPanel(noLinks));
        click(noLinks, R.id.watch_button);
        assertEquals(R.id.no_video, shownPanel(noLinks));
    }

    /**
     * The selected tab's background takes the colour of the unselected tabs' text, and its own
     * text takes the other colour: customDark background with colorPrimary text by day, swapped at
     * night.
     */
    @Test
    public void selectedTabColoursFollowNightMode() {
        int primary = application.getColor(R.color.colorPrimary);
        int dark = application.getColor(R.color.customDark);
        for (boolean night : new boolean[]{false, true}) {
            // Saved before open so that onCreate reads it when it picks the theme and colours;
            // each pass builds a fresh activity.
            new SharedPref(application).setNightModeState(night);
            DataContentActivity activity = open();
            Button listen = activity.findViewById(R.id.listen_button);
            Button read = activity.findViewById(R.id.read_button);
            listen.performClick();
            // The cast expects the selected tab's background to be a plain ColorDrawable.
            assertEquals(night ? primary : dark, ((ColorDrawable) listen.getBackground()).getColor());
            assertEquals(night ? dark : primary, listen.getCurrentTextColor());
            assertEquals(night ? primary : dark, read.getCurrentTextColor());
        }
    }

    /**
     * The first tap toasts and starts preparation; idle(0) delivers the prepared result, which
     * starts playback and swaps in the pause icon.
     */
    @Test
    public void playPreparesInTheBackgroundThenPausesResumesAndResetsAtTheEnd() {
        DataContentActivity activity = open();
        click(activity, R.id.play_button);
        assertTrue(ShadowToast.showedToast("Playing started"));
        // Preparation already ran inline at the tap, so only its posted result is still waiting.
        idle(0);
        assertTrue(player.isPlaying());
        assertEquals(R.drawable.pause_button, shownImage(activity));
        // After 1000 ms of a 2500 ms track, elapsed shows 0:01, the total shows 0:02 with the half
        // second cut off, and progress is 1000 * 100 / 2500 = 40.
        idle(1000);
        assertEquals("0:01", text(activity, R.id.start));
        assertEquals("0:02", text(activity, R.id.end));
        assertEquals(40, ((SeekBar) activity.findViewById(R.id.seekbar)).getProgress());

        // ReflectionHelpers reads the private field that holds the listener the activity
        // registered, so the test can call it as the player would with a 60 percent buffer report.
        MediaPlayer.OnBufferingUpdateListener buffering = ReflectionHelpers.getField(player, "mOnBufferingUpdateListener");
        buffering.onBufferingUpdate(player, 60);
        // The buffered percent goes straight into the seek bar's secondary progress.
        assertEquals(60, ((SeekBar) activity.findViewById(R.id.seekbar)).getSecondaryProgress());

        // A tap while playing pauses, shows the play icon and toasts, and the next tap resumes
        // without preparing again.
        click(activity, R.id.play_button);
        assertEquals("Playing paused", ShadowToast.getTextOfLatestToast());
        assertFalse(player.isPlaying());
        assertEquals(R.drawable.play_button, shownImage(activity));
        click(activity, R.id.play_button);
        assertTrue(player.isPlaying());

        // The pause held the position near 1000 ms, so 1600 ms more passes the 2500 ms end;
        // completion sets both labels to 00:00, a different format from the running 0:01, brings
        // back the play icon and leaves the player in IDLE.
        idle(1600);
        assertEquals("00:00", text(activity, R.id.start));
        assertEquals("00:00", text(activity, R.id.end));
        assertEquals(R.drawable.play_button, shownImage(activity));
        assertEquals(ShadowMediaPlayer.State.IDLE, shadowPlayer.getState());
    }

    /**
     * addException makes setDataSource throw for this link, so preparation fails: the screen
     * toasts the failure, shows the play icon and leaves the player in IDLE, and the next tap
     * starts buffering again instead of being ignored.
     */
    @Test
    public void aLinkThatCannotBePreparedShowsTheErrorAndPlayTriesAgain() {
        String missing = "https://app.example/audio/missing.mp3";
        ShadowMediaPlayer.addException(DataSource.toDataSource(missing), new IOException("unreachable"));
        DataContentActivity activity = open(entry(missing, VIDEO));
        click(activity, R.id.play_button);
        idle(0);
        assertEquals("Playing failed", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.play_button, shownImage(activity));
        assertEquals(ShadowMediaPlayer.State.IDLE, shadowPlayer.getState());
        click(activity, R.id.play_button);
        // The Buffering... toast shows that the failed player was left able to take a new
        // preparation.
        assertEquals("Buffering...", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Taps made before the prepared result arrives toggle the wanted state, and the last one
     * decides: three taps end playing, and two end paused until another tap.
     */
    @Test
    public void tapsWhileItBuffersPrepareOnceAndTheLastTapCounts() {
        DataContentActivity activity = open();
        for (int i = 0; i < 3; i++) {
            click(activity, R.id.play_button);
        }
        idle(0);
        assertTrue(player.isPlaying());

        // A second screen; the create listener has now pointed player at this screen's own player.
        DataContentActivity paused = open();
        click(paused, R.id.play_button);
        click(paused, R.id.play_button);
        idle(0);
        assertFalse(player.isPlaying());
        click(paused, R.id.play_button);
        assertTrue(player.isPlaying());
    }

    /**
     * The ACTION_DOWN is what makes the activity act on the new progress, and idle(0) runs
     * anything that the touch posts.
     */
    private static void touch(SeekBar seekBar, int progress) {
        seekBar.setProgress(progress);
        seekBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        idle(0);
    }

    /**
     * While paused, a touch leaves the raw position at 0; while playing, 50 percent of 2500 ms
     * seeks to 1250 ms.
     */
    @Test
    public void touchingTheSeekBarSeeksOnlyWhilePlaying() {
        DataContentActivity activity = open();
        SeekBar seekBar = activity.findViewById(R.id.seekbar);
        click(activity, R.id.play_button);
        idle(0);
        click(activity, R.id.play_button);
        touch(seekBar, 50);
        assertEquals(0, shadowPlayer.getCurrentPositionRaw());

        click(activity, R.id.play_button);
        touch(seekBar, 50);
        // 25 * 50 is 2500 ms divided into 100 steps of 25 ms, times the 50 that was touched.
        assertEquals(25 * 50, shadowPlayer.getCurrentPositionRaw());
    }

    /**
     * open() has already created the player, so repeat works before any play tap; each tap flips
     * looping and toasts the new mode.
     */
    @Test
    public void repeatTogglesLooping() {
        DataContentActivity activity = open();
        click(activity, R.id.repeat);
        assertTrue(player.isLooping());
        assertEquals("Loop mode", ShadowToast.getTextOfLatestToast());
        click(activity, R.id.repeat);
        assertFalse(player.isLooping());
        assertEquals("Loop deactivated", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void downloadNeedsThePermissionThenEnqueuesAndReportsTheResult() {
        DataContentActivity activity = open();
        DownloadManager downloads = (DownloadManager) application.getSystemService(Context.DOWNLOAD_SERVICE);
        // Another app's download completes, before and while one runs here: no toast.
        Intent otherDone = new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 99L);
        application.sendBroadcast(otherDone);
        idle(0);
        assertNull(ShadowToast.getLatestToast());
        click(activity, R.id.download);
        // Without the permission, the tap enqueues nothing and asks for WRITE_EXTERNAL_STORAGE
        // instead.
        assertEquals(0, shadowOf(downloads).getRequestCount());
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        // Once the permission is granted, the tap is repeated by hand; no permission result
        // callback is simulated.
        shadowOf(application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(activity, R.id.download);
        // activity.reference holds the id that the download manager returned, and the request is
        // looked up by that id.
        DownloadManager.Request request = shadowOf(downloads).getRequest(activity.reference);
        assertEquals(AUDIO, shadowOf(request).getUri().toString());
        assertEquals("Title", shadowOf(request).getTitle());
        // The file takes its name from the entry title plus .mp3, inside the downloads directory.
        assertTrue(shadowOf(request).getDestination().getPath().endsWith(Environment.DIRECTORY_DOWNLOADS + "/Title.mp3"));
        // A completion for another download after the enqueue must leave the Download started
        // toast in place.
        application.sendBroadcast(otherDone);
        idle(0);
        assertEquals("Download started", ShadowToast.getTextOfLatestToast());

        // The broadcast has to carry the same id as reference; the toast then follows the
        // request's status at the time of the broadcast, so one request can report success and
        // then failure.
        Intent done = new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, (long) activity.reference);
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        application.sendBroadcast(done);
        idle(0);
        assertEquals("Download completed", ShadowToast.getTextOfLatestToast());
        shadowOf(request).setStatus(DownloadManager.STATUS_FAILED);
        application.sendBroadcast(done);
        idle(0);
        assertEquals("Download error", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void viewDownloadsOpensTheDownloadsScreen() {
        // View downloads hands over to the system downloads screen by its action, naming no
        // component.
        click(open(), R.id.view_downloads);
        assertEquals(DownloadManager.ACTION_VIEW_DOWNLOADS, nextStarted().getAction());
    }

    /**
     * The watch button starts an intent that YoutubePlayerActivity accepts; building that activity
     * from it shows the VIDEO link reached the web view with JavaScript on.
     */
    @Test
    public void watchVideoPlaysTheEntrysLink() {
        click(open(), R.id.watch_video);
        Intent intent = nextStarted();
        YoutubePlayerActivity playerActivity = Robolectric.buildActivity(YoutubePlayerActivity.class, intent).setup().get();
        WebView webView = playerActivity.findViewById(R.id.web_view);
        assertEquals(VIDEO, shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
    }

    /**
     * Two increases and one decrease leave the text one step up from where it started, while the
     * heading and the body keep their different sizes on this screen.
     */
    @Test
    public void textSizeButtonsChangeTheTextAndTheNextEntryKeepsIt() {
        DataContentActivity activity = open();
        click(activity, R.id.textIncrease);
        click(activity, R.id.textIncrease);
        click(activity, R.id.textReduce);
        // getTextSize returns pixels, which match sp at Robolectric's default density, and the
        // 0.01 tolerance covers float rounding.
        assertEquals(21f, ((TextView) activity.findViewById(R.id.heading)).getTextSize(), 0.01);
        assertEquals(17f, ((TextView) activity.findViewById(R.id.body)).getTextSize(), 0.01);

        // The next screen applies the saved size to all five text views alike, 21 even for the
        // body that showed 17 before.
        DataContentActivity next = open(entry("", ""));
        for (int id : new int[]{R.id.heading, R.id.scripture_reading, R.id.body, R.id.footer, R.id.abu}) {
            assertEquals(21f, ((TextView) next.findViewById(id)).getTextSize(), 0.01);
        }
    }

    /**
     * Reads the theme's isLightTheme attribute, where non-zero data means light, which tells day
     * from night without naming any theme.
     */
    private static boolean lightTheme(DataContentActivity activity) {
        TypedValue value = new TypedValue();
        activity.getTheme().resolveAttribute(androidx.appcompat.R.attr.isLightTheme, value, true);
        return value.data != 0;
    }

    /**
     * Both the options menu item and the drawer item finish the screen and start a new one with
     * the same entry extras, and the new screen comes up in the other theme.
     */
    @Test
    public void nightModeFromTheMenuAndTheDrawerRestartsTheSameEntry() {
        DataContentActivity activity = open();
        assertTrue(lightTheme(activity));
        shadowOf(activity).clickMenuItem(R.id.night_day_mode);
        // The switch goes through finishing and a new intent, not through a theme change in place.
        assertTrue(activity.isFinishing());
        Intent restart = nextStarted();
        assertEquals("Body", restart.getStringExtra("mainBody"));
        assertEquals(AUDIO, restart.getStringExtra("audioLink"));
        DataContentActivity dark = open(restart);
        assertFalse(lightTheme(dark));
        assertEquals("Title", text(dark, R.id.heading));

        NavigationView navigationView = dark.findViewById(R.id.nav_view);
        // performIdentifierAction fires the drawer menu's selection handling the way a tap would.
        navigationView.getMenu().performIdentifierAction(R.id.day_night, 0);
        assertTrue(lightTheme(open(nextStarted())));
    }

    /**
     * The copied text is the heading, reading, body and footer with a blank line between each,
     * then a fixed closing line that is not one of the entry's extras.
     */
    @Test
    public void copyPutsTheEntryOnTheClipboard() {
        shadowOf(open()).clickMenuItem(R.id.share_icon);
        ClipboardManager clipboard = (ClipboardManager) application.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Title\n\nReading\n\nBody\n\nFooter\n\nFr. John Doe",
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /**
     * The share_app menu item starts a chooser whose wrapped send intent carries text containing
     * the app's link.
     */
    @Test
    public void shareAppOpensTheChooserWithTheAppsText() {
        shadowOf(open()).clickMenuItem(R.id.share_app);
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://app.example/get"));
    }

    /**
     * The dialog is reopened on each pass; every choice dismisses it, the first two start their
     * screens, and close starts nothing, so nextStarted returns null.
     */
    @Test
    public void giveDialogOpensPaymentOrBankTransferOrCloses() {
        DataContentActivity activity = open();
        int[] choices = {R.id.debit_card, R.id.bank_transfer, R.id.close_dialog};
        Class<?>[] screens = {PaymentActivity.class, BankTransferPage.class, null};
        for (int i = 0; i < choices.length; i++) {
            shadowOf(activity).clickMenuItem(R.id.give_icon);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            dialog.findViewById(choices[i]).performClick();
            assertFalse(dialog.isShowing());
            Intent started = nextStarted();
            // Comparing class names lets the null case for close_dialog use the same assertion.
            assertEquals(screens[i] == null ? null : screens[i].getName(),
                    started == null ? null : started.getComponent().getClassName());
        }
    }

    /**
     * Each pass opens the drawer without animation, picks an item, then settles so the closing
     * animation ends before isDrawerOpen is checked.
     */
    @Test
    public void drawerItemsOpenTheirScreensAndCloseTheDrawer() {
        DataContentActivity activity = open();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        NavigationView navigationView = activity.findViewById(R.id.nav_view);
        // items and screens are parallel arrays; daily leads back to the list screen.
        int[] items = {R.id.daily, R.id.about, R.id.feedback, R.id.share, R.id.rate, R.id.app_info, R.id.today_reading};
        Class<?>[] screens = {MainActivity.class, AboutActivity.class, FeedbackActivity.class, ShareActivity.class,
                RateActivity.class, AppInfoActivity.class, TodayReadingActivity.class};
        for (int i = 0; i < items.length; i++) {
            drawer.openDrawer(GravityCompat.START, false);
            navigationView.getMenu().performIdentifierAction(items[i], 0);
            settle(drawer);
            assertEquals(screens[i].getName(), nextStarted().getComponent().getClassName());
            assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        }
    }

    /**
     * With the drawer open, back only closes it: nothing starts, the screen stays, and the player
     * remains in IDLE. With the drawer closed, back starts MainActivity, finishes, and releases
     * the player to END.
     */
    @Test
    public void backClosesAnOpenDrawerAloneElseOpensTheListAndReleasesThePlayer() {
        DataContentActivity activity = open();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        activity.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertNull(nextStarted());
        assertFalse(activity.isFinishing());
        assertEquals(ShadowMediaPlayer.State.IDLE, shadowPlayer.getState());

        activity.onBackPressed();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertEquals(ShadowMediaPlayer.State.END, shadowPlayer.getState());
    }

    @Test
    public void thePlayerGoesWithTheScreenAlsoWhileItBuffers() {
        // First case: after preparation, a night mode restart and then a full teardown release the
        // playing player.
        ActivityController<DataContentActivity> controller = Robolectric.buildActivity(DataContentActivity.class, entry(AUDIO, VIDEO)).setup();
        click(controller.get(), R.id.play_button);
        idle(0);
        // Kept aside because the screens built below create new players that overwrite
        // shadowPlayer.
        ShadowMediaPlayer playing = shadowPlayer;
        shadowOf(controller.get()).clickMenuItem(R.id.night_day_mode);
        controller.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, playing.getState());
        // Lets any delayed work left by the first screen run out before the second case starts.
        idle(2000);

        // Back, or a finish, while it still prepares: the preparation's result is dropped.
        DataContentActivity back = open();
        click(back, R.id.play_button);
        back.onBackPressed();
        // This screen taps play and is destroyed before idle, so its prepared result arrives only
        // after the release.
        ActivityController<DataContentActivity> restarted = Robolectric.buildActivity(DataContentActivity.class, entry(AUDIO, VIDEO)).setup();
        click(restarted.get(), R.id.play_button);
        restarted.pause().stop().destroy();
        idle(0);
        // shadowPlayer is the restarted screen's player; since setUp makes invalid-state calls
        // throw, reaching this check with it in END shows that the late result touched no released
        // player.
        assertEquals(ShadowMediaPlayer.State.END, shadowPlayer.getState());
    }

    /**
     * On a default screen the activity requests portrait.
     */
    @Test
    public void orientationFollowsTheBoolResources() {
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, open().getRequestedOrientation());
    }

    /**
     * The sw600dp qualifier gives a smallest width of 600dp, and there the activity requests
     * landscape instead.
     */
    @Test
    @Config(qualifiers = "sw600dp")
    public void landscapeOnlyWinsOnLargeScreens() {
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, open().getRequestedOrientation());
    }
}
