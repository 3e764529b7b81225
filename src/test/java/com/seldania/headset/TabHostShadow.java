package com.seldania.headset;

import android.view.View;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTabHost;

/**
 * The host's part: Robolectric's TabHost does not give the current tab's indicator view.
 */
@Implements(TabHost.class)
public class TabHostShadow extends ShadowTabHost {
    /**
     * Returns the current tab's indicator view, or null when no tab is current.
     */
    @Implementation
    protected View getCurrentTabView() {
        TabHost.TabSpec spec = getCurrentTabSpec();
        return spec == null ? null : Shadow.<ShadowTabSpec>extract(spec).getIndicatorAsView();
    }
}
