/*
 * Stand-in for the native side of com.android.common.webdav.ndk.Webdav, whose library can't be had
 * here: stubs/webdav/webdav.c hands each exeCmd command line to run(), a small WebDAV shell over
 * HTTP (cd, ls, mkcol, rm, rmcol, get, put, copy as PROPFIND, GET, PUT, MKCOL, DELETE, COPY). The
 * share is the system property webdav.url (scheme://host:port), with webdav.user and
 * webdav.password for Basic auth; command paths are the server's absolute paths. ls writes the
 * listing into the Webdav's files list, as the native side did.
 */
package webdavshell;

import com.android.common.Util.file.FileEntry;
import com.android.common.webdav.file.FileProcess;

import java.io.ByteArrayInputStream;
import java.net.URI;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public final class Shell {
    private static final HttpClient HTTP = HttpClient.newBuilder().version(HttpClient.Version.HTTP_1_1).build();
    private static String cwd = "/";

    /** Runs one command line; answers "succeeded" or what went wrong. */
    public static synchronized String run(Object webdav, String line) {
        List<String> words = words(line);
        try {
            switch (words.get(0)) {
            case "cd":
                // cd sends nothing to the server; it only sets the folder that the next ls lists,
                // while the other commands take absolute paths.
                cwd = words.get(1);
                return "succeeded";
            case "ls":
                return list((FileProcess) webdav);
            case "mkcol":
                return send(request(words.get(1)).method("MKCOL", HttpRequest.BodyPublishers.noBody()));
            case "rm":
            case "rmcol":
                return send(request(words.get(1)).DELETE());
            case "get": {
                HttpResponse<byte[]> got = HTTP.send(request(words.get(1)).GET().build(), HttpResponse.BodyHandlers.ofByteArray());
                if (got.statusCode() / 100 != 2) {
                    return "failed: " + got.statusCode();
                }
                Files.write(Paths.get(words.get(2)), got.body());
                return "succeeded";
            }
            case "put":
                return send(request(words.get(2)).PUT(HttpRequest.BodyPublishers.ofFile(Paths.get(words.get(1)))));
            case "copy":
                return send(request(words.get(1)).header("Destination", url(words.get(2)))
                        .method("COPY", HttpRequest.BodyPublishers.noBody()));
            default:
                return "unknown command " + words.get(0);
            }
        } catch (Exception e) {
            return "failed: " + e;
        }
    }

    /** The command word and its arguments, bare or in single or double quotes. */
    static List<String> words(String line) {
        List<String> words = new ArrayList<String>();
        StringBuilder word = new StringBuilder();
        for (int i = 0; i < line.length(); i++) {
            char c = line.charAt(i);
            if (c == '"' || c == '\'') {
                if (word.length() > 0) {
                    words.add(word.toString());
                }
                int end = line.indexOf(c, i + 1);
                words.add(line.substring(i + 1, end < 0 ? line.length() : end));
                word.setLength(0);
                i = end < 0 ? line.length() : end;
            } else if (c == ' ') {
                if (word.length() > 0) {
                    words.add(word.toString());
                }
                word.setLength(0);
            } else {
                word.append(c);
            }
        }
        if (word.length() > 0) {
            words.add(word.toString());
        }
        return words;
    }

    static String url(String path) {
        StringBuilder url = new StringBuilder(System.getProperty("webdav.url"));
        for (String segment : path.split("/")) {
            if (!segment.isEmpty()) {
                url.append('/').append(URLEncoder.encode(segment, StandardCharsets.UTF_8).replace("+", "%20"));
            }
        }
        // A trailing slash is kept except for the root: url("/a b/") gives webdav.url + "/a%20b/",
        // and url("/") gives webdav.url alone.
        return path.endsWith("/") && path.length() > 1 ? url.append('/').toString() : url.toString();
    }

    static HttpRequest.Builder request(String path) {
        String login = System.getProperty("webdav.user", "") + ":" + System.getProperty("webdav.password", "");
        return HttpRequest.newBuilder(URI.create(url(path))).header("Authorization",
                "Basic " + Base64.getEncoder().encodeToString(login.getBytes(StandardCharsets.UTF_8)));
    }

    static String send(HttpRequest.Builder request) throws Exception {
        int status = HTTP.send(request.build(), HttpResponse.BodyHandlers.discarding()).statusCode();
        return status / 100 == 2 ? "succeeded" : "failed: " + status;
    }

    /** PROPFIND of the current folder; each child becomes a FileEntry of the Webdav's files. */
    static String list(FileProcess webdav) throws Exception {
        HttpResponse<byte[]> answer = HTTP.send(request(cwd).header("Depth", "1").method("PROPFIND",
                HttpRequest.BodyPublishers.noBody()).build(), HttpResponse.BodyHandlers.ofByteArray());
        if (answer.statusCode() != 207) {
            return "failed: " + answer.statusCode();
        }
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        NodeList responses = factory.newDocumentBuilder().parse(new ByteArrayInputStream(answer.body()))
                .getElementsByTagNameNS("DAV:", "response");
        String here = cwd.replaceAll("/+$", "");
        for (int i = 0; i < responses.getLength(); i++) {
            Element response = (Element) responses.item(i);
            // A plus in the href is turned into %2B first, so that decoding keeps it as a plus
            // rather than a space.
            String path = URLDecoder.decode(text(response, "href").replace("+", "%2B"), StandardCharsets.UTF_8)
                    .replaceAll("/+$", "");
            // PROPFIND with Depth 1 also answers for the folder itself; comparing both paths
            // without trailing slashes skips that entry.
            if (path.equals(here)) {
                continue;
            }
            boolean folder = response.getElementsByTagNameNS("DAV:", "collection").getLength() > 0;
            String name = path.substring(path.lastIndexOf('/') + 1);
            String date = text(response, "getlastmodified");
            String type = text(response, "getcontenttype");
            // Files with no content type get one guessed from the name; guessContentTypeFromName
            // gives null for an unknown ending, which String.valueOf turns into the text "null".
            if (type.isEmpty() && !folder) {
                type = String.valueOf(URLConnection.guessContentTypeFromName(name));
            }
            String size = text(response, "getcontentlength");
            webdav.files.add(new FileEntry(folder, System.getProperty("webdav.url") + path, name,
                    size.isEmpty() ? 0 : Long.parseLong(size), date.isEmpty() ? 0
                            : ZonedDateTime.parse(date, DateTimeFormatter.RFC_1123_DATE_TIME).toInstant().toEpochMilli(),
                    date, type));
        }
        return "succeeded";
    }

    static String text(Element parent, String name) {
        NodeList found = parent.getElementsByTagNameNS("DAV:", name);
        return found.getLength() == 0 ? "" : found.item(0).getTextContent().trim();
    }
}
