/*
 * Checks MorseCodeConverter.pattern against hand-written arrays of off and on times. The cases
 * cover dot and dash lengths, the three gap sizes, letter case, digits, skipped characters and
 * text with nothing to send.
 */
package com.talvelix.flashlightadvance;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class MorseCodeConverterTest {

	@Test
	public void patternFollowsTheMorseTiming() {
		// off gap first, then a dot is 100 on and a dash 300, one unit apart within a letter
		assertArrayEquals(new long[] { 0, 100, 100, 300 }, MorseCodeConverter.pattern("A"));
		// three units between letters, seven between words; case doesn't matter
		assertArrayEquals(new long[] { 0, 100, 300, 300 }, MorseCodeConverter.pattern("eT"));
		assertArrayEquals(new long[] { 0, 100, 700, 300 }, MorseCodeConverter.pattern("e  t"));
		// digits, and characters without a code skipped
		assertArrayEquals(new long[] { 0, 300, 100, 300, 100, 300, 100, 300, 100, 300, 300, 100 },
				MorseCodeConverter.pattern("0?!e"));
		// nothing to send: the leading gap alone
		assertArrayEquals(new long[] { 0 }, MorseCodeConverter.pattern(""));
		// The leading space marks a new word, but nothing is sent after it, so no gap is added.
		assertArrayEquals(new long[] { 0 }, MorseCodeConverter.pattern(" #"));
	}
}
