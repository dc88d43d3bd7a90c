/*
 * Runs one screen of a 20 by 20 letter-swap puzzle. All level state is held in the static
 * levelData strings, read at offset row*20+column. SlotState marks each cell '0' hidden, '1'
 * question cell, '2' letter not yet in place, or '3' letter in place. onCreate picks a layout,
 * binds the 400 cell views, loads or creates the level record through the two database handlers,
 * and draws it with LoadLevel. A tap goes through SetSelectedSlot to Swap, then CheckCorrect,
 * which scores coins in shared preferences, and CheckWin, which advances the level. Help spends
 * coins or rewarded Tapsell videos. The static methods need the statics that onCreate sets.
 */
package com.telrario.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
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
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.callezo.databaseclassic.SoalData;
import com.google.android.gcm.GCMRegistrar;
import com.telrario.jadval.ConnectionDetector;
import com.telrario.jadval.R;
import com.telrario.jadval.ServerUtilities;
import com.dormerix.databaseclassic.DatabaseHandler;
import com.dormerix.databaseclassic.LevelsData;
import com.dormerix.pagerclassic.SelectLevelActivity;

import ir.tapsell.sdk.Tapsell;
import ir.tapsell.sdk.TapsellAd;
import ir.tapsell.sdk.TapsellAdRequestListener;
import ir.tapsell.sdk.TapsellAdRequestOptions;
import ir.tapsell.sdk.TapsellRewardListener;
import ir.tapsell.sdk.TapsellShowOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class GameActivityClassic extends Activity
{

	/**
	 * Grid of cell views built by InitializeSlots: the outer list holds 20 rows and each inner
	 * list holds 20 cells. slots.get(i).get(j) matches offset i*20+j in the levelData strings.
	 */
	public static ArrayList<ArrayList<View>> slots;
	public static MyImageViewClassic lastTouch = null;
	/**
	 * The activity instance as a Context, kept static so the static methods can reach preferences,
	 * assets and startActivity.
	 */
	public static Context context;

	public static TextView scoreTextView;
	/**
	 * The level being played. onCreate only loads a level when this is null, and GoNextLevel nulls
	 * it before starting the next instance, so a recreated activity otherwise keeps showing the
	 * same level.
	 */
	public static LevelsData levelData;
	/**
	 * Stores the per-level rows that the game rewrites after every swap, win or skip.
	 */
	public static DatabaseHandler db;
	/**
	 * Supplies the initial content of each level, the clue list of the loaded level (soalData) and
	 * the total level count.
	 */
	public static com.callezo.databaseclassic.DatabaseHandler odb;

	/**
	 * Loaded rewarded ads: index 0 backs the free help, index 1 backs the special mode. null means
	 * nothing is loaded in that slot.
	 */
	public static TapsellAd ad[] = { null, null };
	/**
	 * Zone ids that loadAd requests, by index parallel to ad.
	 */
	public static String helpTapsellZoneId[] = { "YOUR_TAPSELL_HELP_ZONE_ID", "YOUR_TAPSELL_SPECIAL_ZONE_ID" };

	public static MotionEvent lastEvent = null;
	/**
	 * Set by loadAd when ad slot 0 arrives. While it is true, HelpButton offers the video dialog
	 * and SetHelpImage pulses the help icon.
	 */
	public static boolean canPlayVideo = false;
	public static boolean isInitAdplay = false;
	public static int canPlayVideoCounter = 0;
	/**
	 * Current instance, so the static AddSwapCounter can call the instance method loadAd.
	 */
	public static GameActivityClassic ga;

	/**
	 * Preferences key of the coin score. Reads default to -2 so that an absent value can be
	 * detected.
	 */
	public static String ScoreDatabaseString = "ClassicScore005";
	private SharedPreferences preferences;

	/**
	 * The letter cell the player picked first and that waits for a second tap to swap.
	 * lastSelectedX and lastSelectedY hold its row and column, or -1 while nothing is selected.
	 */
	public static View lastSelectedView = null;
	/**
	 * A correct cell currently highlighted to show its clues. It is reset to the plain correct
	 * drawable whenever another cell takes the highlight.
	 */
	public static View lastCorrectSelectedView = null;
	public static int lastSelectedX = -1;
	/**
	 * Preferences key that chooses the old layout. It also chooses every "_old" drawable used by
	 * the static methods.
	 */
	public static String IsOldString = "isold01";
	public static int lastSelectedY = -1;
	public static boolean isOld;
	/**
	 * Tells the shared reward listener which ad has just finished: true for the free help (slot
	 * 0), false for the special mode (slot 1).
	 */
	public static boolean isLastVidForFreeHelp = false;
	ConnectionDetector cd;

	public static String JadvalInstallString = "JadvalInstall04";

	public static String OpenGameString = "OpenGame04";
	public static String NazarString = "nazaar01";

	/**
	 * Preferences key of a one-time flag. When the flag is absent, onCreate adds 20 coins and
	 * writes the flag.
	 */
	public static String AddInUpdateDatabaseString = "ClassicaddScore005";

	/**
	 * Swaps left in special mode. While it is above 0, each scored cell changes coins by +2
	 * instead of +1, and a miss costs 4 instead of 5.
	 */
	public static int specialSwapCounter = 0;
	/**
	 * Counts scored swaps. AddSwapCounter requests a special-mode ad on every 25th count.
	 */
	public static int swapCounter = 0;

	/**
	 * Gates the rate dialog in onCreate. Nothing in the shown code changes it from true.
	 */
	public boolean afterRelease = true;

	// Runs the periodic log task below until onDestroy removes it.
	private final Handler logHandler = new Handler();

	public static Activity ac;

	/**
	 * Puts the help icon back to full opacity. SetHelpImage posts it 2 seconds after it cancels
	 * the pulsing animation.
	 */
	private Runnable SetColor = new Runnable()
	{
		public void run()
		{
			ImageView i = (ImageView) findViewById(R.id.helpImage);
			i.setAlpha(255);
		}
	};

	/**
	 * Sets up the screen in a fixed order. Layout, then cell views and fonts, then the coin
	 * defaults, then the level record, then drawing, then the clue list, then ads and listeners.
	 * The slot lookups fail if the layout is not set first, and LoadLevel needs levelData.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);
		// Clears ad state left in the statics by an earlier instance, so a fresh instance starts
		// with no ready video.
		ga = this;
		ad[0] = null;
		canPlayVideo = false;
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		// The old and new layouts must both define every slot id that InitializeSlots looks up.
		isOld = preferences.getBoolean(IsOldString, false);
		if (isOld)
		{
			setContentView(R.layout.activity_main_classic_old);
		}
		else
		{
			setContentView(R.layout.activity_main_classic_new);

		}
		// The selection statics outlive the activity, so they are reset here. Otherwise
		// SetSelectedSlot would reference a view from a destroyed layout.
		lastSelectedView = null;
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		Log.d("amooyi", "a");
		ac = this;
		lastSelectedX = -1;
		lastSelectedY = -1;
		cd = new ConnectionDetector(this);
		// Make sure the device has the proper dependencies.
		Log.d("bagi ane", "0");
		// GCM registration runs only when ConnectionDetector reports a connection. It runs on a
		// background task because the registrar calls can block.
		if (cd.isConnectingToInternet())
		{
			Log.d("bagi ane", "1");
			final Context classic = this;
			mRegisterTask = new AsyncTask<Void, Void, Void>()
			{

				@Override
				protected Void doInBackground(Void... params)
				{
					try
					{
						GCMRegistrar.checkDevice(classic);
						Log.d("bagi ane", "2");
						GCMRegistrar.checkManifest(classic);
						final String regId = GCMRegistrar
								.getRegistrationId(classic);
						// An empty registration id means the device is not registered yet, so
						// registration starts. If an id exists but the server has not been told,
						// it is sent through ServerUtilities.
						if (regId.equals(""))
						{
							GCMRegistrar.setRegisterOnServerLifespan(classic,
									2903040000000L);
							// Automatically registers application on startup.
							GCMRegistrar.register(classic, "YOUR_GCM_SENDER_ID");
							Log.d("mehdi", "register now with GCM");

						}
						else
						{
							if (GCMRegistrar.isRegisteredOnServer(classic))
							{
								Log.d("mehdi", "isRegisteredOnServer");
							}
							else
							{
								Log.d("mehdi", "NotisRegisteredOnServer");

								ServerUtilities.register(classic, regId);
							}
						}
					}
					catch (Exception e)
					{
					}
					return null;
				}

				@Override
				protected void onPostExecute(Void result)
				{
					// Drops the reference once the task has completed.
					mRegisterTask = null;
				}

			};
			// From API 11 onward, executeOnExecutor runs the task on the thread pool instead of
			// the serial executor used by execute().
			if (Build.VERSION.SDK_INT >= 11)
			{
				mRegisterTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
			else
			{
				mRegisterTask.execute();
			}
		}
		// odb and context must be set before InitializeSlots and SetTextTypeFace, which read
		// context, ac and the slot views.
		odb = new com.callezo.databaseclassic.DatabaseHandler(this);
		context = this;
		InitializeSlots();
		SetTextTypeFace();

		preferences = PreferenceManager.getDefaultSharedPreferences(this);

		int sscore = preferences.getInt(ScoreDatabaseString, -2);
		scoreTextView = (TextView) findViewById(R.id.score);

		// First launch has no stored score (the -2 sentinel), so the wallet is seeded with 200
		// coins.
		if (sscore == -2)
		{
			SharedPreferences.Editor editor = preferences.edit();
			editor.putInt(ScoreDatabaseString, 200);
			editor.commit();
		}

		// Grants 20 extra coins once and stores the flag so it never repeats. On a fresh install
		// the 200 seeded above becomes 220.
		if (preferences.getString(AddInUpdateDatabaseString, "").equals(""))
		{
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString(AddInUpdateDatabaseString, "1");
			editor.commit();

			int Score;
			Score = preferences.getInt(ScoreDatabaseString, -2);
			Score += 20;
			editor.putInt(ScoreDatabaseString, Score);
			editor.commit();
		}

		db = new DatabaseHandler(this);
		// The caller can pick a level through the "level" intent extra. Without it,
		// HandleLevelData resumes the latest stored level or creates the next one.
		if (levelData == null)
		{
			int level = this.getIntent().getIntExtra("level", -1);
			Log.d("a", String.valueOf(level));
			if (level != -1)
			{
				SetLevelDataWithLevel(level);
			}
			else
			{
				HandleLevelData();
			}
		}
		LoadLevel();

		// Loads this level's clue list into odb.soalData. SetQustionFromOmidSql later reads it
		// without opening the database.
		odb.open();
		odb.initSoalData(levelData.Level);
		odb.close();

		boolean nazar = preferences.getBoolean(NazarString, false);
		boolean jadval = preferences.getBoolean(JadvalInstallString, false);

		if (afterRelease)
		{
			// The rate dialog appears only when it has not been rated yet (NazarString false), the
			// device is online and the level is above 2. It also needs the JadvalInstall flag set
			// or no installed package matching that name.
			if ((jadval || HasApplication("com.telrario.jadval") == false)
					&& nazar == false && isConnectedToInternet()
					&& levelData.Level > 2)
			{
				OpenNazarDialog();
			}
		}

		try
		{
			preferences = PreferenceManager.getDefaultSharedPreferences(this);
			SharedPreferences.Editor editor = preferences.edit();
			// Stores the current time in whole seconds under the key defined in FirstActivity.
			editor.putLong(FirstActivity.TimeDatabaseString,
					System.currentTimeMillis() / 1000);
			editor.commit();

			Tapsell.initialize(context,
					"YOUR_TAPSELL_APP_KEY");
			{
				Handler myHandler = new Handler();
				// First attempt to load the free-help ad, 10 seconds after start.
				myHandler.postDelayed(mMyRunnable, 10000);
			}

			{
				Log.d("checkid", "EEE");
				// A self-rescheduling runnable that logs every 10 seconds until onDestroy clears
				// logHandler.
				logHandler.postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						Log.d("alan", "key");
						logHandler.postDelayed(this, 10000);
					}
				}, 10000);
			}
		}
		catch (Exception e)
		{

		}

		// One listener serves both ad slots and uses isLastVidForFreeHelp to tell them apart. A
		// completed free-help video swaps one letter into place, hides the video option and
		// schedules a reload 120 seconds later. A completed special video turns on 10 special
		// swaps. An incomplete video clears the slot and, for free help, follows the same
		// 120-second reload path.
		Tapsell.setRewardListener(new TapsellRewardListener()
		{
			@Override
			public void onAdShowFinished(TapsellAd shownAd, boolean completed)
			{
				if (completed && shownAd != null && shownAd.isRewardedAd())
				{
					if (isLastVidForFreeHelp)
					{
						ShowCorrectWord();
						Toast.makeText(ac, "جابجایی انجام شد!",
								Toast.LENGTH_LONG).show();
						canPlayVideo = false;
						SetHelpImage();
						Handler myHandler = new Handler();
						myHandler.postDelayed(mMyRunnable, 120000);
						ad[0] = null;

					}
					else
					{
						ad[1] = null;
						Toast.makeText(ac,
								"وضعیت ویژه تا 10 حرکت فعال شد",
								Toast.LENGTH_LONG).show();
						specialSwapCounter = 10;
					}
				}
				else
				{
					Toast.makeText(ac, "خطا، ویدئو را تا انتها تماشا کنید",
							Toast.LENGTH_LONG).show();
					if (isLastVidForFreeHelp)
					{
						ad[0] = null;
						canPlayVideo = false;
						SetHelpImage();
						Handler myHandler = new Handler();
						myHandler.postDelayed(mMyRunnable, 120000);
					}
					else
					{
						ad[1] = null;
					}
				}
			}
		});
	}

	/**
	 * Periodic loader for ad slot 0. It requests an ad when no video is flagged ready, or when one
	 * is flagged but the stored ad is no longer valid. A valid ready ad is left alone.
	 */
	private Runnable mMyRunnable = new Runnable()
	{

		@Override
		public void run()
		{
			try
			{
				if (canPlayVideo)
				{
					if (ad[0] != null && ad[0].isValid() == false)
					{
						loadAd(helpTapsellZoneId[0], 0);
					}
				}
				else
				{
					loadAd(helpTapsellZoneId[0], 0);
				}

			}
			catch (Exception e)
			{

			}
		}
	};

	/**
	 * Switches the help icon between two states. When a video is ready it shows the free-help
	 * image and pulses its alpha from 1 to 0.3 over 1 second, reversing forever. Otherwise it
	 * shows the normal help image for the layout, cancels the pulse and restores full opacity 2
	 * seconds later through SetColor.
	 */
	public void SetHelpImage()
	{
		if (canPlayVideo)
		{
			ImageView i = (ImageView) findViewById(R.id.helpImage);
			i.setImageResource(R.drawable.help_free);
			if (animation != null)
			{
				animation = new AlphaAnimation(1, 0.3f);
			}
			animation.setDuration(1000);
			animation.setInterpolator(new LinearInterpolator());
			animation.setRepeatCount(Animation.INFINITE);
			animation.setRepeatMode(Animation.REVERSE);
			i.startAnimation(animation);

		}
		else
		{
			ImageView i = (ImageView) findViewById(R.id.helpImage);
			if (isOld)
			{
				i.setImageResource(R.drawable.help_old);
			}
			else
			{
				i.setImageResource(R.drawable.help);

			}
			animation.cancel();
			{
				Handler myHandler = new Handler();
				myHandler.postDelayed(SetColor, 2000);
			}
		}
	}

	AsyncTask<Void, Void, Void> mRegisterTask;

	/**
	 * Builds a fresh, unsolved record for a level from odb: the answers, the initial state mask
	 * and the initial scrambled letters. It opens and closes odb itself.
	 */
	public static LevelsData GetLevelDataFromOmidSQL(int level)
	{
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
	 * Puts "---" in both clue views when no cell is selected.
	 */
	public static void SetQustionNull()
	{
		TextView t = (TextView) ac.findViewById(R.id.leftQustion);
		t.setText("---");
		t = (TextView) ac.findViewById(R.id.downQustion);
		t.setText("---");
	}

	/**
	 * Fills the two clue views for the cell at row y, column x. The left view gets the direction-0
	 * clue on the same row with the smallest clue x greater than the tapped column. The down view
	 * gets the other-direction clue on the same column with the largest clue y less than the
	 * tapped row. Example: for a tap at row 3, column 5, with direction-0 clues at (y=3, x=9) and
	 * (y=3, x=12), the left view shows the one at x=9.
	 */
	public static void SetQustionFromOmidSql(int y, int x)
	{

		Log.v("Y:::", String.valueOf(y));
		Log.v("X:::", String.valueOf(x));
		TextView t = (TextView) ac.findViewById(R.id.leftQustion);
		List<SoalData> temp = odb.soalData;
		int soalCount = temp.size();
		// 200 is larger than any column index, and -2 is smaller than any row index, so the first
		// match always replaces these starting values.
		int min1 = 200;
		int ind = -1;
		int min1y = -2;
		int indy = -1;

		for (int i = 0; i < soalCount; i++)
		{
			Log.v("UHUUU:", String.valueOf(temp.get(i).x));
			if (temp.get(i).direction == 0)
			{
				if (temp.get(i).y == y && x < temp.get(i).x)
				{
					if (temp.get(i).x < min1)
					{
						min1 = temp.get(i).x;
						ind = i;
					}
				}
			}
			else
			{
				if (temp.get(i).x == x && y > temp.get(i).y)
				{
					if (temp.get(i).y > min1y)
					{
						min1y = temp.get(i).y;
						indy = i;
					}
				}
			}
		}
		// A clue text made of a single space is treated like a missing clue and shows "---".
		if (ind != -1)
			if (temp.get(ind).tozih.equals(" "))
			{
				t.setText("---");
			}
			else
			{
				t.setText(temp.get(ind).tozih);
			}
		else
			t.setText("---");

		t = (TextView) ac.findViewById(R.id.downQustion);
		if (indy != -1)
			if (temp.get(indy).tozih.equals(" "))
			{
				t.setText("---");
			}
			else
			{
				t.setText(temp.get(indy).tozih);
			}
		else
			t.setText("---");

	}

	/**
	 * Handles a tap on the cell whose view id is id. The cell is found by scanning all 400 views.
	 * With no selection, a letter cell ('2') becomes the selection, and a correct cell ('3')
	 * toggles its clue highlight. With a selection, tapping it again deselects it, tapping another
	 * letter cell swaps the two, and tapping a correct cell moves to the highlight and drops the
	 * selection. Hidden and question cells do nothing. All of this runs only while the score is
	 * above 0.
	 */
	public static void SetSelectedSlot(int id)
	{
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		int Score = preferences.getInt(ScoreDatabaseString, -2);
		if (Score > 0)
		{
			for (int i = 0; i < slots.size(); i++)
			{
				for (int j = 0; j < slots.get(i).size(); j++)
				{
					if (slots.get(i).get(j).getId() == id)
					{
						if (lastSelectedView == null)
						{
							// Picks the first letter of a swap. Any highlighted correct cell goes
							// back to its plain correct look, and the clues follow the new
							// selection.
							if (CanSelctSlot(i, j))
							{
								MyImageViewClassic iv = (MyImageViewClassic) slots
										.get(i).get(j)
										.findViewById(R.id.background);
								if (isOld)
								{
									iv.setImageResource(R.drawable.slot_selected_old);
								}
								else
								{
									iv.setImageResource(R.drawable.slot_selected);
								}
								lastSelectedView = slots.get(i).get(j);
								lastSelectedX = i;
								lastSelectedY = j;
								if (lastCorrectSelectedView != null)
								{

									iv = (MyImageViewClassic) lastCorrectSelectedView
											.findViewById(R.id.background);
									if (isOld)
									{
										iv.setImageResource(R.drawable.slot_correct_old);

									}
									else
									{
										iv.setImageResource(R.drawable.slot_correct);
									}

									lastCorrectSelectedView = null;
								}
								SetQustionFromOmidSql(i, j);

							}
							else if (IsSelctCorrectSlot(i, j))
							{
								MyImageViewClassic iv = (MyImageViewClassic) slots
										.get(i).get(j)
										.findViewById(R.id.background);
								if (isOld)
								{
									iv.setImageResource(R.drawable.slot_correct_q_old);
								}
								else
								{
									iv.setImageResource(R.drawable.slot_correct_q);
								}
								if (lastCorrectSelectedView != null)
								{
									iv = (MyImageViewClassic) lastCorrectSelectedView
											.findViewById(R.id.background);
									if (isOld)
									{
										iv.setImageResource(R.drawable.slot_correct_old);

									}
									else
									{
										iv.setImageResource(R.drawable.slot_correct);
									}

									// Tapping the highlighted correct cell a second time turns the
									// highlight off and clears the clues.
									if (slots.get(i).get(j).getId() == lastCorrectSelectedView
											.getId())
									{
										lastCorrectSelectedView = null;
										SetQustionNull();
									}
									else
									{
										lastCorrectSelectedView = slots.get(i)
												.get(j);
										SetQustionFromOmidSql(i, j);
									}
								}
								else
								{
									lastCorrectSelectedView = slots.get(i).get(j);
									SetQustionFromOmidSql(i, j);
								}
							}
						}
						else
						{
							if (slots.get(i).get(j).getId() == lastSelectedView
									.getId())
							{
								MyImageViewClassic iv = (MyImageViewClassic) lastSelectedView
										.findViewById(R.id.background);
								if (isOld)
								{
									iv.setImageResource(R.drawable.slot_normal_old);
								}
								else
								{
									iv.setImageResource(R.drawable.slot_normal);
								}

								lastSelectedView = null;
								lastSelectedX = -1;
								lastSelectedY = -1;
								SetQustionNull();
							}
							else if (CanSelctSlot(i, j))
							{
								MyImageViewClassic iv = (MyImageViewClassic) lastSelectedView
										.findViewById(R.id.background);
								if (isOld)
								{
									iv.setImageResource(R.drawable.slot_normal_old);
								}
								else
								{
									iv.setImageResource(R.drawable.slot_normal);
								}

								Log.d("swap", "swap");
								// The first selection is passed as (x1, y1), which decides which
								// cell CheckCorrect tests first. addScore true makes the swap cost
								// or earn coins.
								Swap(lastSelectedX, lastSelectedY, i, j, true);
								lastSelectedView = null;
								lastSelectedX = -1;
								lastSelectedY = -1;
								SetQustionNull();
							}
							else if (IsSelctCorrectSlot(i, j))
							{
								MyImageViewClassic iv = (MyImageViewClassic) slots
										.get(i).get(j)
										.findViewById(R.id.background);
								if (isOld)
								{
									iv.setImageResource(R.drawable.slot_correct_q_old);
								}
								else
								{
									iv.setImageResource(R.drawable.slot_correct_q);
								}
								iv = (MyImageViewClassic) lastSelectedView
										.findViewById(R.id.background);
								if (isOld)
								{
									iv.setImageResource(R.drawable.slot_normal_old);
								}
								else
								{
									iv.setImageResource(R.drawable.slot_normal);
								}
								if (lastCorrectSelectedView != null)
								{
									iv = (MyImageViewClassic) lastCorrectSelectedView
											.findViewById(R.id.background);
									if (isOld)
									{
										iv.setImageResource(R.drawable.slot_correct_old);

									}
									else
									{
										iv.setImageResource(R.drawable.slot_correct);
									}
									if (slots.get(i).get(j).getId() == lastCorrectSelectedView
											.getId())
									{
										lastCorrectSelectedView = null;
										SetQustionNull();
									}
									else
									{
										lastCorrectSelectedView = slots.get(i)
												.get(j);
										SetQustionFromOmidSql(i, j);
									}
								}
								else
								{
									lastCorrectSelectedView = slots.get(i).get(j);
									SetQustionFromOmidSql(i, j);
								}
								lastSelectedView = null;
								lastSelectedX = -1;
								lastSelectedY = -1;
							}
						}
						Log.d(String.valueOf(i), String.valueOf(j));
					}
				}
			}
		}
		else
		{
			// With zero or negative coins, no tap is handled. The store opens instead.
			Toast.makeText(context, "سکه کافی نیست!", Toast.LENGTH_LONG).show();
			GoToBuy();

		}
	}

	/**
	 * Swaps the letters of two cells: the text views show the mapped letters and SlotWord is
	 * rewritten. The record is saved before CheckCorrect scores the result. Example: cells (0,3)
	 * and (2,5) swap the characters at offsets 3 and 45. Both cells must lie in the 20 by 20 grid.
	 */
	public static void Swap(int x1, int y1, int x2, int y2, boolean addScore)
	{
		StringBuilder t = new StringBuilder();
		char temp2 = levelData.SlotWord.charAt(x1 * 20 + y1);
		char temp1 = levelData.SlotWord.charAt(x2 * 20 + y2);
		t.append(levelData.SlotWord);
		TextView tv = (TextView) slots.get(x1).get(y1).findViewById(R.id.text);
		tv.setText(String.valueOf(GetPersianAlphabet(temp1)));
		TextView tv1 = (TextView) slots.get(x2).get(y2).findViewById(R.id.text);
		tv1.setText(String.valueOf(GetPersianAlphabet(temp2)));

		t.setCharAt(x1 * 20 + y1, temp1);
		t.setCharAt(x2 * 20 + y2, temp2);
		levelData.SlotWord = t.toString();
		db.open();
		db.updateOneRowViaLevel(levelData, levelData.Level);
		db.close();
		CheckCorrect(x1, y1, x2, y2, addScore);
	}

	/**
	 * Marks the level solved, saves it and advances. GoNextLevel does nothing when this is the
	 * last level, so the player stays on it.
	 */
	public void SkipLevel()
	{
		levelData.IsSolvedBefore = "1";
		db.open();
		db.updateOneRowViaLevel(levelData, levelData.Level);
		db.close();
		odb.open();
		GoNextLevel(odb.getLevelCount());
		odb.close();
	}

	/**
	 * Turns every letter cell whose letter already matches its answer into a correct cell, without
	 * changing coins. It then saves and checks for a win.
	 */
	public static void CheckAllCorrectSlots()
	{
		for (int i = 0; i < 20; i++)
		{
			for (int j = 0; j < 20; j++)
			{
				if (levelData.SlotState.charAt(i * 20 + j) == '2')
				{
					if (levelData.SlotWord.charAt(i * 20 + j) == levelData.SlotAnswers.charAt(i * 20
							+ j))
					{
						StringBuilder t = new StringBuilder();
						t.append(levelData.SlotState);
						t.setCharAt(i * 20 + j, '3');
						levelData.SlotState = t.toString();
						MyImageViewClassic iv = (MyImageViewClassic) slots.get(i).get(j)
								.findViewById(R.id.background);
						if (isOld)
						{
							iv.setImageResource(R.drawable.slot_correct_old);

						}
						else
						{
							iv.setImageResource(R.drawable.slot_correct);
						}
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
	 * Scores a swap of cells (x1,y1) and (x2,y2). Each cell that now holds its answer becomes '3'
	 * and turns green. If neither does, coins drop by 5, or by 4 in special mode. Example: 3 coins
	 * and a miss gives -2, after which SetSelectedSlot refuses taps until coins are bought. The
	 * state is saved and CheckWin runs only when at least one cell became correct.
	 */
	public static void CheckCorrect(int x1, int y1, int x2, int y2, boolean addScore)
	{

		Log.d(String.valueOf(levelData.SlotWord.charAt(x1 * 20 + y1)),
				String.valueOf(levelData.SlotAnswers.charAt(x1 * 20 + y1)));
		if (levelData.SlotWord.charAt(x1 * 20 + y1) == levelData.SlotAnswers.charAt(x1 * 20 + y1))
		{
			// The same builder t is reused below for the second cell, so both '3' marks go into
			// SlotState together.
			StringBuilder t = new StringBuilder();
			t.append(levelData.SlotState);
			t.setCharAt(x1 * 20 + y1, '3');
			levelData.SlotState = t.toString();
			MyImageViewClassic iv = (MyImageViewClassic) slots.get(x1).get(y1)
					.findViewById(R.id.background);
			if (isOld)
			{
				iv.setImageResource(R.drawable.slot_correct_old);

			}
			else
			{
				iv.setImageResource(R.drawable.slot_correct);
			}
			SharedPreferences preferences = PreferenceManager
					.getDefaultSharedPreferences(context);
			int Score;
			Score = preferences.getInt(ScoreDatabaseString, -2);
			// addScore is false for help swaps, so in this branch those swaps mark cells without
			// changing coins. Each scored cell also feeds AddSwapCounter, so a swap fixing two
			// cells counts twice.
			if (addScore)
			{
				if (specialSwapCounter > 0)
				{
					Score += 2;
					specialSwapCounter--;
				}
				else
				{
					Score++;
				}

				AddSwapCounter();
			}
			Editor editor = preferences.edit();
			editor.putInt(ScoreDatabaseString, Score);
			editor.commit();
			scoreTextView.setText(String.valueOf(Score));
			if (levelData.SlotWord.charAt(x2 * 20 + y2) == levelData.SlotAnswers.charAt(x2 * 20
					+ y2))
			{
				t.setCharAt(x2 * 20 + y2, '3');
				levelData.SlotState = t.toString();

				iv = (MyImageViewClassic) slots.get(x2).get(y2)
						.findViewById(R.id.background);
				if (isOld)
				{
					iv.setImageResource(R.drawable.slot_correct_old);

				}
				else
				{
					iv.setImageResource(R.drawable.slot_correct);
				}
				if (addScore)
				{
					if (specialSwapCounter > 0)
					{
						Score += 2;
						specialSwapCounter--;
					}
					else
					{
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
			CheckWin();
		}
		else
		{
			// Only the second cell became correct. This branch always adds coins. Help swaps pass
			// the cell that receives its matching letter as the first cell, so they land in the
			// branch above.
			if (levelData.SlotWord.charAt(x2 * 20 + y2) == levelData.SlotAnswers.charAt(x2 * 20
					+ y2))
			{
				StringBuilder t = new StringBuilder();
				t.append(levelData.SlotState);
				t.setCharAt(x2 * 20 + y2, '3');
				levelData.SlotState = t.toString();

				MyImageViewClassic iv = (MyImageViewClassic) slots.get(x2).get(y2)
						.findViewById(R.id.background);
				if (isOld)
				{
					iv.setImageResource(R.drawable.slot_correct_old);

				}
				else
				{
					iv.setImageResource(R.drawable.slot_correct);
				}
				SharedPreferences preferences = PreferenceManager
						.getDefaultSharedPreferences(context);
				int Score;
				Score = preferences.getInt(ScoreDatabaseString, -2);
				if (specialSwapCounter > 0)
				{
					Score += 2;
					specialSwapCounter--;
				}
				else
				{
					Score++;
				}
				AddSwapCounter();
				Editor editor = preferences.edit();
				editor.putInt(ScoreDatabaseString, Score);
				editor.commit();
				scoreTextView.setText(String.valueOf(Score));
				db.open();
				db.updateOneRowViaLevel(levelData, levelData.Level);
				db.close();
				CheckWin();
			}
			else
			{
				SharedPreferences preferences = PreferenceManager
						.getDefaultSharedPreferences(context);
				int Score;
				Score = preferences.getInt(ScoreDatabaseString, -2);
				if (specialSwapCounter > 0)
				{
					Score -= 4;
					specialSwapCounter--;
				}
				else
				{
					Score -= 5;
				}
				AddSwapCounter();
				Editor editor = preferences.edit();
				editor.putInt(ScoreDatabaseString, Score);
				editor.commit();
				scoreTextView.setText(String.valueOf(Score));
			}
		}
	}

	/**
	 * True only for letter cells not yet in place (state '2'). These are the only cells that can
	 * be picked or swapped.
	 */
	public static boolean CanSelctSlot(int x, int y)
	{
		boolean canSelect;
		if (levelData.SlotState.charAt(x * 20 + y) == '2')
		{
			canSelect = true;
		}
		else
		{
			Log.d("fal", String.valueOf(levelData.SlotState.charAt(x * 20 + y)));
			canSelect = false;

		}
		return canSelect;
	}

	/**
	 * True only for cells already in place (state '3'). Tapping these highlights their clues
	 * instead of swapping.
	 */
	public static boolean IsSelctCorrectSlot(int x, int y)
	{
		boolean isCorrect;
		if (levelData.SlotState.charAt(x * 20 + y) == '3')
		{
			isCorrect = true;
		}
		else
		{
			Log.d("fal", String.valueOf(levelData.SlotState.charAt(x * 20 + y)));
			isCorrect = false;

		}
		return isCorrect;
	}

	/**
	 * True only when the current level number is 10.
	 */
	public boolean isThisLevelIsFinalLevel()
	{
		final int omidLevel = 10;
		return (levelData.Level == omidLevel);
	}

	/**
	 * Applies the asset font to the score, to all 400 cell texts and to both clue views. It needs
	 * context, ac and slots to be set.
	 */
	public static void SetTextTypeFace()
	{
		Typeface type = Typeface.createFromAsset(context.getAssets(), "fonts/nazanin.ttf");
		TextView tv = (TextView) ac.findViewById(R.id.score);
		tv.setTypeface(type);
		for (int i = 0; i < 20; i++)
		{
			for (int j = 0; j < 20; j++)
			{
				TextView tv1 = (TextView) slots.get(i).get(j).findViewById(R.id.text);
				tv1.setTypeface(type);
			}
		}
		TextView tv1 = (TextView) ac.findViewById(R.id.leftQustion);
		tv1.setTypeface(type);
		tv1 = (TextView) ac.findViewById(R.id.downQustion);
		tv1.setTypeface(type);

	}

	/**
	 * True while any cell is still in state '2'.
	 */
	public static boolean hasIncorrectWord()
	{
		boolean hasIncorrect = false;
		// Stops at the first '2'. A SlotState with no '2', including an empty one, gives false.
		for (int i = 0; i < levelData.SlotState.length(); i++)
		{
			if (levelData.SlotState.charAt(i) == '2')
			{
				hasIncorrect = true;
				break;
			}
		}
		return hasIncorrect;
	}

	/**
	 * A level is won when no cell is still in state '2'. Hidden and question cells do not count. A
	 * win marks the record solved, saves it and asks odb for the level count so GoNextLevel can
	 * move on.
	 */
	public static void CheckWin()
	{
		boolean isWin = true;
		for (int i = 0; i < levelData.SlotState.length(); i++)
		{
			if (levelData.SlotState.charAt(i) == '2')
			{
				Log.d("b", levelData.SlotState);

				isWin = false;
				break;
			}

		}
		if (isWin)
		{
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
	 * Loads a stored level record by number, as chosen from the level-selection screen.
	 */
	public static void SetLevelDataWithLevel(int l)
	{
		db.open();
		levelData = db.getDataFromLevel(l);
		db.close();
	}

	/**
	 * Treats db.getLevelNumber() as the count of stored levels, with the newest at index count-1.
	 * No rows: create level 0 from odb. Newest solved and odb has more: create the next one.
	 * Example: 3 stored rows with row 2 solved and an odb count of 5 creates level 3. Newest
	 * solved with none left: reopen it. Newest unsolved: resume it.
	 */
	public static void HandleLevelData()
	{
		db.open();

		Log.d("fa", String.valueOf(db.getLevelNumber()));

		if (db.getLevelNumber() == 0)
		{
			levelData = GetLevelDataFromOmidSQL(0);
			db.insertlevelData(levelData);
		}
		else if (db.getDataFromLevel(db.getLevelNumber() - 1).IsSolvedBefore.equals("1"))
		{
			Log.d("fa", String.valueOf(db.getDataFromLevel(db.getLevelNumber() - 1).IsSolvedBefore));
			odb.open();
			int odbCount = odb.getLevelCount();
			odb.close();
			Log.d("fa", String.valueOf(odbCount));

			if (odbCount > db.getLevelNumber())
			{
				Log.d("faqwqwqwqqwqw", String.valueOf(db.getLevelNumber()));
				levelData = GetLevelDataFromOmidSQL(db.getLevelNumber());
				db.insertlevelData(levelData);
			}
			else
			{
				levelData = db.getDataFromLevel(db.getLevelNumber() - 1);
			}
		}
		else
		{
			Log.d("aaav", String.valueOf(db.getLevelNumber()));
			levelData = db.getDataFromLevel(db.getLevelNumber() - 1);
		}
		db.close();
	}

	/**
	 * One help step. It gathers the offsets still in state '2', picks one at random (temp), and
	 * looks for another such cell whose answer is temp's current letter. It then swaps so that
	 * cell receives it. Example: offsets [4, 27, 60], pick 27, and answer at 60 matches. That
	 * gives Swap(3, 0, 1, 7), since 60/20=3, 60%20=0, 27/20=1 and 27%20=7. With no match or no '2'
	 * cells, nothing changes.
	 */
	public void ShowCorrectWord()
	{
		ArrayList<Integer> w = new ArrayList<Integer>();
		// The loop bound comes from SlotAnswers while the loop indexes SlotState, so the three
		// level strings must be the same length.
		for (int i = 0; i < levelData.SlotAnswers.length(); i++)
		{
			if (levelData.SlotState.charAt(i) == '2')
			{
				w.add(i);
			}
		}

		if (w.size() != 0)
		{
			Random r = new Random();
			int i = r.nextInt(w.size());
			int temp = w.get(i);
			for (int j = 0; j < w.size(); j++)
			{
				if (i != j && levelData.SlotWord.charAt(temp) == levelData.SlotAnswers
						.charAt(w.get(j)))
				{

					Log.d("a", String.valueOf(w.get(j) / 20));
					Log.d("B", String.valueOf(w.get(j) % 20));
					Log.d("C", String.valueOf(temp / 20));
					Log.d("D", String.valueOf(temp % 20));
					Swap(w.get(j) / 20, w.get(j) % 20, temp / 20, temp % 20, false);
					break;
				}
			}
		}
	}

	/**
	 * Repeats help steps until one makes no swap.
	 */
	public void SHOW()
	{
		// Each true pass makes the receiving cell correct, so the count of '2' cells falls every
		// pass and the loop ends. Because it stops with at least one cell misplaced, it never
		// triggers a win.
		while (ShowAllCorrectWord())
		{
			;
		}
	}

	/**
	 * One help step per call. Returns false once two or fewer misplaced cells remain, leaving the
	 * final swap to the player, or when the step finds no cell to swap with.
	 */
	public boolean ShowAllCorrectWord()
	{
		boolean result = false;
		ArrayList<Integer> w = new ArrayList<Integer>();
		for (int i = 0; i < levelData.SlotAnswers.length(); i++)
		{
			if (levelData.SlotState.charAt(i) == '2')
			{
				w.add(i);
			}
		}

		// With two or fewer letter cells left, the function stops without a swap. The last move is
		// left to the player.
		if (w.size() <= 2)
		{
			result = false;
		}
		else
		{
			Random r = new Random();
			int i = r.nextInt(w.size());
			int temp = w.get(i);
			for (int j = 0; j < w.size(); j++)
			{
				if (i != j && levelData.SlotWord.charAt(temp) == levelData.SlotAnswers
						.charAt(w.get(j)))
				{

					Log.d("a", String.valueOf(w.get(j) / 20));
					Log.d("B", String.valueOf(w.get(j) % 20));
					Log.d("C", String.valueOf(temp / 20));
					Log.d("D", String.valueOf(temp % 20));
					Swap(w.get(j) / 20, w.get(j) % 20, temp / 20, temp % 20, false);
					result = true;
					break;
				}
			}
		}

		return result;

	}

	/**
	 * Draws every cell from its state. slots.size() is 20, so slots.size()*i+j is the same offset
	 * i*20+j used elsewhere. State '0' hides the cell. '1' shows the question background. '2' and
	 * '3' show the mapped letter on the normal or the correct background.
	 */
	public static void LoadLevel()
	{
		for (int i = 0; i < slots.size(); i++)
		{
			for (int j = 0; j < slots.get(i).size(); j++)
			{
				if (levelData.SlotState.charAt(slots.size() * i + j) == '0')
				{
					slots.get(i).get(j).setVisibility(View.INVISIBLE);

				}
				else if (levelData.SlotState.charAt(slots.size() * i + j) == '1')
				{
					slots.get(i).get(j).setVisibility(View.VISIBLE);
					MyImageViewClassic iv = (MyImageViewClassic) slots.get(i).get(j)
							.findViewById(R.id.background);
					if (isOld)
					{
						iv.setImageResource(R.drawable.slot_question_old);

					}
					else
					{
						iv.setImageResource(R.drawable.slot_question);
					}
					// Question cells never show letter text here, whichever character SlotWord
					// holds.
					if (levelData.SlotWord.charAt(slots.size() * i + j) == '1')
					{
						TextView tv = (TextView) slots.get(i).get(j).findViewById(R.id.text);
						tv.setVisibility(View.INVISIBLE);
					}
					else
					{
						TextView tv = (TextView) slots.get(i).get(j).findViewById(R.id.text);
						tv.setVisibility(View.INVISIBLE);
					}
				}
				else if (levelData.SlotState.charAt(slots.size() * i + j) == '2')
				{
					slots.get(i).get(j).setVisibility(View.VISIBLE);
					MyImageViewClassic iv = (MyImageViewClassic) slots.get(i).get(j)
							.findViewById(R.id.background);
					if (isOld)
					{
						iv.setImageResource(R.drawable.slot_normal_old);

					}
					else
					{
						iv.setImageResource(R.drawable.slot_normal);
					}
					TextView tv = (TextView) slots.get(i).get(j).findViewById(R.id.text);
					tv.setVisibility(View.VISIBLE);
					Log.d("a", String.valueOf(levelData.SlotWord.charAt(slots.size() * i + j)));
					tv.setText(String.valueOf(GetPersianAlphabet(levelData.SlotWord.charAt(slots
							.size()
							* i
							+ j))));
				}
				else if (levelData.SlotState.charAt(slots.size() * i + j) == '3')
				{
					slots.get(i).get(j).setVisibility(View.VISIBLE);
					MyImageViewClassic iv = (MyImageViewClassic) slots.get(i).get(j)
							.findViewById(R.id.background);

					if (isOld)
					{
						iv.setImageResource(R.drawable.slot_correct_old);

					}
					else
					{
						iv.setImageResource(R.drawable.slot_correct);
					}

					TextView tv = (TextView) slots.get(i).get(j).findViewById(R.id.text);
					tv.setVisibility(View.VISIBLE);
					tv.setText(String.valueOf(GetPersianAlphabet(levelData.SlotWord.charAt(slots
							.size()
							* i
							+ j))));
				}
			}
		}
	}

	// Maps the encoded level characters to Persian letters
	public static char GetPersianAlphabet(char in)
	{
		// Any character without a case keeps this starting value, which is the same code point
		// that 'a' maps to.
		char result = (char) 1575;
		switch (in)
		{
		case 'z':
			result = (char) 1711;
			break;
		case 'y':
			result = (char) 1705;
			break;
		case 'x':
			result = (char) 1602;
			break;
		case 'w':
			result = (char) 1601;
			break;
		case 'v':
			result = (char) 1594;
			break;
		case 'u':
			result = (char) 1593;
			break;
		case 't':
			result = (char) 1592;
			break;
		case 's':
			result = (char) 1591;
			break;
		case 'r':
			result = (char) 1590;
			break;
		case 'q':
			result = (char) 1589;
			break;
		case 'p':
			result = (char) 1588;
			break;
		case 'o':
			result = (char) 1587;
			break;
		case 'n':
			result = (char) 1688;
			break;
		case 'm':
			result = (char) 1586;
			break;
		case 'l':
			result = (char) 1585;
			break;
		case 'k':
			result = (char) 1584;
			break;
		case 'j':
			result = (char) 1583;
			break;
		case 'i':
			result = (char) 1582;
			break;
		case 'h':
			result = (char) 1581;
			break;
		case 'g':
			result = (char) 1670;
			break;
		case 'f':
			result = (char) 1580;
			break;
		case 'e':
			result = (char) 1579;
			break;
		case 'd':
			result = (char) 1578;
			break;
		case 'c':
			result = (char) 1662;
			break;
		case 'b':
			result = (char) 1576;
			break;
		case 'a':
			result = (char) 1575;
			break;
		case '#':
			result = (char) 1606;
			break;
		case '$':
			result = (char) 1608;
			break;
		case '%':
			result = (char) 1607;
			break;
		case '&':
			result = (char) 1574;
			break;
		case '@':
			result = (char) 1605;
			break;
		case '^':
			result = (char) 1740;
			break;
		case '!':
			result = (char) 1604;
			break;

		}
		return result;
	}

	/**
	 * Binds the 400 cell views row by row: id slot_RR_CC goes to slots[RR-1][CC-1]. It must run
	 * after setContentView, and both layouts must define every id, since the code that follows
	 * assumes each lookup found a view.
	 */
	public void InitializeSlots()
	{
		slots = new ArrayList<ArrayList<View>>();
		slots.clear();
		for (int i = 0; i < 20; i++)
		{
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
	 * Shows the stored coins again when the screen returns, for example after the store. An absent
	 * score shows -1.
	 */
	@Override
	protected void onResume()
	{
		super.onResume();
		preferences = PreferenceManager
				.getDefaultSharedPreferences(this);
		TextView score = (TextView) findViewById(R.id.score);
		score.setText(String.valueOf(preferences.getInt(ScoreDatabaseString,
				-1)));

	}

	/**
	 * Back goes to level selection instead of the previous activity.
	 */
	@Override
	public void onBackPressed()
	{
		LevelButton(null);

	}

	/**
	 * Opens level selection with the current level number and finishes this screen. It does not
	 * use v, so onBackPressed can pass null.
	 */
	public void LevelButton(View v)
	{
		Intent intent = new Intent(this, SelectLevelActivity.class);
		intent.putExtra("last_level", levelData.Level);
		startActivity(intent);
		this.finish();
	}

	/**
	 * Offers the free video help when ad slot 0 is ready, and otherwise the coin-based help and
	 * skip dialog.
	 */
	public void HelpButton(View v)
	{
		if (canPlayVideo)
		{
			HelpFreeDialog();
		}
		else
		{
			HelpDialog();
		}

	}

	public void StoreButton(View v)
	{
		Intent intent = new Intent(this,
				BuyCoinActiviyClassic.class);
		startActivity(intent);
		overridePendingTransition(R.anim.left_to_right_activity,
				R.anim.right_to_left_activity);
	}

	/**
	 * Static route to the store, used when a tap finds no coins. It relies on ac being the live
	 * activity.
	 */
	public static void GoToBuy()
	{
		Intent intent = new Intent(ac, BuyCoinActiviyClassic.class);
		ac.startActivity(intent);
		ac.overridePendingTransition(R.anim.left_to_right_activity,
				R.anim.right_to_left_activity);
	}

	/**
	 * Advances only when the current level is below odbLevelCount-1. Example: with 10 levels,
	 * level 9 stays open. Nulling levelData makes the new instance's onCreate pick the level
	 * through HandleLevelData before this one finishes.
	 */
	public static void GoNextLevel(int odbLevelCount)
	{
		if (levelData.Level < odbLevelCount - 1)
		{// its not last level
			levelData = null;

			Intent intent = new Intent(context, GameActivityClassic.class);
			context.startActivity(intent);
			ac.overridePendingTransition(
					R.anim.right_to_left_activity_back,
					R.anim.left_to_right_activity_back);
			ac.finish();
		}

	}

	/**
	 * The dialog currently shown. Each dialog builder replaces it, and its buttons dismiss
	 * whichever instance it holds.
	 */
	public static Dialog MainDialog;

	/**
	 * Free-help dialog. Show plays ad slot 0 if it is still valid and marks the reward for free
	 * help. Otherwise it shows a notice and requests a new ad. If every letter is already in
	 * place, no ad plays. The layout params are copied from the dialog window, widened to full
	 * width and applied right after show.
	 */
	private void HelpFreeDialog()
	{
		MainDialog = new Dialog(this);
		MainDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		MainDialog.setContentView(R.layout.video_dialog);
		MainDialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.TRANSPARENT));
		MainDialog.setCancelable(true);
		Typeface type = Typeface.createFromAsset(context.getAssets(),
				"fonts/nazanin.ttf");
		TextView tv = (TextView) MainDialog.findViewById(R.id.helpText);
		tv.setTypeface(type);
		Button Show = (Button) MainDialog.findViewById(R.id.show);
		Show.setTypeface(type);
		Show.setOnClickListener(new OnClickListener()
		{
			public void onClick(View arg0)
			{
				MainDialog.dismiss();
				if (hasIncorrectWord())
				{
					try
					{
						if (ad[0] != null && ad[0].isValid())
						{
							TapsellShowOptions showOptions = new TapsellShowOptions();
							showOptions.setBackDisabled(false);
							Log.d("ad", "show");
							isLastVidForFreeHelp = true;
							ad[0].show(ac, showOptions);

						}
						else
						{
							Toast.makeText(GameActivityClassic.this.getApplicationContext(),
									"تبلیغ منضی شد. یک بار دیگر تلاش کنید",
									Toast.LENGTH_LONG).show();
							loadAd(helpTapsellZoneId[0], 0);
						}
					}
					catch (Exception e)
					{
						Toast.makeText(GameActivityClassic.this.getApplicationContext(),
								e.toString(), Toast.LENGTH_LONG).show();
					}
				}
				else
				{
					Toast.makeText(GameActivityClassic.this.getApplicationContext(),
							"همه حروف در جای درست قرار دارند", Toast.LENGTH_LONG).show();
				}
			}
		});

		Button Cancel = (Button) MainDialog.findViewById(R.id.cancel);
		Cancel.setTypeface(type);
		Cancel.setOnClickListener(new OnClickListener()
		{
			public void onClick(View arg0)
			{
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
	 * Special-mode dialog, opened by loadAd when a slot-1 ad arrives. Show plays that ad with
	 * isLastVidForFreeHelp false, so the reward listener grants 10 special swaps instead of a
	 * letter.
	 */
	private void HelpFreeDialog2()
	{
		MainDialog = new Dialog(this);
		MainDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		MainDialog.setContentView(R.layout.video_dialog2);
		MainDialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.TRANSPARENT));
		MainDialog.setCancelable(true);
		Typeface type = Typeface.createFromAsset(context.getAssets(),
				"fonts/nazanin.ttf");
		TextView tv = (TextView) MainDialog.findViewById(R.id.helpText);
		tv.setTypeface(type);
		Button Show = (Button) MainDialog.findViewById(R.id.show);
		Show.setTypeface(type);
		Show.setOnClickListener(new OnClickListener()
		{
			public void onClick(View arg0)
			{
				MainDialog.dismiss();
				if (hasIncorrectWord())
				{
					try
					{
						if (ad[1] != null && ad[1].isValid())
						{
							TapsellShowOptions showOptions = new TapsellShowOptions();
							showOptions.setBackDisabled(false);
							Log.d("ad", "show");
							isLastVidForFreeHelp = false;
							ad[1].show(ac, showOptions);

						}
						else
						{
							Toast.makeText(GameActivityClassic.this.getApplicationContext(),
									"تبلیغ منضی شد. یک بار دیگر تلاش کنید",
									Toast.LENGTH_LONG).show();
							loadAd(helpTapsellZoneId[1], 1);
						}
					}
					catch (Exception e)
					{
						Toast.makeText(GameActivityClassic.this.getApplicationContext(),
								e.toString(), Toast.LENGTH_LONG).show();
					}
				}
				else
				{
					Toast.makeText(GameActivityClassic.this.getApplicationContext(),
							"همه حروف در جای درست قرار دارند", Toast.LENGTH_LONG).show();
				}
			}
		});

		Button Cancel = (Button) MainDialog.findViewById(R.id.cancel);
		Cancel.setTypeface(type);
		Cancel.setOnClickListener(new OnClickListener()
		{
			public void onClick(View arg0)
			{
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
	 * Paid help and skip dialog. Help costs 25 coins and places one letter through
	 * ShowCorrectWord. Example: 30 coins leaves 5. Skip costs 60 coins, is refused for a level
	 * already solved, and goes through SkipLevel. When coins fall short, either button shows a
	 * notice and opens the store.
	 */
	private void HelpDialog()
	{
		MainDialog = new Dialog(this);
		MainDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		MainDialog.setContentView(R.layout.help_dialog);
		MainDialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.TRANSPARENT));
		MainDialog.setCancelable(true);
		Typeface type = Typeface.createFromAsset(context.getAssets(),
				"fonts/nazanin.ttf");
		TextView tv = (TextView) MainDialog.findViewById(R.id.helpText);
		tv.setTypeface(type);
		Button Show = (Button) MainDialog.findViewById(R.id.show);
		Show.setTypeface(type);
		Show.setOnClickListener(new OnClickListener()
		{
			public void onClick(View arg0)
			{
				MainDialog.dismiss();
				if (hasIncorrectWord())
				{
					preferences = PreferenceManager
							.getDefaultSharedPreferences(GameActivityClassic.this);
					int Score = preferences.getInt(ScoreDatabaseString, -2);
					if (Score >= 25)
					{
						// The current selection is reset to its normal look and cleared before the
						// help swap.
						if (lastSelectedView != null)
						{
							MyImageViewClassic iv = (MyImageViewClassic) slots
									.get(lastSelectedX).get(lastSelectedY)
									.findViewById(R.id.background);
							if (isOld)
							{
								iv.setImageResource(R.drawable.slot_normal_old);
							}
							else
							{
								iv.setImageResource(R.drawable.slot_normal);
							}

							lastSelectedView = null;
							lastSelectedX = -1;
							lastSelectedY = -1;
							SetQustionNull();
						}

						Score -= 25;
						Editor editor = preferences.edit();
						editor.putInt(ScoreDatabaseString, Score);
						editor.commit();

						TextView ScoreTextView = (TextView) findViewById(R.id.score);
						ScoreTextView.setText(String.valueOf(Score));
						ShowCorrectWord();
					}
					else
					{
						Toast.makeText(
								GameActivityClassic.this.getApplicationContext(),
								"سکه کافی نیست!", Toast.LENGTH_LONG).show();
						MainDialog.dismiss();

						Intent intent = new Intent(
								GameActivityClassic.this,
								BuyCoinActiviyClassic.class);
						startActivity(intent);
						overridePendingTransition(
								R.anim.left_to_right_activity,
								R.anim.right_to_left_activity);
					}

				}
				else
				{
					Toast.makeText(GameActivityClassic.this.getApplicationContext(),
							"همه حروف در جای درست قرار دارند", Toast.LENGTH_LONG).show();
				}
			}
		});

		Button Skip = (Button) MainDialog.findViewById(R.id.skip);
		Skip.setTypeface(type);
		Skip.setOnClickListener(new OnClickListener()
		{
			public void onClick(View arg0)
			{
				MainDialog.dismiss();

				preferences = PreferenceManager
						.getDefaultSharedPreferences(GameActivityClassic.this);
				int Score = preferences.getInt(ScoreDatabaseString, -2);
				if (levelData.IsSolvedBefore.equals("1"))
				{
					Toast.makeText(GameActivityClassic.this.getApplicationContext(),
							"این مرحله قبلا رد شده است", Toast.LENGTH_LONG)
							.show();
				}
				else
				{
					if (Score >= 60)
					{
						Score -= 60;
						Editor editor = preferences.edit();
						editor.putInt(ScoreDatabaseString, Score);
						editor.commit();
						TextView ScoreTextView = (TextView) findViewById(R.id.score);
						ScoreTextView.setText(String.valueOf(Score));
						SkipLevel();
					}
					else
					{
						Toast.makeText(
								GameActivityClassic.this.getApplicationContext(),
								"سکه کافی نیست!", Toast.LENGTH_LONG).show();
						MainDialog.dismiss();

						Intent intent = new Intent(
								GameActivityClassic.this,
								BuyCoinActiviyClassic.class);
						startActivity(intent);
						overridePendingTransition(
								R.anim.left_to_right_activity,
								R.anim.right_to_left_activity);
					}
				}
			}

		});

		Button Cancel = (Button) MainDialog.findViewById(R.id.cancel);
		Cancel.setTypeface(type);
		Cancel.setOnClickListener(new OnClickListener()
		{
			public void onClick(View arg0)
			{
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
	 * Rating dialog. Rate opens the store page with ACTION_EDIT and falls back to ACTION_VIEW if
	 * no activity handles it. It then sets NazarString so onCreate stops offering the dialog.
	 * Cancel leaves the flag unset, so the dialog can return on a later launch.
	 */
	private void OpenNazarDialog()
	{
		MainDialog = new Dialog(this);
		MainDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		MainDialog.setContentView(R.layout.rate_dialog);
		MainDialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.TRANSPARENT));
		MainDialog.setCancelable(true);
		Typeface type = Typeface.createFromAsset(context.getAssets(),
				"fonts/nazanin.ttf");
		TextView tv = (TextView) MainDialog.findViewById(R.id.helpText);
		tv.setTypeface(type);
		TextView tv1 = (TextView) MainDialog.findViewById(R.id.etext);
		tv1.setTypeface(type);

		Button Rate = (Button) MainDialog.findViewById(R.id.Rate);
		Rate.setTypeface(type);
		Rate.setOnClickListener(new OnClickListener()
		{
			public void onClick(View arg0)
			{
				preferences = PreferenceManager
						.getDefaultSharedPreferences(GameActivityClassic.this);
				Intent browserIntent = new Intent(Intent.ACTION_EDIT,
						Uri.parse("http://cafebazaar.ir/app/com.telrario.jadval/?l=fa"));
				try
				{
					startActivity(browserIntent);
				}
				catch (ActivityNotFoundException e)
				{
					startActivity(new Intent(Intent.ACTION_VIEW, browserIntent.getData()));
				}

				int Score = preferences.getInt(ScoreDatabaseString, -2);
				Score += 0;
				Editor editor = preferences.edit();
				editor.putInt(ScoreDatabaseString, Score);
				editor.commit();
				editor = preferences.edit();
				editor.putBoolean(NazarString, true);
				editor.commit();
				MainDialog.dismiss();
			}
		});

		Button Cancel = (Button) MainDialog.findViewById(R.id.cancel);
		Cancel.setTypeface(type);
		Cancel.setOnClickListener(new OnClickListener()
		{
			public void onClick(View arg0)
			{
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

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Stops the self-rescheduling log runnable, which would otherwise keep posting every 10
		// seconds.
		logHandler.removeCallbacksAndMessages(null);

	}

	/** Checking if the device is connected to Internet */
	public boolean isConnectedToInternet()
	{
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		// A network that is still connecting also counts as connected.
		if (netInfo != null && netInfo.isConnectedOrConnecting())
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * Shared pulse animation for the help icon. SetHelpImage starts it and cancels it.
	 */
	public static Animation animation = new AlphaAnimation(1, 0.3f); // 0.0 full
	// transparent,
	// 1.0 full
	// opaque

	public boolean HasApplication(String PackageName)
	{
		// Matches by substring over every installed package name, skipping any name containing
		// "Demo" or "demo". A name that only contains PackageName also counts.
		List<ApplicationInfo> packages = getPackageManager()
				.getInstalledApplications(PackageManager.GET_META_DATA);
		for (ApplicationInfo packageInfo : packages)
		{
			if (packageInfo.packageName.contains(PackageName)
					&& !packageInfo.packageName.contains("Demo")
					&& !packageInfo.packageName.contains("demo"))
				return true;
		}
		return false;
	}

	/**
	 * Requests one ad for a zone and stores it in ad[id]. A slot-0 arrival enables video help and
	 * the pulsing icon. A slot-1 arrival opens the special-mode dialog at once. Errors, no fill
	 * and no network clear the slot. An expiring ad triggers a new request for the same zone and
	 * slot.
	 */
	public void loadAd(final String zoneId, final int id)
	{
		TapsellAdRequestOptions options = new TapsellAdRequestOptions(1);
		Log.d("Tapsell Oomad funcion", "??");
		Tapsell.requestAd(ac, zoneId, options, new TapsellAdRequestListener()
		{
			@Override
			public void onError(String error)
			{
				Log.d("Tapsell Sample", "Error: " + error);
				ad[id] = null;
			}

			@Override
			public void onAdAvailable(TapsellAd tad)
			{
				ad[id] = tad;
				if (id == 0)
				{
					canPlayVideo = true;
					SetHelpImage();
				}
				else
				{
					HelpFreeDialog2();
				}
				Log.d("Tapsell Sample", zoneId);
			}

			@Override
			public void onNoAdAvailable()
			{
				Log.d("Tapsell Sample", "No ad available");
				ad[id] = null;
			}

			@Override
			public void onNoNetwork()
			{
				Log.d("Tapsell Sample", "No network");
				ad[id] = null;
			}

			@Override
			public void onExpiring(TapsellAd ad)
			{
				loadAd(zoneId, id);
			}
		});
	}

	/**
	 * Counts a scored swap. Every 25th one (25, 50, 75, ...) requests a special-mode ad, whose
	 * arrival opens HelpFreeDialog2.
	 */
	public static void AddSwapCounter()
	{
		swapCounter++;
		if (swapCounter % 25 == 0)
		{
			ga.loadAd(helpTapsellZoneId[1], 1);
		}
	}
}
