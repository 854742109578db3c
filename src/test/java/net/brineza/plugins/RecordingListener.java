package net.brineza.plugins;

import android.content.Intent;
import android.os.Bundle;

import java.util.List;

/**
 * Plain listener that writes each event it hears into a shared list, as "name event". It has
 * the start, stop and back press methods too, but only Item is an IPluginItem.
 */
public class RecordingListener implements IPluginActivity {
    private final String name;
    private final List<String> events;

    public RecordingListener(String name, List<String> events) {
        this.name = name;
        this.events = events;
    }

    protected void record(String event) {
        events.add(name + " " + event);
    }

    @Override
    public void onPluginCreate(Bundle savedInstanceState) {
        record("create");
    }

    @Override
    public void onPluginResume() {
        record("resume");
    }

    @Override
    public void onPluginPause() {
        record("pause");
    }

    @Override
    public void onPluginDestroy() {
        record("destroy");
    }

    @Override
    public void onPluginActivityResult(int requestCode, int resultCode, Intent data) {
        record("result " + requestCode + " " + resultCode);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        record("save");
    }

    public void onPluginStart() {
        record("start");
    }

    public void onPluginStop() {
        record("stop");
    }

    public void onPluginBackPressed() {
        record("back");
    }

    /** The same listener as a plugin item. */
    public static class Item extends RecordingListener implements IPluginItem {
        public Item(String name, List<String> events) {
            super(name, events);
        }
    }
}
