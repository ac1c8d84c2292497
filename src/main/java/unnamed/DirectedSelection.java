package unnamed;

/**
 * Directed selection.
 */
public class DirectedSelection extends SelectionList {

    /** Help tile mover. */
    public TileMover grid;
    /** Enable or disable input. */
    public boolean enabled;
    /** Sprite offset scale in percent. */
    public int scale;
    /** Sprite x-offset. */
    public int dx;
    /** Percentage of sprite width for dx-offset. */
    public int dxPercent;
    /** Sprite y-offset. */
    public int dy;
    /** Percentage of sprite height for dy-offset. */
    public int dyPercent;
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
    public int count3;
    /** List of entered spatial directions. */
    public int[] items3;

    /** Internal state. */
    private static boolean ok = false;
    /**
     * These fields are static, so every instance shares them, including the result buffer used by
     * readLeft and readRight.
     */
    private static int loopIndex3 = 0;
    private static int amountX = 0;
    private static int amountY = 0;
    private static int shiftIndex = 0;
    private static int[] result = new int[1];
    private static int[] scratchItems2 = null;

    /**
     * Fill move list.
     * Note: This function replaces the current list of spatial directions.
     * @param directions  array with new directions to append to the move list
     * @return false      input error or invalid direction
     * @return true       new moves set, or list not updatable
     */
    public final boolean setItemsChecked(int[] directions) {

        // Check parameters.
        if (directions == null) {
            // A null array is rejected before anything changes.
            return false;
        }

        // Check whether new moves can be set.
        if (!isIdle() && isActive()) {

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
        scratchItems2 = ArrayUtil.copyResized(items3, directions.length);
        // A null from copyResized keeps the current move list.
        if (scratchItems2 != null) {
            items3 = scratchItems2;
        }

        // Copy indices to the internal list.
        loopIndex3 = items3.length;
        while (loopIndex3 > 0) {

            // Get index in the internal list.
            shiftIndex = items3.length - loopIndex3;

            // Check range.
            if (shiftIndex < directions.length) {

                items3[shiftIndex] = directions[shiftIndex];

            /* Deactivate rest items since the internal list can be used later again
             * and all unused indices need to be -1, as per definition.
             */
            } else {

                // Slots past the new directions become -1, marking the end of the move list.
                items3[shiftIndex] = -1;
            }

            // Iterate.
            --loopIndex3;
        }

        // Set count.
        count3 = directions.length;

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
        direction = items3[0];
        // -1 in the first slot means no direction is queued; the list is then not shifted.
        if (direction == -1) {
            return;  // Error: no direction existent.
        }

        // Compute move amounts.
        amountX = (dxPercent * scale) / 100;
        amountY = (dyPercent * scale) / 100;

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
    public final int readLeft() {

        // Read meta data.
        if (hasSelection()) {

            // Reads the height of the selected frame, or of the cursor frame when nothing is
            // selected. A failed lookup returns 0.
            ok = super.menu.getFrameHeight(result, selected);
            if (!ok) {
                return 0;
            }

        } else {

            ok = super.menu.getFrameHeight(result, super.cursor);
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
    public final int readRight() {

        // Read meta data.
        if (hasSelection()) {

            // Uses the same choice of frame as readLeft, reading width instead.
            ok = super.menu.getFrameWidth(result, selected);
            if (!ok) {
                return 0;
            }

        } else {

            ok = super.menu.getFrameWidth(result, super.cursor);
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
    public final boolean isIdle() {

        // Return.
        if ((direction != -1) && (count3 == 0)) {
            // With a direction set and count3 at 0, setItemsChecked may replace the list.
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
    public final boolean setItemsWithGrid(int[] directions, TileMover grid) {

        // Check parameters.
        if (directions == null) {
            // grid is assigned before the list is checked, so it stays set even when
            // setItemsChecked returns false.
            return false;
        }

        // Assign grid.
        this.grid = grid;

        // Enlarge move list.
        ok = setItemsChecked(directions);

        // Finish.
        return ok;
    }

    /**
     * Fill selected items list.
     * @param isNew       clear before and sync selection after setting
     * @param directions  array with new items
     * @return false      input error or invalid item
     * @return true       list set
     */
    public final boolean setItemsMaybeReset(boolean isNew, int[] directions) {

        // Check parameters.
        if (directions == null) {
            return false;
        }

        // Clear all and set.
        if (isNew) {

            // Clear all.
            clear();
        }

        // Enlarge move list.
        ok = setItems(directions);
        // With isNew, clear has already run, so a failed setItems leaves the list cleared or
        // partly filled.
        if (!ok) {
            return false;
        }

        // Reset state if new moves are used.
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
     * Set offset percentage.
     * @param dxPercent   the maximum percentage of dx
     */
    public final void setDxPercent(int dxPercent) {

        // Set dx percentage.
        this.dxPercent = dxPercent >= 0 ? dxPercent : 0;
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
     * Set offset percentage.
     * @param dyPercent   the maximum percentage of dy
     */
    public final void setDyPercent(int dyPercent) {

        // Set dy percentage.
        this.dyPercent = dyPercent >= 0 ? dyPercent : 0;
    }

    /**
     * Clear all direction data.
     */
    public final void resetMove() {

        // Reset IDs.
        direction = -1;
        count3 = 0;
        // Clears every slot, not only the first count3.
        loopIndex3 = items3.length;
        while (loopIndex3 > 0) {

            items3[loopIndex3 - 1] = -1;
            --loopIndex3;
        }
    }

    /**
     * Attach menu and set default values.
     * @return true   super class holds a valid menu sprite sheet
     * @return false  super class does not hold a valid menu sprite sheet
     */
    public final boolean attach(SpriteSheet menu) {

        // Call parent: attach menu.
        ok = super.attach(menu);
        if (!ok) {
            return false;
        }

        // Set dynamic/non-constant members.
        grid = null;
        // With no grid, applyMove moves the offsets.
        enabled = true;
        scale = 100;
        dx = 0;
        dxPercent = 0;
        dy = 0;
        dyPercent = 0;
        // direction starts at -1, so no move is active until one is taken from the list.
        direction = -1;

        // Reset IDs.
        count3 = 0;
        // The move list starts with 10 slots, all -1.
        items3 = new int[10];
        loopIndex3 = items3.length;
        while (loopIndex3 > 0) {

            items3[loopIndex3 - 1] = -1;
            --loopIndex3;
        }

        // Exit.
        return true;
    }

    /** Remove the first item from the list at items3[0]. */
    public final void removeFirst() {

        // Knock out first.
        shiftIndex = 0;
        // Same shift as removeAt: items3[1..count3-1] move down one and the last used slot becomes
        // -1. Needs count3 of at least 1; applyMove only calls this after reading a direction
        // other than -1.
        loopIndex3 = count3 - 1;
        while (loopIndex3 > 0) {

            // Get index in the internal list.
            shiftIndex = (count3 - 1) - loopIndex3;

            // Shift.
            items3[shiftIndex] = items3[shiftIndex + 1];

            // Iterate.
            --loopIndex3;
        }
        items3[count3 - 1] = -1;  // Unselect last item.

        // Decrease count.
        --count3;
    }
}
