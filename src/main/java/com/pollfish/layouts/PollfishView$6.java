package com.pollfish.layouts;

import java.util.HashMap;

/**
 * Same as PollfishView$5, but also passes the captured params map to loadSurvey.
 */
class PollfishView$6 implements Runnable {
    final PollfishView pollfishView;
    final HashMap val$params;
    
    PollfishView$6(final PollfishView pollfishView, final HashMap val$params) {
        this.pollfishView = pollfishView;
        this.val$params = val$params;
    }
    
    @Override
    public void run() {
        try {
            // Does nothing unless both the panel and the survey object exist.
            if (PollfishView.access$7300(this.pollfishView) != null && PollfishView.access$7800(this.pollfishView) != null) {
                PollfishView.access$7300(this.pollfishView).loadSurvey(this.val$params, PollfishView.access$7800(this.pollfishView).getSurveyContent());
            }
        }
        catch (Exception ex) {}
    }
}
