/*
 * Answers a UPnP ContentDirectory Browse. It looks the object up in NodeRegistry, then takes
 * either the node itself or a page of its children, and writes those objects by hand into a
 * DIDL-Lite string. The BrowseResult carries that string, the number of objects written and the
 * total available.
 */
package com.weltalor.upnp2;

import org.teleal.cling.support.contentdirectory.ContentDirectoryException;
import org.teleal.cling.support.model.BrowseFlag;
import org.teleal.cling.support.model.BrowseResult;
import org.teleal.cling.support.model.DIDLObject;
import org.teleal.cling.support.model.Res;
import org.teleal.cling.support.model.SortCriterion;
import org.teleal.cling.support.model.container.Container;
import org.teleal.cling.support.model.item.Item;
import org.teleal.cling.support.model.item.MusicTrack;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone's ContentDirectory: Browse over the containers and songs NodeRegistry holds, answered
 * as DIDL-Lite.
 */
public class ContentDirectoryService {

	public BrowseResult browse(String objectId, BrowseFlag browseFlag, String filter, long firstResult, long maxResults,
			SortCriterion[] orderby) throws ContentDirectoryException {
		MediaEntry node = NodeRegistry.getNode(objectId);
		if (node == null) {
			// 701 is the ContentDirectory error code for an unknown object id.
			throw new ContentDirectoryException(701, "No such object: " + objectId);
		}
		List<DIDLObject> objects = new ArrayList<DIDLObject>();
		// METADATA always reports one object. An item browsed for its children also stays at 1,
		// with nothing written.
		long total = 1;
		if (browseFlag == BrowseFlag.METADATA) {
			objects.add(node.isItem() ? node.getItem() : node.getContainer());
		} else if (!node.isItem()) {
			// Containers come before items, and paging runs over that combined order.
			List<DIDLObject> children = new ArrayList<DIDLObject>(node.getContainer().getContainers());
			children.addAll(node.getContainer().getItems());
			total = children.size();
			// maxResults 0 means everything from firstResult on. With 5 children, firstResult 2
			// and maxResults 2, end is 4, so children 2 and 3 are written and total stays 5. A
			// firstResult at or past the end writes nothing.
			long end = maxResults == 0 ? children.size() : Math.min(children.size(), firstResult + maxResults);
			for (long i = firstResult; i < end; i++) {
				objects.add(children.get((int) i));
			}
		}
		StringBuilder didl = new StringBuilder("<DIDL-Lite xmlns=\"urn:schemas-upnp-org:metadata-1-0/DIDL-Lite/\" "
				+ "xmlns:dc=\"http://purl.org/dc/elements/1.1/\" xmlns:upnp=\"urn:schemas-upnp-org:metadata-1-0/upnp/\">");
		for (DIDLObject object : objects) {
			boolean container = object instanceof Container;
			didl.append(container ? "<container" : "<item").append(" id=\"").append(escape(object.getId()))
					.append("\" parentID=\"").append(escape(object.getParentID())).append("\" restricted=\"1\"");
			// childCount is written only when the container has one set.
			if (container && ((Container) object).getChildCount() != null) {
				didl.append(" childCount=\"").append(((Container) object).getChildCount()).append('"');
			}
			didl.append("><dc:title>").append(escape(object.getTitle())).append("</dc:title>");
			if (object.getCreator() != null) {
				didl.append("<dc:creator>").append(escape(object.getCreator())).append("</dc:creator>");
			}
			if (object instanceof MusicTrack && ((MusicTrack) object).getAlbum() != null) {
				didl.append("<upnp:album>").append(escape(((MusicTrack) object).getAlbum())).append("</upnp:album>");
			}
			didl.append("<upnp:class>").append(object.getClazz()).append("</upnp:class>");
			for (Res res : object.getResources()) {
				didl.append("<res protocolInfo=\"").append(res.getProtocolInfo()).append('"');
				// The duration attribute is written only when the resource has one.
				if (res.getDuration() != null) {
					didl.append(" duration=\"").append(res.getDuration()).append('"');
				}
				didl.append('>').append(escape(res.getValue())).append("</res>");
			}
			didl.append(container ? "</container>" : "</item>");
		}
		didl.append("</DIDL-Lite>");
		return new BrowseResult(didl.toString(), objects.size(), total);
	}

	private static String escape(String text) {
		// & is replaced first so that the & inside the entities added afterwards is not escaped
		// again. A null value gives an empty string.
		return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
