/*
 * Stand-in for com.zaaach.citypicker (the city picker, served by no registry).
 */
package com.zaaach.citypicker.model;

public class City {
    private final String name;

    /** Only the name is shown or read; province and code are taken as the picker takes them. */
    public City(String name, String province, String code) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
