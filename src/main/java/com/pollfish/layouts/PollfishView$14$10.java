/*
 * Notifies the separately set not-eligible listener; it is posted only after that listener was
 * checked non-null.
 */
package com.pollfish.layouts;

class PollfishView$14$10 implements Runnable {
    final PollfishView$14 this$1;
    
    PollfishView$14$10(final PollfishView$14 this$1) {
        this.this$1 = this$1;
    }
    
    @Override
    public void run() {
        this.this$1.pollfishView.getNotEligibleListener().onUserNotEligible();
    }
}
