package cn.zenvavan.pos.sdk;

import cn.zenvavan.service.sam.SamResult;

/**
 * Callers check for null before reading the result's code and data.
 */
public interface PsamManager {

	/**
	 * Null when the command is null or the PSAM service is not available.
	 */
	SamResult doCommand(byte[] command);
}
