// Stand-in for the app's own web server (appserver.example, photos.example, photoapp.example),
// which can't be had. Every reply is computed from a data folder: each sub-folder is a category
// and its files are its photos, in name order; ads.properties holds the ad settings under the
// field names of the app's AppAd model. It listens on port 80 of 127.0.0.1, where the hosts file
// beside it points those host names, takes GET and POST alike and prints one line a request.
package stubserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Scanner;

public class StubServer {
    private static final String PHOTOS = "/photos/";
    private static final int PAGE = 4;
    private static HttpServer server;
    private static volatile File data;

    /** Starts the server once; a later call only points it at another data folder. */
    public static synchronized void start(File dataFolder) throws IOException {
        data = dataFolder;
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
            server.createContext("/", StubServer::handle);
            server.start();
        }
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("/+", "/");
        int status = 200;
        String type = "application/json";
        byte[] body;
        try {
            Map<String, String> params = new HashMap<>();
            parse(exchange.getRequestURI().getRawQuery(), params);
            Scanner requestBody = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A");
            parse(requestBody.hasNext() ? requestBody.next() : null, params);
            Map<String, Object> reply = reply(path, params);
            File file = path.startsWith(PHOTOS) ? new File(data, path.substring(PHOTOS.length())) : null;
            if (reply != null) {
                body = new Gson().toJson(reply).getBytes("UTF-8");
            } else if (file != null && file.isFile()) {
                body = Files.readAllBytes(file.toPath());
                type = URLConnection.guessContentTypeFromName(file.getName());
            } else {
                status = 404;
                type = "text/plain";
                body = "not found".getBytes("UTF-8");
            }
        } catch (IOException | RuntimeException e) {
            status = 500;
            type = "text/plain";
            body = String.valueOf(e).getBytes("UTF-8");
        }
        System.out.println("stub server: " + exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + status);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The JSON reply for one of the app's paths, or null for any other path. */
    private static Map<String, Object> reply(String path, Map<String, String> params) throws IOException {
        String name = params.get("name");
        List<String> photos = name == null ? null : photos(name);
        Map<String, Object> reply = new LinkedHashMap<>();
        if (path.equals("/latest/latestphoto.json")) {
            List<Map<String, String>> categories = new ArrayList<>();
            for (String category : folders()) {
                Map<String, String> entry = new LinkedHashMap<>();
                entry.put("categoryTitle", category);
                entry.put("categoryLink", category);
                List<String> first = photos(category);
                entry.put("categoryImage", first.isEmpty() ? null : url(category, first.get(0)));
                categories.add(entry);
            }
            reply.put("subCategory", categories);
        } else if (path.equals("/AppAds/android_api/get_app_ads_detail_api.php")) {
            Properties settings = new Properties();
            try (InputStream in = new FileInputStream(new File(data, "ads.properties"))) {
                settings.load(in);
            }
            Map<String, Integer> ad = new LinkedHashMap<>();
            for (String key : settings.stringPropertyNames()) {
                ad.put(key, Integer.parseInt(settings.getProperty(key).trim()));
            }
            reply.put("appAds", Collections.singletonList(ad));
        } else if (path.endsWith("/script/all_image_common.php")) {
            reply.put("total", photos == null ? 0 : photos.size());
        } else if (path.endsWith("/script/image_pagination_common.php")) {
            int page = Integer.parseInt(params.get("id"));
            int from = (page - 1) * PAGE;
            if (photos != null && page >= 1 && from < photos.size()) {
                List<Map<String, Object>> items = new ArrayList<>();
                for (int i = from; i < Math.min(from + PAGE, photos.size()); i++) {
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("count", i + 1);
                    item.put("screenshot", url(name, photos.get(i)));
                    item.put("name", photos.get(i));
                    items.add(item);
                }
                reply.put("success", 1);
                reply.put("final", items);
            } else {
                reply.put("success", 0);
            }
        } else if (path.endsWith("/script/image_url_common.php")) {
            if (photos != null) {
                List<String> urls = new ArrayList<>();
                for (String photo : photos) {
                    urls.add(url(name, photo));
                }
                reply.put("success", 1);
                reply.put("final", urls);
            } else {
                reply.put("success", 0);
            }
        } else {
            return null;
        }
        return reply;
    }

    private static void parse(String query, Map<String, String> params) throws UnsupportedEncodingException {
        if (query == null) {
            return;
        }
        for (String pair : query.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                params.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
            }
        }
    }

    private static List<String> folders() {
        List<String> folders = new ArrayList<>();
        File[] files = data.listFiles(File::isDirectory);
        for (File folder : files == null ? new File[0] : files) {
            folders.add(folder.getName());
        }
        Collections.sort(folders);
        return folders;
    }

    /** The category's photo file names in name order, or null when there is no such category. */
    private static List<String> photos(String category) {
        String[] names = new File(data, category).list();
        if (names == null) {
            return null;
        }
        Arrays.sort(names);
        return Arrays.asList(names);
    }

    private static String url(String category, String photo) {
        return ("http://photos.example" + PHOTOS + category + "/" + photo).replace(" ", "%20");
    }
}
