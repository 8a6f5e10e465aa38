/*
 * Shows one reading received through intent extras and lets the user read it with adjustable text
 * size, stream its audio, download that audio, or open its video link in another screen. onCreate
 * picks the theme from the saved night-mode flag, binds the views and copies the extras into
 * fields, then wires each control. Those fields feed the text views, the clipboard copy, the
 * download request and the restart. Audio goes from the play button through the AudioPlayer
 * background task, which prepares the one shared MediaPlayer and starts it, while updateSeekBar
 * reposts itself every second to move the seekbar and timers. A download-complete receiver lives
 * from onCreate to onDestroy, and releasePlayer frees the player on back and on destroy.
 */
package com.software.bnotion.blogapp;

import android.Manifest;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import java.io.IOException;

/**
 * The activity is its own navigation-drawer listener and its own buffering listener, so menu picks
 * land in onNavigationItemSelected and stream buffering lands in onBufferingUpdate.
 */
public class DataContentActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, MediaPlayer.OnBufferingUpdateListener {

    private Toolbar toolbar;
    private TextView mHeading, mScriptureReading;
    private TextView mDate, mVerses;
    private TextView mBody, mFooter;
    private TextView mAbu;
    private ImageView mTextIncrease, mTextReduce;
    private DrawerLayout drawerLayout;
    private PrefManager prefManager;
    private SharedPref sharedPref;
    private Button mReadButton;
    private Button mListenButton, mWatchButton;
    private ScrollView mReadActivity;
    private RelativeLayout mWatchActivity, mListenActivity;
    private RelativeLayout mNoAudio, mNoVideo;
    private Animation animation;

    /**
     * One dialog is created in onCreate and reused by giveOptions, which replaces its content and
     * listeners on each call.
     */
    private Dialog mDialog;

    private ImageView mPlayPauseButton;
    private SeekBar mSeekbar;
    private TextView mTimer, mFullDuration, mHeadingWatch;

    /**
     * Created in setUpMediaPlayer and set to null by releasePlayer; the seekbar touch listener,
     * the repeat button and updateSeekBar all use this same instance.
     */
    private MediaPlayer mediaPlayer;
    /**
     * True once the user has pressed play and not pause since. onPostExecute reads it after
     * preparation to decide whether to start, and completion sets it back to false.
     */
    private boolean playPause;
    /**
     * True until a preparation succeeds, and set true again when playback completes, so the next
     * play press prepares the stream afresh instead of resuming.
     */
    private boolean initialStage = true;
    /**
     * mediaFileLength holds the prepared duration in milliseconds and is the divisor for the
     * seekbar math; realTimeLength starts at the same value and drops by 1000 on each seekbar
     * tick.
     */
    private int mediaFileLength, realTimeLength;
    /**
     * Built while the activity is constructed on the main thread, so the seekbar updater runs
     * there. Back and destroy clear all of its pending posts.
     */
    private final Handler handler = new Handler();
    /**
     * Mirrors the looping flag last set on the player by the repeat button.
     */
    boolean loop;
    // The preparation in progress, or null.
    private AudioPlayer audioPlayer;

    /**
     * Shared by both storage permission requests, the one at start-up and the one from the
     * download button.
     */
    private static final int REQUEST_CODE = 1;

    // Incoming data
    String date, verse, title, scriptureReading, mainBody, footer, audioLink, youtubeLink;

    // The data for download
    DownloadManager downloadManager;
    /**
     * Id returned by the latest enqueue, or null before any download. A second download replaces
     * it, so only the newest one's completion gets a toast.
     */
    Long reference;
    /**
     * Built and registered in onCreate, and unregistered in onDestroy.
     */
    BroadcastReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        sharedPref = new SharedPref(this);
        prefManager = new PrefManager(this);
        // The theme has to be set before super.onCreate and setContentView, or the inflated views
        // would keep the default theme.
        if(sharedPref.loadNightModeState()==true){
            setTheme(R.style.DarkTheme);
        }else setTheme(R.style.AppTheme);

        super.onCreate(savedInstanceState);
        // Both flags are checked in turn, so if both resources were true the later landscape
        // request would be the one that stays.
        if(getResources().getBoolean(R.bool.portrait_only)){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        if(getResources().getBoolean(R.bool.landscape_only)){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        setContentView(R.layout.activity_data_content);

        // The dialog is only configured and shown later, when the give action is chosen.
        mDialog = new Dialog(this);


        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // Asked for at start-up without waiting for the answer; the download button checks the
        // permission again on each press.
        ActivityCompat.requestPermissions(DataContentActivity.this, new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,}, REQUEST_CODE);


        mReadButton = findViewById(R.id.read_button);
        mListenButton = findViewById(R.id.listen_button);
        mWatchButton = findViewById(R.id.watch_button);
        mReadActivity = findViewById(R.id.read_activity);
        mWatchActivity = findViewById(R.id.watch_activity);
        mListenActivity = findViewById(R.id.listen_activity);
        mNoAudio = findViewById(R.id.no_audio);
        mNoVideo = findViewById(R.id.no_video);

        mDate = findViewById(R.id.date_listen);
        mDate.setTextIsSelectable(true);
        mVerses = findViewById(R.id.verses_listen);
        mVerses.setTextIsSelectable(true);
        mHeading = findViewById(R.id.heading);
        mHeading.setTextIsSelectable(true);
        mScriptureReading = findViewById(R.id.scripture_reading);
        mScriptureReading.setTextIsSelectable(true);
        mTextIncrease = findViewById(R.id.textIncrease);
        mTextReduce = findViewById(R.id.textReduce);
        mBody = findViewById(R.id.body);
        mBody.setTextIsSelectable(true);
        mFooter = findViewById(R.id.footer);
        mFooter.setTextIsSelectable(true);
        mAbu = findViewById(R.id.abu);
        mAbu.setTextIsSelectable(true);

        mHeadingWatch = findViewById(R.id.heading_watch);

        mTimer = findViewById(R.id.start);
        mFullDuration = findViewById(R.id.end);
        mPlayPauseButton = findViewById(R.id.play_button);
        mSeekbar = findViewById(R.id.seekbar);
        // Progress runs 0 to 99, while updateSeekBar writes a percentage and onBufferingUpdate
        // writes a buffered percentage into the same bar.
        mSeekbar.setMax(99);
        mSeekbar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Seeking happens only while audio is playing. The target is the length divided by
                // 100, in integer math, times the progress: for 185,050 ms at progress 40 that is
                // 1850 * 40 = 74,000 ms. Returning false lets the seekbar handle the touch as
                // usual and move its thumb.
                if (mediaPlayer.isPlaying()){
                    SeekBar seekBar = (SeekBar) v;
                    int playPosition = (mediaFileLength/100) * seekBar.getProgress();
                    mediaPlayer.seekTo(playPosition);
                }
                return false;
            }
        });

        // Has to run before updateViews, and before any listener fires, because those read the
        // fields filled here.
        getIntentExtra();

        // Set up the screen
        setUpMediaPlayer();
        playButtonLogic();
        setUpNavDrawer();
        tabsToggleLogic();
        watchVideoButton();
        updateViews();
        loopingSettings();
        downloadFile();
        viewDownloads();

        // Set a new text size
        if (prefManager.loadSelectedPosition()!= -1){
            // loadSelectedPosition returns -1 when no size is saved, and then the layout's sizes
            // stay. Otherwise the saved value, in sp, goes to the heading, reading, body, footer
            // and the abu view, but not to the date or verses.
            mHeading.setTextSize(TypedValue.COMPLEX_UNIT_SP, prefManager.loadSelectedPosition());
            mScriptureReading.setTextSize(TypedValue.COMPLEX_UNIT_SP, prefManager.loadSelectedPosition());
            mBody.setTextSize(TypedValue.COMPLEX_UNIT_SP, prefManager.loadSelectedPosition());
            mFooter.setTextSize(TypedValue.COMPLEX_UNIT_SP, prefManager.loadSelectedPosition());
            mAbu.setTextSize(TypedValue.COMPLEX_UNIT_SP, prefManager.loadSelectedPosition());
        }


        // Listeners
        mTextReduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Save the new selected position
                prefManager.saveSelectedPosition((int) ((mHeading.getTextSize()/getResources().getDisplayMetrics().scaledDensity)-1));
                // Apply the new text size
                mHeading.setTextSize(TypedValue.COMPLEX_UNIT_SP,mHeading.getTextSize()/getResources().getDisplayMetrics().scaledDensity-1);
                // Each view shrinks from its own current size, so views with different sizes keep
                // their gap until the next launch, when all of them take the heading's saved
                // value.
                mScriptureReading.setTextSize(TypedValue.COMPLEX_UNIT_SP, mScriptureReading.getTextSize()/getResources().getDisplayMetrics().scaledDensity-1);
                mBody.setTextSize(TypedValue.COMPLEX_UNIT_SP,mBody.getTextSize()/getResources().getDisplayMetrics().scaledDensity-1);
                mFooter.setTextSize(TypedValue.COMPLEX_UNIT_SP,mFooter.getTextSize()/getResources().getDisplayMetrics().scaledDensity-1);
                mAbu.setTextSize(TypedValue.COMPLEX_UNIT_SP, mAbu.getTextSize()/getResources().getDisplayMetrics().scaledDensity-1);
            }
        });

        mTextIncrease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Save the new selected position
                prefManager.saveSelectedPosition((int) ((mHeading.getTextSize()/getResources().getDisplayMetrics().scaledDensity)+1));
                // Apply the new text size
                mHeading.setTextSize(TypedValue.COMPLEX_UNIT_SP,mHeading.getTextSize()/getResources().getDisplayMetrics().scaledDensity+1);
                mScriptureReading.setTextSize(TypedValue.COMPLEX_UNIT_SP, mScriptureReading.getTextSize()/getResources().getDisplayMetrics().scaledDensity+1);
                mBody.setTextSize(TypedValue.COMPLEX_UNIT_SP,mBody.getTextSize()/getResources().getDisplayMetrics().scaledDensity+1);
                mFooter.setTextSize(TypedValue.COMPLEX_UNIT_SP,mFooter.getTextSize()/getResources().getDisplayMetrics().scaledDensity+1);
                mAbu.setTextSize(TypedValue.COMPLEX_UNIT_SP, mAbu.getTextSize()/getResources().getDisplayMetrics().scaledDensity+1);
            }
        });


        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                String action = intent.getAction();
                // The filter in registerReceiver already limits the broadcasts to this action; the
                // check guards against any other intent.
                if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)){
                    DownloadManager.Query query = new DownloadManager.Query();
                    // Only the broadcast for the download started here, whose id is in reference,
                    // is handled. An empty cursor shows no toast.
                    if (reference == null || reference != intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)){
                        return;
                    }
                    // Looks up only the matching download row. Any status other than successful,
                    // failed for instance, is reported as a download error.
                    query.setFilterById(reference);
                    Cursor cursor = downloadManager.query(query);
                    if (cursor.moveToFirst()){
                        int columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
                        int status = cursor.getInt(columnIndex);
                        if (DownloadManager.STATUS_SUCCESSFUL == status){
                            Toast.makeText(DataContentActivity.this, "Download completed", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(DataContentActivity.this, "Download error", Toast.LENGTH_LONG).show();
                        }
                    }
                    // The cursor is closed whether or not a row was found.
                    cursor.close();
                }

            }
        };

        // Stays registered for the life of the activity; onDestroy removes it.
        registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

    }

    private void setUpMediaPlayer() {
        // The player starts idle, and AudioPlayer gives it its data source on the first play
        // press.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // Sends the percentage of the stream buffered so far to onBufferingUpdate.
        mediaPlayer.setOnBufferingUpdateListener(this);
    }

    // Play button logic
    private void playButtonLogic(){
        mPlayPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // playPause records what the user asked for, even before the stream is ready.
                // AudioPlayer checks it when preparation finishes.
                if (!playPause){
                    // Set the image to pause
                    mPlayPauseButton.setImageResource(R.drawable.pause_button);
                    Toast.makeText(DataContentActivity.this, "Playing started", Toast.LENGTH_SHORT).show();

                    // initialStage means no source has been prepared yet. The first press prepares
                    // the stream in the background, and AudioPlayer starts playback when it is
                    // ready; later presses only resume. A press while it still prepares starts no
                    // second preparation.
                    if (initialStage){
                        if (audioPlayer == null){
                            audioPlayer = new AudioPlayer();
                            audioPlayer.execute(audioLink);
                        }
                    } else {
                        if (!mediaPlayer.isPlaying()){
                            mediaPlayer.start();
                        }
                    }
                    playPause = true;
                } else {
                    // Set the image to play
                    mPlayPauseButton.setImageResource(R.drawable.play_button);
                    Toast.makeText(DataContentActivity.this, "Playing paused", Toast.LENGTH_SHORT).show();

                    // Pausing leaves the player prepared, so the next press takes the resume
                    // branch instead of preparing again.
                    if (mediaPlayer != null && mediaPlayer.isPlaying()){
                        mediaPlayer.pause();
                    }
                    playPause = false;
                }
                // While the player is playing this starts another once-a-second update; when
                // paused, it only sets the progress once.
                updateSeekBar();
            }
        });
    }

    // Looping Settings
    private void loopingSettings(){
        // Each press flips between looping on and off on the current player, and loop keeps track
        // of which one is set.
        ImageView mRepeatButton = findViewById(R.id.repeat);
        mRepeatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!loop){
                   mediaPlayer.setLooping(true);
                   loop = true;
                    Toast.makeText(DataContentActivity.this, "Loop mode", Toast.LENGTH_LONG).show();
                } else {
                    mediaPlayer.setLooping(false);
                    Toast.makeText(DataContentActivity.this, "Loop deactivated", Toast.LENGTH_LONG).show();
                    loop = false;
                }
            }
        });
    }

    // Get Intent extra
    private void getIntentExtra(){
        // getStringExtra gives null for a missing key. The watch and listen tabs call isEmpty on
        // youtubeLink and audioLink, so a caller must pass both keys, with an empty string meaning
        // no media.
        Intent intent = getIntent();
        date = intent.getStringExtra("date");
        verse = intent.getStringExtra("verses");
        title = intent.getStringExtra("title");
        scriptureReading = intent.getStringExtra("scriptureReading");
        mainBody = intent.getStringExtra("mainBody");
        footer = intent.getStringExtra("footer");
        audioLink = intent.getStringExtra("audioLink");
        youtubeLink = intent.getStringExtra("youtubeLink");
    }


    // Updates the user interface and the other views.
    private void updateViews(){
        // The title is written twice, once on the read tab and once on the watch tab.
        mDate.setText(date);
        mVerses.setText(verse);
        mHeading.setText(title);
        mScriptureReading.setText(scriptureReading);
        mBody.setText(mainBody);
        mFooter.setText(footer);
        mHeadingWatch.setText(title);
    }


    // Downloads the audio file to the downloads folder in the mobile phone.
    private void downloadFile(){
        ImageView mDownload = findViewById(R.id.download);
        mDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The storage permission is checked at click time, because the request in onCreate
                // may have been refused or left unanswered.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                    if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)== PackageManager.PERMISSION_GRANTED){

                        downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
                        Uri uri = Uri.parse(audioLink);
                        Toast.makeText(DataContentActivity.this, "Download started", Toast.LENGTH_LONG).show();


                        DownloadManager.Request request = new DownloadManager.Request(uri);
                        request.setTitle(title);
                        request.setDescription("Be Happy Live Positive");
                        // The file is saved under the public Downloads folder and named after the
                        // title plus .mp3, so a title of Sunday gives Downloads/Sunday.mp3.
                        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, title +".mp3");
                        // The system notification is shown while the download runs and stays after
                        // it completes.
                        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                        // Saving the id lets the receiver tell this download's completion
                        // broadcast apart from other downloads.
                        reference = downloadManager.enqueue(request);

                    }else {
                        // Without the permission, the click only asks for it, and the user has to
                        // tap download again after granting it.
                        ActivityCompat.requestPermissions(DataContentActivity.this, new String[]{
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,}, REQUEST_CODE);
                    }
                }
            }
        });
    }

    // Views the downloads
    private void viewDownloads(){
        ImageView mViewDownloads = findViewById(R.id.view_downloads);
        mViewDownloads.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Opens the system list of downloads, where a finished file can be found.
                intent.setAction(DownloadManager.ACTION_VIEW_DOWNLOADS);
                startActivity(intent);
            }
        });
    }

    // View the video watch
    private void watchVideoButton(){
        Button watchVideo = findViewById(R.id.watch_video);
        watchVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the video link on under the same key it arrived with; playback happens in
                // that other screen.
                Intent intent = new Intent(DataContentActivity.this, YoutubePlayerActivity.class);
                intent.putExtra("youtubeLink", youtubeLink);
                startActivity(intent);

            }
        });
    }



    private void tabsToggleLogic(){
        // Read button
        mReadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In night mode the chosen tab gets a colorPrimary background with customDark text
                // and the other two get the selector background with colorPrimary text. Day mode
                // swaps those two colors. The same pattern repeats in the watch and listen
                // handlers.
                if (sharedPref.loadNightModeState() == true){
                    mReadButton.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    mReadButton.setTextColor(getResources().getColor(R.color.customDark));
                    mListenButton.setBackgroundResource(R.drawable.button_selector3);
                    mListenButton.setTextColor(getResources().getColor(R.color.colorPrimary));
                    mWatchButton.setBackgroundResource(R.drawable.button_selector3);
                    mWatchButton.setTextColor(getResources().getColor(R.color.colorPrimary));
                } else {
                    mReadButton.setBackgroundColor(getResources().getColor(R.color.customDark));
                    mReadButton.setTextColor(getResources().getColor(R.color.colorPrimary));
                    mListenButton.setBackgroundResource(R.drawable.button_selector3);
                    mListenButton.setTextColor(getResources().getColor(R.color.customDark));
                    mWatchButton.setBackgroundResource(R.drawable.button_selector3);
                    mWatchButton.setTextColor(getResources().getColor(R.color.customDark));
                }

                // Only the read panel is shown; both the media panels and the two empty-state
                // panels are hidden, then the read panel fades in.
                mReadActivity.setVisibility(View.VISIBLE);
                mWatchActivity.setVisibility(View.INVISIBLE);
                mListenActivity.setVisibility(View.INVISIBLE);
                mNoAudio.setVisibility(View.INVISIBLE);
                mNoVideo.setVisibility(View.INVISIBLE);
                animation = AnimationUtils.loadAnimation(DataContentActivity.this, R.anim.fade_in );
                mReadActivity.startAnimation(animation);
            }
        });

        // Watch Button
        mWatchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sharedPref.loadNightModeState() == true){
                    mWatchButton.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    mWatchButton.setTextColor(getResources().getColor(R.color.customDark));
                    mReadButton.setBackgroundResource(R.drawable.button_selector3);
                    mReadButton.setTextColor(getResources().getColor(R.color.colorPrimary));
                    mListenButton.setBackgroundResource(R.drawable.button_selector3);
                    mListenButton.setTextColor(getResources().getColor(R.color.colorPrimary));
                } else {
                    mWatchButton.setBackgroundColor(getResources().getColor(R.color.customDark));
                    mWatchButton.setTextColor(getResources().getColor(R.color.colorPrimary));
                    mReadButton.setBackgroundResource(R.drawable.button_selector3);
                    mReadButton.setTextColor(getResources().getColor(R.color.customDark));
                    mListenButton.setBackgroundResource(R.drawable.button_selector3);
                    mListenButton.setTextColor(getResources().getColor(R.color.customDark));
                }

                mReadActivity.setVisibility(View.INVISIBLE);
                // An empty video link shows the no-video panel in place of the watch panel, and
                // whichever one is shown fades in.
                if (youtubeLink.isEmpty()){
                    mWatchActivity.setVisibility(View.INVISIBLE);
                    mNoAudio.setVisibility(View.INVISIBLE);
                    mNoVideo.setVisibility(View.VISIBLE);
                    animation = AnimationUtils.loadAnimation(DataContentActivity.this, R.anim.fade_in );
                    mNoVideo.startAnimation(animation);
                }else {
                    mWatchActivity.setVisibility(View.VISIBLE);
                    mNoAudio.setVisibility(View.INVISIBLE);
                    mNoVideo.setVisibility(View.INVISIBLE);
                    animation = AnimationUtils.loadAnimation(DataContentActivity.this, R.anim.fade_in );
                    mWatchActivity.startAnimation(animation);
                }

                mListenActivity.setVisibility(View.INVISIBLE);

            }
        });


        // Listen Button
        mListenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sharedPref.loadNightModeState() == true){
                    mListenButton.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    mListenButton.setTextColor(getResources().getColor(R.color.customDark));
                    mReadButton.setBackgroundResource(R.drawable.button_selector3);
                    mReadButton.setTextColor(getResources().getColor(R.color.colorPrimary));
                    mWatchButton.setBackgroundResource(R.drawable.button_selector3);
                    mWatchButton.setTextColor(getResources().getColor(R.color.colorPrimary));
                } else {
                    mListenButton.setBackgroundColor(getResources().getColor(R.color.customDark));
                    mListenButton.setTextColor(getResources().getColor(R.color.colorPrimary));
                    mReadButton.setBackgroundResource(R.drawable.button_selector3);
                    mReadButton.setTextColor(getResources().getColor(R.color.customDark));
                    mWatchButton.setBackgroundResource(R.drawable.button_selector3);
                    mWatchButton.setTextColor(getResources().getColor(R.color.customDark));
                }

                mReadActivity.setVisibility(View.INVISIBLE);
                // An empty audio link shows the no-audio panel in place of the player, and
                // whichever one is shown fades in.
                if (audioLink.isEmpty()){
                    mListenActivity.setVisibility(View.INVISIBLE);
                    mNoAudio.setVisibility(View.VISIBLE);
                    mNoVideo.setVisibility(View.INVISIBLE);
                    animation = AnimationUtils.loadAnimation(DataContentActivity.this, R.anim.fade_in );
                    mNoAudio.startAnimation(animation);
                } else {
                    mListenActivity.setVisibility(View.VISIBLE);
                    mNoAudio.setVisibility(View.INVISIBLE);
                    mNoVideo.setVisibility(View.INVISIBLE);
                    animation = AnimationUtils.loadAnimation(DataContentActivity.this, R.anim.fade_in );
                    mListenActivity.startAnimation(animation);
                }
                mWatchActivity.setVisibility(View.INVISIBLE);

            }
        });

    }


    private void setUpNavDrawer() {
        drawerLayout = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view);
        // Gives the second entry of the drawer menu, at index 1, a custom action view from the
        // menu_image layout.
        navigationView.getMenu().getItem(1)
                .setActionView(R.layout.menu_image);

        ActionBarDrawerToggle actionBarDrawerToggle =
                new ActionBarDrawerToggle(DataContentActivity.this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close){
                    @Override
                    public void onDrawerOpened(View drawerView) {
                        // Invalidating the options menu on open and on close makes the toolbar
                        // menu get rebuilt through onCreateOptionsMenu.
                        supportInvalidateOptionsMenu();
                    }

                    @Override
                    public void onDrawerClosed(View drawerView) {
                        supportInvalidateOptionsMenu();
                    }
                };
        drawerLayout.addDrawerListener(actionBarDrawerToggle);
        // Matches the toolbar's drawer icon to the drawer's current open or closed state.
        actionBarDrawerToggle.syncState();
        navigationView.setNavigationItemSelectedListener(this);
    }



    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.daily){
            Intent intent = new Intent(DataContentActivity.this, MainActivity.class);
            startActivity(intent);
        }else if (item.getItemId() == R.id.about){
            Intent intent = new Intent(DataContentActivity.this, AboutActivity.class);
            startActivity(intent);
        }else if (item.getItemId() == R.id.feedback){
            Intent intent = new Intent(DataContentActivity.this, FeedbackActivity.class);
            startActivity(intent);
        } else if (item.getItemId() == R.id.share){
            Intent intent = new Intent(DataContentActivity.this, ShareActivity.class);
            startActivity(intent);
        } else if (item.getItemId() == R.id.day_night){
            // Flips the stored night-mode flag, then restarts this screen so onCreate applies the
            // matching theme.
            if (sharedPref.loadNightModeState() == true){
                sharedPref.setNightModeState(false);
            } else sharedPref.setNightModeState((true));
            restartApp();
        } else if (item.getItemId() == R.id.rate){
            Intent intent = new Intent(DataContentActivity.this, RateActivity.class);
            startActivity(intent);
        }else if(item.getItemId() == R.id.app_info){
            Intent intent = new Intent(DataContentActivity.this, AppInfoActivity.class);
            startActivity(intent);
        }else if(item.getItemId() == R.id.today_reading){
            Intent intent = new Intent(DataContentActivity.this, TodayReadingActivity.class);
            startActivity(intent);
        }

        // Every pick, even an unmatched id, closes the drawer, and returning true marks the item
        // as handled.
        drawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The share, night/day, share-app and give items handled below come from this menu.
        getMenuInflater().inflate(R.menu.menu_share, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.share_icon:
                ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the title, scripture reading, body and footer, separated by blank lines
                // and followed by a fixed closing line. A missing extra appears as the text null
                // because of Java string concatenation.
                clipboardManager.setPrimaryClip(ClipData.newPlainText("copy", title +"\n\n" + scriptureReading + "\n\n" + mainBody + "\n\n" + footer + "\n\nFr. John Doe"));
                Toast.makeText(DataContentActivity.this, "Copied to clipboard", Toast.LENGTH_SHORT).show();
                return true;

            case R.id.night_day_mode:
                if (sharedPref.loadNightModeState() == true){
                    sharedPref.setNightModeState(false);
                } else sharedPref.setNightModeState((true));
                restartApp();
                return true;

            case R.id.share_app:
                shareApp();
                return true;

            case R.id.give_icon:
                giveOptions();
                return true;
        }
        // Any other item id is reported as not handled.
        return false;

    }

    // Give Options
    private void giveOptions(){
        // Setting the content view again on each call replaces the views, so the listeners below
        // attach to new views every time.
        mDialog.setContentView(R.layout.custom_alert_dialog);

        ImageView closeDialog;
        TextView debitCard, bankTransfer;

        closeDialog = mDialog.findViewById(R.id.close_dialog);
        debitCard = mDialog.findViewById(R.id.debit_card);
        bankTransfer = mDialog.findViewById(R.id.bank_transfer);


        debitCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DataContentActivity.this, PaymentActivity.class);
                startActivity(intent);
                // The dialog is dismissed after the payment screen starts, so going back from that
                // screen does not show it again.
                mDialog.dismiss();
            }
        });

        closeDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        bankTransfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DataContentActivity.this, BankTransferPage.class);
                startActivity(intent);
                mDialog.dismiss();
            }
        });

        // A transparent window background lets only the layout's own drawing show, without the
        // default dialog frame.
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mDialog.show();
    }

    // Restarts this activity with the same content, e.g. after a theme change.
    private void restartApp(){
        // Every extra goes back under the same key getIntentExtra reads, so the new instance shows
        // the same reading and media links.
        Intent intent = new Intent(getApplicationContext(), DataContentActivity.class);
        intent.putExtra("date", date);
        intent.putExtra("verses", verse);
        intent.putExtra("title", title);
        intent.putExtra("scriptureReading", scriptureReading);
        intent.putExtra("mainBody", mainBody);
        intent.putExtra("footer", footer);
        intent.putExtra("audioLink", audioLink);
        intent.putExtra("youtubeLink", youtubeLink);
        startActivity(intent);
        // Finishing this instance runs its onDestroy, which unregisters the receiver and releases
        // the player.
        finish();
    }


    // ShareApp via Social Media
    private void shareApp() {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, "In Thanksgiving to God and with great joy, i announce to you the official launch of The daily homily app: Be Happy, Live Positive. It's FREE, get it here! https://app.example/get" +
                "\n\nNow you will never miss any day and you can easily share with all your friends and family.\n" +
                "Fr. John Doe");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Be Happy, Live Positive Mobile App by Fr. John Doe");
        // The chooser lets the user pick the app to share with each time.
        startActivity(Intent.createChooser(shareIntent, "Share App..."));
    }

    @Override
    public void onBackPressed() {
        // With the drawer open, back only closes it and the activity stays.
        if(drawerLayout.isDrawerOpen(GravityCompat.START)){
            drawerLayout.closeDrawer(GravityCompat.START);
            return;
        }else {
            Intent intent = new Intent(DataContentActivity.this, MainActivity.class);
            startActivity(intent);
        }

        // The player is freed before super.onBackPressed finishes the activity, and pending
        // seekbar updates are dropped after it.
        releasePlayer();
        super.onBackPressed();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onPause() {
        // Only the default pause behaviour runs; playback keeps going while the screen is paused.
        super.onPause();
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // The buffered share, 0 to 100, is drawn as the seekbar's secondary progress.
        mSeekbar.setSecondaryProgress(percent);
    }

    private void updateSeekBar() {
        // Float division gives the played fraction, scaled to a percentage. For 46,250 ms played
        // of 185,000 ms that is 0.25, so progress is 25.
        mSeekbar.setProgress((int) (((float)mediaPlayer.getCurrentPosition()/mediaFileLength)*100));

        // The update repeats only while the player is playing. At the first tick that finds it
        // paused or finished, no further update is posted.
        if (mediaPlayer.isPlaying()){

            Runnable updater = new Runnable() {
                @Override
                public void run() {
                    // Calling updateSeekBar first posts the next tick before the timer texts below
                    // are refreshed, so the chain keeps running once a second.
                    updateSeekBar();
                    realTimeLength-=1000;
                    // Shows the elapsed time and the total length through millsecondsToTimer, for
                    // example 1:05 of 3:05.
                    mTimer.setText(millsecondsToTimer(mediaPlayer.getCurrentPosition()));
                    mFullDuration.setText(millsecondsToTimer(mediaPlayer.getDuration()));
                }
            };
            handler.postDelayed(updater, 1000);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; that case is caught and printed.
        try {
            unregisterReceiver(receiver);
        }catch (IllegalArgumentException e){
            e.printStackTrace();
        }
        // A theme change or any other finish stops the audio with the screen, as back does.
        releasePlayer();
        // Drops any queued seekbar update, which would otherwise call the released player.
        handler.removeCallbacksAndMessages(null);
    }

    private void releasePlayer(){
        if (mediaPlayer != null){
            // A preparation still running is cancelled, so its result never reaches the released
            // player.
            if (audioPlayer != null){
                // With cancel(false) the running background work is not interrupted, but AsyncTask
                // then skips onPostExecute for the cancelled task.
                audioPlayer.cancel(false);
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }



    // Background Tasks
    class AudioPlayer extends AsyncTask<String, Void, Boolean>{

        @Override
        protected Boolean doInBackground(String... strings) {
            Boolean prepared;
            try {

                // setDataSource needs an idle player. The completion listener's reset and the
                // failure branch's reset both return it to idle, so the next play press can set
                // the source again.
                mediaPlayer.setDataSource(strings[0]);
                // prepare blocks this background thread until the stream is ready or fails. Only
                // IOException is caught, and it turns the result to false.
                mediaPlayer.prepare();
                prepared = true;


                // Set on each successful preparation. When the track ends it resets the play
                // state, the timers and the button, then stops and resets the player, so the next
                // press prepares it again.
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        initialStage = true;
                        mTimer.setText(R.string._00_00);
                        mFullDuration.setText(R.string._00_00);
                        playPause = false;
                        mPlayPauseButton.setImageResource(R.drawable.play_button);
                        mediaPlayer.stop();
                        mediaPlayer.reset();
                    }
                });

            } catch (IOException e) {
                e.printStackTrace();
                prepared = false;
            }
            return prepared;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            // Clearing the field lets a later press start a new preparation.
            audioPlayer = null;
            // A stream that could not be prepared leaves the player idle, so play tries again.
            if (!aBoolean){
                // Resetting after a failed prepare returns the player to idle, so the next press
                // can set the source again; the button also goes back to play.
                mediaPlayer.reset();
                playPause = false;
                mPlayPauseButton.setImageResource(R.drawable.play_button);
                Toast.makeText(DataContentActivity.this, "Playing failed", Toast.LENGTH_LONG).show();
                return;
            }
            initialStage = false;
            // The duration becomes the divisor for the seekbar percentage and the seek target.
            mediaFileLength = mediaPlayer.getDuration();
            realTimeLength = mediaFileLength;
            // Starts playback unless the player is already playing, in which case it is paused, or
            // a press while it prepared asked for pause.
            if (!mediaPlayer.isPlaying()){
                if (playPause){
                    mediaPlayer.start();
                }
            }else mediaPlayer.pause();
            // Starts the once-a-second seekbar updates if playback has begun.
            updateSeekBar();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The toast appears on the main thread before the background preparation begins.
            Toast.makeText(DataContentActivity.this, "Buffering...", Toast.LENGTH_LONG).show();
        }
    }

    // Millisecond to Timer conversion
    private String millsecondsToTimer(long milliseconds){
        // The empty starting value keeps the hours part out of the result unless the time is at
        // least one hour long.
        String timerString = "";
        String secondsString;

        // Splits the time into whole hours, then minutes and seconds of the remainder. For
        // 3,725,000 ms that is 1 hour, then 125,000 ms gives 2 minutes and 5 seconds.
        int hours = (int) (milliseconds/(1000*60*60));
        int minutes = (int) ((milliseconds % (1000*60*60)) / (1000*60));
        int seconds = (int) (((milliseconds % (1000*60*60)) % (1000*60)) / 1000);
        if (hours > 0){
            timerString = hours + ":";
        }
        // Only the seconds are zero-padded, so 3,725,000 ms prints 1:2:05 and 65,000 ms prints
        // 1:05.
        if (seconds < 10){
            secondsString = "0" + seconds;
        }else secondsString = "" + seconds;
        timerString = timerString + minutes + ":" + secondsString;
        return  timerString;
    }

}
