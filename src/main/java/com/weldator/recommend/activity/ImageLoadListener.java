/*
 * Keeps a pager page's progress bar in step with its image load. The bar becomes visible when
 * loading starts and goes away when loading completes or fails.
 */
package com.weldator.recommend.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;

final class ImageLoadListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {
	
    final RecommendPagerAdapter activity;
    final ProgressBar progressBar;

    ImageLoadListener(RecommendPagerAdapter recommendPagerAdapter, ProgressBar progressBar) {
		this.activity = recommendPagerAdapter;
		this.progressBar = progressBar;
	}

	public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
	    progressBar.setVisibility(View.GONE);
	}

	public final void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
	    // Every failure reason is treated alike: the switch takes no action for any type, and the
	    // bar is hidden after it.
	    switch (failReason.getType()) {
	    case IO_ERROR:
	        break;
	    case DECODING_ERROR:
	        break;
	    case NETWORK_DENIED:
	        break;
	    case OUT_OF_MEMORY:
	        break;
	    case UNKNOWN:
	        break;
	    default:
	        break;
	    }
	    progressBar.setVisibility(View.GONE);
	}

	public final void onLoadingStarted(String imageUri, View view) {
	    progressBar.setVisibility(View.VISIBLE);
	}
}
