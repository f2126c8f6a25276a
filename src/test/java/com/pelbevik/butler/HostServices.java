package com.pelbevik.butler;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * The device's part for services, which Robolectric's startService/stopService only record: run()
 * creates each service the app started (a running one only gets the command again) and destroys
 * each one it stopped.
 */
public class HostServices {

	private final Map<ComponentName, ServiceController<? extends Service>> running = new HashMap<>();

	public void run() {
		Application app = RuntimeEnvironment.getApplication();
		// Drains everything started since the last call.
		for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null;) {
			// Bound intents are listed too; one naming no component is another package's service
			// (the Weipos terminal's, bound with setComponentNameAndServiceForBindService).
			if (intent.getComponent() == null) {
				// Skipped before any controller is built, so no Class.forName is tried for it.
				continue;
			}
			ServiceController<? extends Service> service = running.get(intent.getComponent());
			if (service == null) {
				service = Robolectric.buildService(serviceClass(intent), intent).create();
				running.put(intent.getComponent(), service);
			}
			// Called with flags 0 and a startId that is always 1, for a new service and a running
			// one alike.
			service.withIntent(intent).startCommand(0, 1);
		}
		for (Intent intent; (intent = shadowOf(app).getNextStoppedService()) != null;) {
			// A stop for a service never created here does nothing.
			ServiceController<? extends Service> service = running.remove(intent.getComponent());
			if (service != null) {
				service.destroy();
			}
		}
	}

	/** Destroys the services still running. */
	public void stopAll() {
		for (ServiceController<? extends Service> service : running.values()) {
			service.destroy();
		}
		// Cleared, so a second call destroys nothing twice.
		running.clear();
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Service> serviceClass(Intent intent) {
		try {
			return (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}
}
