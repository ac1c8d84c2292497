package unnamed;

public class Walker2 extends Route {
	/**
	 * Collision map; while it is set, step() advances frames but does not move.
	 */
	public CollisionMap collisionGrid; // Optional collision map; while set, step() does not move
	public boolean active;
	public int speedPercent;
	public int x;
	public int stepX;
	public int y;
	public int stepY;
	public int direction;
	public int queueLength;
	public int[] queue;
	private static boolean ok = false;
	private static int loop = 0;
	private static int deltaX = 0;
	private static int deltaY = 0;
	private static int index = 0;
	private static int[] result = new int[1];
	private static int[] resizedQueue = null;


	/**
	 * Same queue rules as Route.setRoute, applied to the direction queue. It never pops a first
	 * step, so direction is set only by step().
	 */
	public final boolean loadRoute(int[] steps) {// Directions must be in 0..4
		if (steps == null) {
			return false;
		}
		if (isQueueFinished() || !hasCurrentStep()) {
			// Every direction is checked before any is written, so a bad one leaves the queue as it
			// was.
			for (index = 0; index < steps.length; index++) {
				if (steps[index] < 0 || steps[index] > 4) {
					return false;
				}
			}
			resizedQueue = ArrayResizer.copyToLength(queue, steps.length);
			if (resizedQueue != null) {
				queue = resizedQueue;
			}
			loop = queue.length;
			while (loop > 0) {
				index = queue.length - loop;
				if (index < steps.length) {
					queue[index] = steps[index];
				} else {
					queue[index] = -1;
				}
				loop--;
			}
			queueLength = steps.length;
		}
		return true;
	}

	/**
	 * Frames advance on every call, even when the direction queue is empty.
	 */
	public final void step() {// Advances the frame route and, without a collision grid, moves one step in the next direction
		super.advance();
		if (collisionGrid == null) { // If no collision grid is attached
			this.direction = this.queue[0]; // Extract the first direction from queue
			if (this.direction != -1) { // If the direction is valid (not -1), move and remove it

				// Integer division truncates, e.g. stepX 7 at 50% gives 3. Directions 1 and 4 add
				// to and subtract from y, 2 and 3 subtract from and add to x, and 0 does not move
				// but is still consumed.
				deltaX = this.stepX * this.speedPercent / 100; // Calculate position deltas based on step and speed.
				deltaY = this.stepY * this.speedPercent / 100;

				switch (this.direction) { // Moves x, y along the current direction
					case 1: {
						y += deltaY;
						break;
					}
					case 2: {
						x -= deltaX;
						break;
					}
					case 3: {
						x += deltaX;
						break;
					}
					case 4: {
						y -= deltaY;
						break;
					}
					default: {
						break;
					}
				}

				// When queueLength is 0 while queue[0] is not -1, this writes queue[-1] and throws.
				this.removeFirstStep();
			}
		}
	}

	public final int getCurrent() {
		return current;
	}

	/**
	 * result is a shared static buffer, so values are read right after the call. An invalid frame
	 * gives 0.
	 */
	public final int getFrameHeight() { // Returns height of current frame, or of the cursor's frame
		if (super.hasCurrent()) {
			ok = super.sheet.getFrameHeight(result, super.current);
			if (!ok) {
				return 0;
			}
		} else {
			ok = super.sheet.getFrameHeight(result, super.cursor);
			if (!ok) {
				return 0;
			}
		}
		return result[0];
	}

	public final int getFrameWidth() { // Returns width of current frame, or of the cursor's frame
		if (super.hasCurrent()) {
			ok = super.sheet.getFrameWidth(result, super.current);
			if (!ok) {
				return 0;
			}
		} else {
			ok = super.sheet.getFrameWidth(result, super.cursor);
			if (!ok) {
				return 0;
			}
		}
		return result[0];
	}

	public final boolean isQueueFinished() {
		// attach() sets direction to 0, so a freshly attached walker counts as finished until
		// step() empties the queue.
		if ((this.direction != -1) && (this.queueLength == 0)) {
			return true;
		}
		return false;
	}

	public final boolean hasCurrentStep() { // Returns true if first step is not reserved (-1)
		if (this.direction != -1) {
			return true;
		}
		return false;
	}

	public final boolean attachRoute(int[] directions, CollisionMap grid) {
		if (directions == null) {
			return false;
		}
		// The grid is assigned before the route is checked, so it stays set even when loading
		// fails.
		this.collisionGrid = grid;
		ok = this.loadRoute(directions);
		if (!ok) {
			return false;
		}
		return true;
	}

	public final boolean reloadRoute(boolean clearAdvance, int[] frames) {
		if (frames == null) {
			return false;
		}
		// Clearing first makes current -1, so setRoute always accepts the route and advances once
		// itself. The second advance then skips the route's first frame.
		if (clearAdvance) {
			super.clear();
		}
		ok = super.setRoute(frames);
		if (!ok) {
			return false;
		}
		if (clearAdvance) {
			super.advance();
		}
		return true;
	}

	public final void setSpeed(int percent) {
		// Negative speeds are clamped to 0. There is no upper bound, so above 100% makes steps
		// larger.
		this.speedPercent = percent > 0 ? percent : 0;
	}

	public final void setX(int x) {
		this.x = x >= 0 ? x : 0;
	}

	public final void setStepX(int stepX) {
		this.stepX = stepX >= 0 ? stepX : 0;
	}

	public final void setY(int y) {
		this.y = y >= 0 ? y : 0;
	}

	public final void setStepY(int stepY) {
		this.stepY = stepY >= 0 ? stepY : 0;
	}

	public final void reset() { // Clears the direction queue
		this.direction = -1; // Sets current as reserved (-1)
		this.queueLength = 0;
		loop = this.queue.length;
		while (loop > 0) {
			this.queue[loop - 1] = -1;
			loop--;
		}
	}

	public final boolean attach(SpriteSheet sheetRef) {
		ok = super.attach(sheetRef);
		if (!ok) {
			return false;
		}
		this.collisionGrid = null;
		this.active = true;
		this.speedPercent = 100;
		this.x = 0;
		this.stepX = 0;
		this.y = 0;
		this.stepY = 0;
		// Unlike reset(), this starts direction at 0 rather than -1.
		this.direction = 0;
		this.queueLength = 0;
		this.queue = new int[10];
		loop = this.queue.length;
		while (loop > 0) {
			this.queue[loop - 1] = -1;
			loop--;
		}
		return true;
	}

	public final void removeFirstStep() { // Shifts all directions left by one and shortens the queue. Requires queueLength > 0
		index = 0;
		loop = this.queueLength - 1;
		while (loop > 0) {
			index = this.queueLength - 1 - loop;
			this.queue[index] = this.queue[index + 1];
			loop--;
		}
		this.queue[this.queueLength - 1] = -1;
		this.queueLength--;
	}
}
