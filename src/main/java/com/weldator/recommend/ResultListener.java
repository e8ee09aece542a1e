/*
 * Receives the fetched recommendations on the worker thread that runs ResultTask.
 */
package com.weldator.recommend;

import java.util.Vector;

public interface ResultListener
{
    void onResult(Vector list);
}
