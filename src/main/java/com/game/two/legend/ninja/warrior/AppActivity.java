package com.game.two.legend.ninja.warrior;

import android.os.Bundle;

import com.obralix.AdmobHelper;
import com.obralix.ObralixHelper;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity: the engine starts the game, then both helpers are set going.
 */
public class AppActivity extends Cocos2dxActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both helpers start only after super.onCreate has set up the engine.
        ObralixHelper.init();
        AdmobHelper.init();
    }
}
