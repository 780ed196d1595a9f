// Stand-in for the Android device: runs the app under Robolectric, its host, against the running stand-in server and
// with the contacts provider of stubs/, and prints what the screens show. Run: mvn -q test -Dtest=AppHost [-Daccount=alice/alice123]

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.example.zerocloud.R;
import com.example.zerocloud.ui.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppHost {

	@Test
	public void start() throws Exception {
		Robolectric.setupContentProvider(ContactsProvider.class, "com.android.contacts");
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		print(login);
		String account = System.getProperty("account");
		if (account == null) {
			return;
		}
		String[] parts = account.split("/", 2);
		((EditText) login.findViewById(R.id.login_account)).setText(parts[0]);
		((EditText) login.findViewById(R.id.login_password)).setText(parts[1]);
		login.findViewById(R.id.login_button).performClick();
		Intent next = null;
		for (int i = 0; i < 500 && next == null; i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
			next = shadowOf(login).getNextStartedActivity();
		}
		if (next == null) {
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
			return;
		}
		print(Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get());
	}

	private static void print(Activity activity) {
		System.out.println("== " + activity.getClass().getSimpleName());
		print(activity.getWindow().getDecorView());
	}

	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Only visible TextViews and their subclasses are printed, with the hint in brackets when
		// the text is empty; images, other widgets, and hidden views with all their children show
		// nothing, unlike a real screen.
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			System.out.println(view.getClass().getSimpleName() + ": " + (text.length() > 0 ? text.getText() : "[" + text.getHint() + "]"));
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
