/*
 * Runnable that calls startSurvey on the given view whenever it is run or posted.
 */
package com.pollfish.layouts;

class PollfishView$1 implements Runnable {
    final PollfishView pollfishView;
    
    PollfishView$1(final PollfishView pollfishView) {
        this.pollfishView = pollfishView;
    }
    
    @Override
    public void run() {
        this.pollfishView.startSurvey();
    }
}
