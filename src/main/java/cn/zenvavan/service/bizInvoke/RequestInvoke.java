/*
 * Carries a business request across a Binder call as a Parcel: writeToParcel writes the four
 * fields in a fixed order, and CREATOR reads them back in that same order into a new instance made
 * with the empty constructor.
 */
package cn.zenvavan.service.bizInvoke;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A request to a business service provider: which provider and request, the request data, and how
 * the provider is started (BizServiceInvoker.LAUNCH_TYPE_*).
 */
public class RequestInvoke implements Parcelable {
	public String providerName;
	public String requestName;
	public byte[] data;
	public int launchType;

	public RequestInvoke() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// createFromParcel must read in exactly this order, because a Parcel has no field names
		// and one swapped write would shift every later field.
		dest.writeString(providerName);
		dest.writeString(requestName);
		dest.writeByteArray(data);
		dest.writeInt(launchType);
	}

	public static final Parcelable.Creator<RequestInvoke> CREATOR = new Parcelable.Creator<RequestInvoke>() {
		@Override
		public RequestInvoke createFromParcel(Parcel source) {
			RequestInvoke ri = new RequestInvoke();
			ri.providerName = source.readString();
			ri.requestName = source.readString();
			// createByteArray pairs with writeByteArray, so a null data array comes back as null.
			ri.data = source.createByteArray();
			ri.launchType = source.readInt();
			return ri;
		}

		@Override
		public RequestInvoke[] newArray(int size) {
			return new RequestInvoke[size];
		}
	};
}
