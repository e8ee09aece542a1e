/*
 * Answers a queryRecommended call on the worker: it records the apps named in the intent, fetches
 * folder recommendations and passes them to the listener.
 */
package com.weldator.recommend;

import android.content.Context;
import android.content.Intent;

import java.util.Vector;

final class ResultTask implements Runnable
{
    private final Context mContext;
    private ResultListener mListener;
    private final Vector mVector = new Vector();
    private Intent mRequestIntent;

    ResultTask(final Context context, final ResultListener mListener, final Intent mRequestIntent) {
        this.mListener = mListener;
        this.mContext = context.getApplicationContext();
        this.mRequestIntent = mRequestIntent;
    }

    @Override
    public final void run() {
        RecommendManager.addExistingApps(this.mContext, this.mRequestIntent);
        // On success the listener, which must be non-null here, gets a copy of mVector; on failure
        // it gets mVector itself and is then cleared, so running the task again after a failure
        // calls no one.
        if (RecommendManager2.fetchRecommendedApps(this.mContext, this.mVector, RecommendType.Folder)) {
            final Vector list = new Vector(this.mVector);
            this.mListener.onResult(list);
        }
        else if (this.mListener != null) {
            this.mListener.onResult(this.mVector);
            this.mListener = null;
        }
    }
}
