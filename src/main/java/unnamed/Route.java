package unnamed;

/**
 * Holds a queue of sprite-sheet frame indices in route, padded with -1. current is the frame being
 * shown, with -1 meaning none.
 */
public class Route {
	public SpriteSheet sheet;
	public int current;
	public int length;
	public int[] route;
	public int cursor;

	private static int loopIndex = 0;
	private static int index = 0;
	private static int[] resized = null;


	/**
	 * A new route is accepted only when the old one is used up or nothing is current; otherwise
	 * the call returns true and changes nothing.
	 */
	public final boolean setRoute(int[] steps) {// Steps must be valid frame indices of the sheet
		if (steps == null) {
			return false;
		}
		if (isFinished() || !hasCurrent()) {
			// Every step is checked before any is copied, so a bad index leaves the route as it was.
			for (index = 0; index < steps.length; index++) {
				if (steps[index] < 0 || steps[index] > sheet.frameCount - 1) {
					return false;
				}
			}
			// The buffer is resized only when copyToLength returns non-null, so route can stay
			// longer than steps; the extra slots are filled with -1.
			resized = ArrayResizer.copyToLength(route, steps.length);
			if (resized != null) {
				route = resized;
			}
			loopIndex = route.length;
			while (loopIndex > 0) {
				index = route.length - loopIndex;
				if (index < steps.length) {
					route[index] = steps[index];
				} else {
					route[index] = -1;
				}
				loopIndex--;
			}
			length = steps.length;
			if (!hasCurrent()) {
				this.advance();
			}
		}
		return true;
	}

	public final void advance() {
		// When route[0] is -1, current becomes -1 and nothing is shifted, which is how an
		// exhausted route ends.
		current = route[0];
		if (current != -1) {
			shift();
		}
	}

	public final boolean isFinished() {
		// Both a non-negative current and length 0 are required, so a route that is empty and has
		// no current frame does not count as finished.
		if ((current != -1) && (length == 0)) {
			return true;
		}
		return false;
	}

	public final boolean hasCurrent() {
		if (current != -1) {
			return true;
		}
		return false;
	}

	public final boolean setCursor(int newCursor) {
		if (newCursor < 0 || newCursor > sheet.frameCount - 1) {
			return false;
		}
		cursor = newCursor;
		return true;
	}

	public void clear() { // All steps are set as reserved but empty (-1)
		current = -1; // Sets current as reserved (-1)
		length = 0;
		for (loopIndex = route.length; loopIndex > 0; --loopIndex) {
			route[loopIndex - 1] = -1;
		}
	}

	public boolean attach(SpriteSheet spriteSheet) {
		if (spriteSheet == null) {
			return false;
		}
		sheet = spriteSheet;
		// current starts at 0, not -1, so a fresh route reports frame 0 as current.
		current = 0;
		length = 0;
		route = new int[10];
		cursor = 0;
		for (loopIndex = route.length; loopIndex > 0; --loopIndex) {
			route[loopIndex - 1] = -1; // All steps are set as reserved but empty (-1)
		}
		return true;
	}

	private void shift() { // Shifts all steps left by one and shortens the route. Requires length > 0
		index = 0;
		// Example for length 3: copies 1 to 0 and 2 to 1, then clears index 2.
		for (loopIndex = length - 1; loopIndex > 0; --loopIndex) {
			index = length - 1 - loopIndex;
			route[index] = route[index + 1];
		}
		route[length - 1] = -1; // Last step is cleared
		length--;
	}
}
