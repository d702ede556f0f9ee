/*
 * Builds the list in one pass over the text, looking each character up in two tables indexed from
 * 'A' and from '0'. It then copies the list into the array that the caller gets.
 */
package com.talvelix.flashlightadvance;

import java.util.ArrayList;

/**
 * Turns text into a vibrator pattern: milliseconds alternating off and on, starting with an off
 * gap. A dot is one unit on and a dash three. Within a letter the gap is one unit, between
 * letters three and between words seven.
 */
public class MorseCodeConverter {
	private static final long UNIT = 100;

	private static final String[] LETTERS = { ".-", "-...", "-.-.", "-..", ".", "..-.", "--.",
			"....", "..", ".---", "-.-", ".-..", "--", "-.", "---", ".--.", "--.-", ".-.", "...",
			"-", "..-", "...-", ".--", "-..-", "-.--", "--.." };

	private static final String[] DIGITS = { "-----", ".----", "..---", "...--", "....-",
			".....", "-....", "--...", "---..", "----." };

	/**
	 * Letters in either case and digits are sent; spaces part words, and any other character is
	 * skipped. Text with nothing to send gives the leading gap alone.
	 */
	public static long[] pattern(String text) {
		ArrayList<Long> times = new ArrayList<Long>();
		// With the leading zero as the first off gap, the first signal starts at once and every
		// odd index is an on time.
		times.add(0L);
		// Set by a space and cleared only after the next letter is sent, so several spaces make
		// one word gap. Spaces before the first letter add nothing, and a skipped character
		// between words keeps the word gap.
		boolean newWord = false;
		for (int i = 0; i < text.length(); i++) {
			char c = Character.toUpperCase(text.charAt(i));
			String code = null;
			if (c >= 'A' && c <= 'Z') {
				code = LETTERS[c - 'A'];
			} else if (c >= '0' && c <= '9') {
				code = DIGITS[c - '0'];
			} else if (c == ' ') {
				newWord = true;
			}
			if (code == null) {
				continue;
			}
			for (int j = 0; j < code.length(); j++) {
				// the first dot or dash follows the leading gap
				if (times.size() > 1) {
					times.add(j > 0 ? UNIT : newWord ? 7 * UNIT : 3 * UNIT);
				}
				times.add(code.charAt(j) == '.' ? UNIT : 3 * UNIT);
			}
			newWord = false;
		}
		long[] pattern = new long[times.size()];
		for (int i = 0; i < pattern.length; i++) {
			pattern[i] = times.get(i);
		}
		return pattern;
	}
}
