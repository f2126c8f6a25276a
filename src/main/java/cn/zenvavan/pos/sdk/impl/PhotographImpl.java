package cn.zenvavan.pos.sdk.impl;

import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;

import cn.zenvavan.pos.sdk.Photograph;
import cn.zenvavan.pos.sdk.Photograph.OnResultListener;
import cn.zenvavan.service.IWeiposService;
import cn.zenvavan.service.photo.IPhotograph;
import cn.zenvavan.service.photo.IPhotograph.Stub;

class PhotographImpl implements Handler.Callback, Photograph {
	static final String SERVICE_NAME = "service_photograph";
	private WeiposImpl parent;
	private IPhotograph mIPhotograph;
	private OnResultListener mOnResultListener;
	private PhotographImpl$IPhotographCallbackImpl mIPhotographCallbackImpl = new PhotographImpl$IPhotographCallbackImpl(
			this);
	Handler mHandler = null;

	protected PhotographImpl(WeiposImpl weipos) {
		this.parent = weipos;
		if (parent.checkWeiposService()) {
			init();
		}
	}

	/**
	 * A dead binder triggers init again, which also rebuilds the Handler and registers the
	 * callback a second time.
	 */
	private void checkSelf() {
		boolean r = true;
		if (mIPhotograph != null) {
			IBinder binder = mIPhotograph.asBinder();
			r = binder.isBinderAlive() && binder.pingBinder();
		} else
			r = false;
		if (!r) {
			mIPhotograph = null;
			init();
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		boolean r = false;
		if (mOnResultListener != null) {
			String data = null;
			byte[] imageData = null;
			// The payload type tells the two cases apart: byte[] is image data, String is a path
			// or message; anything else reaches the listener as two nulls.
			if (msg.obj instanceof byte[])
				imageData = (byte[])msg.obj;
			else if (msg.obj instanceof String)
				data = (String)msg.obj;
			// Results that arrive with no listener set are dropped.
			mOnResultListener.onResult(msg.arg1, imageData, data);
		}
		return r;
	}

	private void init() {
		IWeiposService zenvavan = parent.getWeiposService();
		try {
			IBinder binder = zenvavan.getService(SERVICE_NAME);
			if (binder != null) {
				mIPhotograph = Stub.asInterface(binder);
				mHandler = null;
				// The callback may fire as soon as it is registered, so the Handler must exist
				// before setCallback.
				mHandler = new Handler(Looper.getMainLooper(), this);
				mIPhotograph.setCallback(mIPhotographCallbackImpl);
			} else {
				parent.sendInitErr("不支持此能力！");
			}
		} catch (RemoteException e) {
			e.printStackTrace();
			parent.sendInitErr(e.getMessage());
		}
	}

	@Override
	public void pickImage(boolean requireChange) {
		if (parent.checkWeiposService() && mIPhotograph != null) {
			try {
				this.checkSelf();
				if (mIPhotograph != null)
					mIPhotograph.pickImage(requireChange);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void setResultListener(OnResultListener listener) {
		this.mOnResultListener = listener;
	}

	@Override
	public void takePicture(boolean requireChange) {
		if (parent.checkWeiposService() && mIPhotograph != null) {
			try {
				this.checkSelf();
				if (mIPhotograph != null)
					mIPhotograph.takePicture(requireChange);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}
}
