/*
 * Fixed integer ids of the SolarWind style name strings; nothing here checks them, so they must
 * stay equal to the ids the resources assign.
 */
package weldator.lwp;

/**
 * The SolarWind style names (ids fixed in res/values/public.xml).
 */
public final class StringResources {
    public static final int solarwind_style_classic = 2131230782;
    public static final int solarwind_style_undertow = 2131230783;
    public static final int solarwind_style_cosmic = 2131230784;
    public static final int solarwind_style_pritic = 2131230785;
    public static final int solarwind_style_space = 2131230786;
    public static final int solarwind_style_jiggly = 2131230787;
    public static final int solarwind_style_customized = 2131230788;
}
