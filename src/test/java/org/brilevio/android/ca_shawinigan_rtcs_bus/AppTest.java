/*
 * Checks under Robolectric that the package Android installed carries BuildConfig's application
 * id, version and min SDK, and that its label, icon and description point at R's resources. A
 * second test walks every string, integer and bool id that R declares and then checks the agency
 * metadata: the area bounds are ordered, the time zone parses, the first departure comes before
 * the last, and both authorities derive from the application id.
 */
package org.brilevio.android.ca_shawinigan_rtcs_bus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.util.TypedValue;
import java.lang.reflect.Field;
import java.time.ZoneId;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app starts as BuildConfig and R describe it, and its agency metadata resolves through R. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void startsAsBuildConfigAndRSay() throws Exception {
		PackageManager pm = app.getPackageManager();
		PackageInfo info = pm.getPackageInfo(app.getPackageName(), 0);
		assertEquals(BuildConfig.APPLICATION_ID, info.packageName);
		assertEquals(BuildConfig.VERSION_CODE, info.versionCode);
		assertEquals(BuildConfig.VERSION_NAME, info.versionName);
		ApplicationInfo ai = app.getApplicationInfo();
		assertEquals(BuildConfig.MIN_SDK_VERSION, ai.minSdkVersion);
		assertEquals(R.string.app_name, ai.labelRes);
		assertEquals(app.getString(R.string.app_name), ai.loadLabel(pm).toString());
		assertEquals(R.mipmap.module_app_icon, ai.icon);
		assertEquals(R.string.app_desc, ai.descriptionRes);
	}

	@Test
	public void metadataResolvesThroughRAndHoldsTogether() throws Exception {
		Resources res = app.getResources();
		// R's nested classes hold only static int fields, so getInt(null) reads each id; the name
		// check fails if R and the resource table disagree about any id.
		for (Class<?> type : new Class<?>[] { R.string.class, R.integer.class, R.bool.class }) {
			for (Field field : type.getFields()) {
				int id = field.getInt(null);
				assertEquals(type.getSimpleName() + "/" + field.getName(),
						res.getResourceTypeName(id) + "/" + res.getResourceEntryName(id));
				TypedValue value = new TypedValue();
				// Passing true follows @reference values to their final value, so the emptiness
				// check looks at the real text or number.
				res.getValue(id, value, true);
				assertFalse(field.getName(), value.coerceToString().toString().isEmpty());
			}
		}
		assertTrue(number(R.string.current_gtfs_rts_area_min_lat) < number(R.string.current_gtfs_rts_area_max_lat));
		assertTrue(number(R.string.current_gtfs_rts_area_min_lng) < number(R.string.current_gtfs_rts_area_max_lng));
		// ZoneId.of throws on an unknown or malformed zone id, which fails the test; its result is
		// not needed.
		ZoneId.of(app.getString(R.string.gtfs_rts_timezone));
		assertTrue(res.getInteger(R.integer.current_gtfs_rts_first_departure_in_sec)
				< res.getInteger(R.integer.current_gtfs_rts_last_departure_in_sec));
		assertEquals(BuildConfig.APPLICATION_ID + ".gtfs", app.getString(R.string.gtfs_rts_authority));
		assertEquals(app.getString(R.string.gtfs_rts_authority), app.getString(R.string.gtfs_status_for_poi_authority));
	}

	private double number(int id) {
		// The area bounds are stored as string resources, so they are parsed here; a non-numeric
		// value throws NumberFormatException and fails the test.
		return Double.parseDouble(app.getString(id));
	}
}
