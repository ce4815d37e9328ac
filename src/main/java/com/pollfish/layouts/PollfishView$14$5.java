package com.pollfish.layouts;

class PollfishView$14$5 implements Runnable {
    final PollfishView$14 this$1;
    
    PollfishView$14$5(final PollfishView$14 this$1) {
        this.this$1 = this$1;
    }
    
    @Override
    public void run() {
        // Posted by onSurveyReceived when shouldHide() is true, with no delay.
        this.this$1.setPanelVisible(true);
    }
}
