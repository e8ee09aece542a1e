/*
 * Orders AppItem objects by label with String.compareTo, which is case-sensitive and compares
 * UTF-16 code units. A null item or label makes the pair compare equal.
 */
package com.weldator.iosapp.kulauncher;

import java.util.Comparator;

final class AppNameComparator implements Comparator{
    AppNameComparator(ActivityAppManagement activity) {
        this.activity = activity;
    }
    public final int compare(Object obj, Object obj1) {
    	AppItem apInfo = (AppItem) obj;
    	AppItem apInfo1 = (AppItem) obj1;
        if(apInfo != null && apInfo1 != null)
        {
	        String s = apInfo.getLabel();
	        String s1 = apInfo1.getLabel();
	        if(s != null && s1 != null)
	        {
	        	return s.compareTo(s1);
	        }
        }
        return 0;
        
    }

    final ActivityAppManagement activity;
}
