/*
 * Stand-in of the dealer's API server, for tests and the start command. It answers every
 * endpoint the app calls (http://127.0.0.1:PORT/api/<Endpoint>) from dealer_data.json,
 * computing each reply from the request, and serves placeholder PNGs under /images/.
 *
 * Every reply is {"ralmeNex": {"res_code": "1"|"0", "res_msg": "...", ...}} with all values as
 * strings. Image paths in the data ("images/x.png") are turned into absolute URLs on this
 * server.
 */
package dealer;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.LongSummaryStatistics;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.ToLongFunction;
import javax.imageio.ImageIO;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** In-process HTTP stand-in of the dealer's JSON API. */
public final class DealerApiServer {

    private static final int PAGE_SIZE = 10;
    private static final String JSON_TYPE = "application/json; charset=utf-8";
    /**
     * Replies take this long, as across a network: the app's filter screen counts on laying out
     * its spinners before the first reply arrives.
     */
    private static final long LATENCY_MS = 150;

    /** The loaded dealer_data.json; tests may change it before the app asks. */
    public final JSONObject data;
    /** Every accepted FixedAppointment body (the "result" object). */
    public final JSONArray bookings = new JSONArray();
    /** Every accepted sign-up, with its assigned "id". */
    public final JSONArray users = new JSONArray();
    /** Every Logout body that was answered "1". */
    public final JSONArray logouts = new JSONArray();

    private final HttpServer server;
    private final ExecutorService executor;
    private final String baseUrl;

    private DealerApiServer(JSONObject data, HttpServer server, ExecutorService executor) {
        this.data = data;
        this.server = server;
        this.executor = executor;
        this.baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Loads the data, binds 127.0.0.1:port and serves until {@link #stop()}. */
    public static DealerApiServer start(int port) throws IOException {
        JSONObject data = loadData();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        ExecutorService executor = Executors.newFixedThreadPool(4);
        DealerApiServer dealer = new DealerApiServer(data, server, executor);
        server.createContext("/api/", dealer::handleApi);
        server.createContext("/images/", dealer::handleImage);
        server.setExecutor(executor);
        server.start();
        return dealer;
    }

    /** Stops serving at once and shuts the worker threads down. */
    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    private static JSONObject loadData() throws IOException {
        String resource = "/dealer/dealer_data.json";
        try (InputStream in = DealerApiServer.class.getResourceAsStream(resource)) {
            if (in == null) {
                throw new IOException(resource + " is not on the classpath");
            }
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IOException("dealer_data.json is not valid JSON", e);
        }
    }

    private void handleApi(HttpExchange exchange) throws IOException {
        String body;
        try {
            Thread.sleep(LATENCY_MS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        try {
            String path = exchange.getRequestURI().getPath();
            String endpoint = path.substring(path.lastIndexOf('/') + 1);
            body = new JSONObject().put("ralmeNex", dispatch(endpoint, readResult(exchange)))
                    .toString();
        } catch (JSONException | RuntimeException e) {
            body = "{\"ralmeNex\":{\"res_code\":\"0\",\"res_msg\":\"Bad request\"}}";
        }
        send(exchange, JSON_TYPE, body.getBytes(StandardCharsets.UTF_8));
    }

    /** The request's "result" object; empty for a GET or an empty body. */
    private static JSONObject readResult(HttpExchange exchange) throws IOException, JSONException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        if (body.trim().isEmpty()) {
            return new JSONObject();
        }
        JSONObject json = new JSONObject(body);
        return json.has("result") ? json.getJSONObject("result") : new JSONObject();
    }

    private JSONObject dispatch(String endpoint, JSONObject q) throws JSONException {
        switch (endpoint) {
            case "GetVersion": return version();
            case "GetLocations": return list("locations", "id", "city_name");
            case "GetCarTypeMaster": return list("car_types", "id", "type_name");
            case "GetBrands": return list("brands", "id", "brand_name");
            case "GetModels": return children(items(data.getJSONArray("brands")),
                    q.optString("brand_id").trim(), "models", "model_name",
                    "No models found for this brand");
            case "GetCarVariantByModel": return children(allModels(),
                    q.optString("model_id").trim(), "variants", "variant_name",
                    "No variants found for this model");
            case "GetCarList": return carList(q);
            case "SortCar": return sortCar(q);
            case "GetKmsRange": return kmsRange();
            case "GetCarDetails": return carDetails(q.optString("car_info_id").trim());
            case "FixedAppointment": return fixAppointment(q);
            case "SignUp": return signUp(q);
            case "Logout": return logout(q);
            default: return reply("0", "Unknown endpoint");
        }
    }

    private void handleImage(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (!name.endsWith(".png")) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        BufferedImage image = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(name.hashCode() & 0xFFFFFF));
        g.fillRect(0, 0, 160, 120);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        send(exchange, "image/png", png.toByteArray());
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        // No kept-alive connection outlives a stopped server, since tests start one per class.
        exchange.getResponseHeaders().set("Connection", "close");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JSONObject version() throws JSONException {
        JSONObject v = data.getJSONObject("version");
        return reply("1", "Success")
                .put("version_code", v.getString("version_code"))
                .put("version_name", v.getString("version_name"))
                .put("download_status", v.getString("download_status"));
    }

    /** A master list, each item reduced to its id and name field. */
    private JSONObject list(String key, String idField, String nameField) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject item : items(data.getJSONArray(key))) {
            out.put(new JSONObject().put(idField, item.getString(idField))
                    .put(nameField, item.getString(nameField)));
        }
        return reply("1", "Success").put("data", out);
    }

    /** The models or variants under the parent with that id. */
    private static JSONObject children(List<JSONObject> parents, String parentId, String key,
            String nameField, String noneMessage) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject parent : parents) {
            if (parentId.equals(parent.getString("id"))) {
                for (JSONObject child : items(parent.getJSONArray(key))) {
                    out.put(new JSONObject().put("id", child.getString("id"))
                            .put(nameField, child.getString(nameField)));
                }
            }
        }
        return out.length() == 0 ? reply("0", noneMessage) : reply("1", "Success").put("data", out);
    }

    private JSONObject carList(JSONObject q) throws JSONException {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject car : items(data.getJSONArray("cars"))) {
            if (matches(car, q)) {
                found.add(car);
            }
        }
        return page(found, q.optString("page_index"));
    }

    private boolean matches(JSONObject car, JSONObject q) throws JSONException {
        return same(q, "location", car, "location_id")
                && same(q, "brand_master_id", car, "brand_id")
                && same(q, "model_master_id", car, "model_id")
                && same(q, "variant_master_id", car, "variant_id")
                && same(q, "car_type_master_id", car, "car_type_id")
                && same(q, "car_transmission", car, "car_transmission")
                && oneOf(q, "year", car, "car_year")
                && oneOf(q, "fuel_master", car, "fuel_master_id")
                && oneOf(q, "owner_no", car, "owner_no")
                && inRange(q, "cost_min", "cost_max", car, "net_offered_price")
                && inRange(q, "milege_min", "milege_max", car, "car_travelled");
    }

    private static boolean same(JSONObject q, String key, JSONObject car, String field)
            throws JSONException {
        String want = q.optString(key).trim();
        return want.isEmpty() || want.equals(car.getString(field));
    }

    private static boolean oneOf(JSONObject q, String key, JSONObject car, String field)
            throws JSONException {
        String want = q.optString(key).trim();
        if (want.isEmpty()) {
            return true;
        }
        String value = car.getString(field);
        return Arrays.stream(want.split(",")).map(String::trim).anyMatch(value::equals);
    }

    private static boolean inRange(JSONObject q, String minKey, String maxKey, JSONObject car,
            String field) throws JSONException {
        long value = Long.parseLong(car.getString(field));
        String min = q.optString(minKey).trim();
        String max = q.optString(maxKey).trim();
        return (min.isEmpty() || Long.parseLong(min) <= value)
                && (max.isEmpty() || value <= Long.parseLong(max));
    }

    private JSONObject sortCar(JSONObject q) throws JSONException {
        Comparator<JSONObject> order = null;
        if ("1".equals(q.optString("recenty_added"))) {
            order = Comparator.comparing((JSONObject c) -> c.optString("listed_on")).reversed();
        } else if ("1".equals(q.optString("price_high_low"))) {
            order = Comparator.comparingLong(number("net_offered_price")).reversed();
        } else if ("1".equals(q.optString("price_low_high"))) {
            order = Comparator.comparingLong(number("net_offered_price"));
        } else if ("1".equals(q.optString("kilometer"))) {
            order = Comparator.comparingLong(number("car_travelled"));
        } else if ("1".equals(q.optString("car_year"))) {
            order = Comparator.comparingLong(number("car_year")).reversed();
        }
        List<JSONObject> cars = items(data.getJSONArray("cars"));
        if (order != null) {
            cars.sort(order);
        }
        return page(cars, q.optString("page_index"));
    }

    private static ToLongFunction<JSONObject> number(String field) {
        return car -> Long.parseLong(car.optString(field));
    }

    /** One page of listing items, with "offset" the next page's start or "0" at the end. */
    private JSONObject page(List<JSONObject> cars, String pageIndex) throws JSONException {
        String index = pageIndex.trim();
        int start = index.isEmpty() ? 0 : Math.max(0, Integer.parseInt(index));
        int end = Math.min(cars.size(), start + PAGE_SIZE);
        JSONArray out = new JSONArray();
        for (int i = start; i < end; i++) {
            out.put(listItem(cars.get(i)));
        }
        JSONObject reply = cars.isEmpty() ? reply("1", "No cars found") : reply("1", "Success");
        return reply.put("data", out)
                .put("offset", end < cars.size() ? String.valueOf(start + PAGE_SIZE) : "0");
    }

    private JSONObject listItem(JSONObject car) throws JSONException {
        JSONObject item = new JSONObject().put("id", car.getString("id"));
        putNames(item, car);
        for (String field : new String[] {"owner_name", "car_year", "car_transmission", "area",
                "net_offered_price", "car_travelled", "owner_no"}) {
            item.put(field, car.getString(field));
        }
        return item.put("front_view_image", imageUrl(car.getJSONArray("images").getString(0)));
    }

    /** Adds brand_name, model_name, variant_name and fuel_name looked up from the car's ids. */
    private void putNames(JSONObject out, JSONObject car) throws JSONException {
        out.put("brand_name", byId(items(data.getJSONArray("brands")), car.getString("brand_id"))
                .getString("brand_name"));
        JSONObject model = byId(allModels(), car.getString("model_id"));
        out.put("model_name", model.getString("model_name"));
        out.put("variant_name", byId(items(model.getJSONArray("variants")),
                car.getString("variant_id")).getString("variant_name"));
        out.put("fuel_name", byId(items(data.getJSONArray("fuels")),
                car.getString("fuel_master_id")).getString("fuel_name"));
    }

    private JSONObject kmsRange() throws JSONException {
        LongSummaryStatistics kms = new LongSummaryStatistics();
        for (JSONObject car : items(data.getJSONArray("cars"))) {
            kms.accept(Long.parseLong(car.getString("car_travelled")));
        }
        boolean any = kms.getCount() > 0;
        JSONObject range = new JSONObject().put("minKms", String.valueOf(any ? kms.getMin() : 0))
                .put("maxKms", String.valueOf(any ? kms.getMax() : 0));
        return reply("1", "Success").put("data", new JSONArray().put(range));
    }

    private JSONObject carDetails(String carId) throws JSONException {
        JSONObject car = byId(items(data.getJSONArray("cars")), carId);
        if (car == null) {
            return reply("0", "Car not found");
        }
        JSONObject detail = new JSONObject();
        for (String field : new String[] {"car_year", "car_travelled", "net_offered_price",
                "dealerId", "owner_no", "insurance", "car_transmission", "area", "owner_name",
                "proffession", "reason_for_selling", "insurance_type", "insurance_end_date",
                "description", "car_colour", "latitude", "longitude"}) {
            detail.put(field, car.getString(field));
        }
        putNames(detail, car);
        JSONObject groups = data.getJSONObject("features");
        JSONArray features = car.getJSONArray("features");
        JSONArray accessories = new JSONArray();
        for (int i = 0; i < features.length(); i++) {
            String name = features.getString(i);
            accessories.put(new JSONObject().put("feature_master_id", groups.getString(name))
                    .put("accessories_name", name));
        }
        JSONArray images = car.getJSONArray("images");
        JSONArray carImages = new JSONArray();
        for (int i = 0; i < images.length(); i++) {
            carImages.put(new JSONObject().put("car_image", imageUrl(images.getString(i))));
        }
        detail.put("accessories", accessories).put("car_images", carImages);
        return reply("1", "Success").put("data", new JSONArray().put(detail));
    }

    private synchronized JSONObject fixAppointment(JSONObject q) throws JSONException {
        if (byId(items(data.getJSONArray("cars")), q.optString("carId").trim()) == null) {
            return reply("0", "Car not found");
        }
        bookings.put(q);
        return reply("1", "Your appointment is fixed for " + q.optString("appointment_date")
                + " at " + q.optString("appointment_time"));
    }

    private synchronized JSONObject signUp(JSONObject q) throws JSONException {
        String email = q.optString("email").trim();
        for (JSONObject user : items(users)) {
            if (user.optString("email").trim().equalsIgnoreCase(email)) {
                return reply("0", "Email already registered");
            }
        }
        String id = String.valueOf(users.length() + 1);
        users.put(new JSONObject(q.toString()).put("id", id));
        return reply("1", "Registered successfully").put("login_id", id);
    }

    private synchronized JSONObject logout(JSONObject q) throws JSONException {
        if (byId(items(users), q.optString("login_manager_id").trim()) == null) {
            return reply("0", "Unknown user");
        }
        logouts.put(q);
        return reply("1", "Logged out");
    }

    private static JSONObject reply(String code, String message) throws JSONException {
        return new JSONObject().put("res_code", code).put("res_msg", message);
    }

    private static List<JSONObject> items(JSONArray array) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            out.add(array.getJSONObject(i));
        }
        return out;
    }

    private List<JSONObject> allModels() throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject brand : items(data.getJSONArray("brands"))) {
            out.addAll(items(brand.getJSONArray("models")));
        }
        return out;
    }

    /** The item whose "id" equals id, or null. */
    private static JSONObject byId(List<JSONObject> list, String id) throws JSONException {
        for (JSONObject item : list) {
            if (item.getString("id").equals(id)) {
                return item;
            }
        }
        return null;
    }

    private String imageUrl(String path) {
        if (path.startsWith("http")) {
            return path;
        }
        return baseUrl + (path.startsWith("/") ? path.substring(1) : path);
    }
}
