/*
 * Reports a completed survey's type and reward to the current activity. It casts the activity to
 * PollfishSurveyCompletedListener, so onSurveyCompleted posts it only after an instanceof check.
 */
package com.pollfish.layouts;

import com.pollfish.interfaces.PollfishSurveyCompletedListener;

class PollfishView$14$7 implements Runnable {
    final PollfishView$14 this$1;
    
    PollfishView$14$7(final PollfishView$14 this$1) {
        this.this$1 = this$1;
    }
    
    @Override
    public void run() {
        ((PollfishSurveyCompletedListener)this.this$1.pollfishView.getCurrentPollfishActivity()).onPollfishSurveyCompleted(this.this$1.pollfishView.getPanelObjImpl().getSurveyType(), this.this$1.pollfishView.getPanelObjImpl().getSurveyReward());
    }
}
