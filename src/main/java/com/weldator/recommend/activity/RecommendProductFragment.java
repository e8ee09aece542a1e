/*
 * Shows one recommended app as a fragment. onCreateView reads the parcelable
 * "recommend_product_app" argument, fills a ViewPager with its image paths and a matching dot row,
 * inflates a description partial with title, text and icon, and wires the buy and close buttons to
 * the AppActionCallback given through setActionListener. onCreate prepares the shared ImageLoader,
 * which onCreateView later hands to the pager adapter. onStart starts a single-thread scheduler
 * that runs AutoSlideTask every 5 seconds, and onStop shuts it down. onResume and onPause add and
 * remove a touch forwarder on the host, which must be a RecommendActivity because of the cast.
 */
package com.weldator.recommend.activity;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.weldator.recommend.App;
import com.weldator.recommend.util.ResourceUtils;
import com.weldator.recommend.activity.view.DotPagerView;
import com.weldator.recommend.activity.view.DurationScroller;

import java.lang.reflect.Field;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class RecommendProductFragment extends Fragment implements
		View.OnClickListener

{
	/**
	 * Number of image paths, set in onCreateView and used to size the dot row.
	 */
	int imageCount = 0;
	/**
	 * Page index that helpers built with this fragment can reach; onPause sets it back to 0.
	 */
	int currentPage = 0;
	private LinearLayout buyButton;
	private String[] imageUrls;
	private LinearLayout descriptionContainer;
	private RelativeLayout topContainer;
	private TextView titleView;
	public ImageLoader imageLoader;
	private RecommendPagerAdapter pagerAdapter;
	private ImageView closeButton;
	private App product;
	TouchInterceptor activityListener;
	ViewPager imagePager;
	DotPagerView dotPager;
	Context context;
	AppActionCallback actionListener;
	private ScheduledExecutorService scheduler;
	GestureDetector gestureDetector = new GestureDetector(
			getActivity(), new GestureFlingListener(this));
	Handler slideHandler = new PageSwitchHandler(this);
	
	/**
	 * Re-initialises ResourceUtils with the application context on every call, then resolves the
	 * id by name; getActivity() must be non-null, so call only while attached.
	 */
	private int getViewId(String idName) {
		ResourceUtils.init(getActivity().getApplicationContext());
		return ResourceUtils.getId(idName);
	}
		
	/**
	 * Same lookup as getViewId but for layout names, with the same need for an attached activity.
	 */
	private int getLayoutId(String layoutName) {
		ResourceUtils.init(getActivity().getApplicationContext());
		return ResourceUtils.getLayout(layoutName);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater,
			ViewGroup paramViewGroup, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View productView = inflater.inflate(getLayoutId("ku_recommend_product_activity_new"), paramViewGroup,
				false);
		// The caller must supply the App under this key; a product with no icon paths gives an
		// empty pager and, through setTotalCount(0), an empty dot row.
		product = (App) getArguments().getParcelable(
				"recommend_product_app");
		imageUrls = product.getIconPaths();
		imageCount = imageUrls.length;
		dotPager = (DotPagerView) productView
				.findViewById(getViewId("image_pager_dots_container"));
		// Builds one dot per image, with the first dot marked selected.
		dotPager.setTotalCount(imageCount);
		pagerAdapter = new RecommendPagerAdapter(getActivity(), imageUrls,
				imageLoader);
		topContainer = (RelativeLayout) productView
				.findViewById(getViewId("product_top_container"));
		imagePager = (ViewPager) productView
				.findViewById(getViewId("product_image_pager"));
		// Controlling the autoscrolling speed of ViewPager
		DurationScroller scroller = null;
		Field mScroller;
		// Puts a DurationScroller at 400 ms into ViewPager's private mScroller field by
		// reflection, so each startScroll the pager makes takes that long; if the field can't be
		// found or set, the exception is only printed and the pager keeps its default scroller.
		try {
			mScroller = ViewPager.class.getDeclaredField("mScroller");
			mScroller.setAccessible(true);
			scroller = new DurationScroller(imagePager.getContext(),
					new AccelerateInterpolator());
			scroller.shortenDuration();
			mScroller.set(imagePager, scroller);
		} catch (Exception e) {
			e.printStackTrace();
		}
		imagePager.setAdapter(pagerAdapter);
		imagePager.setOnPageChangeListener(new PagerDotListener(this));
		titleView = (TextView) productView.findViewById(getViewId("product_title"));
		closeButton = (ImageView) productView
				.findViewById(getViewId("recommend_fragment_close"));
		descriptionContainer = (LinearLayout) productView
				.findViewById(getViewId("product_description_container"));
		// Load product description from Xml template file
		View descriptionView = inflater.inflate(getLayoutId("ku_recommend_product_popup_description_partial"),
				null);
		// Drops any children the layout declares in the container, so the inflated partial is its
		// only child.
		descriptionContainer.removeAllViews();
		descriptionContainer.addView(descriptionView);
		// Set value of title, description, icon
		if (product != null) {
			titleView.setText(product.getGameName());
			// Headline, body, photo and buy button are looked up inside the inflated partial, not
			// the outer layout.
			TextView appHeadline = (TextView) descriptionContainer
					.findViewById(getViewId("headline"));
			TextView descriptionBody = (TextView) descriptionContainer
					.findViewById(getViewId("body"));
			ImageView appIcon = (ImageView) descriptionContainer
					.findViewById(getViewId("photo"));
			buyButton = (LinearLayout) descriptionContainer
					.findViewById(getViewId("buy_button"));
			appHeadline.setText(product.getGameName());
			// The span colours characters 0 to 2 of the prefix, its first two characters, blue.
			SpannableString common = new SpannableString("介绍： ");
			common.setSpan(new ForegroundColorSpan(Color.BLUE), 0,
					2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			// An empty description shows a fixed placeholder in place of the prefix and text;
			// getDescription must not return null here.
			if(!product.getDescription().equals("")){
				descriptionBody.setText(common + product.getDescription());
			}else{
				descriptionBody.setText("暂无简介");
			}
			Bitmap appIconBm = product.fetchIcon(this.getActivity()
					.getApplicationContext());
			// When fetchIcon gives no bitmap, the bundled default app icon drawable is decoded
			// instead.
			if (appIconBm == null) {
				Resources resources = this.getResources();
				ResourceUtils.init(getActivity().getApplicationContext());
				appIconBm = BitmapFactory.decodeResource(resources,
						ResourceUtils.getDrawable("ku_ic_app_item_default"));
			}
			appIcon.setImageBitmap(appIconBm);
		}
		// Both buttons go to onClick, which tells them apart by resource id.
		buyButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		return productView;
	}

	public final void setActionListener(AppActionCallback paramOnFragmentActionListener) {
		this.actionListener = paramOnFragmentActionListener;
	}

	/**
	 * Keeps the activity as context and configures the process-wide ImageLoader singleton only
	 * when nothing has initialised it yet, so later fragments reuse the first configuration. The
	 * setup keeps one image size per URI in memory, names disk cache files by MD5 and processes
	 * tasks LIFO, so the most recent request loads first.
	 */
	@Override
	public final void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		context = getActivity();
		// Initialize the image loader once
		this.imageLoader = ImageLoader.getInstance();
		boolean isInited = imageLoader.isInited();
		if (!isInited) {
			Context appContext = context;
			ImageLoaderConfiguration.Builder imageBuilder = new ImageLoaderConfiguration.Builder(appContext);
			imageBuilder = imageBuilder.denyCacheImageMultipleSizesInMemory();
			imageBuilder = imageBuilder.writeDebugLogs();
			imageBuilder = imageBuilder.discCacheFileNameGenerator(new com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator());
			ImageLoaderConfiguration config = imageBuilder
					.tasksProcessingOrder(com.nostra13.universalimageloader.core.assist.QueueProcessingType.LIFO).writeDebugLogs().build();
			ImageLoader.getInstance().init(config);
		}
	}

	@Override
	public final void onStart() {
		// A new executor is made on every start because onStop shuts the old one down; the first
		// run comes after 1 second, then one every 5 seconds.
		this.scheduler = Executors.newSingleThreadScheduledExecutor();
		this.scheduler.scheduleAtFixedRate(new AutoSlideTask(this, (byte) 0),
				1L, 5L, TimeUnit.SECONDS);
		super.onStart();
	}

	@Override
	public final void onResume() {
		super.onResume();
		// Stored so onPause removes the same forwarder instance it added.
		activityListener = new TouchEventForwarder(this);
		((RecommendActivity) getActivity())
				.addTouchListener(activityListener);
	}

	@Override
	public final void onPause() {
		super.onPause();
		currentPage = 0;
		((RecommendActivity) getActivity())
				.removeTouchListener(activityListener);
	}

	/**
	 * actionListener must be set before a click; views other than the two buttons are ignored.
	 */
	@Override
	public final void onClick(View paramView) {
		if (paramView.getId() == getViewId("buy_button"))
			actionListener.onAppSelected(product);
		else if (paramView.getId() == getViewId("recommend_fragment_close"))
			actionListener.onComplete();
	}

	@Override
	public final void onStop() {
		// shutdown lets a run already in progress finish but starts no further slides.
		this.scheduler.shutdown();
		super.onStop();
	}
}
