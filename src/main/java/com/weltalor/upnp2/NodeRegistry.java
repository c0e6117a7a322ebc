/*
 * Keeps one process-wide map from node id to MediaEntry, seeded when the class loads with a root
 * container under id "0" whose parent is "-1". PlaylistBuilder takes the root from here and
 * registers the audio container and tracks through putNode. The map is a plain static HashMap
 * shared by all callers.
 */
package com.weltalor.upnp2;

import java.util.HashMap;

import org.teleal.cling.support.model.WriteStatus;
import org.teleal.cling.support.model.container.Container;

public final class NodeRegistry {

    private static HashMap<String, MediaEntry> nodes;
    private static MediaEntry rootNode;

    static
    {
        nodes = new HashMap<String, MediaEntry>();
        Container container = new Container();
        container.setId("0");
        container.setParentID("-1");
        container.setTitle("GNaP MediaServer root directory");
        container.setCreator("GNaP Media Server");
        container.setRestricted(true);
        container.setSearchable(true);
        container.setWriteStatus(WriteStatus.NOT_WRITABLE);
        // Starts at 0; PlaylistBuilder raises it to 1 the first time it adds the "2" container.
        container.setChildCount(Integer.valueOf(0));
        MediaEntry mediaentry = new MediaEntry("0", container);
        nodes.clear();
        nodes.put("0", mediaentry);
        rootNode = mediaentry;
    }

    public static MediaEntry getRoot() {
        return rootNode;
    }

    public static MediaEntry getNode(String id) {
        // Unknown ids give null rather than an exception.
        return nodes.containsKey(id) ? (MediaEntry)nodes.get(id) : null;
    }

    public static void putNode(String id, MediaEntry node) {
        // An existing id is overwritten, so the last put wins.
        nodes.put(id, node);
    }

    public static boolean containsNode(String id) {
        return nodes.containsKey(id);
    }
}
