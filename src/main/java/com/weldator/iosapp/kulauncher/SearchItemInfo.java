/*
 * Plain holder of an action code, kind and text; the byte argument is ignored.
 */
package com.weldator.iosapp.kulauncher;

final class SearchItemInfo
{

    public int action;
    public int kind;
    public String text;

    private SearchItemInfo()
    {
    }

    SearchItemInfo(byte byte0)
    {
        this();
    }
}
