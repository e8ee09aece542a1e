/*
 * Lets the user pull its single child down to reveal a search panel and release it to open or
 * close. The view scrolls its own content: scrollY 0 is the closed state, and -pullRange is the
 * open state. A GestureDetector decides whether to take a gesture away from the child.
 * onTouchEvent then drags the content, feeds the drag to the PanelController, and on release
 * animates to one of the two states based on velocity or position. A fast upward fling while
 * gestureState is 3 triggers the fling listener instead. Scroller animations are applied frame by
 * frame in computeScroll.
 */
package com.weldator.iosapp.kulauncher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.umeng.analytics.MobclickAgent;

/**
 * 控制屏幕往下滑动的效果
 *
 */
public class ShowSearcherScrollView extends LinearLayout {
        /**
         * The distance in pixels between the closed and open states, taken from two dimension
         * resources that are summed and rounded.
         */
        private int pullRange;
        /**
         * Half the pull range, negative. A slow release above it opens the panel: with a pull
         * range of 200 this is -100, so a release at -120 opens and one at -80 closes.
         */
        private int snapOffset;
        private int minFlingVelocity;
        /**
         * Velocity threshold in pixels per second, since velocities are computed over 1000 ms.
         */
        private static int flingVelocity = 600;
        /**
         * A value of 3 stops drag scrolling and allows the upward fling action; resetTouch sets it
         * back to 0 after each gesture.
         */
        int gestureState = 0;
        Scroller scroller = null;
        float lastX;
        float lastY;
        float startY;
        /**
         * True only when the gesture began with no scroll animation running; only then do moves
         * and releases move the view.
         */
        boolean scrollIdle;
        private GestureDetector gestureDetector;
        private ShowSearcherAction flingListener;
        VelocityTracker velocityTracker = null;
        /**
         * Records whether the panel reported itself running after the last animation. While it is
         * true, moves and releases snap the view closed.
         */
        boolean observerActive = false;
        /** Whether the gesture listener takes the current gesture from the children. */
        boolean intercepting;
        private PanelController observerView;
        private boolean canShowSearcher = true;
        private Context context;

        public ShowSearcherScrollView(Context context) {
                super(context);
                this.init();
        }

        public ShowSearcherScrollView(Context context, AttributeSet attrs) {
                super(context, attrs);
                this.init();
        }

        public ShowSearcherScrollView(Context context, AttributeSet attrs, int defStyle) {
                super(context, attrs, defStyle);
                this.init();
        }

        private void animateScroll(int state) {
                int currentY = this.getScrollY();
                // The target scrollY is -pullRange * state. For example, with pullRange 200, a
                // current scrollY of -50 and state 1, dy is -150, ending at -200 after 500 ms.
                int dy = -this.pullRange * state - currentY;
                if (this.observerView != null) {
                        this.observerView.setMaxProgress(state);
                        this.observerActive = this.observerView.isRunning();
                }

                this.scroller.startScroll(0, currentY, 0, dy, 500);
                this.invalidate();
        }

        private void init() {
                this.context = this.getContext();
                this.setOrientation(LinearLayout.VERTICAL);
                this.pullRange = (int)(this.getResources().getDimension(2131296295) + this.getResources().getDimension(2131296296) + 0.5F);
                // Integer division rounds toward zero, so an odd pull range of 201 gives -100.
                this.snapOffset = -this.pullRange / 2;
                this.minFlingVelocity = ViewConfiguration.get(this.context).getScaledMinimumFlingVelocity();
                this.gestureDetector = new GestureDetector(this.context, new ShowSearcherGestureListener(this));
                this.scroller = new Scroller(context);
        }

        /**
         * Every addView overload calls this first, so adding a second child throws.
         */
        private void checkSingleChild() {
                if (this.getChildCount() > 0) {
                        throw new IllegalStateException("ShowSearcherScrollView can host only one direct child");
                }
        }

        /**
         * Gives the view an empty tracker, obtaining one only when none exists.
         */
        static void resetVelocityTracker(ShowSearcherScrollView view) {
                if (view.velocityTracker == null) {
                        view.velocityTracker = VelocityTracker.obtain();
                } else {
                        view.velocityTracker.clear();
                }
        }

        private void resetTouch() {
                this.scrollIdle = false;
                this.gestureState = 0;
        }

        final void ensureVelocityTracker() {
                if (this.velocityTracker == null) {
                        this.velocityTracker = VelocityTracker.obtain();
                }

        }

        /** A vertical drag taken from a child moves this view as if it had begun here. */
        final void startVerticalDrag() {
                this.ensureVelocityTracker();
                this.scrollIdle = this.scroller.isFinished();
        }

        /**
         * The tracker is recycled and set to null at the end of each gesture; the next event
         * obtains a fresh one.
         */
        private void releaseVelocityTracker() {
                if (this.velocityTracker != null) {
                        this.velocityTracker.recycle();
                        this.velocityTracker = null;
                }

        }

        public final void snapClosed() {
                this.animateScroll(0);
        }

        public void addView(View child) {
                this.checkSingleChild();
                super.addView(child);
        }

        public void addView(View child, int index) {
                this.checkSingleChild();
                super.addView(child, index);
        }

        public void addView(View child, int index, ViewGroup.LayoutParams params) {
                this.checkSingleChild();
                super.addView(child, index, params);
        }

        public void addView(View child, ViewGroup.LayoutParams params) {
                this.checkSingleChild();
                super.addView(child, params);
        }

        public void computeScroll() {
                // While the scroller is running, each frame applies its next position and requests
                // another frame.
                if (this.scroller.computeScrollOffset()) {
                        this.scrollTo(this.scroller.getCurrX(), this.scroller.getCurrY());
                        this.postInvalidate();
                }

        }

        public boolean onInterceptTouchEvent(MotionEvent event) {
                // When showing the searcher is disabled, nothing is intercepted and the child
                // receives every touch.
                return canShowSearcher && (super.onInterceptTouchEvent(event) || this.gestureDetector.onTouchEvent(event));
        }

        /**
         * Always returns true, so once this view receives a gesture it consumes the whole gesture.
         */
        public boolean onTouchEvent(MotionEvent event) {
                this.ensureVelocityTracker();
                this.velocityTracker.addMovement(event);
                int x = (int)event.getX();
                int y = (int)event.getY();
                switch(event.getAction()) {
                case 0:
                        if (this.scroller != null) {
                                this.scrollIdle = this.scroller.isFinished();
                        }

                        this.lastX = (float)x;
                        this.lastY = (float)y;
                        this.startY = (float)y;
                        break;
                case 1:
                case 3:
                
                        // A release above the starting point with an upward speed of at least 600
                        // counts as an up fling; for example, -700 qualifies and -500 does not.
                        boolean isStateUp = (float)y - this.startY < 0.0F;
                        VelocityTracker velocityTracker = this.velocityTracker;
                        velocityTracker.computeCurrentVelocity(1000);
                        int velocity = (int)velocityTracker.getYVelocity();
                        boolean isAccelerateUp = velocity <= -flingVelocity;
                        // The fling action replaces snapping entirely: the view is not animated,
                        // and touch state is reset right away.
                        if (!this.observerActive && this.gestureState == 3 && isStateUp && isAccelerateUp) {
                                this.flingListener.onAction();
                                this.resetTouch();
                                this.releaseVelocityTracker();
                                return true;
                        }

                        if (this.observerActive) {
                                this.animateScroll(0);
                        }

                        // A release opens the panel at 600 or more downward and closes it below
                        // -600. Anything in between snaps to whichever state is nearer the snap
                        // offset. Only the opening fling records the analytics event.
                        if (this.scrollIdle) {
                                VelocityTracker velocityTracker1 = this.velocityTracker;
                                velocityTracker1.computeCurrentVelocity(1000);
                                int velocity1 = (int)velocityTracker1.getYVelocity();
                                if (velocity1 >= flingVelocity) {
                                        this.animateScroll(1);
                                        MobclickAgent.onEvent(AnalyticsKeys.context, "s_show_search_down_pull");
                                } else if (velocity1 < -flingVelocity) {
                                        this.animateScroll(0);
                                } else {
                                        this.animateScroll(this.getScrollY() < this.snapOffset?1:0);
                                }
                        }

                        this.resetTouch();
                        this.releaseVelocityTracker();
                        break;
                case 2:
                        if (this.observerActive) {
                                this.animateScroll(0);
                                this.scrollIdle = false;
                                break;
                        } else if (this.scrollIdle && this.scroller.isFinished() && this.gestureState != 3) {
                                // The offset is the previous y minus the current y, so a finger
                                // moving down gives a negative dy and pulls the content down.
                                float dyf = this.lastY - (float)y;
                                int dy = (int)dyf;
                                int currentY = this.getScrollY();
                                // Moving further past the pull range in the same direction is
                                // halved as resistance. For example, at scrollY -250 with a pull
                                // range of 200, a dy of -20 becomes -10.
                                boolean isOnExtremal = currentY > this.pullRange && dy > 0 || currentY < -this.pullRange && dy < 0;
                                if (isOnExtremal) {
                                        dy /= 2;
                                }

                                // Progress is fed to the panel only while the view is not pulled
                                // past fully open.
                                if (this.observerView != null && this.getScrollY() >= -this.pullRange) {
                                        this.observerView.setProgress(dy);
                                }

                                this.scrollBy(0, dy);
                        }

                        // The last point is updated on every move, even when nothing scrolled, so
                        // the next delta is measured from the latest position.
                        this.lastX = (float)x;
                        this.lastY = (float)y;
                }

                return true;
        }

        public void setCanShowSearcher(boolean flag) {
                this.canShowSearcher = flag;
                // Turning the feature off while the panel is running and no drag is active closes
                // the panel.
                if (this.observerActive && !this.scrollIdle) {
                        this.animateScroll(0);
                }

        }

        public void setObserverView(PanelController view) {
                this.observerView = view;
                // The controller must not be null; its cancel action is routed back to this view.
                this.observerView.setCancelListener(new ShowSearcherClickListener(this));
        }

        public void setUpFlingListener(ShowSearcherAction flingListener) {
                this.flingListener = flingListener;
        }

}
