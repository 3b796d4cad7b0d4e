package org.cocos2dx.lib;

import android.app.Activity;

/**
 * Stand-in for the cocos2d-x engine's activity, which hosts the native game. The engine is not
 * rebuilt here: this is a plain Activity, and the game's own activity builds on it.
 */
public class Cocos2dxActivity extends Activity {
}
