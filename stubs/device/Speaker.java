/*
 * Stand-in for the Wi-Fi speaker, which can't be had here: one plain JDK program that answers the
 * speaker's HTTP setting API (POST /cgi-bin/SysInfo reads and writes, the firmware upload
 * POST /cgi-bin/SysUpgrade with GET /cgi-bin/sysupdate?data=reboot, the firmware catalogue under
 * /fw/, whose newer image a remote upgrade installs while online) and plays its USB disk (a folder). Its UPnP side is a MediaRenderer (/renderer.xml:
 * AVTransport with LastChange events, RenderingControl, ConnectionManager) and a MediaServer
 * (/server.xml: ContentDirectory over the USB folder, files under /media/); /button/NAME presses
 * one of its keys (next, prev, volup, voldown, play, pause); /a_config.shtml is its own web page.
 * On the port of its WebDAV settings element it shares the USB folder by WebDAV (PROPFIND, GET, PUT,
 * MKCOL, DELETE, COPY) under that element's path, for its user and password.
 * The state lives in memory, starts from the data folder and changes with what the app writes;
 * every read is rendered from that state.
 *
 * Run: java stubs/device/Speaker.java [--port 80] [--host 127.0.0.1] [--data stubs/device/data]
 */

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class Speaker {

    /** Element name → its attributes, in the order the speaker reports them. */
    final Map<String, Map<String, String>> state = new LinkedHashMap<>();
    final List<Map<String, String>> apList = new ArrayList<>();
    final Map<String, Long> clientsSeen = new java.util.concurrent.ConcurrentHashMap<>();
    final File data;
    final File usb;
    byte[] pendingImage;
    final Upnp upnp = new Upnp();

    // USB playback
    String playUrl = "", playName = "", playState = "STOP", loop = "0";
    int volume = 80, length, bitRate;
    long basePosition, startedAt;

    Speaker(File data) throws IOException {
        this.data = data;
        this.usb = new File(data, "usb");
        for (String line : Files.readAllLines(new File(data, "speaker.properties").toPath(), StandardCharsets.UTF_8)) {
            int dot = line.indexOf('.'), eq = line.indexOf('=');
            if (line.startsWith("#") || dot < 0 || eq < dot) {
                continue;
            }
            element(line.substring(0, dot)).put(line.substring(dot + 1, eq), line.substring(eq + 1));
        }
        for (String line : Files.readAllLines(new File(data, "aplist.txt").toPath(), StandardCharsets.UTF_8)) {
            String[] f = line.split(",", -1);
            if (line.startsWith("#") || f.length < 6) {
                continue;
            }
            Map<String, String> ap = new LinkedHashMap<>();
            ap.put("name", f[0]);
            ap.put("encrypt", f[1]);
            ap.put("channel", f[2]);
            ap.put("tkip_aes", f[3]);
            ap.put("rssi", f[4]);
            ap.put("secret", f[5]);
            apList.add(ap);
        }
    }

    Map<String, String> element(String name) {
        return state.computeIfAbsent(name, k -> new LinkedHashMap<>());
    }

    String get(String element, String attribute) {
        return element(element).getOrDefault(attribute, "");
    }

    // ---------------------------------------------------------------- reads

    synchronized String read(String tag, String self) {
        StringBuilder out = new StringBuilder("<getSysInfo>");
        switch (tag) {
        case "Version": case "WorkMode": case "SSID": case "airplay": case "Client": case "RemoteAP": case "G3":
        case "Power": case "FTP": case "SAMBA": case "DMS": case "WebDAV":
            out.append(render(tag, element(tag)));
            break;
        case "APList":
            out.append("<APList>");
            for (Map<String, String> ap : apList) {
                Map<String, String> shown = new LinkedHashMap<>(ap);
                shown.remove("secret");
                out.append(render("AP", shown));
            }
            out.append("</APList>");
            break;
        case "JoinWired": {
            Map<String, String> wired = new LinkedHashMap<>();
            wired.put("enable", get("JoinWired", "enable"));
            wired.put("flag", get("JoinWired", "flag"));
            String mode = get("JoinWired", "mode");
            Map<String, String> child = new LinkedHashMap<>(element(mode));
            if (mode.equals("DHCP")) {
                child = lease();
            }
            out.append(render("JoinWired", wired).replace("/>", ">")).append(render(mode, child)).append("</JoinWired>");
            break;
        }
        case "Storage": {
            Map<String, String> section = new LinkedHashMap<>();
            section.put("total", human(usb.getTotalSpace()));
            section.put("used", human(usb.getTotalSpace() - usb.getFreeSpace()));
            section.put("free", human(usb.getUsableSpace()));
            section.put("volume", "usb");
            section.put("fstype", get("Storage", "fstype"));
            out.append("<Storage>").append(render("Section", section)).append("</Storage>");
            break;
        }
        case "OTAupgrade": {
            String version = get("Catalogue", "version");
            String status = !wanConnected() ? "nothing"
                    : newer(version, get("Version", "fw1")) ? "success_fwUpgrade" : "error_version";
            out.append("<Newfw status=\"SUPPORTED\">").append(escape("{\"status\":\"" + status + "\",\"version\":\""
                    + version + "\",\"fwurl\":\"http://" + self + "/fw/" + get("Catalogue", "file")
                    + "\",\"updatecontent\":\"" + get("Catalogue", "content") + "\"}")).append("</Newfw>");
            break;
        }
        case "UserOnline": {
            long since = System.currentTimeMillis() - 5 * 60 * 1000;
            Map<String, String> users = new LinkedHashMap<>();
            users.put("value", String.valueOf(clientsSeen.values().stream().filter(t -> t > since).count()));
            out.append(render("UserOnline", users));
            break;
        }
        case "WifiCondition":
            out.append(render("WifiCondition", wifiCondition()));
            break;
        case "MusicSpeed": {
            Map<String, String> speed = new LinkedHashMap<>();
            speed.put("bit_rate", String.valueOf(bitRate));
            speed.put("download_speed", wanConnected() ? get("MusicSpeed", "link_speed") : "-1");
            speed.put("error_msg", "");
            speed.put("last_bitrate", String.valueOf(bitRate));
            speed.put("last_mode", get("WorkMode", "value"));
            speed.put("gateway", get("JoinWired", "mode").equals("StaticIP") ? get("StaticIP", "gateway") : lease().get("gateway"));
            speed.put("pingtime", get("MusicSpeed", "pingtime"));
            out.append(render("MusicSpeed", speed));
            break;
        }
        case "GetUsbPlay": {
            Map<String, String> play = new LinkedHashMap<>();
            play.put("url", playUrl);
            play.put("songname", playName);
            play.put("volume", String.valueOf(volume));
            long position = position();
            play.put("state", playState);
            play.put("position", String.valueOf(position));
            play.put("length", String.valueOf(length));
            out.append(render("GetUsbPlay", play));
            break;
        }
        default:
            return out.append("<Return status=\"false\">unknown</Return></getSysInfo>").toString();
        }
        return out.append("<Return status=\"true\">true</Return></getSysInfo>").toString();
    }

    Map<String, String> lease() {
        Map<String, String> lease = new LinkedHashMap<>();
        lease.put("ip", get("DHCP", "ip"));
        lease.put("mask", get("DHCP", "mask"));
        lease.put("gateway", get("DHCP", "gateway"));
        lease.put("dns1", get("DHCP", "dns1"));
        lease.put("dns2", get("DHCP", "dns2"));
        return lease;
    }

    Map<String, String> wifiCondition() {
        Map<String, Integer> perChannel = new TreeMap<>();
        for (Map<String, String> ap : apList) {
            perChannel.merge(ap.get("channel"), 1, Integer::sum);
        }
        String busy = perChannel.entrySet().stream().max(Map.Entry.comparingByValue()).map(Map.Entry::getKey).orElse("");
        String recommend = "1";
        for (String channel : new String[] {"1", "6", "11"}) {
            if (perChannel.getOrDefault(channel, 0) < perChannel.getOrDefault(recommend, 0)) {
                recommend = channel;
            }
        }
        Map<String, String> condition = new LinkedHashMap<>();
        condition.put("total", String.valueOf(apList.size()));
        condition.put("mychannel", get("SSID", "channel"));
        condition.put("busychannel", busy);
        condition.put("recommend", recommend);
        condition.put("suggest", recommend.equals(get("SSID", "channel")) ? "0" : "1");
        return condition;
    }

    boolean wanConnected() {
        switch (get("WorkMode", "value")) {
        case "0":
            return get("JoinWired", "enable").equals("ON");
        case "1":
            return get("Client", "enable").equals("ON") && get("RemoteAP", "status").equals("0");
        default:
            return get("G3", "status").equals("2");
        }
    }

    // ---------------------------------------------------------------- writes

    synchronized String write(Element root) {
        String reply = ok(null);
        for (Node node = root.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element) {
                reply = write((Element) node, attributes((Element) node));
                if (reply.contains("status=\"false\"") || reply.startsWith("{")) {
                    return reply;
                }
            }
        }
        return reply;
    }

    String write(Element e, Map<String, String> a) {
        switch (e.getTagName()) {
        case "SSID": {
            String name = a.getOrDefault("name", ""), password = a.getOrDefault("password", "");
            if (name.isEmpty() || name.length() > 32) {
                return refuse("SSID must have 1 to 32 characters");
            }
            if (!a.getOrDefault("encrypt", "NONE").equalsIgnoreCase("NONE") && (password.length() < 8 || password.length() > 63)) {
                return refuse("password must have 8 to 63 characters");
            }
            for (String key : new String[] {"name", "encrypt", "password", "channel"}) {
                if (a.containsKey(key) && !(key.equals("channel") && a.get(key).isEmpty())) {
                    element("SSID").put(key, a.get(key));
                }
            }
            return ok("30");
        }
        case "airplay":
            if (a.getOrDefault("name", "").trim().isEmpty()) {
                return refuse("name is empty");
            }
            element("airplay").put("name", a.get("name"));
            return ok("10");
        case "JoinWireless": {
            Element apElement = (Element) e.getElementsByTagName("AP").item(0);
            Map<String, String> wanted = apElement == null ? a : attributes(apElement);
            for (Map<String, String> ap : apList) {
                if (ap.get("name").equals(wanted.get("name"))) {
                    if (!ap.get("encrypt").equalsIgnoreCase("NONE") && !ap.get("secret").equals(wanted.get("password"))) {
                        element("RemoteAP").put("status", "1");
                        return refuse("wrong password");
                    }
                    Map<String, String> remote = element("RemoteAP");
                    remote.put("name", ap.get("name"));
                    remote.put("encrypt", ap.get("encrypt"));
                    remote.put("channel", ap.get("channel"));
                    remote.put("password", wanted.getOrDefault("password", ""));
                    remote.put("status", "0");
                    remote.put("rssi", ap.get("rssi"));
                    element("WorkMode").put("value", "1");
                    element("Client").put("enable", "ON");
                    return ok("20");
                }
            }
            return refuse("no such AP");
        }
        case "Client":
            element("Client").put("enable", a.getOrDefault("enable", "OFF"));
            if (!"ON".equals(a.get("enable"))) {
                element("RemoteAP").put("status", "1");
            }
            return ok(null);
        case "DisconnectWan":
            element("RemoteAP").put("status", "1");
            return ok(null);
        case "JoinWired": {
            Element child = null;
            for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n instanceof Element) {
                    child = (Element) n;
                }
            }
            String mode = child == null ? "DHCP" : child.getTagName();
            Map<String, String> values = child == null ? new LinkedHashMap<>() : attributes(child);
            if (mode.equals("StaticIP")) {
                for (String key : new String[] {"ip", "mask", "gateway"}) {
                    if (!ipv4(values.getOrDefault(key, ""))) {
                        return refuse(key + " is not an IPv4 address");
                    }
                }
            }
            if (!mode.equals("DHCP")) {
                element(mode).putAll(values);
            }
            element("JoinWired").put("mode", mode);
            element("WorkMode").put("value", "0");
            return ok("20");
        }
        case "G3":
            for (Map.Entry<String, String> entry : a.entrySet()) {
                element("G3").put(entry.getKey(), entry.getValue());
            }
            element("WorkMode").put("value", "2");
            element("G3").put("status", get("G3", "enable").equals("ON") ? "2" : "0");
            return ok("20");
        case "FTP": case "SAMBA": case "DMS": {
            Map<String, String> service = element(e.getTagName());
            for (Map.Entry<String, String> entry : a.entrySet()) {
                if (!entry.getKey().equals("enable")) {
                    service.put(entry.getKey(), entry.getValue());
                }
            }
            service.put("status", a.getOrDefault("enable", service.get("status")));
            return ok(null);
        }
        case "SetLanguage":
            element("Language").put("value", a.getOrDefault("value", ""));
            return ok(null);
        case "Upgrade":
            // The remote upgrade installs the catalogue's image when it is newer and the speaker is online.
            if (!wanConnected()) {
                return refuse("offline");
            }
            if (!newer(get("Catalogue", "version"), get("Version", "fw1"))) {
                return refuse("no newer firmware");
            }
            try {
                pendingImage = Files.readAllBytes(new File(data, "firmware/" + get("Catalogue", "file")).toPath());
            } catch (IOException missing) {
                return refuse("no firmware image");
            }
            applyImage();
            return ok("60");
        case "SetUsbPlay":
            return usbPlay(a);
        default:
            element(e.getTagName()).putAll(a);
            return ok(null);
        }
    }

    String usbPlay(Map<String, String> a) {
        String url = a.getOrDefault("url", ""), seek = a.getOrDefault("seek", ""), loopMode = a.getOrDefault("loop", "");
        String volumeText = a.getOrDefault("volume", "");
        switch (a.getOrDefault("value", "")) {
        case "0":
            basePosition = 0;
            playState = "STOP";
            return ok(null);
        case "1":
            if (!url.isEmpty()) {
                File file = usbFile(url);
                if (!file.isFile()) {
                    return refuse("no such file");
                }
                playUrl = url;
                playName = file.getName().substring(0, file.getName().lastIndexOf('.'));
                int[] wav = wavInfo(file);
                length = wav[0];
                bitRate = wav[1];
                String start = a.getOrDefault("startposition", a.getOrDefault("startpos", ""));
                basePosition = start.matches("\\d+") ? Math.min(Long.parseLong(start), length) : 0;
                startedAt = System.currentTimeMillis();
                playState = "PLAYING";
            } else if (!seek.isEmpty()) {
                basePosition = Math.min(Long.parseLong(seek), length);
                startedAt = System.currentTimeMillis();
            }
            if (!volumeText.isEmpty()) {
                volume = Math.max(0, Math.min(100, Integer.parseInt(volumeText)));
            }
            if (!loopMode.isEmpty()) {
                loop = loopMode;
            }
            return ok(null);
        case "2":
            basePosition = position();
            if (playState.equals("PLAYING")) {
                playState = "PAUSE";
            }
            return ok(null);
        case "3":
            if (playState.equals("PAUSE")) {
                startedAt = System.currentTimeMillis();
                playState = "PLAYING";
            }
            return ok(null);
        case "4": {
            List<File> files = new ArrayList<>();
            audioFiles(usb, files);
            if (files.isEmpty()) {
                return refuse("no USB disk");
            }
            StringBuilder json = new StringBuilder("{\"list\":[");
            for (File file : files) {
                String name = file.getName();
                json.append(json.charAt(json.length() - 1) == '[' ? "" : ",").append("{\"url\":\"").append(jsonText(usbUrl(file)))
                        .append("\",\"title\":\"").append(jsonText(name.substring(0, name.lastIndexOf('.'))))
                        .append("\",\"startpos\":\"0\",\"length\":").append(wavInfo(file)[0]).append('}');
            }
            return json.append("]}").toString();
        }
        default:
            return refuse("unknown play command");
        }
    }

    /** Seconds played; advances while playing, stops at the end unless the mode repeats. */
    long position() {
        if (!playState.equals("PLAYING")) {
            return basePosition;
        }
        long position = basePosition + (System.currentTimeMillis() - startedAt) / 1000;
        if (length > 0 && position >= length) {
            if (!loop.equals("0")) {
                return position % length;
            }
            playState = "STOP";
            basePosition = 0;
            return 0;
        }
        return position;
    }

    void applyImage() {
        String image = new String(pendingImage, StandardCharsets.ISO_8859_1);
        int at = image.indexOf("version=");
        if (at >= 0) {
            element("Version").put("fw1", image.substring(at + 8).split("[\\r\\n\\s]")[0]);
        }
        pendingImage = null;
    }


    // ---------------------------------------------------------------- UPnP

    /** The speaker's MediaRenderer and MediaServer. */
    final class Upnp {
        static final String AVT = "urn:schemas-upnp-org:service:AVTransport:1";
        static final String RC = "urn:schemas-upnp-org:service:RenderingControl:1";
        static final String CM = "urn:schemas-upnp-org:service:ConnectionManager:1";
        static final String CDS = "urn:schemas-upnp-org:service:ContentDirectory:1";
        static final String SINK = "http-get:*:audio/x-wav:*,http-get:*:audio/wav:*,http-get:*:audio/mpeg:*";

        /** Action → its arguments, "in:" or "out:" before each name. */
        final Map<String, Map<String, String[]>> scpd = new HashMap<>();
        final Map<String, String> subscribers = new LinkedHashMap<>();
        final Map<String, Long> sequence = new HashMap<>();

        // transport
        String uri = "", metadata = "", state = "NO_MEDIA_PRESENT";
        List<String[]> tracks = new ArrayList<>();
        int track, rendererVolume = 50;
        long trackSeconds, positionAt, positionStart;
        int number;

        Upnp() {
            Map<String, String[]> avt = new LinkedHashMap<>();
            avt.put("SetAVTransportURI", new String[] {"in:InstanceID", "in:CurrentURI", "in:CurrentURIMetaData"});
            avt.put("Play", new String[] {"in:InstanceID", "in:Speed"});
            avt.put("Pause", new String[] {"in:InstanceID"});
            avt.put("Stop", new String[] {"in:InstanceID"});
            avt.put("Seek", new String[] {"in:InstanceID", "in:Unit", "in:Target"});
            avt.put("Next", new String[] {"in:InstanceID"});
            avt.put("Previous", new String[] {"in:InstanceID"});
            avt.put("GetPositionInfo", new String[] {"in:InstanceID", "out:Track", "out:TrackDuration", "out:TrackMetaData",
                    "out:TrackURI", "out:RelTime", "out:AbsTime", "out:RelCount", "out:AbsCount"});
            avt.put("GetTransportInfo", new String[] {"in:InstanceID", "out:CurrentTransportState",
                    "out:CurrentTransportStatus", "out:CurrentSpeed"});
            avt.put("GetMediaInfo", new String[] {"in:InstanceID", "out:NrTracks", "out:MediaDuration", "out:CurrentURI",
                    "out:CurrentURIMetaData", "out:NextURI", "out:NextURIMetaData", "out:PlayMedium", "out:RecordMedium",
                    "out:WriteStatus"});
            scpd.put("avt", avt);
            Map<String, String[]> rc = new LinkedHashMap<>();
            rc.put("GetVolume", new String[] {"in:InstanceID", "in:Channel", "out:CurrentVolume"});
            rc.put("SetVolume", new String[] {"in:InstanceID", "in:Channel", "in:DesiredVolume"});
            scpd.put("rc", rc);
            Map<String, String[]> cm = new LinkedHashMap<>();
            cm.put("GetProtocolInfo", new String[] {"out:Source", "out:Sink"});
            scpd.put("cm", cm);
            Map<String, String[]> cds = new LinkedHashMap<>();
            cds.put("Browse", new String[] {"in:ObjectID", "in:BrowseFlag", "in:Filter", "in:StartingIndex",
                    "in:RequestedCount", "in:SortCriteria", "out:Result", "out:NumberReturned", "out:TotalMatches",
                    "out:UpdateID"});
            scpd.put("cds", cds);
            Thread clock = new Thread(() -> {
                while (true) {
                    try {
                        Thread.sleep(250);
                        synchronized (Speaker.this) {
                            tick();
                        }
                    } catch (Exception e) {
                        System.err.println("speaker: " + e);
                    }
                }
            });
            clock.setDaemon(true);
            clock.start();
        }

        boolean handles(String path) {
            return path.equals("/renderer.xml") || path.equals("/server.xml") || path.startsWith("/upnp/")
                    || path.startsWith("/media/") || path.startsWith("/button/");
        }

        void serve(String method, String path, Map<String, String> headers, byte[] body, Socket s, String self) throws Exception {
            OutputStream out = s.getOutputStream();
            String xml = "text/xml; charset=\"utf-8\"";
            if (path.equals("/renderer.xml")) {
                respond(out, "200 OK", xml, description(self, "MediaRenderer", get("airplay", "name"), get("UPnP", "renderer_udn"),
                        new String[][] {{AVT, "AVTransport", "avt"}, {RC, "RenderingControl", "rc"}, {CM, "ConnectionManager", "cm"}}));
            } else if (path.equals("/server.xml")) {
                respond(out, "200 OK", xml, description(self, "MediaServer", get("DMS", "name"), get("UPnP", "server_udn"),
                        new String[][] {{CDS, "ContentDirectory", "cds"}, {CM, "ConnectionManager", "cm"}}));
            } else if (path.matches("/upnp/\\w+/scpd.xml") && scpd.containsKey(path.split("/")[2])) {
                respond(out, "200 OK", xml, scpd(scpd.get(path.split("/")[2])));
            } else if (path.matches("/upnp/\\w+/control") && method.equals("POST")) {
                control(out, path.split("/")[2], body, self);
            } else if (path.equals("/upnp/avt/event") && method.equals("SUBSCRIBE")) {
                subscribe(out, headers);
            } else if (path.equals("/upnp/avt/event") && method.equals("UNSUBSCRIBE")) {
                synchronized (Speaker.this) {
                    subscribers.remove(headers.getOrDefault("sid", ""));
                }
                respond(out, "200 OK", "text/plain", new byte[0]);
            } else if (path.startsWith("/media/")) {
                File file = new File(usb, URLDecoder.decode(path.substring(7), StandardCharsets.UTF_8));
                if (file.isFile() && file.getCanonicalPath().startsWith(usb.getCanonicalPath())) {
                    respond(out, "200 OK", "audio/x-wav", Files.readAllBytes(file.toPath()));
                } else {
                    respond(out, "404 Not Found", "text/plain", new byte[0]);
                }
            } else if (path.startsWith("/button/")) {
                String key = path.substring(8);
                String event = Map.of("next", "NEXTPLAY", "prev", "PREPLAY", "volup", "VOLUP", "voldown", "VOLDOWN",
                        "play", "PLAYING", "pause", "PAUSED_PLAYBACK").get(key);
                synchronized (Speaker.this) {
                    if (key.equals("volup") || key.equals("voldown")) {
                        rendererVolume = Math.max(0, Math.min(100, rendererVolume + (key.equals("volup") ? 5 : -5)));
                    } else if (key.equals("play") && !uri.isEmpty()) {
                        startClock();
                    } else if (key.equals("pause") && state.equals("PLAYING")) {
                        pauseClock();
                    }
                    if (event != null) {
                        notifyState(event, false);
                    }
                }
                respond(out, event == null ? "404 Not Found" : "200 OK", "text/plain", new byte[0]);
            } else {
                respond(out, "404 Not Found", "text/plain", new byte[0]);
            }
        }

        byte[] description(String self, String type, String name, String udn, String[][] services) {
            StringBuilder x = new StringBuilder("<?xml version=\"1.0\"?><root xmlns=\"urn:schemas-upnp-org:device-1-0\">"
                    + "<specVersion><major>1</major><minor>0</minor></specVersion><URLBase>http://" + self + "/</URLBase>"
                    + "<device><deviceType>urn:schemas-upnp-org:device:" + type + ":1</deviceType><friendlyName>")
                    .append(escape(name)).append("</friendlyName><manufacturer>").append(escape(get("UPnP", "manufacturer")))
                    .append("</manufacturer><modelName>").append(escape(get("UPnP", "model"))).append("</modelName>")
                    .append("<modelNumber>").append(escape(get("Version", "fw1"))).append("</modelNumber><UDN>uuid:")
                    .append(udn).append("</UDN><SSID>").append(escape(get("SSID", "name"))).append("</SSID><cgiSettingURL>http://")
                    .append(self).append("</cgiSettingURL><serviceList>");
            for (String[] service : services) {
                x.append("<service><serviceType>").append(service[0]).append("</serviceType><serviceId>urn:upnp-org:serviceId:")
                        .append(service[1]).append("</serviceId><SCPDURL>/upnp/").append(service[2])
                        .append("/scpd.xml</SCPDURL><controlURL>/upnp/").append(service[2]).append("/control</controlURL>")
                        .append("<eventSubURL>/upnp/").append(service[2]).append("/event</eventSubURL></service>");
            }
            return x.append("</serviceList></device></root>").toString().getBytes(StandardCharsets.UTF_8);
        }

        byte[] scpd(Map<String, String[]> actions) {
            StringBuilder x = new StringBuilder("<?xml version=\"1.0\"?><scpd xmlns=\"urn:schemas-upnp-org:service-1-0\">"
                    + "<specVersion><major>1</major><minor>0</minor></specVersion><actionList>");
            for (Map.Entry<String, String[]> action : actions.entrySet()) {
                x.append("<action><name>").append(action.getKey()).append("</name><argumentList>");
                for (String argument : action.getValue()) {
                    String[] a = argument.split(":");
                    x.append("<argument><name>").append(a[1]).append("</name><direction>").append(a[0])
                            .append("</direction><relatedStateVariable>A_ARG_TYPE_").append(a[1])
                            .append("</relatedStateVariable></argument>");
                }
                x.append("</argumentList></action>");
            }
            return x.append("</actionList></scpd>").toString().getBytes(StandardCharsets.UTF_8);
        }

        void control(OutputStream out, String service, byte[] body, String self) throws Exception {
            Element envelope = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new java.io.ByteArrayInputStream(body)).getDocumentElement();
            Element action = null;
            Node bodyElement = envelope.getElementsByTagName("s:Body").getLength() > 0
                    ? envelope.getElementsByTagName("s:Body").item(0) : envelope.getFirstChild();
            for (Node n = bodyElement.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n instanceof Element) {
                    action = (Element) n;
                }
            }
            String name = action.getTagName().contains(":") ? action.getTagName().split(":")[1] : action.getTagName();
            Map<String, String> in = new HashMap<>();
            for (Node n = action.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n instanceof Element) {
                    in.put(((Element) n).getTagName(), n.getTextContent());
                }
            }
            String type = Map.of("avt", AVT, "rc", RC, "cm", CM, "cds", CDS).get(service);
            Map<String, String> result = new LinkedHashMap<>();
            String error;
            synchronized (Speaker.this) {
                error = scpd.get(service).containsKey(name) ? act(name, in, result, self) : "401 Invalid Action";
            }
            StringBuilder x = new StringBuilder("<?xml version=\"1.0\"?><s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\" "
                    + "s:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\"><s:Body>");
            if (error == null) {
                x.append("<u:").append(name).append("Response xmlns:u=\"").append(type).append("\">");
                for (Map.Entry<String, String> value : result.entrySet()) {
                    x.append('<').append(value.getKey()).append('>').append(escape(value.getValue())).append("</")
                            .append(value.getKey()).append('>');
                }
                x.append("</u:").append(name).append("Response>");
            } else {
                x.append("<s:Fault><faultcode>s:Client</faultcode><faultstring>UPnPError</faultstring><detail>"
                        + "<UPnPError xmlns=\"urn:schemas-upnp-org:control-1-0\"><errorCode>").append(error, 0, 3)
                        .append("</errorCode><errorDescription>").append(escape(error.substring(4)))
                        .append("</errorDescription></UPnPError></detail></s:Fault>");
            }
            x.append("</s:Body></s:Envelope>");
            respond(out, error == null ? "200 OK" : "500 Internal Server Error", "text/xml; charset=\"utf-8\"",
                    x.toString().getBytes(StandardCharsets.UTF_8));
        }

        /** Carries out one action; returns null, or the UPnP error "CODE description". */
        String act(String name, Map<String, String> in, Map<String, String> out, String self) {
            switch (name) {
            case "SetAVTransportURI": {
                String next = in.getOrDefault("CurrentURI", "");
                List<String[]> list = load(next, in.getOrDefault("CurrentURIMetaData", ""));
                if (list == null) {
                    return "716 Resource not found";
                }
                uri = next;
                metadata = in.getOrDefault("CurrentURIMetaData", "");
                tracks = list;
                selectTrack(0);
                state = "STOPPED";
                notifyState(state, true);
                return null;
            }
            case "Play":
                if (uri.isEmpty()) {
                    return "701 Transition not available";
                }
                startClock();
                notifyState(state, false);
                return null;
            case "Pause":
                if (!state.equals("PLAYING")) {
                    return "701 Transition not available";
                }
                pauseClock();
                notifyState(state, false);
                return null;
            case "Stop":
                positionAt = 0;
                state = uri.isEmpty() ? "NO_MEDIA_PRESENT" : "STOPPED";
                notifyState(state, false);
                return null;
            case "Seek": {
                long target = seconds(in.getOrDefault("Target", ""));
                // Only REL_TIME seeks are taken. The AVTransport standard also defines units such
                // as ABS_TIME and TRACK_NR, which this stub refuses with 711.
                if (uri.isEmpty() || !"REL_TIME".equals(in.get("Unit")) || target < 0 || (trackSeconds > 0 && target > trackSeconds)) {
                    return "711 Illegal seek target";
                }
                positionAt = target;
                positionStart = System.currentTimeMillis();
                return null;
            }
            case "Next": case "Previous": {
                int to = track + (name.equals("Next") ? 1 : -1);
                if (to < 0 || to >= tracks.size()) {
                    return "711 Illegal seek target";
                }
                selectTrack(to);
                notifyState(state, false);
                return null;
            }
            case "GetPositionInfo":
                out.put("Track", String.valueOf(tracks.isEmpty() ? 0 : track + 1));
                out.put("TrackDuration", time(trackSeconds));
                out.put("TrackMetaData", tracks.size() > 1 ? "" : metadata);
                out.put("TrackURI", tracks.isEmpty() ? "" : tracks.get(track)[0]);
                out.put("RelTime", time(elapsed()));
                out.put("AbsTime", time(elapsed()));
                out.put("RelCount", String.valueOf(elapsed()));
                out.put("AbsCount", String.valueOf(elapsed()));
                return null;
            case "GetTransportInfo":
                out.put("CurrentTransportState", state);
                out.put("CurrentTransportStatus", "OK");
                out.put("CurrentSpeed", "1");
                return null;
            case "GetMediaInfo": {
                long total = 0;
                for (String[] t : tracks) {
                    total += Long.parseLong(t[1]);
                }
                out.put("NrTracks", String.valueOf(tracks.size()));
                out.put("MediaDuration", time(total));
                out.put("CurrentURI", uri);
                out.put("CurrentURIMetaData", metadata);
                out.put("NextURI", "");
                out.put("NextURIMetaData", "");
                out.put("PlayMedium", "NETWORK");
                out.put("RecordMedium", "NOT_IMPLEMENTED");
                out.put("WriteStatus", "NOT_IMPLEMENTED");
                return null;
            }
            case "GetVolume":
                out.put("CurrentVolume", String.valueOf(rendererVolume));
                return null;
            case "SetVolume": {
                int wanted;
                try {
                    wanted = Integer.parseInt(in.getOrDefault("DesiredVolume", "").trim());
                } catch (NumberFormatException e) {
                    return "402 Invalid Args";
                }
                if (wanted < 0 || wanted > 100) {
                    return "402 Invalid Args";
                }
                rendererVolume = wanted;
                return null;
            }
            case "GetProtocolInfo":
                out.put("Source", "");
                out.put("Sink", SINK);
                return null;
            case "Browse":
                return browse(in, out, self);
            default:
                return "401 Invalid Action";
            }
        }

        /**
         * The tracks of a transport URI as {url, seconds}: an .m3u list (its #EXTINF lengths) or one
         * file, whose length is the metadata's res duration or is read from its WAV header.
         */
        List<String[]> load(String url, String didl) {
            List<String[]> list = new ArrayList<>();
            try {
                if (url.toLowerCase().contains(".m3u")) {
                    long seconds = 0;
                    for (String line : new String(fetch(url, Integer.MAX_VALUE), StandardCharsets.UTF_8).split("\\r?\\n")) {
                        if (line.startsWith("#EXTINF:")) {
                            seconds = Long.parseLong(line.substring(8, line.indexOf(',')).trim());
                        } else if (!line.isBlank() && !line.startsWith("#")) {
                            list.add(new String[] {line.trim(), String.valueOf(seconds > 0 ? seconds : probe(line.trim()))});
                            seconds = 0;
                        }
                    }
                } else {
                    int at = didl.indexOf("duration=\"");
                    long seconds = at >= 0 ? seconds(didl.substring(at + 10, didl.indexOf('"', at + 10))) : probe(url);
                    list.add(new String[] {url, String.valueOf(seconds)});
                }
            } catch (Exception e) {
                System.err.println("speaker: can't load " + url + ": " + e);
                return null;
            }
            return list.isEmpty() ? null : list;
        }

        /** The play time of a WAV file at a URL, from its header and length. */
        long probe(String url) throws IOException {
            byte[] head = fetch(url, 44);
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
            c.setRequestMethod("HEAD");
            long length = c.getContentLengthLong();
            c.disconnect();
            long byteRate = head.length >= 32 ? (head[28] & 0xff) | (head[29] & 0xff) << 8 | (head[30] & 0xff) << 16
                    | (long) (head[31] & 0xff) << 24 : 0;
            return byteRate > 0 && length > 44 ? (length - 44 + byteRate - 1) / byteRate : 0;
        }

        byte[] fetch(String url, int most) throws IOException {
            java.net.URLConnection c = new java.net.URL(url).openConnection();
            c.setConnectTimeout(5000);
            c.setReadTimeout(5000);
            try (InputStream in = c.getInputStream()) {
                return in.readNBytes(most);
            }
        }

        void selectTrack(int to) {
            track = to;
            trackSeconds = Long.parseLong(tracks.get(track)[1]);
            positionAt = 0;
            positionStart = System.currentTimeMillis();
        }

        void startClock() {
            if (!state.equals("PLAYING")) {
                if (tracks.size() > track) {
                    trackSeconds = Long.parseLong(tracks.get(track)[1]);
                }
                positionStart = System.currentTimeMillis();
                state = "PLAYING";
            }
        }

        void pauseClock() {
            positionAt = elapsed();
            state = "PAUSED_PLAYBACK";
        }

        long elapsed() {
            return state.equals("PLAYING") ? positionAt + (System.currentTimeMillis() - positionStart) / 1000 : positionAt;
        }

        /** At a track's end the next one of the list plays; after the last, the transport stops. */
        void tick() {
            if (state.equals("PLAYING") && trackSeconds > 0 && elapsed() >= trackSeconds) {
                if (track + 1 < tracks.size()) {
                    selectTrack(track + 1);
                } else {
                    positionAt = 0;
                    state = "STOPPED";
                }
                notifyState(state, false);
            }
        }

        String browse(Map<String, String> in, Map<String, String> out, String self) {
            String id = in.getOrDefault("ObjectID", "0");
            File object = id.equals("0") ? usb : new File(usb, id);
            if (!object.exists()) {
                return "701 No such object";
            }
            List<File> children = new ArrayList<>();
            if ("BrowseMetadata".equals(in.get("BrowseFlag"))) {
                children.add(object);
            } else {
                File[] files = object.listFiles();
                if (files != null) {
                    java.util.Arrays.sort(files);
                    for (File child : files) {
                        if (child.isDirectory() || child.getName().toLowerCase().endsWith(".wav")) {
                            children.add(child);
                        }
                    }
                }
            }
            int start = Integer.parseInt(in.getOrDefault("StartingIndex", "0").trim());
            int count = Integer.parseInt(in.getOrDefault("RequestedCount", "0").trim());
            List<File> page = children.subList(Math.min(start, children.size()),
                    count == 0 ? children.size() : Math.min(children.size(), start + count));
            StringBuilder didl = new StringBuilder("<DIDL-Lite xmlns=\"urn:schemas-upnp-org:metadata-1-0/DIDL-Lite/\" "
                    + "xmlns:dc=\"http://purl.org/dc/elements/1.1/\" xmlns:upnp=\"urn:schemas-upnp-org:metadata-1-0/upnp/\">");
            for (File file : page) {
                String objectId = file.equals(usb) ? "0" : relative(file);
                String parent = file.equals(usb) ? "-1" : file.getParentFile().equals(usb) ? "0" : relative(file.getParentFile());
                if (file.isDirectory()) {
                    String[] entries = file.list();
                    didl.append("<container id=\"").append(escape(objectId)).append("\" parentID=\"").append(escape(parent))
                            .append("\" childCount=\"").append(entries == null ? 0 : entries.length)
                            .append("\" restricted=\"1\"><dc:title>").append(escape(file.getName()))
                            .append("</dc:title><upnp:class>object.container.storageFolder</upnp:class></container>");
                } else {
                    String name = file.getName();
                    didl.append("<item id=\"").append(escape(objectId)).append("\" parentID=\"").append(escape(parent))
                            .append("\" restricted=\"1\"><dc:title>").append(escape(name.substring(0, name.lastIndexOf('.'))))
                            .append("</dc:title><upnp:class>object.item.audioItem.musicTrack</upnp:class>")
                            .append("<res protocolInfo=\"http-get:*:audio/x-wav:*\" size=\"").append(file.length())
                            .append("\" duration=\"").append(time(wavInfo(file)[0])).append("\">http://").append(self)
                            .append("/media/").append(escape(objectId.replace(" ", "%20"))).append("</res></item>");
                }
            }
            didl.append("</DIDL-Lite>");
            out.put("Result", didl.toString());
            out.put("NumberReturned", String.valueOf(page.size()));
            out.put("TotalMatches", String.valueOf(children.size()));
            out.put("UpdateID", "1");
            return null;
        }

        String relative(File file) {
            return file.getAbsolutePath().substring(usb.getAbsolutePath().length() + 1).replace(File.separatorChar, '/');
        }

        void subscribe(OutputStream out, Map<String, String> headers) throws IOException {
            String sid = headers.get("sid");
            String callback = headers.getOrDefault("callback", "");
            synchronized (Speaker.this) {
                if (sid != null && !subscribers.containsKey(sid)) {
                    respond(out, "412 Precondition Failed", "text/plain", new byte[0]);
                    return;
                }
                if (sid == null) {
                    if (!callback.startsWith("<")) {
                        respond(out, "412 Precondition Failed", "text/plain", new byte[0]);
                        return;
                    }
                    sid = "uuid:" + java.util.UUID.randomUUID();
                    subscribers.put(sid, callback.substring(1, callback.indexOf('>')));
                    sequence.put(sid, 0L);
                }
            }
            // The TIMEOUT asked for is echoed back, but no subscription lapses here. Under UPnP
            // eventing a subscription ends when its timeout passes without renewal; in this stub
            // it ends only by UNSUBSCRIBE or a failed NOTIFY.
            String timeout = headers.getOrDefault("timeout", "Second-1800");
            out.write(("HTTP/1.1 200 OK\r\nSID: " + sid + "\r\nTIMEOUT: " + timeout + "\r\nContent-Length: 0\r\n"
                    + "Connection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
            out.flush();
            if (headers.get("sid") == null) {
                final String first = sid;
                new Thread(() -> {
                    synchronized (Speaker.this) {
                        send(first, lastChange(state, !uri.isEmpty()));
                    }
                }).start();
            }
        }

        /** A LastChange with the transport state and a new number; the URI too when it was just set. */
        String lastChange(String value, boolean withUri) {
            number++;
            return "<Event xmlns=\"urn:schemas-upnp-org:metadata-1-0/AVT/\"><InstanceID val=\"0\">"
                    + (withUri ? "<AVTransportURI val=\"" + escape(uri) + "\"/>" : "")
                    + "<TransportState val=\"" + value + "\" number=\"" + number + "\"/></InstanceID></Event>";
        }

        void notifyState(String value, boolean withUri) {
            String event = lastChange(value, withUri);
            for (String sid : new ArrayList<>(subscribers.keySet())) {
                send(sid, event);
            }
        }

        /** NOTIFY to one subscriber; one that can't be reached is dropped. */
        void send(String sid, String lastChange) {
            String callback = subscribers.get(sid);
            if (callback == null) {
                return;
            }
            long seq = sequence.get(sid);
            sequence.put(sid, seq + 1);
            byte[] body = ("<?xml version=\"1.0\"?><e:propertyset xmlns:e=\"urn:schemas-upnp-org:event-1-0\"><e:property>"
                    + "<LastChange>" + escape(lastChange) + "</LastChange></e:property></e:propertyset>")
                    .getBytes(StandardCharsets.UTF_8);
            try {
                java.net.URI target = java.net.URI.create(callback);
                try (Socket socket = new Socket(target.getHost(), target.getPort() < 0 ? 80 : target.getPort())) {
                    socket.setSoTimeout(5000);
                    OutputStream out = socket.getOutputStream();
                    out.write(("NOTIFY " + (target.getRawPath().isEmpty() ? "/" : target.getRawPath()) + " HTTP/1.1\r\nHOST: "
                            + target.getHost() + ":" + target.getPort() + "\r\nCONTENT-TYPE: text/xml; charset=\"utf-8\"\r\n"
                            + "NT: upnp:event\r\nNTS: upnp:propchange\r\nSID: " + sid + "\r\nSEQ: " + seq
                            + "\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
                    out.write(body);
                    out.flush();
                    line(socket.getInputStream());
                }
            } catch (IOException e) {
                subscribers.remove(sid);
            }
        }

        long seconds(String time) {
            try {
                long seconds = 0;
                for (String part : time.split("\\.")[0].split(":")) {
                    seconds = seconds * 60 + Long.parseLong(part.trim());
                }
                return seconds;
            } catch (Exception e) {
                return -1;
            }
        }

        String time(long seconds) {
            return String.format("%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
    }

    // ---------------------------------------------------------------- HTTP

    void serve(Socket socket) {
        try (Socket s = socket) {
            s.setSoTimeout(30000);
            InputStream in = s.getInputStream();
            OutputStream out = s.getOutputStream();
            String self = s.getLocalAddress().getHostAddress() + ":" + s.getLocalPort();
            clientsSeen.put(s.getInetAddress().getHostAddress(), System.currentTimeMillis());
            while (true) {
                String requestLine = line(in);
                if (requestLine == null || requestLine.isEmpty()) {
                    return;
                }
                Map<String, String> headers = new HashMap<>();
                for (String h; (h = line(in)) != null && !h.isEmpty();) {
                    int colon = h.indexOf(':');
                    if (colon > 0) {
                        headers.put(h.substring(0, colon).trim().toLowerCase(), h.substring(colon + 1).trim());
                    }
                }
                int size = Integer.parseInt(headers.getOrDefault("content-length", "0"));
                byte[] body = in.readNBytes(size);
                String[] parts = requestLine.split(" ");
                String path = parts.length > 1 ? parts[1] : "/";
                if (String.valueOf(s.getLocalPort()).equals(get("WebDAV", "port"))) {
                    dav(parts[0], path, headers, body, out);
                    return;
                } else if (path.startsWith("/cgi-bin/SysInfo")) {
                    respond(out, "200 OK", "text/xml; charset=UTF-8", (sysInfo(body, self) + "\r\n").getBytes(StandardCharsets.UTF_8));
                    drain(s);
                    return;
                } else if (path.startsWith("/cgi-bin/SysUpgrade")) {
                    boolean whole = body.length == size && upload(body, headers.getOrDefault("content-type", ""));
                    respond(out, "200 OK", "text/plain", (whole ? "nidaye\r\n" : "incomplete\r\n").getBytes(StandardCharsets.UTF_8), "Keep-Alive");
                } else if (path.startsWith("/cgi-bin/sysupdate")) {
                    synchronized (this) {
                        if (path.contains("data=reboot") && pendingImage != null) {
                            applyImage();
                        }
                    }
                    respond(out, "200 OK", "text/plain", "ok\r\n".getBytes(StandardCharsets.UTF_8));
                    return;
                } else if (upnp.handles(path)) {
                    upnp.serve(parts[0], path, headers, body, s, self);
                    return;
                } else if (path.equals("/a_config.shtml")) {
                    String page;
                    synchronized (this) {
                        page = "<html><head><title>" + escape(get("airplay", "name")) + "</title></head><body><h1>"
                                + escape(get("airplay", "name")) + "</h1><p>Firmware " + escape(get("Version", "fw1")) + " &amp; "
                                + escape(get("Version", "fw2")) + "</p><p>Wi-Fi " + escape(get("SSID", "name")) + " ("
                                + escape(get("SSID", "encrypt")) + ")</p></body></html>";
                    }
                    respond(out, "200 OK", "text/html; charset=UTF-8", page.getBytes(StandardCharsets.UTF_8));
                    return;
                } else if (path.startsWith("/fw/") && new File(data, "firmware/" + path.substring(4)).isFile()) {
                    respond(out, "200 OK", "application/octet-stream", Files.readAllBytes(new File(data, "firmware/" + path.substring(4)).toPath()));
                    return;
                } else {
                    respond(out, "404 Not Found", "text/plain", "not found\r\n".getBytes(StandardCharsets.UTF_8));
                    return;
                }
            }
        } catch (Exception e) {
            System.err.println("speaker: " + e);
        }
    }

    /** Reads what the client still sends (a line end past Content-Length) before closing, so the close doesn't reset the reply. */
    static void drain(Socket s) {
        try {
            s.shutdownOutput();
            s.setSoTimeout(500);
            s.getInputStream().skip(4096);
        } catch (IOException e) {
            // closing anyway
        }
    }

    /** Both encodings decode the same way: the body form-decoded once, less "data=" and the line end. */
    String sysInfo(byte[] body, String self) throws Exception {
        String text = URLDecoder.decode(new String(body, StandardCharsets.UTF_8), StandardCharsets.UTF_8).trim();
        if (text.startsWith("data=")) {
            text = text.substring(5).trim();
        }
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        Document document = factory.newDocumentBuilder().parse(new java.io.ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)));
        Element root = document.getDocumentElement();
        if (root.getTagName().equals("setSysInfo")) {
            return write(root);
        }
        for (Node node = root.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element) {
                return read(((Element) node).getTagName(), self);
            }
        }
        return "<getSysInfo><Return status=\"false\">no tag</Return></getSysInfo>";
    }

    /** Keeps the file part of a multipart body when its closing boundary arrived. */
    boolean upload(byte[] body, String contentType) {
        int b = contentType.indexOf("boundary=");
        if (b < 0) {
            return false;
        }
        String boundary = "--" + contentType.substring(b + 9).trim();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int start = text.indexOf("\r\n\r\n", text.indexOf(boundary));
        int end = text.indexOf("\r\n" + boundary + "--", start);
        if (text.indexOf(boundary) < 0 || start < 0 || end < 0) {
            return false;
        }
        synchronized (this) {
            pendingImage = java.util.Arrays.copyOfRange(body, start + 4, end);
        }
        return true;
    }

    static void respond(OutputStream out, String status, String type, byte[] body) throws IOException {
        respond(out, status, type, body, "close");
    }

    static void respond(OutputStream out, String status, String type, byte[] body, String connection) throws IOException {
        out.write(("HTTP/1.1 " + status + "\r\nContent-Type: " + type + "\r\nContent-Length: " + body.length
                + "\r\nConnection: " + connection + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
        out.write(body);
        out.flush();
    }

    static String line(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) >= 0 && c != '\n') {
            if (c != '\r') {
                bytes.write(c);
            }
        }
        return c < 0 && bytes.size() == 0 ? null : bytes.toString(StandardCharsets.UTF_8);
    }

    // ---------------------------------------------------------------- WebDAV share

    /** One request to the WebDAV share: the USB folder under WebDAV.path, Basic auth as WebDAV.user. */
    void dav(String method, String path, Map<String, String> headers, byte[] body, OutputStream out) throws IOException {
        String login = get("WebDAV", "user") + ":" + get("WebDAV", "password");
        if (!("Basic " + java.util.Base64.getEncoder().encodeToString(login.getBytes(StandardCharsets.UTF_8)))
                .equals(headers.get("authorization"))) {
            out.write(("HTTP/1.1 401 Unauthorized\r\nWWW-Authenticate: Basic realm=\"usb\"\r\nContent-Length: 0\r\n"
                    + "Connection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
            return;
        }
        File file = davFile(path), target;
        boolean done;
        synchronized (this) {
            switch (file == null ? "" : method) {
            case "PROPFIND": {
                if (!file.exists()) {
                    break;
                }
                StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><D:multistatus xmlns:D=\"DAV:\">");
                List<File> listed = new ArrayList<>(List.of(file));
                File[] children = file.listFiles();
                // Depth infinity lists one level here, the same as Depth 1; in WebDAV, infinity
                // covers all descendants.
                if (children != null && !"0".equals(headers.get("depth"))) {
                    java.util.Arrays.sort(children);
                    listed.addAll(List.of(children));
                }
                for (File f : listed) {
                    xml.append("<D:response><D:href>").append(davHref(f)).append("</D:href><D:propstat><D:prop><D:resourcetype>")
                            .append(f.isDirectory() ? "<D:collection/>" : "").append("</D:resourcetype><D:getlastmodified>")
                            .append(java.time.format.DateTimeFormatter.RFC_1123_DATE_TIME.format(java.time.Instant
                                    .ofEpochMilli(f.lastModified()).atZone(java.time.ZoneOffset.UTC))).append("</D:getlastmodified>")
                            .append(f.isDirectory() ? "" : "<D:getcontentlength>" + f.length() + "</D:getcontentlength><D:getcontenttype>"
                                    + java.net.URLConnection.guessContentTypeFromName(f.getName()) + "</D:getcontenttype>")
                            .append("</D:prop><D:status>HTTP/1.1 200 OK</D:status></D:propstat></D:response>");
                }
                respond(out, "207 Multi-Status", "application/xml; charset=utf-8", xml.append("</D:multistatus>").toString()
                        .getBytes(StandardCharsets.UTF_8));
                return;
            }
            case "GET":
                if (file.isFile()) {
                    respond(out, "200 OK", java.net.URLConnection.guessContentTypeFromName(file.getName()), Files.readAllBytes(file.toPath()));
                    return;
                }
                break;
            case "PUT":
                // When the parent folder is missing, Files.write throws NoSuchFileException, which
                // serve only logs, so the client gets no reply; WebDAV answers 409 Conflict there.
                Files.write(file.toPath(), body);
                respond(out, "201 Created", "text/plain", new byte[0]);
                return;
            case "MKCOL":
                // A missing parent and an existing folder both give 405 here; WebDAV gives 409
                // Conflict for a missing parent.
                done = file.mkdir();
                respond(out, done ? "201 Created" : "405 Method Not Allowed", "text/plain", new byte[0]);
                return;
            case "DELETE":
                done = file.exists() && davDelete(file);
                respond(out, done ? "204 No Content" : "404 Not Found", "text/plain", new byte[0]);
                return;
            case "COPY":
                // The Overwrite and Depth headers are ignored: files are replaced and folders are
                // merged into an existing target, always with 201. WebDAV deletes an existing
                // target first when Overwrite is T, refuses with 412 when it is F, and answers 204
                // when the target existed.
                target = davFile(headers.getOrDefault("destination", ""));
                if (file.exists() && target != null) {
                    davCopy(file, target);
                    respond(out, "201 Created", "text/plain", new byte[0]);
                    return;
                }
                break;
            // MOVE, PROPPATCH, LOCK and every other method get 405 here, though a WebDAV class 1
            // server must support MOVE and PROPPATCH.
            default:
                respond(out, "405 Method Not Allowed", "text/plain", new byte[0]);
                return;
            }
        }
        respond(out, "404 Not Found", "text/plain", new byte[0]);
    }

    /** The USB folder's file at a share path or URL, or null outside the share. */
    File davFile(String path) throws IOException {
        String root = get("WebDAV", "path");
        path = URLDecoder.decode(path.replaceFirst("^https?://[^/]*", "").replace("+", "%2B"), StandardCharsets.UTF_8);
        if (!(path + "/").startsWith(root + "/")) {
            return null;
        }
        File file = new File(usb, path.substring(root.length()));
        return file.getCanonicalPath().startsWith(usb.getCanonicalPath()) ? file : null;
    }

    String davHref(File file) {
        StringBuilder href = new StringBuilder(get("WebDAV", "path"));
        for (String segment : relativeUsb(file).split("/")) {
            if (!segment.isEmpty()) {
                href.append('/').append(java.net.URLEncoder.encode(segment, StandardCharsets.UTF_8).replace("+", "%20"));
            }
        }
        return file.isDirectory() ? href.append('/').toString() : href.toString();
    }

    String relativeUsb(File file) {
        return file.getAbsolutePath().substring(usb.getAbsolutePath().length()).replace(File.separatorChar, '/');
    }

    static boolean davDelete(File file) {
        File[] children = file.listFiles();
        for (int i = 0; children != null && i < children.length; i++) {
            davDelete(children[i]);
        }
        return file.delete();
    }

    static void davCopy(File from, File to) throws IOException {
        if (from.isDirectory()) {
            to.mkdirs();
            for (File child : from.listFiles()) {
                davCopy(child, new File(to, child.getName()));
            }
        } else {
            Files.copy(from.toPath(), to.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        }
    }

    // ---------------------------------------------------------------- helpers

    String ok(String delay) {
        return "<Return status=\"true\"" + (delay == null ? "" : " delay=\"" + delay + "\"") + ">true</Return>";
    }

    String refuse(String message) {
        return "<Return status=\"false\">" + escape(message) + "</Return>";
    }

    static String render(String name, Map<String, String> attributes) {
        StringBuilder out = new StringBuilder("<").append(name);
        for (Map.Entry<String, String> a : attributes.entrySet()) {
            if (!a.getKey().equals("mode")) {
                out.append(' ').append(a.getKey()).append("=\"").append(escape(a.getValue())).append('"');
            }
        }
        return out.append("/>").toString();
    }

    static Map<String, String> attributes(Element e) {
        Map<String, String> a = new LinkedHashMap<>();
        NamedNodeMap map = e.getAttributes();
        for (int i = 0; i < map.getLength(); i++) {
            a.put(map.item(i).getNodeName(), map.item(i).getNodeValue());
        }
        return a;
    }

    static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static String jsonText(String text) {
        return text.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    static boolean ipv4(String text) {
        String[] parts = text.split("\\.", -1);
        if (parts.length != 4) {
            return false;
        }
        for (String part : parts) {
            if (!part.matches("\\d{1,3}") || Integer.parseInt(part) > 255) {
                return false;
            }
        }
        return true;
    }

    static boolean newer(String candidate, String current) {
        String[] a = candidate.split("\\."), b = current.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? Integer.parseInt(a[i]) : 0, y = i < b.length ? Integer.parseInt(b[i]) : 0;
            if (x != y) {
                return x > y;
            }
        }
        return false;
    }

    static String human(long bytes) {
        return bytes >= 1L << 30 ? String.format("%.1fG", bytes / (double) (1L << 30)) : String.format("%.1fM", bytes / (double) (1L << 20));
    }

    String usbUrl(File file) {
        return "/usb" + file.getAbsolutePath().substring(usb.getAbsolutePath().length()).replace(File.separatorChar, '/');
    }

    File usbFile(String url) {
        return new File(usb, url.startsWith("/usb/") ? url.substring(5) : url);
    }

    static void audioFiles(File dir, List<File> files) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        java.util.Arrays.sort(children);
        for (File child : children) {
            if (child.isDirectory()) {
                audioFiles(child, files);
            } else if (child.getName().toLowerCase().endsWith(".wav")) {
                files.add(child);
            }
        }
    }

    /** Length in seconds and bit rate in kbit/s of a PCM WAV file. */
    static int[] wavInfo(File file) {
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            long byteRate = 0;
            in.seek(12);
            while (in.getFilePointer() + 8 <= in.length()) {
                byte[] id = new byte[4];
                in.readFully(id);
                long size = Integer.reverseBytes(in.readInt()) & 0xffffffffL;
                String chunk = new String(id, StandardCharsets.US_ASCII);
                if (chunk.equals("fmt ")) {
                    in.skipBytes(8);
                    byteRate = Integer.reverseBytes(in.readInt()) & 0xffffffffL;
                    in.seek(in.getFilePointer() - 12 + size);
                } else if (chunk.equals("data")) {
                    return byteRate == 0 ? new int[2] : new int[] {(int) Math.max(1, (size + byteRate - 1) / byteRate), (int) (byteRate * 8 / 1000)};
                } else {
                    in.seek(in.getFilePointer() + size);
                }
            }
        } catch (IOException e) {
            System.err.println("speaker: " + file + ": " + e);
        }
        return new int[2];
    }

    public static void main(String[] args) throws Exception {
        int port = 80;
        String host = "127.0.0.1", data = "stubs/device/data";
        for (int i = 0; i + 1 < args.length; i += 2) {
            switch (args[i]) {
            case "--port": port = Integer.parseInt(args[i + 1]); break;
            case "--host": host = args[i + 1]; break;
            case "--data": data = args[i + 1]; break;
            default: throw new IllegalArgumentException(args[i]);
            }
        }
        Speaker speaker = new Speaker(new File(data));
        ServerSocket server = new ServerSocket(port, 50, InetAddress.getByName(host));
        System.out.println("speaker stand-in on http://" + host + ":" + server.getLocalPort());
        if (!speaker.get("WebDAV", "port").isEmpty()) {
            ServerSocket share = new ServerSocket(Integer.parseInt(speaker.get("WebDAV", "port")), 50, InetAddress.getByName(host));
            new Thread(() -> {
                while (true) {
                    try {
                        Socket socket = share.accept();
                        new Thread(() -> speaker.serve(socket)).start();
                    } catch (IOException e) {
                        return;
                    }
                }
            }).start();
        }
        while (true) {
            Socket socket = server.accept();
            new Thread(() -> speaker.serve(socket)).start();
        }
    }
}
