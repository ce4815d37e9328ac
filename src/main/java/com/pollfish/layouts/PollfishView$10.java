package com.pollfish.layouts;

import android.os.Build;

class PollfishView$10 implements Runnable {
    final PollfishView pollfishView;
    
    PollfishView$10(final PollfishView pollfishView) {
        this.pollfishView = pollfishView;
    }
    
    @Override
    public void run() {
        try {
            // Layer type applies only on API 19 and up, and only with a survey object: hardware
            // (2) when acceleration is requested, software (1) otherwise.
            if (PollfishView.access$7800(this.pollfishView) != null && Build.VERSION.SDK_INT >= 19) {
                if (PollfishView.access$7800(this.pollfishView).useHardwareAcceleration()) {
                    PollfishView.access$7300(this.pollfishView).setLayerType(2, null);
                }
                else {
                    PollfishView.access$7300(this.pollfishView).setLayerType(1, null);
                }
            }
        }
        catch (NoSuchMethodError noSuchMethodError) {}
        catch (Exception ex) {}
        // Runs even if the layer-type step threw, so the panel is always shown.
        PollfishView.access$7300(this.pollfishView).showPanel();
    }
}
