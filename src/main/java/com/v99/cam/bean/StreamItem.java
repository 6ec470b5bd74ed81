/*
 * Extends ChooseItem with a short name and a resolution code. Equality and hashing use only the
 * resolution, so two items with different names but the same resolution compare equal and count as
 * one entry in a HashSet.
 */
package com.v99.cam.bean;

import com.lanviren.bean.ChooseItem;

public class StreamItem extends ChooseItem {

    private int resolution = 0x00;
    private String simpleName;


    public StreamItem(){
        super();
    }

    public StreamItem(String name, boolean isChecked, int id, String simpleName, int resolution){
        super(name, isChecked, id);
        this.simpleName = simpleName;
        this.resolution = resolution;
    }

    public String getSimpleName() {
        return simpleName;
    }

    public void setSimpleName(String simpleName) {
        this.simpleName = simpleName;
    }

    public int getResolution() {
        return resolution;
    }

    public void setResolution(int resolution) {
        this.resolution = resolution;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Compares getClass rather than using instanceof, so an instance of a subclass never
        // equals a plain StreamItem.
        if (o == null || getClass() != o.getClass()) return false;

        StreamItem that = (StreamItem) o;

        return resolution == that.resolution;
    }

    @Override
    public int hashCode() {
        // Matches equals: items that are equal share a resolution and so share a hash.
        return resolution;
    }
}
