/*
 * Answers every context request from the AIR runtime with a new AdmobContext, whatever the type
 * asked; initialize and dispose do nothing.
 */
package so.cuo.platform.admob;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

/**
 * The extension's initializer: the AIR runtime creates it and asks it for the native context.
 */
public class AdmobExtension implements FREExtension {

	@Override
	public void initialize() {
	}

	@Override
	public FREContext createContext(String contextType) {
		return new AdmobContext();
	}

	@Override
	public void dispose() {
	}
}
