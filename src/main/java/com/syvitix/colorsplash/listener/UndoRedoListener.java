package com.syvitix.colorsplash.listener;

/**
 * Implemented by a screen whose undo and redo buttons follow a paint view's stroke history.
 */
public interface UndoRedoListener {
    void updateUndoRedoButtons();
}
