/*
 * Holds a call row and a message row whose visibility and text follow counts read from a
 * NotificationCounter. The counter and an observer built on this view are made in the constructor,
 * and the rows are found after inflation. The observer is registered with the counter while the
 * view is attached to a window and unregistered on detach. updateCounts reads each count, hides
 * its row at zero, and otherwise binds a title and a plural summary into it.
 */
package com.weldator.iosbxapp.lockscreen.notifications;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.weldator.iosbxapp.R;

public class NotificationView extends LinearLayout
{

  int callCount = 0;
  int messageCount = 0;

  NotificationItemView callItem;
  NotificationItemView messageItem;
  NotificationCounter counter;
  private NotificationObserver observer;
  
  Context context;

  public NotificationView(Context context)
  {
    this(context, null);
    this.context = context;
  }

  public NotificationView(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
    context = paramContext;
    counter = new NotificationCounter(context);
    observer = new NotificationObserverImpl(this);
  }

  // Reloads both counts and shows or hides the call and message items accordingly
  static void updateCounts(NotificationView view)
  {
    // Requires onFinishInflate to have found children with ids one and two, since both rows are
    // used without null checks.
    view.callCount = view.counter.getCallCount();
    if (view.callCount == 0)
    {
      view.callItem.setVisibility(GONE);
    } else {
      view.callItem.setVisibility(VISIBLE);
      String title = view.context.getResources().getString(2131099700);
      // The count both picks the plural form and fills its placeholder: a count of 3 selects the
      // form for 3 and inserts 3.
      String summary = String.format(view.context.getResources().getQuantityString(2131492864, view.callCount), Integer.valueOf(view.callCount));
      view.callItem.bind(2131427337, title, summary);
    }
    view.messageCount = view.counter.getMessageCount();
    if (view.messageCount == 0)
    {
      view.messageItem.setVisibility(GONE);
    } else {
      view.messageItem.setVisibility(VISIBLE);
      String title = view.context.getResources().getString(2131099699);
      String summary = String.format(view.context.getResources().getQuantityString(2131492865, view.messageCount), Integer.valueOf(view.messageCount));
      view.messageItem.bind(2131427512, title, summary);
    }
  }

  protected void onAttachedToWindow()
  {
    super.onAttachedToWindow();
    // new Handler() binds to the looper of the thread attaching the view, normally the main
    // thread, and is handed to the counter with the observer.
    counter.register(new Handler(), this.observer);
  }

  protected void onDetachedFromWindow()
  {
    counter.unregister(this.observer);
    super.onDetachedFromWindow();
  }

  protected void onFinishInflate()
  {
    super.onFinishInflate();
    callItem = ((NotificationItemView)findViewById(R.id.one));
    messageItem = ((NotificationItemView)findViewById(R.id.two));
  }
}
