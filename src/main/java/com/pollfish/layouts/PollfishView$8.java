package com.pollfish.layouts;

class PollfishView$8 implements Runnable {
    final PollfishView pollfishView;
    
    PollfishView$8(final PollfishView pollfishView) {
        this.pollfishView = pollfishView;
    }
    
    @Override
    public void run() {
        // Notifies the listener from access$7700, which must be non-null here.
        PollfishView.access$7700(this.pollfishView).onPollfishOpened();
    }
}
