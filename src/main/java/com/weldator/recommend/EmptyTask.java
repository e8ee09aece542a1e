/*
 * Does nothing when run; isCacheStale posts it to the worker.
 */
package com.weldator.recommend;

final class EmptyTask implements Runnable
{
    @Override
    public final void run() {
    }
}
