/*
 * Starts the app under Robolectric from LoginActivity and drives the real path to the home screen.
 * It saves the local server's address and port through SetServiceAddressActivity, logs in as
 * zhangsan and prints the home screen's visible texts. It then lays the screen out at 480 by 800
 * and writes it as a PNG. It runs only on demand and asserts nothing.
 */
package com.albelor.educationoa;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.albelor.educationoa.ui.LoginActivity;
import com.albelor.educationoa.ui.MainActivity;
import com.albelor.educationoa.ui.R;
import com.albelor.educationoa.ui.SetServiceAddressActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app: the stand-in server on 127.0.0.1, then the app under Robolectric from
 * LoginActivity: the server address set through SetServiceAddressActivity, a login as the seeded
 * user zhangsan, the home screen's texts printed and its picture written to target/screens/home.png.
 * Run with: mvn -B test -Dtest=AppLaunch
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLaunch {

	@Test
	public void launch() throws Exception {
		TestSupport.start();
		// The UserInfo preferences are cleared so the login screen starts without a saved
		// serviceURL and the address has to be set through its own screen.
		TestSupport.context().getSharedPreferences("UserInfo", Context.MODE_PRIVATE).edit().clear().commit();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.set_service_address).performClick();
		SetServiceAddressActivity set = Robolectric
				.buildActivity(SetServiceAddressActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
		((EditText) set.findViewById(R.id.serviceAddressBox)).setText("http://127.0.0.1");
		((EditText) set.findViewById(R.id.servicePortBox)).setText(String.valueOf(TestSupport.server().port()));
		set.findViewById(R.id.save_service_address).performClick();
		// Saving may reach the server, so the stored serviceURL is printed only after settling.
		TestSupport.settle();
		System.out.println("server: " + TestSupport.context().getSharedPreferences("UserInfo", Context.MODE_PRIVATE)
				.getString("serviceURL", ""));

		Intent homeIntent = TestSupport.login("zhangsan");
		MainActivity home = TestSupport.open(MainActivity.class, homeIntent);
		View root = home.getWindow().getDecorView();
		StringBuilder texts = new StringBuilder();
		collect(root, texts);
		System.out.println("home screen:" + texts);

		// The decor view is measured and laid out at exactly the bitmap's size so that draw fills
		// the 480 by 800 picture.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File out = new File("target/screens/home.png");
		// The target/screens folder is created first, since FileOutputStream does not create
		// missing folders.
		out.getParentFile().mkdirs();
		try (FileOutputStream fos = new FileOutputStream(out)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
		}
		System.out.println("picture: " + out.getAbsolutePath());
	}

	private static void collect(View v, StringBuilder out) {
		// A view that is not VISIBLE is skipped along with all of its children, so hidden texts
		// never appear in the output.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		// Texts are appended depth-first in child order, each in brackets. Empty texts are left
		// out.
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.append(" [").append(((TextView) v).getText()).append(']');
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}
}
