/*
 * Converts between XML and the WebSetting datastructures in both directions. The static toXml
 * walks an array of datastructure objects and emits one element per recognized type under a
 * setSysInfo root. An instance parses an incoming XML stream with a pull parser, writing each
 * recognized element's attributes into fields of the WebSettingBundle given to the constructor.
 * Most elements replace one bundle field with a fresh object, while list elements (APList,
 * Storage, DDNS) create a list whose entries are built in an instance field on START_TAG and
 * appended on the matching END_TAG. Nested elements such as PPPOE or StaticIP write into the
 * object their enclosing JoinWired tag created.
 */
package com.android.common.webdav.WebSetting;

import android.util.Log;
import android.util.Xml;

import com.android.common.webdav.WebSetting.datastructures.AirDevice;
import com.android.common.webdav.WebSetting.datastructures.Client;
import com.android.common.webdav.WebSetting.datastructures.DMS;
import com.android.common.webdav.WebSetting.datastructures.DdnsIsp;
import com.android.common.webdav.WebSetting.datastructures.EmptyRecord;
import com.android.common.webdav.WebSetting.datastructures.FTP;
import com.android.common.webdav.WebSetting.datastructures.JoinWired;
import com.android.common.webdav.WebSetting.datastructures.KeyValueEntry;
import com.android.common.webdav.WebSetting.datastructures.KeyPair;
import com.android.common.webdav.WebSetting.datastructures.MiscSettings;
import com.android.common.webdav.WebSetting.datastructures.RemoteAP;
import com.android.common.webdav.WebSetting.datastructures.SAMBA;
import com.android.common.webdav.WebSetting.datastructures.SSIDParameter;
import com.android.common.webdav.WebSetting.datastructures.SetUsbPlay;
import com.android.common.webdav.WebSetting.datastructures.StorageSection;
import com.android.common.webdav.WebSetting.datastructures.SysInfoConfig;
import com.android.common.webdav.WebSetting.datastructures.TextPair;
import com.android.common.webdav.WebSetting.datastructures.ThreeG;
import com.android.common.webdav.WebSetting.datastructures.TripleValue;
import com.android.common.webdav.WebSetting.datastructures.Upgrade;
import com.android.common.webdav.WebSetting.datastructures.ValuePair;
import com.android.common.webdav.WebSetting.datastructures.WebDavSettings;
import com.android.common.webdav.WebSetting.datastructures.WebSettingBundle;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public final class PullWebParameterParser {
	/**
	 * Caller-owned destination that parse() fills in; its fields are replaced or mutated as
	 * matching elements are encountered, so values not present in the stream keep whatever the
	 * caller left there.
	 */
	WebSettingBundle params;
	/**
	 * Entry under construction between an AP start tag and its end tag; parse() appends it to
	 * params.ssidList on END_TAG, so it only has meaning while inside an AP element.
	 */
	MiscSettings currentAp= null;
	/**
	 * Entry under construction between a Section start tag and its end tag; appended to
	 * params.groups when the Section element closes.
	 */
	StorageSection currentSection = null;
	/**
	 * Entry under construction between a DDNS_ISP start tag and its end tag; appended to
	 * params.dmsList when that element closes.
	 */
	DdnsIsp currentDdns = null;

	/**
	 * Initialize the parser with the destination of where the fetched
	 * Parameters should go.
	 * 
	 * @param params
	 *            destination for the fetched Parameters.
	 */
	public PullWebParameterParser(WebSettingBundle params) {
		// The bundle reference is kept as given, so results of parse() are visible to the caller
		// through the same object.
		this.params = params;
	}

	/**
	 * Translates datastructures into a setSysInfo XML document.
	 * 
	 * @param obj[] array of datastructures to translate
	 * @return Raw XML as String
	 * @throws IOException
	 */
	public static String toXml(Object obj[]) throws IOException {
		// Serializer writes into an in-memory StringWriter, so the whole document is built as one
		// String rather than streamed.
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		// Empty namespace is passed to every tag and attribute call, producing unqualified names
		// throughout the output.
		String NS = "";
		serializer.setOutput(writer);

		// Declares UTF-8 encoding and standalone="yes" in the XML header.
		serializer.startDocument("UTF-8", new Boolean(true));
		serializer.startTag(NS, "setSysInfo");
		// Child elements appear in the same order as the objects in the array, between the opening
		// and closing setSysInfo tags.
		writeElements(serializer, obj);
		serializer.endTag(NS, "setSysInfo");
		serializer.endDocument();

		// Example: an array holding only an EmptyRecord yields the declaration followed by a
		// setSysInfo element containing a single empty Halt element.
		return writer.toString();
	}

	// Writes one element for each recognized datastructure
	private static void writeElements(XmlSerializer serializer, Object obj[])
			throws IOException {
		String NS = "";
		// Each object is matched against the type checks in order; an object matching none of
		// them, or a String other than "Upgrade", contributes no output at all.
		for (Object data : obj) {
			if (data instanceof String) {
				// The literal String "Upgrade" and an Upgrade instance both produce the same empty
				// Upgrade element.
				if (((String) data).equals("Upgrade")) {
					serializer.startTag(NS, "Upgrade");
					serializer.endTag(NS, "Upgrade");
				}
			} else if (data instanceof Upgrade) {
				serializer.startTag(NS, "Upgrade");
				serializer.endTag(NS, "Upgrade");
			} else if (data instanceof FTP) {
				// FTP and SAMBA are written with the same six attributes in the same order; only
				// the element name differs.
				FTP ftp = (FTP) data;
				serializer.startTag(NS, "FTP");
				serializer.attribute(NS, "user", ftp.user);
				serializer.attribute(NS, "password", ftp.password);
				serializer.attribute(NS, "port", ftp.port);
				serializer.attribute(NS, "path", ftp.path);
				serializer.attribute(NS, "anonymous_en", ftp.anonymous_en);
				serializer.attribute(NS, "enable", ftp.enable);
				serializer.endTag(NS, "FTP");
			} else if (data instanceof SAMBA) {
				SAMBA samba = (SAMBA) data;
				serializer.startTag(NS, "SAMBA");
				serializer.attribute(NS, "user", samba.user);
				serializer.attribute(NS, "password", samba.password);
				serializer.attribute(NS, "port", samba.port);
				serializer.attribute(NS, "path", samba.path);
				serializer.attribute(NS, "anonymous_en", samba.anonymous_en);
				serializer.attribute(NS, "enable", samba.enable);
				serializer.endTag(NS, "SAMBA");
			} else if (data instanceof DMS) {
				DMS dms = (DMS) data;
				serializer.startTag(NS, "DMS");
				serializer.attribute(NS, "name", dms.name);
				serializer.attribute(NS, "path", dms.path);
				serializer.attribute(NS, "enable", dms.enable);
				serializer.endTag(NS, "DMS");
			} else if (data instanceof WebDavSettings) {
				WebDavSettings cfg = (WebDavSettings) data;
				serializer.startTag(NS, "WebDAV");
				serializer.attribute(NS, "user", cfg.user);
				serializer.attribute(NS, "password", cfg.password);
				serializer.attribute(NS, "port", cfg.port);
				serializer.attribute(NS, "path", cfg.path);
				serializer.attribute(NS, "enable", cfg.enable);
				serializer.endTag(NS, "WebDAV");
			} else if (data instanceof DdnsIsp) {
				// Every DdnsIsp object gets its own DDNS wrapper around one DDNS_ISP child, so two
				// DdnsIsp objects in the array yield two sibling DDNS elements.
				DdnsIsp dms = (DdnsIsp) data;
				serializer.startTag(NS, "DDNS");
				serializer.startTag(NS, "DDNS_ISP");
				serializer.attribute(NS, "name", dms.name);
				serializer.attribute(NS, "domain", dms.domain);
				serializer.attribute(NS, "user", dms.user);
				serializer.attribute(NS, "password", dms.password);
				serializer.endTag(NS, "DDNS_ISP");
				serializer.endTag(NS, "DDNS");
			} else if (data instanceof JoinWired) {
				JoinWired cfg = (JoinWired) data;
				serializer.startTag(NS, "JoinWired");
				// WiredMode selects which single child is written; a value other than PPPOE, DHCP
				// or StaticIP leaves the JoinWired element empty.
				if (cfg.WiredMode.equals("PPPOE")) {
					serializer.startTag(NS, "PPPOE");
					serializer.attribute(NS, "user", cfg.user);
					serializer.attribute(NS, "password", cfg.password);
					serializer.endTag(NS, "PPPOE");
				} else if (cfg.WiredMode.equals("DHCP")) {
					serializer.startTag(NS, "DHCP");
					serializer.endTag(NS, "DHCP");
				} else if (cfg.WiredMode.equals("StaticIP")) {
					serializer.startTag(NS, "StaticIP");
					serializer.attribute(NS, "ip", cfg.ip);
					serializer.attribute(NS, "mask", cfg.mask);
					serializer.attribute(NS, "gateway", cfg.gateway);
					serializer.attribute(NS, "dns1", cfg.dns1);
					serializer.attribute(NS, "dns2", cfg.dns2);
					serializer.endTag(NS, "StaticIP");
				}
				serializer.endTag(NS, "JoinWired");
			} else if (data instanceof Client) {
				Client cfg = (Client) data;
				serializer.startTag(NS, "Client");
				serializer.attribute(NS, "enable", cfg.enable);
				serializer.endTag(NS, "Client");
			} else if (data instanceof ValuePair) {
				// The pair's key becomes the Time element's value attribute and its value becomes
				// the zone attribute.
				ValuePair entry = (ValuePair) data;
				serializer.startTag(NS, "Time");
				serializer.attribute(NS, "value", entry.key);
				serializer.attribute(NS, "zone", entry.value);
				serializer.endTag(NS, "Time");
			} else if (data instanceof TextPair) {
				TextPair mode = (TextPair) data;
				serializer.startTag(NS, "WorkMode");
				serializer.attribute(NS, "value", mode.text);
				serializer.endTag(NS, "WorkMode");
			} else if (data instanceof SSIDParameter) {
				SSIDParameter ssid = (SSIDParameter) data;
				serializer.startTag(NS, "SSID");
				serializer.attribute(NS, "name", ssid.name);
				serializer.attribute(NS, "encrypt", ssid.encrypt);
				// tkip_aes is always written as "aes", and encrypt_len and format are always
				// written empty, regardless of the SSIDParameter's own fields.
				serializer.attribute(NS, "tkip_aes", "aes");
				serializer.attribute(NS, "password", ssid.password);
				serializer.attribute(NS, "encrypt_len", "");
				serializer.attribute(NS, "format", "");
				serializer.endTag(NS, "SSID");
			} else if (data instanceof Integer) {
				// Any Integer, whatever its value, is written as a JoinWired element holding an
				// empty DHCP child, the same output as a JoinWired object in DHCP mode.
				serializer.startTag(NS, "JoinWired");
				serializer.startTag(NS, "DHCP");
				serializer.endTag(NS, "DHCP");
				serializer.endTag(NS, "JoinWired");
			} else if (data instanceof ThreeG) {
				ThreeG g = (ThreeG) data;
				serializer.startTag(NS, "G3");
				serializer.attribute(NS, "apnmode", g.apnmode);
				serializer.attribute(NS, "dialnumber", g.dialnumber);
				serializer.attribute(NS, "username", g.username);
				serializer.attribute(NS, "password", g.password);
				serializer.attribute(NS, "apn", g.apn);
				serializer.endTag(NS, "G3");
			} else if (data instanceof RemoteAP) {
				RemoteAP cfg = (RemoteAP) data;
				serializer.startTag(NS, "JoinWireless");
				serializer.startTag(NS, "AP");
				serializer.attribute(NS, "name", cfg.ssid);
				// A null password is replaced by an empty string so the password attribute is
				// always present on the AP element.
				if (cfg.password != null) {
					serializer.attribute(NS, "password", cfg.password);
				} else {
					serializer.attribute(NS, "password", "");
				}
				serializer.attribute(NS, "encrypt", cfg.encrypt);
				serializer.attribute(NS, "channel", cfg.channel);
				serializer.attribute(NS, "tkip_aes", cfg.tkip_aes);
				serializer.endTag(NS, "AP");
				serializer.endTag(NS, "JoinWireless");
			} else if (data instanceof AirDevice) {
				AirDevice cfg = (AirDevice) data;
				serializer.startTag(NS, "airplay");
				serializer.attribute(NS, "name", cfg.name);
				serializer.endTag(NS, "airplay");
			} else if (data instanceof EmptyRecord) {
				// An EmptyRecord carries no data and maps to an empty Halt element.
				serializer.startTag(NS, "Halt");
				serializer.endTag(NS, "Halt");
			} else if (data instanceof SetUsbPlay) {
				SetUsbPlay cfg = (SetUsbPlay) data;
				serializer.startTag(NS, "SetUsbPlay");
				serializer.attribute(NS, "value", cfg.value);
				serializer.attribute(NS, "url", cfg.url);
				// The startpos field is written under the attribute name startposition.
				serializer.attribute(NS, "startposition", cfg.startpos);
				serializer.attribute(NS, "volume", cfg.volume);
				serializer.attribute(NS, "seek", cfg.seek);
				serializer.attribute(NS, "loop", cfg.loop);
				serializer.endTag(NS, "SetUsbPlay");
			}
		}
	}

	// Keeps password values out of the log
	private static String loggableValue(XmlPullParser parser, int i) {
		// Only an attribute named exactly "password" is masked; for example, attributes name="x"
		// and password="y" are logged as "x" and "***".
		if (parser.getAttributeName(i).equals("password")) {
			return "***";
		}
		return parser.getAttributeValue(i);
	}

	/**
	 * Copies AP attributes onto the supplied entry, mapping name to title, encrypt to path,
	 * channel to subtitle, tkip_aes to flag and rssi to host; unknown attributes are ignored and a
	 * repeated attribute leaves its last value.
	 */
	private static boolean parseApAttributes(MiscSettings ap,
			XmlPullParser parser) {
		for (int i = 0; i < parser.getAttributeCount(); i++) {
			Log.i("PullWebParameterParser",
					"name = " + parser.getAttributeName(i));
			Log.i("PullWebParameterParser",
					"value = " + parser.getAttributeValue(i));
			if (parser.getAttributeName(i).equals("name")) {
				ap.title = parser.getAttributeValue(i);
			} else if (parser.getAttributeName(i).equals("encrypt")) {
				ap.path = parser.getAttributeValue(i);
			} else if (parser.getAttributeName(i).equals("channel")) {
				ap.subtitle = parser.getAttributeValue(i);
			} else if (parser.getAttributeName(i).equals("tkip_aes")) {
				ap.flag = parser.getAttributeValue(i);
			} else if (parser.getAttributeName(i).equals("rssi")) {
				ap.host = parser.getAttributeValue(i);
			}
		}
		// Returns true unconditionally; parse() does not inspect the result, which holds for every
		// attribute helper in this class.
		return true;
	}

	/**
	 * Fills the supplied DDNS_ISP entry rather than a bundle field, because several entries may
	 * appear and each is collected into params.dmsList when its element closes.
	 */
	private static boolean parseDdnsIspAttributes(DdnsIsp ddns,
			XmlPullParser parser) {
		for (int i = 0; i < parser.getAttributeCount(); i++) {
			Log.i("PullWebParameterParser",
					"name = " + parser.getAttributeName(i));
			Log.i("PullWebParameterParser",
					"value = " + loggableValue(parser, i));
			if (parser.getAttributeName(i).equals("name")) {
				ddns.name = parser.getAttributeValue(i);
			} else if (parser.getAttributeName(i).equals("domain")) {
				ddns.domain = parser.getAttributeValue(i);
			} else if (parser.getAttributeName(i).equals("user")) {
				ddns.user = parser.getAttributeValue(i);
			} else if (parser.getAttributeName(i).equals("password")) {
				ddns.password = parser.getAttributeValue(i);
			} else if (parser.getAttributeName(i).equals("status")) {
				ddns.status = parser.getAttributeValue(i);
			} else if (parser.getAttributeName(i).equals("enable")) {
				ddns.enable = parser.getAttributeValue(i);
			}
		}
		return true;
	}

	/**
	 * Fills the supplied Section entry with its storage figures as raw strings; fstype is stored
	 * in fsType.
	 */
	private static boolean parseStorageAttributes(StorageSection storage,
			XmlPullParser parser) {
		for (int i = 0; i < parser.getAttributeCount(); i++) {
			Log.i("PullWebParameterParser",
					"name = " + parser.getAttributeName(i));
			Log.i("PullWebParameterParser",
					"value = " + parser.getAttributeValue(i));
			if (parser.getAttributeName(i).equals("total")) {
				storage.total = parser.getAttributeValue(i);
			} else if (parser.getAttributeName(i).equals("used")) {
				storage.used = parser.getAttributeValue(i);
			} else if (parser.getAttributeName(i).equals("free")) {
				storage.free = parser.getAttributeValue(i);
			} else if (parser.getAttributeName(i).equals("volume")) {
				storage.volume = parser.getAttributeValue(i);
			} else if (parser.getAttributeName(i).equals("fstype")) {
				storage.fsType = parser.getAttributeValue(i);
			}
		}
		return true;
	}

	/**
	 * Requires params.ssid to be non-null; parse() creates a fresh SSIDParameter immediately
	 * before calling this.
	 */
	private boolean parseSsidAttributes(XmlPullParser parser) {
		for (int i = 0; i < parser.getAttributeCount(); i++) {
			Log.i("PullWebParameterParser",
					"name = " + parser.getAttributeName(i));
			Log.i("PullWebParameterParser",
					"value = " + loggableValue(parser, i));
			if (parser.getAttributeName(i).equals("name")) {
				// Attribute names are compared case-sensitively, so "Name" would be ignored.
				params.ssid.name = parser.getAttributeValue(i);
			} else if (parser.getAttributeName(i).equals("encrypt")) {
				params.ssid.encrypt = parser.getAttributeValue(i);
			} else if (parser.getAttributeName(i).equals("channel")) {
				params.ssid.channel = parser.getAttributeValue(i);
			} else if (parser.getAttributeName(i).equals("password")) {
				params.ssid.password = parser.getAttributeValue(i);
			} else if (parser.getAttributeName(i).equals("mac")) {
				params.ssid.mac = parser.getAttributeValue(i);
			} else if (parser.getAttributeName(i).equals("encrypt_len")) {
				params.ssid.encrypt_len = parser.getAttributeValue(i);
			} else if (parser.getAttributeName(i).equals("format")) {
				params.ssid.format = parser.getAttributeValue(i);
			}
			else if (parser.getAttributeName(i).equals("reserved")) {
				params.ssid.reserved = parser.getAttributeValue(i);
			}

		}
		return true;
	}

	/**
	 * Requires params.remoteAp to exist; parse() creates it just before the call. The name
	 * attribute is stored in the ssid field.
	 */
	private boolean parseRemoteApAttributes(XmlPullParser parser) {
		for (int i = 0; i < parser.getAttributeCount(); i++) {
			Log.i("PullWebParameterParser",
					"name = " + parser.getAttributeName(i));
			Log.i("PullWebParameterParser",
					"value = " + loggableValue(parser, i));
			if (parser.getAttributeName(i).equals("name")) {
				params.remoteAp.ssid = parser.getAttributeValue(i);
			} else if (parser.getAttributeName(i).equals("encrypt")) {
				params.remoteAp.encrypt = parser.getAttributeValue(i);
			} else if (parser.getAttributeName(i).equals("channel")) {
				params.remoteAp.channel = parser.getAttributeValue(i);
			} else if (parser.getAttributeName(i).equals("password")) {
				params.remoteAp.password = parser.getAttributeValue(i);
			} else if (parser.getAttributeName(i).equals("status")) {
				params.remoteAp.status = parser.getAttributeValue(i);
			} else if (parser.getAttributeName(i).equals("reserved")) {
				params.remoteAp.reserved = parser.getAttributeValue(i);
			}
		}
		return true;
	}

	/**
	 * The value attribute goes to params.mode.text and reserved goes to params.mode.label.
	 */
	private boolean parseWorkModeAttributes(XmlPullParser parser) {
		for (int i = 0; i < parser.getAttributeCount(); i++) {
			Log.i("PullWebParameterParser",
					"name = " + parser.getAttributeName(i));
			Log.i("PullWebParameterParser",
					"value = " + parser.getAttributeValue(i));
			if (parser.getAttributeName(i).equals("value")) {
				params.mode.text = parser.getAttributeValue(i);
			} else if (parser.getAttributeName(i).equals("reserved")) {
				params.mode.label = parser.getAttributeValue(i);
			}
		}
		return true;
	}

	/**
	 * Reads only attributes on the JoinWired element itself; the wired mode and its settings come
	 * from the child element handled later by parsePppoeAttributes, parseStaticIpAttributes or the
	 * DHCP branch of parse().
	 */
	private boolean parseJoinWiredAttributes(XmlPullParser parser) {
		for (int i = 0; i < parser.getAttributeCount(); i++) {
			Log.i("PullWebParameterParser",
					"saveJoinWired name = " + parser.getAttributeName(i));
			Log.i("PullWebParameterParser",
					"saveJoinWired value = " + parser.getAttributeValue(i));
			if (parser.getAttributeName(i).equals("enable")) {
				params.joinWired.JoinWired_enable = parser.getAttributeValue(i);
			} else if (parser.getAttributeName(i).equals("flag")) {
				params.joinWired.JoinWired_flag = parser.getAttributeValue(i);
			}
		}
		return true;
	}

	private boolean parsePppoeAttributes(XmlPullParser parser) {
		// The mode is set before reading attributes, so a PPPOE element with no attributes still
		// records PPPOE mode. Requires a JoinWired start tag to have created params.joinWired
		// earlier in the stream.
		params.joinWired.WiredMode = "PPPOE";
		for (int i = 0; i < parser.getAttributeCount(); i++) {
			Log.i("PullWebParameterParser",
					"name = " + parser.getAttributeName(i));
			Log.i("PullWebParameterParser",
					"value = " + loggableValue(parser, i));
			if (parser.getAttributeName(i).equals("user")) {
				params.joinWired.user = parser.getAttributeValue(i);
			} else if (parser.getAttributeName(i).equals("password")) {
				params.joinWired.password = parser.getAttributeValue(i);
			}
		}
		return true;
	}

	private boolean parseStaticIpAttributes(XmlPullParser parser) {
		// Like the PPPOE case, the mode is recorded first and writes go into the JoinWired object
		// created by the enclosing start tag.
		params.joinWired.WiredMode = "StaticIP";
		for (int i = 0; i < parser.getAttributeCount(); i++) {
			Log.i("PullWebParameterParser",
					"name = " + parser.getAttributeName(i));
			Log.i("PullWebParameterParser",
					"value = " + parser.getAttributeValue(i));
			if (parser.getAttributeName(i).equals("ip")) {
				params.joinWired.ip = parser.getAttributeValue(i);
			} else if (parser.getAttributeName(i).equals("mask")) {
				params.joinWired.mask = parser.getAttributeValue(i);
			} else if (parser.getAttributeName(i).equals("gateway")) {
				params.joinWired.gateway = parser.getAttributeValue(i);
			} else if (parser.getAttributeName(i).equals("dns1")) {
				params.joinWired.dns1 = parser.getAttributeValue(i);
			} else if (parser.getAttributeName(i).equals("dns2")) {
				params.joinWired.dns2 = parser.getAttributeValue(i);
			}
		}
		return true;
	}

	/**
	 * Copies G3 attributes into params.threeG; the same attribute names that toXml writes for
	 * ThreeG are read back here, plus enable, status and operator.
	 */
	private boolean parseG3Attributes(XmlPullParser parser) {
		for (int i = 0; i < parser.getAttributeCount(); i++) {
			Log.i("PullWebParameterParser",
					"name = " + parser.getAttributeName(i));
			Log.i("PullWebParameterParser",
					"value = " + loggableValue(parser, i));
			if (parser.getAttributeName(i).equals("enable")) {
				params.threeG.enable = parser.getAttributeValue(i);
			} else if (parser.getAttributeName(i).equals("status")) {
				params.threeG.status = parser.getAttributeValue(i);
			} else if (parser.getAttributeName(i).equals("dialnumber")) {
				params.threeG.dialnumber = parser.getAttributeValue(i);
			} else if (parser.getAttributeName(i).equals("apnmode")) {
				params.threeG.apnmode = parser.getAttributeValue(i);
			} else if (parser.getAttributeName(i).equals("apn")) {
				params.threeG.apn = parser.getAttributeValue(i);
			} else if (parser.getAttributeName(i).equals("username")) {
				params.threeG.username = parser.getAttributeValue(i);
			} else if (parser.getAttributeName(i).equals("password")) {
				params.threeG.password = parser.getAttributeValue(i);
			} else if (parser.getAttributeName(i).equals("operator")) {
				params.threeG.operator = parser.getAttributeValue(i);
			}

		}
		return true;
	}

	private boolean parsePowerAttributes(XmlPullParser parser) {
		for (int i = 0; i < parser.getAttributeCount(); i++) {
			Log.i("PullWebParameterParser",
					"name = " + parser.getAttributeName(i));
			Log.i("PullWebParameterParser",
					"value = " + parser.getAttributeValue(i));
			// The percent attribute becomes the entry's key and status becomes its value.
			if (parser.getAttributeName(i).equals("percent")) {
				params.entry.key = parser.getAttributeValue(i);
			} else if (parser.getAttributeName(i).equals("status")) {
				params.entry.value = parser.getAttributeValue(i);
			}
		}
		return true;
	}

	/**
	 * Reads the FTP element back into params.ftp; besides the six attributes toXml writes, a
	 * status attribute is also accepted.
	 */
	private boolean parseFtpAttributes(XmlPullParser parser) {
		for (int i = 0; i < parser.getAttributeCount(); i++) {
			Log.i("PullWebParameterParser",
					"name = " + parser.getAttributeName(i));
			Log.i("PullWebParameterParser",
					"value = " + loggableValue(parser, i));
			if (parser.getAttributeName(i).equals("user")) {
				params.ftp.user = parser.getAttributeValue(i);
			} else if (parser.getAttributeName(i).equals("password")) {
				params.ftp.password = parser.getAttributeValue(i);
			} else if (parser.getAttributeName(i).equals("port")) {
				params.ftp.port = parser.getAttributeValue(i);
			} else if (parser.getAttributeName(i).equals("path")) {
				params.ftp.path = parser.getAttributeValue(i);
			} else if (parser.getAttributeName(i).equals("status")) {
				params.ftp.status = parser.getAttributeValue(i);
			}
			else if (parser.getAttributeName(i).equals("anonymous_en")) {
				params.ftp.anonymous_en = parser.getAttributeValue(i);
			} else if (parser.getAttributeName(i).equals("enable")) {
				params.ftp.enable = parser.getAttributeValue(i);
			}
		}
		return true;
	}

	/**
	 * Same attribute set as the FTP reader, stored into params.samba.
	 */
	private boolean parseSambaAttributes(XmlPullParser parser) {
		for (int i = 0; i < parser.getAttributeCount(); i++) {
			Log.i("PullWebParameterParser",
					"name = " + parser.getAttributeName(i));
			Log.i("PullWebParameterParser",
					"value = " + loggableValue(parser, i));
			if (parser.getAttributeName(i).equals("user")) {
				params.samba.user = parser.getAttributeValue(i);
			} else if (parser.getAttributeName(i).equals("password")) {
				params.samba.password = parser.getAttributeValue(i);
			} else if (parser.getAttributeName(i).equals("port")) {
				params.samba.port = parser.getAttributeValue(i);
			} else if (parser.getAttributeName(i).equals("path")) {
				params.samba.path = parser.getAttributeValue(i);
			} else if (parser.getAttributeName(i).equals("anonymous_en")) {
				params.samba.anonymous_en = parser.getAttributeValue(i);
			}
			else if (parser.getAttributeName(i).equals("status")) {
				params.samba.status = parser.getAttributeValue(i);
			} else if (parser.getAttributeName(i).equals("enable")) {
				params.samba.enable = parser.getAttributeValue(i);
			}
		}
		return true;
	}

	/**
	 * Copies name, path, status and enable into params.dms.
	 */
	private boolean parseDmsAttributes(XmlPullParser parser) {
		for (int i = 0; i < parser.getAttributeCount(); i++) {
			Log.i("PullWebParameterParser",
					"name = " + parser.getAttributeName(i));
			Log.i("PullWebParameterParser",
					"value = " + parser.getAttributeValue(i));
			if (parser.getAttributeName(i).equals("name")) {
				params.dms.name = parser.getAttributeValue(i);
			} else if (parser.getAttributeName(i).equals("path")) {
				params.dms.path = parser.getAttributeValue(i);
			} else if (parser.getAttributeName(i).equals("status")) {
				params.dms.status = parser.getAttributeValue(i);
			} else if (parser.getAttributeName(i).equals("enable")) {
				params.dms.enable = parser.getAttributeValue(i);
			}
		}
		return true;
	}

	/**
	 * Unlike toXml's WebDAV output, no enable attribute is read here; status is read instead.
	 */
	private boolean parseWebDavAttributes(XmlPullParser parser) {
		for (int i = 0; i < parser.getAttributeCount(); i++) {
			Log.i("PullWebParameterParser",
					"name = " + parser.getAttributeName(i));
			Log.i("PullWebParameterParser",
					"value = " + loggableValue(parser, i));
			if (parser.getAttributeName(i).equals("user")) {
				params.cfg.user = parser.getAttributeValue(i);
			} else if (parser.getAttributeName(i).equals("password")) {
				params.cfg.password = parser.getAttributeValue(i);
			} else if (parser.getAttributeName(i).equals("port")) {
				params.cfg.port = parser.getAttributeValue(i);
			} else if (parser.getAttributeName(i).equals("path")) {
				params.cfg.path = parser.getAttributeValue(i);
			} else if (parser.getAttributeName(i).equals("status")) {
				params.cfg.status = parser.getAttributeValue(i);
			}
		}
		return true;
	}

	/**
	 * Only the enable attribute is kept; anything else on the Client element is ignored.
	 */
	private boolean parseClientAttributes(XmlPullParser parser) {
		for (int i = 0; i < parser.getAttributeCount(); i++) {
			Log.i("PullWebParameterParser",
					"name = " + parser.getAttributeName(i));
			Log.i("PullWebParameterParser",
					"value = " + parser.getAttributeValue(i));
			if (parser.getAttributeName(i).equals("enable")) {
				params.client.enable = parser.getAttributeValue(i);
			}
		}
		return true;
	}

	/**
	 * The fw1 attribute becomes params.cfgAlt.key and fw2 becomes its value.
	 */
	private boolean parseVersionAttributes(XmlPullParser parser) {
		for (int i = 0; i < parser.getAttributeCount(); i++) {
			Log.i("PullWebParameterParser",
					"name = " + parser.getAttributeName(i));
			Log.i("PullWebParameterParser",
					"value = " + parser.getAttributeValue(i));
			if (parser.getAttributeName(i).equals("fw1")) {
				params.cfgAlt.key = parser.getAttributeValue(i);
			} else if (parser.getAttributeName(i).equals("fw2")) {
				params.cfgAlt.value = parser.getAttributeValue(i);
			}
		}
		return true;
	}

	/**
	 * Takes status into route.first, delay into route.second and then the element's text content
	 * into route.third.
	 */
	private boolean parseReturnAttributes(XmlPullParser parser) {
		for (int i = 0; i < parser.getAttributeCount(); i++) {
			Log.i("PullWebParameterParser",
					"name = " + parser.getAttributeName(i));
			Log.i("PullWebParameterParser",
					"value = " + parser.getAttributeValue(i));
			if (parser.getAttributeName(i).equals("status")) {
				params.route.first = parser.getAttributeValue(i);
			} else if (parser.getAttributeName(i).equals("delay")) {
				params.route.second = parser.getAttributeValue(i);
			}

		}
		try {
			// nextText consumes the Return element's text and leaves the parser on its END_TAG, so
			// the following parser.next() in parse() moves past the element; it throws if the
			// element contains child elements.
			params.route.third = parser.nextText();
		} catch (XmlPullParserException e1) {
			// On failure the exception is only printed and route.third keeps whatever
			// TripleValue's constructor set.
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		return true;
	}

	/**
	 * Only the name attribute of the airplay element is kept, in params.airDevice.name.
	 */
	private boolean parseAirplayAttributes(XmlPullParser parser) {
		for (int i = 0; i < parser.getAttributeCount(); i++) {
			Log.i("PullWebParameterParser",
					"name = " + parser.getAttributeName(i));
			Log.i("PullWebParameterParser",
					"value = " + parser.getAttributeValue(i));
			if (parser.getAttributeName(i).equals("name")) {
				params.airDevice.name = parser.getAttributeValue(i);
			}

		}
		return true;
	}

	/**
	 * Requires params.cursor to exist; parse() creates a fresh SysInfoConfig for each GetUsbPlay
	 * start tag before calling this.
	 */
	private boolean parseUsbPlayAttributes(XmlPullParser parser){
		for (int i = 0; i < parser.getAttributeCount(); i++) {
			// Each matched attribute except length is also logged individually after it is stored.
			if (parser.getAttributeName(i).equals("url")) {
				params.cursor.url = parser.getAttributeValue(i);
				Log.i("PullWebParameterParser",
						"url = " + parser.getAttributeValue(i));
			} else if (parser.getAttributeName(i).equals("songname")) {
				params.cursor.songname = parser.getAttributeValue(i);
				Log.i("PullWebParameterParser",
						"songnam = " + parser.getAttributeValue(i));
			} else if (parser.getAttributeName(i).equals("volume")) {
				params.cursor.volume = parser.getAttributeValue(i);
				Log.i("PullWebParameterParser",
						"volume = " + parser.getAttributeValue(i));
			}else if (parser.getAttributeName(i).equals("state")) {
				params.cursor.state = parser.getAttributeValue(i);
				Log.i("PullWebParameterParser",
						"state = " + parser.getAttributeValue(i));
			}else if (parser.getAttributeName(i).equals("position")) {
				params.cursor.position = parser.getAttributeValue(i);
				Log.i("PullWebParameterParser",
						"position = " + parser.getAttributeValue(i));
			}
			else if (parser.getAttributeName(i).equals("length")) {
				params.cursor.length = parser.getAttributeValue(i);
			}
		}
		return true;
	}
	/**
	 * XML Pull Parser implementation.
	 * 
	 * @param stream
	 *            Byte stream to fetch elements from.
	 * @return always true
	 * @throws XmlPullParserException 
	 * @throws IOException 
	 */
	public final boolean parse(InputStream stream) throws IOException,
			XmlPullParserException {
		// A new pull parser is created per call, so parser position is never shared between calls,
		// although the current-entry fields of this instance are.
		XmlPullParser parser = Xml.newPullParser();
		// The stream is decoded as UTF-8 regardless of any encoding declared in the document.
		parser.setInput(stream, "UTF-8");
		// The first event is START_DOCUMENT, which falls into the default branch and is skipped.
		int eventType = parser.getEventType();

		// Events are processed one at a time until the end of the document; text, comments and
		// unknown tags are ignored.
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_TAG:
				if (parser.getName().equals("SSID")) {
					// Each SSID element replaces params.ssid with a new object before its
					// attributes are read, so a second SSID element discards the first one's
					// values.
					params.ssid = new SSIDParameter();
					Log.i("PullWebParameterParser", "getAttributeCount = "
							+ parser.getAttributeCount());
					parseSsidAttributes(parser);
				} else if (parser.getName().equals("APList")) {
					// A new list is created at each APList start tag; AP entries are added to
					// whichever list was created most recently.
					params.ssidList = new ArrayList<MiscSettings>();
				} else if (parser.getName().equals("AP")) {
					// The AP entry is only built here; it is added to the list at the AP end tag
					// handled below.
					currentAp = new MiscSettings();
					parseApAttributes(currentAp, parser);
				} else if (parser.getName().equals("RemoteAP")) {
					params.remoteAp = new RemoteAP();
					parseRemoteApAttributes(parser);
				} else if (parser.getName().equals("WorkMode")) {
					params.mode = new TextPair();
					parseWorkModeAttributes(parser);
				} else if (parser.getName().equals("JoinWired")) {
					params.joinWired = new JoinWired();
					parseJoinWiredAttributes(parser);
				} else if (parser.getName().equals("PPPOE")) {
					// PPPOE, DHCP and StaticIP write into params.joinWired, so they depend on the
					// enclosing JoinWired start tag having already run.
					parsePppoeAttributes(parser);
				} else if (parser.getName().equals("DHCP")) {
					// A DHCP element carries no settings of its own; only the mode string is
					// recorded.
					params.joinWired.WiredMode = "DHCP";
				} else if (parser.getName().equals("StaticIP")) {
					parseStaticIpAttributes(parser);
				} else if (parser.getName().equals("G3")) {
					params.threeG = new ThreeG();
					parseG3Attributes(parser);
				} else if (parser.getName().equals("Power")) {
					params.entry = new KeyValueEntry();
					parsePowerAttributes(parser);
				} else if (parser.getName().equals("Storage")) {
					// The Storage element itself carries no data; it only starts a new list for
					// the Section entries that follow.
					params.groups = new ArrayList<StorageSection>();
				} else if (parser.getName().equals("Section")) {
					// A Section's fields are filled from its start tag; the entry joins
					// params.groups when the Section closes.
					currentSection = new StorageSection();
					parseStorageAttributes(currentSection, parser);
				} else if (parser.getName().equals("FTP")) {
					params.ftp = new FTP();
					parseFtpAttributes(parser);
				} else if (parser.getName().equals("SAMBA")) {
					params.samba = new SAMBA();
					parseSambaAttributes(parser);
				} else if (parser.getName().equals("DMS")) {
					params.dms = new DMS();
					parseDmsAttributes(parser);
				} else if (parser.getName().equals("DDNS")) {
					// The DDNS wrapper starts a fresh list of DdnsIsp entries in params.dmsList.
					params.dmsList = new ArrayList<DdnsIsp>();
				} else if (parser.getName().equals("DDNS_ISP")) {
					// Built here and appended at the DDNS_ISP end tag, mirroring the DDNS/DDNS_ISP
					// nesting that toXml writes.
					currentDdns = new DdnsIsp();
					parseDdnsIspAttributes(currentDdns, parser);
				} else if (parser.getName().equals("WebDAV")) {
					params.cfg = new WebDavSettings();
					parseWebDavAttributes(parser);
				} else if (parser.getName().equals("Version")) {
					params.cfgAlt = new KeyPair();
					parseVersionAttributes(parser);
				} else if (parser.getName().equals("Client")) {
					params.client = new Client();
					parseClientAttributes(parser);
				} else if (parser.getName().equals("Return")) {
					// Return is the only element whose text content is read, inside
					// parseReturnAttributes.
					params.route = new TripleValue();
					parseReturnAttributes(parser);
				} else if (parser.getName().equals("airplay")) {
					params.airDevice = new AirDevice();
					parseAirplayAttributes(parser);
				}
				else if(parser.getName().equals("GetUsbPlay")){
					params.cursor = new SysInfoConfig();
					parseUsbPlayAttributes(parser);
				}
				// Unrecognized start tags are skipped without error, so unknown elements leave the
				// bundle unchanged.
				break;
			case XmlPullParser.END_TAG:
				// Closed list entries are added to their lists
				if (parser.getName().equals("AP")) {
					// Appending on END_TAG rather than START_TAG means an entry is only added once
					// its element closes; each list needs its wrapper start tag to have created it
					// first.
					params.ssidList.add(currentAp);
				} else if (parser.getName().equals("Section")) {
					params.groups.add(currentSection);
				} else if (parser.getName().equals("DDNS_ISP")) {
					params.dmsList.add(currentDdns);
				}
				break;
			default:
				break;
			}
			// Advancing at the bottom of the loop means every event, including the first, passes
			// through the switch exactly once.
			eventType = parser.next();
		}

		// Always true; malformed XML is reported only by the exceptions thrown from the pull
		// parser.
		return true;
	}
}
