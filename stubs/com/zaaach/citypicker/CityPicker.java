/*
 * Stand-in for com.zaaach.citypicker (the city picker, served by no registry):
 * opens CityPickerDialogFragment and hands it the located city.
 */
package com.zaaach.citypicker;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.zaaach.citypicker.adapter.OnPickListener;
import com.zaaach.citypicker.model.LocatedCity;

public class CityPicker {

    static final String TAG = "CityPicker";

    private final FragmentActivity activity;
    private boolean enableAnimation;
    private LocatedCity locatedCity;
    private OnPickListener onPickListener;

    private CityPicker(FragmentActivity activity) {
        this.activity = activity;
    }

    public static CityPicker from(FragmentActivity activity) {
        return new CityPicker(activity);
    }

    /**
     * The library's builder also takes hot cities and an animation style, which this stub doesn't
     * offer; enableAnimation here only picks a platform window animation.
     */
    public CityPicker enableAnimation(boolean enable) {
        this.enableAnimation = enable;
        return this;
    }

    public CityPicker setLocatedCity(LocatedCity locatedCity) {
        this.locatedCity = locatedCity;
        return this;
    }

    public CityPicker setOnPickListener(OnPickListener listener) {
        this.onPickListener = listener;
        return this;
    }

    public void show() {
        CityPickerDialogFragment fragment = new CityPickerDialogFragment();
        fragment.setUp(enableAnimation, locatedCity, onPickListener);
        fragment.show(activity.getSupportFragmentManager(), TAG);
    }

    /** Hands a finished location to the picker that is showing. */
    public void locateComplete(LocatedCity city, int state) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(TAG);
        if (fragment instanceof CityPickerDialogFragment) {
            ((CityPickerDialogFragment) fragment).locationChanged(city, state);
        }
    }
}
