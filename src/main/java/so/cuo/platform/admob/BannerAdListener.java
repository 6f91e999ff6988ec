/*
 * Shows one AdMob banner at a time on top of the activity, placed by the owning context's gravity.
 * Each new instance destroys the earlier banner through the static banner and mad fields, starts a
 * fresh load, and attaches the view only once the ad has loaded.
 */
package so.cuo.platform.admob;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class BannerAdListener{

	/**
	 * Static, so a later instance can find and destroy the banner an earlier one made; mad holds
	 * the same view once it is attached.
	 */
	public static AdView banner      = null;
	public static View   mad         = null;
	
	protected AdmobContext _ctx;
	
	public BannerAdListener(AdmobContext ctx) {
		
		_ctx = ctx;
		BannerShow();
	}

	public void BannerShow(){
		
        	// RemoveView destroys the last banner, also one still loading; mad is only non-null once
        	// one has been attached.
        	RemoveView();
        	banner = new AdView(_ctx.getActivity());
 		    banner.setAdSize(AdSize.BANNER);
 		    banner.setAdUnitId("YOUR_ADMOB_BANNER_UNIT_ID");
 		    
 		    // Start loading the ad.
 		  banner.loadAd(new AdRequest.Builder().build());
 		  
   		  AdListener admob_listener = new AdListener(){
   			  
   			  @Override
             public void onAdLoaded() {
            
   				  // mad stays null until the first load attaches the banner, so a later onAdLoaded
   				  // for it doesn't add it a second time.
   				  if(mad == null){
   					
   					  // 320 by 50 density-independent pixels scaled to pixels; at density 2.0 this
   					  // gives 640 by 100 px.
   					  int diWidth = 320;
   					  int diHeight = 50;
   		              float density = _ctx.getActivity().getResources().getDisplayMetrics().density;
   		              
   		              FrameLayout.LayoutParams imLayoutParams = new FrameLayout.LayoutParams((int) (diWidth * density), (int) (diHeight * density));
			          imLayoutParams.gravity = _ctx._adsPosition;
				
  				      // setAlpha exists only from API 11, so on older devices the banner stays
  				      // opaque.
  				      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
  				    	  banner.setAlpha(0.8f);
  	              	  	}
			          
			          _ctx.getActivity().addContentView(banner, imLayoutParams);
			          banner.setVisibility(View.VISIBLE);
			          mad = banner;
   				  }
             }
   			  
   			  @Override
             public void onAdFailedToLoad(int errorCode) {
             }
         };
         
		banner.setAdListener(admob_listener);
        
	}
	
	/**
	 * Does nothing when no banner exists; otherwise it detaches the banner only if it was
	 * attached, and clears both fields so the next BannerShow starts fresh.
	 */
	public void RemoveView(){
   		
    	if (banner != null) {
    		banner.destroy();
    		if (mad != null) {
    			((ViewGroup) mad.getParent()).removeView(mad);
    		}
    		banner = null;
    		mad = null;
    	}
	}
}
