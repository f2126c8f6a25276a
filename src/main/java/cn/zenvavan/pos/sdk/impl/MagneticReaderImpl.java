/*
 * Reads raw magnetic-card data from a remote service and decodes it into digit strings. On
 * construction the proxy is bound and connected with the package name. checkSelf rechecks it
 * before each read, and destory disconnects it, after which readCard returns null. Decoding cuts
 * fixed 88-byte windows from the raw buffer, trims each one, inverts its bits and reads 5-bit
 * groups that must pass the mask check.
 */
package cn.zenvavan.pos.sdk.impl;

import android.os.DeadObjectException;
import android.os.IBinder;
import android.os.RemoteException;

import cn.zenvavan.pos.sdk.Initializer;
import cn.zenvavan.pos.sdk.MagneticReader;
import cn.zenvavan.service.IWeiposService;
import cn.zenvavan.service.magnetic.IMagneticService;
import cn.zenvavan.service.magnetic.IMagneticService.Stub;

import java.util.Arrays;

class MagneticReaderImpl implements Initializer, MagneticReader {
	static final String SERVICE_MAGNETIC = "service_magnetic";

	static final char[] CS5 = "0123456789:;<=>?".toCharArray();

	static final char[] CS7 = " !'#$%&'()*+,-./0123456789:;<=>?@ABCDEFGHIJKLMNOPQRSTUVWXYZ[\\]^_"
			.toCharArray();

	private WeiposImpl parent;
	private IMagneticService mIMagneticService;

	protected MagneticReaderImpl(WeiposImpl weipos) {
		this.parent = weipos;
		if (parent.checkWeiposService()) {
			init();
		}
	}

	/* mask值 */
	private final static byte[] mask = { 1, 0, 0, 1, 0, 1, 1, 0, 0, 1, 1, 0,
			1, 0, 0, 1 };
	/* keys值 */
	private final static byte[] keys5 = new byte[mask.length];
	static {
		for (int i = 0; i < mask.length; i++) {
			keys5[i] = (byte) ((mask[i] << 4) | i);
		}
	}
	/* 校验 */
	private static boolean check(int val) {
		return (val >> 4) == mask[val & 0xf];
	}
	/* 逻辑取反 */
	private static void not(byte[] bs) {
		for (int i = 0; i < bs.length; i++) {
			bs[i] ^= 0xffffffff;
		}
	}
	/* 从bs里取5位数据 */
	private static byte[] getBit5(byte[] bs, int from, int end) {
		if (from <= end) {
			// 以0层为起点
			byte[] cs = new byte[(end - from) / 5];
			int i;
			for (i = 0; i < cs.length; i++) {
				int val = 0;
				int idx = from + i * 5;
				for (int j = 0; j < 5; j++) {
					val |= (((bs[(idx + j) >> 3] >> (7 - ((idx + j) & 7))) & 1) << j);
				}
				cs[i] = (byte) val;
			}
			return cs;
		} else {
			// 以8层为起点
			byte[] cs = new byte[(from - end) / 5];
			int i;
			for (i = 0; i < cs.length; i++) {
				int val = 0;
				int idx = from - i * 5 - 1;
				for (int j = 0; j < 5; j++) {
					val |= (((bs[(idx - j) >> 3] >> (7 - ((idx - j) & 7))) & 1) << j);
				}
				cs[i] = (byte) val;
			}
			return cs;
		}
	}
	/* 把校验好的值还原 */
	private static char getChar(int val) {
		if (check(val)) {
			return CS5[val & 0xf];
		} else {
			return 0;
		}
	}
	/* 获取bs里有效值的长度 */
	private static int getDataLen(byte[] bs) {
		int i;
		int len = bs.length;
		for (i = 0; i < bs.length; i++)
			if (getChar(bs[i]) == 0) {
				len = i;
				break;
			}
		return len;
	}
	/* 获取bs里有效值的长度 */
	private static int getDataLen(byte[] bs, byte flag) {
		int i;
		int len = 0;
		for (i = 0; i < bs.length - 1; i++) {
			if (bs[i] == flag && bs[i + 1] == flag) {
				len = i;
				break;
			}
		}
		return len;
	}

	private static String decodeIdByMagcardTrackBData(byte[] data) {
		// find data valid length
		int length = getDataLen(data, (byte)0xff);
		if (length <= 4)
			return null;
		//decode
		byte[] tmp = Arrays.copyOf(data, length);

		String str = "";
		String forward;

		// 正向
		not(tmp);
		// The bits are inverted on the trimmed copy, so the caller's data is left untouched. The
		// loop tries eight starting bits, reading backward from the end. It keeps the longest run
		// of characters that follows a ';' and stops at a '?' or an invalid group.
		forward = "";
		for (int i = 0; i < 8; i++) {
			byte[] bs = getBit5(tmp, tmp.length * 8 - i, 0);
			if (getChar(bs[0]) == ';' && getChar(bs[1]) != 0) {
				int len = getDataLen(bs);
				StringBuilder sBuilder = new StringBuilder();
				for (int j = 1; j < len; j++) {
					char c = getChar(bs[j]);
					if (c == 0 || c == '?')
						break;
					sBuilder.append(c);
				}
				if (forward.length() < sBuilder.length())
					forward = sBuilder.toString();
			}
		}
		str = forward;
		// 反向
		if (str.length() <= 4) {
			// When that gives four characters or fewer, one forward read from bit 0 is tried. If
			// it starts validly, it replaces the result even when shorter.
			byte[] bs = getBit5(tmp, 0, tmp.length * 8);
			if (getChar(bs[0]) == ';' && getChar(bs[1]) != 0) {
				int len = getDataLen(bs);
				StringBuilder sBuilder = new StringBuilder();
				for (int j = 1; j < len; j++) {
					char c = getChar(bs[j]);
					if (c == 0 || c == '?')
						break;
					sBuilder.append(c);
				}
				System.out.println(sBuilder);
				str = sBuilder.toString();
			}
		}
		// Fewer than four characters count as no data, so a 4-character result survives while 0 to
		// 3 give null.
		return (null == str || str.length() < 4) ? null : str;
	}

	/* 从BytsBuffer 里解码数据 */
	private static String decodeIdByMagcardData(byte[] data) {
		// Only the middle window, bytes 90 to 177, is decoded here, the same one that decode
		// places in slot 1.
		if (data.length >= 270) {
			byte[] tmp = Arrays.copyOfRange(data, 90, 178);
			return decodeIdByMagcardTrackBData(tmp);
		}
		return null;
	}

	/* 从BytsBuffer 里解码三道磁道数据 */
	private static String[] decode(byte[] data) {
		// Windows at bytes 2, 90 and 178 fill slots 2, 1 and 0, in that reversed order. With fewer
		// than 270 bytes all three slots stay null.
		String[] res = new String[3];
		if (data.length >= 270) {
			byte[] tmp = Arrays.copyOfRange(data, 2, 90);
			res[2] = decodeIdByMagcardTrackBData(tmp);

			tmp = Arrays.copyOfRange(data, 90, 178);
			res[1] = decodeIdByMagcardTrackBData(tmp);

			tmp = Arrays.copyOfRange(data, 178, 266);
			res[0] = decodeIdByMagcardTrackBData(tmp);

		}
		return res;
	}

	private void init() {
		IWeiposService zenvavan = parent.getWeiposService();
		try {
			IBinder binder = zenvavan.getService(SERVICE_MAGNETIC);
			if (binder != null) {
				mIMagneticService = Stub.asInterface(binder);
				if (mIMagneticService != null)
					mIMagneticService.connect(parent.getPkgName());
			} else {
				parent.sendInitErr("不支持此能力！");
			}
		} catch (RemoteException e) {
			e.printStackTrace();
			parent.sendInitErr(e.getMessage());
		}
	}

	private void checkSelf() {
		boolean alive = true;
		if (mIMagneticService != null) {
			IBinder binder = mIMagneticService.asBinder();
			alive = binder.isBinderAlive() && binder.pingBinder();
		} else {
			alive = false;
		}
		if (!alive) {
			mIMagneticService = null;
			init();
		}
	}

	@Override
	public void destory() {
		if (mIMagneticService != null) {
			try {
				mIMagneticService.disconnect(parent.getPkgName());
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			mIMagneticService = null;
		}
	}

	@Override
	public String getCardDecodeData() {
		byte[] bs = readCard();
		if (bs != null) {
			return decodeIdByMagcardData(bs);
		}
		return null;
	}

	@Override
	public String[] getCardDecodeThreeTrackData() {
		byte[] bs = readCard();
		if (bs != null) {
			return decode(bs);
		}
		return null;
	}

	@Override
	public byte[] readCard() {
		// The proxy is tested before checkSelf, so once destory has cleared it no rebind happens
		// and null is returned. Any exception during the read also gives null.
		if (parent.checkWeiposService() && mIMagneticService != null) {
			try {
				this.checkSelf();
				return mIMagneticService.readCard();
			} catch (DeadObjectException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}
}
