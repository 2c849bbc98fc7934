package com.elvotec.jetandroid;

import android.app.Application;

import dagger.ObjectGraph;

/**
 * Holds the object graph built from the modules the application supplies, and injects the
 * screens, services and receivers that ask for it.
 */
public abstract class BaseApp extends Application {

    private ObjectGraph graph;

    @Override
    public void onCreate() {
        super.onCreate();
        graph = ObjectGraph.create(getModules());
        graph.inject(this);
    }

    /** The modules the graph is made from. */
    protected abstract Object[] getModules();

    public void inject(Object object) {
        graph.inject(object);
    }
}
