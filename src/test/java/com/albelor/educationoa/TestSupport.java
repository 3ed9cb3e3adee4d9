package com.albelor.educationoa;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.widget.Button;
import android.widget.EditText;

import com.albelor.educationoa.dto.SerializableMap;
import com.albelor.educationoa.ui.LoginActivity;
import com.albelor.educationoa.ui.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;

import oaserver.OaServer;

/**
 * Shared by the tests: the stand-in server, started once on a free port and reseeded for each
 * test; the address stored as SetServiceAddressActivity stores it; a login through LoginActivity;
 * and settle(), which runs the service calls and the main looper until nothing is left to do.
 */
public final class TestSupport {

	private static OaServer server;
	private static PausedExecutorService exec;

	private TestSupport() {
	}

	/** Call first in each test (@Before): fresh data, tasks run by settle(), address stored. */
	public static OaServer start() {
		try {
			if (server == null) {
				server = new OaServer(0);
			}
			server.db.reset();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// each test has its own storage root: FileProvider must not keep the first test's
		try {
			Field cache = FileProvider.class.getDeclaredField("sCache");
			cache.setAccessible(true);
			((Map<?, ?>) cache.get(null)).clear();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		exec = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(exec);
		context().getSharedPreferences("UserInfo", Context.MODE_PRIVATE).edit()
				.putString("serviceAddress", "http://127.0.0.1")
				.putString("servicePort", String.valueOf(server.port()))
				.putString("serviceURL", "http://127.0.0.1:" + server.port() + "/Service/OAMobileService.asmx")
				.commit();
		return server;
	}

	public static OaServer server() {
		return server;
	}

	public static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/** Runs the pending service calls and the main looper until both are quiet. */
	public static void settle() {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (exec.runAll() == 0 && shadowOf(Looper.getMainLooper()).isIdle()) {
				return;
			}
		}
	}

	/** Logs in through LoginActivity (seeded password 123456) and answers the home screen's intent. */
	public static Intent login(String account) {
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(com.albelor.educationoa.ui.R.id.username)).setText(account);
		((EditText) login.findViewById(com.albelor.educationoa.ui.R.id.password)).setText("123456");
		((Button) login.findViewById(com.albelor.educationoa.ui.R.id.login_btn)).performClick();
		settle();
		Intent home = shadowOf(login).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
		return home;
	}

	/** Builds and shows an activity for an intent, then lets its first calls finish. */
	public static <T extends Activity> T open(Class<T> cls, Intent intent) {
		T a = Robolectric.buildActivity(cls, intent).setup().get();
		settle();
		return a;
	}

	/** The next screen that an activity started. */
	public static Intent next(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	/** The next screen that an activity started, checked to be of that class. */
	public static Intent next(Activity a, Class<?> cls) {
		Intent i = next(a);
		assertEquals(cls.getName(), i.getComponent().getClassName());
		return i;
	}

	/**
	 * Answers the user picker that a screen started (its intent asked), as the picker answers:
	 * RESULT_OK with a SerializableMap under key (ReaderMap or guidReaderMap) of id, name pairs.
	 */
	public static Intent answerPicker(Activity a, Intent asked, String key, String... idsAndNames) {
		Map<String, String> m = new LinkedHashMap<>();
		for (int i = 0; i < idsAndNames.length; i += 2) {
			m.put(idsAndNames[i], idsAndNames[i + 1]);
		}
		SerializableMap map = new SerializableMap();
		map.setMap(m);
		shadowOf(a).receiveResult(asked, Activity.RESULT_OK, new Intent().putExtra(key, map));
		return asked;
	}
}
