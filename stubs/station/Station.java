/*
 * Stand-in for the internet station service (the Douban FM playlist API), which can't be had here:
 * one plain JDK program that answers GET /j/mine/playlist?channel=N&sid=S with
 * {"r":0,"song":[{sid,title,artist,albumtitle,url,length}]} computed from a music folder (channel N
 * plays the songs of the N-th artist folder, counting round; a song's sid is its place in the
 * folder) and serves those songs under /song/. The app keeps the service's address; the HTTP proxy
 * setting (http.proxyHost, http.proxyPort) points it at this program.
 *
 * Run: java stubs/station/Station.java [--port 8193] [--music stubs/media/music]
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Station {
    final File music;

    Station(File music) {
        this.music = music;
    }

    /** The channel's playlist answer; a channel that is not a number is refused. */
    String playlist(String query, String host) {
        String channel = "";
        // Only channel is read from the query; sid and any other parameter are ignored, so a
        // channel gets the same full list each time while the folder is unchanged.
        for (String pair : (query == null ? "" : query).split("&")) {
            if (pair.startsWith("channel=")) {
                channel = pair.substring(8);
            }
        }
        File[] artists = music.listFiles(File::isDirectory);
        if (!channel.matches("\\d+") || artists == null || artists.length == 0) {
            return "{\"r\":1,\"err\":\"unknown channel\"}";
        }
        Arrays.sort(artists);
        File artist = artists[Integer.parseInt(channel) % artists.length];
        List<File> songs = new ArrayList<>(), all = new ArrayList<>();
        collect(artist, songs);
        collect(music, all);
        StringBuilder json = new StringBuilder("{\"r\":0,\"song\":[");
        for (File song : songs) {
            String path = music.toPath().relativize(song.toPath()).toString().replace(File.separatorChar, '/');
            String name = song.getName();
            // The sid is the song's 1-based place among all WAV files under the music folder in
            // sorted walk order, so a song has one sid on every channel.
            json.append(json.charAt(json.length() - 1) == '[' ? "" : ",")
                    .append("{\"sid\":\"").append(all.indexOf(song) + 1)
                    .append("\",\"title\":\"").append(text(name.substring(0, name.lastIndexOf('.'))))
                    .append("\",\"artist\":\"").append(text(artist.getName()))
                    .append("\",\"albumtitle\":\"").append(text(song.getParentFile().getName()))
                    .append("\",\"url\":\"http://").append(host).append("/song/")
                    .append(URLEncoder.encode(path, StandardCharsets.UTF_8).replace("+", "%20").replace("%2F", "/"))
                    .append("\",\"length\":").append(seconds(song)).append('}');
        }
        return json.append("]}").toString();
    }

    static void collect(File folder, List<File> songs) {
        File[] files = folder.listFiles();
        Arrays.sort(files);
        for (File file : files) {
            if (file.isDirectory()) {
                collect(file, songs);
            } else if (file.getName().endsWith(".wav")) {
                songs.add(file);
            }
        }
    }

    static String text(String value) {
        return value.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    /** The length of a WAV file in whole seconds, rounded up, from its fmt and data chunks. */
    static long seconds(File file) {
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
                    // Rounds up: 176401 data bytes at 176400 bytes per second give (176401 +
                    // 176399) / 176400 = 2 seconds.
                    return byteRate == 0 ? 0 : (size + byteRate - 1) / byteRate;
                } else {
                    in.seek(in.getFilePointer() + size);
                }
            }
        } catch (IOException e) {
            System.err.println("station: " + file + ": " + e);
        }
        return 0;
    }

    static void respond(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws Exception {
        int port = 8193;
        String folder = "stubs/media/music";
        for (int i = 0; i + 1 < args.length; i += 2) {
            switch (args[i]) {
            case "--port": port = Integer.parseInt(args[i + 1]); break;
            case "--music": folder = args[i + 1]; break;
            default: throw new IllegalArgumentException(args[i]);
            }
        }
        Station station = new Station(new File(folder));
        // Listens on the loopback address only, so unlike the internet service it answers programs
        // on this machine alone.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
        server.createContext("/j/mine/playlist", exchange -> respond(exchange, 200, "application/json; charset=utf-8",
                station.playlist(exchange.getRequestURI().getRawQuery(), exchange.getRequestHeaders().getFirst("Host"))
                        .getBytes(StandardCharsets.UTF_8)));
        server.createContext("/song/", exchange -> {
            File song = new File(station.music, URLDecoder.decode(exchange.getRequestURI().getRawPath().substring(6),
                    StandardCharsets.UTF_8));
            // Serves only regular files whose canonical path lies under the music folder; anything
            // else gets 404.
            if (song.isFile() && song.getCanonicalPath().startsWith(station.music.getCanonicalPath())) {
                respond(exchange, 200, "audio/x-wav", Files.readAllBytes(song.toPath()));
            } else {
                respond(exchange, 404, "text/plain", "no such song".getBytes(StandardCharsets.UTF_8));
            }
        });
        server.start();
        System.out.println("station stand-in on http://127.0.0.1:" + port);
    }
}
