// Stand-in for JPush's cn.jpush.android.api.TagAliasCallback (the push SDK is not served): the
// answer to JPushInterface.setAliasAndTags, as LoginTagAliasCallback implements it.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
	/** code 0 = success; 6002 = timeout (the caller retries). */
	void gotResult(int code, String alias, Set<String> tags);
}
