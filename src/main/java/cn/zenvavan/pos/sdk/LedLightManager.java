/*
 * Switches one LED light, chosen by its number, on or off.
 */
package cn.zenvavan.pos.sdk;

public interface LedLightManager {

	void setLedlightState(int light, boolean open);
}
