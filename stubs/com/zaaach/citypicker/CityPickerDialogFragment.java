/*
 * Stand-in for com.zaaach.citypicker (the city picker, served by no registry):
 * the picker dialog, a row for the located city (position 0) above a list of cities.
 */
package com.zaaach.citypicker;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zaaach.citypicker.adapter.OnPickListener;
import com.zaaach.citypicker.model.City;
import com.zaaach.citypicker.model.LocateState;
import com.zaaach.citypicker.model.LocatedCity;

public class CityPickerDialogFragment extends DialogFragment {

    /**
     * Twelve fixed names stand in for the city list; the library's picker lists its bundled cities
     * with a search box and a letter index, which this stub lacks.
     */
    static final String[] CITIES = {"北京", "天津", "上海", "南京", "杭州", "济南", "武汉", "长沙", "广州", "深圳", "成都", "西安"};

    private boolean enableAnimation;
    private LocatedCity locatedCity;
    private OnPickListener listener;
    private TextView locatedView;

    void setUp(boolean enableAnimation, LocatedCity locatedCity, OnPickListener listener) {
        this.enableAnimation = enableAnimation;
        this.locatedCity = locatedCity;
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        locatedView = new TextView(getContext());
        locatedView.setPadding(32, 32, 32, 32);
        locatedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (locatedCity != null) {
                    pick(0, locatedCity);
                }
            }
        });
        layout.addView(locatedView);
        ListView listView = new ListView(getContext());
        listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, CITIES));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                pick(position + 1, new City(CITIES[position], "", ""));
            }
        });
        layout.addView(listView);
        showLocated();
        if (locatedCity == null && listener != null) {
            listener.onLocate();
        }
        return layout;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (enableAnimation) {
            getDialog().getWindow().setWindowAnimations(android.R.style.Animation_InputMethod);
        }
    }

    private void showLocated() {
        locatedView.setText(locatedCity == null ? "定位城市：正在定位…" : "定位城市：" + locatedCity.getName());
    }

    void locationChanged(LocatedCity city, int state) {
        if (state == LocateState.SUCCESS) {
            locatedCity = city;
            showLocated();
        }
    }

    private void pick(int position, City city) {
        if (listener != null) {
            listener.onPick(position, city);
        }
        dismiss();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (listener != null) {
            listener.onCancel();
        }
    }
}
