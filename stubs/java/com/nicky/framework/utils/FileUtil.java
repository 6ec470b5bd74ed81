// Stand-in for com.nicky.framework (the maker's app framework, not served by any registry):
// file helpers: existence, deleting a file or a whole folder, and a readable size.
package com.nicky.framework.utils;

import java.io.File;
import java.util.Locale;

public final class FileUtil {
    private FileUtil() {
    }

    public static boolean isFileExist(String path) {
        return path != null && !path.isEmpty() && new File(path).exists();
    }

    /** Deletes the file at path; true when it was a file and is gone. */
    public static boolean deleteFile(String path) {
        if (path == null || path.isEmpty()) {
            return false;
        }
        File f = new File(path);
        return f.isFile() && f.delete();
    }

    /** Deletes the folder at path with everything in it; true when it is gone. */
    public static boolean deleteDirectory(String path) {
        if (path == null || path.isEmpty()) {
            return false;
        }
        File dir = new File(path);
        if (!dir.isDirectory()) {
            return false;
        }
        return deleteTree(dir);
    }

    private static boolean deleteTree(File f) {
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                deleteTree(c);
            }
        }
        return f.delete();
    }

    /** Size in bytes as text: "512B", "1.50KB", "2.25MB", "1.00GB". */
    public static String FormetFileSize(long size) {
        if (size < 1024) {
            return size + "B";
        }
        double v = size / 1024.0;
        String[] units = {"KB", "MB", "GB", "TB"};
        int u = 0;
        while (v >= 1024 && u < units.length - 1) {
            v /= 1024;
            u++;
        }
        return String.format(Locale.US, "%.2f%s", v, units[u]);
    }
}
