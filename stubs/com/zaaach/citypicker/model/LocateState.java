/*
 * Stand-in for com.zaaach.citypicker (the city picker, served by no registry).
 */
package com.zaaach.citypicker.model;

public class LocateState {
    public static final int SUCCESS = 1;
}
