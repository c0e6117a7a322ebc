/* Stand-in for the Cling 1.0 UPnP library (stubs/cling), written for this app: makes the local service of a class; the class name, less "Service", is its UPnP type and id */
package org.teleal.cling.binding.annotations;

import org.teleal.cling.model.meta.LocalService;
import org.teleal.cling.model.types.UDAServiceId;
import org.teleal.cling.model.types.UDAServiceType;

public class AnnotationLocalServiceBinder {

    /** ContentDirectoryService gives the service urn:schemas-upnp-org:service:ContentDirectory:1. */
    public LocalService read(Class<?> clazz) {
        String name = clazz.getSimpleName().replaceAll("Service$", "");
        return new LocalService(new UDAServiceType(name), new UDAServiceId(name));
    }
}
