package com.pollfish.layouts;

import android.os.Build;
import android.view.View;

class PollfishView$10 implements Runnable {
    final PollfishView pollfishView;
    
    PollfishView$10(final PollfishView pollfishView) {
        this.pollfishView = pollfishView;
    }
    
    @Override
    public void run() {
        try {
            // Layer type applies only on API 19 and up, and only with a survey object: hardware
            // when acceleration is requested, software otherwise.
            if (this.pollfishView.getPanelObjImpl() != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                if (this.pollfishView.getPanelObjImpl().useHardwareAcceleration()) {
                    this.pollfishView.getPanelView().setLayerType(View.LAYER_TYPE_HARDWARE, null);
                }
                else {
                    this.pollfishView.getPanelView().setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                }
            }
        }
        catch (NoSuchMethodError noSuchMethodError) {}
        catch (Exception ex) {}
        // Runs even if the layer-type step threw, so the panel is always shown.
        this.pollfishView.getPanelView().showPanel();
    }
}
