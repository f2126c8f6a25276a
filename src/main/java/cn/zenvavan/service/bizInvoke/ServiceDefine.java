package cn.zenvavan.service.bizInvoke;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A service a provider registers with the business invoke service: its name and the action that
 * subscribers name with it.
 */
public class ServiceDefine implements Parcelable {
	public String serviceName;
	public String action;

	public ServiceDefine() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Order must match createFromParcel: serviceName, then action.
		dest.writeString(serviceName);
		dest.writeString(action);
	}

	public static final Parcelable.Creator<ServiceDefine> CREATOR = new Parcelable.Creator<ServiceDefine>() {
		@Override
		public ServiceDefine createFromParcel(Parcel source) {
			ServiceDefine sd = new ServiceDefine();
			sd.serviceName = source.readString();
			sd.action = source.readString();
			return sd;
		}

		@Override
		public ServiceDefine[] newArray(int size) {
			return new ServiceDefine[size];
		}
	};
}
