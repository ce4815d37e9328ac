/*
 * Calls the activity's onPollfishSurveyReceived with the survey's type and reward, read at run
 * time; it casts the activity, so post it only after an instanceof check.
 */
package com.pollfish.layouts;

import com.pollfish.interfaces.PollfishSurveyReceivedListener;

class PollfishView$14$1 implements Runnable {
    final PollfishView$14 this$1;
    
    PollfishView$14$1(final PollfishView$14 this$1) {
        this.this$1 = this$1;
    }
    
    @Override
    public void run() {
        ((PollfishSurveyReceivedListener)this.this$1.pollfishView.getCurrentPollfishActivity()).onPollfishSurveyReceived(this.this$1.pollfishView.getPanelObjImpl().getSurveyType(), this.this$1.pollfishView.getPanelObjImpl().getSurveyReward());
    }
}
