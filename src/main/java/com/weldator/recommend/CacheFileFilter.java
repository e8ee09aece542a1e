/*
 * Accepts every file except the cached JSON files, so clearOldCache never deletes them.
 */
package com.weldator.recommend;

import java.io.File;
import java.io.FileFilter;

final class CacheFileFilter implements FileFilter
{
    @Override
    public final boolean accept(final File file) {
        return !file.getName().equals("localCachedJson") && !file.getName().equals("localCachedJson") && !file.getName().equals("localTmpCachedJson");
    }
}
