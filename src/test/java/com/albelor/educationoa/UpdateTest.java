/*
 * Checks the settings update action against the server's appVersion setting: 44 leads to a
 * confirmation dialog, a download and an install intent through the app's FileProvider, while 43
 * shows nothing. Each test runs logged in as zhangsan while the server serves the apk, and
 * tearDown stops that serving. The dialog and the install intent can arrive after settle()
 * returns, so the newer-version test polls for each of them against a wall-clock deadline.
 */
package com.albelor.educationoa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.albelor.educationoa.ui.R;
import com.albelor.educationoa.ui.SetActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

/** Check for an update; a newer version is downloaded from its host and handed to the installer. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

	@Before
	public void setUp() throws Exception {
		// serveApk is called on the server that start() returns, so the data is reseeded before
		// serving begins.
		TestSupport.start().serveApk();
		TestSupport.login("zhangsan");
	}

	@After
	public void tearDown() {
		TestSupport.server().stopApk();
	}

	@Test
	public void newerVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
		// 43 counts as the same version (see sameVersionShowsNothing), so 44 is the newer one.
		TestSupport.server().db.setSetting("appVersion", "44");
		SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
		set.findViewById(R.id.update).performClick();
		AlertDialog confirm = null;
		// Each turn runs settle(), looks for the dialog, and sleeps 5 ms, for at most 10 seconds.
		// If time runs out, confirm stays null and the next line fails the test.
		for (long end = System.nanoTime() + 10_000_000_000L; confirm == null && System.nanoTime() < end; Thread.sleep(5)) {
			TestSupport.settle();
			confirm = ShadowAlertDialog.getLatestAlertDialog();
		}
		assertTrue(((TextView) confirm.findViewById(android.R.id.message)).getText().toString().startsWith("发现新版本"));
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent install = null;
		// After the confirmation only the main looper is idled, with a 20-second limit;
		// getNextStartedActivity returns null until the install screen has been started.
		for (long end = System.nanoTime() + 20_000_000_000L; install == null && System.nanoTime() < end; Thread.sleep(5)) {
			shadowOf(Looper.getMainLooper()).idle();
			install = shadowOf(set).getNextStartedActivity();
		}
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// This is the FileProvider authority whose path cache start() clears for each test.
		assertEquals("com.albelor.educationoa.fileProvider", install.getData().getAuthority());
		File apk = new File(Environment.getExternalStorageDirectory(), "EducationOA/apk/MobileOA.apk");
		// The downloaded file is compared with target/resources.ap_, the file the server serves,
		// by length only.
		assertEquals(new File("target/resources.ap_").length(), apk.length());
	}

	@Test
	public void sameVersionShowsNothing() {
		TestSupport.server().db.setSetting("appVersion", "43");
		SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
		set.findViewById(R.id.update).performClick();
		TestSupport.settle();
		// With the same version a single settle() is enough, and no alert dialog is shown in this
		// test.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
