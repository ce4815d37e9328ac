/*
 * Click handler that closes the survey with arguments true and true, only when a survey object
 * exists and reports itself closable; any error leaves the click without effect.
 */
package com.pollfish.layouts;

import android.view.View;

class PollfishView$9 implements View.OnClickListener {
    final PollfishView pollfishView;
    
    PollfishView$9(final PollfishView pollfishView) {
        this.pollfishView = pollfishView;
    }
    
    @Override
    public void onClick(final View view) {
        try {
            if (this.pollfishView.getPanelObjImpl() != null && this.pollfishView.getPanelObjImpl().isClosable()) {
                this.pollfishView.closeSurvey(true, true);
            }
        }
        catch (Exception ex) {}
    }
}
