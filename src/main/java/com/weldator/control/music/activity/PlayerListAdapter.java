/*
 * Supplies the rows of MusicPlayerSelector's list by reading its players and selectedIndex fields
 * directly. Any change to either field must be followed by notifyDataSetChanged, as the click
 * listener does, or the check mark shows the old row.
 */
package com.weldator.control.music.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

final class PlayerListAdapter extends BaseAdapter
{
  PlayerListAdapter(MusicPlayerSelector selector)
  {
    this.selector = selector; }

  final MusicPlayerSelector selector;

  public final int getCount() {
    return this.selector.players.size();
  }

  public final Object getItem(int position) {
    // No item objects are exposed; callers index selector.players by position instead.
    return null;
  }

  public final long getItemId(int position) {
    return position;
  }

  public final View getView(int position, View convertView, ViewGroup parent)
  {
    PlayerEntry player = (PlayerEntry)this.selector.players.get(position);
    PlayerItemViewHolder holder;
    // A recycled row reuses the holder stored in its tag, which skips inflation and the three id
    // lookups.
    if (convertView == null) {
      convertView = View.inflate(this.selector, R.layout.iiose_musicplayer_select_activity_list_item, null);
      holder = new PlayerItemViewHolder();
      holder.icon = ((ImageView)convertView.findViewById(R.id.playerlist_contet_imageview_id));
      holder.label = ((TextView)convertView.findViewById(R.id.playerlist_contet_text_id));
      holder.checkMark = ((ImageView)convertView.findViewById(R.id.playerlist_contet_check_id));
      convertView.setTag(holder);
    } else {
      holder = (PlayerItemViewHolder)convertView.getTag();
    }
    holder.icon.setImageDrawable(player.icon);
    holder.label.setText(player.label);
    // Both branches set the check visibility, the color and the boldness, because a recycled row
    // keeps whatever the row at its previous position had.
    if (position == this.selector.selectedIndex) {
      holder.checkMark.setVisibility(View.VISIBLE);
      holder.label.setTextColor(-12350464);
      holder.label.getPaint().setFakeBoldText(true);
    } else {
      holder.checkMark.setVisibility(View.GONE);
      holder.label.setTextColor(-16777216);
      holder.label.getPaint().setFakeBoldText(false);
    }
    return convertView;
  }
}
