/* Stand-in for the Cling 1.0 UPnP library (stubs/cling), written for this app: the details of a device description, with the speaker's SSID and cgiSettingURL */
package org.teleal.cling.model.meta;

import java.net.URL;

public class DeviceDetails {
    private final URL baseURL;
    private final String friendlyName;
    private final ManufacturerDetails manufacturerDetails;
    private final ModelDetails modelDetails;
    private final String ssid;
    private final String cgiSettingURL;

    public DeviceDetails(String friendlyName, ManufacturerDetails manufacturerDetails, ModelDetails modelDetails) {
        this(null, friendlyName, manufacturerDetails, modelDetails, null, null);
    }

    public DeviceDetails(URL baseURL, String friendlyName, ManufacturerDetails manufacturerDetails,
            ModelDetails modelDetails, String ssid, String cgiSettingURL) {
        this.baseURL = baseURL;
        this.friendlyName = friendlyName;
        this.manufacturerDetails = manufacturerDetails;
        this.modelDetails = modelDetails;
        this.ssid = ssid;
        this.cgiSettingURL = cgiSettingURL;
    }

    public URL getBaseURL() {
        return baseURL;
    }

    public String getFriendlyName() {
        return friendlyName;
    }

    public ManufacturerDetails getManufacturerDetails() {
        return manufacturerDetails;
    }

    public ModelDetails getModelDetails() {
        return modelDetails;
    }

    /** The Wi-Fi network the speaker offers, from its description's SSID element. */
    public String getSSID() {
        return ssid;
    }

    /** The base URL of the speaker's setting API, from its description's cgiSettingURL element. */
    public String getCgiSettingURL() {
        return cgiSettingURL;
    }
}
