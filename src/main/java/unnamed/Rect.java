package unnamed;

/**
 * Bounds are inclusive on all four sides; a rect is empty when left > right or top > bottom, so
 * (0,0,-1,-1) is the empty value used here.
 */
public final class Rect {
	public Rect() {
	}
	final public int getHeight() {
		if (this.isEmpty()) {
			return 0;
		}
		// Inclusive bounds: top 2 and bottom 5 give height 4.
		return (this.bottom - this.top + 1);
	}
	final public int getWidth() {
		if (this.isEmpty()) {
			return 0;
		}
		return (this.right - this.left + 1);
	}
	/**
	 * Returns false only for null arguments; otherwise the overlap test result is written to
	 * out[0], which must have length of at least 1.
	 */
	public static boolean intersects(boolean[] out, final Rect r1, final Rect r2) {
		{
			if ((null == out)) {
				return false;
			}

			if ((r1 == null || r2 == null)) {
				return false;
			}

			out[0] = false;

			if ((r1.isEmpty() || r2.isEmpty())) {
				out[0] = false;
				return true;
			}

			// Two non-empty rects overlap when each one starts before the other ends on both axes.
			overlapFlag = r1.left < r2.left + r2.getWidth();
			overlapFlag &= r1.top < r2.top + r2.getHeight();
			overlapFlag &= r2.left < r1.left + r1.getWidth();
			overlapFlag &= r2.top < r1.top + r1.getHeight();
			out[0] = overlapFlag;
			return true;
		}
	}
	/**
	 * Computes the overlap of r1 and r2 into overlap, which is left empty when they do not meet. The
	 * working state lives in static fields, so concurrent calls must not run.
	 */
	public static boolean computeOverlap(final Rect overlap, final Rect r1, final Rect r2) {
		{
			if ((overlap == null || r1 == null || r2 == null)) {
				return false;
			}

			if ((r1.isEmpty() || r2.isEmpty())) {
				lastResult = overlap.setBounds(0, 0, -1, -1);
				return lastResult;
			}

			if (!intersects(tmpFlags, r1, r2)) {
				return false;
			}
			if (!tmpFlags[0]) {
				lastResult = overlap.setBounds(0, 0, -1, -1);
				return lastResult;
			}
			minX = r1.left;
			minY = r1.top;
			maxX = r1.right;
			maxY = r1.bottom;
			if ((minX > r2.left)) {
				minX = r2.left;
			}
			if ((minY > r2.top)) {
				minY = r2.top;
			}
			if ((maxX < r2.right)) {
				maxX = r2.right;
			}
			if ((maxY < r2.bottom)) {
				maxY = r2.bottom;
			}
			maskHeight = maxY - minY + 1;
			maskWidth = maxX - minX + 1;
			// The grid covers the bounding box of both rects, so its size grows with their span
			// even when the overlap is small, and the product can overflow for large spans.
			mask = new int[ maskWidth * maskHeight];
			col = 0;
			row = 0;
			index = 0;
			// Mark every cell of the first rectangle on a grid spanning both rectangles.
			for (rowsLeft = r1.getHeight(); rowsLeft > 0; rowsLeft--) {
				row = r1.getHeight() - rowsLeft;
				for (colsLeft = r1.getWidth(); colsLeft > 0; colsLeft--) {
					col = r1.getWidth() - colsLeft;
					index = (r1.top - minY + row) * maskWidth + r1.left - minX + col;

					mask[index] = 1;
				}
			}
			// The overlap is reset to empty so the isEmpty check below detects the first marked
			// cell.
			lastResult = overlap.setBounds(0, 0, -1, -1);
			if (!lastResult) {
				return false;
			}

			// The overlap spans the cells of the second rectangle that are marked.
			for (rowsLeft = r2.getHeight(); rowsLeft > 0; rowsLeft--) {
				row = r2.getHeight() - rowsLeft;
				for (colsLeft = r2.getWidth(); colsLeft > 0; colsLeft--) {
					col = r2.getWidth() - colsLeft;
					index = (r2.top - minY + row) * maskWidth + r2.left - minX + col;
					// Cells are visited top-to-bottom, left-to-right, so the first marked cell
					// sets left/top and the last one sets right/bottom, giving the overlap's
					// inclusive corners.
					if ((mask[index] == 1)) {
						if (overlap.isEmpty()) {
							overlap.left = r2.left + col;
							overlap.top = r2.top + row;
							overlap.right = r2.left + col;
							overlap.bottom = r2.top + row;
						}
						else {
							overlap.right = r2.left + col;
							overlap.bottom = r2.top + row;
						}
					}
				}
			}
			mask = null;

			return true;
		}
	}
	final public boolean isEmpty() {
		if ((this.left <= this.right) && (this.top <= this.bottom)) {
			return false;
		}
		return true;
	}
	public static Rect createEmpty() {
		Rect rect = new Rect();
		// A rect built with (0,0,0,0) is one cell, not empty.
		lastResult = rect.assign(0, 0, 0, 0);

		if (!lastResult) {
			return null;
		}
		return rect;
	}
	public static Rect create(final int lft, final int tp, final int rt, final int bt) {
		Rect rect = new Rect();
		lastResult = rect.assign(lft, tp, rt, bt);

		if (!lastResult) {
			return null;
		}
		return rect;
	}
	final public boolean setBounds(final int lft, final int tp, final int rt, final int bt) {
		this.left = lft;
		this.top = tp;
		this.right = rt;
		this.bottom = bt;

		return true;
	}
	private boolean assign(final int lft, final int tp, final int rt, final int bt) {
		lastResult = setBounds(lft, tp, rt, bt);
		return lastResult;
	}

	/**
	 * Scratch state shared by all calls to the static methods.
	 */
	private static boolean lastResult = false;
	private static boolean overlapFlag = false;
	private static boolean[] tmpFlags = new boolean[1];
	private static int maxY = 0;
	private static int colsLeft = 0;
	private static int[] mask = null;
	private static int maskHeight = 0;
	private static int col = 0;
	private static int row = 0;
	private static int minX = 0;
	private static int maxX = 0;
	private static int rowsLeft = 0;
	private static int index = 0;
	private static int minY = 0;
	private static int maskWidth = 0;
	static {
		createEmpty();
	}

	public int left;
	public int top;
	public int right;
	public int bottom;

}
