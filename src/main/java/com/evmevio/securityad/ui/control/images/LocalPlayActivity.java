/*
 * Plays one local video clip full screen with seek bar, play/pause, sound and snapshot controls,
 * and sends the user back to the image viewer. onResume posts a DelayedPlayStarter that opens the
 * file in VideoPlayer; on success startPlayback launches a PlayProgressTask whose 200 ms ticks
 * call updateProgress to move the time, the bar and the auto-hide timer. player.state drives the
 * buttons: 1 is treated as playing, 2 as paused and 0 as nothing open. currentIndex and allCount
 * come from the intent and appear as the title "index/total"; ImageCountTask bumps both after a
 * snapshot, and returnToImages hands back currentIndex - 1.
 */
package com.evmevio.securityad.ui.control.images;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.evmevio.securityad.R;
import com.evmevio.securityad.app.ActivityTracker;
import com.evmevio.securityad.player.VideoPlayer;

import java.io.IOException;
import java.util.Calendar;

public class LocalPlayActivity extends Activity
  implements View.OnClickListener, Animation.AnimationListener, SeekBar.OnSeekBarChangeListener
{
  private Button backButton;
  private Button captureButton;
  /**
   * Shown as the first number of the title; returnToImages subtracts one from it to get the
   * viewer's index.
   */
  int currentIndex;
  int allCount;
  private String filePath;

  private ImageView flashView;

  private LinearLayout progressLayout;
  private Button soundButton;
  private Button startPlayButton;
  TextView titleView;
  TextView playedTimeView;
  private TextView totalTimeView;
  SeekBar progressBar;
  private Handler handler;
  /**
   * Wall-clock milliseconds of the last touch, set on every dispatched touch; updateProgress hides
   * the controls 10 s after it.
   */
  long lastTouchTime;
  private SurfaceView surfaceView;
  private RelativeLayout rootLayout;
  boolean controlsHidden = false;
  /**
   * True while the user drags the seek bar, so progress ticks leave the bar's position alone.
   */
  boolean seeking = false;
  /**
   * Clip length in the seconds that formatTime reads; it starts at 1 so the seek fraction has a
   * nonzero divisor before playback opens.
   */
  private int duration = 1;
  private Button playPauseButton;
  private LinearLayout toolbarLayout;
  private RelativeLayout navigationBarLayout;
  private int navigationBarHeight;
  RelativeLayout playWindowLayout;
  VideoPlayer player = new VideoPlayer();
  /**
   * Set only when onPause paused a playing clip, so onResume resumes that case and leaves a clip
   * the user paused still paused.
   */
  private boolean wasPlayingOnPause = false;
  /**
   * Blocks a second snapshot until ImageCountTask clears it through clearCapturing.
   */
  boolean capturing = false;
  private PlayProgressTask progressTask;
  /**
   * White flash over the video on each snapshot: alpha 1 to 0 over the 300 ms set in onCreate,
   * with the listener methods showing and hiding flashView around it.
   */
  private final Animation flashAnimation = new AlphaAnimation(1, 0);
  /**
   * Plays the shutter sound; the one instance is reset and reloaded on every capture.
   */
  private final MediaPlayer shutterPlayer = new MediaPlayer();

  private LinearLayout toolbarBlankLeft;
  private LinearLayout toolbarBlankRight;

  /**
   * Splits a second count into hours, minutes and seconds, each padded to two digits: 3725 gives 1
   * h, 2 min and 5 s, that is "01:02:05". Hours above 99 simply print wider.
   */
  static String formatTime(long seconds)
  {
    int i = (int)(seconds / 3600L);
    int j = (int)(seconds % 3600L / 60L);
    int k = (int)(seconds % 60L);
    Object[] args = new Object[3];
    args[0] = Integer.valueOf(i);
    args[1] = Integer.valueOf(j);
    args[2] = Integer.valueOf(k);
    return String.format("%02d:%02d:%02d", args);
  }

  private void updateLastTouchTime() {
    this.lastTouchTime = Calendar.getInstance().getTimeInMillis();
  }

  // Refreshes the played time and hides the controls after 10 s without a touch.
  static void updateProgress(LocalPlayActivity activity)
  {
    // Only state 1 moves the time; in other states the display keeps its last values, but the hide
    // timer below still runs.
    if (1 == activity.player.state) {
      int position = activity.player.getPosition();
      String str = formatTime(position);
      activity.playedTimeView.setText(str);

      // The bar is not pushed while dragging, or it would jump back under the user's finger.
      if (!activity.seeking)
        activity.progressBar.setProgress(position);
    }
    if ((!activity.controlsHidden) && (Calendar.getInstance().getTimeInMillis() - activity.lastTouchTime >= 10000L)) {
      activity.hideControls();
    }
  }

  /**
   * Applies the layout for the current orientation and is called from onStart and after every
   * configuration change. Orientation 2 is landscape and 1 portrait; any other value changes
   * nothing.
   */
  private void updateOrientationLayout()
  {
    if (getResources().getConfiguration().orientation == 2)
    {
      // FLAG_FULLSCREEN on and FLAG_FORCE_NOT_FULLSCREEN off, so landscape hides the status bar.
      getWindow().addFlags(1024);
      getWindow().clearFlags(2048);

      RelativeLayout.LayoutParams navigationParams = (RelativeLayout.LayoutParams)navigationBarLayout.getLayoutParams();
      // Halves the height saved in onCreate, so 96 px becomes 48. Portrait restores the saved
      // value, which is why it is read once rather than from the current params.
      navigationParams.height = (this.navigationBarHeight / 2);

      backButton.setVisibility(View.GONE);

      RelativeLayout.LayoutParams progressParams = (RelativeLayout.LayoutParams)progressLayout.getLayoutParams();
      // RelativeLayout rule 3 is BELOW: in landscape the progress row sits under the navigation
      // bar, since the play window fills the screen.
      progressParams.addRule(3, R.id.localplay_navigationbar_layout);

      RelativeLayout.LayoutParams playWindowParams = (RelativeLayout.LayoutParams)playWindowLayout.getLayoutParams();
      // -1 is MATCH_PARENT for both sides.
      playWindowParams.width = -1;
      playWindowParams.height = -1;
      playWindowLayout.setLayoutParams(playWindowParams);

      this.toolbarBlankLeft.setVisibility(View.INVISIBLE);
      this.toolbarBlankRight.setVisibility(View.INVISIBLE);
    }
    else if (getResources().getConfiguration().orientation == 1)
    {
      // The opposite flags, so the status bar comes back in portrait.
      getWindow().addFlags(2048);
      getWindow().clearFlags(1024);

      RelativeLayout.LayoutParams navigationParams = (RelativeLayout.LayoutParams)navigationBarLayout.getLayoutParams();
      navigationParams.height = this.navigationBarHeight;

      backButton.setVisibility(View.VISIBLE);

      DisplayMetrics displayMetrics = new DisplayMetrics();
      getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

      RelativeLayout.LayoutParams playWindowParams = (RelativeLayout.LayoutParams)playWindowLayout.getLayoutParams();
      playWindowParams.width = -1;
      // A 4:3 window across the full width: a 1080 px wide screen gives an 810 px high window.
      playWindowParams.height = (int)(displayMetrics.widthPixels * 0.75F);
      playWindowLayout.setLayoutParams(playWindowParams);

      RelativeLayout.LayoutParams progressParams = (RelativeLayout.LayoutParams)progressLayout.getLayoutParams();
      // Back below the play window in portrait.
      progressParams.addRule(3, R.id.localplay_playwindow_layout);

      this.toolbarBlankLeft.setVisibility(View.GONE);
      this.toolbarBlankRight.setVisibility(View.GONE);
    }
  }

  private void updateSoundButton()
  {
    // Turns the sound off when the sound button is selected and on when it is not, and moves
    // the selection along when the player's call succeeds.
    if (this.soundButton.isSelected())
    {
      if (this.player.closeSound())
        this.soundButton.setSelected(false);
    }
    else if (this.player.openSound()) {
      this.soundButton.setSelected(true);
    }
  }

  /**
   * Called by ImageCountTask when the snapshot finishes, whether it succeeded or not.
   */
  static void clearCapturing(LocalPlayActivity activity)
  {
    activity.capturing = false;
  }

  /**
   * Hides the three control bars and marks controlsHidden for the root-layout toggle in onClick
   * and for updateProgress, then darkens the background; onClick reverses each step.
   */
  final void hideControls() {
    navigationBarLayout.setVisibility(View.GONE);
    progressLayout.setVisibility(View.GONE);
    toolbarLayout.setVisibility(View.GONE);
    controlsHidden = true;
    rootLayout.setBackgroundColor(this.getResources().getColor(R.color.black));
  }

  /**
   * Opens filePath on the surface and returns true only when that works. A failure shows a toast,
   * and DelayedPlayStarter then leaves the activity.
   */
  final boolean startPlayback() {
    boolean result = false;

    if (!player.open(filePath, surfaceView.getHolder())) {
      Toast.makeText(this, R.string.kPlayFail, Toast.LENGTH_SHORT).show();
    } else {
      updateSoundButton();
      // The duration feeds both the total-time label and the bar's maximum, so bar progress and
      // player position share one scale.
      duration = (int)player.getDuration();
      totalTimeView.setText(formatTime(duration));
      progressBar.setMax(duration);
      updateControlButtons();

      progressTask = new PlayProgressTask(this, (byte)0);
      // The poll runs until cancelled, so it goes to the pool: on the serial executor it would hold
      // back the snapshot task until playback ends.
      progressTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
        new Void [] {}
      );
      result = true;
    }

    return result;
  }

  private void pausePlayback() {
    if (player.pause())
      updateControlButtons();
  }

  private void resumePlayback()
  {
    if (player.resume())
      updateControlButtons();
  }

  /**
   * Syncs button visibility and the play/pause selection with player.state. State 2 leaves the
   * time labels as they were, and any other value changes nothing.
   */
  private void updateControlButtons()
  {
    switch (player.state) {
    case 0:
      startPlayButton.setVisibility(View.VISIBLE);
      playedTimeView.setVisibility(View.INVISIBLE);
      totalTimeView.setVisibility(View.INVISIBLE);
      playPauseButton.setSelected(false);
      break;
    case 1:
      startPlayButton.setVisibility(View.INVISIBLE);
      playedTimeView.setVisibility(View.VISIBLE);
      totalTimeView.setVisibility(View.VISIBLE);
      playPauseButton.setSelected(false);
      break;
    case 2:
      startPlayButton.setVisibility(View.VISIBLE);
      playPauseButton.setSelected(true);
    }
  }

  /**
   * Opens the image viewer at currentIndex - 1 and finishes this activity. A title of 3/10 returns
   * to index 2, the zero-based form PictureVideoFragment also passes.
   */
  final void returnToImages()
  {
    Bundle bundle = new Bundle();
    bundle.putInt("current_image_index", currentIndex - 1);

    Intent intent = new Intent(this, ImagesViewActivity.class);
    intent.putExtras(bundle);
    startActivity(intent);
    finish();
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent event)
  {
    // Every touch, including ones that land on buttons, restarts the 10 s hide timer.
    updateLastTouchTime();
    return super.dispatchTouchEvent(event);
  }

  @Override
  public void onAnimationEnd(Animation animation)
  {
    this.flashView.setVisibility(View.INVISIBLE);
  }

  @Override
  public void onAnimationRepeat(Animation animation)
  {
  }

  @Override
  public void onAnimationStart(Animation animation)
  {
    this.flashView.setVisibility(View.VISIBLE);
  }

  /**
   * Dispatches by view id; this one listener serves every button and the root layout.
   */
  @Override
  public void onClick(View v) {
    if (backButton.getId() == v.getId())
    {
      returnToImages();
    }
    else if (startPlayButton.getId() == v.getId())
    {
      // The start button resumes a paused clip and otherwise calls startPlayback.
      if (2 == player.state)
        resumePlayback();
      else
        startPlayback();
    }
    else if (playPauseButton.getId() == v.getId())
    {
      if (1 == player.state)
        pausePlayback();
      else if (2 == player.state)
        resumePlayback();
    }
    else if (captureButton.getId() == v.getId())
    {
      // A snapshot needs an open clip and no snapshot already running. ImageCountTask runs the
      // capture off the main thread through the default serial executor.
      if ((player.state != 0) && (!capturing)) {
        capturing = true;
        new ImageCountTask(this, (byte)0).execute(
          new Void [] {}
        );
        flashView.startAnimation(flashAnimation);

        try
        {
          // reset returns the MediaPlayer to its idle state, the only state that allows
          // setDataSource, so each capture can load the sound again.
          this.shutterPlayer.reset();

          AssetFileDescriptor fd = getResources().openRawResourceFd(R.raw.paizhao);

          this.shutterPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
          fd.close();
          this.shutterPlayer.prepare();
          this.shutterPlayer.start();
        } catch (IllegalStateException e) {
          // A failed shutter sound is only logged; the snapshot and flash go on.
          e.printStackTrace();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
    else if (soundButton.getId() == v.getId())
    {
      updateSoundButton();
    }
    else if (rootLayout.getId() == v.getId()) {
      // Tapping the video area toggles the controls; showing them uses the light list background
      // instead of black.
      if (!controlsHidden) {
        hideControls();
      } else {
        navigationBarLayout.setVisibility(View.VISIBLE);
        progressLayout.setVisibility(View.VISIBLE);
        toolbarLayout.setVisibility(View.VISIBLE);
        controlsHidden = false;
        rootLayout.setBackgroundColor(this.getResources().getColor(R.color.list_bg_white));
      }
    }
  }

  /**
   * Runs when the activity handles orientation changes itself. It sets the window flags and
   * progress-row rule, then applies the full layout through updateOrientationLayout.
   */
  @Override
  public void onConfigurationChanged(Configuration configuration)
  {
    super.onConfigurationChanged(configuration);
    if (configuration.orientation == 2)
    {
      getWindow().addFlags(1024);
      getWindow().clearFlags(2048);

      RelativeLayout.LayoutParams progressParams = (RelativeLayout.LayoutParams)progressLayout.getLayoutParams();
      progressParams.addRule(3, R.id.localplay_navigationbar_layout);
    }
    else
    {
      getWindow().addFlags(2048);
      getWindow().clearFlags(1024);

      RelativeLayout.LayoutParams progressParams = (RelativeLayout.LayoutParams)progressLayout.getLayoutParams();
      progressParams.addRule(3, R.id.localplay_playwindow_layout);
    }

    updateOrientationLayout();
  }

  /**
   * Reads current_index, all_count and file_path from the intent extras, which must be present,
   * and binds the views and listeners. Playback is not started here but from onResume.
   */
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.localplay_activity);

    Bundle bundle = getIntent().getExtras();
    currentIndex = bundle.getInt("current_index");
    allCount = bundle.getInt("all_count");
    filePath = bundle.getString("file_path");

    flashAnimation.setDuration(300L);

    handler = new Handler();
    backButton = (Button)findViewById(R.id.localplay_back_btn);
    titleView = (TextView)findViewById(R.id.localplay_navigationbar_title);
    playedTimeView = (TextView)findViewById(R.id.localplay_played_time_textview);
    totalTimeView = (TextView)findViewById(R.id.localplay_total_time_textview);
    progressBar = (SeekBar)findViewById(R.id.localplay_progress_seekbar);
    rootLayout = (RelativeLayout)findViewById(R.id.localplay_root_layout);
    surfaceView = ((SurfaceView)findViewById(R.id.localplay_surfaceview));
    flashView = ((ImageView)findViewById(R.id.localplay_flash_imageview));
    startPlayButton = ((Button)findViewById(R.id.localplay_startplaybtn));
    playPauseButton = ((Button)findViewById(R.id.localplay_play_pause_btn));
    captureButton = ((Button)findViewById(R.id.localplay_capture_btn));
    soundButton = ((Button)findViewById(R.id.localplay_sound_btn));
    navigationBarLayout = ((RelativeLayout)findViewById(R.id.localplay_navigationbar_layout));
    progressLayout = ((LinearLayout)findViewById(R.id.localplay_progress_layout));
    toolbarLayout = ((LinearLayout)findViewById(R.id.localplay_toolbar_layout));
    playWindowLayout = ((RelativeLayout)findViewById(R.id.localplay_playwindow_layout));
    this.toolbarBlankLeft = ((LinearLayout)findViewById(R.id.localplay_toolbar_blank_layout_left));
    this.toolbarBlankRight = ((LinearLayout)findViewById(R.id.localplay_toolbar_blank_layout_right));

    String str = String.format("%d/%d", new Object[] { Integer.valueOf(currentIndex), Integer.valueOf(allCount) });
    titleView.setText(str);

    RelativeLayout.LayoutParams navigationParams = (RelativeLayout.LayoutParams)navigationBarLayout.getLayoutParams();
    // Saved before updateOrientationLayout halves the live params in landscape.
    navigationBarHeight = navigationParams.height;

    backButton.setOnClickListener(this);
    startPlayButton.setOnClickListener(this);
    startPlayButton.setOnClickListener(this);
    playPauseButton.setOnClickListener(this);
    captureButton.setOnClickListener(this);
    soundButton.setOnClickListener(this);
    rootLayout.setOnClickListener(this);
    progressBar.setOnSeekBarChangeListener(this);
    flashAnimation.setAnimationListener(this);

    IntentFilter filter = new IntentFilter();
    filter.addAction("android.intent.action.SCREEN_OFF");
    filter.addAction("android.intent.action.SCREEN_ON");

    // Any event the player reports sends the user back to the image viewer.
    player.listener = new PlaybackFinishListener(this);
    updateLastTouchTime();
    // Paired with removeActivity in onDestroy.
    ActivityTracker.getInstance().addActivity(this);
  }

  @Override
  protected void onDestroy()
  {
    // Cancels the progress poll, which notices at its next 200 ms check, and stops an open player
    // before the activity goes away.
    if (this.player.state != 0) {
      if (this.progressTask != null) {
        this.progressTask.cancel(false);
        this.progressTask = null;
      }
      if (this.player.state != 0) {
        this.player.stop();
        updateControlButtons();
      }
      this.wasPlayingOnPause = false;
    }
    super.onDestroy();
    com.evmevio.securityad.app.ActivityTracker.getInstance().removeActivity(this);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    boolean handled = true;
    // 4 is KEYCODE_BACK: back returns to the image viewer instead of only closing this screen.
    if (4 == keyCode)
      returnToImages();
    else
      handled = super.onKeyDown(keyCode, event);
    return handled;
  }

  @Override
  protected void onPause()
  {
    // Only a playing clip is paused and remembered here.
    if (1 == this.player.state) {
      pausePlayback();
      wasPlayingOnPause = true;
    }
    super.onPause();
  }

  @Override
  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
  }

  @Override
  protected void onResume() {
    super.onResume();
    if (player.state == 0)
    {
      // With nothing open, playback starts 20 ms later on the main thread's handler, after
      // onResume has returned.
      handler.postDelayed(new DelayedPlayStarter(this),20L);
    } else {
      if (wasPlayingOnPause)
      {
        resumePlayback();
        wasPlayingOnPause = false;
      }
    }
  }

  @Override
  public void onStart()
  {
    super.onStart();

    updateOrientationLayout();
  }

  @Override
  public void onStartTrackingTouch(SeekBar seekBar)
  {
    this.seeking = true;
  }

  @Override
  protected void onStop()
  {
    super.onStop();
  }

  @Override
  public void onStopTrackingTouch(SeekBar seekBar)
  {
    // The bar's value over the duration is the seek fraction: with duration 120 and the thumb at
    // 30, the player gets 0.25.
    int i = this.progressBar.getProgress();
    this.player.seekByRatio(1.0D * i / this.duration);
    try
    {
      Thread.sleep(400L);
    }
    catch (InterruptedException e)
    {
    }
    // seeking is cleared only after the 400 ms pause; from then on progress ticks move the bar
    // again.
    this.seeking = false;
  }
}
