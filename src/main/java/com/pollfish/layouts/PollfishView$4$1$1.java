/*
 * Sends the attributes object to /v2/device/set/attributes after the delay its poster chose,
 * holding the activity only weakly during that wait.
 */
package com.pollfish.layouts;

import android.app.Activity;

import com.pollfish.io.ApiRequestTask;

import java.lang.ref.WeakReference;

class PollfishView$4$1$1 implements Runnable {
    WeakReference activityRef;
    final PollfishView$4$1 this$2;
    
    PollfishView$4$1$1(final PollfishView$4$1 this$2) {
        this.this$2 = this$2;
    }
    
    /**
     * Must be called before run, which dereferences activityRef; returns this so the call can be
     * chained into postDelayed.
     */
    public Runnable attachActivity(final Activity referent) {
        this.activityRef = new WeakReference<>(referent);
        return this;
    }
    
    @Override
    public void run() {
        // Skips when the activity was collected during the delay or when requests were disabled
        // meanwhile.
        if (this.activityRef.get() != null && !this.this$2.this$1.pollfishView.requestsDisabled) {
            new ApiRequestTask(this.this$2.this$1.pollfishView.getSurveyConfig(), PollfishView.getServerToConnectImpl() + "/v2/device/set/attributes", PollfishView.getPanelId(), PollfishView.getApiKey(), this.this$2.this$1.attributes, this.this$2.this$1.pollfishView.getCallbackHandler(), (Activity)this.activityRef.get(), false, null, null, null, null, this.this$2.this$1.pollfishView.getSurveyIndex(), null).executeTask(new Void[0]);
        }
    }
}
