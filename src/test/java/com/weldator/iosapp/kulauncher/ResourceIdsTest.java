/*
 * Cross-checks resource ids three ways: the int fields in the R.java source, the ids public.xml
 * assigns, and the names the built resources give those ids. An id found in both files must map to
 * the same type/name, and every public.xml id must resolve to its own type and name in the app
 * package.
 */
package com.weldator.iosapp.kulauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {

    /** Every number that public.xml fixes resolves, in the built resources, to the type and name the first commit's R tables give it. */
    @Test
    public void numbersTheCodeWritesResolveToTheTablesNames() throws Exception {
        Map<Integer, String> tables = new HashMap<>();
        String type = null;
        for (String line : Files.readAllLines(Paths.get("src/main/java/com/weldator/iosbxapp/kulauncher/R.java"))) {
            // A line that opens a nested class sets the current type, and each int field after it
            // is recorded as type/field, keyed by its value; Integer.decode accepts both hex and
            // decimal.
            Matcher c = Pattern.compile("class (\\w+) \\{").matcher(line);
            Matcher f = Pattern.compile("int (\\w+)\\s*=\\s*(0x[0-9a-fA-F]+|\\d+);").matcher(line);
            if (c.find()) type = c.group(1);
            else if (f.find()) tables.put(Integer.decode(f.group(2)), type + "/" + f.group(1));
        }
        Resources res = RuntimeEnvironment.getApplication().getResources();
        String xml = new String(Files.readAllBytes(Paths.get("src/main/res/values/public.xml")), "UTF-8");
        Matcher m = Pattern.compile("type=\"(\\w+)\" name=\"([\\w.]+)\" id=\"(0x\\w+)\"").matcher(xml);
        int checked = 0;
        while (m.find()) {
            int id = Integer.decode(m.group(3));
            // Dots in public.xml names become underscores to match R field names.
            String name = m.group(1) + "/" + m.group(2).replace('.', '_');
            if (tables.containsKey(id)) assertEquals(tables.get(id), name);
            assertEquals("com.weldator.iosapp.kulauncher:" + m.group(1) + "/" + m.group(2), res.getResourceName(id));
            checked++;
        }
        // More than 300 checked entries guards against a pattern that silently matches nothing.
        assertTrue(checked > 300);
        // One known id is pinned in both the parsed table and the built resources.
        assertEquals("layout/list", tables.get(2130837537));
        assertEquals("com.weldator.iosapp.kulauncher:layout/list", res.getResourceName(2130837537));
    }
}
