package com.gprinter.io;

/**
 * Stand-in for Gprinter's PortParameters (the Gprinter SDK is not served): how one printer port is
 * reached (type and Bluetooth address) and whether it is open.
 */
public class PortParameters {

	public static final int BLUETOOTH = 4;

	/** No port type chosen yet. */
	private int portType = -1;
	private String bluetoothAddr = "";
	private boolean portOpenState = false;

	public int getPortType() {
		return portType;
	}

	public void setPortType(int portType) {
		this.portType = portType;
	}

	public String getBluetoothAddr() {
		return bluetoothAddr;
	}

	public void setBluetoothAddr(String bluetoothAddr) {
		this.bluetoothAddr = bluetoothAddr;
	}

	public boolean getPortOpenState() {
		return portOpenState;
	}

	public void setPortOpenState(boolean portOpenState) {
		this.portOpenState = portOpenState;
	}
}
