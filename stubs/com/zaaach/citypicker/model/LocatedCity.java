/*
 * Stand-in for com.zaaach.citypicker (the city picker, served by no registry).
 */
package com.zaaach.citypicker.model;

public class LocatedCity extends City {
    public LocatedCity(String name, String province, String code) {
        super(name, province, code);
    }
}
