/*
 * Row view that inflates an icon, a title and a content line into itself, finds the three children
 * once in the constructor, and fills all of them together through bind.
 */
package com.weldator.iosbxapp.lockscreen.notifications;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldator.iosbxapp.R;

public class NotificationItemView extends LinearLayout
{
  private ImageView iconView;
  private TextView titleView;
  private TextView contentView;

  public NotificationItemView(Context context)
  {
    this(context, null);
  }

  public NotificationItemView(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
    // attachToRoot true puts the layout's children directly under this row, and the findViewById
    // lookups below depend on that.
    LayoutInflater.from(paramContext).inflate(R.layout.view_notification_item, this, true);
    iconView = ((ImageView)findViewById(R.id.icon));
    titleView = ((TextView)findViewById(R.id.title));
    contentView = ((TextView)findViewById(R.id.text));
  }

  private void setContent(String content)
  {
    contentView.setText(content);
  }

  private void setIcon(int iconid)
  {
    // A drawable id that has no resource makes getDrawable throw Resources.NotFoundException
    // before the title and content are set.
    iconView.setImageDrawable(contentView.getResources().getDrawable(iconid));
  }

  private void setTitle(String title)
  {
    titleView.setText(title);
  }

  public final void bind(int iconId, String title, String output)
  {
    setIcon(iconId);
    setTitle(title);
    setContent(output);
  }
}
