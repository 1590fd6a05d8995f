/*
 * Sets readings in the constructor, which runs before onCreate reads it, so ViewGrammer shows the
 * daily array.
 */
package com.na.rashifalbangla;

/**
 * Shows the daily reading of the sign tapped on horoscope_main_daily, the same way ViewGrammer
 * shows the yearly one.
 */
public class MainActivity1 extends ViewGrammer {

    public MainActivity1() {
        readings = R.array.daily;
    }
}
