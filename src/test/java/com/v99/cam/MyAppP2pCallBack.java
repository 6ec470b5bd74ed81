package com.v99.cam;

import com.lanviren.IlnkService;
import com.lanviren.callback.SimpleIpcLibCallBack;

import java.lang.reflect.Field;

/**
 * MyApp registers its P2P callback with IlnkService when it is created and, as on a phone, keeps it
 * while the process lives. Under the test host every test has a new MyApp in the same process, so
 * each test removes its application's callback after it; otherwise the applications of earlier
 * tests answer the reports of later ones too (a door-bell call opens the live view in a stale one).
 */
public final class MyAppP2pCallBack {
    private MyAppP2pCallBack() {
    }

    public static void remove() {
        try {
            Field cb = MyApp.class.getDeclaredField("myCB");
            cb.setAccessible(true);
            IlnkService.removeP2PAppCallBack((SimpleIpcLibCallBack) cb.get(MyApp.getInstance()));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
