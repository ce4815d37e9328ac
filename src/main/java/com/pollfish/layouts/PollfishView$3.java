/*
 * Starts a repeating 500 ms timer with an immediate first tick, only while no survey object
 * exists; each run creates a new Timer, so two runs make two counting timers.
 */
package com.pollfish.layouts;

import java.util.Timer;

class PollfishView$3 implements Runnable {
    final PollfishView pollfishView;
    
    PollfishView$3(final PollfishView pollfishView) {
        this.pollfishView = pollfishView;
    }
    
    @Override
    public void run() {
        try {
            if (this.pollfishView.getPanelObjImpl() == null) {
                final Timer timer = new Timer();
                timer.schedule(new PollfishView$3$1(this, timer), 0L, 500L);
            }
        }
        catch (Exception ex) {}
    }
}
