// Stand-in for the SwipeLayout library (ru.rambler.libs.swipe_layout), because no version of it is
// served by the package registries reachable here. It keeps a row's swipe offset; there is no
// swipe gesture.
package ru.rambler.libs.swipe_layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A FrameLayout that holds a horizontal swipe offset in pixels (0 = closed). The adapters save it
 * with getOffset() and restore it with setOffset(int) or close the row with reset(). The offset is
 * stored only; the children are not moved. No custom XML attributes are read.
 */
public class SwipeLayout extends FrameLayout {

    private int offset;

    public SwipeLayout(Context context) {
        super(context);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    /**
     * Closes the row: offset 0.
     */
    public void reset() {
        offset = 0;
    }
}
