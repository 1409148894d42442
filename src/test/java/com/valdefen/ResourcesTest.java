/*
 * Robolectric tests that load the app's built resources and check them against the ids in R. Each
 * test reads through the shared `app` and `resources` fields, and covers one area: id-to-name
 * mapping, manifest label, icon and theme, string settings, drawables and icons, the raw sound,
 * colours, an integer and theme inheritance.
 */
package com.valdefen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Resolves R.java's ids in the app's host, against the resource package that the build makes. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
    /**
     * JUnit builds a new instance for each test, so these fields are read once per test, after
     * Robolectric has created the application.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final Resources resources = app.getResources();

    @Test
    public void everyIdOfRNamesItsOwnResource() throws Exception {
        int count = 0;
        for (Class<?> type : R.class.getDeclaredClasses()) {
            for (Field field : type.getFields()) {
                // The nested class's simple name is the resource type, so `R.string.app_name` must
                // resolve to "com.valdefen:string/app_name".
                assertEquals("com.valdefen:" + type.getSimpleName() + "/" + field.getName(),
                        resources.getResourceName(field.getInt(null)));
                count++;
            }
        }
        // Pins the total across all nested R classes, so adding or removing any resource fails
        // here until the number is updated.
        assertEquals(348, count);
    }

    @Test
    public void applicationStartsWithTheManifestsLabelIconAndTheme() {
        ApplicationInfo info = app.getApplicationInfo();
        assertEquals("com.valdefen", app.getPackageName());
        assertEquals(R.string.app_name, info.labelRes);
        assertEquals("Valdefen", info.loadLabel(app.getPackageManager()).toString());
        assertEquals(R.mipmap.ic_launcher, info.icon);
        assertEquals(R.style.AppTheme, info.theme);
    }

    @Test
    public void settingsResolveToTheirValues() {
        assertEquals("Valdefen", app.getString(R.string.APP_NAME));
        assertEquals("http://localhost:8080/api/", app.getString(R.string.API_URL));
        assertEquals("com.valdefen", app.getString(R.string.build_config_package));
    }

    @Test
    public void everyDrawableLoads() throws Exception {
        assertAllLoadAsDrawables(R.drawable.class);
    }

    @Test
    public void everyLauncherIconLoads() throws Exception {
        assertAllLoadAsDrawables(R.mipmap.class);
    }

    /**
     * Only public fields are checked; the field name is the failure message, and `getDrawable`
     * throws for an id that does not resolve.
     */
    private void assertAllLoadAsDrawables(Class<?> type) throws Exception {
        for (Field field : type.getFields()) {
            assertNotNull(field.getName(), resources.getDrawable(field.getInt(null), app.getTheme()));
        }
    }

    @Test
    public void alarmSoundOpensAsAStream() throws Exception {
        try (InputStream sound = resources.openRawResource(R.raw.alarm_sound)) {
            byte[] bytes = sound.readAllBytes();
            // `copyOf` pads a stream shorter than four bytes with zeros, so a short file fails the
            // comparison instead of throwing.
            assertArrayEquals("RIFF".getBytes(), Arrays.copyOf(bytes, 4));
            // A canonical WAV header is 44 bytes, so this requires at least one byte after it.
            assertTrue(bytes.length > 44);
        }
    }

    @Test
    public void redIsRedAndAndroidColorsHoldsColours() {
        assertEquals(Color.RED, resources.getColor(R.color.red, null));
        TypedArray colors = resources.obtainTypedArray(R.array.androidcolors);
        try {
            assertTrue(colors.length() > 0);
            for (int i = 0; i < colors.length(); i++) {
                assertTrue(colors.hasValue(i));
                // Every entry must be red; a missing colour yields the default 0 and fails.
                assertEquals(Color.RED, colors.getColor(i, 0));
            }
        } finally {
            colors.recycle();
        }
    }

    @Test
    public void devServerPortIs8081() {
        assertEquals(8081, resources.getInteger(R.integer.react_native_dev_server_port));
    }

    @Test
    public void appThemeInheritsFromAFrameworkTheme() {
        Resources.Theme theme = resources.newTheme();
        theme.applyStyle(R.style.AppTheme, true);
        // With a one-element array, index 0 is `windowNoTitle`; the default of false makes an
        // unset attribute fail.
        TypedArray values = theme.obtainStyledAttributes(new int[] {android.R.attr.windowNoTitle});
        try {
            assertTrue(values.getBoolean(0, false));
        } finally {
            values.recycle();
        }
    }
}
