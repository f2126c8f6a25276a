package cn.zenvavan.service.bizInvoke;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Each method maps to a fixed transaction code. The proxy and the stub must use the same codes and
 * the same argument order.
 */
public interface IBizServiceInvokeManager extends IInterface
{

	void setEventCallback(String action, IEventCallback c) throws RemoteException;
	RequestResult request(RequestInvoke param) throws RemoteException;
	int response(String serviceName, byte[] payload) throws RemoteException;
	boolean isSubscribeService(String serviceName,String action) throws RemoteException;
	public void registService(ServiceDefine define) throws RemoteException;
	public void subscribeService(String serviceName, String action, String event_id) throws RemoteException;
}
