package com.v99.cam.ui.dlg;

/**
 * The schedule screen's name for the day-span picker; ButterKnife binds it through
 * ChooseTimePeriodDialog_ViewBinding.
 */
public class ChooseDayHmsPeriodDialog extends ChooseTimePeriodDialog {
}
