package cn.zenvavan.service.bizInvoke;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the business invoke service answers to a request: a BizServiceInvoker.REQ_* code, a message
 * and the data that came with it.
 */
public class RequestResult implements Parcelable {
	public int result;
	public String msg;
	public byte[] data;

	public RequestResult(int result, String msg, byte[] data) {
		this.result = result;
		this.msg = msg;
		this.data = data;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Order must match createFromParcel: result, msg, data.
		dest.writeInt(result);
		dest.writeString(msg);
		dest.writeByteArray(data);
	}

	public static final Parcelable.Creator<RequestResult> CREATOR = new Parcelable.Creator<RequestResult>() {
		@Override
		public RequestResult createFromParcel(Parcel source) {
			// Java evaluates the arguments left to right, so the reads follow the write order.
			return new RequestResult(source.readInt(), source.readString(), source.createByteArray());
		}

		@Override
		public RequestResult[] newArray(int size) {
			return new RequestResult[size];
		}
	};
}
