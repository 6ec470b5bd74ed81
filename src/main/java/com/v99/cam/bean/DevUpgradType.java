/*
 * Wraps an upgrade method code and gives it a localized display name, equality and a hash based
 * only on that code.
 */
package com.v99.cam.bean;

import com.nicky.framework.base.BaseApp;
import com.v99.cam.R;

/**
 * A firmware upgrade method: 0 none, 1 from a web address, 2 from the TF card.
 */
public class DevUpgradType {

    private int type;

    public DevUpgradType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        // Any code other than 1 or 2, including 0 and unknown codes, falls back to the disabled
        // text.
        int res = type == 1 ? R.string.upgradurl : type == 2 ? R.string.upgradtf : R.string.upgraddisable;
        // Each call looks the text up again through the application context.
        return BaseApp.context().getString(res);
    }

    /**
     * Two instances with the same code are equal, so they match in lists and sets.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        return type == ((DevUpgradType) o).type;
    }

    @Override
    public int hashCode() {
        return type;
    }

    @Override
    public String toString() {
        return getName();
    }
}
