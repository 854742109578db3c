package net.brineza.plugins;

import android.content.Intent;
import android.os.Bundle;

/**
 * Interface for all activity listeners.
 */
public interface IPluginActivity {
    /**
     * Notify plugin when onCreate is called.
     */
    public void onPluginCreate(Bundle savedInstanceState);
    
    /**
     * Notify plugin when onResume is called.
     */
    public void onPluginResume();
    
    /**
     * Notify plugin when onPause is called.
     */
    public void onPluginPause();
    
    /**
     * Notify plugin when onDestroy is called.
     */
    public void onPluginDestroy();
    
    /**
     * Notify plugin when an onActivityResult is called.
     */
    public void onPluginActivityResult(int requestCode, int resultCode, Intent data);
    
    /**
     * Notify plugin when we need to save the plugin state.
     */
    public void onSaveInstanceState(Bundle outState);
}
