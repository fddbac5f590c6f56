/*
 * Stand-in for com.zaaach.citypicker (the city picker, served by no registry).
 */
package com.zaaach.citypicker.adapter;

import com.zaaach.citypicker.model.City;

public interface OnPickListener {
    void onPick(int position, City data);

    void onCancel();

    /** The picker has no located city and asks for one. */
    void onLocate();
}
