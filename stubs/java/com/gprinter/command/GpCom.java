package com.gprinter.command;

/**
 * Stand-in for Gprinter's GpCom (the Gprinter SDK is not served): the result codes of the print
 * service. The service returns a code's ordinal, which callers turn back with ERROR_CODE.values().
 */
public class GpCom {

	public enum ERROR_CODE {
		SUCCESS,
		FAILED,
		TIMEOUT,
		INVALID_DEVICE_PARAMETERS,
		DEVICE_ALREADY_OPEN,
		BLUETOOTH_IS_NOT_SUPPORT,
		OPEN_BLUETOOTH,
		INVALID_BLUETOOTH_ADDRESS,
		PORT_IS_DISCONNECT
	}
}
