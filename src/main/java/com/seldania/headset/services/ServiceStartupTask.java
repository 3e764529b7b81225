/*
 * Delayed runnable from onCreate that enables the service's plug receiver actions.
 */
package com.seldania.headset.services;

final class ServiceStartupTask implements Runnable {
    final HeadsetControllerService service;

    ServiceStartupTask(final HeadsetControllerService theService) {
        service = theService;
    }

    @Override
    public final void run() {
        service.plugReceiver.enableActions();
    }
}
