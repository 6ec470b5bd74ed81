/*
 * Fixed pairing of a display name and an int value; toString gives the name, so a default list
 * adapter shows it.
 */
package com.v99.cam.bean;

/**
 * A named choice with an int value.
 */
public class ChooseValueItem {

    private int value;
    private String name;

    public ChooseValueItem(int value, String name) {
        this.value = value;
        this.name = name;
    }

    public int getValue() {
        return value;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
