/*
 * Finds and decodes symbols in a row of element widths by driving the concrete reader's hooks.
 * scanRow tests each window position with isValidStart and isValidEnd, and the matching decode
 * hook records candidates through addCandidate; nextPosition then moves the window on. The
 * candidate lists live on the instance, so a reader scans one row at a time. reportDigits turns
 * digit codes into text for the sinks.
 */
package com.fennovex.barcodereader.inner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Base of the one-dimensional readers. A row is given as the widths of its
 * elements, quiet zone first and last, so the bars start at odd positions.
 * {@link #scanRow} slides a window of {@code startElementCount} elements along
 * the row, lets the reader mark where a symbol starts and ends, and decodes
 * each stretch between a start and an end whose length the reader accepts.
 */
public abstract class LinearBarcodeReader {
	protected int startElementCount;
	protected int symbologyId;
	protected int quietZoneRatio;

	/**
	 * Fraction of the window's pixel length allowed as error; with a 40-pixel window and 0.1,
	 * scanRow passes an error of 4.
	 */
	private float tolerance;
	/**
	 * Filled by addCandidate from the decode hooks and cleared when scanRow begins, so candidates
	 * never carry over between rows.
	 */
	private List<Integer> starts = new ArrayList<Integer>();
	private List<Integer> ends = new ArrayList<Integer>();

	protected void initialize(float tolerance) {
		this.tolerance = tolerance;
	}

	/**
	 * Decodes the symbols in one row; returns the pixel length of the shortest
	 * window where a start or end was marked, or -1 if none was.
	 */
	public int scanRow(int row, int[] widths, DecodeSink sinkL, DecodeSink sinkR) {
		// lineWidth counts elements, and width counts the row's pixels.
		int lineWidth = widths.length;
		int n = startElementCount;
		starts.clear();
		ends.clear();

		int width = 0;
		for (int w : widths)
			width += w;
		int len = 0;
		for (int i = 1; i <= n && i < lineWidth; i++)
			len += widths[i];

		int best = Integer.MAX_VALUE;
		// x is the pixel offset of the window's first element, so it starts just past the leading
		// quiet zone.
		int x = widths[0];
		for (int pos = 1; pos + n <= lineWidth;) {
			int error = Math.round(len * tolerance);
			if (isValidStart(lineWidth, widths, pos, len))
				best = decodeLeft(row, lineWidth, error, widths, pos, width, x,
						len, best);
			if (isValidEnd(lineWidth, widths, pos, len))
				best = decodeRight(row, lineWidth, error, widths, pos, width, x,
						len, best, 0);
			// Stops before moving when a window two elements further on would run past the row's
			// end.
			if (pos + 2 + n > lineWidth)
				break;

			int[] next = nextPosition(widths, pos, len, x);
			x = next[2] + widths[pos] + widths[pos + 1];
			pos = next[0];
			len = next[1];
		}

		// Every start pairs with every later end: start 1 with ends 5 and 20 tries stretches of 4
		// and 19 elements, each only if validLength returns 0 or more.
		for (int start : starts)
			for (int end : ends)
				if (end > start && validLength(end - start) >= 0)
					decodeRow(end - start,
							Arrays.copyOfRange(widths, start, end), sinkL, sinkR);

		return best == Integer.MAX_VALUE ? -1 : best;
	}

	/**
	 * Marks the {@code count} elements at {@code pos} as the start
	 * ({@code left}) or the end of a symbol.
	 */
	protected void addCandidate(int row, int binLen, int[] widths, int pos,
			int count, int width, int digit, boolean left, int x) {
		// Starts are stored at the pattern's first element and ends one past its last, so end -
		// start is the stretch's element count and copyOfRange takes exactly those elements.
		if (left)
			starts.add(pos);
		else
			ends.add(pos + count);
	}

	/**
	 * Hands the decoded digits on: {@code sinkL} gets the text without its
	 * check digit, {@code sinkR} the text as read. Nothing is reported when
	 * {@link #encodeText} rejects the digits.
	 */
	protected void reportDigits(List<Integer> digits, DecodeSink sinkL,
			DecodeSink sinkR) {
		// Each digit is a character code, so digits 52 and 50 give "42".
		StringBuilder code = new StringBuilder();
		for (int d : digits)
			code.append((char) d);

		String text = encodeText(code.toString());
		if (text == null)
			return;

		// With a check index of 4, "12345" reaches sinkL as "1234"; the base returns -1, so both
		// sinks get the same text.
		int check = checkIndex(text);
		sinkL.accept(symbologyId, check < 0 ? text : text.substring(0, check)
				+ text.substring(check + 1));
		sinkR.accept(symbologyId, text);
	}

	/**
	 * Returns the index of the check digit in the text, or -1 if it has none.
	 */
	public int checkIndex(String code) {
		return -1;
	}

	public abstract int validLength(int length);

	public abstract boolean hasChecksum();

	public abstract double getLeftMargin();

	public abstract double getRightMargin();

	protected abstract boolean isValidStart(int lineWidth, int[] widths,
			int pos, int len);

	/**
	 * Called where a start may lie; {@code len} is the pixel length of the
	 * window at {@code pos}. Returns {@code best}, or {@code len} if a start
	 * was marked and is shorter.
	 */
	protected abstract int decodeLeft(int row, int binLen, int error,
			int[] widths, int pos, int width, int x, int len, int best);

	protected abstract boolean isValidEnd(int lineWidth, int[] widths, int pos,
			int len);

	/**
	 * Called where an end may lie; the arguments are those of
	 * {@link #decodeLeft}.
	 */
	protected abstract int decodeRight(int row, int binLen, int error,
			int[] widths, int pos, int width, int x, int len, int best,
			int unused);

	/**
	 * Moves the window on by one bar and space; returns the new position,
	 * window length and {@code x}.
	 */
	protected abstract int[] nextPosition(int[] widths, int pos, int len,
			int x);

	public abstract void decodeRow(int lineWidth, int[] widths,
			DecodeSink sinkL, DecodeSink sinkR);

	public abstract String encodeText(String text);
}
