/*
 * Runs Unity's player activity with each lifecycle callback logged and gated on whether the
 * io.branch SDK is enabled. When it is enabled, onCreate, onDestroy and onNewIntent each start a
 * StartTimeStats measurement under their signature string, delegate to a matching helper, then
 * stop it. When it is disabled they fall through to the superclass, and onCreate and onNewIntent
 * also finish the activity. The launching flag is raised in the create helper and lowered by
 * onStart and the destroy helper.
 */
package io.branch.unity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.analytics.brandsafety.DetectTouchUtils;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.unity3d.player.UnityPlayerActivity;

// Unity player activity whose lifecycle calls are wrapped with SafeDK
// measurement for the io.branch SDK.
public class BranchUnityActivity extends UnityPlayerActivity {
    /**
     * Receives the singleton from the public constructor, so the constructor's measurement is
     * stopped inside the this(...) call, before the public constructor logs.
     */
    private BranchUnityActivity(StartTimeStats startTimeStats) {
        Logger.d("Branch|SafeDK: Execution> Lio/branch/unity/BranchUnityActivity;-><init>()V");
        // The result only decides whether measuring starts; construction proceeds either way.
        DexBridge.startMeasureIfSDKEnabled("io.branch|Lio/branch/unity/BranchUnityActivity;-><init>()V");
        startTimeStats.stopMeasure("Lio/branch/unity/BranchUnityActivity;-><init>()V");
    }

    public BranchUnityActivity() {
        this(StartTimeStats.getInstance());
        Logger.d("Branch|SafeDK: Execution> Lio/branch/unity/BranchUnityActivity;-><init>()V");
    }

    /**
     * Static bridge into the instance that reaches the superclass onCreate through super$onCreate,
     * since super cannot be named from a static method.
     */
    private static void safedk_BranchUnityActivity_onCreate_52550233df8cf18a17b6fea0133d6cc0(BranchUnityActivity activity, Bundle savedInstanceState) {
        activity.super$onCreate(savedInstanceState);
    }

    /**
     * Enabled-path body of onNewIntent: the new intent becomes what getIntent returns, and the
     * superclass onNewIntent is not called here.
     */
    public void safedk_BranchUnityActivity_onNewIntent_2c27f6dcf27ecf9bab08d6ce5d0918d1(Intent intent) {
        setIntent(intent);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent me) {
        DexBridge.isSDKEnabled("io.branch");
        // Every touch goes to SafeDK's touch detection before normal dispatch, and the result
        // comes only from the superclass.
        DetectTouchUtils.activityOnTouch(me);
        return super.dispatchTouchEvent(me);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.d("Branch|SafeDK: Execution> Lio/branch/unity/BranchUnityActivity;->onCreate(Landroid/os/Bundle;)V");
        // With the SDK disabled, the superclass still creates the activity and then it is finished
        // at once, so no measurement or launching flag is touched.
        if(!DexBridge.isSDKEnabled("io.branch")){
            super.onCreate(savedInstanceState);
            finish();
            return;
        }
        StartTimeStats.getInstance().startMeasure("io.branch","Lio/branch/unity/BranchUnityActivity;->onCreate(Landroid/os/Bundle;)V");
        safedk_BranchUnityActivity_onCreate_52550233df8cf18a17b6fea0133d6cc0(savedInstanceState);
        StartTimeStats.getInstance().stopMeasure("Lio/branch/unity/BranchUnityActivity;->onCreate(Landroid/os/Bundle;)V");
    }

    @Override
    protected void onDestroy() {
        Logger.d("Branch|SafeDK: Execution> Lio/branch/unity/BranchUnityActivity;->onDestroy()V");
        if(!DexBridge.isSDKEnabled("io.branch")){
            super.onDestroy();
            return;
        }
        StartTimeStats.getInstance().startMeasure("io.branch","Lio/branch/unity/BranchUnityActivity;->onDestroy()V");
        safedk_BranchUnityActivity_onDestroy_4719b6efe66c3fef6734dcf3c145983f();
        StartTimeStats.getInstance().stopMeasure("Lio/branch/unity/BranchUnityActivity;->onDestroy()V");
    }

    @Override
    protected void onStart() {
        Logger.d("SafeDK|SafeDK: Launcher> Lio/branch/unity/BranchUnityActivity;->onStart()V");
        super.onStart();
        // Clears the launching flag raised during onCreate, marking launch of this launcher
        // activity as done.
        StartTimeStats.getInstance().setLaunching(false, StartTimeStats.LaunchStatus.LauncherActivity);
    }

    @Override
    public void onNewIntent(Intent intent) {
        Logger.d("Branch|SafeDK: Execution> Lio/branch/unity/BranchUnityActivity;->onNewIntent(Landroid/content/Intent;)V");
        if(!DexBridge.isSDKEnabled("io.branch")){
            super.onNewIntent(intent);
            finish();
            return;
        }
        StartTimeStats.getInstance().startMeasure("io.branch","Lio/branch/unity/BranchUnityActivity;->onNewIntent(Landroid/content/Intent;)V");
        safedk_BranchUnityActivity_onNewIntent_2c27f6dcf27ecf9bab08d6ce5d0918d1(intent);
        StartTimeStats.getInstance().stopMeasure("Lio/branch/unity/BranchUnityActivity;->onNewIntent(Landroid/content/Intent;)V");
    }

    public void safedk_BranchUnityActivity_onCreate_52550233df8cf18a17b6fea0133d6cc0(Bundle savedInstanceState) {
        Logger.d("SafeDK|SafeDK: Launcher> Lio/branch/unity/BranchUnityActivity;->onCreate(Landroid/os/Bundle;)V");
        // The flag is raised before the superclass onCreate runs and stays set until onStart or
        // the destroy helper clears it.
        StartTimeStats.getInstance().setLaunching(true, StartTimeStats.LaunchStatus.LauncherActivity);
        safedk_BranchUnityActivity_onCreate_52550233df8cf18a17b6fea0133d6cc0(this, savedInstanceState);
    }

    protected void safedk_BranchUnityActivity_onDestroy_4719b6efe66c3fef6734dcf3c145983f() {
        Logger.d("SafeDK|SafeDK: Launcher> Lio/branch/unity/BranchUnityActivity;->onDestroy()V");
        super.onDestroy();
        StartTimeStats.getInstance().setLaunching(false, StartTimeStats.LaunchStatus.LauncherActivity);
    }

    /**
     * The only route for the static helper to reach UnityPlayerActivity.onCreate.
     */
    private void super$onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
