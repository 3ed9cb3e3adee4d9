/*
 * Drives the login screen, the server-address screen, the home screen, the settings logout and the
 * push service under Robolectric against the OaServer that TestSupport starts, and checks the
 * intents, toasts, stored preferences and notifications that result. Every test begins with
 * TestSupport.start(), which reseeds the server data and writes the service address into the
 * UserInfo preferences, so the tests don't depend on each other's order. AsyncTask work goes to a
 * paused executor. After any click that talks to the server, a test therefore calls settle()
 * before it reads the toast, the started activity or the stored value.
 */
package com.albelor.educationoa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Button;
import android.widget.EditText;

import com.albelor.educationoa.service.Utils;
import com.albelor.educationoa.ui.CarActivity;
import com.albelor.educationoa.ui.ContactListActivity;
import com.albelor.educationoa.ui.DanganZhongxinActivity;
import com.albelor.educationoa.ui.GongzhangActivity;
import com.albelor.educationoa.ui.HuodongActivity;
import com.albelor.educationoa.ui.LoginActivity;
import com.albelor.educationoa.ui.MainActivity;
import com.albelor.educationoa.ui.MeetingListActivity;
import com.albelor.educationoa.ui.MyActivity;
import com.albelor.educationoa.ui.NeibuyouxiangActivity;
import com.albelor.educationoa.ui.PushService;
import com.albelor.educationoa.ui.R;
import com.albelor.educationoa.ui.SetActivity;
import com.albelor.educationoa.ui.SetServiceAddressActivity;
import com.albelor.educationoa.ui.ShouwenFragment;
import com.albelor.educationoa.ui.VacationActivity;
import com.albelor.educationoa.ui.ViewNewsAvtivity;
import com.albelor.educationoa.ui.WeeklyReportActivity;
import com.albelor.educationoa.ui.WorkNoteListActivity;
import com.albelor.educationoa.ui.WorkYDNoteListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import oaserver.Db;

/** The start and the shell. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/**
	 * Reseeds the data and installs the paused executor that settle() drains, so it has to run
	 * before any activity is built in a test.
	 */
	@Before
	public void setUp() {
		TestSupport.start();
	}

	@Test
	public void loginStoresTheUserAndOpensHome() {
		// login() already asserts that the home intent was started; here it is checked again
		// together with what the login stored.
		Intent home = TestSupport.login("zhangsan");
		assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
		Context c = TestSupport.context();
		// The stored user values come from the seeded account: zhangsan's guid is "u-zhangsan".
		// The page size is only required to be non-zero, not a fixed number.
		assertEquals("u-zhangsan", Utils.getUserStingInfo(c, "id"));
		assertEquals("办公室", Utils.getUserStingInfo(c, "deptName"));
		assertNotEquals(0, Utils.getUserIntInfo(c, "curPageSiz"));
		// getNextStartedService takes the oldest service start queued on the application, so login
		// must have started PushService before any other service.
		assertEquals(PushService.class.getName(),
				shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void loginRefusesAnEmptyOrWrongPassword() {
		// With an empty password the click is refused before any server call, so the toast can be
		// read without settle().
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.username)).setText("zhangsan");
		((Button) login.findViewById(R.id.login_btn)).performClick();
		assertEquals("请输入密码！", ShadowToast.getTextOfLatestToast());
		((EditText) login.findViewById(R.id.password)).setText("wrong");
		((Button) login.findViewById(R.id.login_btn)).performClick();
		// A wrong password does reach the server, so the queued task must run before the failure
		// toast exists.
		TestSupport.settle();
		assertEquals("登录失败，用户名或密码错误！", ShadowToast.getTextOfLatestToast());
		// A refused login starts no activity and stores no user: the id reads back as the empty
		// default.
		assertEquals(null, shadowOf(login).getNextStartedActivity());
		assertEquals("", Utils.getUserStingInfo(login, "id"));
	}

	@Test
	public void serverAddressIsCheckedAndSaved() {
		// Clearing UserInfo removes the address that start() wrote, so the screen opens with no
		// address and the first save is refused.
		SharedPreferences sp = TestSupport.context().getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
		sp.edit().clear().commit();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.set_service_address).performClick();
		Intent set = shadowOf(login).getNextStartedActivity();
		SetServiceAddressActivity a = Robolectric.buildActivity(SetServiceAddressActivity.class, set).setup().get();
		a.findViewById(R.id.save_service_address).performClick();
		assertEquals("请输入服务地址！", ShadowToast.getTextOfLatestToast());
		((EditText) a.findViewById(R.id.serviceAddressBox)).setText("http://127.0.0.1");
		((EditText) a.findViewById(R.id.servicePortBox)).setText(String.valueOf(TestSupport.server().port()));
		a.findViewById(R.id.save_service_address).performClick();
		TestSupport.settle();
		assertEquals("保存成功！", ShadowToast.getTextOfLatestToast());
		assertEquals("http://127.0.0.1:" + TestSupport.server().port() + "/Service/OAMobileService.asmx",
				sp.getString("serviceURL", ""));
		// After a successful save the screen closes itself.
		assertTrue(a.isFinishing());
	}

	@Test
	public void homeOpensEveryModuleAndTheBottomBar() {
		// open() settles after setup, so the home screen's first server calls are done before its
		// views are checked.
		MainActivity home = TestSupport.open(MainActivity.class, TestSupport.login("zhangsan"));
		assertTrue(home.findViewById(R.id.homepage_tv).isSelected());
		// The home screen asks for the notification permission when it starts.
		assertEquals("android.permission.POST_NOTIFICATIONS", shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
		// Each entry pairs a home layout id with the activity its click must start. next() takes
		// the oldest queued start, so every click's intent is consumed before the next click, and
		// the pairs stay matched.
		Object[][] entries = { { R.id.dangan_layout, DanganZhongxinActivity.class }, { R.id.youxiang_layout, NeibuyouxiangActivity.class },
				{ R.id.xinwen_layout, ViewNewsAvtivity.class }, { R.id.biji_layout, WorkNoteListActivity.class },
				{ R.id.yuedujihua_layout, WorkYDNoteListActivity.class }, { R.id.zhoubao_layout, WeeklyReportActivity.class },
				{ R.id.qingjia_layout, VacationActivity.class }, { R.id.gongzhang_layout, GongzhangActivity.class },
				{ R.id.yongche_layout, CarActivity.class }, { R.id.huodong_layout, HuodongActivity.class },
				{ R.id.huiyi_apply_layout, MeetingListActivity.class }, { R.id.contact, ContactListActivity.class },
				{ R.id.my, MyActivity.class } };
		for (Object[] e : entries) {
			home.findViewById((Integer) e[0]).performClick();
			assertEquals(((Class<?>) e[1]).getName(), TestSupport.next(home).getComponent().getClassName());
		}
		// Switching tabs commits a fragment transaction that only runs when settle() idles the
		// main looper; after that the container holds a ShouwenFragment.
		home.findViewById(R.id.shouwen_tab).performClick();
		TestSupport.settle();
		assertTrue(home.getFragmentManager().findFragmentById(R.id.gongwen_container) instanceof ShouwenFragment);
	}

	@Test
	public void logoutConfirmsAndReturnsToLoginAsANewTask() {
		// The login stores the user, so SetActivity can be built without an intent and still has
		// someone to log out.
		TestSupport.login("zhangsan");
		SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
		set.findViewById(R.id.cancellation).performClick();
		// Logout first asks for confirmation, and only the positive button goes on.
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.settle();
		Intent next = shadowOf(set).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		// The flags must equal exactly NEW_TASK | CLEAR_TASK with no others, so the login screen
		// replaces the whole back stack.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
	}

	@Test
	public void pushPollNotifiesTheUserOfNewNotices() {
		TestSupport.login("zhangsan");
		Db db = TestSupport.server().db;
		// Once its creation work has settled, the service has posted nothing, because no notice
		// exists yet.
		PushService push = Robolectric.buildService(PushService.class).create().get();
		TestSupport.settle();
		ShadowNotificationManager bar = shadowOf((NotificationManager) push.getSystemService(Context.NOTIFICATION_SERVICE));
		assertEquals(0, bar.size());
		// One notify call with a comma list creates a notice for each of the two users. Polling as
		// zhangsan consumes only zhangsan's row and leaves lisi's untouched.
		db.notify("u-zhangsan,u-lisi");
		push.receivePush();
		TestSupport.settle();
		assertTrue(db.where("notices", n -> n.get("UserGuid").getAsString().equals("u-zhangsan")).isEmpty());
		assertEquals(1, db.where("notices", n -> n.get("UserGuid").getAsString().equals("u-lisi")).size());
		assertEquals(1, bar.size());
		Notification n = bar.getAllNotifications().get(0);
		// The count in the text matches the single notice for zhangsan. The tap intent leads back
		// to MainActivity.
		assertEquals("您有1条新的待办事项", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(MainActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
	}
}
