/*
 * Requests photos or gallery images from a remote photo service and delivers each result to a
 * listener on the main thread. init binds the service, creates a main-looper handler and registers
 * the callback. checkSelf repeats init when the binder has died before pickImage or takePicture.
 * The service calls onResult on a binder thread, which posts the code and payload to the handler
 * for handleMessage to pass to the separately set listener.
 */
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
import cn.zenvavan.service.photo.IPhotographCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.apache.http.util.ByteArrayBuffer;

class PhotographImpl implements Handler.Callback, Photograph {
	static final String SERVICE_NAME = "service_photograph";
	private WeiposImpl parent;
	private IPhotograph mIPhotograph;
	private OnResultListener mOnResultListener;
	private IPhotographCallbackImpl mIPhotographCallbackImpl = new IPhotographCallbackImpl(
			this);
	Handler mHandler = null;

	protected PhotographImpl(WeiposImpl weipos) {
		this.parent = weipos;
		if (parent.checkWeiposService()) {
			init();
		}
	}

	private void checkSelf() {
		boolean alive = true;
		if (mIPhotograph != null) {
			IBinder binder = mIPhotograph.asBinder();
			alive = binder.isBinderAlive() && binder.pingBinder();
		} else
			alive = false;
		if (!alive) {
			mIPhotograph = null;
			init();
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		// The listener is read at handling time, so one set after a result is posted still
		// receives it, and with none set the result is dropped. The payload arrives either as
		// image bytes or as text, with the other argument null.
		if (mOnResultListener != null) {
			String data = null;
			byte[] imageData = null;
			if (msg.obj instanceof byte[])
				imageData = (byte[])msg.obj;
			else if (msg.obj instanceof String)
				data = (String)msg.obj;
			mOnResultListener.onResult(msg.arg1, imageData, data);
		}
		return false;
	}

	private void init() {
		IWeiposService zenvavan = parent.getWeiposService();
		try {
			IBinder binder = zenvavan.getService(SERVICE_NAME);
			if (binder != null) {
				mIPhotograph = Stub.asInterface(binder);
				mHandler = null;
				// The handler is created before setCallback, so results arriving right after
				// registration are not dropped by the null-handler check in onResult.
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

	static class IPhotographCallbackImpl extends IPhotographCallback.Stub {
		final PhotographImpl photograph;

		IPhotographCallbackImpl(PhotographImpl photograph) {
			super();
			this.photograph = photograph;
		}

		@Override
		public void onResult(int code, String data) {
			if (photograph.mHandler != null) {
				Message msg = photograph.mHandler.obtainMessage(0);
				msg.arg1 = code;
				// code 1: photo saved, read the file content and remove the file
				if (code == 1) {
					if (data != null) {
						File f = new File(data);
						if (f.exists()) {
							// The whole file is read into memory in 1024-byte chunks. If reading
							// fails, msg.obj stays null and code 1 is still sent. Once the file
							// exists, it is deleted whether or not the read succeeds.
							ByteArrayBuffer byteArrayBuffer = new ByteArrayBuffer(0);
							FileInputStream fin = null;
							try {
								fin = new FileInputStream(f);
								byte[] buf = new byte[1024];
								int len;
								while ((len = fin.read(buf)) > 0) {
									byteArrayBuffer.append(buf, 0, len);
								}
								msg.obj = byteArrayBuffer.toByteArray();
							} catch (Exception e) {
								e.printStackTrace();
							} finally {
								if (fin != null) {
									try {
										fin.close();
									} catch (IOException e) {
										e.printStackTrace();
									}
								}
								f.delete();
							}
						} else {
							// A missing file or path changes the code to 0 and sends an error text
							// instead.
							msg.arg1 = 0;
							msg.obj = "照片文件不存在！";
						}
					} else {
						msg.arg1 = 0;
						msg.obj = "照片保存失败！";
					}
				} else
					msg.obj = data;
				photograph.mHandler.sendMessage(msg);
			}
		}
	}
}
