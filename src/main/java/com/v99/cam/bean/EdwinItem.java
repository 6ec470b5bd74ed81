package com.v99.cam.bean;

/**
 * A named choice with an int value. Two items are equal when their values are.
 */
public class EdwinItem {

    private String name;
    private int val;

    public EdwinItem(String name, int val) {
        this.name = name;
        this.val = val;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getVal() {
        return val;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        return val == ((EdwinItem) o).val;
    }

    @Override
    public int hashCode() {
        return val;
    }

    @Override
    public String toString() {
        return name;
    }
}
