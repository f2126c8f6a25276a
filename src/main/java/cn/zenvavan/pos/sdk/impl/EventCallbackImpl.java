/*
 * Binder callback that hands each remote event to its ServiceManagerImpl owner through sendMsg:
 * errors go as MSG_ERR, and provider lists with their state go as MSG_GETLIST.
 */
package cn.zenvavan.pos.sdk.impl;

import cn.zenvavan.service.bizProvider.IEventCallback.Stub;

import java.util.List;

class EventCallbackImpl extends Stub {
    final ServiceManagerImpl owner;

    EventCallbackImpl(ServiceManagerImpl owner) {
        this.owner = owner;
    }

    @Override
    public void onError(String errDesc) {
        owner.sendMsg(ServiceManagerImpl.MSG_ERR, errDesc, 0);
    }

    @Override
    public void onGetProviders(List providers, int state) {
        owner.sendMsg(ServiceManagerImpl.MSG_GETLIST, providers, state);
    }

}
