/*
 * Reads and writes single Java-serialized objects as files under a base directory on external
 * storage, either the storage root or an app folder inside it. Reading only resolves the class
 * names in STORED_CLASSES, so a file holding any other type fails with InvalidClassException
 * instead of being loaded. Writing first makes sure the base directory exists as a directory.
 */
package com.seldania.headset;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.Arrays;
import java.util.List;

/**
 * Sdcard storage
 */
public final class FileStore {
    // the collections and values that the app writes here; readObject refuses any other class
    private static final List<String> STORED_CLASSES = Arrays.asList("java.util.ArrayList", "java.util.HashMap",
            "java.util.HashSet", "java.lang.Number", "java.lang.Integer", "java.lang.Long", "java.lang.Float",
            "java.lang.Boolean", "java.lang.String");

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
        FileInputStream in = new FileInputStream(resolve(path));
        Object result;

        try {
            ois = new ObjectInputStream(in) {
                @Override
                protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                    // Called once per class descriptor in the stream, superclasses included, which
                    // is why Number must be listed for Integer, Long and Float to load.
                    if (!STORED_CLASSES.contains(desc.getName())) {
                        throw new InvalidClassException(desc.getName(), "not stored by this app");
                    }
                    return super.resolveClass(desc);
                }
            };
            result = ois.readObject();
        } finally {
            // If the ObjectInputStream constructor fails on a bad header, ois is still null and
            // only the file stream is closed.
            if (ois != null) {
                ois.close();
            }
            in.close();
        }
        return result;
    }

    final void writeObject(Object object, String path) throws IOException {
        ObjectOutputStream oos = null;

        // A plain file occupying the directory's name is removed so that mkdir can succeed.
        if (dir.exists() && dir.isFile()) {
            if (!dir.delete()) {
                throw new RuntimeException("Could not delete " + dir.getAbsolutePath(), null);
            }
        }
        // mkdir creates one level only, so the storage root must already exist.
        if (!dir.exists() && !dir.mkdir()) {
            throw new RuntimeException("Could not create " + dir.getAbsolutePath(), null);
        }
        // An existing file at the path is truncated and overwritten.
        FileOutputStream out = new FileOutputStream(resolve(path));
        try {
            oos = new ObjectOutputStream(out);
            oos.writeObject(object);
        } finally {
            if (oos != null) {
                oos.close();
            }
            out.close();
        }
    }

    final boolean fileExists(String path) {
        return resolve(path).exists();
    }

    public final void deleteFile(String path) {
        resolve(path).delete();
    }
}
