package unnamed;

/**
 * Directed selection.
 */
public class DirectedSelection extends SelectionList {

    /** Tile mover that checks moves; while set, applyMove does not move. */
    public TileMover grid;
    /** Draw or hide the sprite. */
    public boolean enabled;
    /** Sprite offset scale in percent. */
    public int scale;
    /** Sprite x-offset. */
    public int dx;
    /** Step for dx, scaled by scale percent. */
    public int stepX;
    /** Sprite y-offset. */
    public int dy;
    /** Step for dy, scaled by scale percent. */
    public int stepY;
    /**
     * Sprite move direction index.
     * 1: up.
     * 2: left.
     * 3: right.
     * 4: down.
     * -1: none.
     */
    public int direction;
    /** Overall number of entries in the move list. */
    public int moveCount;
    /** List of entered spatial directions. */
    public int[] moves;

    /** Internal state. */
    private static boolean ok = false;
    /**
     * These fields are static, so every instance shares them, including the result buffer used by
     * getFrameHeight and getFrameWidth.
     */
    private static int loopIndex = 0;
    private static int amountX = 0;
    private static int amountY = 0;
    private static int shiftIndex = 0;
    private static int[] result = new int[1];
    private static int[] resizedMoves = null;

    /**
     * Fill move list.
     * Note: This function replaces the current list of spatial directions.
     * @param directions  array with new directions to append to the move list
     * @return false      input error or invalid direction
     * @return true       new moves set, or list not updatable
     */
    public final boolean setMoves(int[] directions) {

        // Check parameters.
        if (directions == null) {
            // A null array is rejected before anything changes.
            return false;
        }

        // Check whether new moves can be set.
        if (!isLastMove() && isActive()) {

            /* New moves can only be set
             * if no move is active
             * or no directions are left queued.
             */
            return true;  // Continue with current directions.
        }

        // Check directions' validity before any is copied, so a bad one leaves the list as it was.
        for (shiftIndex = 0; shiftIndex < directions.length; shiftIndex++) {
            if ((directions[shiftIndex] < 0) || (directions[shiftIndex] > 4)) {
                // Values 0 to 4 pass. applyMove has no case for 0, so it moves nothing but is
                // still removed from the list.
                return false;  // Error: move list without valid values.
            }
        }

        // Allocate new list if directions.length is larger than the currently used list.
        resizedMoves = ArrayUtil.copyResized(moves, directions.length);
        // A null from copyResized keeps the current move list.
        if (resizedMoves != null) {
            moves = resizedMoves;
        }

        // Copy indices to the internal list.
        loopIndex = moves.length;
        while (loopIndex > 0) {

            // Get index in the internal list.
            shiftIndex = moves.length - loopIndex;

            // Check range.
            if (shiftIndex < directions.length) {

                moves[shiftIndex] = directions[shiftIndex];

            /* Deactivate rest items since the internal list can be used later again
             * and all unused indices need to be -1, as per definition.
             */
            } else {

                // Slots past the new directions become -1, marking the end of the move list.
                moves[shiftIndex] = -1;
            }

            // Iterate.
            --loopIndex;
        }

        // Set count.
        moveCount = directions.length;

        // Finish.
        return true;
    }

    /**
     * Move sprite.
     * Move sprite dx and dy units to some direction.
     */
    public final void applyMove() {

        // Check selection.
        syncSelection();
        // syncSelection runs first, so every call advances the selection even when no move
        // follows. With a grid set, no offset is applied and the move list is left as is.
        if (grid != null) {
            return;
        }

        // Get direction.
        direction = moves[0];
        // -1 in the first slot means no direction is queued; the list is then not shifted.
        if (direction == -1) {
            return;  // Error: no direction existent.
        }

        // Compute move amounts.
        amountX = (stepX * scale) / 100;
        amountY = (stepY * scale) / 100;

        // Read move direction.
        switch (direction) {
            // Up adds to dy and down subtracts, so dy grows upward.
            case 1:  // Up.

                // Move data points.
                dy += amountY;

            break;

            case 2:  // Left.

                // Move data points.
                dx -= amountX;

            break;

            case 3:  // Right.

                // Move data points.
                dx += amountX;

            break;

            case 4:  // Down.

                // Move data points.
                dy -= amountY;

            break;

            default: break;
        }

        // Check move list and knock out checked item.
        removeFirst();
    }

    /**
     * Return selected cell.
     */
    public final int getSelected() {

        // Return.
        return selected;
    }

    /**
     * Return height of selected cell.
     */
    public final int getFrameHeight() {

        // Read meta data.
        if (hasSelection()) {

            // Reads the height of the selected frame, or of the cursor frame when nothing is
            // selected. A failed lookup returns 0.
            ok = super.sheet.getFrameHeight(result, selected);
            if (!ok) {
                return 0;
            }

        } else {

            ok = super.sheet.getFrameHeight(result, super.cursor);
            if (!ok) {
                return 0;
            }
        }

        // Return.
        return result[0];
    }

    /**
     * Return width of selected cell.
     */
    public final int getFrameWidth() {

        // Read meta data.
        if (hasSelection()) {

            // Uses the same choice of frame as getFrameHeight, reading width instead.
            ok = super.sheet.getFrameWidth(result, selected);
            if (!ok) {
                return 0;
            }

        } else {

            ok = super.sheet.getFrameWidth(result, super.cursor);
            if (!ok) {
                return 0;
            }
        }

        // Return.
        return result[0];
    }

    /**
     * Check whether a move is in progress while no further directions are queued.
     * @return true   direction set and the move list is empty
     * @return false  otherwise
     */
    public final boolean isLastMove() {

        // Return.
        if ((direction != -1) && (moveCount == 0)) {
            // With a direction set and moveCount at 0, setMoves may replace the list.
            return true;
        } else {
            return false;
        }
    }

    /**
     * Check whether direction is -1 meaning the same as no moves.
     * @return false  no move
     * @return true   move in progress
     */
    public final boolean isActive() {

        // Return.
        if (direction != -1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Fill move list and assign planning grid.
     * Note: This function replaces the current list of spatial directions.
     * @param directions  array with new directions to append to the move list
     * @param grid        the planning grid tile mover to use
     * @return false      input error
     * @return true       list set
     */
    public final boolean setMovesWithGrid(int[] directions, TileMover grid) {

        // Check parameters.
        if (directions == null) {
            // grid is assigned before the list is checked, so it stays set even when
            // setMoves returns false.
            return false;
        }

        // Assign grid.
        this.grid = grid;

        // Enlarge move list.
        ok = setMoves(directions);

        // Finish.
        return ok;
    }

    /**
     * Fill selected items list.
     * @param isNew       clear before and sync selection after setting
     * @param frames      array with new items
     * @return false      input error or invalid item
     * @return true       list set
     */
    public final boolean setItemsMaybeReset(boolean isNew, int[] frames) {

        // Check parameters.
        if (frames == null) {
            return false;
        }

        // Clear all and set.
        if (isNew) {

            // Clear all.
            clear();
        }

        // Set item list.
        ok = setItems(frames);
        // With isNew, clear has already run, so a failed setItems leaves the list cleared or
        // partly filled.
        if (!ok) {
            return false;
        }

        // Reset state if new items are used.
        if (isNew) {

            // Sync initial selection.
            syncSelection();
        }

        // Return with success.
        return true;
    }

    /**
     * Set sprite offset scale.
     * @param scale   the scale factor in percent
     */
    public final void setScale(int scale) {

        // Set scale.
        this.scale = scale > 0 ? scale : 0;
    }

    /**
     * Set offset.
     * @param dx      the x-offset
     */
    public final void setDx(int dx) {

        // Set dx.
        this.dx = dx >= 0 ? dx : 0;
    }

    /**
     * Set x step.
     * @param stepX   the step for dx
     */
    public final void setStepX(int stepX) {

        // Set x step.
        this.stepX = stepX >= 0 ? stepX : 0;
    }

    /**
     * Set offset.
     * @param dy      the y-offset
     */
    public final void setDy(int dy) {

        // Set dy.
        this.dy = dy >= 0 ? dy : 0;
    }

    /**
     * Set y step.
     * @param stepY   the step for dy
     */
    public final void setStepY(int stepY) {

        // Set y step.
        this.stepY = stepY >= 0 ? stepY : 0;
    }

    /**
     * Clear all direction data.
     */
    public final void resetMove() {

        // Reset IDs.
        direction = -1;
        moveCount = 0;
        // Clears every slot, not only the first moveCount.
        loopIndex = moves.length;
        while (loopIndex > 0) {

            moves[loopIndex - 1] = -1;
            --loopIndex;
        }
    }

    /**
     * Attach sprite sheet and set default values.
     * @return true   super class holds a valid sprite sheet
     * @return false  super class does not hold a valid sprite sheet
     */
    public final boolean attach(SpriteSheet sheet) {

        // Call parent: attach sheet.
        ok = super.attach(sheet);
        if (!ok) {
            return false;
        }

        // Set dynamic/non-constant members.
        grid = null;
        // With no grid, applyMove moves the offsets.
        enabled = true;
        scale = 100;
        dx = 0;
        stepX = 0;
        dy = 0;
        stepY = 0;
        // direction starts at -1, so no move is active until one is taken from the list.
        direction = -1;

        // Reset IDs.
        moveCount = 0;
        // The move list starts with 10 slots, all -1.
        moves = new int[10];
        loopIndex = moves.length;
        while (loopIndex > 0) {

            moves[loopIndex - 1] = -1;
            --loopIndex;
        }

        // Exit.
        return true;
    }

    /** Remove the first item from the list at moves[0]. */
    public final void removeFirst() {

        // Knock out first.
        shiftIndex = 0;
        // Same shift as removeAt: moves[1..moveCount-1] move down one and the last used slot becomes
        // -1. Needs moveCount of at least 1; applyMove only calls this after reading a direction
        // other than -1.
        loopIndex = moveCount - 1;
        while (loopIndex > 0) {

            // Get index in the internal list.
            shiftIndex = (moveCount - 1) - loopIndex;

            // Shift.
            moves[shiftIndex] = moves[shiftIndex + 1];

            // Iterate.
            --loopIndex;
        }
        moves[moveCount - 1] = -1;  // Unselect last item.

        // Decrease count.
        --moveCount;
    }
}
