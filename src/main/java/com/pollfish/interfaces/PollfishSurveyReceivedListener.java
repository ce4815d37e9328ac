/*
 * Given the survey type and reward once a survey arrives.
 */
package com.pollfish.interfaces;

public interface PollfishSurveyReceivedListener {
    void onPollfishSurveyReceived(String surveyType, int surveyReward);
}
