package com.ralmenex.in.Main;

import android.widget.AbsSpinner;
import android.widget.SpinnerAdapter;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAdapterView;

/**
 * Robolectric's own AbsSpinner shadow tells the listener of a new selection at once, inside
 * setSelection(); Android tells it after the next layout, which the filter screen's restore
 * relies on. This empty shadow leaves AbsSpinner to the framework's code (robolectric.properties).
 */
@Implements(AbsSpinner.class)
public class FrameworkAbsSpinner extends ShadowAdapterView<SpinnerAdapter> {
}
