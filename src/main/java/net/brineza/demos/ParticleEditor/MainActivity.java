package net.brineza.demos.ParticleEditor;

import android.content.Intent;
import android.os.Bundle;

import net.brineza.helper.VPlayHelper;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxEditText;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

/**
 * Hosts the GL view and forwards each lifecycle callback to the plugins registered with
 * VPlayHelper.
 */
public class MainActivity extends Cocos2dxActivity {
	
    @Override
    /** Called when the activity is first created.
     *  Notify all plugins.
     */
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        final String packageName = getApplication().getPackageName();
        super.setPackageName(packageName);
        
        // Set the layout
        setContentView(R.layout.main);
        
        // Initialize the EditText object for fetching characters
        // from soft keyboard
        mGLView = (Cocos2dxGLSurfaceView) findViewById(R.id.game_gl_surfaceview);
        mGLView.setTextField((Cocos2dxEditText)findViewById(R.id.textField));

        
        // The activity and GL view are registered with the helper before plugins are notified,
        // because plugins look both up through the helper.
        VPlayHelper.getInstance().setCurrentActivity(this);
        VPlayHelper.getInstance().setCurrentGlView(mGLView);
        // Only listeners registered by now receive this call; a plugin whose instance is created
        // later misses it.
        VPlayHelper.getInstance().notifyPluginsCreate(savedInstanceState);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The GL view follows window focus here. onResume never resumes it, so this is where
        // rendering restarts.
        if (hasFocus) {
        	mGLView.onResume();
        }
        else {
        	mGLView.onPause();
        }
    }
    
    @Override
    /** Called when the activity becomes visible.
     *  Notify all plugins.
     */
    protected void onStart() {
        super.onStart();
        VPlayHelper.getInstance().notifyPluginsStart();
    }

    @Override
    /** Called when the activity is no longer visible.
     *  Notify all plugins.
     */
    protected void onStop() {
        super.onStop();
        VPlayHelper.getInstance().notifyPluginsStop();
    }

    @Override
    /** Called when the back button is pressed.
     *  Notify all plugins.
     */
    public void onBackPressed() {
        super.onBackPressed();
        VPlayHelper.getInstance().notifyPluginsBackPressed();
    }

    @Override
    /** Called when the activity is paused.
     *  Notify all plugins.
     */
    protected void onPause() {
        super.onPause();
        // The GL view is paused before the plugins hear about the pause.
        mGLView.onPause();
        VPlayHelper.getInstance().notifyPluginsPause();
    }
    
    @Override
    /** Called when the activity is resumed.
     *  Notify all plugins.
     */
    protected void onResume() {
        // The GL view is not resumed here; that waits for window focus.
        super.onResume();
        VPlayHelper.getInstance().notifyPluginsResume();
    }
    
    @Override
    /** Called when the activity calls another activity.
     *  Notify all plugins.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        VPlayHelper.getInstance().notifyPluginsActivityResult(requestCode, resultCode, data);
    }
    
    @Override
    /** Called when the activity has to save its status.
     *  Notify all plugins.
     */
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        VPlayHelper.getInstance().notifyPluginsSaveInstanceState(outState);
    }
    
    @Override
    /** Called when the activity is destroyed.
     *  Notify all plugins.
     */
    protected void onDestroy() {
        super.onDestroy();
        VPlayHelper.getInstance().notifyPluginsDestroy();
    }
    
    private Cocos2dxGLSurfaceView mGLView;

    static {
    	// Load the Cocos2d-x and Qt libs first
        System.loadLibrary("Cocos2dx");
        // Each library is loaded after the ones it links against. Reordering can make a later load
        // fail with UnsatisfiedLinkError. "game" must stay last.
        System.loadLibrary("QtCore");
        System.loadLibrary("QtScript");
        System.loadLibrary("QtNetwork");
        System.loadLibrary("QtSql");
        System.loadLibrary("QtXml");
        System.loadLibrary("QtXmlPatterns");
        System.loadLibrary("QtGui");
        System.loadLibrary("QtDeclarative");
        System.loadLibrary("QtOpenGL");

        // Load the game libs
        System.loadLibrary("android-9");
        System.loadLibrary("VPlay");
        System.loadLibrary("VPlayGui");

        // Load the plugins
        System.loadLibrary("FlurryPlugin");
   
        // Finally, load the actual game lib
        System.loadLibrary("game");
    }
}
