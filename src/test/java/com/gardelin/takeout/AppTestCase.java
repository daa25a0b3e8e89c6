package com.gardelin.takeout;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.gardelin.takeout.utils.AppSettings;
import com.gardelin.takeout.utils.HttpUtils;
import com.loopj.android.http.AsyncHttpClient;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.TakeoutServer;

/** Runs the screens under Robolectric against the back end's replacement on this machine. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	private static final AtomicInteger mobiles = new AtomicInteger((int) (System.nanoTime() % 1000000));
	/** What the back end prints, where it tells each SMS that it sends. */
	private static final ByteArrayOutputStream console = new ByteArrayOutputStream();
	/** How much of the console the SMS already read take up. */
	private static int smsRead = 0;

	static {
		PrintStream out = System.out;
		System.setOut(new PrintStream(new OutputStream() {
			@Override
			public void write(int b) {
				out.write(b);
				console.write(b);
			}
		}, true));
	}

	@BeforeClass
	public static void startServer() {
		TakeoutServer.start();
	}

	protected static MyApplication app() {
		return (MyApplication) RuntimeEnvironment.getApplication();
	}

	/** Idles the main looper until the condition holds, so that the app's answers arrive. */
	protected static void waitFor(Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 10000;
		try {
			while (System.currentTimeMillis() < end) {
				shadowOf(Looper.getMainLooper()).idle();
				if (condition.call())
					return;
				Thread.sleep(20);
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		fail("timed out");
	}

	protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	protected static <T extends Activity> T open(Class<T> screen) {
		return open(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
	}

	protected static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	protected static String text(View root, int id) {
		return "" + ((TextView) root.findViewById(id)).getText();
	}

	/** The text of that view in row i of the list. */
	protected static String row(ListView list, int i, int id) {
		return text(list.getAdapter().getView(i, null, list), id);
	}

	protected static void type(Activity activity, int id, String value) {
		((TextView) activity.findViewById(id)).setText(value);
	}

	protected static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	protected static Intent next(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	/** The view of the screen's fragment of that type, or null. */
	protected static View page(FragmentActivity screen, Class<? extends Fragment> type) {
		for (Fragment f : screen.getSupportFragmentManager().getFragments())
			if (type.isInstance(f))
				return f.getView();
		return null;
	}

	/** The code of the next SMS, not yet read, that the back end sends to that mobile, as the customer reads it. */
	protected static String sentCode(String mobile) {
		Matcher sms = Pattern.compile("SMS to " + mobile + ": code (\\d+)").matcher("");
		waitFor(() -> sms.reset(console.toString()).find(smsRead));
		smsRead = sms.end();
		return sms.group(1);
	}

	/** Runs the steps with every request of the app failing as when the network is down. */
	protected static void offline(Runnable steps) throws Exception {
		Field client = HttpUtils.class.getDeclaredField("client");
		client.setAccessible(true);
		Object online = client.get(null);
		AsyncHttpClient down = new AsyncHttpClient();
		try (ServerSocket closed = new ServerSocket(0)) {
			down.setProxy("127.0.0.1", closed.getLocalPort());
		}
		down.setMaxRetriesAndTimeout(0, 0);
		client.set(null, down);
		try {
			steps.run();
		} finally {
			client.set(null, online);
		}
	}

	/** Drags a finger over the view by dy pixels. */
	protected static void pull(View view, int dy) {
		long t = SystemClock.uptimeMillis();
		float x = view.getWidth() / 2f, y = view.getHeight() / 2f - dy / 2f;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++)
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + dy, 0));
	}

	protected static String newMobile() {
		return "139" + String.format("%08d", mobiles.incrementAndGet());
	}

	/** Posts a form straight to the back end, as another client would. */
	protected static String post(String path, String form) {
		return send(path, form, null);
	}

	/** Places an order of one 红烧肉盖饭 at shop 1 for that amount, as the app does; returns the orderid. */
	protected static String order(int customid, double amount) {
		return send("/hf/m/orders/addorder", "{\"shopid\":1,\"amount\":" + amount
				+ ",\"details\":[{\"goodsid\":101,\"goodscount\":1}]}", "" + customid)
				.replaceAll(".*\"data\":\"(\\d+)\".*", "$1");
	}

	private static String send(String path, String body, String customid) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(AppSettings.HOST + path).openConnection();
			c.setDoOutput(true);
			if (customid != null)
				c.setRequestProperty("customid", customid);
			try (OutputStream out = c.getOutputStream()) {
				out.write(body.getBytes("UTF-8"));
			}
			ByteArrayOutputStream answer = new ByteArrayOutputStream();
			try (InputStream in = c.getInputStream()) {
				byte[] buf = new byte[4096];
				for (int n; (n = in.read(buf)) > 0;)
					answer.write(buf, 0, n);
			}
			return answer.toString("UTF-8");
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** Registers that customer on the back end with the password "secret"; returns the answer. */
	protected static String register(String mobile) {
		post("/hf/m/sendcode", "mobile=" + mobile);
		return post("/hf/m/register", "mobile=" + mobile + "&pwd=secret&code=" + sentCode(mobile));
	}

	/** Registers a new customer on the back end with the password "secret". */
	protected static String registered() {
		String mobile = newMobile();
		register(mobile);
		return mobile;
	}

	/** Registers a new customer and logs in through the app's own login. */
	protected static String loggedIn() {
		String mobile = registered();
		app().login(mobile, "secret");
		waitFor(() -> app().isLogin());
		return mobile;
	}
}
