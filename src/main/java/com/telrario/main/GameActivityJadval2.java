/*
 * Runs one level of a 20 by 20 letter-swapping crossword. Each cell's state, current letter and
 * answer are stored as 400-character strings in a shared LevelsData, indexed row * 20 + column.
 * onCreate chooses or resumes a level from two databases, binds the grid views, draws the cells
 * and clue arrows, and then each tap flows through SetSelectedSlot into Swap, which saves the
 * strings and hands off to CheckCorrect for scoring and CheckWin for moving on. The coin score is
 * an int in the default SharedPreferences: moves change it and hints spend it, while rewarded
 * video ads loaded into two slots grant a free hint or ten moves of better scoring. Nearly all
 * state is static, so every static method works on the newest instance's views, contexts and
 * level.
 */
package com.telrario.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.callezo.database2.SoalData;
import com.google.android.gcm.GCMRegistrar;
import com.telrario.jadval.ConnectionDetector;
import com.telrario.jadval.R;
import com.telrario.jadval.ServerUtilities;
import com.dormerix.database2.DatabaseHandler;
import com.dormerix.database2.LevelsData;
import com.dormerix.pager2.SelectLevelActivity;

import ir.tapsell.sdk.Tapsell;
import ir.tapsell.sdk.TapsellAd;
import ir.tapsell.sdk.TapsellAdRequestListener;
import ir.tapsell.sdk.TapsellAdRequestOptions;
import ir.tapsell.sdk.TapsellRewardListener;
import ir.tapsell.sdk.TapsellShowOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class GameActivityJadval2 extends Activity {

    /**
     * Checked once in onCreate; only when it reports a connection does the background push
     * registration start.
     */
    ConnectionDetector cd;

    private SharedPreferences preferences;
    private MediaPlayer mediaPlayer;
    /**
     * Store of the levels this player has started, holding their progress strings. Every use is
     * wrapped in open and close, including from static methods.
     */
    public static DatabaseHandler db;
    /**
     * Level content source: answers, starting letters, cell masks, clue rows and the total level
     * count. The code here only reads from it, again wrapped in open and close per use.
     */
    public static com.callezo.database2.DatabaseHandler odb;
    /**
     * The level every static method works on. A null value tells onCreate to choose a level, and
     * GoNextLevel clears it for exactly that reason before restarting the activity.
     */
    public static LevelsData levelData;
    /**
     * Grid views addressed as slots.get(row).get(column), 20 rows of 20 filled by InitializeSlots.
     * Cell (r, c) matches index r * 20 + c in the level strings, so (2, 5) is index 45.
     */
    public static ArrayList<ArrayList<View>> slots;
    public static Dialog MainDialog;
    public static Context context;
    public static int canPlayVideoCounter = 0;
    /**
     * Newest instance, kept so the static AddSwapCounter can reach the instance method loadAd.
     */
    public static GameActivityJadval2 ga;
    /**
     * Moves left with better scoring, set to 10 by a completed slot 1 ad. While it is positive, a
     * correct cell gives +2 instead of +1 and a wrong swap costs 4 instead of 5, and each such
     * scoring step decrements it.
     */
    public static int specialSwapCounter = 0;
    /**
     * Scored moves counted across instances while the process lives; each multiple of 25 requests
     * a slot 1 ad.
     */
    public static int swapCounter = 0;

    /**
     * Preference key of the coin balance. Reads default to -2, which onCreate treats as "no
     * balance yet".
     */
    public static String ScoreDatabaseString = "Jadval2Score005";
    /**
     * Tap selection state: the first chosen movable cell and its row and column, or null and -1
     * when nothing is selected. Every path that ends a selection resets all three.
     */
    public static View lastSelectedView = null;
    public static int lastSelectedX = -1, lastSelectedY = -1;

    /**
     * Preference keys: IsOldString chooses the older layout and drawables, NazarString records
     * that the rating prompt is finished, OpenGameString counts eligible opens and
     * AddInUpdateDatabaseString guards a one-time bonus.
     */
    public static String IsOldString = "isold01";
    public static String NazarString = "nazaar01";
    public static String JadvalInstallString = "JadvalInstall04";
    public static String OpenGameString = "OpenGame04";
    public static String AddInUpdateDatabaseString = "2addScore011";
    /**
     * Read in onCreate; every drawable choice for cells and the help icon branches on it.
     */
    public static boolean isOld;


    /**
     * Index 0 holds the free-hint ad and index 1 the special-moves ad. loadAd fills a slot, and
     * failures, expired requests or a finished showing set it back to null.
     */
    public static TapsellAd[] ad = new TapsellAd[]{null, null};
    /**
     * Set when an ad is shown so the single shared reward listener knows which slot's reward to
     * grant.
     */
    public static boolean isLastVidForFreeHelp;
    public static int iii = 0;

    /**
     * Owned by this instance so onDestroy can remove every repeating post it carries.
     */
    private final Handler logHandler = new Handler();

    /**
     * Newest instance as an Activity, used by static methods to start screens, run transitions and
     * show toasts.
     */
    public static Activity ac;

    public static MyImageView2 lastTouch = null;
    public static MotionEvent lastEvent = null;

    /**
     * Zone ids by ad slot; the index matches the ad array and the id passed to loadAd.
     */
    public static String[] helpTapsellZoneId = new String[]{"YOUR_TAPSELL_HELP_ZONE_ID", "YOUR_TAPSELL_SPECIAL_ZONE_ID"};
    /**
     * Becomes true once a slot 0 ad is available. It switches HelpButton to the free dialog and
     * the help icon to its pulsing image, and goes back to false after that ad is shown.
     */
    public static boolean canPlayVideo = false;
    public static TextView scoreTextView;
    AsyncTask<Void, Void, Void> mRegisterTask;

    public static boolean isShowDialog = false, isInitAdplay = false;
    /**
     * Fading animation on the help icon, started and cancelled by SetHelpImage.
     */
    public static Animation animation = new AlphaAnimation(1.0f, 0.3f);


    /**
     * Posted 2 s after the pulse is cancelled, this sets the help icon back to full opacity (255).
     */
    private Runnable SetColor = new Runnable() {
        @Override
        public void run() {
            ImageView i = (ImageView) findViewById(R.id.helpImage);
            i.setAlpha(255);
        }
    };


    /**
     * Requests a slot 0 ad when none has been offered yet, or when the one held is no longer
     * valid. If canPlayVideo is true but the slot is null, it requests nothing. Exceptions are
     * caught and dropped so a failing request cannot crash the main thread.
     */
    private Runnable mMyRunnable = new Runnable() {
        @Override
        public void run() {
            try {

                if (canPlayVideo) {
                    if (ad[0] != null && !ad[0].isValid()) {
                        loadAd(helpTapsellZoneId[0], 0);
                    }
                } else {
                    loadAd(helpTapsellZoneId[0], 0);
                }
            } catch (Exception e) {
            }
        }

    };

    /**
     * The order of steps matters. The layout must be set before InitializeSlots, context before
     * SetTextTypeFace, db and levelData before LoadLevel, and LoadLevel before
     * SetQustionFromOmidSql, because LoadLevel hides every arrow that the clue pass then shows
     * again.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ga = this;
        // Clearing slot 0 and the flag means an ad left over from an earlier instance is not
        // offered before this instance loads its own.
        ad[0] = null;
        canPlayVideo = false;
        preferences = PreferenceManager.getDefaultSharedPreferences(GameActivityJadval2.this);
        isOld = preferences.getBoolean(IsOldString, false);
        // Both layouts must define the same slot, text, image and button ids, because everything
        // below looks them up without checking which layout was used.
        if (isOld)
            setContentView(R.layout.activity_main2_old);
        else
            setContentView(R.layout.activity_main2_new);
        lastSelectedView = null;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Log.d("amooyi", "a");
        // ac is set before any static helper that uses it runs, since SetTextTypeFace and GoToBuy
        // depend on it.
        ac = this;
        lastSelectedX = -1;
        lastSelectedY = -1;
        cd = new ConnectionDetector(GameActivityJadval2.this);
        if (cd.isConnectingToInternet()) {
            final Context jadval = GameActivityJadval2.this;
            // Push registration runs off the main thread. Any exception inside is caught and
            // dropped, so a failing registration never affects the game.
            mRegisterTask = new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    try {
                        GCMRegistrar.checkDevice(jadval);
                        GCMRegistrar.checkManifest(jadval);
                        String regId = GCMRegistrar.getRegistrationId(jadval);
                        // With no stored registration id, the code asks for a new one with a fixed
                        // server lifespan. With an id already held, it only reports to the app
                        // server if that has not been done yet.
                        if (regId.equals("")) {
                            GCMRegistrar.setRegisterOnServerLifespan(jadval, 2903040000000L);
                            GCMRegistrar.register(jadval, "YOUR_GCM_SENDER_ID");
                            Log.d("gcm", "register now with GCM");

                        } else if (GCMRegistrar.isRegisteredOnServer(jadval)) {
                            Log.d("gcm", "isRegisteredOnServer");
                        } else {
                            Log.d("gcm", "NotisRegisteredOnServer");
                            ServerUtilities.register(jadval, regId);
                        }
                    } catch (Exception e) {
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void result) {
                    // Clearing the field when the task finishes lets a later check tell that no
                    // registration is running.
                    mRegisterTask = null;
                }

            };
            // On Honeycomb and later, plain execute runs tasks one after another, so the thread
            // pool keeps this task from waiting behind others. Older versions use execute.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                mRegisterTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                mRegisterTask.execute();
            }
        }
        odb = new com.callezo.database2.DatabaseHandler(this);
        // Must be set before InitializeSlots and SetTextTypeFace, since the font is loaded through
        // context.
        context = GameActivityJadval2.this;
        InitializeSlots();
        SetTextTypeFace();
        int sscore = preferences.getInt(ScoreDatabaseString, -2);
        scoreTextView = (TextView) findViewById(R.id.score);

        // A first run has no stored balance and starts with 200 coins.
        if (sscore == -2) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt(ScoreDatabaseString, 200);
            editor.commit();
        }
        // Runs once per install: the key is marked, then 20 coins are added. The read at the next
        // step sees the earlier commit, so a first run ends at 200 + 20 = 220.
        if (preferences.getString(AddInUpdateDatabaseString, "").equals("")) {

            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(AddInUpdateDatabaseString, "1");
            editor.commit();
            int Score = preferences.getInt(ScoreDatabaseString, -2);
            Score += 20;
            editor.putInt(ScoreDatabaseString, Score);
            editor.commit();

        }


        db = new DatabaseHandler(this);
        // A level is chosen only when levelData is null. An intent extra "level" loads that stored
        // level, and otherwise HandleLevelData picks one.
        if (levelData == null) {
            Intent intent = getIntent();
            int level = intent.getIntExtra("level", -1);
            Log.d("a", String.valueOf(level));
            if (level != -1) {
                SetLevelDataWithLevel(level);
            } else
                HandleLevelData();
        }


        LoadLevel();
        SetQustionFromOmidSql();


        // The rating prompt is skipped once it has been answered, while offline, or on levels 0 to
        // 2. Otherwise the open count rises from -1, so the prompt shows at counts 0, 3, 6 and so
        // on: on the first eligible open and every third open after it.
        boolean nazar = preferences.getBoolean(NazarString, false);
        // The value read here is not used.
        preferences.getBoolean(JadvalInstallString, false);
        if (nazar || !isConnectedToInternet() || levelData.Level <= 2) {
        } else {
            SharedPreferences.Editor editor = preferences.edit();
            int openCount = preferences.getInt(OpenGameString, -1) + 1;
            editor.putInt(OpenGameString, openCount);
            editor.commit();
            if (openCount % 3 == 0) {
                OpenNazarDialog();
            }
        }

        ac = this;
        try {
            preferences = PreferenceManager
                    .getDefaultSharedPreferences(GameActivityJadval2.this);
            SharedPreferences.Editor editor = preferences.edit();
            // Records the time of this opening in whole seconds under the key owned by
            // FirstActivity.
            editor.putLong(FirstActivity.TimeDatabaseString, System.currentTimeMillis() / 1000);
            editor.commit();

            // Tapsell must be initialised before the delayed mMyRunnable asks it for an ad.
            Tapsell.initialize(context, "YOUR_TAPSELL_APP_KEY");

            final Handler myHandler = new Handler();
            // Post the runnable to run in 10 seconds.
            myHandler.postDelayed(mMyRunnable, 10000); //millis

            Log.d("checkid", "EEE");


            // Re-posts itself every 10 s and only logs, until onDestroy removes it.
            logHandler.postDelayed(new Runnable() {

                @Override
                public void run() {

                    Log.d("alan", "key");


                    logHandler.postDelayed(this, 10000);
                }
            }, 10000);

        } catch (Exception e) {
        }
        // One listener serves both ad slots, and isLastVidForFreeHelp tells them apart. The reward
        // is granted only when the ad finished, is not null and is a rewarded ad.
        Tapsell.setRewardListener(new TapsellRewardListener() {
            @Override
            public void onAdShowFinished(TapsellAd completedAd, boolean completed) {
                if (completed && completedAd != null && completedAd.isRewardedAd()) {

                    // Free hint: one help swap, then slot 0 is marked empty and the next request
                    // is scheduled two minutes later.
                    if (isLastVidForFreeHelp) {
                        ShowCorrectWord();
                        Toast.makeText(ac, "جابجایی انجام شد!", Toast.LENGTH_LONG).show();
                        canPlayVideo = false;
                        SetHelpImage();

                        Handler myHandler = new Handler();
                        myHandler.postDelayed(mMyRunnable, 120000);

                        ad[0] = null;
                    } else {
                        // Special reward: ten moves with better scoring, counted down in
                        // CheckCorrect.
                        ad[1] = null;
                        Toast.makeText(ac, "وضعیت ویژه تا 10 حرکت فعال شد", Toast.LENGTH_LONG).show();
                        specialSwapCounter = 10;
                    }

                } else {
                    // An incomplete view grants nothing. For slot 0 the reload is still scheduled
                    // two minutes later, while slot 1 waits for the next multiple of 25 swaps.
                    Toast.makeText(ac, "خطا، ویدئو را تا انتها تماشا کنید", Toast.LENGTH_LONG).show();
                    if (isLastVidForFreeHelp) {
                        ad[0] = null;
                        canPlayVideo = false;
                        SetHelpImage();

                        Handler myHandler = new Handler();
                        myHandler.postDelayed(mMyRunnable, 120000);
                    } else {
                        ad[1] = null;
                    }
                }
            }
        });

    }

    /**
     * Shows the free-hint image pulsing while a slot 0 ad is ready, and otherwise the normal help
     * image, with its style chosen by isOld.
     */
    public void SetHelpImage() {
        if (canPlayVideo) {
            ImageView i = (ImageView) findViewById(R.id.helpImage);
            i.setImageResource(R.drawable.help_free);

            if (animation != null) {
                animation = new AlphaAnimation(1.0f, 0.3f);

            }
            // One second per fade, reversed and repeated forever, so the icon pulses between full
            // and 0.3 alpha.
            animation.setDuration(1000);
            animation.setInterpolator(new LinearInterpolator());
            animation.setRepeatCount(Animation.INFINITE);
            animation.setRepeatMode(Animation.REVERSE);
            i.startAnimation(animation);
        } else {
            ImageView i = (ImageView) findViewById(R.id.helpImage);
            if (isOld)
                i.setImageResource(R.drawable.help_old);
            else
                i.setImageResource(R.drawable.help);
            // Stops the pulse. SetColor then restores full opacity two seconds later.
            animation.cancel();
            Handler myHandler = new Handler();
            myHandler.postDelayed(SetColor, 2000);
        }
    }

    /**
     * Builds a fresh, unsolved LevelsData for a level from the content database: answers, starting
     * mask and starting letters. It does not store the result; callers insert it into db when
     * needed.
     */
    public static LevelsData GetLevelDataFromOmidSQL(int level) {
        LevelsData ld = new LevelsData();
        ld.Level = level;
        ld.IsSolvedBefore = "0";
        odb.open();
        Log.d("level", String.valueOf(222222));
        Log.d("level", String.valueOf(level));
        ld.SlotAnswers = odb.getLevelData(level);
        ld.SlotState = odb.getInitialLevelMaskData(level);
        ld.SlotWord = odb.getInitialLevelData(level);
        odb.close();
        ld.Reserved01 = "";
        ld.Reserved02 = "";


        return ld;

    }

    /**
     * Handles a tap on a cell view, found by matching its id against every grid view. The first
     * tap selects a movable cell, a second tap on the same cell deselects it, and a tap on another
     * movable cell swaps the two and clears the selection.
     */
    public static void SetSelectedSlot(int id) {
        SharedPreferences preferences =
                PreferenceManager.getDefaultSharedPreferences(context);
        int Score = preferences.getInt(ScoreDatabaseString, -2);
        // Any positive balance allows a tap. Because a wrong swap costs 5, a balance of 3 can drop
        // to -2.
        if (Score > 0) {


            for (int i = 0; i < slots.size(); i++)
                for (int j = 0; j < slots.get(i).size(); j++)
                    if (slots.get(i).get(j).getId() == id) {
                        if (lastSelectedView == null) {
                            // Only cells in state '2' can be picked. A tap on a question, hidden
                            // or locked cell leaves the selection unchanged.
                            if (CanSelctSlot(i, j)) {
                                MyImageView2 iv = (MyImageView2) slots.get(i)
                                        .get(j).findViewById(R.id.background);
                                if (isOld)
                                    iv.setImageResource(R.drawable.slot_selected_old);
                                else
                                    iv.setImageResource(R.drawable.slot_selected);
                                Log.d("avvalin", "swap");
                                lastSelectedView = slots.get(i).get(j);
                                lastSelectedX = i;
                                lastSelectedY = j;
                            }
                        } else if (slots.get(i).get(j).getId() == lastSelectedView.getId()) {
                            Log.d("khoddd", "swap");
                            MyImageView2 iv = (MyImageView2) lastSelectedView
                                    .findViewById(R.id.background);
                            if (isOld)
                                iv.setImageResource(R.drawable.slot_normal_old);
                            else
                                iv.setImageResource(R.drawable.slot_normal);
                            lastSelectedView = null;
                            lastSelectedX = -1;
                            lastSelectedY = -1;

                        } else {
                            // A tap on a non-movable cell while something is selected does
                            // nothing, and the first cell stays selected.
                            if (CanSelctSlot(i, j)) {
                                MyImageView2 iv = (MyImageView2) lastSelectedView
                                        .findViewById(R.id.background);
                                if (isOld)
                                    iv.setImageResource(R.drawable.slot_normal_old);
                                else
                                    iv.setImageResource(R.drawable.slot_normal);
                                Log.d("swap", "swap");
                                // The highlight is reset before Swap, because CheckCorrect may
                                // overwrite the background with the correct-cell image.
                                Swap(lastSelectedX, lastSelectedY, i, j, true);
                                lastSelectedView = null;
                                lastSelectedX = -1;
                                lastSelectedY = -1;
                            }
                        }
                        Log.d(String.valueOf(i), String.valueOf(j));
                    }
        } else {
            Toast.makeText(context, "سکه کافی نیست!", Toast.LENGTH_LONG).show();
            GoToBuy();
        }
    }

    /**
     * Exchanges the letters of two cells, in both the TextViews and levelData.SlotWord, saves the
     * level and then scores the move. For cells (1,3) and (2,5) the string indices are 23 and 45.
     * The addScore flag is passed on so help swaps can skip the correct-cell reward.
     */
    public static void Swap(int x1, int y1, int x2, int y2, boolean addScore) {
        StringBuilder t = new StringBuilder();
        char char1 = levelData.SlotWord.charAt(x1 * 20 + y1);
        char char2 = levelData.SlotWord.charAt(x2 * 20 + y2);
        t.append(levelData.SlotWord);
        TextView firstText = (TextView) slots.get(x1).get(y1)
                .findViewById(R.id.text);
        // Letters are stored as ASCII codes and shown only after mapping through
        // GetPersianAlphabet.
        firstText.setText(String.valueOf(GetPersianAlphabet(char2)));
        TextView secondText = (TextView) slots.get(x2).get(y2)
                .findViewById(R.id.text);
        secondText.setText(String.valueOf(GetPersianAlphabet(char1)));
        t.setCharAt(x1 * 20 + y1, char2);
        t.setCharAt(x2 * 20 + y2, char1);
        levelData.SlotWord = t.toString();
        // The row is saved before scoring so the new letters stay stored even if no cell turns
        // correct.
        db.open();
        db.updateOneRowViaLevel(levelData, levelData.Level);
        db.close();
        CheckCorrect(x1, y1, x2, y2, addScore);
    }

    /**
     * Marks the level solved without touching its cells, saves it, and asks GoNextLevel to advance
     * using the content database's level count.
     */
    public void SkipLevel() {
        levelData.IsSolvedBefore = "1";
        db.open();
        db.updateOneRowViaLevel(levelData, levelData.Level);
        db.close();
        odb.open();
        GoNextLevel(odb.getLevelCount());
        odb.close();
    }

    /**
     * Locks every movable cell whose letter already matches its answer. The level is then saved and
     * checked for a win.
     */
    public static void CheckAllCorrectSlots() {
        // Unlike CheckCorrect, this pass only locks cells and grants no coins.
        for (int i = 0; i < 20; i++) {
            for (int j = 0; j < 20; j++) {
                if (levelData.SlotState.charAt(i * 20 + j) == '2') {
                    if (levelData.SlotWord.charAt(i * 20 + j) == levelData.SlotAnswers
                            .charAt(i * 20 + j)) {
                        StringBuilder t = new StringBuilder();
                        t.append(levelData.SlotState);
                        t.setCharAt(i * 20 + j, '3');
                        levelData.SlotState = t.toString();
                        MyImageView2 iv = (MyImageView2) slots.get(i).get(j)
                                .findViewById(R.id.background);

                        if (isOld)
                            iv.setImageResource(R.drawable.slot_correct_old);
                        else
                            iv.setImageResource(R.drawable.slot_correct);
                    }
                }
            }
        }
        db.open();
        db.updateOneRowViaLevel(levelData, levelData.Level);
        db.close();
        CheckWin();
    }

    /**
     * Scores a finished swap. Each of the two cells whose letter now matches its answer is locked
     * as '3' and shown as correct. If neither cell matches, coins are taken. The level is saved
     * and checked for a win only when at least one cell was locked.
     */
    public static void CheckCorrect(int x1, int y1, int x2, int y2, boolean addScore) {
        Log.d(String.valueOf(levelData.SlotWord.charAt(x1 * 20 + y1)),
                String.valueOf(levelData.SlotAnswers.charAt(x1 * 20 + y1)));
        // First cell is correct: +1 coin, or +2 while specialSwapCounter is positive. Help swaps
        // always reach this branch, because they place the answer letter in the first cell, and
        // pass addScore false so no coins are added.
        if (levelData.SlotWord.charAt(x1 * 20 + y1) == levelData.SlotAnswers
                .charAt(x1 * 20 + y1)) {
            StringBuilder t = new StringBuilder();
            t.append(levelData.SlotState);
            t.setCharAt(x1 * 20 + y1, '3');
            levelData.SlotState = t.toString();
            MyImageView2 iv = (MyImageView2) slots.get(x1).get(y1)
                    .findViewById(R.id.background);

            if (isOld)
                iv.setImageResource(R.drawable.slot_correct_old);
            else
                iv.setImageResource(R.drawable.slot_correct);
            SharedPreferences preferences = PreferenceManager
                    .getDefaultSharedPreferences(context);
            int Score = preferences.getInt(ScoreDatabaseString, -2);
            if (addScore) {
                // With specialSwapCounter at 3 and 40 coins, this step gives 42 coins and leaves
                // the counter at 2.
                if (specialSwapCounter > 0) {

                    Score += 2;
                    specialSwapCounter--;
                } else {

                    Score++;
                }
                AddSwapCounter();
            }
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt(ScoreDatabaseString, Score);
            editor.commit();
            scoreTextView.setText(String.valueOf(Score));

            // Reuses the builder that already holds the first cell's '3', so both locks end up in
            // the saved state string.
            if (levelData.SlotWord.charAt(x2 * 20 + y2) == levelData.SlotAnswers
                    .charAt(x2 * 20 + y2)) {
                t.setCharAt(x2 * 20 + y2, '3');
                levelData.SlotState = t.toString();
                iv = (MyImageView2) slots.get(x2).get(y2).findViewById(R.id.background);
                if (isOld)
                    iv.setImageResource(R.drawable.slot_correct_old);
                else
                    iv.setImageResource(R.drawable.slot_correct);
                if (addScore) {
                    if (specialSwapCounter > 0) {
                        Score += 2;
                        specialSwapCounter--;
                    } else {
                        Score++;
                    }
                    AddSwapCounter();
                }

                editor = preferences.edit();
                editor.putInt(ScoreDatabaseString, Score);
                editor.commit();
                scoreTextView.setText(String.valueOf(Score));
            }

            db.open();
            db.updateOneRowViaLevel(levelData, levelData.Level);
            db.close();

            // Runs after saving so that a win stores IsSolvedBefore on top of the saved cells.
            CheckWin();
        } else if (levelData.SlotWord.charAt(x2 * 20 + y2) == levelData.SlotAnswers
                .charAt(x2 * 20 + y2)) {
            StringBuilder t = new StringBuilder();
            t.append(levelData.SlotState);
            t.setCharAt(x2 * 20 + y2, '3');
            levelData.SlotState = t.toString();
            MyImageView2 iv = (MyImageView2) slots.get(x2).get(y2)
                    .findViewById(R.id.background);
            if (isOld)
                iv.setImageResource(R.drawable.slot_correct_old);
            else
                iv.setImageResource(R.drawable.slot_correct);
            SharedPreferences preferences = PreferenceManager
                    .getDefaultSharedPreferences(context);
            int Score = preferences.getInt(ScoreDatabaseString, -2);
            if (specialSwapCounter > 0) {

                Score += 2;
                specialSwapCounter--;
            } else {

                Score++;
            }
            AddSwapCounter();
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt(ScoreDatabaseString, Score);
            editor.commit();
            scoreTextView.setText(String.valueOf(Score));
            db.open();
            db.updateOneRowViaLevel(levelData, levelData.Level);
            db.close();

            CheckWin();
        } else {
            SharedPreferences preferences = PreferenceManager
                    .getDefaultSharedPreferences(context);
            int Score = preferences.getInt(ScoreDatabaseString, -2);
            if (specialSwapCounter > 0) {

                Score -= 4;
                specialSwapCounter--;
            } else {

                Score -= 5;
            }
            AddSwapCounter();
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt(ScoreDatabaseString, Score);
            editor.commit();
            scoreTextView.setText(String.valueOf(Score));
        }
    }

    /**
     * A cell can be picked only in state '2', a movable letter not yet locked. Other states are
     * logged and rejected.
     */
    public static boolean CanSelctSlot(int x, int y) {
        if (levelData.SlotState.charAt(x * 20 + y) == '2') {
            return true;
        } else {
            Log.d("fal", String.valueOf(levelData.SlotState.charAt(x * 20 + y)));
        }
        return false;
    }

    /**
     * Compares the current level to the fixed number 10, without reading the content database's
     * count.
     */
    public boolean isThisLevelIsFinalLevel() {
        int omidLevel = 10;
        return levelData.Level == omidLevel;
    }

    /**
     * Applies the bundled font to the score and to all four text views in each of the 400 cells.
     * It needs slots filled and ac set first.
     */
    public static void SetTextTypeFace() {
        Typeface type = Typeface.createFromAsset(context.getAssets(),
                "fonts/nazanin.ttf");
        TextView tv = (TextView) ac.findViewById(R.id.score);
        tv.setTypeface(type);
        for (int i = 0; i < 20; i++) {
            for (int j = 0; j < 20; j++) {
                TextView plainText = (TextView) slots.get(i).get(j).findViewById(R.id.text);
                plainText.setTypeface(type);
                TextView centerText = (TextView) slots.get(i).get(j).findViewById(R.id.text_center);
                centerText.setTypeface(type);
                TextView downText = (TextView) slots.get(i).get(j).findViewById(R.id.text_down);
                downText.setTypeface(type);
                TextView upText = (TextView) slots.get(i).get(j).findViewById(R.id.text_up);
                upText.setTypeface(type);


            }
        }
    }

    /**
     * True when any cell is still in state '2'. The hint and ad dialogs use it to refuse help once
     * every letter is placed.
     */
    public static boolean hasIncorrectWord() {
        boolean hasIncorrect = false;
        for (int i = 0; i < levelData.SlotState.length(); i++) {
            if (levelData.SlotState.charAt(i) == '2') {
                hasIncorrect = true;
                break;
            }
        }
        return hasIncorrect;
    }

    /**
     * The level is won when no cell remains in state '2'. A win marks it solved, saves it and
     * advances. On the last level GoNextLevel does nothing, so play stays on the solved board.
     */
    public static void CheckWin() {
        boolean isWin = true;
        for (int i = 0; i < levelData.SlotState.length(); i++) {
            if (levelData.SlotState.charAt(i) == '2') {
                Log.d("b", levelData.SlotState);
                isWin = false;
                break;
            }
        }
        if (isWin) {
            levelData.IsSolvedBefore = "1";
            db.open();
            db.updateOneRowViaLevel(levelData, levelData.Level);
            db.close();
            odb.open();
            GoNextLevel(odb.getLevelCount());
            odb.close();
        }
    }

    /**
     * Loads the stored progress row of a given level from db.
     */
    public static void SetLevelDataWithLevel(int level) {
        db.open();
        levelData = db.getDataFromLevel(level);
        db.close();
    }

    /**
     * Picks the level to play from stored progress. With no rows, level 0 is taken from the
     * content database and stored. If the latest stored level n - 1 is solved and the content
     * database has more than n levels, level n is created and stored. Otherwise level n - 1 is
     * resumed. For example, with 3 stored rows, row 2 solved and 10 levels, level 3 starts; with
     * row 2 unsolved, level 2 resumes.
     */
    public static void HandleLevelData() {
        db.open();
        Log.d("fa", String.valueOf(db.getLevelNumber()));
        if (db.getLevelNumber() == 0) {

            levelData = GetLevelDataFromOmidSQL(0);
            db.insertlevelData(levelData);
        } else {
            if (db.getDataFromLevel(db.getLevelNumber() - 1).IsSolvedBefore
                    .equals("1")) {
                Log.d("fa", String.valueOf(db.getDataFromLevel(db.getLevelNumber() - 1).IsSolvedBefore));
                odb.open();
                int odbCount = odb.getLevelCount();
                odb.close();
                Log.d("fa", String.valueOf(odbCount));
                if (odbCount > db.getLevelNumber()) {
                    Log.d("faqwqwqwqqwqw", String.valueOf(db.getLevelNumber()));
                    levelData = GetLevelDataFromOmidSQL(db.getLevelNumber());
                    db.insertlevelData(levelData);
                } else {
                    levelData = db.getDataFromLevel(db.getLevelNumber() - 1);
                }
            } else {
                Log.d("aaav", String.valueOf(db.getLevelNumber()));
                levelData = db.getDataFromLevel(db.getLevelNumber() - 1);
            }
        }
        db.close();
    }

    /**
     * Shows a clue in the upper text area of a cell. The next two helpers do the same for the
     * lower and centre areas.
     */
    public static void SetUpQuestion(int x, int y, String question) {
        TextView tv = (TextView) slots.get(x).get(y)
                .findViewById(R.id.text_up);
        tv.setVisibility(View.VISIBLE);
        tv.setText(question);
    }

    public static void SetDownQuestion(int x, int y, String question) {
        TextView tv = (TextView) slots.get(x).get(y)
                .findViewById(R.id.text_down);
        tv.setVisibility(View.VISIBLE);
        tv.setText(question);
    }

    public static void SetCenterQuestion(int x, int y, String question) {
        TextView tv = (TextView) slots.get(x).get(y)
                .findViewById(R.id.text_center);
        tv.setVisibility(View.VISIBLE);
        tv.setText(question);
    }

    /**
     * Writes into the same centre view as SetCenterQuestion.
     */
    public static void SetChar(int x, int y, String ch) {
        TextView tv = (TextView) slots.get(x).get(y)
                .findViewById(R.id.text_center);
        tv.setVisibility(View.VISIBLE);
        tv.setText(ch);
    }

    /**
     * Hides the divider line of a cell, so letter cells do not show the divider used by two-clue
     * cells.
     */
    public static void DisableLine(int x, int y) {
        slots.get(x).get(y).findViewById(R.id.line).setVisibility(View.INVISIBLE);
    }

    /**
     * Repeats help swaps until ShowAllCorrectWord reports none. Each swap locks at least its
     * target cell, so the number of '2' cells falls and the loop ends.
     */
    public void SHOW() {
        while (ShowAllCorrectWord()) {
        }
    }

    /**
     * Collects the indices of every movable cell, then picks one at random and looks for another
     * movable cell whose answer equals the picked cell's letter.
     */
    public boolean ShowAllCorrectWord() {
        ArrayList<Integer> w = new ArrayList<Integer>();
        for (int i = 0; i < levelData.SlotAnswers.length(); i++) {
            if (levelData.SlotState.charAt(i) == '2') {
                w.add(i);
            }
        }
        // Returns false when two or fewer cells are movable or no help swap is found. Otherwise it
        // makes one help swap and returns true.
        if (w.size() > 2) {
            // A new Random on each call is enough here, because only one pick is needed per swap.
            Random r = new Random();
            int randomIndex = r.nextInt(w.size());
            int temp = w.get(randomIndex);
            for (int i = 0; i < w.size(); i++)
                if (randomIndex != i)
                    if (levelData.SlotWord.charAt(temp) == levelData.SlotAnswers
                            .charAt(w.get(i))) {
                        Log.d("a", String.valueOf(w.get(i) / 20));
                        Log.d("B", String.valueOf(w.get(i) % 20));

                        Log.d("C", String.valueOf(temp / 20));
                        Log.d("D", String.valueOf(temp % 20));
                        // The matching cell comes first, so after the swap it holds its answer and
                        // CheckCorrect locks it with no coin change.
                        Swap(w.get(i) / 20, w.get(i) % 20, temp / 20, temp % 20, false);
                        return true;
                    }
        } else {
            return false;
        }
        return false;
    }

    /**
     * Makes one help swap. It picks a random movable cell and moves its letter to another movable
     * cell that wants that letter. For example, with movable indices 5, 12 and 40 and index 12
     * picked, if the answer at 40 equals the letter at 12, Swap(2, 0, 0, 12) runs. When no other
     * cell wants that letter, or only one cell is movable, nothing changes.
     */
    public void ShowCorrectWord() {
        ArrayList<Integer> w = new ArrayList<Integer>();
        for (int i = 0; i < levelData.SlotAnswers.length(); i++) {
            if (levelData.SlotState.charAt(i) == '2') {
                w.add(i);
            }
        }
        if (w.size() != 0) {
            Random r = new Random();
            int randomIndex = r.nextInt(w.size());
            int temp = w.get(randomIndex);
            for (int i = 0; i < w.size(); i++)
                if (randomIndex != i)
                    if (levelData.SlotWord.charAt(temp) == levelData.SlotAnswers
                            .charAt(w.get(i))) {
                        Log.d("a", String.valueOf(w.get(i) / 20));
                        Log.d("B", String.valueOf(w.get(i) % 20));

                        Log.d("C", String.valueOf(temp / 20));
                        Log.d("D", String.valueOf(temp % 20));
                        Swap(w.get(i) / 20, w.get(i) % 20, temp / 20, temp % 20, false);
                        break;
                    }
        }
    }

    /**
     * Redraws every cell from the level strings. State '0' hides the cell, '1' shows a clue cell,
     * '2' shows a movable letter and '3' shows a locked, correct letter. All eight arrow images
     * are hidden first so that SetQustion starts from a blank grid.
     */
    public static void LoadLevel() {
        for (int i = 0; i < slots.size(); i++) {
            for (int j = 0; j < slots.get(i).size(); j++) {
                ImageView upImage = (ImageView) slots.get(i).get(j)
                        .findViewById(R.id.up);
                upImage.setVisibility(View.GONE);
                ImageView downImage = (ImageView) slots.get(i).get(j)
                        .findViewById(R.id.down);
                downImage.setVisibility(View.GONE);
                ImageView rightImage = (ImageView) slots.get(i).get(j)
                        .findViewById(R.id.right);
                rightImage.setVisibility(View.GONE);
                ImageView rightDownImage = (ImageView) slots.get(i).get(j)
                        .findViewById(R.id.right_down);
                rightDownImage.setVisibility(View.GONE);
                ImageView rightUpImage = (ImageView) slots.get(i).get(j)
                        .findViewById(R.id.right_up);
                rightUpImage.setVisibility(View.GONE);
                ImageView leftImage = (ImageView) slots.get(i).get(j)
                        .findViewById(R.id.left);
                leftImage.setVisibility(View.GONE);
                ImageView leftDownImage = (ImageView) slots.get(i).get(j)
                        .findViewById(R.id.left_down);
                leftDownImage.setVisibility(View.GONE);
                ImageView leftUpImage = (ImageView) slots.get(i).get(j)
                        .findViewById(R.id.left_up);
                leftUpImage.setVisibility(View.GONE);

                // slots.size() is 20, so this index is the same row * 20 + column used everywhere
                // else.
                if (levelData.SlotState.charAt(slots.size() * i + j) == '0') {
                    slots.get(i).get(j).setVisibility(View.INVISIBLE);
                } else if (levelData.SlotState.charAt(slots.size() * i + j) == '1') {
                    slots.get(i).get(j).setVisibility(View.VISIBLE);
                    MyImageView2 iv = (MyImageView2) slots.get(i).get(j)
                            .findViewById(R.id.background);
                    if (isOld)
                        iv.setImageResource(R.drawable.slot_question_old);
                    else
                        iv.setImageResource(R.drawable.slot_question);

                    // In a clue cell, the letter '1' in SlotWord selects a single centred clue.
                    // Any other letter selects the split layout with upper and lower text and a
                    // divider line.
                    if (levelData.SlotWord.charAt(slots.size() * i + j) == '1') {
                        slots.get(i).get(j).findViewById(R.id.line)
                                .setVisibility(View.INVISIBLE);
                        TextView upText = (TextView) slots.get(i).get(j)
                                .findViewById(R.id.text_up);
                        upText.setVisibility(View.INVISIBLE);
                        TextView downText = (TextView) slots.get(i).get(j)
                                .findViewById(R.id.text_down);
                        downText.setVisibility(View.INVISIBLE);
                        TextView centerText = (TextView) slots.get(i).get(j)
                                .findViewById(R.id.text_center);
                        centerText.setVisibility(View.VISIBLE);
                        TextView plainText = (TextView) slots.get(i).get(j).findViewById(R.id.text);
                        plainText.setVisibility(View.INVISIBLE);
                    } else {
                        slots.get(i).get(j).findViewById(R.id.line)
                                .setVisibility(View.VISIBLE);
                        slots.get(i).get(j).findViewById(R.id.line)
                                .setVisibility(View.VISIBLE);
                        TextView upText = (TextView) slots.get(i).get(j)
                                .findViewById(R.id.text_up);
                        upText.setVisibility(View.VISIBLE);
                        TextView downText = (TextView) slots.get(i).get(j)
                                .findViewById(R.id.text_down);
                        downText.setVisibility(View.VISIBLE);
                        TextView centerText = (TextView) slots.get(i).get(j)
                                .findViewById(R.id.text_center);
                        centerText.setVisibility(View.INVISIBLE);
                        TextView plainText = (TextView) slots.get(i).get(j).findViewById(R.id.text);
                        plainText.setVisibility(View.INVISIBLE);
                    }

                } else if (levelData.SlotState.charAt(slots.size() * i + j) == '2') {
                    slots.get(i).get(j).setVisibility(View.VISIBLE);
                    MyImageView2 iv = (MyImageView2) slots.get(i).get(j)
                            .findViewById(R.id.background);
                    if (isOld)
                        iv.setImageResource(R.drawable.slot_normal_old);
                    else
                        iv.setImageResource(R.drawable.slot_normal);
                    TextView upText = (TextView) slots.get(i).get(j)
                            .findViewById(R.id.text_up);
                    upText.setVisibility(View.INVISIBLE);
                    TextView downText = (TextView) slots.get(i).get(j)
                            .findViewById(R.id.text_down);
                    downText.setVisibility(View.INVISIBLE);
                    TextView centerText = (TextView) slots.get(i).get(j)
                            .findViewById(R.id.text_center);
                    centerText.setVisibility(View.INVISIBLE);
                    TextView plainText = (TextView) slots.get(i).get(j).findViewById(R.id.text);
                    plainText.setVisibility(View.VISIBLE);
                    Log.d("a", String.valueOf(levelData.SlotWord.charAt(slots
                            .size() * i + j)));
                    // The same mapping as in Swap, so the letters shown match what CheckCorrect
                    // compares.
                    plainText.setText(String.valueOf(GetPersianAlphabet(levelData.SlotWord
                            .charAt(slots.size() * i + j))));
                    DisableLine(i, j);
                } else if (levelData.SlotState.charAt(slots.size() * i + j) == '3') {
                    slots.get(i).get(j).setVisibility(View.VISIBLE);
                    MyImageView2 iv = (MyImageView2) slots.get(i).get(j)
                            .findViewById(R.id.background);
                    if (isOld)
                        iv.setImageResource(R.drawable.slot_correct_old);
                    else
                        iv.setImageResource(R.drawable.slot_correct);
                    TextView upText = (TextView) slots.get(i).get(j)
                            .findViewById(R.id.text_up);
                    upText.setVisibility(View.INVISIBLE);
                    TextView downText = (TextView) slots.get(i).get(j)
                            .findViewById(R.id.text_down);
                    downText.setVisibility(View.INVISIBLE);
                    TextView centerText = (TextView) slots.get(i).get(j)
                            .findViewById(R.id.text_center);
                    centerText.setVisibility(View.INVISIBLE);
                    TextView plainText = (TextView) slots.get(i).get(j).findViewById(R.id.text);
                    plainText.setVisibility(View.VISIBLE);
                    plainText.setText(String.valueOf(GetPersianAlphabet(levelData.SlotWord
                            .charAt(slots.size() * i + j))));
                    DisableLine(i, j);
                }
            }

        }
    }

    /**
     * Reads every clue row for the current level and draws it. It must run after LoadLevel, which
     * hides the arrows these clues show again.
     */
    public static void SetQustionFromOmidSql() {
        List<SoalData> r;
        odb.open();
        r = odb.getLevelSoalData(levelData.Level);
        odb.close();
        Log.d("r size", String.valueOf(r.size()));
        for (int i = 0; i < r.size(); i++) {
            SoalData soal = r.get(i);
            Log.d("r !", soal.tozih);
            Log.d("r !", String.valueOf(soal.x));
            Log.d("r !", String.valueOf(soal.y));
            SetQustion(soal.x, soal.y, soal.tozih, soal.alignment, soal.direction);
        }
    }

    /**
     * Draws one clue. textAlignState puts the text in the upper (0), centre (1) or lower (2) area,
     * and answerDirection chooses an arrow image and the neighbouring cell that shows it.
     * Directions 0 and 2 use column y - 1, 4 uses column y + 1, 1 and 3 use row x + 1, and 5 uses
     * row x - 1. A neighbour outside 0..19 throws IndexOutOfBoundsException. Combinations not
     * listed, such as upper with 1, draw no arrow, and an unknown alignment draws nothing.
     */
    public static void SetQustion(int x, int y, String qustion,
                                  int textAlignState, int answerDirection) {
        ImageView im;
        switch (textAlignState) {
            case 0:

                // up
                SetUpQuestion(x, y, qustion);
                if (answerDirection == 0) {
                    im = (ImageView) slots.get(x).get(y - 1)
                            .findViewById(R.id.right_up);
                    im.setImageResource(R.drawable.left3);
                    im.setVisibility(View.VISIBLE);
                } else if (answerDirection == 2) {
                    im = (ImageView) slots.get(x).get(y - 1)
                            .findViewById(R.id.right_up);
                    im.setImageResource(R.drawable.down2);
                    im.setVisibility(View.VISIBLE);
                } else if (answerDirection == 4) {
                    im = (ImageView) slots.get(x).get(y + 1)
                            .findViewById(R.id.left_up);
                    im.setImageResource(R.drawable.down);
                    im.setVisibility(View.VISIBLE);
                } else if (answerDirection == 5) {
                    im = (ImageView) slots.get(x - 1).get(y)
                            .findViewById(R.id.down);
                    im.setImageResource(R.drawable.left);
                    im.setVisibility(View.VISIBLE);
                }
                break;
            case 1:
                // center
                SetCenterQuestion(x, y, qustion);
                if (answerDirection == 0) {
                    im = (ImageView) slots.get(x).get(y - 1)
                            .findViewById(R.id.right);
                    im.setImageResource(R.drawable.left3);
                    im.setVisibility(View.VISIBLE);
                } else if (answerDirection == 1) {
                    im = (ImageView) slots.get(x + 1).get(y)
                            .findViewById(R.id.up);
                    im.setImageResource(R.drawable.down3);
                    im.setVisibility(View.VISIBLE);
                } else if (answerDirection == 2) {
                    im = (ImageView) slots.get(x).get(y - 1)
                            .findViewById(R.id.right);
                    im.setImageResource(R.drawable.down2);
                    im.setVisibility(View.VISIBLE);
                } else if (answerDirection == 3) {
                    im = (ImageView) slots.get(x + 1).get(y)
                            .findViewById(R.id.up);
                    im.setImageResource(R.drawable.left2);
                    im.setVisibility(View.VISIBLE);
                } else if (answerDirection == 4) {
                    im = (ImageView) slots.get(x).get(y + 1)
                            .findViewById(R.id.left);
                    im.setImageResource(R.drawable.down);
                    im.setVisibility(View.VISIBLE);
                } else if (answerDirection == 5) {
                    im = (ImageView) slots.get(x - 1).get(y)
                            .findViewById(R.id.down);
                    im.setImageResource(R.drawable.left);
                    im.setVisibility(View.VISIBLE);
                }
                break;
            case 2:
                // down
                SetDownQuestion(x, y, qustion);
                if (answerDirection == 0) {
                    im = (ImageView) slots.get(x).get(y - 1)
                            .findViewById(R.id.right_down);
                    im.setImageResource(R.drawable.left3);
                    im.setVisibility(View.VISIBLE);
                } else if (answerDirection == 1) {
                    im = (ImageView) slots.get(x + 1).get(y)
                            .findViewById(R.id.up);
                    im.setImageResource(R.drawable.down3);
                    im.setVisibility(View.VISIBLE);
                } else if (answerDirection == 2) {
                    im = (ImageView) slots.get(x).get(y - 1)
                            .findViewById(R.id.right_down);
                    im.setImageResource(R.drawable.down2);
                    im.setVisibility(View.VISIBLE);
                } else if (answerDirection == 3) {
                    im = (ImageView) slots.get(x + 1).get(y)
                            .findViewById(R.id.up);
                    im.setImageResource(R.drawable.left2);
                    im.setVisibility(View.VISIBLE);
                } else if (answerDirection == 4) {
                    im = (ImageView) slots.get(x).get(y + 1)
                            .findViewById(R.id.left_down);
                    im.setImageResource(R.drawable.down);
                    im.setVisibility(View.VISIBLE);
                }
                break;

            // Unknown alignments leave the cell without clue text.
            default:

                break;
        }
    }

    /**
     * Maps the stored ASCII codes to the display characters: each lowercase letter and the symbols
     * % $ # @ ! ^ & has a fixed char. Any other input falls back to the same char as 'a', so a bad
     * code still shows a letter rather than throwing.
     */
    public static char GetPersianAlphabet(char in) {
        switch (in) {
            case 'a':
                return '\u0627';
            case 'b':
                return '\u0628';
            case 'c':
                return '\u067e';
            case 'd':
                return '\u062a';
            case 'e':
                return '\u062b';
            case 'f':
                return '\u062c';
            case 'g':
                return '\u0686';
            case 'h':
                return '\u062d';
            case 'i':
                return '\u062e';
            case 'j':
                return '\u062f';
            case 'k':
                return '\u0630';
            case 'l':
                return '\u0631';
            case 'm':
                return '\u0632';
            case 'n':
                return '\u0698';
            case 'o':
                return '\u0633';
            case 'p':
                return '\u0634';
            case 'q':
                return '\u0635';
            case 'r':
                return '\u0636';
            case 's':
                return '\u0637';
            case 't':
                return '\u0638';
            case 'u':
                return '\u0639';
            case 'v':
                return '\u063a';
            case 'w':
                return '\u0641';
            case 'x':
                return '\u0642';
            case 'y':
                return '\u06a9';
            case 'z':
                return '\u06af';
            case '%':
                return '\u0647';
            case '$':
                return '\u0648';
            case '#':
                return '\u0646';
            case '@':
                return '\u0645';
            case '!':
                return '\u0644';
            case '^':
                return '\u06cc';
            case '&':
                return '\u0626';
            default:
                break;
        }
        return '\u0627';
    }

    /**
     * Binds all 400 cell views row by row after setContentView. Row i holds the ids numbered i +
     * 1, and the position within the row is the column. Each id missing from a layout would leave
     * null in the grid and fail later on first use.
     */
    public void InitializeSlots() {
        // A new list each time, so the static grid never keeps views from an earlier instance's
        // layout.
        slots = new ArrayList<ArrayList<View>>();
        slots.clear();
        for (int i = 0; i < 20; i++) {
            slots.add(new ArrayList<View>());
            slots.get(i).clear();
        }

        slots.get(0).add(findViewById(R.id.slot_01_01));
        slots.get(0).add(findViewById(R.id.slot_01_02));
        slots.get(0).add(findViewById(R.id.slot_01_03));
        slots.get(0).add(findViewById(R.id.slot_01_04));
        slots.get(0).add(findViewById(R.id.slot_01_05));
        slots.get(0).add(findViewById(R.id.slot_01_06));
        slots.get(0).add(findViewById(R.id.slot_01_07));
        slots.get(0).add(findViewById(R.id.slot_01_08));
        slots.get(0).add(findViewById(R.id.slot_01_09));
        slots.get(0).add(findViewById(R.id.slot_01_10));
        slots.get(0).add(findViewById(R.id.slot_01_11));
        slots.get(0).add(findViewById(R.id.slot_01_12));
        slots.get(0).add(findViewById(R.id.slot_01_13));
        slots.get(0).add(findViewById(R.id.slot_01_14));
        slots.get(0).add(findViewById(R.id.slot_01_15));
        slots.get(0).add(findViewById(R.id.slot_01_16));
        slots.get(0).add(findViewById(R.id.slot_01_17));
        slots.get(0).add(findViewById(R.id.slot_01_18));
        slots.get(0).add(findViewById(R.id.slot_01_19));
        slots.get(0).add(findViewById(R.id.slot_01_20));

        slots.get(1).add(findViewById(R.id.slot_02_01));
        slots.get(1).add(findViewById(R.id.slot_02_02));
        slots.get(1).add(findViewById(R.id.slot_02_03));
        slots.get(1).add(findViewById(R.id.slot_02_04));
        slots.get(1).add(findViewById(R.id.slot_02_05));
        slots.get(1).add(findViewById(R.id.slot_02_06));
        slots.get(1).add(findViewById(R.id.slot_02_07));
        slots.get(1).add(findViewById(R.id.slot_02_08));
        slots.get(1).add(findViewById(R.id.slot_02_09));
        slots.get(1).add(findViewById(R.id.slot_02_10));
        slots.get(1).add(findViewById(R.id.slot_02_11));
        slots.get(1).add(findViewById(R.id.slot_02_12));
        slots.get(1).add(findViewById(R.id.slot_02_13));
        slots.get(1).add(findViewById(R.id.slot_02_14));
        slots.get(1).add(findViewById(R.id.slot_02_15));
        slots.get(1).add(findViewById(R.id.slot_02_16));
        slots.get(1).add(findViewById(R.id.slot_02_17));
        slots.get(1).add(findViewById(R.id.slot_02_18));
        slots.get(1).add(findViewById(R.id.slot_02_19));
        slots.get(1).add(findViewById(R.id.slot_02_20));

        slots.get(2).add(findViewById(R.id.slot_03_01));
        slots.get(2).add(findViewById(R.id.slot_03_02));
        slots.get(2).add(findViewById(R.id.slot_03_03));
        slots.get(2).add(findViewById(R.id.slot_03_04));
        slots.get(2).add(findViewById(R.id.slot_03_05));
        slots.get(2).add(findViewById(R.id.slot_03_06));
        slots.get(2).add(findViewById(R.id.slot_03_07));
        slots.get(2).add(findViewById(R.id.slot_03_08));
        slots.get(2).add(findViewById(R.id.slot_03_09));
        slots.get(2).add(findViewById(R.id.slot_03_10));
        slots.get(2).add(findViewById(R.id.slot_03_11));
        slots.get(2).add(findViewById(R.id.slot_03_12));
        slots.get(2).add(findViewById(R.id.slot_03_13));
        slots.get(2).add(findViewById(R.id.slot_03_14));
        slots.get(2).add(findViewById(R.id.slot_03_15));
        slots.get(2).add(findViewById(R.id.slot_03_16));
        slots.get(2).add(findViewById(R.id.slot_03_17));
        slots.get(2).add(findViewById(R.id.slot_03_18));
        slots.get(2).add(findViewById(R.id.slot_03_19));
        slots.get(2).add(findViewById(R.id.slot_03_20));

        slots.get(3).add(findViewById(R.id.slot_04_01));
        slots.get(3).add(findViewById(R.id.slot_04_02));
        slots.get(3).add(findViewById(R.id.slot_04_03));
        slots.get(3).add(findViewById(R.id.slot_04_04));
        slots.get(3).add(findViewById(R.id.slot_04_05));
        slots.get(3).add(findViewById(R.id.slot_04_06));
        slots.get(3).add(findViewById(R.id.slot_04_07));
        slots.get(3).add(findViewById(R.id.slot_04_08));
        slots.get(3).add(findViewById(R.id.slot_04_09));
        slots.get(3).add(findViewById(R.id.slot_04_10));
        slots.get(3).add(findViewById(R.id.slot_04_11));
        slots.get(3).add(findViewById(R.id.slot_04_12));
        slots.get(3).add(findViewById(R.id.slot_04_13));
        slots.get(3).add(findViewById(R.id.slot_04_14));
        slots.get(3).add(findViewById(R.id.slot_04_15));
        slots.get(3).add(findViewById(R.id.slot_04_16));
        slots.get(3).add(findViewById(R.id.slot_04_17));
        slots.get(3).add(findViewById(R.id.slot_04_18));
        slots.get(3).add(findViewById(R.id.slot_04_19));
        slots.get(3).add(findViewById(R.id.slot_04_20));

        slots.get(4).add(findViewById(R.id.slot_05_01));
        slots.get(4).add(findViewById(R.id.slot_05_02));
        slots.get(4).add(findViewById(R.id.slot_05_03));
        slots.get(4).add(findViewById(R.id.slot_05_04));
        slots.get(4).add(findViewById(R.id.slot_05_05));
        slots.get(4).add(findViewById(R.id.slot_05_06));
        slots.get(4).add(findViewById(R.id.slot_05_07));
        slots.get(4).add(findViewById(R.id.slot_05_08));
        slots.get(4).add(findViewById(R.id.slot_05_09));
        slots.get(4).add(findViewById(R.id.slot_05_10));
        slots.get(4).add(findViewById(R.id.slot_05_11));
        slots.get(4).add(findViewById(R.id.slot_05_12));
        slots.get(4).add(findViewById(R.id.slot_05_13));
        slots.get(4).add(findViewById(R.id.slot_05_14));
        slots.get(4).add(findViewById(R.id.slot_05_15));
        slots.get(4).add(findViewById(R.id.slot_05_16));
        slots.get(4).add(findViewById(R.id.slot_05_17));
        slots.get(4).add(findViewById(R.id.slot_05_18));
        slots.get(4).add(findViewById(R.id.slot_05_19));
        slots.get(4).add(findViewById(R.id.slot_05_20));

        slots.get(5).add(findViewById(R.id.slot_06_01));
        slots.get(5).add(findViewById(R.id.slot_06_02));
        slots.get(5).add(findViewById(R.id.slot_06_03));
        slots.get(5).add(findViewById(R.id.slot_06_04));
        slots.get(5).add(findViewById(R.id.slot_06_05));
        slots.get(5).add(findViewById(R.id.slot_06_06));
        slots.get(5).add(findViewById(R.id.slot_06_07));
        slots.get(5).add(findViewById(R.id.slot_06_08));
        slots.get(5).add(findViewById(R.id.slot_06_09));
        slots.get(5).add(findViewById(R.id.slot_06_10));
        slots.get(5).add(findViewById(R.id.slot_06_11));
        slots.get(5).add(findViewById(R.id.slot_06_12));
        slots.get(5).add(findViewById(R.id.slot_06_13));
        slots.get(5).add(findViewById(R.id.slot_06_14));
        slots.get(5).add(findViewById(R.id.slot_06_15));
        slots.get(5).add(findViewById(R.id.slot_06_16));
        slots.get(5).add(findViewById(R.id.slot_06_17));
        slots.get(5).add(findViewById(R.id.slot_06_18));
        slots.get(5).add(findViewById(R.id.slot_06_19));
        slots.get(5).add(findViewById(R.id.slot_06_20));

        slots.get(6).add(findViewById(R.id.slot_07_01));
        slots.get(6).add(findViewById(R.id.slot_07_02));
        slots.get(6).add(findViewById(R.id.slot_07_03));
        slots.get(6).add(findViewById(R.id.slot_07_04));
        slots.get(6).add(findViewById(R.id.slot_07_05));
        slots.get(6).add(findViewById(R.id.slot_07_06));
        slots.get(6).add(findViewById(R.id.slot_07_07));
        slots.get(6).add(findViewById(R.id.slot_07_08));
        slots.get(6).add(findViewById(R.id.slot_07_09));
        slots.get(6).add(findViewById(R.id.slot_07_10));
        slots.get(6).add(findViewById(R.id.slot_07_11));
        slots.get(6).add(findViewById(R.id.slot_07_12));
        slots.get(6).add(findViewById(R.id.slot_07_13));
        slots.get(6).add(findViewById(R.id.slot_07_14));
        slots.get(6).add(findViewById(R.id.slot_07_15));
        slots.get(6).add(findViewById(R.id.slot_07_16));
        slots.get(6).add(findViewById(R.id.slot_07_17));
        slots.get(6).add(findViewById(R.id.slot_07_18));
        slots.get(6).add(findViewById(R.id.slot_07_19));
        slots.get(6).add(findViewById(R.id.slot_07_20));

        slots.get(7).add(findViewById(R.id.slot_08_01));
        slots.get(7).add(findViewById(R.id.slot_08_02));
        slots.get(7).add(findViewById(R.id.slot_08_03));
        slots.get(7).add(findViewById(R.id.slot_08_04));
        slots.get(7).add(findViewById(R.id.slot_08_05));
        slots.get(7).add(findViewById(R.id.slot_08_06));
        slots.get(7).add(findViewById(R.id.slot_08_07));
        slots.get(7).add(findViewById(R.id.slot_08_08));
        slots.get(7).add(findViewById(R.id.slot_08_09));
        slots.get(7).add(findViewById(R.id.slot_08_10));
        slots.get(7).add(findViewById(R.id.slot_08_11));
        slots.get(7).add(findViewById(R.id.slot_08_12));
        slots.get(7).add(findViewById(R.id.slot_08_13));
        slots.get(7).add(findViewById(R.id.slot_08_14));
        slots.get(7).add(findViewById(R.id.slot_08_15));
        slots.get(7).add(findViewById(R.id.slot_08_16));
        slots.get(7).add(findViewById(R.id.slot_08_17));
        slots.get(7).add(findViewById(R.id.slot_08_18));
        slots.get(7).add(findViewById(R.id.slot_08_19));
        slots.get(7).add(findViewById(R.id.slot_08_20));

        slots.get(8).add(findViewById(R.id.slot_09_01));
        slots.get(8).add(findViewById(R.id.slot_09_02));
        slots.get(8).add(findViewById(R.id.slot_09_03));
        slots.get(8).add(findViewById(R.id.slot_09_04));
        slots.get(8).add(findViewById(R.id.slot_09_05));
        slots.get(8).add(findViewById(R.id.slot_09_06));
        slots.get(8).add(findViewById(R.id.slot_09_07));
        slots.get(8).add(findViewById(R.id.slot_09_08));
        slots.get(8).add(findViewById(R.id.slot_09_09));
        slots.get(8).add(findViewById(R.id.slot_09_10));
        slots.get(8).add(findViewById(R.id.slot_09_11));
        slots.get(8).add(findViewById(R.id.slot_09_12));
        slots.get(8).add(findViewById(R.id.slot_09_13));
        slots.get(8).add(findViewById(R.id.slot_09_14));
        slots.get(8).add(findViewById(R.id.slot_09_15));
        slots.get(8).add(findViewById(R.id.slot_09_16));
        slots.get(8).add(findViewById(R.id.slot_09_17));
        slots.get(8).add(findViewById(R.id.slot_09_18));
        slots.get(8).add(findViewById(R.id.slot_09_19));
        slots.get(8).add(findViewById(R.id.slot_09_20));

        slots.get(9).add(findViewById(R.id.slot_10_01));
        slots.get(9).add(findViewById(R.id.slot_10_02));
        slots.get(9).add(findViewById(R.id.slot_10_03));
        slots.get(9).add(findViewById(R.id.slot_10_04));
        slots.get(9).add(findViewById(R.id.slot_10_05));
        slots.get(9).add(findViewById(R.id.slot_10_06));
        slots.get(9).add(findViewById(R.id.slot_10_07));
        slots.get(9).add(findViewById(R.id.slot_10_08));
        slots.get(9).add(findViewById(R.id.slot_10_09));
        slots.get(9).add(findViewById(R.id.slot_10_10));
        slots.get(9).add(findViewById(R.id.slot_10_11));
        slots.get(9).add(findViewById(R.id.slot_10_12));
        slots.get(9).add(findViewById(R.id.slot_10_13));
        slots.get(9).add(findViewById(R.id.slot_10_14));
        slots.get(9).add(findViewById(R.id.slot_10_15));
        slots.get(9).add(findViewById(R.id.slot_10_16));
        slots.get(9).add(findViewById(R.id.slot_10_17));
        slots.get(9).add(findViewById(R.id.slot_10_18));
        slots.get(9).add(findViewById(R.id.slot_10_19));
        slots.get(9).add(findViewById(R.id.slot_10_20));

        slots.get(10).add(findViewById(R.id.slot_11_01));
        slots.get(10).add(findViewById(R.id.slot_11_02));
        slots.get(10).add(findViewById(R.id.slot_11_03));
        slots.get(10).add(findViewById(R.id.slot_11_04));
        slots.get(10).add(findViewById(R.id.slot_11_05));
        slots.get(10).add(findViewById(R.id.slot_11_06));
        slots.get(10).add(findViewById(R.id.slot_11_07));
        slots.get(10).add(findViewById(R.id.slot_11_08));
        slots.get(10).add(findViewById(R.id.slot_11_09));
        slots.get(10).add(findViewById(R.id.slot_11_10));
        slots.get(10).add(findViewById(R.id.slot_11_11));
        slots.get(10).add(findViewById(R.id.slot_11_12));
        slots.get(10).add(findViewById(R.id.slot_11_13));
        slots.get(10).add(findViewById(R.id.slot_11_14));
        slots.get(10).add(findViewById(R.id.slot_11_15));
        slots.get(10).add(findViewById(R.id.slot_11_16));
        slots.get(10).add(findViewById(R.id.slot_11_17));
        slots.get(10).add(findViewById(R.id.slot_11_18));
        slots.get(10).add(findViewById(R.id.slot_11_19));
        slots.get(10).add(findViewById(R.id.slot_11_20));

        slots.get(11).add(findViewById(R.id.slot_12_01));
        slots.get(11).add(findViewById(R.id.slot_12_02));
        slots.get(11).add(findViewById(R.id.slot_12_03));
        slots.get(11).add(findViewById(R.id.slot_12_04));
        slots.get(11).add(findViewById(R.id.slot_12_05));
        slots.get(11).add(findViewById(R.id.slot_12_06));
        slots.get(11).add(findViewById(R.id.slot_12_07));
        slots.get(11).add(findViewById(R.id.slot_12_08));
        slots.get(11).add(findViewById(R.id.slot_12_09));
        slots.get(11).add(findViewById(R.id.slot_12_10));
        slots.get(11).add(findViewById(R.id.slot_12_11));
        slots.get(11).add(findViewById(R.id.slot_12_12));
        slots.get(11).add(findViewById(R.id.slot_12_13));
        slots.get(11).add(findViewById(R.id.slot_12_14));
        slots.get(11).add(findViewById(R.id.slot_12_15));
        slots.get(11).add(findViewById(R.id.slot_12_16));
        slots.get(11).add(findViewById(R.id.slot_12_17));
        slots.get(11).add(findViewById(R.id.slot_12_18));
        slots.get(11).add(findViewById(R.id.slot_12_19));
        slots.get(11).add(findViewById(R.id.slot_12_20));

        slots.get(12).add(findViewById(R.id.slot_13_01));
        slots.get(12).add(findViewById(R.id.slot_13_02));
        slots.get(12).add(findViewById(R.id.slot_13_03));
        slots.get(12).add(findViewById(R.id.slot_13_04));
        slots.get(12).add(findViewById(R.id.slot_13_05));
        slots.get(12).add(findViewById(R.id.slot_13_06));
        slots.get(12).add(findViewById(R.id.slot_13_07));
        slots.get(12).add(findViewById(R.id.slot_13_08));
        slots.get(12).add(findViewById(R.id.slot_13_09));
        slots.get(12).add(findViewById(R.id.slot_13_10));
        slots.get(12).add(findViewById(R.id.slot_13_11));
        slots.get(12).add(findViewById(R.id.slot_13_12));
        slots.get(12).add(findViewById(R.id.slot_13_13));
        slots.get(12).add(findViewById(R.id.slot_13_14));
        slots.get(12).add(findViewById(R.id.slot_13_15));
        slots.get(12).add(findViewById(R.id.slot_13_16));
        slots.get(12).add(findViewById(R.id.slot_13_17));
        slots.get(12).add(findViewById(R.id.slot_13_18));
        slots.get(12).add(findViewById(R.id.slot_13_19));
        slots.get(12).add(findViewById(R.id.slot_13_20));

        slots.get(13).add(findViewById(R.id.slot_14_01));
        slots.get(13).add(findViewById(R.id.slot_14_02));
        slots.get(13).add(findViewById(R.id.slot_14_03));
        slots.get(13).add(findViewById(R.id.slot_14_04));
        slots.get(13).add(findViewById(R.id.slot_14_05));
        slots.get(13).add(findViewById(R.id.slot_14_06));
        slots.get(13).add(findViewById(R.id.slot_14_07));
        slots.get(13).add(findViewById(R.id.slot_14_08));
        slots.get(13).add(findViewById(R.id.slot_14_09));
        slots.get(13).add(findViewById(R.id.slot_14_10));
        slots.get(13).add(findViewById(R.id.slot_14_11));
        slots.get(13).add(findViewById(R.id.slot_14_12));
        slots.get(13).add(findViewById(R.id.slot_14_13));
        slots.get(13).add(findViewById(R.id.slot_14_14));
        slots.get(13).add(findViewById(R.id.slot_14_15));
        slots.get(13).add(findViewById(R.id.slot_14_16));
        slots.get(13).add(findViewById(R.id.slot_14_17));
        slots.get(13).add(findViewById(R.id.slot_14_18));
        slots.get(13).add(findViewById(R.id.slot_14_19));
        slots.get(13).add(findViewById(R.id.slot_14_20));

        slots.get(14).add(findViewById(R.id.slot_15_01));
        slots.get(14).add(findViewById(R.id.slot_15_02));
        slots.get(14).add(findViewById(R.id.slot_15_03));
        slots.get(14).add(findViewById(R.id.slot_15_04));
        slots.get(14).add(findViewById(R.id.slot_15_05));
        slots.get(14).add(findViewById(R.id.slot_15_06));
        slots.get(14).add(findViewById(R.id.slot_15_07));
        slots.get(14).add(findViewById(R.id.slot_15_08));
        slots.get(14).add(findViewById(R.id.slot_15_09));
        slots.get(14).add(findViewById(R.id.slot_15_10));
        slots.get(14).add(findViewById(R.id.slot_15_11));
        slots.get(14).add(findViewById(R.id.slot_15_12));
        slots.get(14).add(findViewById(R.id.slot_15_13));
        slots.get(14).add(findViewById(R.id.slot_15_14));
        slots.get(14).add(findViewById(R.id.slot_15_15));
        slots.get(14).add(findViewById(R.id.slot_15_16));
        slots.get(14).add(findViewById(R.id.slot_15_17));
        slots.get(14).add(findViewById(R.id.slot_15_18));
        slots.get(14).add(findViewById(R.id.slot_15_19));
        slots.get(14).add(findViewById(R.id.slot_15_20));

        slots.get(15).add(findViewById(R.id.slot_16_01));
        slots.get(15).add(findViewById(R.id.slot_16_02));
        slots.get(15).add(findViewById(R.id.slot_16_03));
        slots.get(15).add(findViewById(R.id.slot_16_04));
        slots.get(15).add(findViewById(R.id.slot_16_05));
        slots.get(15).add(findViewById(R.id.slot_16_06));
        slots.get(15).add(findViewById(R.id.slot_16_07));
        slots.get(15).add(findViewById(R.id.slot_16_08));
        slots.get(15).add(findViewById(R.id.slot_16_09));
        slots.get(15).add(findViewById(R.id.slot_16_10));
        slots.get(15).add(findViewById(R.id.slot_16_11));
        slots.get(15).add(findViewById(R.id.slot_16_12));
        slots.get(15).add(findViewById(R.id.slot_16_13));
        slots.get(15).add(findViewById(R.id.slot_16_14));
        slots.get(15).add(findViewById(R.id.slot_16_15));
        slots.get(15).add(findViewById(R.id.slot_16_16));
        slots.get(15).add(findViewById(R.id.slot_16_17));
        slots.get(15).add(findViewById(R.id.slot_16_18));
        slots.get(15).add(findViewById(R.id.slot_16_19));
        slots.get(15).add(findViewById(R.id.slot_16_20));

        slots.get(16).add(findViewById(R.id.slot_17_01));
        slots.get(16).add(findViewById(R.id.slot_17_02));
        slots.get(16).add(findViewById(R.id.slot_17_03));
        slots.get(16).add(findViewById(R.id.slot_17_04));
        slots.get(16).add(findViewById(R.id.slot_17_05));
        slots.get(16).add(findViewById(R.id.slot_17_06));
        slots.get(16).add(findViewById(R.id.slot_17_07));
        slots.get(16).add(findViewById(R.id.slot_17_08));
        slots.get(16).add(findViewById(R.id.slot_17_09));
        slots.get(16).add(findViewById(R.id.slot_17_10));
        slots.get(16).add(findViewById(R.id.slot_17_11));
        slots.get(16).add(findViewById(R.id.slot_17_12));
        slots.get(16).add(findViewById(R.id.slot_17_13));
        slots.get(16).add(findViewById(R.id.slot_17_14));
        slots.get(16).add(findViewById(R.id.slot_17_15));
        slots.get(16).add(findViewById(R.id.slot_17_16));
        slots.get(16).add(findViewById(R.id.slot_17_17));
        slots.get(16).add(findViewById(R.id.slot_17_18));
        slots.get(16).add(findViewById(R.id.slot_17_19));
        slots.get(16).add(findViewById(R.id.slot_17_20));

        slots.get(17).add(findViewById(R.id.slot_18_01));
        slots.get(17).add(findViewById(R.id.slot_18_02));
        slots.get(17).add(findViewById(R.id.slot_18_03));
        slots.get(17).add(findViewById(R.id.slot_18_04));
        slots.get(17).add(findViewById(R.id.slot_18_05));
        slots.get(17).add(findViewById(R.id.slot_18_06));
        slots.get(17).add(findViewById(R.id.slot_18_07));
        slots.get(17).add(findViewById(R.id.slot_18_08));
        slots.get(17).add(findViewById(R.id.slot_18_09));
        slots.get(17).add(findViewById(R.id.slot_18_10));
        slots.get(17).add(findViewById(R.id.slot_18_11));
        slots.get(17).add(findViewById(R.id.slot_18_12));
        slots.get(17).add(findViewById(R.id.slot_18_13));
        slots.get(17).add(findViewById(R.id.slot_18_14));
        slots.get(17).add(findViewById(R.id.slot_18_15));
        slots.get(17).add(findViewById(R.id.slot_18_16));
        slots.get(17).add(findViewById(R.id.slot_18_17));
        slots.get(17).add(findViewById(R.id.slot_18_18));
        slots.get(17).add(findViewById(R.id.slot_18_19));
        slots.get(17).add(findViewById(R.id.slot_18_20));

        slots.get(18).add(findViewById(R.id.slot_19_01));
        slots.get(18).add(findViewById(R.id.slot_19_02));
        slots.get(18).add(findViewById(R.id.slot_19_03));
        slots.get(18).add(findViewById(R.id.slot_19_04));
        slots.get(18).add(findViewById(R.id.slot_19_05));
        slots.get(18).add(findViewById(R.id.slot_19_06));
        slots.get(18).add(findViewById(R.id.slot_19_07));
        slots.get(18).add(findViewById(R.id.slot_19_08));
        slots.get(18).add(findViewById(R.id.slot_19_09));
        slots.get(18).add(findViewById(R.id.slot_19_10));
        slots.get(18).add(findViewById(R.id.slot_19_11));
        slots.get(18).add(findViewById(R.id.slot_19_12));
        slots.get(18).add(findViewById(R.id.slot_19_13));
        slots.get(18).add(findViewById(R.id.slot_19_14));
        slots.get(18).add(findViewById(R.id.slot_19_15));
        slots.get(18).add(findViewById(R.id.slot_19_16));
        slots.get(18).add(findViewById(R.id.slot_19_17));
        slots.get(18).add(findViewById(R.id.slot_19_18));
        slots.get(18).add(findViewById(R.id.slot_19_19));
        slots.get(18).add(findViewById(R.id.slot_19_20));

        slots.get(19).add(findViewById(R.id.slot_20_01));
        slots.get(19).add(findViewById(R.id.slot_20_02));
        slots.get(19).add(findViewById(R.id.slot_20_03));
        slots.get(19).add(findViewById(R.id.slot_20_04));
        slots.get(19).add(findViewById(R.id.slot_20_05));
        slots.get(19).add(findViewById(R.id.slot_20_06));
        slots.get(19).add(findViewById(R.id.slot_20_07));
        slots.get(19).add(findViewById(R.id.slot_20_08));
        slots.get(19).add(findViewById(R.id.slot_20_09));
        slots.get(19).add(findViewById(R.id.slot_20_10));
        slots.get(19).add(findViewById(R.id.slot_20_11));
        slots.get(19).add(findViewById(R.id.slot_20_12));
        slots.get(19).add(findViewById(R.id.slot_20_13));
        slots.get(19).add(findViewById(R.id.slot_20_14));
        slots.get(19).add(findViewById(R.id.slot_20_15));
        slots.get(19).add(findViewById(R.id.slot_20_16));
        slots.get(19).add(findViewById(R.id.slot_20_17));
        slots.get(19).add(findViewById(R.id.slot_20_18));
        slots.get(19).add(findViewById(R.id.slot_20_19));
        slots.get(19).add(findViewById(R.id.slot_20_20));

    }

    /**
     * Refreshes the balance when returning, for example after the coin store. It reads the shared
     * preferences again and shows -1 if the key is missing.
     */
    @Override
    protected void onResume() {
        super.onResume();

        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // The value read here is not used.
        preferences.getBoolean(JadvalInstallString, false);

        TextView score = (TextView) findViewById(R.id.score);
        score.setText(String.valueOf(preferences.getInt(ScoreDatabaseString, -1)));
    }

    /**
     * Back leaves to the level list through the same path as the level button.
     */
    @Override
    public void onBackPressed() {
        LevelButton(null);
    }

    /**
     * Opens the level selection screen with the current level number as "last_level" and finishes
     * this activity. levelData stays set, so a later onCreate reuses it unless something else
     * clears it.
     */
    public void LevelButton(View v) {
        Intent intent = new Intent(GameActivityJadval2.this,
                SelectLevelActivity.class);
        intent.putExtra("last_level", levelData.Level);
        startActivity(intent);
        finish();
    }

    /**
     * The free ad-based hint is offered only while a slot 0 ad is ready. Otherwise the paid hint
     * and skip dialog opens.
     */
    public void HelpButton(View v) {
        if (canPlayVideo)
            HelpFreeDialog();
        else
            HelpDialog();
    }

    /**
     * Opens the coin store with a slide transition and leaves this activity running, so onResume
     * shows the new balance on return.
     */
    public void StoreButton(View v) {

        Intent intent = new Intent(GameActivityJadval2.this,
                BuyCoinActiviy2.class);

        startActivity(intent);
        overridePendingTransition(R.anim.left_to_right_activity,
                R.anim.right_to_left_activity);
    }

    /**
     * Static form of the store button, started through ac for callers without an instance.
     */
    public static void GoToBuy() {

        Intent intent = new Intent(ac,
                BuyCoinActiviy2.class);

        ac.startActivity(intent);
        ac.overridePendingTransition(R.anim.left_to_right_activity,
                R.anim.right_to_left_activity);
    }


    /**
     * Advances only when a later level exists: the content database's levels run 0 to count - 1,
     * so with 10 levels, level 9 never advances. Clearing levelData makes the new instance's
     * onCreate call HandleLevelData, which creates the next level's row.
     */
    public static void GoNextLevel(int odbLevelCount) {
        if (levelData.Level < odbLevelCount - 1) {
            levelData = null;
            Intent intent = new Intent(context, GameActivityJadval2.class);
            context.startActivity(intent);
            // The transition must be set right after startActivity and before finish to apply to
            // this switch.
            ac.overridePendingTransition(
                    R.anim.right_to_left_activity_back,
                    R.anim.left_to_right_activity_back);
            ac.finish();
        }
    }

    /**
     * Builds the free-hint dialog. Show plays the slot 0 ad when it is valid, and the reward
     * listener then makes the help swap. A missing or invalid ad shows a toast and a new request.
     */
    private void HelpFreeDialog() {
        MainDialog = new Dialog(GameActivityJadval2.this);
        MainDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        MainDialog.setContentView(R.layout.video_dialog);
        MainDialog.getWindow()
                .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        MainDialog.setCancelable(true);

        Typeface type = Typeface.createFromAsset(context.getAssets(),
                "fonts/nazanin.ttf");
        TextView tv = (TextView) MainDialog.findViewById(R.id.helpText);
        tv.setTypeface(type);

        Button Show = (Button) MainDialog.findViewById(R.id.show);
        Show.setTypeface(type);
        Show.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                MainDialog.dismiss();
                // No ad is shown once every letter is placed, since the reward would have nothing
                // to swap.
                if (hasIncorrectWord()) {
                    try {
                        if (ad[0] != null && ad[0].isValid()) {
                            TapsellShowOptions showOptions = new TapsellShowOptions();
                            showOptions.setBackDisabled(false);
                            Log.d("ad", "show");
                            isLastVidForFreeHelp = true;
                            ad[0].show(ac, showOptions);
                        } else {
                            Toast.makeText(getApplicationContext(), "تبلیغ منضی شد. یک بار دیگر تلاش کنید", Toast.LENGTH_LONG).show();
                            loadAd(helpTapsellZoneId[0], 0);
                        }
                    } catch (Exception e) {
                        // Any error from the ad library is shown to the user as text rather than
                        // crashing.
                        Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_LONG).show();
                    }
                } else
                    Toast.makeText(getApplicationContext(), "همه حروف در جای درست قرار دارند", Toast.LENGTH_LONG)
                            .show();
            }
        });

        Button Cancel = (Button) MainDialog.findViewById(R.id.cancel);
        Cancel.setTypeface(type);
        Cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                MainDialog.dismiss();

            }
        });

        // Window attributes are copied from the dialog, widened to full width and centred, then
        // applied after show.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(MainDialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        MainDialog.show();
        MainDialog.getWindow().setAttributes(lp);
    }

    /**
     * Same dialog as HelpFreeDialog but for slot 1, the ten special moves. It is opened by loadAd
     * as soon as a slot 1 ad arrives, not by a button.
     */
    private void HelpFreeDialog2() {
        MainDialog = new Dialog(GameActivityJadval2.this);
        MainDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        MainDialog.setContentView(R.layout.video_dialog2);
        MainDialog.getWindow()
                .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        MainDialog.setCancelable(true);

        Typeface type = Typeface.createFromAsset(context.getAssets(),
                "fonts/nazanin.ttf");
        TextView tv = (TextView) MainDialog.findViewById(R.id.helpText);
        tv.setTypeface(type);

        Button Show = (Button) MainDialog.findViewById(R.id.show);
        Show.setTypeface(type);
        Show.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                MainDialog.dismiss();
                if (hasIncorrectWord()) {
                    try {
                        if (ad[1] != null && ad[1].isValid()) {
                            TapsellShowOptions showOptions = new TapsellShowOptions();
                            showOptions.setBackDisabled(false);
                            Log.d("ad", "show");
                            ad[1].show(ac, showOptions);
                            isLastVidForFreeHelp = false;
                        } else {
                            Toast.makeText(getApplicationContext(), "تبلیغ منضی شد. یک بار دیگر تلاش کنید", Toast.LENGTH_LONG).show();
                            loadAd(helpTapsellZoneId[1], 1);
                        }
                    } catch (Exception e) {
                        Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_LONG).show();
                    }
                } else
                    Toast.makeText(getApplicationContext(), "همه حروف در جای درست قرار دارند", Toast.LENGTH_LONG)
                            .show();
            }
        });

        Button Cancel = (Button) MainDialog.findViewById(R.id.cancel);
        Cancel.setTypeface(type);
        Cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                MainDialog.dismiss();

            }
        });

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(MainDialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        MainDialog.show();
        MainDialog.getWindow().setAttributes(lp);
    }

    /**
     * Paid help dialog. A hint costs 25 coins and makes one help swap. Skipping costs 60 coins and
     * advances without solving. Both send the player to the coin store when the balance is too
     * low.
     */
    private void HelpDialog() {
        MainDialog = new Dialog(GameActivityJadval2.this);
        MainDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        MainDialog.setContentView(R.layout.help_dialog);
        MainDialog.getWindow()
                .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        MainDialog.setCancelable(true);

        Typeface type = Typeface.createFromAsset(context.getAssets(),
                "fonts/nazanin.ttf");
        TextView tv = (TextView) MainDialog.findViewById(R.id.helpText);
        tv.setTypeface(type);

        Button Show = (Button) MainDialog.findViewById(R.id.show);
        Show.setTypeface(type);
        Show.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                MainDialog.dismiss();
                if (hasIncorrectWord()) {

                    preferences =
                            PreferenceManager.getDefaultSharedPreferences(GameActivityJadval2.this);
                    int Score = preferences.getInt(ScoreDatabaseString, -2);

                    // With 30 coins a hint leaves 5. The selection highlight is cleared first,
                    // since the help swap may move the selected cell's letter.
                    if (Score >= 25) {
                        if (lastSelectedView != null) {
                            MyImageView2 iv = (MyImageView2) slots.get(lastSelectedX)
                                    .get(lastSelectedY).findViewById(R.id.background);
                            if (isOld)
                                iv.setImageResource(R.drawable.slot_normal_old);
                            else
                                iv.setImageResource(R.drawable.slot_normal);
                            lastSelectedView = null;
                        }
                        Score -= 25;
                        SharedPreferences.Editor editor =
                                preferences.edit();
                        editor.putInt(ScoreDatabaseString, Score);
                        editor.commit();
                        TextView ScoreTextView = (TextView) findViewById(R.id.score);
                        ScoreTextView.setText(String.valueOf(Score));

                        ShowCorrectWord();
                    } else {

                        Toast.makeText(getApplicationContext(), "سکه کافی نیست!",
                                Toast.LENGTH_LONG).show();
                        MainDialog.dismiss();
                        Intent intent = new Intent(GameActivityJadval2.this,
                                BuyCoinActiviy2.class);

                        startActivity(intent);
                        overridePendingTransition(R.anim.left_to_right_activity,
                                R.anim.right_to_left_activity);
                    }
                } else
                    Toast.makeText(getApplicationContext(), "همه حروف در جای درست قرار دارند", Toast.LENGTH_LONG)
                            .show();
            }
        });

        Button Skip = (Button) MainDialog.findViewById(R.id.skip);
        Skip.setTypeface(type);
        Skip.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                MainDialog.dismiss();
                preferences =
                        PreferenceManager.getDefaultSharedPreferences(GameActivityJadval2.this);
                int Score = preferences.getInt(ScoreDatabaseString, -2);

                // An already solved level cannot be skipped again, and the refusal is checked
                // before the balance.
                if (levelData.IsSolvedBefore.equals("1")) {

                    Toast.makeText(getApplicationContext(), "این مرحله قبلا رد شده است", Toast.LENGTH_LONG).show();
                } else if (Score >= 60) {
                    Score -= 60;
                    SharedPreferences.Editor editor =
                            preferences.edit();
                    editor.putInt(ScoreDatabaseString, Score);
                    editor.commit();
                    TextView ScoreTextView = (TextView) findViewById(R.id.score);
                    ScoreTextView.setText(String.valueOf(Score));
                    SkipLevel();
                } else {

                    Toast.makeText(getApplicationContext(), "سکه کافی نیست!",
                            Toast.LENGTH_LONG).show();
                    MainDialog.dismiss();
                    Intent intent = new Intent(GameActivityJadval2.this,
                            BuyCoinActiviy2.class);

                    startActivity(intent);
                    overridePendingTransition(R.anim.left_to_right_activity,
                            R.anim.right_to_left_activity);
                }
            }
        });

        Button Cancel = (Button) MainDialog.findViewById(R.id.cancel);
        Cancel.setTypeface(type);
        Cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                MainDialog.dismiss();

            }
        });

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(MainDialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        MainDialog.show();
        MainDialog.getWindow().setAttributes(lp);
    }

    /**
     * Rating prompt. Rate opens the store page and sets NazarString, as Skip also does, so
     * onCreate never prompts again. Cancel only closes the dialog, so the prompt comes back on the
     * third open after it.
     */
    private void OpenNazarDialog() {
        MainDialog = new Dialog(GameActivityJadval2.this);
        MainDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        MainDialog.setContentView(R.layout.rate_dialog);
        MainDialog.getWindow()
                .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        MainDialog.setCancelable(true);

        Typeface type = Typeface.createFromAsset(context.getAssets(),
                "fonts/nazanin.ttf");
        TextView tv = (TextView) MainDialog.findViewById(R.id.helpText);
        tv.setTypeface(type);
        TextView etext = (TextView) MainDialog.findViewById(R.id.etext);
        etext.setTypeface(type);
        Button Rate = (Button) MainDialog.findViewById(R.id.Rate);
        Rate.setTypeface(type);
        Rate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                preferences = PreferenceManager.getDefaultSharedPreferences(GameActivityJadval2.this);

                // ACTION_EDIT is tried first. If no app handles it, the same URI is opened with
                // ACTION_VIEW.
                Intent browserIntent = new Intent(
                        Intent.ACTION_EDIT,
                        Uri.parse("http://cafebazaar.ir/app/com.telrario.jadval/?l=fa"));

                try {
                    startActivity(browserIntent);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, browserIntent.getData()));
                }
                // The balance is written back unchanged, and the flag is committed in a second
                // step.
                int Score = preferences.getInt(ScoreDatabaseString, -2);
                Score += 0;
                SharedPreferences.Editor editor = preferences.edit();
                editor.putInt(ScoreDatabaseString, Score);
                editor.commit();
                editor.putBoolean(NazarString, true);
                editor.commit();
                MainDialog.dismiss();
            }
        });

        Button Cancel = (Button) MainDialog.findViewById(R.id.cancel);
        Cancel.setTypeface(type);
        Cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                MainDialog.dismiss();

            }
        });
        Button Skip = (Button) MainDialog.findViewById(R.id.skip);
        Skip.setTypeface(type);
        Skip.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean(NazarString, true);
                editor.commit();
                MainDialog.dismiss();
            }
        });
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(MainDialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        MainDialog.show();
        MainDialog.getWindow().setAttributes(lp);
    }

    /**
     * Removes only the repeating log posts on logHandler.
     */
    @Override
    protected void onDestroy() {

        super.onDestroy();
        logHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Returns false when there is no active network, which the system reports as null.
     */
    public boolean isConnectedToInternet() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    /**
     * Scans installed apps for a package name containing the given text, ignoring names that
     * contain "Demo" or "demo". For example, "game" matches "org.game.full" but not
     * "org.game.demo".
     */
    public boolean HasApplication(String PackageName) {
        final PackageManager pm = getPackageManager();
        // get a list of installed apps.
        List<ApplicationInfo> packages = pm
                .getInstalledApplications(PackageManager.GET_META_DATA);

        for (ApplicationInfo packageInfo : packages) {
            if (packageInfo.packageName.contains(PackageName)) {
                if (packageInfo.packageName.contains("Demo")
                        || packageInfo.packageName.contains("demo")) {

                } else {
                    return true;
                }
            }
        }
        return false;

    }

    /**
     * Asks Tapsell for an ad in a zone and stores it in the ad slot of the same index. On arrival,
     * slot 0 turns on the free-hint icon, while slot 1 opens its dialog straight away. Errors, no
     * fill and no network clear the slot, and an expiring ad triggers a fresh request for the same
     * zone and slot.
     */
    public void loadAd(String zoneId, int id) {
        TapsellAdRequestOptions options = new TapsellAdRequestOptions(1);
        Log.d("Tapsell Oomad funcion", "??");
        Tapsell.requestAd(ac, zoneId, options,
                new TapsellAdRequestListener() {
                    @Override
                    public void onError(String error) {
                        Log.d("Tapsell Sample", "Error: " + error);
                        ad[id] = null;
                    }

                    @Override
                    public void onAdAvailable(TapsellAd tad) {
                        ad[id] = tad;
                        if (id == 0) {
                            canPlayVideo = true;
                            SetHelpImage();
                        } else
                            HelpFreeDialog2();
                        Log.d("Tapsell Sample", zoneId);
                    }

                    @Override
                    public void onNoAdAvailable() {
                        Log.d("Tapsell Sample", "No ad available");
                        ad[id] = null;
                    }

                    @Override
                    public void onNoNetwork() {
                        Log.d("Tapsell Sample", "No network");
                        ad[id] = null;
                    }

                    @Override
                    public void onExpiring(TapsellAd expiringAd) {
                        loadAd(zoneId, id);
                    }
                });
    }

    /**
     * Called once per scored move, including wrong swaps. The 25th, 50th and later moves request a
     * slot 1 ad, so the special offer appears after every 25 moves.
     */
    public static void AddSwapCounter() {
        swapCounter++;
        if (swapCounter % 25 == 0) {
            ga.loadAd(helpTapsellZoneId[1], 1);
        }
    }
}
