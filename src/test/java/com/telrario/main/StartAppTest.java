/*
 * Builds FirstActivity, prints its text views to standard output, then calls each set's button
 * handler with a null view and checks which game activity it starts.
 */
package com.telrario.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start: FirstActivity, the launcher, shows the three sets; each opens its game.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest {

	@Test
	public void firstActivityOpensEachSetsGame() {
		FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
		// The printed screen is only for reading in test output; nothing asserts on it.
		System.out.println("FirstActivity resumed, screen:");
		print(first.getWindow().getDecorView(), "  ");

		first.Jadval1Button(null);
		assertEquals(GameActivity.class.getName(), next(first).getComponent().getClassName());
		first.Jadval2Button(null);
		assertEquals(GameActivityJadval2.class.getName(), next(first).getComponent().getClassName());
		first.ClassicButton(null);
		Intent classic = next(first);
		assertEquals(GameActivityClassic.class.getName(), classic.getComponent().getClassName());
		// A default of -1 means the classic start has either no level extra or one equal to -1.
		assertEquals(-1, classic.getIntExtra("level", -1));
	}

	private static Intent next(FirstActivity first) {
		return shadowOf(first).getNextStartedActivity();
	}

	/**
	 * Walks the view tree depth-first and prints every TextView, subclasses included; the indent
	 * never grows, so the output stays flat.
	 */
	private static void print(View v, String indent) {
		if (v instanceof TextView)
			System.out.println(indent + v.getClass().getSimpleName() + ": " + ((TextView) v).getText());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				print(((ViewGroup) v).getChildAt(i), indent);
	}
}
