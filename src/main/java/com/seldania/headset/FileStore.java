package com.seldania.headset;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Sdcard storage
 */
public final class FileStore {
    private File dir;

    private FileStore(File dir) {
        this.dir = dir;
    }

    public static FileStore getExternalStore() {
        return new FileStore(Environment.getExternalStorageDirectory());
    }

    public static FileStore getAppStore() {
        return new FileStore(new File(Environment.getExternalStorageDirectory(), "Headset_Button_Controller"));
    }

    private File resolve(String path) {
        return new File(this.dir, path);
    }

    final Object readObject(String path) throws IOException, ClassNotFoundException {
        ObjectInputStream ois = null;
        Object result;

        try {
            ois = new ObjectInputStream(new FileInputStream(resolve(path)));
            result = ois.readObject();
        } finally {
            if (ois != null) {
                ois.close();
            }
        }
        return result;
    }

    final void writeObject(Object object, String path) throws IOException {
        ObjectOutputStream oos = null;

        if (dir.exists() && dir.isFile()) {
            if (!dir.delete()) {
                throw new RuntimeException("Could not delete " + dir.getAbsolutePath(), null);
            }
        }
        if (!dir.exists() && !dir.mkdir()) {
            throw new RuntimeException("Could not create " + dir.getAbsolutePath(), null);
        }
        try {
            oos = new ObjectOutputStream(new FileOutputStream(resolve(path)));
            oos.writeObject(object);
        } finally {
            if (oos != null) {
                oos.close();
            }
        }
    }

    final boolean fileExists(String path) {
        return resolve(path).exists();
    }

    public final void deleteFile(String path) {
        resolve(path).delete();
    }
}
