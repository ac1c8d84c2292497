package unnamed;

/**
 * Selection list.
 */
public class SelectionList {

    /** Selected item index. -1: no selection. */
    public int selected;
    /** Number of overall selected items. */
    public int count = 0;
    /** List of selected items. */
    public int[] items;
    /** Sprite sheet whose frames the items index. */
    public SpriteSheet sheet;
    /** Cursor: frame index used when nothing is selected. */
    public int cursor;

    /** Internal state. */
    private static int loopIndex = 0;
    /**
     * These fields are static, so every instance shares them.
     */
    private static int tempIndex = 0;
    private static int[] scratchItems = null;

    /**
     * Replace the selected items list with the given items.
     * Unused entries of the internal list are set to -1.
     * @param items   the selected items array with item indices
     * @return false  input error or invalid item index
     * @return true   items set, or list not updatable
     */
    public final boolean setItems(int[] items) {

        // Abort input error.
        if (items == null) {
            // A null array is rejected before anything changes.
            return false;
        }

        // Check whether new selected items can be set.
        if (!isLastItem() && hasSelection()) {

            /* Selected items list can be updated only
             * if no items are queued after the selection or no selection exists.
             */
            return true;
        }

        // Check items' validity before any is copied, so a bad one leaves the list as it was.
        for (tempIndex = 0; tempIndex < items.length; tempIndex++) {
            if ((items[tempIndex] < 0) || (items[tempIndex] > (sheet.frameCount - 1))) {
                return false;  // Error: selected items list without valid values.
            }
        }

        // Allocate new list if items.length is larger than the currently used list.
        scratchItems = ArrayUtil.copyResized(this.items, items.length);
        // A null from copyResized keeps the current list as it is.
        if (scratchItems != null) {
            this.items = scratchItems;
        }

        // Copy indices to the internal list.
        loopIndex = this.items.length;
        // loopIndex counts down while tempIndex walks up from 0; with a 10-entry list tempIndex
        // runs from 0 to 9.
        while (loopIndex > 0) {

            // Get index in the internal list.
            tempIndex = this.items.length - loopIndex;

            // Check range.
            if (tempIndex < items.length) {

                this.items[tempIndex] = items[tempIndex];

            /* Deactivate rest items since the internal list can be used later again
             * and all unused indices need to be -1, as per definition.
             */
            } else {

                // Slots past the new items become -1, which marks the end of the queue.
                this.items[tempIndex] = -1;
            }

            // Iterate.
            --loopIndex;
        }

        // Set count.
        count = items.length;

        // Sync initial selection if necessary.
        if (!hasSelection()) {

            syncSelection();
        }

        // Return with success.
        return true;
    }

    /**
     * Set the first item in the selected items list as new selection.
     * @note  The first element at index 0 is always the next selectable item,
     *        with all following items being shifted up by one during the selection process.
     */
    public final void syncSelection() {

        // Get selected item in the list.
        selected = items[0];
        // A -1 at items[0] means nothing is queued, and selected becomes -1.
        if (selected != -1) {

            removeAt();
        }
    }

    /**
     * Check whether a selection exists while no further items are queued.
     * @return true   selection exists and count is 0
     * @return false  otherwise
     */
    public final boolean isLastItem() {

        // Return.
        if ((selected != -1) && (count == 0)) {
            // True only when a selection is held and the queue is empty. setItems will not replace
            // a non-empty queue behind an existing selection.
            return true;
        } else {
            return false;
        }
    }

    /**
     * Check whether selected is -1 meaning the same as no selection.
     * @return false  no selection
     * @return true   selection
     */
    public final boolean hasSelection() {

        // Return.
        if (selected != -1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Set cursor.
     * @param index   the item index [0, sheet frame count - 1]
     * @return false  index out of bounds
     * @return true   new cursor set
     */
    public final boolean setCursor(int index) {

        // Restrict values to sheet frames.
        if ((index < 0) || (index > (sheet.frameCount - 1))) {
            return false;
        }

        // Set cursor.
        this.cursor = index;

        // Finish.
        return true;
    }

    /**
     * Clear everything (but the sheet).
     */
    public void clear() {

        // Reset selection.
        selected = -1;
        count = 0;
        loopIndex = items.length;
        while (loopIndex > 0) {

            items[loopIndex - 1] = -1;
            --loopIndex;
        }
    }

    /**
     * Attach sprite sheet.
     * @param sheet   sprite sheet whose frames the items index
     * @return false  input error
     * @return true   sheet attached
     */
    public boolean attach(SpriteSheet sheet) {

        // Check argument.
        if (sheet == null) {
            return false;  // Error: no sheet passed.
        }

        // Set sheet.
        this.sheet = sheet;

        // Reset selection.
        selected = 0;
        count = 0;
        // Capacity starts at 10. selected starts at 0 rather than -1, so hasSelection is true
        // right after attach.
        items = new int[10];
        cursor = 0;
        loopIndex = items.length;
        while (loopIndex > 0) {

            items[loopIndex - 1] = -1;
            --loopIndex;
        }

        // Finish.
        return true;
    }

    /** Remove an item from the list at items[0]. */
    private void removeAt() {

        // Knock out item.
        tempIndex = 0;
        // Shifts items[1..count-1] down by one. With count 3: items[0] = items[1], items[1] =
        // items[2], then items[2] = -1 and count drops to 2. Needs count of at least 1.
        loopIndex = count - 1;
        while (loopIndex > 0) {

            // Get index in the internal list.
            tempIndex = (count - 1) - loopIndex;

            // Shift indices.
            items[tempIndex] = items[tempIndex + 1];

            // Iterate.
            --loopIndex;
        }
        items[count - 1] = -1;  // Unselect last item.

        // Decrease count.
        --count;
    }
}
