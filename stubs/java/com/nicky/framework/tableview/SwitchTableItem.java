// Stand-in for com.nicky.framework (the maker's app framework, not served by any registry):
// a table row with an icon, a name and an on/off switch. The listener hears taps on the switch
// and every change of its state; setChecked reports a change only when the state really changes.
package com.nicky.framework.tableview;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

public class SwitchTableItem extends LinearLayout {

    public interface OnSwitchListener {
        void onSwitchClick(int viewId);

        void onSwitchChanged(int viewId, boolean isChecked);
    }

    private final ImageView mIcon;
    private final TextView mName;
    private final SwitchCompat mSwitch;

    public SwitchTableItem(Context context) {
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

        mSwitch = new SwitchCompat(context);
        addView(mSwitch, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setName(String name) {
        mName.setText(name);
    }

    public void setIconVisibility(int visibility) {
        mIcon.setVisibility(visibility);
    }

    public void setOnSwitchListener(final int viewId, final OnSwitchListener listener) {
        if (listener == null) {
            mSwitch.setOnCheckedChangeListener(null);
            mSwitch.setOnClickListener(null);
            return;
        }
        mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                listener.onSwitchChanged(viewId, isChecked);
            }
        });
        mSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSwitchClick(viewId);
            }
        });
    }

    public void setChecked(boolean checked) {
        mSwitch.setChecked(checked);
    }
}
