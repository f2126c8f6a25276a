package cn.zenvavan.service.sam;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Answer of the PSAM card to one command: its status code and the data it returned.
 */
public class SamResult implements Parcelable {
	public int code;
	public byte[] data;

	public SamResult() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Order must match createFromParcel: code, then data; null data comes back as null.
		dest.writeInt(code);
		dest.writeByteArray(data);
	}

	public static final Parcelable.Creator<SamResult> CREATOR = new Parcelable.Creator<SamResult>() {
		@Override
		public SamResult createFromParcel(Parcel source) {
			SamResult result = new SamResult();
			result.code = source.readInt();
			result.data = source.createByteArray();
			return result;
		}

		@Override
		public SamResult[] newArray(int size) {
			return new SamResult[size];
		}
	};
}
