/*
 * Reuses one StringBuilder and Formatter for every call to format, applying the format given at
 * construction.
 */
package de.pelretia.util.strings;

import java.util.Formatter;

/**
 * Formats with one format string and one reused buffer.
 */
public class BufferedFormater {

	private final String format;
	private final StringBuilder buffer = new StringBuilder();
	private final Formatter formatter = new Formatter(buffer);

	public BufferedFormater(String format) {
		this.format = format;
	}

	public String format(Object... args) {
		// Emptied first, as the Formatter appends to it; calls on one instance must not overlap,
		// since they share this buffer.
		buffer.setLength(0);
		formatter.format(format, args);
		return buffer.toString();
	}
}
