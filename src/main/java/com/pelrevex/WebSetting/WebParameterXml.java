/*
 * Builds XML request documents from router setting objects and parses XML replies from the device
 * into one shared RouterState. Each public toXml method opens an Android XmlSerializer over a
 * StringWriter, writes a setSysInfo root, lets a private write helper add the element for its
 * object, and returns the text. Parsing runs a single pull loop in parse that dispatches each
 * start tag by name to a helper, and each helper copies attributes into a fresh object placed on
 * the config field. Repeated elements (AP, Section, DDNS_ISP) are built in the apEntry, section
 * and ddnsIsp fields between their start and end tags, then added to the list their container tag
 * created earlier.
 */
package com.pelrevex.WebSetting;

import android.util.Log;
import android.util.Xml;

import com.pelrevex.WebSetting.datastructures.AddressPair;
import com.android.common.webdav.WebSetting.datastructures.AirDevice;
import com.android.common.webdav.WebSetting.datastructures.Client;
import com.android.common.webdav.WebSetting.datastructures.DMS;
import com.android.common.webdav.WebSetting.datastructures.DdnsIsp;
import com.android.common.webdav.WebSetting.datastructures.StorageSection;
import com.android.common.webdav.WebSetting.datastructures.WebDavSettings;
import com.pelrevex.WebSetting.datastructures.EmptyRecordA;
import com.pelrevex.WebSetting.datastructures.EmptyRecordB;
import com.android.common.webdav.WebSetting.datastructures.FTP;
import com.pelrevex.WebSetting.datastructures.Internet;
import com.pelrevex.WebSetting.datastructures.JoinWired;
import com.pelrevex.WebSetting.datastructures.LanSettings;
import com.pelrevex.WebSetting.datastructures.MusicSpeed;
import com.pelrevex.WebSetting.datastructures.Newfw;
import com.pelrevex.WebSetting.datastructures.OTAupgrade;
import com.pelrevex.WebSetting.datastructures.RemoteAP;
import com.pelrevex.WebSetting.datastructures.RouterState;
import com.android.common.webdav.WebSetting.datastructures.SAMBA;
import com.pelrevex.WebSetting.datastructures.ScanResultAP;
import com.pelrevex.WebSetting.datastructures.ServiceInfo;
import com.android.common.webdav.WebSetting.datastructures.SSIDParameter;
import com.pelrevex.WebSetting.datastructures.SetLanguage;
import com.pelrevex.WebSetting.datastructures.SetUsbPlay;
import com.pelrevex.WebSetting.datastructures.StatusTriple;
import com.pelrevex.WebSetting.datastructures.ThreeG;
import com.android.common.webdav.WebSetting.datastructures.Upgrade;
import com.pelrevex.WebSetting.datastructures.UserOnline;
import com.pelrevex.WebSetting.datastructures.ValuePair;
import com.pelrevex.WebSetting.datastructures.WifiCondition;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * Static methods serialize and need no instance; an instance exists only to parse into its
 * RouterState. parse mutates both config and the three item-under-construction fields, so a single
 * instance should not run two parses at the same time.
 */
public final class WebParameterXml
{
    /**
     * Target of every parse helper; parse writes results into this object in place, so the caller
     * reads them through the reference it passed to the constructor.
     */
    RouterState config = null;

    /**
     * Scan entry being filled between an AP start tag and its matching end tag, when it is
     * appended to config.apList; a nested AP would replace it before the outer one is added.
     */
    ScanResultAP apEntry = null;
    /**
     * Storage section being filled between a Section start tag and its end tag, when it is
     * appended to config.scanItems.
     */
    StorageSection section = null;
    /**
     * DDNS provider being filled between a DDNS_ISP start tag and its end tag, when it is appended
     * to config.serviceEntries.
     */
    DdnsIsp ddnsIsp = null;
    
    /**
     * The state is stored by reference and never copied; it must be non-null before parse, because
     * every helper dereferences config to assign a sub-object.
     */
    public WebParameterXml(RouterState state)
    {
        config = state;
    }
    
    /**
     * Produces an XML declaration followed by setSysInfo holding one airplay element whose name
     * attribute is device.name; each toXml method below follows this same open, write, close
     * sequence and differs only in the helper it calls.
     */
    public static String airDeviceToXml(AirDevice device)
        throws IOException
    {
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        serializer.setOutput(writer);
        // The second argument marks the declaration standalone; startDocument must come before any
        // tag, or the serializer rejects the startTag call.
        serializer.startDocument("UTF-8", true);
        serializer.startTag("", "setSysInfo");
        WebParameterXml.writeAirDevice(serializer, device);
        // Closing setSysInfo before endDocument keeps the root balanced; endDocument also flushes
        // pending output, so toString only sees the full text after it.
        serializer.endTag("", "setSysInfo");
        serializer.endDocument();
        return writer.toString();
    }
    
    /**
     * Wraps one Client element carrying only the enable flag inside setSysInfo.
     */
    public static String clientToXml(Client client) throws IOException
    {
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        serializer.setOutput(writer);
        serializer.startDocument("UTF-8", true);
        serializer.startTag("", "setSysInfo");
        WebParameterXml.writeClient(serializer, client);
        serializer.endTag("", "setSysInfo");
        serializer.endDocument();
        return writer.toString();
    }
    
    /**
     * Wraps one DMS element with name, path and enable inside setSysInfo; the status field read by
     * parseDms is not sent.
     */
    public static String dmsToXml(DMS dms) throws IOException
    {
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        serializer.setOutput(writer);
        serializer.startDocument("UTF-8", true);
        serializer.startTag("", "setSysInfo");
        WebParameterXml.writeDms(serializer, dms);
        serializer.endTag("", "setSysInfo");
        serializer.endDocument();
        return writer.toString();
    }
    
    /**
     * Wraps one FTP element with user, password, port, path, anonymous_en and enable inside
     * setSysInfo.
     */
    public static String ftpToXml(FTP ftp) throws IOException
    {
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        serializer.setOutput(writer);
        serializer.startDocument("UTF-8", true);
        serializer.startTag("", "setSysInfo");
        WebParameterXml.writeFtp(serializer, ftp);
        serializer.endTag("", "setSysInfo");
        serializer.endDocument();
        return writer.toString();
    }
    
    /**
     * Wraps one JoinWired element whose single child depends on the wired mode, as chosen in
     * writeJoinWired.
     */
    public static String joinWiredToXml(JoinWired wired) throws IOException
    {
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        serializer.setOutput(writer);
        serializer.startDocument("UTF-8", true);
        serializer.startTag("", "setSysInfo");
        WebParameterXml.writeJoinWired(serializer, wired);
        serializer.endTag("", "setSysInfo");
        serializer.endDocument();
        return writer.toString();
    }
    
    /**
     * Wraps the JoinWireless and AP pair written by writeRemoteAp inside setSysInfo.
     */
    public static String remoteApToXml(RemoteAP ap) throws IOException
    {
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        serializer.setOutput(writer);
        serializer.startDocument("UTF-8", true);
        serializer.startTag("", "setSysInfo");
        WebParameterXml.writeRemoteAp(serializer, ap);
        serializer.endTag("", "setSysInfo");
        serializer.endDocument();
        return writer.toString();
    }
    
    /**
     * Wraps one SAMBA element with the same six attributes that FTP uses.
     */
    public static String sambaToXml(SAMBA samba) throws IOException
    {
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        serializer.setOutput(writer);
        serializer.startDocument("UTF-8", true);
        serializer.startTag("", "setSysInfo");
        WebParameterXml.writeSamba(serializer, samba);
        serializer.endTag("", "setSysInfo");
        serializer.endDocument();
        return writer.toString();
    }
    
    /**
     * Wraps one SSID element built by writeSsid, including its fixed attribute values.
     */
    public static String ssidToXml(SSIDParameter parameter) throws IOException
    {
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        serializer.setOutput(writer);
        serializer.startDocument("UTF-8", true);
        serializer.startTag("", "setSysInfo");
        WebParameterXml.writeSsid(serializer, parameter);
        serializer.endTag("", "setSysInfo");
        serializer.endDocument();
        return writer.toString();
    }
    
    /**
     * Sends several settings in one request: every recognized object in the array becomes a
     * sibling element under a single setSysInfo, in array order.
     */
    public static String objectsToXml(Object[] objects) throws IOException
    {
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        serializer.setOutput(writer);
        serializer.startDocument("UTF-8", true);
        serializer.startTag("", "setSysInfo");
        WebParameterXml.writeObjects(serializer, objects);
        serializer.endTag("", "setSysInfo");
        serializer.endDocument();
        return writer.toString();
    }

    /**
     * Only the name field is written; the element is left empty of text.
     */
    private static void writeAirDevice(XmlSerializer serializer, AirDevice device)
            throws IOException
    {
        serializer.startTag("", "airplay");
        serializer.attribute("", "name", device.name);
        serializer.endTag("", "airplay");
    }
    
    /**
     * Writes the enable value exactly as held; no conversion from boolean is done here.
     */
    private static void writeClient(XmlSerializer serializer, Client client)
        throws IOException
    {
        serializer.startTag("", "Client");
        serializer.attribute("", "enable", client.enable);
        serializer.endTag("", "Client");
    }
    
    /**
     * Attribute order name, path, enable is the order the serializer emits them.
     */
    private static void writeDms(XmlSerializer serializer, DMS dms)
        throws IOException
    {
        serializer.startTag("", "DMS");
        serializer.attribute("", "name", dms.name);
        serializer.attribute("", "path", dms.path);
        serializer.attribute("", "enable", dms.enable);
        serializer.endTag("", "DMS");
    }
    
    /**
     * The password is written into the attribute as held in the FTP object.
     */
    private static void writeFtp(XmlSerializer serializer, FTP ftp)
        throws IOException
    {
        serializer.startTag("", "FTP");
        serializer.attribute("", "user", ftp.user);
        serializer.attribute("", "password", ftp.password);
        serializer.attribute("", "port", ftp.port);
        serializer.attribute("", "path", ftp.path);
        serializer.attribute("", "anonymous_en", ftp.anonymous_en);
        serializer.attribute("", "enable", ftp.enable);
        serializer.endTag("", "FTP");
    }
    
    /**
     * Emits JoinWired with at most one child chosen by WiredMode, matching the three child names
     * parse reads back: PPPOE, DHCP and StaticIP.
     */
    private static void writeJoinWired(XmlSerializer serializer, JoinWired wired)
        throws IOException
    {
        serializer.startTag("", "JoinWired");
        // WiredMode must be non-null, because equals is called on it; the comparison is
        // case-sensitive, so "dhcp" would match none of the branches.
        if(wired.WiredMode.equals("PPPOE")) {
            serializer.startTag("", "PPPOE");
            serializer.attribute("", "user", wired.user);
            serializer.attribute("", "password", wired.password);
            serializer.endTag("", "PPPOE");
        }
        else if(wired.WiredMode.equals("DHCP")) {
            // DHCP carries no attributes on the way out; the device is expected to assign
            // addresses itself, so ip, mask and the rest are not sent.
            serializer.startTag("", "DHCP");
            serializer.endTag("", "DHCP");
        }
        else if(wired.WiredMode.equals("StaticIP")) {
            // Static mode sends all five address fields, in the same names that parseStaticIp and
            // parseDhcp read.
            serializer.startTag("", "StaticIP");
            serializer.attribute("", "ip", wired.ip);
            serializer.attribute("", "mask", wired.mask);
            serializer.attribute("", "gateway", wired.gateway);
            serializer.attribute("", "dns1", wired.dns1);
            serializer.attribute("", "dns2", wired.dns2);
            serializer.endTag("", "StaticIP");
        }
        // For a WiredMode other than the three names, the JoinWired element is written empty with
        // no child.
        serializer.endTag("", "JoinWired");
    }
    
    /**
     * The network name goes out in the name attribute from the ssid field, the same mapping
     * parseRemoteAp uses when it reads name back into ssid.
     */
    private static void writeRemoteAp(XmlSerializer serializer, RemoteAP ap)
        throws IOException
    {
        serializer.startTag("", "JoinWireless");
        serializer.startTag("", "AP");
        serializer.attribute("", "name", ap.ssid);
        // A null password becomes an empty attribute value, so the AP element carries a password
        // attribute whether or not one was set.
        if(ap.password != null) {
            serializer.attribute("", "password", ap.password);
        }
        else {
            serializer.attribute("", "password", "");
        }
        serializer.attribute("", "encrypt", ap.encrypt);
        serializer.attribute("", "channel", ap.channel);
        serializer.endTag("", "AP");
        serializer.endTag("", "JoinWireless");
    }
    
    /**
     * Same attribute layout as writeFtp, under the SAMBA tag.
     */
    private static void writeSamba(XmlSerializer serializer, SAMBA samba)
        throws IOException
    {
        serializer.startTag("", "SAMBA");
        serializer.attribute("", "user", samba.user);
        serializer.attribute("", "password", samba.password);
        serializer.attribute("", "port", samba.port);
        serializer.attribute("", "path", samba.path);
        serializer.attribute("", "anonymous_en", samba.anonymous_en);
        serializer.attribute("", "enable", samba.enable);
        serializer.endTag("", "SAMBA");
    }
    
    /**
     * Only name, encrypt and password come from the parameter; the channel, mac and reserved
     * fields that parseSsid fills are not written back.
     */
    private static void writeSsid(XmlSerializer serializer, SSIDParameter parameter)
        throws IOException
    {
        serializer.startTag("", "SSID");
        serializer.attribute("", "name", parameter.name);
        serializer.attribute("", "encrypt", parameter.encrypt);
        // Cipher is fixed to aes no matter what the parameter holds.
        serializer.attribute("", "tkip_aes", "aes");
        serializer.attribute("", "password", parameter.password);
        // encrypt_len and format are always sent as empty strings, ignoring any value parseSsid
        // may have stored in those fields.
        serializer.attribute("", "encrypt_len", "");
        serializer.attribute("", "format", "");
        serializer.endTag("", "SSID");
    }

    /**
     * The array itself must be non-null for length to be read; null elements and objects of any
     * unlisted type fail every instanceof test and are skipped without output.
     */
    private static void writeObjects(XmlSerializer serializer, Object[] objects)
            throws IOException {
        int count = objects.length;
        int index = 0;
        // Index-based loop keeps array order, so the request lists elements in the order the
        // caller supplied them.
        while (index < count) {
            Object object = objects[index];
            if ((object instanceof Client)) {
                WebParameterXml.writeClient(serializer, ((Client) object));
            } else if ((object instanceof DdnsIsp)) {
                // DDNS settings are written inline with a DDNS wrapper around one DDNS_ISP; status
                // and enable, which parseDdnsIspAttributes reads, are not sent.
                DdnsIsp isp = (DdnsIsp) object;
                serializer.startTag("", "DDNS");
                serializer.startTag("", "DDNS_ISP");
                serializer.attribute("", "name", isp.name);
                serializer.attribute("", "domain", isp.domain);
                serializer.attribute("", "user", isp.user);
                serializer.attribute("", "password", isp.password);
                serializer.endTag("", "DDNS_ISP");
                serializer.endTag("", "DDNS");
            } else if ((object instanceof DMS)) {
                WebParameterXml.writeDms(serializer, ((DMS) object));
            } else if ((object instanceof FTP)) {
                WebParameterXml.writeFtp(serializer, ((FTP) object));
            } else if ((object instanceof EmptyRecordB)) {
                // An EmptyRecordB carries no data of its own; its presence alone produces an empty
                // Halt element.
                serializer.startTag("", "Halt");
                serializer.endTag("", "Halt");
            } else if ((object instanceof JoinWired)) {
                WebParameterXml.writeJoinWired(serializer, ((JoinWired) object));
            } else if ((object instanceof RemoteAP)) {
                WebParameterXml.writeRemoteAp(serializer, ((RemoteAP) object));
            } else if ((object instanceof SAMBA)) {
                WebParameterXml.writeSamba(serializer, ((SAMBA) object));
            } else if ((object instanceof SSIDParameter)) {
                WebParameterXml.writeSsid(serializer, ((SSIDParameter) object));
            } else if (((object instanceof String)) && (((String) object).equals("Upgrade"))) {
                serializer.startTag("", "Upgrade");
                serializer.endTag("", "Upgrade");
            } else if ((object instanceof ThreeG)) {
                ThreeG threeG = (ThreeG) object;
                serializer.startTag("", "G3");
                serializer.attribute("", "apnmode", threeG.apnmode);
                serializer.attribute("", "dialnumber", threeG.dialnumber);
                serializer.attribute("", "username", threeG.username);
                serializer.attribute("", "password", threeG.password);
                serializer.attribute("", "apn", threeG.apn);
                serializer.endTag("", "G3");
            } else if ((object instanceof ServiceInfo)) {
                // ServiceInfo fields are reused here: name is sent as the Time value and url as
                // the zone.
                ServiceInfo time = (ServiceInfo) object;
                serializer.startTag("", "Time");
                serializer.attribute("", "value", time.name);
                serializer.attribute("", "zone", time.url);
                serializer.endTag("", "Time");
            } else if ((object instanceof WebDavSettings)) {
                WebDavSettings webDav = (WebDavSettings) object;
                serializer.startTag("", "WebDAV");
                serializer.attribute("", "user", webDav.user);
                serializer.attribute("", "password", webDav.password);
                serializer.attribute("", "port", webDav.port);
                serializer.attribute("", "path", webDav.path);
                serializer.attribute("", "enable", webDav.enable);
                serializer.endTag("", "WebDAV");
            } else if ((object instanceof LanSettings)) {
                // WorkMode value comes from ipAddress, matching parseWorkMode, which stores the
                // value attribute back into ipAddress.
                LanSettings workMode = (LanSettings) object;
                serializer.startTag("", "WorkMode");
                serializer.attribute("", "value", workMode.ipAddress);
                serializer.endTag("", "WorkMode");
            } else if ((object instanceof Integer)) {
                serializer.startTag("", "JoinWired");
                serializer.startTag("", "DHCP");
                serializer.endTag("", "DHCP");
                serializer.endTag("", "JoinWired");
            } else if ((object instanceof Upgrade)) {
                // An Upgrade object yields the same empty Upgrade element as the "Upgrade" string
                // above.
                serializer.startTag("", "Upgrade");
                serializer.endTag("", "Upgrade");
            } else if ((object instanceof AirDevice)) {
                WebParameterXml.writeAirDevice(serializer, ((AirDevice) object));
            } else if ((object instanceof SetUsbPlay)) {
                // Five playback attributes are written in the order value, url, volume, startpos,
                // seek.
                SetUsbPlay play = (SetUsbPlay) object;
                serializer.startTag(
                        "",
                        "SetUsbPlay");
                serializer.attribute(
                        "",
                        "value",
                        play.value);
                serializer.attribute(
                        "",
                        "url",
                        play.url);
                serializer.attribute(
                        "",
                        "volume",
                        play.volume);
                serializer.attribute(
                        "",
                        "startpos",
                        play.startpos);
                serializer.attribute(
                        "",
                        "seek",
                        play.seek);
                serializer.endTag(
                        "",
                        "SetUsbPlay");
            } else if ((object instanceof EmptyRecordA)) {
                // An EmptyRecordA yields an empty DisconnectWan element with no attributes.
                serializer.startTag("", "DisconnectWan");
                serializer.endTag("", "DisconnectWan");
            } else if ((object instanceof SetLanguage)) {
                // Only the language value is sent.
                SetLanguage language = (SetLanguage) object;
                serializer.startTag("", "SetLanguage");
                serializer.attribute("", "value", language.value);
                serializer.endTag("", "SetLanguage");
            }
            ++index;
        }
    }

    /**
     * Copies known attributes of one AP start tag into the given entry and ignores the rest; with
     * no attributes the entry keeps its defaults. Always returns true.
     */
    private static boolean parseApAttributes(ScanResultAP ap, XmlPullParser parser)
    {
        int index = 0;
        while(index < parser.getAttributeCount()) {
            // Names and values are logged one pair per attribute under the PullWebParameterParser
            // tag shared by every parse helper.
            Log.i("PullWebParameterParser", "name = " + parser.getAttributeName(index));
            Log.i("PullWebParameterParser", "value = " + parser.getAttributeValue(index));
            if(parser.getAttributeName(index).equals("name")) {
                ap.ssid = parser.getAttributeValue(index);
            }
            else if(parser.getAttributeName(index).equals("encrypt")) {
                ap.encrypt = parser.getAttributeValue(index);
            }
            else if(parser.getAttributeName(index).equals("channel")) {
                ap.channel = parser.getAttributeValue(index);
            }
            else if(parser.getAttributeName(index).equals("tkip_aes")) {
                ap.password = parser.getAttributeValue(index);
            }
            else if(parser.getAttributeName(index).equals("rssi")) {
                ap.signalLevel = parser.getAttributeValue(index);
            }

            ++index;
        }
        return true;
    }
    
    /**
     * Fills one DDNS provider from the DDNS_ISP start tag; the entry is added to serviceEntries
     * only when parse sees the end tag.
     */
    private static boolean parseDdnsIspAttributes(DdnsIsp isp, XmlPullParser parser)
    {
        int index = 0;
        while(index < parser.getAttributeCount()) {
            Log.i("PullWebParameterParser", "name = " + parser.getAttributeName(index));
            // The value of an attribute named password is replaced by asterisks in the log; every
            // other value is logged as received.
            Log.i("PullWebParameterParser", "value = " + (parser.getAttributeName(index).equals("password") ? "******" : parser.getAttributeValue(index)));
            if(parser.getAttributeName(index).equals("name")) {
                isp.name = parser.getAttributeValue(index);
            }
            else if(parser.getAttributeName(index).equals("domain")) {
                isp.domain = parser.getAttributeValue(index);
            }
            else if(parser.getAttributeName(index).equals("user")) {
                isp.user = parser.getAttributeValue(index);
            }
            else if(parser.getAttributeName(index).equals("password")) {
                isp.password = parser.getAttributeValue(index);
            }
            else if(parser.getAttributeName(index).equals("status")) {
                isp.status = parser.getAttributeValue(index);
            }
            else if(parser.getAttributeName(index).equals("enable")) {
                isp.enable = parser.getAttributeValue(index);
            }
            ++index;
        }
        return true;
    }
    
    /**
     * Fills one storage section from its start tag; fstype is stored in fsType and unknown
     * attributes are ignored. Returns true in all cases.
     */
    private static boolean parseSectionAttributes(StorageSection entry, XmlPullParser parser)
    {
        int index = 0;
        while(index < parser.getAttributeCount()) {
            Log.i("PullWebParameterParser", "name = " + parser.getAttributeName(index));
            Log.i("PullWebParameterParser", "value = " + parser.getAttributeValue(index));
            if(parser.getAttributeName(index).equals("total")) {
                entry.total = parser.getAttributeValue(index);
            }
            else if(parser.getAttributeName(index).equals("used")) {
                entry.used = parser.getAttributeValue(index);
            }
            else if(parser.getAttributeName(index).equals("free")) {
                entry.free = parser.getAttributeValue(index);
            }
            else if(parser.getAttributeName(index).equals("volume")) {
                entry.volume = parser.getAttributeValue(index);
            }
            else if(parser.getAttributeName(index).equals("fstype")) {
                entry.fsType = parser.getAttributeValue(index);
            }
            ++index;
        }

        return true;
    }
    
    /**
     * Writes into config.ssidParameter, which parse replaces with a fresh SSIDParameter just
     * before this call, so attributes missing from the tag keep that object's defaults.
     */
    private boolean parseSsid(XmlPullParser parser)
    {
        int count;
        int index = 0;
        // The attribute count is read once before the loop; the pull parser's attribute list stays
        // fixed while it sits on the same start tag.
        for(count = parser.getAttributeCount(); index < count; ++index) {
            Log.i("PullWebParameterParser", "name = " + parser.getAttributeName(index));
            Log.i("PullWebParameterParser", "value = " + (parser.getAttributeName(index).equals("password") ? "******" : parser.getAttributeValue(index)));
            if(parser.getAttributeName(index).equals("name")) {
                this.config.ssidParameter.name = parser.getAttributeValue(index);
            }
            else if(parser.getAttributeName(index).equals("encrypt")) {
                this.config.ssidParameter.encrypt = parser.getAttributeValue(index);
            }
             else if(parser.getAttributeName(index).equals("channel")) {
                 this.config.ssidParameter.channel = parser.getAttributeValue(index);
             }
             else if(parser.getAttributeName(index).equals("password")) {
                 this.config.ssidParameter.password = parser.getAttributeValue(index);
             }
             else if(parser.getAttributeName(index).equals("mac")) {
                 this.config.ssidParameter.mac = parser.getAttributeValue(index);
             }
             else if(parser.getAttributeName(index).equals("encrypt_len")) {
                 this.config.ssidParameter.encrypt_len = parser.getAttributeValue(index);
             }
             else if(parser.getAttributeName(index).equals("format")) {
                 this.config.ssidParameter.format = parser.getAttributeValue(index);
             }
             else if(parser.getAttributeName(index).equals("reserved")) {
                 this.config.ssidParameter.reserved = parser.getAttributeValue(index);
             }
        }
        return true;
    }
    
    /**
     * Fills config.remoteAp from a RemoteAP start tag; name maps to ssid, the reverse of
     * writeRemoteAp, and status, rssi and speed come only from replies.
     */
    private boolean parseRemoteAp(XmlPullParser parser)
    {
        int count;
        int index = 0;
        for(count = parser.getAttributeCount(); index < count; ++index) {
            Log.i("PullWebParameterParser", "name = " + parser.getAttributeName(index));
            Log.i("PullWebParameterParser", "value = " + (parser.getAttributeName(index).equals("password") ? "******" : parser.getAttributeValue(index)));
            if(parser.getAttributeName(index).equals("name")) {
                this.config.remoteAp.ssid = parser.getAttributeValue(index);
            }
            else if(parser.getAttributeName(index).equals("encrypt")) {
                this.config.remoteAp.encrypt = parser.getAttributeValue(index);
            }
             else if(parser.getAttributeName(index).equals("channel")) {
                 this.config.remoteAp.channel = parser.getAttributeValue(index);
             }
             else if(parser.getAttributeName(index).equals("password")) {
                 this.config.remoteAp.password = parser.getAttributeValue(index);
             }
             else if(parser.getAttributeName(index).equals("status")) {
                 this.config.remoteAp.status = parser.getAttributeValue(index);
             }
             else if(parser.getAttributeName(index).equals("rssi")) {
                 this.config.remoteAp.rssi = parser.getAttributeValue(index);
             }
             else if(parser.getAttributeName(index).equals("speed")) {
                 this.config.remoteAp.speed = parser.getAttributeValue(index);
             }
        }
        return true;
    }
    
    /**
     * The value attribute becomes lanSettings.ipAddress and reserved becomes netmask; both targets
     * sit on the LanSettings object parse just created.
     */
    private boolean parseWorkMode(XmlPullParser parser)
    {
        int count;
        int index = 0;
        for(count = parser.getAttributeCount(); index < count; ++index) {
            Log.i("PullWebParameterParser", "name = " + parser.getAttributeName(index));
            Log.i("PullWebParameterParser", "value = " + parser.getAttributeValue(index));
            if(parser.getAttributeName(index).equals("value")) {
                this.config.lanSettings.ipAddress = parser.getAttributeValue(index);
            }
            else if(parser.getAttributeName(index).equals("reserved")) {
                this.config.lanSettings.netmask = parser.getAttributeValue(index);
            }
        }
        return true;
    }
    
    /**
     * Reads only enable and flag from the JoinWired tag itself; the mode and address fields come
     * from its PPPOE, DHCP or StaticIP child, handled as a separate start tag.
     */
    private boolean parseJoinWired(XmlPullParser parser)
    {
        int count;
        int index = 0;
        for(count = parser.getAttributeCount(); index < count; ++index) {
            Log.i("PullWebParameterParser", "saveJoinWired name = " + parser.getAttributeName(index));
            Log.i("PullWebParameterParser", "saveJoinWired value = " + parser.getAttributeValue(index));
            if(parser.getAttributeName(index).equals("enable")) {
                this.config.wiredSettings.JoinWired_enable = parser.getAttributeValue(index);
            }
            else if(parser.getAttributeName(index).equals("flag")) {
                this.config.wiredSettings.JoinWired_flag = parser.getAttributeValue(index);
            }
        }
        return true;
    }
    
    /**
     * Sets the mode to PPPOE and reads user and password into config.wiredSettings, which parse
     * does not recreate for this tag, so the element must follow its JoinWired parent for the
     * values to land in the new object.
     */
    private boolean parsePppoe(XmlPullParser parser)
    {
        int count;
        // This local shadows the config field but points at the same wiredSettings object, so the
        // mode assignment and the attribute writes below reach one instance.
        JoinWired config = this.config.wiredSettings;
        // The mode is set before the attribute loop, so even an attribute-less PPPOE tag records
        // the mode.
        config.WiredMode = "PPPOE";
        int index = 0;
        for(count = parser.getAttributeCount(); index < count; ++index) {
            Log.i("PullWebParameterParser", "name = " + parser.getAttributeName(index));
            Log.i("PullWebParameterParser", "value = " + (parser.getAttributeName(index).equals("password") ? "******" : parser.getAttributeValue(index)));
            if(parser.getAttributeName(index).equals("user")) {
                this.config.wiredSettings.user = parser.getAttributeValue(index);
            }
            else if(parser.getAttributeName(index).equals("password")) {
                this.config.wiredSettings.password = parser.getAttributeValue(index);
            }
        }
        return true;
    }
    
    /**
     * Marks the mode as DHCP and also reads ip, mask, gateway, dns1 and dns2, so a DHCP element
     * that reports its leased addresses fills the same fields as a static one.
     */
    private boolean parseDhcp(XmlPullParser parser)
    {
        int count;
        JoinWired config = this.config.wiredSettings;
        config.WiredMode = "DHCP";
        int index = 0;
        for(count = parser.getAttributeCount(); index < count; ++index) {
            Log.i("PullWebParameterParser", "name = " + parser.getAttributeName(index));
            Log.i("PullWebParameterParser", "value = " + parser.getAttributeValue(index));
            if(parser.getAttributeName(index).equals("ip")) {
                this.config.wiredSettings.ip = parser.getAttributeValue(index);
            }
             else if(parser.getAttributeName(index).equals("mask")) {
                 this.config.wiredSettings.mask = parser.getAttributeValue(index);
             }
             else if(parser.getAttributeName(index).equals("gateway")) {
                 this.config.wiredSettings.gateway = parser.getAttributeValue(index);
             }
             else if(parser.getAttributeName(index).equals("dns1")) {
                 this.config.wiredSettings.dns1 = parser.getAttributeValue(index);
             }
             else if(parser.getAttributeName(index).equals("dns2")) {
                 this.config.wiredSettings.dns2 = parser.getAttributeValue(index);
             }
        }
        return true;
    }
    
    /**
     * Marks the mode as StaticIP and reads the five address attributes; if a reply holds two wired
     * children, the later one wins for mode and for any attribute both carry.
     */
    private boolean parseStaticIp(XmlPullParser parser)
    {
        int count;
        JoinWired config = this.config.wiredSettings;
        config.WiredMode = "StaticIP";
        int index = 0;
        for(count = parser.getAttributeCount(); index < count; ++index) {
            Log.i("PullWebParameterParser", "name = " + parser.getAttributeName(index));
            Log.i("PullWebParameterParser", "value = " + parser.getAttributeValue(index));
            if(parser.getAttributeName(index).equals("ip")) {
                this.config.wiredSettings.ip = parser.getAttributeValue(index);
            }
             else if(parser.getAttributeName(index).equals("mask")) {
                 this.config.wiredSettings.mask = parser.getAttributeValue(index);
             }
             else if(parser.getAttributeName(index).equals("gateway")) {
                 this.config.wiredSettings.gateway = parser.getAttributeValue(index);
             }
             else if(parser.getAttributeName(index).equals("dns1")) {
                 this.config.wiredSettings.dns1 = parser.getAttributeValue(index);
             }
             else if(parser.getAttributeName(index).equals("dns2")) {
                 this.config.wiredSettings.dns2 = parser.getAttributeValue(index);
             }
        }
        return true;
    }
    
    /**
     * Copies 3G dial-up settings and state into the ThreeG object parse just created; the password
     * value is masked in the log.
     */
    private boolean parseG3(XmlPullParser parser)
    {
        int count;
        int index = 0;
        for(count = parser.getAttributeCount(); index < count; ++index) {
            Log.i("PullWebParameterParser", "name = " + parser.getAttributeName(index));
            Log.i("PullWebParameterParser", "value = " + (parser.getAttributeName(index).equals("password") ? "******" : parser.getAttributeValue(index)));
            if(parser.getAttributeName(index).equals("enable")) {
                this.config.threeG.enable = parser.getAttributeValue(index);
            }
             else if(parser.getAttributeName(index).equals("status")) {
                 this.config.threeG.status = parser.getAttributeValue(index);
             }
             else if(parser.getAttributeName(index).equals("dialnumber")) {
                 this.config.threeG.dialnumber = parser.getAttributeValue(index);
             }
             else if(parser.getAttributeName(index).equals("apnmode")) {
                 this.config.threeG.apnmode = parser.getAttributeValue(index);
             }
             else if(parser.getAttributeName(index).equals("apn")) {
                 this.config.threeG.apn = parser.getAttributeValue(index);
             }
             else if(parser.getAttributeName(index).equals("username")) {
                 this.config.threeG.username = parser.getAttributeValue(index);
             }
             else if(parser.getAttributeName(index).equals("password")) {
                 this.config.threeG.password = parser.getAttributeValue(index);
             }
             else if(parser.getAttributeName(index).equals("operator")) {
                 this.config.threeG.operator = parser.getAttributeValue(index);
             }
        }
        return true;
    }
    
    /**
     * The percent attribute is stored as the pair's key and status as its value, so key holds the
     * battery percentage text, for example "80".
     */
    private boolean parsePower(XmlPullParser parser)
    {
        int index = 0;
        int count;
        for(count = parser.getAttributeCount(); index < count; ++index) {
            Log.i("PullWebParameterParser", "name = " + parser.getAttributeName(index));
            Log.i("PullWebParameterParser", "value = " + parser.getAttributeValue(index));
            if(parser.getAttributeName(index).equals("percent")) {
                this.config.valuePair.key = parser.getAttributeValue(index);
            }
            else if(parser.getAttributeName(index).equals("status")) {
                this.config.valuePair.value = parser.getAttributeValue(index);
            }
        }
        return true;
    }
    
    /**
     * Fills config.ftp; status is read here but never written out again by writeFtp.
     */
    private boolean parseFtp(XmlPullParser parser)
    {
        int count;
        int index = 0;
        for(count = parser.getAttributeCount(); index < count; ++index) {
            Log.i("PullWebParameterParser", "name = " + parser.getAttributeName(index));
            Log.i("PullWebParameterParser", "value = " + (parser.getAttributeName(index).equals("password") ? "******" : parser.getAttributeValue(index)));
            if(parser.getAttributeName(index).equals("user")) {
                this.config.ftp.user = parser.getAttributeValue(index);
            }
            else if(parser.getAttributeName(index).equals("password")) {
                this.config.ftp.password = parser.getAttributeValue(index);
            }
             else if(parser.getAttributeName(index).equals("port")) {
                 this.config.ftp.port = parser.getAttributeValue(index);
             }
             else if(parser.getAttributeName(index).equals("path")) {
                 this.config.ftp.path = parser.getAttributeValue(index);
             }
             else if(parser.getAttributeName(index).equals("status")) {
                 this.config.ftp.status = parser.getAttributeValue(index);
             }
             else if(parser.getAttributeName(index).equals("anonymous_en")) {
                 this.config.ftp.anonymous_en = parser.getAttributeValue(index);
             }
             else if(parser.getAttributeName(index).equals("enable")) {
                 this.config.ftp.enable = parser.getAttributeValue(index);
             }
        }
        return true;
    }
    
    /**
     * Fills config.samba with the same attributes as FTP; unknown attributes are ignored.
     */
    private boolean parseSamba(XmlPullParser parser)
    {
        int count;
        int index = 0;
        for(count = parser.getAttributeCount(); index < count; ++index) {
            Log.i("PullWebParameterParser", "name = " + parser.getAttributeName(index));
            Log.i("PullWebParameterParser", "value = " + (parser.getAttributeName(index).equals("password") ? "******" : parser.getAttributeValue(index)));
            if(parser.getAttributeName(index).equals("user")) {
                this.config.samba.user = parser.getAttributeValue(index);
            }
            else if(parser.getAttributeName(index).equals("password")) {
                this.config.samba.password = parser.getAttributeValue(index);
            }
             else if(parser.getAttributeName(index).equals("port")) {
                 this.config.samba.port = parser.getAttributeValue(index);
             }
             else if(parser.getAttributeName(index).equals("path")) {
                 this.config.samba.path = parser.getAttributeValue(index);
             }
             else if(parser.getAttributeName(index).equals("anonymous_en")) {
                 this.config.samba.anonymous_en = parser.getAttributeValue(index);
             }
             else if(parser.getAttributeName(index).equals("status")) {
                 this.config.samba.status = parser.getAttributeValue(index);
             }
             else if(parser.getAttributeName(index).equals("enable")) {
                 this.config.samba.enable = parser.getAttributeValue(index);
             }
        }
        return true;
    }
    
    /**
     * Fills config.dms with name, path, status and enable.
     */
    private boolean parseDms(XmlPullParser parser)
    {
        int count;
        int index = 0;
        for(count = parser.getAttributeCount(); index < count; ++index) {
            Log.i("PullWebParameterParser", "name = " + parser.getAttributeName(index));
            Log.i("PullWebParameterParser", "value = " + parser.getAttributeValue(index));
            if(parser.getAttributeName(index).equals("name")) {
                this.config.dms.name = parser.getAttributeValue(index);
            }
            else if(parser.getAttributeName(index).equals("path")) {
                this.config.dms.path = parser.getAttributeValue(index);
            }
             else if(parser.getAttributeName(index).equals("status")) {
                 this.config.dms.status = parser.getAttributeValue(index);
             }
             else if(parser.getAttributeName(index).equals("enable")) {
                 this.config.dms.enable = parser.getAttributeValue(index);
             }
        }
        return true;
    }
    
    /**
     * Fills config.webDav; the five attributes besides status match those the WebDAV branch of
     * writeObjects sends.
     */
    private boolean parseWebDav(XmlPullParser parser)
    {
        int count;
        int index = 0;
        for(count = parser.getAttributeCount(); index < count; ++index) {
            Log.i("PullWebParameterParser", "name = " + parser.getAttributeName(index));
            Log.i("PullWebParameterParser", "value = " + (parser.getAttributeName(index).equals("password") ? "******" : parser.getAttributeValue(index)));
            if(parser.getAttributeName(index).equals("user")) {
                this.config.webDav.user = parser.getAttributeValue(index);
            }
            else if(parser.getAttributeName(index).equals("password")) {
                this.config.webDav.password = parser.getAttributeValue(index);
            }
             else if(parser.getAttributeName(index).equals("port")) {
                 this.config.webDav.port = parser.getAttributeValue(index);
             }
             else if(parser.getAttributeName(index).equals("path")) {
                 this.config.webDav.path = parser.getAttributeValue(index);
             }
             else if(parser.getAttributeName(index).equals("status")) {
                 this.config.webDav.status = parser.getAttributeValue(index);
             }
             else if(parser.getAttributeName(index).equals("enable")) {
                 this.config.webDav.enable = parser.getAttributeValue(index);
             }
        }
        return true;
    }
    
    /**
     * Only the enable attribute is read; any other attribute of Client is ignored.
     */
    private boolean parseClient(XmlPullParser parser)
    {
        int index = 0;
        int count;
        for(count = parser.getAttributeCount(); index < count; ++index) {
            Log.i("PullWebParameterParser", "name = " + parser.getAttributeName(index));
            Log.i("PullWebParameterParser", "value = " + parser.getAttributeValue(index));
            if(parser.getAttributeName(index).equals("enable")) {
                this.config.client.enable = parser.getAttributeValue(index);
            }
        }
        return true;
    }
    
    /**
     * The fw1 attribute is stored in addressPair.host and fw2 in addressPair.port.
     */
    private boolean parseVersion(XmlPullParser parser)
    {
        int count;
        int index = 0;
        for(count = parser.getAttributeCount(); index < count; ++index) {
            Log.i("PullWebParameterParser", "name = " + parser.getAttributeName(index));
            Log.i("PullWebParameterParser", "value = " + parser.getAttributeValue(index));
            if(parser.getAttributeName(index).equals("fw1")) {
                this.config.addressPair.host = parser.getAttributeValue(index);
            }
             else if(parser.getAttributeName(index).equals("fw2")) {
                 this.config.addressPair.port = parser.getAttributeValue(index);
             }
        }
        return true;
    }
    
    /**
     * Reads status into name and delay into detail, then takes the element's text as the code, so
     * a reply like Return status="ok" delay="3" with text 0 gives name "ok", detail "3", code "0".
     */
    private boolean parseReturn(XmlPullParser parser)
    {
        int count;
        int index = 0;
        for(count = parser.getAttributeCount(); index < count; ++index) {
            Log.i("PullWebParameterParser", "name = " + parser.getAttributeName(index));
            Log.i("PullWebParameterParser", "value = " + parser.getAttributeValue(index));
            if(parser.getAttributeName(index).equals("status")) {
                this.config.statusTriple.name = parser.getAttributeValue(index);
            }
             else if(parser.getAttributeName(index).equals("delay")) {
                 this.config.statusTriple.detail = parser.getAttributeValue(index);
             }
        }
        
        try {
            // nextText consumes the element's text and leaves the parser on the Return end tag, so
            // the main loop's next() continues after the element rather than revisiting its text.
            this.config.statusTriple.code = parser.nextText();
        }
        catch(XmlPullParserException e) {
            // A parse or read failure is only printed; code keeps whatever the fresh StatusTriple
            // held, and the method still returns true.
            e.printStackTrace();
        }
        catch(IOException e) {
            e.printStackTrace();
        }

        // Logs the code after the read, whether or not the read succeeded.
        Log.i("PullWebParameterParser", "parser.getText() = " + this.config.statusTriple.code);
        return true;
    }
    
    /**
     * Only the name attribute is read into config.airDevice.
     */
    private boolean parseAirDevice(XmlPullParser parser)
    {
        int count;
        int index = 0;
        for(count = parser.getAttributeCount(); index < count; ++index) {
            Log.i("PullWebParameterParser", "name = " + parser.getAttributeName(index));
            Log.i("PullWebParameterParser", "value = " + parser.getAttributeValue(index));
            if(parser.getAttributeName(index).equals("name")) {
                this.config.airDevice.name = parser.getAttributeValue(index);
            }
        }
        return true;
    }
    
    /**
     * Reads the status attribute, and when it equals "SUPPORTED" also parses the element's JSON
     * text into a new OTAupgrade.
     */
    private boolean parseNewfw(XmlPullParser parser)
    {
        int count;
        int index = 0;
        for(count = parser.getAttributeCount(); index < count; ++index) {
            Log.i("PullWebParameterParser", "name = " + parser.getAttributeName(index));
            Log.i("PullWebParameterParser", "value = " + parser.getAttributeValue(index));
            if(parser.getAttributeName(index).equals("status")) {
                this.config.newFirmware.status = parser.getAttributeValue(index);
            }
        }
        
        // The null check covers a Newfw tag without a status attribute; the comparison is exact
        // and case-sensitive, so "supported" does not trigger the text parse.
        if(this.config.newFirmware.status != null && this.config.newFirmware.status.equals("SUPPORTED")) {
            // A fresh OTAupgrade is created only on this path; for any other status
            // config.otaUpgrade keeps whatever it held before.
            this.config.otaUpgrade = new OTAupgrade();
            // The boolean result is ignored, so a malformed JSON body still leaves parseNewfw
            // returning true with a partly filled OTAupgrade.
            this.parseOtaUpgrade(parser);
        }
        
        return true;
    }
    
    /**
     * Only the value attribute is read into config.userOnline.
     */
    private boolean parseUserOnline(XmlPullParser parser)
    {
        int count;
        int index = 0;
        for(count = parser.getAttributeCount(); index < count; ++index) {
            Log.i("PullWebParameterParser", "name = " + parser.getAttributeName(index));
            Log.i("PullWebParameterParser", "value = " + parser.getAttributeValue(index));
            if(parser.getAttributeName(index).equals("value")) {
                this.config.userOnline.value = parser.getAttributeValue(index);
            }
        }
        return true;
    }
    
    /**
     * Copies channel survey figures into config.wifiCondition; all are kept as strings, unparsed.
     */
    private boolean parseWifiCondition(XmlPullParser parser)
    {
        int count;
        int index = 0;
        for(count = parser.getAttributeCount(); index < count; ++index) {
            Log.i("PullWebParameterParser", "name = " + parser.getAttributeName(index));
            Log.i("PullWebParameterParser", "value = " + parser.getAttributeValue(index));
            if(parser.getAttributeName(index).equals("total")) {
                this.config.wifiCondition.total = parser.getAttributeValue(index);
            }
             else if(parser.getAttributeName(index).equals("mychannel")) {
                 this.config.wifiCondition.mychannel = parser.getAttributeValue(index);
             }
             else if(parser.getAttributeName(index).equals("busychannel")) {
                 this.config.wifiCondition.busychannel = parser.getAttributeValue(index);
             }
             else if(parser.getAttributeName(index).equals("recommend")) {
                 this.config.wifiCondition.recommend = parser.getAttributeValue(index);
             }
             else if(parser.getAttributeName(index).equals("suggest")) {
                 this.config.wifiCondition.suggest = parser.getAttributeValue(index);
             }
        }
        return true;
    }
    
    /**
     * Copies seven playback and network measures into config.musicSpeed as raw strings; unknown
     * attributes are ignored.
     */
    private boolean parseMusicSpeed(XmlPullParser parser)
    {
        int count;
        int index = 0;
        for(count = parser.getAttributeCount(); index < count; ++index) {
            Log.i("PullWebParameterParser", "name = " + parser.getAttributeName(index));
            Log.i("PullWebParameterParser", "value = " + parser.getAttributeValue(index));
            if(parser.getAttributeName(index).equals("bit_rate")) {
                this.config.musicSpeed.bit_rate = parser.getAttributeValue(index);
            }
            else if(parser.getAttributeName(index).equals("download_speed")) {
                this.config.musicSpeed.download_speed = parser.getAttributeValue(index);
            }
            else if(parser.getAttributeName(index).equals("error_msg")) {
                this.config.musicSpeed.error_msg = parser.getAttributeValue(index);
            }
            else if(parser.getAttributeName(index).equals("last_bitrate")) {
                this.config.musicSpeed.last_bitrate = parser.getAttributeValue(index);
            }
            else if(parser.getAttributeName(index).equals("last_mode")) {
                this.config.musicSpeed.last_mode = parser.getAttributeValue(index);
            }
            else if(parser.getAttributeName(index).equals("gateway")) {
                this.config.musicSpeed.gateway = parser.getAttributeValue(index);
            }
            else if(parser.getAttributeName(index).equals("pingtime")) {
                this.config.musicSpeed.pingtime = parser.getAttributeValue(index);
            }
        }
        return true;
    }
    
    /**
     * Only is_net_ok is read into config.internet.
     */
    private boolean parseInternet(XmlPullParser parser)
    {
        int count;
        int index = 0;
        for(count = parser.getAttributeCount(); index < count; ++index) {
            Log.i("PullWebParameterParser", "name = " + parser.getAttributeName(index));
            Log.i("PullWebParameterParser", "value = " + parser.getAttributeValue(index));
            if(parser.getAttributeName(index).equals("is_net_ok")) {
                this.config.internet.is_net_ok = parser.getAttributeValue(index);
            }
        }
        return true;
    }
    
    // The element text is a JSON object describing the available firmware
    private boolean parseOtaUpgrade(XmlPullParser parser)
    {
        try {
            // Consumes the text of the current element and leaves the parser on its end tag;
            // config.otaUpgrade must already be non-null, as parseNewfw ensures.
            String text = parser.nextText();
            if(text != null) {
                // nextValue reads the first JSON value in the text; the result is cast to
                // JSONObject, so the text must start with an object.
                JSONObject object = (JSONObject)new JSONTokener(text).nextValue();
                // getString throws JSONException when a key is missing; the fields assigned before
                // the missing one stay set, and the method returns false.
                this.config.otaUpgrade.status = object.getString("status");
                this.config.otaUpgrade.version = object.getString("version");
                this.config.otaUpgrade.fwurl = object.getString("fwurl");
                this.config.otaUpgrade.updatecontent = object.getString("updatecontent");
                // true only when all four keys status, version, fwurl and updatecontent were
                // present.
                return true;
            }
        }
        catch(JSONException e) {
            // JSON, pull-parser and I/O failures are printed and the method returns false without
            // rethrowing.
            e.printStackTrace();
        }
        catch(XmlPullParserException e) {
            e.printStackTrace();
        }
        catch(IOException e) {
            e.printStackTrace();
        }
        
        return false;
    }

    /**
     * Walks the whole stream once and fills config; for example DDNS then two DDNS_ISP elements
     * give serviceEntries two entries in document order. Always returns true once the end of the
     * document is reached; parser and I/O errors propagate.
     */
    public final boolean parse(InputStream stream) throws IOException, XmlPullParserException
    {
        XmlPullParser parser = Xml.newPullParser();
        // The encoding is forced to UTF-8 rather than read from the document's declaration.
        parser.setInput(stream, "UTF-8");

        // 1 = END_DOCUMENT, 2 = START_TAG, 3 = END_TAG
        for(int eventType = parser.getEventType(); eventType != 1; eventType = parser.next()) {
            // Only start and end tags are handled; text, the document start and other events fall
            // through to the default branch.
            switch(eventType) {
                case 2:
                    // Names are compared case-sensitively and the first match wins; each config
                    // sub-object is replaced on its tag, so a repeated element keeps only the last
                    // one's values.
                    if(parser.getName().equals("SSID")) {
                        this.config.ssidParameter = new SSIDParameter();
                        Log.i("PullWebParameterParser", "getAttributeCount = " + parser.getAttributeCount());
                        this.parseSsid(parser);
                    }
                    else if(parser.getName().equals("APList")) {
                        // Creating the list here discards any AP entries from an earlier APList,
                        // and AP end tags append to this list, so APList must open before any AP.
                        this.config.apList = new ArrayList<>();
                    }
                    else if(parser.getName().equals("AP")) {
                        // The entry is filled now and added to apList at the AP end tag.
                        this.apEntry = new ScanResultAP();
                        WebParameterXml.parseApAttributes(this.apEntry, parser);
                    }
                    else if(parser.getName().equals("RemoteAP")) {
                        this.config.remoteAp = new RemoteAP();
                        this.parseRemoteAp(parser);
                    }
                    else if(parser.getName().equals("WorkMode")) {
                        this.config.lanSettings = new LanSettings();
                        this.parseWorkMode(parser);
                    }
                    else if(parser.getName().equals("JoinWired")) {
                        // A fresh JoinWired is made here because the PPPOE, DHCP and StaticIP
                        // handlers write into config.wiredSettings without creating it.
                        this.config.wiredSettings = new JoinWired();
                        this.parseJoinWired(parser);
                    }
                    else if(parser.getName().equals("PPPOE")) {
                        // These three child tags reuse the wiredSettings made by the JoinWired
                        // tag, so they rely on their parent tag having been seen first in the
                        // stream.
                        this.parsePppoe(parser);
                    }
                    else if(parser.getName().equals("DHCP")) {
                        this.parseDhcp(parser);
                    }
                    else if(parser.getName().equals("StaticIP")) {
                        this.parseStaticIp(parser);
                    }
                    else if(parser.getName().equals("G3")) {
                        this.config.threeG = new ThreeG();
                        this.parseG3(parser);
                    }
                    else if(parser.getName().equals("Power")) {
                        this.config.valuePair = new ValuePair();
                        this.parsePower(parser);
                    }
                    else if(parser.getName().equals("Storage")) {
                        // Storage starts a new list for the Section entries that follow; without
                        // it the Section end tag would add to a list that was never created here.
                        this.config.scanItems = new ArrayList<>();
                    }
                    else if(parser.getName().equals("Section")) {
                        // The section is filled now and added to scanItems at the Section end tag.
                        this.section = new StorageSection();
                        WebParameterXml.parseSectionAttributes(section, parser);
                    }
                    else if(parser.getName().equals("FTP")) {
                        this.config.ftp = new FTP();
                        this.parseFtp(parser);
                    }
                    else if(parser.getName().equals("SAMBA")) {
                        this.config.samba = new SAMBA();
                        this.parseSamba(parser);
                    }
                    else if(parser.getName().equals("DMS")) {
                        this.config.dms = new DMS();
                        this.parseDms(parser);
                    }
                    else if(parser.getName().equals("DDNS")) {
                        // DDNS starts a new provider list, replacing any list from earlier in the
                        // stream.
                        this.config.serviceEntries = new ArrayList<>();
                    }
                    else if(parser.getName().equals("DDNS_ISP")) {
                        // The provider is filled now and added to serviceEntries at the DDNS_ISP
                        // end tag.
                        this.ddnsIsp = new DdnsIsp();
                        WebParameterXml.parseDdnsIspAttributes(ddnsIsp, parser);
                    }
                    else if(parser.getName().equals("WebDAV")) {
                        this.config.webDav = new WebDavSettings();
                        this.parseWebDav(parser);
                    }
                    else if(parser.getName().equals("Version")) {
                        this.config.addressPair = new AddressPair();
                        this.parseVersion(parser);
                    }
                    else if(parser.getName().equals("Client")) {
                        this.config.client = new Client();
                        this.parseClient(parser);
                    }
                    else if(parser.getName().equals("Return")) {
                        this.config.statusTriple = new StatusTriple();
                        // parseReturn moves the parser to the Return end tag; that end tag then
                        // goes unseen by this switch, which is harmless because no end-tag case
                        // uses Return.
                        this.parseReturn(parser);
                    }
                    else if(parser.getName().equals("airplay")) {
                        this.config.airDevice = new AirDevice();
                        this.parseAirDevice(parser);
                    }
                    else if(parser.getName().equals("Newfw")) {
                        this.config.newFirmware = new Newfw();
                        // When the status is SUPPORTED, parseNewfw also consumes the element's
                        // text, leaving the parser on the Newfw end tag.
                        this.parseNewfw(parser);
                    }
                    else if(parser.getName().equals("UserOnline")) {
                        this.config.userOnline = new UserOnline();
                        this.parseUserOnline(parser);
                    }
                    else if(parser.getName().equals("WifiCondition")) {
                        this.config.wifiCondition = new WifiCondition();
                        this.parseWifiCondition(parser);
                    }
                    else if(parser.getName().equals("MusicSpeed")) {
                        this.config.musicSpeed = new MusicSpeed();
                        this.parseMusicSpeed(parser);
                    }
                    else if(parser.getName().equals("internet")) {
                        this.config.internet = new Internet();
                        this.parseInternet(parser);
                    }
                    // Start tags with any other name, including setSysInfo and JoinWireless, are
                    // skipped without effect.
                    break;
                case 3:
                    // Each end tag adds the single object built at its start tag; only these three
                    // element types are collected into lists.
                    if(parser.getName().equals("AP")) {
                        this.config.apList.add(this.apEntry);
                    }
                    else if(parser.getName().equals("Section")) {
                        // scanItems must exist from a prior Storage start tag when a Section
                        // closes.
                        this.config.scanItems.add(this.section);
                    }
                    else if(parser.getName().equals("DDNS_ISP")) {
                        // serviceEntries must exist from a prior DDNS start tag when a DDNS_ISP
                        // closes.
                        this.config.serviceEntries.add(this.ddnsIsp);
                    }
                    break;
                // Text, whitespace and document-start events are not needed, because every value
                // is read from attributes or through nextText.
                default:
                    break;
            }
        }

        // Reached only after the end-document event; the result carries no success information
        // beyond having finished without an exception.
        return true;
    }
}
