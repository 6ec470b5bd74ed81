// Stand-in for com.nicky.framework (the maker's app framework, not served by any registry):
// an input filter that caps a field's length, counting each non-ASCII (e.g. Chinese) character as two.
package com.nicky.framework.utils;

import android.text.InputFilter;
import android.text.Spanned;

public class EditChsLenInputFilter implements InputFilter {
    private final int mMaxLen;

    public EditChsLenInputFilter(int maxLen) {
        mMaxLen = maxLen;
    }

    private static int weight(char c) {
        return c < 0x80 ? 1 : 2;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        int kept = 0;
        for (int i = 0; i < dest.length(); i++) {
            if (i < dstart || i >= dend) {
                kept += weight(dest.charAt(i));
            }
        }
        int room = mMaxLen - kept;
        int i = start;
        while (i < end && room - weight(source.charAt(i)) >= 0) {
            room -= weight(source.charAt(i));
            i++;
        }
        if (i == end) {
            return null; // all of it fits
        }
        return source.subSequence(start, i);
    }
}
