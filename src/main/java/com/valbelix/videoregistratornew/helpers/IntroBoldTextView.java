/*
 * Applies the shared book typeface in bold to every text view of this class. It overrides init,
 * which each parent constructor calls, so the bold style replaces the normal one the parent
 * passes.
 */
package com.valbelix.videoregistratornew.helpers;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

/**
 * TextView in the bold cut of the app's book font.
 */
public class IntroBoldTextView extends IntroBookTextView {

    public IntroBoldTextView(Context context) {
        super(context);
    }

    public IntroBoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IntroBoldTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Ignores the style argument, because the parent always passes Typeface.NORMAL.
     */
    @Override
    protected void init(int style) {
        super.init(Typeface.BOLD);
    }
}
