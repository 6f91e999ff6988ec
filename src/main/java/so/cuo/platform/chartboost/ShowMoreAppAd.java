/*
 * Exposes the More Apps display to the AIR runtime by casting the context to AdmobContext, calling
 * ShowMoreApps on its chart field, and returning null.
 */
package so.cuo.platform.chartboost;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import so.cuo.platform.admob.AdmobContext;

public class ShowMoreAppAd implements FREFunction {

    @Override
    public FREObject call(FREContext ctx, FREObject[] args) {

        AdmobContext _ctx = (AdmobContext) ctx;

        _ctx.chart.ShowMoreApps();
        return null;
    }
}
