/*
 * Hosts the Cocos2d-x game. It loads the native library, sets up billing with the license string,
 * and starts the URL, ads and database helpers on creation. It releases billing on destroy.
 * Activity results go on to billing so purchase flows can complete, and immersive full-screen mode
 * is reapplied on every resume.
 */
package com.mirerel.worldwar2tankdefense;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.mirerel.utils.AdsUtility;
import com.mirerel.utils.DBUtility;
import com.mirerel.utils.URLUtility;
import com.mirerel.utils.inapppurchase.InAppUtility;

import org.cocos2dx.lib.Cocos2dxActivity;

public class MainActivity extends Cocos2dxActivity {

    static {
        // Runs once when the class loads, before onCreate, so the game's native code is loaded
        // before the activity starts.
        System.loadLibrary("game");
    }

    private void fullScreenON() {
        // Immersive sticky mode needs KitKat (API 19); older devices keep the default system bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            getWindow().getDecorView().setSystemUiVisibility(

                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE |

                            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |

                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |

                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | // hide nav bar

                            View.SYSTEM_UI_FLAG_FULLSCREEN | // hide status bar

                                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            );
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        InAppUtility.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        InAppUtility.init(this, getString(R.string.inapp_license));
        URLUtility.init(this);
        AdsUtility.init(this);
        DBUtility.init(this);
    }

    @Override
    public void onDestroy() {
        // Billing is released while the activity is still intact, before the superclass tears it
        // down.
        InAppUtility.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reapplied on each resume because the visibility flags can be cleared while the activity
        // is not in the foreground.
        fullScreenON();
    }

}
