/* Stand-in for the Cling 1.0 UPnP library (stubs/cling), written for this app: the Browse action, with its DIDL-Lite answer read into containers and items */
package org.teleal.cling.support.contentdirectory.callback;

import org.teleal.cling.controlpoint.ActionCallback;
import org.teleal.cling.controlpoint.ControlPoint;
import org.teleal.cling.model.action.ActionInvocation;
import org.teleal.cling.model.meta.Service;
import org.teleal.cling.model.types.UnsignedIntegerFourBytes;
import org.teleal.cling.support.model.BrowseFlag;
import org.teleal.cling.support.model.BrowseResult;
import org.teleal.cling.support.model.DIDLContent;
import org.teleal.cling.support.model.DIDLObject;
import org.teleal.cling.support.model.ProtocolInfo;
import org.teleal.cling.support.model.Res;
import org.teleal.cling.support.model.container.Container;
import org.teleal.cling.support.model.item.Item;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public abstract class Browse extends ActionCallback {

    public enum Status {
        NO_CONTENT, LOADING, OK
    }

    public Browse(Service service, String objectID, BrowseFlag flag, String filter, long firstResult, Long maxResults,
            org.teleal.cling.support.model.SortCriterion... orderBy) {
        super(new ActionInvocation(service.getAction("Browse")));
        ActionInvocation invocation = getActionInvocation();
        invocation.setInput("ObjectID", objectID);
        invocation.setInput("BrowseFlag", flag);
        invocation.setInput("Filter", filter);
        invocation.setInput("StartingIndex", new UnsignedIntegerFourBytes(firstResult));
        invocation.setInput("RequestedCount", new UnsignedIntegerFourBytes(maxResults == null ? 999 : maxResults));
        StringBuilder sort = new StringBuilder();
        for (org.teleal.cling.support.model.SortCriterion criterion : orderBy == null
                ? new org.teleal.cling.support.model.SortCriterion[0] : orderBy) {
            sort.append(sort.length() == 0 ? "" : ",").append(criterion);
        }
        invocation.setInput("SortCriteria", sort.toString());
    }

    @Override
    protected void beforeExecute() {
        updateStatus(Status.LOADING);
    }

    @Override
    public void success(ActionInvocation invocation) {
        String returned = invocation.getOutput("NumberReturned");
        String total = invocation.getOutput("TotalMatches");
        BrowseResult result = new BrowseResult(invocation.getOutput("Result"),
                returned == null ? 0 : Long.parseLong(returned), total == null ? 0 : Long.parseLong(total));
        // When receivedRaw returns false this stub returns at once; Cling instead passes an empty
        // DIDLContent to received and reports NO_CONTENT.
        if (!receivedRaw(invocation, result)) {
            return;
        }
        try {
            DIDLContent didl = parse(result.getResult());
            received(invocation, didl);
            // NO_CONTENT here follows what the parse found. Cling chooses it before parsing, from
            // a zero NumberReturned or an empty Result.
            updateStatus(didl.getContainers().isEmpty() && didl.getItems().isEmpty() ? Status.NO_CONTENT : Status.OK);
        } catch (Exception e) {
            failure(invocation, null, "Can't read DIDL-Lite: " + e);
        }
    }

    /** Return false to stop here and skip received. */
    public boolean receivedRaw(ActionInvocation invocation, BrowseResult browseResult) {
        return true;
    }

    static DIDLContent parse(String didlText) throws Exception {
        DIDLContent didl = new DIDLContent();
        if (didlText == null || didlText.trim().isEmpty()) {
            return didl;
        }
        Element root = ControlPoint.parse(didlText.getBytes("UTF-8")).getDocumentElement();
        for (Node node = root.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (!(node instanceof Element)) {
                continue;
            }
            Element e = (Element) node;
            String name = e.getLocalName() == null ? e.getNodeName() : e.getLocalName();
            DIDLObject.Class clazz = new DIDLObject.Class(ControlPoint.text(e, "class"));
            if (name.equals("container")) {
                String count = e.getAttribute("childCount");
                didl.addContainer(new Container(e.getAttribute("id"), e.getAttribute("parentID"), ControlPoint.text(e, "title"),
                        ControlPoint.text(e, "creator"), clazz, count.isEmpty() ? null : Integer.valueOf(count)));
            } else if (name.equals("item")) {
                Item item = new Item(e.getAttribute("id"), e.getAttribute("parentID"), ControlPoint.text(e, "title"),
                        ControlPoint.text(e, "creator"), clazz);
                for (Node r = e.getFirstChild(); r != null; r = r.getNextSibling()) {
                    if (r instanceof Element && "res".equals(r.getLocalName() == null ? r.getNodeName() : r.getLocalName())) {
                        Element res = (Element) r;
                        String size = res.getAttribute("size");
                        Res resource = new Res(new ProtocolInfo(res.getAttribute("protocolInfo")),
                                size.isEmpty() ? null : Long.valueOf(size), res.getTextContent().trim());
                        if (!res.getAttribute("duration").isEmpty()) {
                            resource.setDuration(res.getAttribute("duration"));
                        }
                        item.addResource(resource);
                    }
                }
                didl.addItem(item);
            }
        }
        return didl;
    }

    public abstract void received(ActionInvocation invocation, DIDLContent didl);

    public abstract void updateStatus(Status status);
}
