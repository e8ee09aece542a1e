/*
 * Mutable result row for the search list. Type 0 is an ordinary item and type 1 a section header,
 * as toString labels them. The producer fills in the text, three detail lines, a bitmap, an action
 * code and an arbitrary tag after construction.
 */
package com.weldator.iosapp.kulauncher;

import android.graphics.Bitmap;

public final class SearchItem
{

    public int action;
    public Bitmap bitmap;
    public String details;
    public String details2;
    public String details3;
    public String text;
    public Object tag;
    public final int type;

    public SearchItem(int i, String s)
    {
        type = i;
        text = s;
    }

    /**
     * Builds a comma-separated debug string of every field except bitmap and tag; null fields
     * print as "null", and any type other than 0 or 1 adds no type entry.
     */
    public final String toString()
    {
        StringBuffer stringbuffer = new StringBuffer();
        stringbuffer.append((new StringBuilder("text:")).append(text).append(",").toString());
        stringbuffer.append((new StringBuilder("action:")).append(action).append(",").toString());
        stringbuffer.append((new StringBuilder("details:")).append(details).append(",").toString());
        stringbuffer.append((new StringBuilder("details2:")).append(details2).append(",").toString());
        stringbuffer.append((new StringBuilder("details3:")).append(details3).append(",").toString());
        switch(type)
        {
        default:
            break;

        case 0:
            stringbuffer.append("type:ITEM,");
            break;

        case 1:
            stringbuffer.append("type:SECTION,");
            break;
        }
        return stringbuffer.toString();
    }
}
