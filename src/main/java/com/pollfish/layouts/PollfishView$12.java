package com.pollfish.layouts;

class PollfishView$12 implements Runnable {
    final PollfishView pollfishView;
    
    PollfishView$12(final PollfishView pollfishView) {
        this.pollfishView = pollfishView;
    }
    
    @Override
    public void run() {
        // Notifies the listener from access$7900, which must be non-null here.
        PollfishView.access$7900(this.pollfishView).onPollfishClosed();
    }
}
