/*
 * Sends a JSON attributes object to the device-attributes endpoint: right away when the config
 * already has a device id, otherwise after polling for the id.
 */
package com.pollfish.layouts;

import com.pollfish.io.ApiRequestTask;

import java.util.Timer;

import org.json.JSONObject;

class PollfishView$4 implements Runnable {
    final PollfishView pollfishView;
    final JSONObject attributes;
    
    PollfishView$4(final PollfishView pollfishView, final JSONObject attributes) {
        this.pollfishView = pollfishView;
        this.attributes = attributes;
    }
    
    @Override
    public void run() {
        try {
            // The config must be non-null; a null config throws here, and the catch drops the
            // request.
            if (this.pollfishView.getSurveyConfig().getDeviceId() == null) {
                final Timer timer = new Timer();
                timer.schedule(new PollfishView$4$1(this, timer), 200L, 500L);
            }
            else if (!this.pollfishView.requestsDisabled) {
                // This immediate request passes true as its eighth argument, while the delayed
                // path passes false; requestsDisabled blocks both.
                new ApiRequestTask(this.pollfishView.getSurveyConfig(), PollfishView.getServerToConnectImpl() + "/v2/device/set/attributes", PollfishView.getPanelId(), PollfishView.getApiKey(), this.attributes, this.pollfishView.getCallbackHandler(), this.pollfishView.getCurrentPollfishActivity(), true, null, null, null, null, this.pollfishView.getSurveyIndex(), null).executeTask(new Void[0]);
            }
        }
        catch (Exception ex) {}
    }
}
