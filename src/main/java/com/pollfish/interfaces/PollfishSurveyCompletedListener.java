/*
 * Given the survey type and reward once a survey is completed.
 */
package com.pollfish.interfaces;

public interface PollfishSurveyCompletedListener {
    void onPollfishSurveyCompleted(String surveyType, int surveyReward);
}
