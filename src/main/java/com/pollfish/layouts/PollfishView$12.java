package com.pollfish.layouts;

class PollfishView$12 implements Runnable {
    final PollfishView pollfishView;
    
    PollfishView$12(final PollfishView pollfishView) {
        this.pollfishView = pollfishView;
    }
    
    @Override
    public void run() {
        // Notifies the closed listener, which must be non-null here.
        this.pollfishView.getClosedListener().onPollfishClosed();
    }
}
