package com.pollfish.layouts;

import android.view.View;

import com.pollfish.views.OverlayView;

class PollfishView$2 implements OverlayView.ViewStateListener {
    final PollfishView pollfishView;
    
    PollfishView$2(final PollfishView pollfishView) {
        this.pollfishView = pollfishView;
    }
    
    /**
     * True disables this view and the overlay button and hides the panel as INVISIBLE, keeping its
     * layout space; false restores VISIBLE.
     */
    @Override
    public void onViewStateChanged(final boolean fullScreen) {
        if (fullScreen) {
            this.pollfishView.setEnabled(false);
            this.pollfishView.getOverlayButton().setEnabled(false);
            this.pollfishView.getPanelView().setVisibility(View.INVISIBLE);
        }
        else {
            this.pollfishView.setEnabled(true);
            this.pollfishView.getOverlayButton().setEnabled(true);
            this.pollfishView.getPanelView().setVisibility(View.VISIBLE);
        }
    }
}
