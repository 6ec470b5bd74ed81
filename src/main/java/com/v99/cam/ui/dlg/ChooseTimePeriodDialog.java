/*
 * Setters store the title, the button texts, the listener and the current span in seconds.
 * initDialog binds the views, fills both wheels with hour labels and turns the stored span into
 * wheel positions. On OK the positions are turned back into seconds, so only whole hours are
 * reported.
 */
package com.v99.cam.ui.dlg;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aigestudio.wheelpicker.WheelPicker;
import com.nicky.framework.base.BaseDialog;
import com.v99.cam.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Picks a span of the day in whole hours on two wheels, a start hour (00:00-23:00) and an end hour
 * (00:00-24:00). OK reports the start and the length in seconds; an end at or before the start
 * gives a length of zero or less, which the caller refuses.
 */
public class ChooseTimePeriodDialog extends BaseDialog {

    /**
     * Seconds in one hour; a wheel position times HOUR is a time of day in seconds.
     */
    private static final int HOUR = 3600;

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.time_h)
    WheelPicker wheelHmsFrm;
    @BindView(R.id.time_m)
    WheelPicker wheelHmsEnd;
    @BindView(R.id.btn_cancel)
    Button btnCancel;
    @BindView(R.id.btn_ok)
    Button btnOk;

    private String
            title,
            okStr,
            cancelStr;
    private int startTime = 0;
    private int timePeriod = HOUR;
    private OnTimeChooseListener mListener;

    public interface OnTimeChooseListener {
        void onTimeChoose(int startTime, int timePeriod);
    }

    @Override
    protected void initDialog(Dialog dialog) {
        setDialogGravity(Gravity.CENTER);
        View view = inflateContentView(R.layout.dialog_choose_time_period);
        // Must run before the wheels are used, since it fills the @BindView fields.
        ButterKnife.bind(this, view);
        // hours(23) gives 24 labels for the start and hours(24) gives 25 for the end, so an end of
        // 24:00 can be picked.
        wheelHmsFrm.setData(hours(23));
        wheelHmsEnd.setData(hours(24));
        wheelHmsFrm.setSelectedItemPosition(startTime / HOUR);
        // Positions truncate to the hour: a start of 5400 and a length of 3600 select 01:00 and
        // 9000 / 3600 = 2, which is 02:00. The defaults select 00:00 and 01:00.
        wheelHmsEnd.setSelectedItemPosition((startTime + timePeriod) / HOUR);
        if (title != null) {
            tvTitle.setText(title);
        }
        if (okStr != null) {
            btnOk.setText(okStr);
        }
        if (cancelStr != null) {
            btnCancel.setText(cancelStr);
        }
        dialog.setContentView(view);
    }

    private static List<String> hours(int last) {
        List<String> list = new ArrayList<>();
        for (int h = 0; h <= last; h++) {
            // Locale.US keeps the digits ASCII; h = 7 gives "07:00".
            list.add(String.format(Locale.US, "%02d:00", h));
        }
        return list;
    }

    @OnClick({R.id.btn_cancel, R.id.btn_ok})
    void widgetClick(View view) {
        switch (view.getId()) {
            case R.id.btn_ok:
                if (mListener != null) {
                    int start = wheelHmsFrm.getCurrentItemPosition() * HOUR;
                    // A start of 08:00 and an end of 18:00 give 8 * 3600 = 28800 and 18 * 3600 -
                    // 28800 = 36000.
                    mListener.onTimeChoose(start, wheelHmsEnd.getCurrentItemPosition() * HOUR - start);
                }
                dismiss();
                break;
            // Cancel closes without calling the listener.
            case R.id.btn_cancel:
                dismiss();
                break;
        }
    }

    public ChooseTimePeriodDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    /** Both in seconds: the start within the day and the length of the span. */
    public ChooseTimePeriodDialog setCurTime(int startTime, int timePeriod) {
        this.startTime = startTime;
        this.timePeriod = timePeriod;
        return this;
    }

    public ChooseTimePeriodDialog setOkStr(String okStr) {
        this.okStr = okStr;
        return this;
    }

    public ChooseTimePeriodDialog setCancelStr(String cancelStr) {
        this.cancelStr = cancelStr;
        return this;
    }

    public ChooseTimePeriodDialog setOnTimeChooseListener(OnTimeChooseListener listener) {
        this.mListener = listener;
        return this;
    }
}
