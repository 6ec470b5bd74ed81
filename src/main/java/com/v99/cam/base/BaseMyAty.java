package com.v99.cam.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.nicky.framework.AppManager;
import com.nicky.framework.base.ContextDelegate;
import com.nicky.framework.bean.EdwinEvent;

import de.greenrobot.event.EventBus;

/**
 * Base of every screen. onCreate sets the layout from getLayoutId, binds the views with ButterKnife,
 * then runs initPrepareData (the screen finishes when it returns false), initToolBar and
 * initViewsAndEvents. Clicks on views given this as listener go to onClickView. Screens that return
 * true from isBindEventBusHere receive EdwinEvents in onXEventRecv on the main thread, except their
 * own when ignoreEventSelf returns true.
 */
public abstract class BaseMyAty extends AppCompatActivity implements View.OnClickListener {
    protected final String TAG = getClass().getSimpleName();

    /** The intent that started the screen. */
    protected Intent fromIntent;

    /** Given to toolbar menu item views: a long press is consumed, so no tooltip pops up. */
    protected View.OnLongClickListener mMenuItemLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            return true;
        }
    };

    private ContextDelegate mContextDelegate;
    private Unbinder mUnbinder;
    private boolean mPaused;
    private boolean mBusRegistered;

    protected abstract int getLayoutId();

    protected abstract void initToolBar();

    protected abstract void initViewsAndEvents();

    /** The view that the delegate's loading and empty views replace; null for none. */
    protected abstract View getVaryTargetView();

    protected abstract void onClickView(View v);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getInstance().addActivity(this);
        fromIntent = getIntent();
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
            mUnbinder = ButterKnife.bind(this);
        }
        if (isBindEventBusHere()) {
            EventBus.getDefault().register(this);
            mBusRegistered = true;
        }
        if (!initPrepareData()) {
            finish();
            return;
        }
        initToolBar();
        initViewsAndEvents();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPaused = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPaused = true;
    }

    @Override
    protected void onDestroy() {
        if (mContextDelegate != null) {
            mContextDelegate.hideLoadDialog();
            mContextDelegate.clearTimeoutThread();
        }
        if (mBusRegistered) {
            EventBus.getDefault().unregister(this);
            mBusRegistered = false;
        }
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
        AppManager.getInstance().removeActivity(this);
        super.onDestroy();
    }

    /** Reads what the screen needs before its views are set up; false finishes the screen. */
    protected boolean initPrepareData() {
        return true;
    }

    /** Makes the layout's toolbar the action bar, without its own title, with a back arrow. */
    protected void initCommonToorBar(Toolbar toolbar) {
        if (toolbar == null) {
            return;
        }
        setSupportActionBar(toolbar);
        ActionBar bar = getSupportActionBar();
        if (bar != null) {
            bar.setDisplayShowTitleEnabled(false);
            bar.setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onClick(View v) {
        onClickView(v);
    }

    public ContextDelegate getContextDelegate() {
        if (mContextDelegate == null) {
            mContextDelegate = new ContextDelegate(this, new ContextDelegate.VaryTarget() {
                @Override
                public View getVaryTargetView() {
                    return BaseMyAty.this.getVaryTargetView();
                }
            });
        }
        return mContextDelegate;
    }

    public BaseMyAty getActivity() {
        return this;
    }

    public boolean isPaused() {
        return mPaused;
    }

    /** Waits ms milliseconds on the calling thread; an interrupt only cuts the wait short. */
    protected void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // the caller's loop checks its own flags
        }
    }

    protected int dp2px(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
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
