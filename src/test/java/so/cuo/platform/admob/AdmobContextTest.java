/*
 * Drives AdmobContext through its function map under Robolectric, with the ad and analytics stubs
 * in place, and checks three things: what gets logged, the views added to the activity's content
 * and the status events sent. Each test resets the static ad state, turns every network on and
 * attaches the context to a fresh activity. The listener queues each event as "code level". The
 * call helper runs one function, then gives the main looper five seconds so posted loads, shows
 * and closes finish. Tests then read ShadowLog or poll the queue.
 */
package so.cuo.platform.admob;

import static android.os.Looper.getMainLooper;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.adobe.air.AnroidKeyView;
import com.adobe.fre.FREObject;
import com.chartboost.sdk.Chartboost;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.inmobi.commons.InMobi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import so.cuo.platform.chartboost.ChartboostContext;

@RunWith(RobolectricTestRunner.class)
public class AdmobContextTest {

	/**
	 * Tests poll this with a five-second timeout, so a missing event gives null and fails the
	 * equality instead of hanging.
	 */
	private final BlockingQueue<String> events = new LinkedBlockingQueue<String>();
	private Activity activity;
	private AdmobContext context;

	@Before
	public void setUp() {
		// These fields are static and outlive a test, so an interstitial, banner or quit flag left
		// by one test would otherwise change what the next one shows.
		AdmobContext.inte = null;
		AdmobContext.inmobi_interstitial = null;
		BannerAdListener.mad = null;
		ChartboostContext.quit = false;
		// Tests switch one network off afterwards to force a fallback.
		AdRequest.adsAvailable = InMobi.adsAvailable = Chartboost.adsAvailable = true;
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		context = (AdmobContext) new AdmobExtension().createContext("");
		context.attach(activity, (code, level) -> {
			events.add(code + " " + level);
			Log.i("AIR", code + " " + level);
		});
	}

	@After
	public void tearDown() {
		context.dispose();
	}

	private void call(String name, FREObject... args) {
		context.getFunctions().get(name).call(context, args);
		idle();
	}

	private static void idle() {
		// Runs every posted task and any delayed up to five seconds, such as the InMobi load that
		// gm_init is expected to run four seconds on.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
	}

	private static String logs() {
		StringBuilder logs = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			// Lines read "tag: message", so "Ads: interstitial shown" matches a log under tag Ads
			// whose message begins "interstitial shown".
			logs.append(item.tag).append(": ").append(item.msg).append('\n');
		}
		return logs.toString();
	}

	private static int count(String line) {
		// The line is a regular expression, and limit -1 keeps trailing empties, so n matches give
		// n+1 pieces: "a x b x" split on "x" gives three pieces, a count of 2.
		return logs().split(line, -1).length - 1;
	}

	/** Each line is logged, after the one before it. */
	private static void assertLogged(String... lines) {
		String logs = logs();
		int at = 0;
		for (String line : lines) {
			at = logs.indexOf(line, at);
			assertTrue(line + " in\n" + logs, at >= 0);
		}
	}

	private ViewGroup content() {
		return activity.findViewById(android.R.id.content);
	}

	/**
	 * Clicks a button on the dialog gm_exit is expected to open, then idles so the chosen ad and
	 * its close finish before the caller asserts.
	 */
	private AlertDialog exit(int button) {
		call("gm_exit");
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(button).performClick();
		idle();
		return dialog;
	}

	/** Touches the centres of the views, one pointer each, on the key pad's layout. */
	private boolean touch(int action, View... views) {
		int[] ids = new int[views.length];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[views.length];
		for (int i = 0; i < views.length; i++) {
			// Pointer ids follow the view order, so the second view is pointer 1, as the pointer
			// actions in the tests encode.
			ids[i] = i;
			coords[i] = new MotionEvent.PointerCoords();
			// Edges are relative to the parent, so for a key inside lay this is its centre in
			// lay's coordinates; a key from 100 to 200 gives 150.
			coords[i].x = (views[i].getLeft() + views[i].getRight()) / 2f;
			coords[i].y = (views[i].getTop() + views[i].getBottom()) / 2f;
		}
		return context.lay.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, views.length, ids, coords, 0, 1, 1, 0, 0, 0, 0));
	}

	@Test
	public void initStartsAnalyticsChartboostInMobiAndKeyPadThenLoadsInMobiAfterFourSeconds() {
		context.getFunctions().get("gm_init").call(context, new FREObject[0]);
		// 3999 ms is one short of the four-second delay, so InMobi must not have shown yet; the
		// next idle passes it.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(3999));
		assertLogged("Chartboost: framework CBFrameworkAir", "Chartboost: delegate set", "InMobi: initialize",
				"MobclickAgent: session resumed, app key YOUR_UMENG_APP_KEY");
		assertLogged("Chartboost: interstitial cached", "Chartboost: more apps cached");
		// The key pad's layout is expected in the content view after init alone, before any
		// gm_keyshow.
		assertSame(content(), context.lay.getParent());
		assertEquals(0, count("InMobi: interstitial shown"));
		idle();
		assertEquals(1, count("InMobi: interstitial shown"));
	}

	@Test
	public void adInterstitialShowsAdMobOrInMobi() {
		call("gm_init");
		ShadowLog.clear();
		call("ad_interstitial");
		assertEquals(1, count("Ads: interstitial shown") + count("InMobi: interstitial shown"));
	}

	@Test
	public void failedInMobiFallsToAdMobAndFailedAdMobToChartboost() {
		InMobi.adsAvailable = false;
		call("gm_init");
		// With InMobi off, the delayed InMobi load fails and AdMob is expected to show instead.
		assertEquals(0, count("InMobi: interstitial shown"));
		assertEquals(1, count("Ads: interstitial shown"));
		AdRequest.adsAvailable = false;
		ShadowLog.clear();
		// With AdMob off too, this path must end at the Chartboost interstitial cached during
		// init.
		context.ShowInterstitial_inmobi();
		idle();
		assertEquals(0, count("Ads: interstitial shown"));
		assertEquals(1, count("Chartboost: interstitial shown"));
	}

	@Test
	public void cbInterstitialShowsMoreAppsOrInterstitial() {
		call("gm_init");
		call("cb_interstitial");
		assertEquals(1, count("Chartboost: more apps shown") + count("Chartboost: interstitial shown"));
	}

	@Test
	public void cbMoreShowsMoreAppsThenTheInterstitialWhenNoneIsCached() {
		call("gm_init");
		// Nothing can be recached now, so each cb_more spends one of the ads cached at init.
		Chartboost.adsAvailable = false;
		call("cb_more");
		assertEquals(1, count("Chartboost: more apps shown"));
		assertEquals(0, count("Chartboost: interstitial shown"));
		call("cb_more");
		assertEquals(1, count("Chartboost: more apps shown"));
		assertEquals(1, count("Chartboost: interstitial shown"));
	}

	@Test
	public void bannersShow320By50AtSixPlacesEachReplacingTheLastAndANonIntShowsNothing() {
		call("gm_init");
		float density = activity.getResources().getDisplayMetrics().density;
		// Position 7 is expected to give bottom right, like the sixth place.
		int[] positions = {0, 1, 2, 3, 4, 7};
		int[] gravities = {Gravity.LEFT | Gravity.TOP, Gravity.CENTER | Gravity.TOP, Gravity.RIGHT | Gravity.TOP,
				Gravity.LEFT | Gravity.BOTTOM, Gravity.CENTER | Gravity.BOTTOM, Gravity.RIGHT | Gravity.BOTTOM};
		for (int i = 0; i < positions.length; i++) {
			AdView last = BannerAdListener.banner;
			call("ad_banner", FREObject.newObject(positions[i]));
			AdView banner = BannerAdListener.banner;
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) banner.getLayoutParams();
			assertSame(content(), banner.getParent());
			// The stub's 320 by 50 dp scaled by density and truncated: density 1.5 gives 480 by
			// 75.
			assertEquals((int) (320 * density), params.width);
			assertEquals((int) (50 * density), params.height);
			assertEquals(gravities[i], params.gravity);
			// The replaced banner is expected to be destroyed, which clears its background, and
			// detached.
			if (i > 0) {
				assertNull(last.getBackground());
				assertNull(last.getParent());
			}
		}
		AdView last = BannerAdListener.banner;
		// A string makes getAsInt throw, and the banner must stay the very same object.
		call("ad_banner", FREObject.newObject("bottom"));
		assertSame(last, BannerAdListener.banner);
	}

	@Test
	public void keyShowLaysOutFiveKeysWithPicturesAndKeyHideRemovesThem() {
		call("gm_init");
		call("gm_keyshow");
		assertEquals(5, context.lay.getChildCount());
		// A seventh of the screen height: 840 pixels tall gives keys 120 wide.
		int keyWidth = activity.getResources().getDisplayMetrics().heightPixels / 7;
		for (AnroidKeyView.KeyView key : context.key.mKeyList) {
			assertNotEquals(0, key.mKeyIcon);
			assertEquals(keyWidth, key.getWidth());
		}
		assertEquals("air.nick.screwadventurema", activity.getPackageName());
		call("gm_keyhide");
		assertEquals(0, context.lay.getChildCount());
	}

	@Test
	public void keyPadDoesNothingBeforeInitAndASecondShowAddsNoKeys() {
		call("gm_keyshow");
		call("gm_keyhide");
		assertEquals(0, content().getChildCount());
		call("gm_init");
		call("gm_keyshow");
		call("gm_keyshow");
		assertEquals(5, context.lay.getChildCount());
	}

	@Test
	public void pressingAndReleasingAKeySendsItsFlashKeyCode() throws InterruptedException {
		call("gm_init");
		call("gm_keyshow");
		View up = context.key.mKeyList.get(0);
		assertTrue(touch(MotionEvent.ACTION_DOWN, up));
		assertEquals("KeyDownEvent 38", events.poll(5, SECONDS));
		assertTrue(touch(MotionEvent.ACTION_UP, up));
		assertEquals("KeyUpEvent 38", events.poll(5, SECONDS));
	}

	@Test
	public void touchOffTheKeysIsNotConsumedAndASecondPointerPressesItsOwnKey() throws InterruptedException {
		call("gm_init");
		call("gm_keyshow");
		assertFalse(touch(MotionEvent.ACTION_DOWN, context.lay));
		List<AnroidKeyView.KeyView> keys = context.key.mKeyList;
		assertTrue(touch(MotionEvent.ACTION_DOWN, keys.get(3)));
		assertEquals("KeyDownEvent 37", events.poll(5, SECONDS));
		// ACTION_POINTER_DOWN is 5 and the shift 8, so this is 261: pointer 1 went down on key 4
		// while pointer 0 stays on key 3.
		int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		assertTrue(touch(MotionEvent.ACTION_POINTER_DOWN | second, keys.get(3), keys.get(4)));
		assertEquals("KeyDownEvent 39", events.poll(5, SECONDS));
		assertTrue(touch(MotionEvent.ACTION_POINTER_UP | second, keys.get(3), keys.get(4)));
		assertEquals("KeyUpEvent 39", events.poll(5, SECONDS));
	}

	@Test
	public void exitAsksThenPlaysTheExitAdAndSendsOndestroyOnceItCloses() {
		call("gm_init");
		AlertDialog dialog = exit(AlertDialog.BUTTON_POSITIVE);
		assertEquals("Exit this game?", shadowOf(dialog).getMessage());
		assertEquals("Exit", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
		assertEquals("More", dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getText());
		assertEquals("NO", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
		// ondestroy must come only after the exit ad closes, and exactly once.
		assertLogged("Chartboost: interstitial closed", "AIR: GameStatus ondestroy");
		assertEquals(1, count("AIR: GameStatus ondestroy"));
	}

	@Test
	public void exitAdIsAdMobElseChartboostInterstitialElseMoreAppsElseNone() {
		call("gm_init");
		// With nothing recached, each exit spends one ad and the next exit falls to the next
		// source, ending with none.
		Chartboost.adsAvailable = false;
		AdmobContext.inte = new InterstitialAd(activity);
		AdmobContext.inte.loadAd(new AdRequest.Builder().build());
		idle();
		for (String ad : new String[] {"Ads: interstitial", "Chartboost: interstitial", "Chartboost: more apps", null}) {
			ShadowLog.clear();
			exit(AlertDialog.BUTTON_POSITIVE);
			assertEquals(1, count("AIR: GameStatus ondestroy"));
			if (ad != null) {
				assertLogged(ad + " shown", ad + " closed", "AIR: GameStatus ondestroy");
			} else {
				assertEquals(0, count(" shown"));
			}
		}
	}

	@Test
	public void exitDialogMoreShowsMoreAppsAndNoJustCloses() {
		call("gm_init");
		exit(AlertDialog.BUTTON_NEUTRAL);
		assertEquals(1, count("Chartboost: more apps shown"));
		AlertDialog dialog = exit(AlertDialog.BUTTON_NEGATIVE);
		// NO must only close the dialog: no ad and no status event.
		assertFalse(dialog.isShowing());
		assertEquals(1, count("Chartboost: more apps shown"));
		assertEquals(0, count("Chartboost: interstitial shown"));
		assertTrue(events.isEmpty());
	}

	@Test
	public void disposePausesAnalyticsAndShutsChartboostDown() {
		call("gm_init");
		ShadowLog.clear();
		// Expected order: analytics pause, Chartboost pause, stop and destroy, then the process
		// kill.
		context.dispose();
		assertLogged("MobclickAgent: session paused", "Chartboost: onPause", "Chartboost: onStop", "Chartboost: onDestroy",
				"MobclickAgent: process killed");
	}
}
