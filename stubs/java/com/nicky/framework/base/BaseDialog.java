// Stand-in for com.nicky.framework (the maker's app framework, not served by any registry):
// the DialogFragment base of the app's dialogs. onCreateDialog makes a title-less dialog and hands
// it to initDialog, where the subclass inflates its layout (inflateContentView), binds it and sets
// it as the content; the window is placed by setDialogGravity when the dialog starts.
package com.nicky.framework.base;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

public abstract class BaseDialog extends DialogFragment {
    private int mGravity = Gravity.CENTER;

    protected abstract void initDialog(Dialog dialog);

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        initDialog(dialog);
        return dialog;
    }

    protected void setDialogGravity(int gravity) {
        mGravity = gravity;
    }

    protected View inflateContentView(int layoutId) {
        return LayoutInflater.from(requireActivity()).inflate(layoutId, null);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog != null ? dialog.getWindow() : null;
        if (window != null) {
            window.setGravity(mGravity);
            int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.85f);
            window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }
}
