package cn.zenvavan.pos.sdk;

/**
 * Provider side of business invocation; a provider answers each request under its key.
 */
public interface BizServiceProvider {

	/**
	 * Answers a request made to this provider; -1 when the service is not available.
	 */
	int response(String key, byte[] response);
}
