/*
 * Binding adapters that show an Integer as text, either as is or as minutes and seconds; a null
 * value throws.
 */
package com.valbelix.videoregistratornew.utils.databinding;

import android.widget.TextView;

import androidx.databinding.BindingAdapter;

public class TextNumber {

    @BindingAdapter("textNumber")
    public static void bindNumberToTextView(TextView view, Integer number) {
        view.setText(number.toString());
    }

    @BindingAdapter("textSeconds")
    public static void bindSecondsToTextView(TextView view, Integer seconds) {
        // For example, 125 seconds gives 2 and 5, shown as "02:05".
        int min = seconds / 60;
        int sec = seconds % 60;

        view.setText(String.format("%02d:%02d", min, sec));
    }
}
