package com.pollfish.layouts;

class PollfishView$14$10 implements Runnable {
    final PollfishView$14 this$1;
    
    PollfishView$14$10(final PollfishView$14 this$1) {
        this.this$1 = this$1;
    }
    
    @Override
    public void run() {
        // Used only when the activity is not itself a PollfishUserNotEligibleListener.
        PollfishView.access$8200(this.this$1.pollfishView).onUserNotEligible();
    }
}
