package com.baidu.lib.core.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Cache folders, and the user id shared by all packs through a file on external storage. Storage
 * that cannot be read or written is skipped: then each app keeps only its own id.
 */
public final class IdStore {
    private static final String USER_ID_FILE = ".simeji_shared/user_id";

    private IdStore() {
    }

    /**
     * The folder name inside the app's cache dir, created if missing.
     */
    public static File getCacheDir(Context context, String name) {
        File dir = new File(context.getCacheDir(), name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Returns the shared user id, or null when there is none or it cannot be read.
     */
    public static String readUserId(Context context) {
        File file = new File(Environment.getExternalStorageDirectory(), USER_ID_FILE);
        if (!file.isFile()) {
            return null;
        }
        try (FileInputStream in = new FileInputStream(file)) {
            byte[] bytes = new byte[(int) file.length()];
            int length = in.read(bytes);
            return length > 0 ? new String(bytes, 0, length, "UTF-8").trim() : null;
        } catch (IOException | SecurityException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Writes the id for the other packs. A failed write is ignored.
     */
    public static void keepUserId(Context context, String userId) {
        File file = new File(Environment.getExternalStorageDirectory(), USER_ID_FILE);
        try {
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(userId.getBytes("UTF-8"));
            }
        } catch (IOException | SecurityException e) {
            e.printStackTrace();
        }
    }
}
