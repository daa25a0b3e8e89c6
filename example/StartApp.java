/*
 * Runs the app under Robolectric with native graphics. It starts TakeoutServer and resolves the
 * package's launch intent to an Activity class, then builds that activity through setup. It pumps
 * the main looper until the shop-type grid has rows. The decor view is then laid out at 480 by
 * 800. The test prints each non-empty TextView text whose view and ancestors are all visible,
 * depth-first, and draws the same view into a bitmap saved as PNG.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.gardelin.takeout.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import server.TakeoutServer;

/**
 * The app's host here: starts the back end's replacement, launches the launcher activity of the
 * manifest under Robolectric, prints the texts on its screen and saves it as target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		// Started before the activity is built, so requests sent while the screen is created have
		// something to answer them.
		TakeoutServer.start();
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// The class comes from the manifest's launch intent rather than being fixed here;
		// asSubclass throws ClassCastException if it is not an Activity.
		Class<? extends Activity> screen = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(screen, launch).setup().get();
		GridView types = activity.findViewById(R.id.gridView);
		// Waits at most 500 rounds of idling plus a 20 ms sleep, about 10 seconds. It stops as
		// soon as the grid adapter reports rows and carries on without failing if it never does.
		// The sleep gives off-thread work time to post results that the next idle runs.
		for (int i = 0; i < 500 && types.getAdapter().getCount() == 0; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		View root = activity.getWindow().getDecorView();
		// Measured and laid out by hand at an exact 480 by 800 so the view has a size to draw at;
		// the bitmap below uses the same dimensions.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		System.out.println("== " + activity.getClass().getSimpleName());
		print(root);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The path is relative to the working directory, and FileOutputStream throws if the target
		// folder does not exist.
		try (FileOutputStream out = new FileOutputStream("target/home.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: target/home.png");
	}

	/**
	 * An invisible or gone view ends the walk for its whole subtree, so texts inside hidden
	 * containers are never printed.
	 */
	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println(((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
	}
}
