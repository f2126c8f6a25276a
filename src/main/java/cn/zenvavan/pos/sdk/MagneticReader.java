package cn.zenvavan.pos.sdk;

/**
 * A null from a decode method means nothing readable was swiped, not an error.
 */
public interface MagneticReader {

	/**
	 * The second track decoded, or null when nothing readable was swiped.
	 */
	String getCardDecodeData();

	/**
	 * The three tracks decoded, or null when nothing was read.
	 */
	String[] getCardDecodeThreeTrackData();

	/**
	 * The raw buffer of the last swipe.
	 */
	byte[] readCard();
}
