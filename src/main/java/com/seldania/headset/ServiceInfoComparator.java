/*
 * Sorts running-service entries from ActivityManager by their start time.
 */
package com.seldania.headset;

import android.app.ActivityManager;

import java.util.Comparator;

/**
 * Orders services newest first by activeSince; ties compare as 0.
 */
final class ServiceInfoComparator implements Comparator {
    private ServiceMonitor serviceMonitor;

    ServiceInfoComparator(ServiceMonitor serviceMonitor) {
        this.serviceMonitor = serviceMonitor;
    }

    @Override
    public final int compare(Object first, Object second) {
        // The arguments are swapped: first at 500 and second at 300 gives Long.compare(300, 500) =
        // -1, so 500 sorts first.
        return Long.compare(((ActivityManager.RunningServiceInfo) second).activeSince, ((ActivityManager.RunningServiceInfo) first).activeSince);
    }
}
