package cn.zenvavan.pos.sdk.impl;

import cn.zenvavan.service.bizProvider.IEventCallback.Stub;

import java.util.List;

/**
 * Binder-side event callback forwarding to ServiceManagerImpl.sendMsg.
 */
class EventCallbackImpl extends Stub {
    final ServiceManagerImpl owner;

    EventCallbackImpl(ServiceManagerImpl owner) {
        this.owner = owner;
    }

    // 1: error message
    @Override
    public void onError(String errDesc) {
        owner.sendMsg(1, errDesc, 0);
    }

    // 0: provider list
    @Override
    public void onGetProviders(List providers, int state) {
        owner.sendMsg(0, providers, state);
    }

}
