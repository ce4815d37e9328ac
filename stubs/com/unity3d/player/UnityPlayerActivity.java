/*
 * Stand-in for the Unity engine's player activity: the engine is not rebuilt here. Its content is
 * one solid-colour view standing for the game view.
 */
package com.unity3d.player;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.FrameLayout;

public class UnityPlayerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unity shows a UnityPlayer view here; this stub, a plain layout.
        FrameLayout gameView = new FrameLayout(this);
        gameView.setBackgroundColor(Color.rgb(0x20, 0x40, 0x30));
        setContentView(gameView);
    }
}
