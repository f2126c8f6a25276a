package cn.zenvavan.pos.sdk;

/**
 * A module that holds something at the device service and gives it back when it is destroyed.
 */
public interface Initializer {
	/**
	 * Gives back what the module holds at the device service; call when done.
	 */
	void destory();
}
