/*
 * Closes the survey with arguments true and false and swallows any exception; onWebViewReady posts
 * it after marking the survey finished.
 */
package com.pollfish.layouts;

class PollfishView$14$2 implements Runnable {
    final PollfishView$14 this$1;
    
    PollfishView$14$2(final PollfishView$14 this$1) {
        this.this$1 = this$1;
    }
    
    @Override
    public void run() {
        try {
            this.this$1.pollfishView.closeSurvey(true, false);
        }
        catch (Exception ex) {}
    }
}
