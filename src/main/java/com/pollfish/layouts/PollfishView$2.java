package com.pollfish.layouts;

import com.pollfish.views.OverlayView;

class PollfishView$2 implements OverlayView.ViewStateListener {
    final PollfishView pollfishView;
    
    PollfishView$2(final PollfishView pollfishView) {
        this.pollfishView = pollfishView;
    }
    
    /**
     * True disables this view and access$8800 and hides access$7300 as INVISIBLE (4), keeping its
     * layout space; false restores VISIBLE (0).
     */
    @Override
    public void onViewStateChanged(final boolean b) {
        if (b) {
            this.pollfishView.setEnabled(false);
            PollfishView.access$8800(this.pollfishView).setEnabled(false);
            PollfishView.access$7300(this.pollfishView).setVisibility(4);
        }
        else {
            this.pollfishView.setEnabled(true);
            PollfishView.access$8800(this.pollfishView).setEnabled(true);
            PollfishView.access$7300(this.pollfishView).setVisibility(0);
        }
    }
}
