// Stand-in for com.nicky.framework (the maker's app framework, not served by any registry):
// a table row with an icon, a name, a value and (style 0) an arrow.
package com.nicky.framework.tableview;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CustomTableItem extends LinearLayout {
    private final ImageView mIcon;
    private final TextView mName;
    private final TextView mValue;
    private final TextView mArrow;

    public CustomTableItem(Context context, int style) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        float d = getResources().getDisplayMetrics().density;
        int pad = (int) (16 * d);
        setPadding(pad, 0, pad, 0);
        setMinimumHeight((int) (48 * d));
        setBackgroundColor(Color.WHITE);

        mIcon = new ImageView(context);
        LayoutParams iconLp = new LayoutParams((int) (24 * d), (int) (24 * d));
        iconLp.setMarginEnd((int) (12 * d));
        addView(mIcon, iconLp);

        mName = new TextView(context);
        mName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mName.setTextColor(Color.rgb(0x33, 0x33, 0x33));
        addView(mName, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        mValue = new TextView(context);
        mValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mValue.setTextColor(Color.rgb(0x99, 0x99, 0x99));
        addView(mValue, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mArrow = new TextView(context);
        mArrow.setText(">");
        mArrow.setTextColor(Color.rgb(0x99, 0x99, 0x99));
        mArrow.setPadding((int) (8 * d), 0, 0, 0);
        mArrow.setVisibility(style == 0 ? VISIBLE : GONE);
        addView(mArrow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setName(String name) {
        mName.setText(name);
    }

    public void setValue(String value) {
        mValue.setText(value);
    }

    /** The value shown; "" when none was set. */
    public String getValue() {
        CharSequence v = mValue.getText();
        return v != null ? v.toString() : "";
    }

    public void setValueColor(int color) {
        mValue.setTextColor(color);
    }

    public void setIconVisibility(int visibility) {
        mIcon.setVisibility(visibility);
    }

    public void setIconImageResource(int resId) {
        mIcon.setImageResource(resId);
    }

    /** Shows the row as enabled or greyed out; it stays tappable either way. */
    public void setBgEnabled(boolean enabled) {
        float alpha = enabled ? 1f : 0.4f;
        mName.setAlpha(alpha);
        mValue.setAlpha(alpha);
        mIcon.setAlpha(alpha);
        mArrow.setAlpha(alpha);
    }
}
