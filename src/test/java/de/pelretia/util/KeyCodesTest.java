/*
 * Checks KeyCodes look-ups by name, by Android key code and by the two together, including the
 * entries returned for empty input and null for unknown input.
 */
package de.pelretia.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.KeyEvent;

import org.junit.Test;

/** Key look-ups, as the comments in KeyCodes say. */
public class KeyCodesTest {

	@Test
	public void byName() {
		assertEquals(KeyCodes.key_a, KeyCodes.getByName("A"));
		// Names must match exactly: "A" finds key_a but "a" and null give null, while an empty
		// name gives key_not_defined.
		assertEquals(KeyCodes.key_not_defined, KeyCodes.getByName(""));
		// QUOTE names the back quote key, and SHIFT the left shift key.
		assertEquals(KeyCodes.key_back_quote, KeyCodes.getByName("QUOTE"));
		assertEquals(KeyCodes.key_shift_left, KeyCodes.getByName("SHIFT"));
		assertNull(KeyCodes.getByName("a"));
		assertNull(KeyCodes.getByName(null));
	}

	@Test
	public void byKeyCode() {
		assertEquals(KeyCodes.key_menu, KeyCodes.getByKeyCode(KeyEvent.KEYCODE_MENU));
		assertEquals(KeyCodes.key_plus, KeyCodes.getByKeyCode(KeyEvent.KEYCODE_PLUS));
		assertEquals(KeyCodes.key_minus, KeyCodes.getByKeyCode(KeyEvent.KEYCODE_MINUS));
		// Code 0 gives key_not_defined, while an unknown code such as 100000 gives null.
		assertEquals(KeyCodes.key_not_defined, KeyCodes.getByKeyCode(0));
		assertNull(KeyCodes.getByKeyCode(100000));
	}

	@Test
	public void byKeyCodeOrName() {
		// Code 0 falls back to the name; a known code such as BACK wins over the name; -1 gives
		// the question mark key instead of the name's key.
		assertEquals(KeyCodes.key_F5, KeyCodes.getByKeyCodeOrName(0, "F5"));
		assertEquals(KeyCodes.key_esc, KeyCodes.getByKeyCodeOrName(KeyEvent.KEYCODE_BACK, "F5"));
		assertEquals(KeyCodes.key_question_mark, KeyCodes.getByKeyCodeOrName(-1, "F5"));
	}
}
