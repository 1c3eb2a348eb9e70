package com.melrinor.buttonsavior;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;
import java.util.concurrent.Callable;

/** Shared steps of the tests: installed apps, the running touch service and waiting on threads. */
class TestSupport {
	/** Installs a package with one MAIN/LAUNCHER activity, labelled as given. */
	static void installApp(String packageName, String activity, String label) throws Exception {
		ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		PackageInfo packageInfo = new PackageInfo();
		packageInfo.packageName = packageName;
		packageInfo.applicationInfo = new ApplicationInfo();
		packageInfo.applicationInfo.packageName = packageName;
		packageInfo.applicationInfo.nonLocalizedLabel = label;
		pm.installPackage(packageInfo);
		ComponentName component = new ComponentName(packageName, activity);
		pm.addActivityIfNotPresent(component).nonLocalizedLabel = label;
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		pm.addIntentFilterForActivity(component, filter);
	}

	/** Creates the service as the system would and waits until its app list is loaded. */
	static RelaxedTouchService startTouchService() throws Exception {
		RelaxedTouchService service = Robolectric.setupService(RelaxedTouchService.class);
		waitFor(() -> RelaxedTouchService.isLoadedApps);
		return service;
	}

	/** The views the service has in windows, oldest first. */
	static List<View> windows(RelaxedTouchService service) {
		return ((ShadowWindowManagerImpl) Shadow.extract(service.windowManager)).getViews();
	}

	static <T extends View> T lastWindow(RelaxedTouchService service) {
		List<View> views = windows(service);
		@SuppressWarnings("unchecked")
		T view = (T) views.get(views.size() - 1);
		return view;
	}

	/** Runs the main looper until the condition holds, for at most 30 s. */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 30000;
		while (!condition.call()) {
			assertTrue("condition not met in time", System.currentTimeMillis() < end);
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	static WindowManager.LayoutParams params(View view) {
		return (WindowManager.LayoutParams) view.getLayoutParams();
	}
}
