/*
 * Runs a two-deck mixer screen: two looping beat players whose volumes come from per-deck level
 * bars combined with an A/B crossfader, six toggleable loop players, a SoundPool effect with
 * adjustable rate, scratch sounds on the record images, and microphone recording with an on-screen
 * timer. onCreate sets the layout, registers the ad listener and calls init, which builds every
 * player and pool, binds the views, routes touches to onTouch and routes seek bars to
 * onProgressChanged. Deck and loop players sit in static arrays. onPause and onResume pause and
 * resume them through the static WasPlaying flags unless pickingSource marks that a child screen
 * was opened. A track chosen in the picker comes back through onActivityResult, which replaces the
 * player for targetDeck.
 */
package org.dalvivex.dj_mixer_3d_studio_player_pro.app_offline.MonbonSpaseevzigsf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.media.SoundPool;
import android.media.audiofx.Equalizer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import org.dalvivex.dj_mixer_3d_studio_player_pro.app_offline.R;

import unnamed.cr;
import unnamed.dw1;
import unnamed.er;
import unnamed.jr;
import unnamed.l42;
import unnamed.qv1;
import unnamed.rj;
import unnamed.rv1;
import unnamed.tv1;
import unnamed.vv1;

/**
 * Acts as its own touch, seek-bar, SoundPool load and dialog listener; the load and dialog
 * callbacks have empty bodies.
 */
public class MonbonSpasejMAZi extends Activity
        implements SoundPool.OnLoadCompleteListener, View.OnTouchListener, SeekBar.OnSeekBarChangeListener,
        DialogInterface.OnClickListener {

    // Интерстициальные
    public jr interstitialAd;
    public tv1 adsRef;

    /**
     * Two instances of the same rotate animation, so cancelling one deck's spin leaves the other
     * record turning.
     */
    public Animation spinAnimA, spinAnimB;

    public ImageView loadAView, loadBView, playAView, playBView, stopAView, stopBView,
            record1View, record2View, fxLeftView, fxRightView;
    public Button fxButton;
    public ImageView syncButton;

    public AudioManager audioManager;
    /**
     * Each pool is built with a single stream, so starting a sound in a pool cuts off the previous
     * one from that pool.
     */
    public SoundPool fxPool, scratchPoolA, scratchPoolB;
    /**
     * The three sound ids come from load(). fxStreamId is the stream returned by the last FX play,
     * and it is what the pitch bar retunes.
     */
    public int fxSoundId, scratchSoundIdA, scratchSoundIdB, fxStreamId;
    public MediaPlayer previewPlayer;

    /**
     * maxVolume is the STREAM_MUSIC maximum. It is the max of both level bars and the divisor that
     * maps their progress into 0..1.
     */
    public int eqBands, maxVolume, volumeScale;

    /**
     * Static, so they outlive a single activity instance; index i matches loopResIds[i],
     * loopViews[i] and loopViewIds[i]. The flags record which loops onPause stopped, so onResume
     * restarts only those.
     */
    public static boolean[] loopWasPlaying = new boolean[6];
    public static MediaPlayer[] loopPlayers = new MediaPlayer[6];
    /**
     * The order pairs loop10..12 with the first three loop buttons and loop7..9 with the last
     * three.
     */
    public final int[] loopResIds = {
            R.raw.loop10, R.raw.loop11, R.raw.loop12,
            R.raw.loop7,  R.raw.loop8,  R.raw.loop9
    };

    /**
     * Index 0 is deck A and index 1 is deck B; each starts with the matching beatResIds entry and
     * may be replaced by a picked track.
     */
    public static MediaPlayer[] deckPlayers = new MediaPlayer[2];
    public static boolean[] deckWasPlaying = new boolean[2];
    /**
     * Ring buffer of the recorder's peak amplitude, filled by tick() about every 100 ms; after 100
     * samples writing wraps to index 0.
     */
    public int[] amplitudes = new int[100];
    // Ползунки
    public SeekBar abVolumeBar, levelABar, levelBBar, pitchBar;
    /**
     * Posted on uiHandler two seconds after each onResume.
     */
    public Runnable startupTask = new IdleRunnable(this);

    /**
     * Last value of the url extra returned to onActivityResult, used as the data source of the new
     * deck player.
     */
    public String selectedUrl;

    public int[] beatResIds = {
            R.raw.record1_beat, R.raw.record2_beat
    };
    public ImageView[] recordViews = new ImageView[2];
    public final int[] recordViewIds = { R.id.iv_record1, R.id.iv_record2 };

    public static String pack;

    /**
     * Index into fxResIds and fxNames for the effect currently loaded in fxPool; the arrow buttons
     * move it with wraparound.
     */
    public int fxIndex = 0;

    public final int[] fxResIds = {
            R.raw.fx1, R.raw.fx2, R.raw.fx3,
            R.raw.fx4, R.raw.fx5, R.raw.fx6,
            R.raw.fx7, R.raw.fx8, R.raw.fx9,
            R.raw.fx10, R.raw.fx11, R.raw.fx12,
            R.raw.fx13, R.raw.fx14
    };

    /**
     * True while a child screen launched from here is open; onPause then leaves the players
     * running, and onActivityResult clears it.
     */
    public boolean pickingSource = false;

    public Handler uiHandler = new Handler();

    public String[] fxNames;

    /**
     * Deck (0 or 1) whose player onActivityResult replaces; set by the load buttons.
     */
    public int targetDeck = 0;

    public LinearLayout backLayout;
    public ImageView[] loopViews = new ImageView[6];
    public final int[] loopViewIds = {
            R.id.iv_loop1, R.id.iv_loop2, R.id.iv_loop3,
            R.id.iv_loop4, R.id.iv_loop5, R.id.iv_loop6
    };

    public ImageView startButton;
    public ImageView stopButton;
    public TextView timerText;
    /**
     * elapsedRealtime() when recording began; stopRecording resets it to 0.
     */
    public long mStartTime;
    /**
     * Non-null from a start press until stopRecording or a failed prepare; the start button
     * ignores presses while it is set.
     */
    public MediaRecorder mRecorder;
    public File mOutputFile;
    public int ampIndex = 0;
    /**
     * Drives mTickExecutor, separately from uiHandler.
     */
    public Handler mHandler = new Handler();

    /**
     * Builds a wide translucent blue stroke (width 5, alpha 88 of 255) and a hairline near-opaque
     * white one (width 0.1, alpha 188), then passes both, with true, to a new l42 that is not kept
     * in any field.
     */
    public final void createLinePaints() {
        Paint BlurringPaint = new Paint();
        BlurringPaint.setStrokeWidth(5f);
        BlurringPaint.setAntiAlias(true);
        BlurringPaint.setColor(Color.argb(88, 0, 128, 255));
        Paint InnerPaint = new Paint();
        InnerPaint.setStrokeWidth(0.1f);
        InnerPaint.setAntiAlias(true);
        InnerPaint.setColor(Color.argb(188, 255, 255, 255));
        new l42(BlurringPaint, InnerPaint, true);
    }

    /**
     * Runs createLinePaints twice per call.
     */
    public void linePressed(View view) { createLinePaints(); createLinePaints(); }

    /**
     * Sets one deck's volume from a level value and the crossfader, with c = crossfader
     * progress/100: deck A gets level·(1−c)/maxVolume and deck B gets level·c/maxVolume. With
     * maxVolume 15, level 12 and the crossfader at 50, deck A gets 12·0.5/15 = 0.4. A playing deck
     * is paused, set and started again, so it keeps playing.
     */
    public final void applyLevelVolume(int level, int deck) {
        float crossfade = abVolumeBar.getProgress() / 100f;
        if (deckPlayers[deck].isPlaying()) {
            deckPlayers[deck].pause();
            if (deck == 0) deckPlayers[deck].setVolume(level * (1f - crossfade) / maxVolume, level * (1f - crossfade) / maxVolume);
            else if (deck == 1) deckPlayers[deck].setVolume(level * crossfade / maxVolume, level * crossfade / maxVolume);
            deckPlayers[deck].start();
        } else {
            if (deck == 0) deckPlayers[deck].setVolume(level * (1f - crossfade) / maxVolume, level * (1f - crossfade) / maxVolume);
            else if (deck == 1) deckPlayers[deck].setVolume(level * crossfade / maxVolume, level * crossfade / maxVolume);
        }
    }

    /**
     * Flips a deck between playing and paused. The view found by viewId shows the play icon while
     * paused and the pause icon while playing, and the deck's record image spins only while it
     * plays. Pausing keeps the position, unlike stopDeck.
     */
    public final void togglePlayback(int viewId, int deck) {
        ImageView iv = findViewById(viewId);
        if (deckPlayers[deck].isPlaying()) {
            deckPlayers[deck].pause();
            iv.setImageResource(R.drawable.pl);
            if (deck == 0) spinAnimA.cancel();
            else if (deck == 1) spinAnimB.cancel();
        } else {
            deckPlayers[deck].start();
            iv.setImageResource(R.drawable.s_pause);
            if (deck == 0) record1View.startAnimation(spinAnimA);
            else if (deck == 1) record2View.startAnimation(spinAnimB);
        }
    }

    /**
     * Releases and nulls every non-null deck, preview and loop player; an exception from one is
     * logged and the remaining players are still handled.
     */
    public final void releasePlayers() {
        // Колоды
        for (int i = 0; i < deckPlayers.length; i++) {
            if (deckPlayers[i] != null) {
                try {
                    deckPlayers[i].release();
                    deckPlayers[i] = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Preview-плеер
        if (previewPlayer != null) {
            try {
                previewPlayer.release();
                previewPlayer = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Лупы
        for (int i = 0; i < loopPlayers.length; i++) {
            if (loopPlayers[i] != null) {
                try {
                    loopPlayers[i].release();
                    loopPlayers[i] = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Opens MonbonSpasevVZig with deck A's audio session id under the key pack + "audioSessionId".
     * pickingSource keeps onPause from pausing the decks while that screen is shown, and any data
     * it returns reaches onActivityResult with request code 1.
     */
    public void eqA(View v) {
        Intent i = new Intent(this, MonbonSpasevVZig.class);
        i.putExtra(pack + "audioSessionId", deckPlayers[0].getAudioSessionId());
        pickingSource = true;
        Log.d("myLogs", "id = " + deckPlayers[0].getAudioSessionId());
        startActivityForResult(i, 1);
    }

    /**
     * Same as eqA, but passes deck B's audio session.
     */
    public void eqB(View v) {
        Intent i = new Intent(this, MonbonSpasevVZig.class);
        i.putExtra(pack + "audioSessionId", deckPlayers[1].getAudioSessionId());
        pickingSource = true;
        Log.d("myLogs", "id = " + deckPlayers[1].getAudioSessionId());
        startActivityForResult(i, 1);
    }

    /**
     * Must run after setContentView, because it looks up views from the mixer layout. It creates
     * every pool and player, counts equalizer bands, binds the controls and recording buttons, and
     * applies the starting mix.
     */
    public void init() {
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // The deck and loop arrays are static, so players from an earlier instance may still be
        // there; releasing them first keeps them from being dropped unreleased when new ones are
        // created below.
        releasePlayers();

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        scratchPoolA = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        scratchPoolA.setOnLoadCompleteListener(this);
        scratchPoolB = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        scratchPoolB.setOnLoadCompleteListener(this);
        fxPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        fxPool.setOnLoadCompleteListener(this);

        // Загрузка FX, scratch
        fxSoundId = fxPool.load(this, R.raw.fx1, 1);
        scratchSoundIdA = scratchPoolA.load(this, R.raw.scratch3, 1);
        scratchSoundIdB = scratchPoolB.load(this, R.raw.scratch4, 1);

        // Анимации вращения
        spinAnimA = AnimationUtils.loadAnimation(this, R.anim.monbonspasevtate);
        spinAnimB = AnimationUtils.loadAnimation(this, R.anim.monbonspasevtate);

        previewPlayer = MediaPlayer.create(this, fxResIds[0]);
        fxNames = getResources().getStringArray(R.array.fx_array);
        String[] musicNames = getResources().getStringArray(R.array.music_array);

        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // volumeScale is 2·maxVolume+1, for example 31 when maxVolume is 15.
        volumeScale = maxVolume * 2 + 1;
        // Clearing the static flags stops onResume from restarting loops recorded by an earlier
        // instance.
        Arrays.fill(loopWasPlaying, false);

        // MediaPlayer.create returns a prepared player, so each deck can start at once; both decks
        // loop endlessly.
        for (int i = 0; i < deckPlayers.length; i++) {
            deckPlayers[i] = MediaPlayer.create(this, beatResIds[i]);
            deckPlayers[i].setAudioStreamType(AudioManager.STREAM_MUSIC);
            deckPlayers[i].setLooping(true);
        }

        for (int i = 0; i < loopPlayers.length; i++) {
            loopPlayers[i] = MediaPlayer.create(this, loopResIds[i]);
            loopPlayers[i].setAudioStreamType(AudioManager.STREAM_MUSIC);
            loopPlayers[i].setLooping(true);
        }

        // A throwaway Equalizer on deck A's session is used only to count bands. It is released
        // right away, and both equalizer buttons are hidden unless the count is exactly 5.
        Equalizer eq = new Equalizer(0, deckPlayers[0].getAudioSessionId());
        eqBands = eq.getNumberOfBands();
        eq.release();
        Log.d("myLogs", "mn " + eqBands);
        if (eqBands != 5) {
            findViewById(R.id.btn_eqA).setVisibility(View.INVISIBLE);
            findViewById(R.id.btn_eqB).setVisibility(View.INVISIBLE);
        }

        // The loop buttons, like the controls bound below, deliver their presses through onTouch,
        // which matches them by view id.
        for (int i = 0; i < loopViews.length; i++) {
            loopViews[i] = findViewById(loopViewIds[i]);
            loopViews[i].setOnTouchListener(this);
        }

        fxLeftView   = findViewById(R.id.iv_fx_left);
        fxRightView  = findViewById(R.id.iv_fx_right);
        loadAView    = findViewById(R.id.iv_loadA);
        loadBView    = findViewById(R.id.iv_loadB);
        playAView    = findViewById(R.id.iv_playA);
        playBView    = findViewById(R.id.iv_playB);
        stopAView    = findViewById(R.id.iv_stopA);
        stopBView    = findViewById(R.id.iv_stopB);
        record1View  = findViewById(R.id.iv_record1);
        record2View  = findViewById(R.id.iv_record2);
        fxButton     = findViewById(R.id.btn_fx);
        syncButton   = findViewById(R.id.btn_sync);

        fxLeftView.setOnTouchListener(this);
        fxRightView.setOnTouchListener(this);
        loadAView.setOnTouchListener(this);
        loadBView.setOnTouchListener(this);
        playAView.setOnTouchListener(this);
        playBView.setOnTouchListener(this);
        stopAView.setOnTouchListener(this);
        stopBView.setOnTouchListener(this);
        record1View.setOnTouchListener(this);
        record2View.setOnTouchListener(this);
        fxButton.setOnTouchListener(this);
        syncButton.setOnTouchListener(this);

        // Кнопки записи
        startButton = findViewById(R.id.start);
        stopButton  = findViewById(R.id.stop);
        timerText   = findViewById(R.id.timer);

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recording takes microphone input and writes MPEG-4 / HE-AAC at 16 kHz and 48
                // kbps. The file name is a timestamp to the millisecond with an ".mp3" extension,
                // placed under Downloads/YOBrowser121. A press while recording is ignored.
                if (mRecorder != null) return;
                mRecorder = new MediaRecorder();
                mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.HE_AAC);
                mRecorder.setAudioEncodingBitRate(48000);
                mRecorder.setAudioSamplingRate(16000);
                SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMdd_HHmmssSSS", Locale.US);
                File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "//YOBrowser121/");
                if (!dir.exists()) dir.mkdirs();
                mOutputFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath() +
                        "/YOBrowser121/" + fmt.format(new Date()) + ".mp3");
                mOutputFile.getParentFile().mkdirs();
                mRecorder.setOutputFile(mOutputFile.getAbsolutePath());
                try {
                    if (mRecorder != null) {
                        mRecorder.prepare();
                        mRecorder.start();
                        // The first tick is scheduled 100 ms after start, and mTickExecutor then
                        // reposts itself.
                        mHandler.postDelayed(mTickExecutor, 100);
                    }
                    mStartTime = SystemClock.elapsedRealtime();
                    Toast.makeText(MonbonSpasejMAZi.this, "Start Recording... ", Toast.LENGTH_SHORT).show();
                } catch (IOException e) {
                    Log.e("DJ Name Mixer", "prepare() failed " + e.getMessage());
                    mRecorder.release();
                    mRecorder = null;
                }
            }
        });

        stopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // true keeps the output file. Even when no recorder is running, the start time is
                // reset, pending ticks are removed and the stop toast appears.
                stopRecording(true);
            }
        });

        abVolumeBar    = findViewById(R.id.sb_AB_volume);
        levelABar      = findViewById(R.id.sb_levelA_volume);
        levelBBar      = findViewById(R.id.sb_levelB_volume);
        pitchBar       = findViewById(R.id.sb_pitch_fx);

        // The level bars run 0..maxVolume and the crossfader 0..100. The levels start at 85% and
        // 15% of maxVolume, truncated: with maxVolume 15 they are 12 and 2, and the crossfader
        // starts centred at 50.
        levelABar.setMax(maxVolume);
        levelBBar.setMax(maxVolume);
        abVolumeBar.setMax(100);
        abVolumeBar.setProgress(50);
        levelABar.setProgress((int) (0.85f * maxVolume));
        levelBBar.setProgress((int) (0.15f * maxVolume));

        // Listeners are attached after the initial setProgress calls, so those calls do not reach
        // onProgressChanged; setCurrentVolume then applies the starting mix to each deck.
        abVolumeBar.setOnSeekBarChangeListener(this);
        levelABar.setOnSeekBarChangeListener(this);
        levelBBar.setOnSeekBarChangeListener(this);
        pitchBar.setOnSeekBarChangeListener(this);

        setCurrentVolume(0);
        setCurrentVolume(1);
        // Clears static deck flags left by a previous instance, for the same reason as
        // loopWasPlaying above.
        Arrays.fill(deckWasPlaying, false);

        backLayout = findViewById(R.id.back_layout);
        for (int i = 0; i < recordViews.length; i++) {
            recordViews[i] = findViewById(recordViewIds[i]);
        }
    }

    /**
     * Keeps a reference to the activity it was made for; its run() body is empty.
     */
    public class IdleRunnable implements Runnable {
        public final MonbonSpasejMAZi activity;
        public IdleRunnable(MonbonSpasejMAZi activity) { this.activity = activity; }
        @Override
        public void run() { }
    }

    @Override
    public void onDestroy() {
        // A running recording is stopped and its file kept before the players and pools are freed.
        if (mRecorder != null) stopRecording(true);
        releasePlayers();
        fxPool.release();
        scratchPoolA.release();
        scratchPoolB.release();
        super.onDestroy();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        int id = seekBar.getId();
        // Кроссфейдер между колодами A и B
        if (id == R.id.sb_AB_volume) {
            float volA = (float) levelABar.getProgress() / maxVolume;
            float volB = (float) levelBBar.getProgress() / maxVolume;
            float crossfade = progress / 100f;
            for (int i = 0; i < deckPlayers.length; i++) {
                if (!deckPlayers[i].isPlaying()) {
                    if (i == 0) deckPlayers[i].setVolume((1f - crossfade) * volA, (1f - crossfade) * volA);
                    else if (i == 1) deckPlayers[i].setVolume(volB * crossfade, volB * crossfade);
                    continue;
                }
                // A playing deck is paused, given its new volume and restarted, so it keeps
                // playing.
                deckPlayers[i].pause();
                if (i == 0) deckPlayers[i].setVolume((1f - crossfade) * volA, (1f - crossfade) * volA);
                else if (i == 1) deckPlayers[i].setVolume(volB * crossfade, volB * crossfade);
                deckPlayers[i].start();
            }
            return;
        }
        switch (id) {
            case R.id.sb_levelA_volume:
                applyLevelVolume(progress, 0);
                break;
            case R.id.sb_levelB_volume:
                applyLevelVolume(progress, 1);
                break;
            case R.id.sb_pitch_fx:
                // progress * 2 is integer arithmetic done before the float divide; progress 50
                // gives rate 1.0, and 75 gives 1.5.
                fxPool.setRate(fxStreamId, progress * 2 / 100f);
                break;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar s) { }
    @Override
    public void onStopTrackingTouch(SeekBar s) { }
    @Override
    public void onLoadComplete(SoundPool p, int id, int status) { }

    /**
     * Uses the same crossfade rule as applyLevelVolume, but reads the deck's level from its own
     * bar instead of taking it as an argument. Called at the end of init and after a deck player
     * is replaced.
     */
    public void setCurrentVolume(int deck) {
        float crossfade = abVolumeBar.getProgress() / 100f;
        float volA = (float) levelABar.getProgress() / maxVolume;
        float volB = (float) levelBBar.getProgress() / maxVolume;

        if (deckPlayers[deck].isPlaying()) {
            deckPlayers[deck].pause();
            if (deck == 0) deckPlayers[deck].setVolume(volA * (1f - crossfade), volA * (1f - crossfade));
            else if (deck == 1) deckPlayers[deck].setVolume(volB * crossfade, volB * crossfade);
            deckPlayers[deck].start();
        } else {
            if (deck == 0) deckPlayers[deck].setVolume(volA * (1f - crossfade), volA * (1f - crossfade));
            else if (deck == 1) deckPlayers[deck].setVolume(volB * crossfade, volB * crossfade);
        }
    }

    /**
     * Shows elapsed time as minutes:seconds.tenths with zero-padded seconds. For example, 75,300
     * ms shows 1:15.3 (75,300/60,000 = 1, 75 % 60 = 15, 753 % 10 = 3), and a negative start time
     * shows 0:00.0. While recording, the recorder's peak amplitude since the last call goes into
     * amplitudes at ampIndex, which wraps from 99 back to 0.
     */
    public void tick() {
        long elapsed = (mStartTime < 0) ? 0 : (SystemClock.elapsedRealtime() - mStartTime);
        int secs = (int) (elapsed / 1000) % 60;
        int tenths = (int) (elapsed / 100) % 10;
        timerText.setText(elapsed / 60000 + ":" + (secs < 10 ? "0" + secs : secs) + "." + tenths);
        if (mRecorder != null) {
            amplitudes[ampIndex] = mRecorder.getMaxAmplitude();
            if (ampIndex >= amplitudes.length - 1) ampIndex = 0;
            else ampIndex++;
        }
    }

    /**
     * Stops and frees the recorder when there is one, resets the start time and cancels pending
     * ticks; with save false the current output file is deleted. The toast is shown in every case.
     */
    public void stopRecording(boolean save) {
        if (mRecorder != null) {
            mRecorder.stop();
            mRecorder.reset();
            mRecorder.release();
            mRecorder = null;
        }
        mStartTime = 0;
        mHandler.removeCallbacks(mTickExecutor);
        if (!save && mOutputFile != null) mOutputFile.delete();
        Toast.makeText(this, "Stop Recording", Toast.LENGTH_SHORT).show();
    }

    /**
     * Reposts itself before calling tick, so it repeats about every 100 ms until stopRecording
     * removes it from mHandler.
     */
    public Runnable mTickExecutor = new Runnable() {
        @Override
        public void run() {
            mHandler.postDelayed(mTickExecutor, 100);
            tick();
        }
    };

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            for (int i = 0; i < loopViewIds.length; i++) {
                if (v.getId() == loopViewIds[i]) {
                    // Turning a loop off pauses and rewinds it, so the next start begins at the
                    // top.
                    if (loopPlayers[i].isPlaying()) {
                        loopViews[i].setImageResource(R.drawable.btn_loop_off);
                        if (loopPlayers[i].isPlaying()) {
                            loopPlayers[i].pause();
                            loopPlayers[i].seekTo(0);
                        }
                    } else {
                        loopViews[i].setImageResource(R.drawable.btn_loop_on);
                        if (!loopPlayers[i].isPlaying()) loopPlayers[i].start();
                    }
                }
            }
            switch (v.getId()) {
                case R.id.iv_fx_left:
                    // The arrows step through the effects with wraparound: left from index 0 jumps
                    // to the last name, and right from the last name returns to 0. The old sample
                    // is unloaded before the new one is loaded, so fxPool holds one effect at a
                    // time.
                    fxIndex = (fxIndex > 0) ? fxIndex - 1 : fxNames.length - 1;
                    fxButton.setText(fxNames[fxIndex]);
                    fxPool.unload(fxSoundId);
                    fxSoundId = fxPool.load(this, fxResIds[fxIndex], 1);
                    fxPool.setRate(fxSoundId, (float) pitchBar.getProgress() * 2 / 100);
                    break;
                case R.id.iv_fx_right:
                    fxIndex = (fxIndex < fxNames.length - 1) ? fxIndex + 1 : 0;
                    fxButton.setText(fxNames[fxIndex]);
                    fxPool.unload(fxSoundId);
                    fxSoundId = fxPool.load(this, fxResIds[fxIndex], 1);
                    fxPool.setRate(fxSoundId, (float) pitchBar.getProgress() * 2 / 100);
                    break;
                case R.id.iv_loadA:
                    pickingSource = true;
                    // The picker's result arrives later in onActivityResult, so setting targetDeck
                    // after the launch call is still in time.
                    startActivityForResult(new Intent(this, DalviVexVAo.class), 1);
                    targetDeck = 0;
                    break;
                case R.id.iv_loadB:
                    pickingSource = true;
                    startActivityForResult(new Intent(this, DalviVexVAo.class), 1);
                    targetDeck = 1;
                    break;
                case R.id.iv_playA:
                    togglePlayback(R.id.iv_playA, 0);
                    break;
                case R.id.iv_playB:
                    togglePlayback(R.id.iv_playB, 1);
                    break;
                case R.id.iv_stopA:
                    stopDeck(R.id.iv_playA, 0);
                    break;
                case R.id.iv_stopB:
                    stopDeck(R.id.iv_playB, 1);
                    break;
                case R.id.iv_record1:
                    // A scratch plays only over a deck that is currently playing: full volume,
                    // played once, at normal rate.
                    if (deckPlayers[0].isPlaying()) {
                        scratchPoolA.play(scratchSoundIdA, 1, 1, 0, 0, 1);
                    }
                    break;
                case R.id.iv_record2:
                    if (deckPlayers[1].isPlaying()) {
                        scratchPoolB.play(scratchSoundIdB, 1, 1, 0, 0, 1);
                    }
                    break;
                case R.id.btn_fx:
                    // The +0.01 keeps the rate above zero when the pitch bar is at 0; at 50 the
                    // rate is 1.01. The returned stream id is kept for the pitch bar.
                    fxStreamId = fxPool.play(fxSoundId, 1f, 1f, 0, 0, (float) pitchBar.getProgress() * 2 / 100 + 0.01f);
                    break;
                case R.id.btn_sync:
                    // Rewinds every playing deck and loop to 0 while it is paused, then restarts
                    // the loops first and the decks second, so the restarted players begin their
                    // material together. Players that were not playing are left as they are.
                    boolean[] deckPaused = new boolean[deckPlayers.length];
                    boolean[] loopPaused = new boolean[loopPlayers.length];
                    Arrays.fill(loopPaused, false);
                    for (int i = 0; i < deckPlayers.length; i++) {
                        if (deckPlayers[i].isPlaying()) {
                            deckPlayers[i].pause();
                            deckPlayers[i].seekTo(0);
                            deckPaused[i] = true;
                        }
                    }
                    for (int i = 0; i < loopPlayers.length; i++) {
                        if (loopPlayers[i].isPlaying()) {
                            loopPlayers[i].pause();
                            loopPlayers[i].seekTo(0);
                            loopPaused[i] = true;
                        }
                    }
                    for (int i = 0; i < loopPlayers.length; i++) {
                        if (loopPaused[i]) loopPlayers[i].start();
                    }
                    for (int i = 0; i < deckPlayers.length; i++) {
                        if (deckPaused[i]) deckPlayers[i].start();
                    }
                    break;
            }
        }
        return false;
    }

    /**
     * Pauses and rewinds a playing deck and resets its icon and spin; a deck that is already
     * paused keeps its position and icon.
     */
    public final void stopDeck(int playViewId, int deck) {
        ImageView playView = findViewById(playViewId);
        if (deckPlayers[deck].isPlaying()) {
            deckPlayers[deck].pause();
            deckPlayers[deck].seekTo(0);
            playView.setImageResource(R.drawable.pl);
            if (deck == 0) spinAnimA.cancel();
            else if (deck == 1) spinAnimB.cancel();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data == null) {
            pickingSource = false;
            return;
        }
        pickingSource = false;
        selectedUrl = data.getStringExtra("url");

        // The play state is captured before the old player is released, so the new track starts
        // only if the deck was playing.
        boolean wasPlaying = deckPlayers[targetDeck].isPlaying();
        if (deckPlayers[targetDeck] != null) {
            try {
                if (deckPlayers[targetDeck].isPlaying()) deckPlayers[targetDeck].setLooping(false);
                deckPlayers[targetDeck].stop();
                deckPlayers[targetDeck].release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A failure from setDataSource() makes prepare() fail too. When prepare() fails, a toast
        // names the track and the deck gets its built-in beat back, so setLooping(),
        // setCurrentVolume() and start() act on a prepared player.
        deckPlayers[targetDeck] = new MediaPlayer();
        try {
            deckPlayers[targetDeck].setDataSource(selectedUrl);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        deckPlayers[targetDeck].setAudioStreamType(AudioManager.STREAM_MUSIC);
        try {
            deckPlayers[targetDeck].prepare();
        } catch (IllegalStateException | IOException e) {
            e.printStackTrace();
            deckPlayers[targetDeck].release();
            deckPlayers[targetDeck] = MediaPlayer.create(this, beatResIds[targetDeck]);
            Toast.makeText(this, "Cannot open " + selectedUrl, Toast.LENGTH_SHORT).show();
        }
        // The new player gets looping and the current mixer volume before any restart.
        deckPlayers[targetDeck].setLooping(true);
        setCurrentVolume(targetDeck);
        if (wasPlaying) deckPlayers[targetDeck].start();
    }

    @Override
    public void onBackPressed() {
        // Returns to MonbonSpasevMain with FLAG_ACTIVITY_CLEAR_TOP, which removes activities above
        // an existing instance of it in the task; super is not called.
        Intent intent = new Intent(getApplicationContext(), MonbonSpasevMain.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public void onPause() {
        // Skipped while pickingSource is set, so playback goes on under a picker or equalizer
        // screen. The static WasPlaying flags set here are consumed by onResume.
        for (int i = 0; i < deckPlayers.length; i++) {
            if (!pickingSource && deckPlayers[i].isPlaying()) {
                deckPlayers[i].pause();
                deckWasPlaying[i] = true;
            }
        }
        for (int i = 0; i < loopPlayers.length; i++) {
            if (!pickingSource && loopPlayers[i].isPlaying()) {
                loopPlayers[i].pause();
                loopWasPlaying[i] = true;
            }
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // startupTask is posted again on every resume.
        uiHandler.postDelayed(startupTask, 2000);
        // Restarts only the players that onPause stopped and clears their flags, so players the
        // user had paused stay paused.
        for (int i = 0; i < deckPlayers.length; i++) {
            if (deckWasPlaying[i]) {
                deckPlayers[i].start();
                deckWasPlaying[i] = false;
            }
        }
        for (int i = 0; i < loopPlayers.length; i++) {
            if (loopWasPlaying[i]) {
                loopPlayers[i].start();
                loopWasPlaying[i] = false;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Полноэкранный режим
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );

        setContentView(R.layout.monbonspasemixer);
        
        // A listener is registered on the reference obtained with the key "AdmobAds". On each data
        // change it reads the app_id and interstitial_1 values as strings and passes them on
        // through rj.Q and a new jr stored in interstitialAd. Its onAdLoaded callback calls
        // DisplayInterstitial; cancellation is ignored.
        adsRef = vv1.a().b().b("AdmobAds");
        adsRef.a(new dw1() {
            @Override
            public void onDataChange(qv1 dataSnapshot) {
                String adAppId = dataSnapshot.a("app_id").b().toString();
                String interstitialId = dataSnapshot.a("interstitial_1").b().toString();
                rj.Q(MonbonSpasejMAZi.this, adAppId);
                er request = new er.a().a();
                interstitialAd = new jr(MonbonSpasejMAZi.this);
                interstitialAd.d(interstitialId);
                interstitialAd.b(request);
                interstitialAd.c(new cr() {
                    @Override
                    public void onAdLoaded() {
                        DisplayInterstitial();
                    }
                });
            }

            @Override
            public void onCancelled(rv1 databaseError) {
            }
        });
        // init runs after setContentView, so its view lookups find the mixer layout.
        init();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }

    /**
     * Вывод интерстициальной рекламы.
     */
    public void DisplayInterstitial() {
        // interstitialAd is assigned only inside the data-change callback; onAdLoaded, the caller
        // shown here, runs on the object stored there.
        if (interstitialAd.a()) {
            interstitialAd.f();
        }
    }
}
