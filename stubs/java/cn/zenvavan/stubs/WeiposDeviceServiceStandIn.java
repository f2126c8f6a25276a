// Stands in for the Weipos terminal's device service: the service of the terminal (package
// "cn.zenvavan.service", action "cn.zenvavan.service.IWeiposService") that WeiposImpl.init binds to
// and that hands out the binder of each device module by name. This stand-in has the receipt
// printer ("service_print") only; any other module is answered with null, as on a terminal without
// it. It is the device's, not the app's, so the manifest does not register it: a test gives it to
// the binding, e.g. ShadowApplication.setComponentNameAndServiceForBindService.
package cn.zenvavan.stubs;

import android.os.IBinder;

import cn.zenvavan.service.IWeiposService;

public class WeiposDeviceServiceStandIn extends IWeiposService.Stub {

	/** The terminal's receipt printer; it keeps what was printed. */
	public final PrintServiceStandIn printService = new PrintServiceStandIn();

	@Override
	public IBinder getService(String name) {
		if ("service_print".equals(name)) {
			return printService;
		}
		return null;
	}
}
