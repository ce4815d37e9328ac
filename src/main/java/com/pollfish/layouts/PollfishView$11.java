package com.pollfish.layouts;

import com.pollfish.interfaces.PollfishClosedListener;

class PollfishView$11 implements Runnable {
    final PollfishView pollfishView;
    
    PollfishView$11(final PollfishView pollfishView) {
        this.pollfishView = pollfishView;
    }
    
    /**
     * Casts the activity to PollfishClosedListener, so the caller must check instanceof first or it
     * throws.
     */
    @Override
    public void run() {
        ((PollfishClosedListener)this.pollfishView.getCurrentPollfishActivity()).onPollfishClosed();
    }
}
