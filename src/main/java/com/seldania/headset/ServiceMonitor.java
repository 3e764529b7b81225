package com.seldania.headset;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Reads the running services to tell which music apps run and which of them ran last.
 */
public final class ServiceMonitor {
    private ActivityManager activityManager;

    public ServiceMonitor(Context context) {
        this.activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    }

    /**
     * Newest first.
     */
    private List<ActivityManager.RunningServiceInfo> getServices() {
        // The sort works on a copy, so the list from ActivityManager is left as it is; MAX_VALUE
        // asks for every service.
        List<ActivityManager.RunningServiceInfo> services = new ArrayList<>(activityManager.getRunningServices(Integer.MAX_VALUE));
        Collections.sort(services, new ServiceInfoComparator(this));
        return services;
    }

    /**
     * Each call reads and sorts all running services again.
     */
    public final boolean isRunning(String packageName) {
        for (ActivityManager.RunningServiceInfo service : getServices()) {
            if (service.service.getPackageName().equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The receiver whose app started a service last, or null when none of them runs.
     */
    public final ResolveInfo findLastUsed(List<ResolveInfo> receivers) {
        // Services form the outer loop, so the newest running service decides, not the order of
        // the receivers.
        for (ActivityManager.RunningServiceInfo service : getServices()) {
            for (ResolveInfo receiver : receivers) {
                if (receiver.activityInfo.packageName.equals(service.service.getPackageName())) {
                    return receiver;
                }
            }
        }
        return null;
    }
}
