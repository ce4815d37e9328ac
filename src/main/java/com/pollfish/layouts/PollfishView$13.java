package com.pollfish.layouts;

import android.os.Build;

import com.pollfish.util.UiUtils;

class PollfishView$13 implements Runnable {
    final PollfishView pollfishView;
    
    PollfishView$13(final PollfishView pollfishView) {
        this.pollfishView = pollfishView;
    }
    
    @Override
    public void run() {
        try {
            // Drops back to a software layer before hiding, but only when hardware acceleration
            // was requested on API 19 and up.
            if (PollfishView.access$7800(this.pollfishView) != null && Build.VERSION.SDK_INT >= 19 && PollfishView.access$7800(this.pollfishView).useHardwareAcceleration()) {
                PollfishView.access$7300(this.pollfishView).setLayerType(1, null);
            }
            // Errors here are swallowed so that hidePanel below still runs.
            UiUtils.resetActivityState(PollfishView.access$7600(this.pollfishView));
        }
        catch (NoSuchMethodError noSuchMethodError) {}
        catch (Exception ex) {}
        PollfishView.access$7300(this.pollfishView).hidePanel();
    }
}
