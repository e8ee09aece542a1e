/*
 * Reports available memory as a whole-number percentage of total memory. Available bytes come from
 * ActivityManager and the total from the first line of /proc/meminfo.
 */
package com.weldator.iosapp.kulauncher;

import android.app.ActivityManager;
import android.content.Context;

import java.io.BufferedReader;
import java.io.FileReader;

public final class MemoryUtil
{
    /*
     * 可用内存占总内存的百分比
     */
    public static int getMemoryPercent(Context context)
    {
        ActivityManager activitymanager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryinfo = new ActivityManager.MemoryInfo();
        activitymanager.getMemoryInfo(memoryinfo);
        long mem = memoryinfo.availMem / 1048576L;
        
        long total = getTotalMemoryMb();
        // Both values are truncated whole megabytes, so 1024 MB free of 2929 MB gives 102400 /
        // 2929 = 34.
        mem = mem * 100L / total;
        return (int)mem;
    }
    /*
     * 总内存=》M
     */
    private static long getTotalMemoryMb()
    {
        long memlong = 0;
        try
        {
            FileReader fileReader = new FileReader("/proc/meminfo");
            BufferedReader buf = new BufferedReader(fileReader, 8192);
            // The first line of /proc/meminfo reads "MemTotal: <n> kB", so field 1 is kilobytes.
            // For example, 3000000 kB becomes 3072000000 bytes and then 2929 MB.
            memlong = Long.valueOf(buf.readLine().split("\\s+")[1]);
            memlong = memlong * 1024;
            buf.close();
        }
        catch (Exception ex)
        {
        }
        // Any read or parse error leaves memlong at 0, so the method then returns 0.
        return memlong / 1048576L;
    }
}
