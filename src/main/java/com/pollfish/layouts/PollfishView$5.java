/*
 * Loads the survey object's content into the panel view, doing nothing when either is missing and
 * swallowing any load error.
 */
package com.pollfish.layouts;

class PollfishView$5 implements Runnable {
    final PollfishView pollfishView;
    
    PollfishView$5(final PollfishView pollfishView) {
        this.pollfishView = pollfishView;
    }
    
    @Override
    public void run() {
        try {
            if (this.pollfishView.getPanelView() != null && this.pollfishView.getPanelObjImpl() != null) {
                this.pollfishView.getPanelView().loadSurvey(this.pollfishView.getPanelObjImpl().getSurveyContent());
            }
        }
        catch (Exception ex) {}
    }
}
