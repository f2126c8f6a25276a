/*
 * Sends an authorization request with an info string and hands back the result code through the
 * registered callback.
 */
package cn.zenvavan.pos.sdk;

public interface AuthorizationManager {

	public interface AuthorizeCallback {
		/**
		 * Delivered on the main thread.
		 */
		void getAuthorizeResult(int result);
	}

	void requestAuthorize(String info);

	void setAuthorizeCallback(AuthorizeCallback authorizeCallback);
}
