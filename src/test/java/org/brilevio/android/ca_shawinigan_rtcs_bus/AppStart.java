package org.brilevio.android.ca_shawinigan_rtcs_bus;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app under Robolectric from the built APK and prints what Android shows of it:
 * {@code mvn -q test -Dtest=AppStart}. The test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void show() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		PackageManager pm = app.getPackageManager();
		PackageInfo info = pm.getPackageInfo(app.getPackageName(), 0);
		System.out.println("package:   " + info.packageName);
		System.out.println("label:     " + info.applicationInfo.loadLabel(pm));
		System.out.println("version:   " + info.versionName + " (" + info.versionCode + ")");
		System.out.println("agency:    " + app.getString(R.string.gtfs_rts_short_name) + ", " + app.getString(R.string.gtfs_rts_label));
		System.out.println("authority: " + app.getString(R.string.gtfs_rts_authority));
	}
}
