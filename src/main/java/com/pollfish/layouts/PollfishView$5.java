package com.pollfish.layouts;

class PollfishView$5 implements Runnable {
    final PollfishView pollfishView;
    
    PollfishView$5(final PollfishView pollfishView) {
        this.pollfishView = pollfishView;
    }
    
    @Override
    public void run() {
        try {
            // Loads only when both the panel and the survey object exist; errors are swallowed.
            if (PollfishView.access$7300(this.pollfishView) != null && PollfishView.access$7800(this.pollfishView) != null) {
                PollfishView.access$7300(this.pollfishView).loadSurvey(PollfishView.access$7800(this.pollfishView).getSurveyContent());
            }
        }
        catch (Exception ex) {}
    }
}
