package com.v99.cam;

import androidx.core.content.FileProvider;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * FileProvider keeps the roots it resolved first in a static cache; under the test host they lie
 * in the folders of the test that shared first. Tests that share forget them before and after.
 */
public final class FileProviderRoots {
    private FileProviderRoots() {
    }

    public static void forget() {
        try {
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
