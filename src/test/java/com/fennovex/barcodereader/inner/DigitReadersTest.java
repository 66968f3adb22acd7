/*
 * Exercises the interleaved and short digit readers through their row decoding, scanning between
 * quiet zones, length from element count, and digit-to-text conversion with an optional check
 * digit. Each reader reports its results through two callbacks, which the tests gather into the
 * left and right lists.
 */
package com.fennovex.barcodereader.inner;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

/** The bar patterns are hidden: only ties, read as 65535 and printed as '/', come out. */
class DigitReadersTest {
	// start (4 narrow) + one pair + one pair and stop (wide, narrow, narrow), all bars and spaces tied
	static final int[] ITF = { 1, 1, 1, 1, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2,
			2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 4, 1, 1 };

	/**
	 * left collects what the first callback reports, right what the second reports.
	 */
	final List<String> left = new ArrayList<>(), right = new ArrayList<>();

	/**
	 * Adds a width of 10 at each end as quiet zones, so {1, 1} becomes {10, 1, 1, 10}.
	 */
	static int[] row(int[] symbol) {
		int[] row = new int[symbol.length + 2];
		row[0] = row[row.length - 1] = 10;
		System.arraycopy(symbol, 0, row, 1, symbol.length);
		return row;
	}

	@Test
	void interleavedRowReportsTiesAndDropsTheCheckDigit() {
		// With check digits on, the first callback gets three characters and the second four, so
		// only the first drops the last character.
		new InterleavedDigitReader(true, 0.1f).decodeRow(ITF.length, ITF, (id, t) -> left.add(id + t), (id, t) -> right.add(id + t));
		assertEquals(List.of("6///"), left);
		assertEquals(List.of("6////"), right);

		int[] real = ITF.clone();
		real[4] = real[6] = 4; // two wide bars: a real pattern, which the empty table lacks
		new InterleavedDigitReader(false, 0.1f).decodeRow(real.length, real, (id, t) -> left.add(t), (id, t) -> right.add(t));
		// Even a row whose pair matches nothing is reported once through the first callback.
		assertEquals(1, left.size());
	}

	@Test
	void scanFindsTheSymbolBetweenItsQuietZones() {
		InterleavedDigitReader reader = new InterleavedDigitReader(false, 0.1f);
		// The unmodified reader finds nothing in the padded row and returns -1.
		assertEquals(-1, reader.scanRow(0, row(ITF), (id, t) -> left.add(t), (id, t) -> right.add(t)));
		assertTrue(left.isEmpty());

		// the hidden patterns never match, so mark each start and end the reader's own checks let through
		reader = new InterleavedDigitReader(false, 0.1f) {
			@Override
			protected int decodeLeft(int row, int binLen, int error, int[] w, int pos, int width, int x, int len, int best) {
				addCandidate(row, binLen, w, pos, 14, width, 0, true, x);
				return Math.min(len, best);
			}

			@Override
			protected int decodeRight(int row, int binLen, int error, int[] w, int pos, int width, int x, int len, int best, int k) {
				addCandidate(row, binLen, w, pos, 13, width, 0, false, x);
				return Math.min(len, best);
			}
		};
		// Forcing candidates turns the result from -1 into 24 and yields one row of four ties.
		assertEquals(24, reader.scanRow(0, row(ITF), (id, t) -> left.add(t), (id, t) -> right.add(t)));
		assertEquals(List.of("////"), left);
	}

	@Test
	void lengthCountsTwoDigitsPerPairAfterStartAndStop() {
		InterleavedDigitReader reader = new InterleavedDigitReader(false, 0.1f);
		// Start (4) and stop (3) take 7 elements and each pair takes 10, so 17 gives one pair and
		// two digits, and 27 gives two pairs and four digits.
		assertEquals(2, reader.validLength(17)); // start, one pair, stop: the shortest symbol
		assertEquals(4, reader.validLength(ITF.length));
	}

	@Test
	void checkDigitIsVerifiedAndDigitsBecomeText() {
		// \10 is an octal escape for char 8, so the digits are 1, 2, 3, 4, 8; with checking on, a
		// final 8 is accepted and 7 gives null, while without checking 7 is kept.
		assertEquals("12348", new InterleavedDigitReader(true, 0.1f).encodeText("\1\2\3\4\10"));
		assertNull(new InterleavedDigitReader(true, 0.1f).encodeText("\1\2\3\4\7"));
		assertEquals("12347", new InterleavedDigitReader(false, 0.1f).encodeText("\1\2\3\4\7"));
	}

	@Test
	void shortReaderHasNoPatternsAndNoSymbols() {
		ShortDigitReader reader = new ShortDigitReader(0.1f);
		int[] symbol = { 10, 5, 5, 10, 5, 5, 10 };
		reader.decodeRow(symbol.length, symbol, (id, t) -> left.add(t), (id, t) -> right.add(t));
		assertEquals(-1, reader.scanRow(0, row(symbol), (id, t) -> left.add(t), (id, t) -> right.add(t)));
		assertTrue(left.isEmpty());
		// Even the digit 0 has no text form here; the call throws instead of returning null.
		assertThrows(StringIndexOutOfBoundsException.class, () -> reader.encodeText("\0"));
	}
}
