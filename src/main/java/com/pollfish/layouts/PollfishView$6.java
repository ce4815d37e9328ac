/*
 * Loads the survey content into the panel view together with the given params map, skipping when
 * the view or survey object is missing; the map is held by reference, so changes made before run
 * are seen.
 */
package com.pollfish.layouts;

import java.util.HashMap;

class PollfishView$6 implements Runnable {
    final PollfishView pollfishView;
    final HashMap params;
    
    PollfishView$6(final PollfishView pollfishView, final HashMap params) {
        this.pollfishView = pollfishView;
        this.params = params;
    }
    
    @Override
    public void run() {
        try {
            if (this.pollfishView.getPanelView() != null && this.pollfishView.getPanelObjImpl() != null) {
                this.pollfishView.getPanelView().loadSurvey(this.params, this.pollfishView.getPanelObjImpl().getSurveyContent());
            }
        }
        catch (Exception ex) {}
    }
}
