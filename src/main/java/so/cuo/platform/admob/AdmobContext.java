/*
 * Native extension context that registers the functions the AIR side calls by name and runs ads,
 * analytics and the on-screen key pad behind them. gm_init must run first, because it stores the
 * context in ctx and creates the Chartboost helper and the overlay layout that the other functions
 * and callbacks read. Interstitials fall back along a chain: a coin flip picks AdMob or InMobi, a
 * failed InMobi load tries AdMob, and a failed AdMob load shows a Chartboost interstitial. Key pad
 * calls go through the AnroidKeyView built at init, and gm_exit opens an exit dialog.
 */
package so.cuo.platform.admob;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.adobe.air.AnroidKeyView;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;
import com.chartboost.sdk.Chartboost;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.inmobi.commons.InMobi;
import com.inmobi.monetization.IMErrorCode;
import com.inmobi.monetization.IMInterstitial;
import com.inmobi.monetization.IMInterstitialListener;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import so.cuo.platform.chartboost.ChartboostContext;
import so.cuo.platform.chartboost.ShowMoreAppAd;

public class AdmobContext extends FREContext {

	/**
	 * Static, so one AdMob and one InMobi interstitial are shared by every context and reused
	 * across calls.
	 */
	public static InterstitialAd      inte                = null;
	public static IMInterstitial      inmobi_interstitial = null;
	/**
	 * Set by gm_init and null until then, which the key pad functions check.
	 */
	public AdmobContext               ctx                 = null;
	public ChartboostContext          chart               = null;
	/**
	 * Banner gravity, chosen by setPositon; it stays bottom-centre until ad_banner passes a
	 * position.
	 */
	public int                        _adsPosition        = Gravity.CENTER | Gravity.BOTTOM;
	public AnroidKeyView              key                 = null;
	public FrameLayout                lay                 = null;
	
	@Override
	public void dispose() {
		
		// Analytics is paused here to match the onResume made in gm_init, before Chartboost is
		// paused, stopped and destroyed and the process kill is reported.
		MobclickAgent.onPause(this.getActivity());
		
		Chartboost.onPause(this.getActivity());
		Chartboost.onStop(this.getActivity());
		Chartboost.onDestroy(this.getActivity());

        MobclickAgent.onKillProcess(this.getActivity());
	}
	
	@Override
	public Map<String, FREFunction> getFunctions() {
		// These names are what the AIR side passes to reach each function, so a function missing
		// from this map can't be called.
		Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();
		functionMap.put("ad_interstitial", new InterstitialAdListener());
		functionMap.put("cb_interstitial", new ShowInterstitialAd());
		functionMap.put("ad_banner", new Ad_Positon());
		functionMap.put("cb_more", new ShowMoreAppAd());//cn ads more
		functionMap.put("gm_init", new GM_Init());
		functionMap.put("gm_exit", new Gm_Destory());
		functionMap.put("gm_keyshow", new ShowKeyPad());
		functionMap.put("gm_keyhide", new HideKeyPad());
		return functionMap;
	}
	
	
	/**
	 * Runs right after an InMobi load starts; if the InMobi ad still reports INIT, a Chartboost
	 * interstitial is shown in its place. It needs chart, which only gm_init creates.
	 */
	public void CheckLoadState() {
		
		if(inmobi_interstitial != null){
			
			IMInterstitial.State state = inmobi_interstitial.getState();
	 		if (state == IMInterstitial.State.INIT) {
	 			
	 			chart.ShowInterstitial();
	 		}
		}
 	}
	
	//InMobi loading
	public void ShowInterstitial_inmobi(){

		// The InMobi interstitial is created once, but each call sets the listener again and
		// starts a fresh load; onInterstitialLoaded then shows it.
		if(inmobi_interstitial == null){

			inmobi_interstitial = new IMInterstitial(AdmobContext.this.getActivity(), "YOUR_INMOBI_APP_ID");
		}
		inmobi_interstitial.setIMInterstitialListener(inmobi_listener);
		inmobi_interstitial.loadInterstitial();
 		CheckLoadState();
	}
    
    /**
     * Only the failure and load callbacks act: a failure moves on to AdMob, and a load shows the
     * ad at once.
     */
    public IMInterstitialListener inmobi_listener = new IMInterstitialListener(){

    	@Override
    	public void onDismissInterstitialScreen(IMInterstitial arg0) {}

    	@Override
    	public void onInterstitialInteraction(IMInterstitial arg0,
    			Map<String, String> arg1) {}

    	@Override
    	public void onLeaveApplication(IMInterstitial arg0) {}

    	@Override
    	public void onShowInterstitialScreen(IMInterstitial arg0) {}

    	@Override
    	public void onInterstitialFailed(IMInterstitial iMInterstitial, IMErrorCode errCode) {
    		
 			ShowInterstitial_admob();//admob ad loaded
    	}

    	@Override
    	public void onInterstitialLoaded(IMInterstitial arg0) {
    		
    		if(inmobi_interstitial != null){
    			
    			inmobi_interstitial.show();
    		}
    	}
    };
    
    
	//admob ad loaded
	public void ShowInterstitial_admob(){

		// The AdMob interstitial is also created once and reused; each call builds a new request
		// and a new listener.
		if(inte == null){
			
			// Create the interstitial.
		      inte = new InterstitialAd(getActivity());
		      inte.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_UNIT_ID");
		}
		if(inte != null){

			// Create ad request.
		    AdRequest adRequest = new AdRequest.Builder().build();

		    // Begin loading your interstitial.
		    inte.loadAd(adRequest);
		    // A new listener replaces the previous one on each call: a load shows the ad once it
		    // reports ready, and a failed load falls back to Chartboost.
		    AdListener admob_Listener = new AdListener() {
		        
		    	@Override
		        public void onAdLoaded() {
		        	if (inte.isLoaded()) {
		        		
		        		inte.show();
		        	}
		        }
		        
		    	 @Override
	  		    public void onAdFailedToLoad(int errorCode) {
		        		
	  		    	chart.ShowInterstitial();//chart ad loaded
	  		    }
		        
		        @Override
		        public void onAdClosed() {
		        	
		        	// The quit flag lets a closed ad finish an exit; it is cleared first so the
		        	// GameStatus ondestroy event goes out once per flag.
		        	if(ChartboostContext.quit)
		        	{   
		        		ChartboostContext.quit = false;
						AdmobContext.this.dispatchStatusEventAsync("GameStatus", "ondestroy");
		        	}
		        }
		    };
			// Set the adListener.
		    inte.setAdListener(admob_Listener);
		}
	}
    
	public class InterstitialAdListener implements FREFunction {// cn ads in one

        @Override
        public FREObject call(FREContext context, FREObject[] args) {

            Random rand                   = new Random();
            // nextInt(2) gives 0 or 1, so AdMob and InMobi each come up half the time; the calls
            // go through ctx, so gm_init must have run.
            int    randomNum              = rand.nextInt(2);
            	
            if(randomNum == 0){
        		ctx.ShowInterstitial_admob();
        	}
        	else{
        		ctx.ShowInterstitial_inmobi();
        	}
			return null;
        }
    }
	
	//admob banner ad 
	public class Ad_Positon implements FREFunction {

        @Override
        public FREObject call(FREContext context, FREObject[] args) {
        	
        	// Reads the position as an int, sets the gravity, then builds a banner that replaces
        	// any earlier one; FRE read errors are printed, and the call returns null either way.
        	try {
        		
				AdmobContext.this.setPositon(args[0].getAsInt());
	       	    new BannerAdListener(ctx);//admob banner
				
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (FRETypeMismatchException e) {
				e.printStackTrace();
			} catch (FREInvalidObjectException e) {
				e.printStackTrace();
			} catch (FREWrongThreadException e) {
				e.printStackTrace();
			}

            return null;
        }
    }
	
	//chartboost more apps or interstitial
	public class ShowInterstitialAd implements FREFunction {

        @Override
        public FREObject call(FREContext context, FREObject[] args) {
        	
        	
        	Random rand                  = new Random();
        	// nextInt(3) gives 0, 1 or 2: 0 shows more apps (one time in three), while 1 and 2
        	// show an interstitial (two times in three).
        	int    randomNum             = rand.nextInt(3);
        		
        	if(randomNum == 0){
        		
        		ctx.chart.ShowMoreApps();
        	}
        	else 
        	{   
        		ctx.chart.ShowInterstitial();
        	}
        		
            return null;
        }
    }
	
	private void setPositon(int adPos) {
		
		// 0 to 4 map to top-left, top-centre, top-right, bottom-left and bottom-centre; any other
		// value, negatives included, gives bottom-right. For example, 4 yields CENTER|BOTTOM, the
		// starting value.
		switch(adPos) {
		
		case 0:
			_adsPosition = Gravity.LEFT | Gravity.TOP;
			break;
		case 1:
			_adsPosition = Gravity.CENTER | Gravity.TOP;
			break;
		case 2:
			_adsPosition = Gravity.RIGHT | Gravity.TOP;
			break;
		case 3:
			_adsPosition = Gravity.LEFT | Gravity.BOTTOM;
			break;
		case 4:
			_adsPosition = Gravity.CENTER | Gravity.BOTTOM;
			break;
		default: 
			_adsPosition = Gravity.RIGHT | Gravity.BOTTOM;
		}
	}
	
	//初始化广告、统计与虚拟按键
	public class GM_Init implements FREFunction {

        @Override
        public FREObject call(FREContext context, FREObject[] args) {
        	
        	// ctx must be set first. CreateVkeyView reads it, and the key pad functions do nothing
        	// while it is null.
        	ctx = (AdmobContext)context;
        	
        	// The analytics key is set before MobclickAgent.onResume at the end of this call.
        	AnalyticsConfig.setAppkey("YOUR_UMENG_APP_KEY");
        	// chart and lay must exist before CreateVkeyView runs and before any ad fallback
        	// reaches chart.
        	chart = new ChartboostContext(ctx);        	
        	lay = new FrameLayout(AdmobContext.this.getActivity());
            
            //inmobi init
            InMobi.initialize(AdmobContext.this.getActivity(), "YOUR_INMOBI_APP_ID");
        	//创建虚拟按键
            
		    CreateVkeyView();
			
			// The Handler binds to the calling thread's looper and starts the InMobi interstitial
			// 4000 ms after init.
			final Handler mHandler  = new Handler();
			mHandler.postDelayed(new Runnable(){
				
				@Override
				public void run(){
					
					ShowInterstitial_inmobi();
				}
			}, 4000);
            
          	MobclickAgent.onResume(AdmobContext.this.getActivity());	
            return null;
        }
    }
	
	//退出确认
	public class Gm_Destory implements FREFunction {
		   
        @Override
        public FREObject call(FREContext context, FREObject[] args) {
           	
           	// Only shows the dialog; leaving happens from its Exit button.
           	ExitDialog();
           	return null;
            }
    }
	
	//创建虚拟按键
	public void CreateVkeyView() {
		
		  // Reads ctx and ctx.lay, so it can run only after GM_Init has set both.
		  ctx.key = new AnroidKeyView(ctx, ctx.lay);
	      ctx.lay.setBackgroundColor(Color.TRANSPARENT);	
		  ctx.lay.setFocusable(true);
		  ctx.lay.setFocusableInTouchMode(true);
		  // Every touch on the overlay goes to the key pad, and its return value decides whether
		  // the touch counts as handled.
		  ctx.lay.setOnTouchListener(new View.OnTouchListener() {
		            @Override
		            public boolean onTouch(View v, MotionEvent event) {
		            	
		                return ctx.key.onTouchEvent(event);
		            }
		    });
		  // The overlay fills its parent above the activity's content and has a transparent
		  // background, so only the keys show.
		  ctx.getActivity().addContentView(ctx.lay, new WindowManager.LayoutParams(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.FILL_PARENT,
	                0, 0, WindowManager.LayoutParams.TYPE_PHONE, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.RGBA_8888));
	}
	
	//关闭虚拟按键
	public class HideKeyPad implements FREFunction {

		@Override
		public FREObject call(FREContext arg0, FREObject[] arg1) {
			
			// Does nothing before gm_init, since ctx is still null then.
			if(ctx!=null)
				ctx.key.HideKeys();
			return null;
		}	
	}
	public class ShowKeyPad implements FREFunction {

		@Override
		public FREObject call(FREContext arg0, FREObject[] arg1) {
			
			if(ctx!=null)
				ctx.key.ShowKeys();
			return null;
		}	
	}
    
  //Dialog
	public void ExitDialog() {
		   
		// Exit hands over to Chartboost's back handling, More opens more apps, and NO only closes
		// the dialog.
		new AlertDialog.Builder(this.getActivity()).setTitle("Message").setMessage("Exit this game?")
			.setPositiveButton("Exit", new DialogInterface.OnClickListener() {
			
    	@Override
    	public void onClick(DialogInterface paramDialogInterface, int paramInt) {
    		
    		chart.onBackPressed();
           }
		}).setNeutralButton("More", new DialogInterface.OnClickListener() {

	    	@Override
	    	public void onClick(DialogInterface paramDialogInterface, int paramInt) {
	    		
	    		chart.ShowMoreApps();
	           }
	    }).setNegativeButton("NO", null).show();
	}
}
