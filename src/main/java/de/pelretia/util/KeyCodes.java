/*
 * Maps key names to Android key codes and back, and gives each key a mutable pressed flag. Each
 * constant carries a display name and a key code; keys without an Android code use 0, and a few
 * use -1. The lookups scan values() in declaration order and return the first match, so where a
 * name or code repeats, the earlier constant wins. getByKeyCodeOrName uses the name when the code
 * is 0, because many keys share that code.
 */
package de.pelretia.util;

import android.view.KeyEvent;

/**
 * Named keys mapped to Android key codes. Keys without a key code use 0 (or -1).
 * 
 */
public enum KeyCodes {
	/**
	 * The first constant with code 0, so getByKeyCode(0) returns it.
	 */
	key_not_defined("", 0),

	key_0("0", KeyEvent.KEYCODE_0),

	key_1("1", KeyEvent.KEYCODE_1),

	key_2("2", KeyEvent.KEYCODE_2),

	key_3("3", KeyEvent.KEYCODE_3),

	key_4("4", KeyEvent.KEYCODE_4),

	key_5("5", KeyEvent.KEYCODE_5),

	key_6("6", KeyEvent.KEYCODE_6),

	key_7("7", KeyEvent.KEYCODE_7),

	key_8("8", KeyEvent.KEYCODE_8),

	key_9("9", KeyEvent.KEYCODE_9),

	key_num0("NUM0", 0),

	key_num1("NUM1", 0),

	key_num2("NUM2", 0),

	key_num3("NUM3", 0),

	key_num4("NUM4", 0),

	key_num5("NUM5", 0),

	key_num6("NUM6", 0),

	key_num7("NUM7", 0),

	key_num8("NUM8", 0),

	key_num9("NUM9", 0),

	key_F1("F1", 0),

	key_F2("F2", 0),

	key_F3("F3", 0),

	key_F4("F4", 0),

	key_F5("F5", 0),

	key_F6("F6", 0),

	key_F7("F7", 0),

	key_F8("F8", 0),

	key_F9("F9", 0),

	key_F10("F10", 0),

	key_F11("F11", 0),

	key_F12("F12", 0),

	key_a("A", KeyEvent.KEYCODE_A),

	key_b("B", KeyEvent.KEYCODE_B),

	key_c("C", KeyEvent.KEYCODE_C),

	key_d("D", KeyEvent.KEYCODE_D),

	key_e("E", KeyEvent.KEYCODE_E),

	key_f("F", KeyEvent.KEYCODE_F),

	key_g("G", KeyEvent.KEYCODE_G),

	key_h("H", KeyEvent.KEYCODE_H),

	key_i("I", KeyEvent.KEYCODE_I),

	key_j("J", KeyEvent.KEYCODE_J),

	key_k("K", KeyEvent.KEYCODE_K),

	key_l("L", KeyEvent.KEYCODE_L),

	key_m("M", KeyEvent.KEYCODE_M),

	key_n("N", KeyEvent.KEYCODE_N),

	key_o("O", KeyEvent.KEYCODE_O),

	key_p("P", KeyEvent.KEYCODE_P),

	key_q("Q", KeyEvent.KEYCODE_Q),

	key_r("R", KeyEvent.KEYCODE_R),

	key_s("S", KeyEvent.KEYCODE_S),

	key_t("T", KeyEvent.KEYCODE_T),

	key_u("U", KeyEvent.KEYCODE_U),

	key_v("V", KeyEvent.KEYCODE_V),

	key_w("W", KeyEvent.KEYCODE_W),

	key_x("X", KeyEvent.KEYCODE_X),

	key_y("Y", KeyEvent.KEYCODE_Y),

	key_z("Z", KeyEvent.KEYCODE_Z),

	key_down("DOWN", KeyEvent.KEYCODE_DPAD_DOWN),

	key_up("UP", KeyEvent.KEYCODE_DPAD_UP),

	key_left("LEFT", KeyEvent.KEYCODE_DPAD_LEFT),

	key_right("RIGHT", KeyEvent.KEYCODE_DPAD_RIGHT),

	key_esc("ESC", KeyEvent.KEYCODE_BACK),

	key_back_quote("QUOTE", 0),

	key_plus("PLUS", KeyEvent.KEYCODE_PLUS),

	key_acute("ACUTE", 0),

	key_minus("MINUS", KeyEvent.KEYCODE_MINUS),

	key_multiply("MULTIPLY", 0),

	/**
	 * Shares KEYCODE_PLUS with key_plus, which is declared earlier and so is the one getByKeyCode
	 * returns.
	 */
	key_add("ADD", KeyEvent.KEYCODE_PLUS),

	/**
	 * Shares KEYCODE_MINUS with key_minus, which a code lookup finds first.
	 */
	key_subtract("SUBTRACE", KeyEvent.KEYCODE_MINUS),

	key_divide("DIVIDE", 0),

	key_slash("SLASH", KeyEvent.KEYCODE_SLASH),

	key_back_slash("BACK_SLASH", 0),

	key_deicmal("DECIMAL", 0),

	key_number("NUMBER", 0),

	key_comma("COMMA", KeyEvent.KEYCODE_COMMA),

	key_period("PERIOD", KeyEvent.KEYCODE_PERIOD),

	key_semicolon("SEMICOLON", KeyEvent.KEYCODE_SEMICOLON),

	key_colon("COLON", 0),

	key_circumflex("CIRCUMFLEX", 0),

	/**
	 * Has the same name as key_circumflex, so a lookup by that name returns key_circumflex
	 * instead.
	 */
	key_dead_circumflex("CIRCUMFLEX", 0),

	key_exclamation_mark("EXCLAMATION_MARK", 0),

	/**
	 * Code -1 is shared with the last four constants, and getByKeyCode(-1) returns this one.
	 */
	key_question_mark("?", -1),

	key_dollar("DOLLAR", 0),

	key_braceleft("(", 0),

	key_braceright(")", 0),

	key_openbracket("[", 0),

	key_closebracket("]", 0),

	key_equals("EQUALS", 0),

	key_quote("QUOTE", 0),

	key_at("@", KeyEvent.KEYCODE_AT),

	key_menu("MENU", KeyEvent.KEYCODE_MENU),

	key_back_space("BACK_SPACE", KeyEvent.KEYCODE_DEL),

	key_enter("ENTER", KeyEvent.KEYCODE_ENTER),

	key_space("SPACE", KeyEvent.KEYCODE_SPACE),

	/**
	 * The name SHIFT is shared with key_shift_right, so a name lookup finds this constant, while a
	 * code lookup tells the two apart.
	 */
	key_shift_left("SHIFT", KeyEvent.KEYCODE_SHIFT_LEFT),

	key_shift_right("SHIFT", KeyEvent.KEYCODE_SHIFT_RIGHT),

	key_control("CONTROL", 0),

	key_alt_left("ALT", KeyEvent.KEYCODE_ALT_LEFT),

	key_alt_right("ALT", KeyEvent.KEYCODE_ALT_RIGHT),

	key_alt_graph("ALT_GRAPH", 0),

	key_caps_clock("CAPS_LOCK", 0),

	key_num_clock("NUM_LOCK", 0),

	key_tab("TAB", KeyEvent.KEYCODE_TAB),

	key_sym("SYM", KeyEvent.KEYCODE_SYM),

	key_print("PRINT", 0),

	key_scroll_lock("SCROLL_LOCK", 0),

	key_pause("PAUSE", 0),

	key_home("HOME", 0),

	key_end("END", 0),

	key_del("DEL", KeyEvent.KEYCODE_FORWARD_DEL),

	key_insert("INSERT", 0),

	key_page_down("PAGE_DOWN", 0),

	key_page_up("PAGE_UP", 0),

	key_page_ue("\u00c3\u00bc", -1),

	key_page_oe("\u00c3\u00b6", -1),

	key_page_ae("\u00c3\u00a4", -1),

	key_page_ss("\u00c3\u0178", -1);

	/**
	 * Android KeyEvent code, or 0 or -1 when the key has none.
	 */
	public final int keyCode;
	public final String name;

	KeyCodes(String name, int keyCode) {
		this.keyCode = keyCode;
		this.name = name;
	}

	/** This field is used to store the state of keys. */
	public boolean pressed;

	/**
	 * Cached array of all constants that callers can iterate without allocating; the lookups below
	 * still call values(), which returns a fresh array each time.
	 */
	public static final KeyCodes[] keys = values();

	/**
	 * Linear scan that returns null when no constant has that name; a null name matches nothing.
	 */
	public static KeyCodes getByName(String name) {
		for (KeyCodes k : values())
			if (k.name.equals(name))
				return k;
		return null;
	}

	/**
	 * Returns the first constant with that code, or null; codes 0 and -1 always match, giving
	 * key_not_defined and key_question_mark.
	 */
	public static KeyCodes getByKeyCode(int keyCode) {
		for (KeyCodes k : values())
			if (k.keyCode == keyCode)
				return k;
		return null;
	}

	public static KeyCodes getByKeyCodeOrName(int keyCode, String name) {
		// Code 0 means no Android code, so the name decides; any other code, including -1, is
		// looked up by code alone and the name is ignored.
		return keyCode == 0 ? getByName(name) : getByKeyCode(keyCode);
	}
}
