package com.weldator.recommend.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;

/**
 * Shows the progress bar while an image loads and hides it on success or failure.
 */
final class ImageLoadListener extends com.f.a.b.f.c {
	
    final RecommendPagerAdapter activity;
    final ProgressBar progressBar;

    ImageLoadListener(RecommendPagerAdapter recommendPagerAdapter, ProgressBar progressBar) {
		this.activity = recommendPagerAdapter;
		this.progressBar = progressBar;
	}

	public final void a(Bitmap loadedImage) {
	    progressBar.setVisibility(View.GONE);
	}

	public final void a(com.f.a.b.a.b failReason) {
	    // Every failure reason is handled the same way; the cases only enumerate them.
	    switch (failReason.a()) {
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
	    // The bar is hidden whatever the reason, so a failed load never spins forever.
	    progressBar.setVisibility(View.GONE);
	}

	public final void a(String imageUri, View view) {
	    // Shown on load start; one of the other callbacks hides it.
	    progressBar.setVisibility(View.VISIBLE);
	}
}
