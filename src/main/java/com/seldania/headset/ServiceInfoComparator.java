package com.seldania.headset;

import android.app.ActivityManager;

import java.util.Comparator;

/**
 * Orders services newest first by activeSince. Ties return -1, so compare is never 0 even for
 * equal items.
 */
final class ServiceInfoComparator implements Comparator {
    private ServiceMonitor serviceMonitor;

    ServiceInfoComparator(ServiceMonitor serviceMonitor) {
        this.serviceMonitor = serviceMonitor;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        return ((ActivityManager.RunningServiceInfo) obj).activeSince < ((ActivityManager.RunningServiceInfo) obj2).activeSince ? 1 : -1;
    }
}
