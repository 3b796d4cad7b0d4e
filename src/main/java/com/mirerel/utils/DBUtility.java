/*
 * Copies the bundled database from the assets path db/defensebattle.sqlite into the app's internal
 * files directory and remembers the copy's path. init must run before getDBFile, which returns
 * null until then; once the file exists, later init calls only set the path.
 */
package com.mirerel.utils;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DBUtility {

    public static final String DB_FOLDER = "db";
    public static final String DB_FILE = "defensebattle.sqlite";

    private static String mDBFile;

    public static final String TAG = "DBUtility";

    /**
     * Copies in 1024-byte chunks until read returns -1 and leaves both streams open; for example,
     * a 2500-byte stream is written as 1024, 1024 and 452 bytes.
     */
    public static void copyFile(InputStream is, OutputStream os) throws IOException {
        int length;
        byte[] buffer = new byte[1024];
        while ((length = is.read(buffer)) != -1) {
            os.write(buffer, 0, length);
        }
    }

    public static String getDBFile() {
        return mDBFile;
    }

    public static void init(Context context) {
        String targetDir = context.getFilesDir().getAbsolutePath() + File.separator + DB_FOLDER;
        mDBFile = targetDir + File.separator + DB_FILE;

        File dbFile = new File(mDBFile);
        if(dbFile.exists()) {
            return;
        }

        try {
            // The result of mkdir is not checked, so an existing directory does not stop the copy.
            new File(targetDir).mkdir();

            try (InputStream is = context.getAssets().open(DB_FOLDER + File.separator + DB_FILE);
                 OutputStream os = new FileOutputStream(mDBFile)) {
                copyFile(is, os);
                os.flush();
            }
        } catch (Exception e) {
            // Failures are only logged, and getDBFile still returns the path. A partial copy is
            // deleted, so the next init copies again.
            dbFile.delete();
            Log.e(TAG, e.getMessage());
        }
    }
}
