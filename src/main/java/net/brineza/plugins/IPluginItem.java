package net.brineza.plugins;

/**
 * Interface for plugin items.
 */
public interface IPluginItem extends IPluginActivity {
    /**
     * Notify plugin when onStart is called.
     */
    public void onPluginStart();

    /**
     * Notify plugin when onStop is called.
     */
    public void onPluginStop();
    
    /**
     * Notify plugin when the back button is pressed.
     */
    public void onPluginBackPressed();
}
