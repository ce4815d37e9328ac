/*
 * Tells the current activity the survey opened by casting it to PollfishOpenedListener, so it must
 * be posted only after an instanceof check.
 */
package com.pollfish.layouts;

import com.pollfish.interfaces.PollfishOpenedListener;

class PollfishView$7 implements Runnable {
    final PollfishView pollfishView;
    
    PollfishView$7(final PollfishView pollfishView) {
        this.pollfishView = pollfishView;
    }
    
    @Override
    public void run() {
        ((PollfishOpenedListener)this.pollfishView.getCurrentPollfishActivity()).onPollfishOpened();
    }
}
