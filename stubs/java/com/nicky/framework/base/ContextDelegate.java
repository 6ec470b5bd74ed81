// Stand-in for com.nicky.framework (the maker's app framework, not served by any registry):
// the helper that getContextDelegate() returns to activities and fragments: toasts, the loading
// dialog with its timeout thread, the loading/empty message view shown in place of the screen's
// vary target view, and activity starts. UI work is done on the main thread, whatever thread calls.
package com.nicky.framework.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.nicky.framework.interf.EdwinTimeoutCallback;

public class ContextDelegate {

    /** Gives the view that showLoading/showEmpty replace (null: no message view). */
    public interface VaryTarget {
        View getVaryTargetView();
    }

    private final Activity mActivity;
    private final Fragment mFragment;
    private final VaryTarget mVaryTarget;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private Dialog mLoadDialog;
    private Thread mTimeoutThread;
    private View mMsgView;
    private View mMsgTarget;

    public ContextDelegate(Activity activity, VaryTarget varyTarget) {
        mActivity = activity;
        mFragment = null;
        mVaryTarget = varyTarget;
    }

    public ContextDelegate(Fragment fragment, VaryTarget varyTarget) {
        mActivity = null;
        mFragment = fragment;
        mVaryTarget = varyTarget;
    }

    private Activity activity() {
        return mFragment != null ? mFragment.getActivity() : mActivity;
    }

    private void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mMainHandler.post(r);
        }
    }

    // ---------------------------------------------------------------- toasts

    public void showToast(final String msg) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                Activity a = activity();
                if (a != null) {
                    Toast.makeText(a.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void showToast(int resId) {
        Activity a = activity();
        if (a != null) {
            showToast(a.getString(resId));
        }
    }

    // ---------------------------------------------------------------- loading dialog

    public void showLoadDialog(int resId, EdwinTimeoutCallback callback, DialogInterface.OnCancelListener cancelListener) {
        Activity a = activity();
        showLoadDialog(a != null ? a.getString(resId) : null, callback, cancelListener);
    }

    public void showLoadDialog(EdwinTimeoutCallback callback, DialogInterface.OnCancelListener cancelListener) {
        showLoadDialog((String) null, callback, cancelListener);
    }

    /**
     * Shows a modal spinner with the message, replacing one already shown. With a callback, the
     * timeout thread calls it once its time has passed, whether or not hideLoadDialog came first
     * (screens hide the spinner on every status change and still close on the timeout); only
     * clearTimeoutThread, a later callback or cancelling with Back stops it. The dialog can be
     * cancelled with Back only when a cancel listener is given.
     */
    public void showLoadDialog(final String msg, EdwinTimeoutCallback callback, final DialogInterface.OnCancelListener cancelListener) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                Activity a = activity();
                dismissLoadDialog();
                if (a == null || a.isFinishing()) {
                    return;
                }
                Dialog d = new Dialog(a);
                d.requestWindowFeature(Window.FEATURE_NO_TITLE);
                LinearLayout box = new LinearLayout(a);
                box.setOrientation(LinearLayout.HORIZONTAL);
                box.setGravity(Gravity.CENTER_VERTICAL);
                int pad = (int) (16 * a.getResources().getDisplayMetrics().density);
                box.setPadding(pad, pad, pad, pad);
                box.addView(new ProgressBar(a));
                if (msg != null) {
                    TextView tv = new TextView(a);
                    tv.setPadding(pad, 0, 0, 0);
                    tv.setText(msg);
                    box.addView(tv);
                }
                d.setContentView(box);
                d.setCanceledOnTouchOutside(false);
                d.setCancelable(cancelListener != null);
                if (cancelListener != null) {
                    d.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            clearTimeoutThread();
                            cancelListener.onCancel(dialog);
                        }
                    });
                }
                mLoadDialog = d;
                d.show();
            }
        });
        if (callback != null) {
            startTimeoutThread(callback);
        }
    }

    /** Hides the spinner; a pending timeout callback still runs (screens clear it when they go). */
    public void hideLoadDialog() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                dismissLoadDialog();
            }
        });
    }

    private void dismissLoadDialog() {
        if (mLoadDialog != null) {
            try {
                if (mLoadDialog.isShowing()) {
                    mLoadDialog.dismiss();
                }
            } catch (RuntimeException e) {
                // the window may already be gone with its activity
            }
            mLoadDialog = null;
        }
    }

    // ---------------------------------------------------------------- timeout thread

    /**
     * Starts the timeout thread, replacing one still waiting. The callback runs on that thread.
     */
    public synchronized void startTimeoutThread(final EdwinTimeoutCallback callback) {
        clearTimeoutThread();
        if (callback == null) {
            return;
        }
        Thread t = new Thread("EdwinTimeout") {
            @Override
            public void run() {
                try {
                    Thread.sleep(Math.max(0L, callback.getTimeout()));
                } catch (InterruptedException e) {
                    return;
                }
                synchronized (ContextDelegate.this) {
                    if (mTimeoutThread != this) {
                        return;
                    }
                    mTimeoutThread = null;
                }
                callback.onTimeOut();
            }
        };
        mTimeoutThread = t;
        t.start();
    }

    public synchronized void clearTimeoutThread() {
        if (mTimeoutThread != null) {
            mTimeoutThread.interrupt();
            mTimeoutThread = null;
        }
    }

    // ---------------------------------------------------------------- message view

    public void showLoading() {
        showMsgView(true, null, 0, null);
    }

    public void showEmpty(String msg, int iconRes, View.OnClickListener clickListener) {
        showMsgView(false, msg, iconRes, clickListener);
    }

    /** Removes the loading/empty view and shows the vary target view again. */
    public void hideMsgView() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                removeMsgView();
            }
        });
    }

    private void removeMsgView() {
        if (mMsgView != null) {
            ViewGroup parent = (ViewGroup) mMsgView.getParent();
            if (parent != null) {
                parent.removeView(mMsgView);
            }
            mMsgView = null;
        }
        if (mMsgTarget != null) {
            mMsgTarget.setVisibility(View.VISIBLE);
            mMsgTarget = null;
        }
    }

    private void showMsgView(final boolean loading, final String msg, final int iconRes, final View.OnClickListener clickListener) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                removeMsgView();
                View target = mVaryTarget != null ? mVaryTarget.getVaryTargetView() : null;
                if (target == null || !(target.getParent() instanceof ViewGroup)) {
                    return;
                }
                ViewGroup parent = (ViewGroup) target.getParent();
                Context c = target.getContext();
                LinearLayout box = new LinearLayout(c);
                box.setOrientation(LinearLayout.VERTICAL);
                box.setGravity(Gravity.CENTER);
                if (loading) {
                    box.addView(new ProgressBar(c));
                } else {
                    if (iconRes != 0) {
                        ImageView iv = new ImageView(c);
                        iv.setImageResource(iconRes);
                        box.addView(iv);
                    }
                    TextView tv = new TextView(c);
                    tv.setGravity(Gravity.CENTER);
                    tv.setText(msg);
                    box.addView(tv);
                    if (clickListener != null) {
                        box.setOnClickListener(clickListener);
                    }
                }
                parent.addView(box, parent.indexOfChild(target) + 1, target.getLayoutParams());
                target.setVisibility(View.GONE);
                mMsgView = box;
                mMsgTarget = target;
            }
        });
    }

    // ---------------------------------------------------------------- navigation

    public void gotoActivity(Class<?> cls) {
        gotoActivity(cls, null);
    }

    public void gotoActivity(Class<?> cls, Bundle bundle) {
        Intent intent = newIntent(cls, bundle);
        if (intent == null) {
            return;
        }
        if (mFragment != null) {
            mFragment.startActivity(intent);
        } else {
            mActivity.startActivity(intent);
        }
    }

    public void gotoActivityForResult(Class<?> cls, int requestCode, Bundle bundle) {
        Intent intent = newIntent(cls, bundle);
        if (intent == null) {
            return;
        }
        if (mFragment != null) {
            mFragment.startActivityForResult(intent, requestCode);
        } else {
            mActivity.startActivityForResult(intent, requestCode);
        }
    }

    private Intent newIntent(Class<?> cls, Bundle bundle) {
        Activity a = activity();
        if (a == null) {
            return null;
        }
        Intent intent = new Intent(a, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        return intent;
    }
}
