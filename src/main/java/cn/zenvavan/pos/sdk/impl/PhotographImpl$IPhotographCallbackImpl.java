package cn.zenvavan.pos.sdk.impl;

import android.os.Message;

import cn.zenvavan.service.photo.IPhotographCallback.Stub;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.apache.http.util.ByteArrayBuffer;

class PhotographImpl$IPhotographCallbackImpl extends Stub {
	final PhotographImpl photograph;

	PhotographImpl$IPhotographCallbackImpl(PhotographImpl p) {
		super();
		photograph = p;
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
						// Missing file or path turns success into code 0 with a message, so
						// listeners see a failure.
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
