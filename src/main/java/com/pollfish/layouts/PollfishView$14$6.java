/*
 * Closes the survey with arguments true and true and ignores any exception; the bridge's
 * closeSurvey call posts it.
 */
package com.pollfish.layouts;

class PollfishView$14$6 implements Runnable {
    final PollfishView$14 this$1;
    
    PollfishView$14$6(final PollfishView$14 this$1) {
        this.this$1 = this$1;
    }
    
    @Override
    public void run() {
        try {
            this.this$1.pollfishView.closeSurvey(true, true);
        }
        catch (Exception ex) {}
    }
}
