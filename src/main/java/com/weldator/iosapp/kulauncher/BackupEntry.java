/*
 * Wraps a backup file so that any list showing it through toString displays only the file's name.
 */
package com.weldator.iosapp.kulauncher;

import java.io.File;

/** One saved layout backup, listed by its file name. */
final class BackupEntry {
    final File file;

    BackupEntry(File file) {
        this.file = file;
    }

    @Override
    public String toString() {
        return file.getName();
    }
}
