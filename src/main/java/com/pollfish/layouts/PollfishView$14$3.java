/*
 * Fallback received-survey notification: it passes the survey type and reward to the separately
 * set listener, used when the activity itself is no such listener.
 */
package com.pollfish.layouts;

class PollfishView$14$3 implements Runnable {
    final PollfishView$14 this$1;
    
    PollfishView$14$3(final PollfishView$14 this$1) {
        this.this$1 = this$1;
    }
    
    @Override
    public void run() {
        this.this$1.pollfishView.getSurveyReceivedListener().onPollfishSurveyReceived(this.this$1.pollfishView.getPanelObjImpl().getSurveyType(), this.this$1.pollfishView.getPanelObjImpl().getSurveyReward());
    }
}
