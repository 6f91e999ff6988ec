/*
 * Each requested call is followed by five seconds of main-looper time, so posted ad loads and
 * closes land before the next call. ShadowLog goes to stdout, so the networks' logs interleave
 * with the printed calls and events. The context, then the extension, is disposed at the end.
 */
package so.cuo.platform.admob;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/**
 * Does the AIR runtime's part: creates the extension's context on an activity and calls the
 * functions named in -Dcalls (name or name:int, comma-separated), printing each status event.
 */
@RunWith(RobolectricTestRunner.class)
public class AirHostExample {

	@Test
	public void run() {
		ShadowLog.stream = System.out;
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		AdmobExtension extension = new AdmobExtension();
		extension.initialize();
		FREContext context = extension.createContext("");
		context.attach(activity, (code, level) -> System.out.println("status event: " + code + " " + level));
		for (String call : System.getProperty("calls", "").split(",")) {
			if (call.isEmpty()) {
				continue;
			}
			String[] parts = call.split(":");
			// "ad_banner:3" passes the int 3, and a name alone passes no argument. A non-number
			// after the colon makes parseInt throw, and anything past a second colon is dropped.
			FREObject[] args = parts.length > 1 ? new FREObject[] {FREObject.newObject(Integer.parseInt(parts[1]))} : new FREObject[0];
			System.out.println("call: " + call);
			context.getFunctions().get(parts[0]).call(context, args);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		}
		context.dispose();
		extension.dispose();
	}
}
