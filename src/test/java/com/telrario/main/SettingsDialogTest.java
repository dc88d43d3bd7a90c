/*
 * Opens the settings dialog from set 2's level select and toggles the graphics button twice. Each
 * click is checked against the IsOldString flag in default preferences and the button label. A set
 * 2 game built while the flag is on must use the old slot drawable.
 */
package com.telrario.main;

import static com.telrario.main.HelpTest.*;
import static org.junit.Assert.*;

import android.widget.Button;

import com.dormerix.pager2.SelectLevelActivity;
import com.telrario.jadval.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Settings dialog: the graphics button flips the old/new flag, its label and the game's layout. */
@RunWith(RobolectricTestRunner.class)
public class SettingsDialogTest {

	@Test
	public void graphicButtonFlipsStoredFlagLabelAndGameLayout() {
		// HelpTest.reset clears set 2's static state so the game built later loads fresh.
		reset();
		SelectLevelActivity select = Robolectric.buildActivity(SelectLevelActivity.class).setup().get();
		select.SettingButton(null);
		Button graphic = ShadowDialog.getLatestDialog().findViewById(R.id.graphic);
		assertEquals("فعال", graphic.getText().toString());

		graphic.performClick();
		// The default of false makes the assertion fail if the key was never written.
		assertTrue(prefs().getBoolean(GameActivity.IsOldString, false));
		assertEquals("غیر فعال", graphic.getText().toString());
		Robolectric.buildActivity(GameActivityJadval2.class).setup();
		assertTrue(GameActivityJadval2.isOld);
		assertEquals(R.drawable.slot_normal_old,
				image(GameActivityJadval2.slots.get(1).get(2).findViewById(R.id.background)));

		graphic.performClick();
		// The default of true makes this fail unless false was really stored.
		assertFalse(prefs().getBoolean(GameActivity.IsOldString, true));
		assertEquals("فعال", graphic.getText().toString());
	}
}
