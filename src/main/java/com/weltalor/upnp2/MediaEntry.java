/*
 * Wraps one media-server node under an id as either a container or a playable item. The
 * constructor used decides which kind it is, and getDuration gives a value only for items.
 */
package com.weltalor.upnp2;

import org.teleal.cling.support.model.container.Container;
import org.teleal.cling.support.model.item.Item;

public final class MediaEntry {
    private String id;
    private Container container;
    private Item item;
    private String duration;
    /**
     * Set to true only by the item constructor; it drives isItem and gates getDuration.
     */
    private boolean hasItem;

    public MediaEntry(String id, Container container) {
        hasItem = false;
        this.id = id;
        this.container = container;
        duration = null;
        hasItem = false;
    }

    public MediaEntry(String id, Item item, String duration) {
        hasItem = false;
        this.id = id;
        this.item = item;
        this.duration = duration;
        hasItem = true;
    }

    public Container getContainer() {
        return container;
    }

    public Item getItem() {
        return item;
    }

    /**
     * Container entries always return null here, whatever duration holds.
     */
    public String getDuration() {
        if (hasItem && duration != null)
            return duration;
        else
            return null;
    }

    public boolean isItem() {
        return hasItem;
    }
}
