/*
 * Stand-in for the game engine's activity (the engine itself is not part of this project).
 * It keeps only what the project's MainActivity hands to it.
 */
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {
    private String packageName;

    /** The engine reads the game's assets under this package name. */
    protected void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getEnginePackageName() {
        return packageName;
    }
}
