/*
 * Stand-in for the game engine's GL view. The engine's renderer is not rebuilt: this view only
 * switches its rendering on and off and logs it, and keeps the text field it is given.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceView;

public class Cocos2dxGLSurfaceView extends SurfaceView {
    private static final String LOG_TAG = "Cocos2dxGLSurfaceView";

    private Cocos2dxEditText textField;
    private boolean rendering = false;

    public Cocos2dxGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTextField(Cocos2dxEditText textField) {
        this.textField = textField;
    }

    public Cocos2dxEditText getTextField() {
        return textField;
    }

    public void onResume() {
        rendering = true;
        Log.i(LOG_TAG, "rendering resumed");
    }

    public void onPause() {
        rendering = false;
        Log.i(LOG_TAG, "rendering paused");
    }

    public boolean isRendering() {
        return rendering;
    }
}
