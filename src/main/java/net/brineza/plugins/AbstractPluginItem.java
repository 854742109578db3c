/*
 * Gives each IPluginItem callback an empty body, so a subclass overrides only the events it needs.
 */
package net.brineza.plugins;

import android.content.Intent;
import android.os.Bundle;

/**
 * Plugin item.
 */
public abstract class AbstractPluginItem implements IPluginItem {
    @Override
    public void onPluginCreate(Bundle savedInstanceState) { }

    @Override
    public void onPluginResume() { }

    @Override
    public void onPluginPause() { }

    @Override
    public void onPluginDestroy() { }

    @Override
    public void onPluginActivityResult(int requestCode, int resultCode, Intent data) {}

    @Override
    public void onSaveInstanceState(Bundle outState) { }

    /**
     * VPlayHelper forwards start, stop and back-pressed only to listeners that are IPluginItem, so
     * a registered subclass also receives these three calls.
     */
    @Override
    public void onPluginStart() { }

    @Override
    public void onPluginStop() { }

    @Override
    public void onPluginBackPressed() { }
}
