/* Stand-in for the Cling 1.0 UPnP library (stubs/cling), written for this app: runs one action over SOAP and reports success or failure */
package org.teleal.cling.controlpoint;

import java.util.LinkedHashMap;
import java.util.Map;

import org.teleal.cling.model.action.ActionInvocation;
import org.teleal.cling.model.message.UpnpResponse;
import org.teleal.cling.model.meta.RemoteService;
import org.teleal.cling.transport.spi.StreamClient;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Runs one action as a hand-built SOAP POST on the control point's executor and hands the outputs
 * back as raw text strings; unlike Cling, no values are converted to typed arguments, and only
 * remote services can be called.
 */
public abstract class ActionCallback implements Runnable {
    protected final ActionInvocation actionInvocation;
    protected ControlPoint controlPoint;

    protected ActionCallback(ActionInvocation actionInvocation) {
        this.actionInvocation = actionInvocation;
    }

    public ActionInvocation getActionInvocation() {
        return actionInvocation;
    }

    /** Runs on the caller's thread when the control point takes the callback. */
    protected void beforeExecute() {
    }

    /** POSTs the SOAP request to the service's control URL; the answer's values become the outputs. */
    @Override
    public void run() {
        RemoteService service = (RemoteService) actionInvocation.getAction().getService();
        String name = actionInvocation.getAction().getName();
        String type = service.getServiceType().toString();
        StringBuilder body = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\" "
                + "s:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\"><s:Body><u:")
                .append(name).append(" xmlns:u=\"").append(type).append("\">");
        for (Object argument : actionInvocation.getAction().getInputArgumentNames()) {
            Object value = actionInvocation.getInput((String) argument);
            body.append('<').append(argument).append('>').append(escape(value == null ? "" : value.toString()))
                    .append("</").append(argument).append('>');
        }
        body.append("</u:").append(name).append("></s:Body></s:Envelope>");
        Map<String, String> headers = new LinkedHashMap<String, String>();
        headers.put("Content-Type", "text/xml; charset=\"utf-8\"");
        headers.put("SOAPACTION", "\"" + type + "#" + name + "\"");
        try {
            StreamClient.Response response = controlPoint.streamClient.execute("POST", service.getControlURL(), headers,
                    body.toString().getBytes("UTF-8"));
            Element envelope = ControlPoint.parse(response.body).getDocumentElement();
            if (response.status != 200) {
                String code = ControlPoint.text(envelope, "errorCode");
                String description = ControlPoint.text(envelope, "errorDescription");
                failure(actionInvocation, new UpnpResponse(response.status, response.message),
                        "Error: " + (code == null ? response.status + " " + response.message : code + " " + description));
                return;
            }
            Element result = (Element) envelope.getElementsByTagNameNS("*", name + "Response").item(0);
            for (Node child = result.getFirstChild(); child != null; child = child.getNextSibling()) {
                if (child instanceof Element) {
                    actionInvocation.setOutput(child.getLocalName() == null ? child.getNodeName() : child.getLocalName(),
                            child.getTextContent());
                }
            }
            success(actionInvocation);
        } catch (Exception e) {
            failure(actionInvocation, null, "Error: " + e);
        }
    }

    static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    public abstract void success(ActionInvocation invocation);

    public abstract void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg);
}
