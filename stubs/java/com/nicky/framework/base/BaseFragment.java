// Stand-in for com.nicky.framework (the maker's app framework, not served by any registry):
// the fragment base. It inflates getLayoutId into mView, then runs initBind, initToolBar and
// initViewsAndEvents. Visibility follows the pager's user-visible hint once the view exists: the
// first time the fragment is shown lazyLoad runs, then onVisible; onInvisible when it is left.
// Fragments that return true from isBindEventBusHere receive EdwinEvents in onXEventRecv on the
// main thread, except their own when ignoreEventSelf returns true.
package com.nicky.framework.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.nicky.framework.bean.EdwinEvent;

import de.greenrobot.event.EventBus;

public abstract class BaseFragment extends Fragment {
    protected final String TAG = getClass().getSimpleName();

    /** The fragment's root view, from getLayoutId; null while no view exists. */
    protected View mView;

    private ContextDelegate mContextDelegate;
    private boolean mFragVisible;
    private boolean mLazyLoaded;
    private boolean mBusRegistered;

    protected abstract int getLayoutId();

    protected abstract void initToolBar();

    protected abstract void initViewsAndEvents();

    /** Runs once, the first time the fragment is shown. */
    protected abstract void lazyLoad();

    /** The view that the delegate's loading and empty views replace; null for none. */
    protected abstract View getVaryTargetView();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isBindEventBusHere()) {
            EventBus.getDefault().register(this);
            mBusRegistered = true;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = getLayoutId() != 0 ? inflater.inflate(getLayoutId(), container, false) : null;
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initBind();
        initToolBar();
        initViewsAndEvents();
        if (getUserVisibleHint()) {
            dispatchVisible(true);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (mView != null) {
            dispatchVisible(isVisibleToUser);
        }
    }

    private void dispatchVisible(boolean visible) {
        if (visible == mFragVisible) {
            return;
        }
        mFragVisible = visible;
        if (visible) {
            if (!mLazyLoaded) {
                mLazyLoaded = true;
                lazyLoad();
            }
            onVisible();
        } else {
            onInvisible();
        }
    }

    @Override
    public void onDestroyView() {
        if (mContextDelegate != null) {
            mContextDelegate.hideLoadDialog();
            mContextDelegate.clearTimeoutThread();
        }
        unBind();
        mFragVisible = false;
        mView = null;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (mBusRegistered) {
            EventBus.getDefault().unregister(this);
            mBusRegistered = false;
        }
        super.onDestroy();
    }

    /** Binds the views of mView (ButterKnife in the app's fragments). */
    protected void initBind() {
    }

    protected void unBind() {
    }

    protected void onVisible() {
    }

    protected void onInvisible() {
    }

    public boolean isFragVisible() {
        return mFragVisible;
    }

    public ContextDelegate getContextDelegate() {
        if (mContextDelegate == null) {
            mContextDelegate = new ContextDelegate(this, new ContextDelegate.VaryTarget() {
                @Override
                public View getVaryTargetView() {
                    return BaseFragment.this.getVaryTargetView();
                }
            });
        }
        return mContextDelegate;
    }

    /** The string, also while the fragment is not attached. */
    protected String getStringForFrag(int resId) {
        return isAdded() ? getString(resId) : BaseApp.context().getString(resId);
    }

    protected FragmentManager getSupportFragmentManager() {
        return requireActivity().getSupportFragmentManager();
    }

    protected int dp2px(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    protected void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // an interrupt only cuts this wait short
        }
    }

    // ---------------------------------------------------------------- events

    protected boolean isBindEventBusHere() {
        return false;
    }

    protected boolean ignoreEventSelf() {
        return false;
    }

    protected void onXEventRecv(EdwinEvent<?> event) {
    }

    protected void postEdwinEvent(int eventCode) {
        EventBus.getDefault().post(new EdwinEvent<Object>(eventCode, getClass()));
    }

    protected void postEdwinEvent(int eventCode, Object data) {
        EventBus.getDefault().post(new EdwinEvent<Object>(eventCode, getClass(), data));
    }

    /** EventBus entry (main thread); hands the event to onXEventRecv. */
    public void onEventMainThread(EdwinEvent<?> event) {
        if (event == null || (ignoreEventSelf() && event.getSenderClass() == getClass())) {
            return;
        }
        onXEventRecv(event);
    }
}
