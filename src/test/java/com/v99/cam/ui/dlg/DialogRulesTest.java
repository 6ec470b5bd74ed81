/*
 * Checks how four of the app's dialogs react to their buttons, under Robolectric. Each test builds
 * a dialog, shows it on a bare FragmentActivity through show(), works its views and records what
 * its listener receives in a local list or array. Every show and click is followed by idle(),
 * because DialogFragment.show and dismiss are carried out as fragment transactions queued on the
 * main looper and only run when it is pumped.
 */
package com.v99.cam.ui.dlg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.aigestudio.wheelpicker.WheelPicker;
import com.nicky.framework.base.BaseDialog;
import com.v99.cam.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Rules of the dialogs themselves that the screens' jobs rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DialogRulesTest {

    /**
     * A fresh activity is built for each test in setUp and hosts every dialog shown in that test.
     */
    private FragmentActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The app theme is set before any dialog is shown, so layouts inflated from this activity
        // use it rather than the default theme.
        activity.setTheme(R.style.AppTheme);
    }

    private View show(BaseDialog dlg) {
        dlg.show(activity.getSupportFragmentManager(), "dlg");
        idle();
        // getDialog is non-null only after the queued transaction has run onCreateDialog, which is
        // why idle() comes first; the decor view holds the dialog's whole layout for findViewById.
        return dlg.getDialog().getWindow().getDecorView();
    }

    private static void click(View root, int id) {
        root.findViewById(id).performClick();
        // Idling after the click lets any dismiss or fragment change the click queued take effect
        // before the test checks it.
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screens divide by the page size, so OK lets through only a number above zero. */
    @Test
    public void remoteListGetRefusesPageSizeBelowOne() {
        final List<String> got = new ArrayList<>();
        RemoteListGetDialog dlg = new RemoteListGetDialog().setTips(45, 20, 10)
                .setOnConfirmClick(new RemoteListGetDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(int pageSize, boolean prompts) {
                        got.add(pageSize + "/" + prompts);
                    }

                    @Override
                    public void onCancel() {
                        got.add("cancel");
                    }
                });
        View root = show(dlg);
        EditText etSize = root.findViewById(R.id.et_page_size);
        // The third value given to setTips, 10, is what the page-size field starts with.
        assertEquals("10", etSize.getText().toString());

        // Zero and an empty field are both refused, so the listener sees nothing and the dialog
        // stays on screen.
        etSize.setText("0");
        click(root, R.id.btn_ok);
        etSize.setText("");
        click(root, R.id.btn_ok);
        assertTrue(got.isEmpty());
        assertTrue(dlg.getDialog().isShowing());

        // With a valid size of 25 and the box ticked, onConfirm receives 25/true, and the dialog
        // is then removed, so isAdded becomes false.
        etSize.setText("25");
        ((CheckBox) root.findViewById(R.id.chk_prompts)).setChecked(true);
        click(root, R.id.btn_ok);
        assertEquals(Arrays.asList("25/true"), got);
        assertFalse(dlg.isAdded());
    }

    /** OK hands over what was typed; the close link and the QR link take their own paths. */
    @Test
    public void loginDialogRoutesLoginCancelAndQr() {
        final List<String> calls = new ArrayList<>();
        LoginDialog.OnLoginClickListener listener = new LoginDialog.OnLoginClickListener() {
            @Override
            public void onLogin(String user, String pwd) {
                calls.add(user + "/" + pwd);
            }

            @Override
            public void onCancel() {
                calls.add("cancel");
            }

            @Override
            public void onQrDev() {
                calls.add("qr");
            }
        };
        // The user name set beforehand is reported unchanged, while the preset password "old"
        // gives way to the typed "secret", so OK reports admin/secret.
        View root = show(new LoginDialog().setUser("admin").setPwd("old").setOnLoginClick(listener));
        ((EditText) root.findViewById(R.id.et_pwd)).setText("secret");
        click(root, R.id.btn_ok);
        // Each of the other two links is clicked on a newly shown dialog, so calls gets one entry
        // per dialog in this order.
        click(show(new LoginDialog().setOnLoginClick(listener)), R.id.lgn_tv_cancel);
        click(show(new LoginDialog().setOnLoginClick(listener)), R.id.lgn_tv_qrcode);
        assertEquals(Arrays.asList("admin/secret", "cancel", "qr"), calls);
    }

    /** The schedule screen stores what OK reports as a start and a length, both in seconds. */
    @Test
    public void dayPeriodDialogReportsStartAndLengthInSeconds() {
        final int[] got = new int[2];
        ChooseDayHmsPeriodDialog dlg = new ChooseDayHmsPeriodDialog();
        // The start is two hours and the length three hours, both given in seconds (7200 and
        // 10800).
        dlg.setCurTime(2 * 3600, 3 * 3600);
        dlg.setOnTimeChooseListener((start, period) -> {
            got[0] = start;
            got[1] = period;
        });
        View root = show(dlg);
        ((WheelPicker) root.findViewById(R.id.time_m)).setSelectedItemPosition(8);
        // After the time_m wheel moves to position 8, OK reports the start still at 7200 seconds
        // but a length of 21600, six hours.
        click(root, R.id.btn_ok);
        assertEquals(2 * 3600, got[0]);
        assertEquals(6 * 3600, got[1]);
    }

    /** The second OK button runs its own listener (the transfer screen's Stop), not the first's. */
    @Test
    public void multiButtonDialogSecondOkRunsItsOwnListener() {
        final List<String> calls = new ArrayList<>();
        // The ok1 listener records "?" unless the view it gets is the ok1 button, so the test also
        // proves which view is passed.
        MultiButtonDialog dlg = new MultiButtonDialog()
                .setOnOkClickListener(v -> calls.add("ok"))
                .setOnOk1ClickListener(v -> calls.add(v.getId() == R.id.btn_ok1 ? "ok1" : "?"));
        click(show(dlg), R.id.btn_ok1);
        // Exactly one entry means the first OK listener did not run as well.
        assertEquals(Arrays.asList("ok1"), calls);
    }
}
