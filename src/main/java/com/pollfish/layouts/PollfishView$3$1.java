/*
 * Timer tick that raises the view's poll count. When it stops, it cancels the Timer it was handed
 * and calls resetPollTimer(0); an exception during the check stops it the same way.
 */
package com.pollfish.layouts;

import java.util.Timer;
import java.util.TimerTask;

class PollfishView$3$1 extends TimerTask {
    final PollfishView$3 this$1;
    final Timer timer;
    
    PollfishView$3$1(final PollfishView$3 this$1, final Timer timer) {
        this.this$1 = this$1;
        this.timer = timer;
    }
    
    @Override
    public void run() {
        this.this$1.pollfishView.incrementPollCount();
        try {
            // Stop once the result is available or after 100 attempts
            if (this.this$1.pollfishView.getPanelObjImpl() != null || this.this$1.pollfishView.getPollCount() > 100) {
                this.timer.cancel();
                this.this$1.pollfishView.resetPollTimer(0);
            }
        }
        catch (Exception ex) {
            this.timer.cancel();
            this.this$1.pollfishView.resetPollTimer(0);
        }
    }
}
