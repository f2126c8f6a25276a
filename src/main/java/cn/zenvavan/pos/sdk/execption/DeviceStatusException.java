package cn.zenvavan.pos.sdk.execption;

/**
 * The terminal's device service is not in a state to hand out the requested module.
 */
public class DeviceStatusException extends Exception {

	/**
	 * Checked, so every openPrinter caller must handle the disconnected case.
	 */
	public DeviceStatusException(String message) {
		super(message);
	}
}
