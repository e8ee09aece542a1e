/*
 * Settings screen for the Hyperspace wallpaper, built from an XML preference resource. Clicks on
 * the link entries keyed more, matrix and website open their target through ACTION_VIEW intents.
 * Every click, link or not, is then passed on to the default handling.
 */
package weldator.lwp.hyperspace;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

import weldator.lwp.XmlResources;

public class HyperspaceSetting extends PreferenceActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(XmlResources.hyperspacesetting);
    }

    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen,
            Preference preference) {
        Uri uri;
        Intent intent;
        String key = preference.getKey();
        // Putting the literal first means a preference with no key compares as false instead of
        // throwing.
        if ("more".equals(key)) {
            // Get more fun wallpapers
            uri = Uri.parse("market://search?q=pub:\"Example Developer\"");
            intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        } else if ("matrix".equals(key)) {
            // Get matrix 3
            uri = Uri
                    .parse("market://details?id=com.example.livewallpaper.matrix3");
            intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        } else if ("website".equals(key)) {
            uri = Uri.parse("http://www.studio.example");
            intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
        return super.onPreferenceTreeClick(preferenceScreen, preference);
    }
}
