/*
 * Hides the survey panel after undoing hardware layering. On API 19 and up, when the survey object
 * asks for hardware acceleration, the layer goes back to software and the activity state is reset.
 */
package com.pollfish.layouts;

import android.os.Build;
import android.view.View;

import com.pollfish.util.UiUtils;

class PollfishView$13 implements Runnable {
    final PollfishView pollfishView;
    
    PollfishView$13(final PollfishView pollfishView) {
        this.pollfishView = pollfishView;
    }
    
    @Override
    public void run() {
        try {
            if (this.pollfishView.getPanelObjImpl() != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && this.pollfishView.getPanelObjImpl().useHardwareAcceleration()) {
                this.pollfishView.getPanelView().setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
            UiUtils.resetActivityState(this.pollfishView.getCurrentPollfishActivity());
        }
        catch (NoSuchMethodError noSuchMethodError) {}
        catch (Exception ex) {}
        // Errors above are swallowed, so the panel is hidden in any case.
        this.pollfishView.getPanelView().hidePanel();
    }
}
