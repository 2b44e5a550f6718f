/*
 * Observable boolean for data binding, plus a static helper that keeps a CompoundButton and the
 * wrapper in step in both directions.
 */
package com.valbelix.videoregistratornew.adapters;

import android.widget.CompoundButton;

import androidx.databinding.BaseObservable;

public class BindableBoolean extends BaseObservable {
    private boolean value = false;

    public BindableBoolean() {
    }

    public BindableBoolean(boolean value) {
        this.value = value;
    }

    public static boolean convertBindableBooleanToBoolean(BindableBoolean bindableBoolean) {
        return bindableBoolean.getValue();
    }

    /**
     * The listener is set first, so if the pushed value differs, setChecked fires it and setValue
     * gets the same value and does not notify again.
     */
    public static void bindCheckBox(final CompoundButton compoundButton, final BindableBoolean bindableBoolean) {
        compoundButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                bindableBoolean.setValue(isChecked);
            }
        });
        boolean isChecked = bindableBoolean.getValue();
        if (compoundButton.isChecked() != isChecked) compoundButton.setChecked(isChecked);
    }

    public boolean getValue() {
        return value;
    }

    public void setValue(boolean value) {
        // Notifies only on a real change, so a repeated value leaves observers alone.
        if (this.value != value) {
            this.value = value;
            notifyChange();
        }
    }
}
