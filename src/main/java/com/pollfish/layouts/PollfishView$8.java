package com.pollfish.layouts;

class PollfishView$8 implements Runnable {
    final PollfishView pollfishView;
    
    PollfishView$8(final PollfishView pollfishView) {
        this.pollfishView = pollfishView;
    }
    
    @Override
    public void run() {
        // Notifies the opened listener, which must be non-null here.
        this.pollfishView.getOpenedListener().onPollfishOpened();
    }
}
