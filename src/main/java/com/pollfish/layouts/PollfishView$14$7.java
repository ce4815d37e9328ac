package com.pollfish.layouts;

import com.pollfish.interfaces.PollfishSurveyCompletedListener;

class PollfishView$14$7 implements Runnable {
    final PollfishView$14 this$1;
    
    PollfishView$14$7(final PollfishView$14 this$1) {
        this.this$1 = this$1;
    }
    
    /**
     * onSurveyCompleted checks instanceof before posting this, so the cast holds; the survey
     * object must be non-null.
     */
    @Override
    public void run() {
        ((PollfishSurveyCompletedListener)PollfishView.access$7600(this.this$1.pollfishView)).onPollfishSurveyCompleted(PollfishView.access$7800(this.this$1.pollfishView).getSurveyType(), PollfishView.access$7800(this.this$1.pollfishView).getSurveyReward());
    }
}
