/*
 * Tells the current activity the user is not eligible by casting it to
 * PollfishUserNotEligibleListener, so it is posted only after an instanceof check.
 */
package com.pollfish.layouts;

import com.pollfish.interfaces.PollfishUserNotEligibleListener;

class PollfishView$14$9 implements Runnable {
    final PollfishView$14 this$1;
    
    PollfishView$14$9(final PollfishView$14 this$1) {
        this.this$1 = this$1;
    }
    
    @Override
    public void run() {
        ((PollfishUserNotEligibleListener)this.this$1.pollfishView.getCurrentPollfishActivity()).onUserNotEligible();
    }
}
