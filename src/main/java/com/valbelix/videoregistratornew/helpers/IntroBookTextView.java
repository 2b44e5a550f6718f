/*
 * Gives a TextView the book typeface read from the app's assets. Each of the three constructors
 * runs the AppCompatTextView setup and then init, which loads the font once and applies it in the
 * requested style; subclasses change that style by overriding init.
 */
package com.valbelix.videoregistratornew.helpers;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView in the app's book font (assets/fonts/intro_book.otf).
 */
public class IntroBookTextView extends AppCompatTextView {
    /**
     * Static, so the asset is read only once and every view shares the same Typeface object.
     */
    private static Typeface book;

    public IntroBookTextView(Context context) {
        super(context);
        init(Typeface.NORMAL);
    }

    public IntroBookTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(Typeface.NORMAL);
    }

    public IntroBookTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(Typeface.NORMAL);
    }

    /**
     * Sets the book font in the given style; IntroBoldTextView asks for bold.
     */
    protected void init(int style) {
        if (book == null) {
            book = Typeface.createFromAsset(getContext().getAssets(), "fonts/intro_book.otf");
        }
        // The style is applied on top of the single loaded font file.
        setTypeface(book, style);
    }
}
