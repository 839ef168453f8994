package de.mivelix.record.listeners;

/** Told by DB when a recording is added or renamed. */
public interface OnDatabaseChangedListener {
    void onNewDatabaseEntryAdded();

    void onDatabaseEntryRenamed();
}
