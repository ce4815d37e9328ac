/*
 * Timer tick that waits for the config's device id, then posts the attributes request on the view
 * with a 2000 ms delay.
 */
package com.pollfish.layouts;

import java.util.Timer;
import java.util.TimerTask;

class PollfishView$4$1 extends TimerTask {
    final PollfishView$4 this$1;
    final Timer timer;
    
    PollfishView$4$1(final PollfishView$4 this$1, final Timer timer) {
        this.this$1 = this$1;
        this.timer = timer;
    }
    
    @Override
    public void run() {
        this.this$1.pollfishView.incrementWaitCount();
        try {
            // Wait for the device id, giving up after 14 attempts
            if (this.this$1.pollfishView.getSurveyConfig().getDeviceId() != null || this.this$1.pollfishView.getWaitCount() > 14) {
                this.timer.cancel();
                this.this$1.pollfishView.resetWaitTimer(0);
                // When it gives up without an id, nothing is sent.
                if (this.this$1.pollfishView.getSurveyConfig().getDeviceId() != null) {
                    this.this$1.pollfishView.postDelayed(new PollfishView$4$1$1(this).attachActivity(this.this$1.pollfishView.getCurrentPollfishActivity()), 2000L);
                }
            }
        }
        catch (Exception ex) {
            this.timer.cancel();
            this.this$1.pollfishView.resetWaitTimer(0);
        }
    }
}
