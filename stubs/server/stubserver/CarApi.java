package stubserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in server (not the real one, which can't be had): each user's cars, and traffic
 * violations looked up by plate and frame number in the records of seed/car.json.
 */
public class CarApi implements Api {
	private static final String[] FIELDS = {"areaNum", "carType", "carNum", "vin", "engineNum", "breakAreaNum"};
	private final JSONArray records = Seed.load("car").optJSONArray("records");
	private final Map<String, List<JSONObject>> cars = new HashMap<>(); // userId -> cars
	private int nextId = 1;

	public CarApi() throws Exception {
	}

	@Override
	public JSONObject handle(String host, String path, Map<String, String> form, Map<String, byte[]> files) throws Exception {
		if (!path.startsWith("services/traffic/")) return null;
		String method = path.substring("services/traffic/".length());
		if (method.equals("getRealTime")) return BillApi.ok(violations(StubServer.need(form, "carNum"), StubServer.need(form, "vin")));
		List<JSONObject> mine = cars(StubServer.need(form, "userId"));
		JSONObject car = null;
		if (method.equals("updateCar") || method.equals("removeCar")) {
			for (JSONObject c : mine) {
				if (c.getString("id").equals(StubServer.need(form, "id"))) car = c;
			}
			if (car == null) return StubServer.status("ACCOUNT_NOT_FOUND");
		}
		switch (method) {
		case "getCarList":
			return BillApi.ok(new JSONArray(mine));
		case "addCar":
			for (JSONObject c : mine) {
				if (c.getString("carNum").equalsIgnoreCase(StubServer.need(form, "carNum"))) return StubServer.status("ERROR").put("desc", "该车辆已添加");
			}
			mine.add(fill(new JSONObject().put("id", String.valueOf(nextId++)).put("userId", form.get("userId")), form));
			return StubServer.status("SUCCESS");
		case "updateCar":
			fill(car, form);
			return StubServer.status("SUCCESS");
		case "removeCar":
			mine.remove(car);
			return StubServer.status("SUCCESS");
		}
		return null;
	}

	private JSONObject fill(JSONObject car, Map<String, String> form) throws JSONException {
		if (StubServer.need(form, "carNum").length() < 3) throw new IllegalArgumentException("carNum");
		StubServer.need(form, "vin");
		for (String k : FIELDS) {
			if (form.containsKey(k)) car.put(k, form.get(k).trim());
		}
		return car;
	}

	private List<JSONObject> cars(String userId) {
		return cars.computeIfAbsent(userId, k -> new ArrayList<>());
	}

	/** The violations on record for the plate whose frame number ends with the given one (at least 6 characters). */
	private JSONArray violations(String carNum, String vin) throws JSONException {
		for (int i = 0; i < records.length(); i++) {
			JSONObject r = records.getJSONObject(i);
			if (vin.length() >= 6 && r.getString("carNum").equalsIgnoreCase(carNum) && r.getString("vin").toUpperCase().endsWith(vin.toUpperCase())) {
				return r.getJSONArray("violations");
			}
		}
		return new JSONArray();
	}

	@Override
	public Map<String, Double> unpaid(String userId) {
		double sum = 0;
		try {
			for (JSONObject c : cars(userId)) {
				JSONArray v = violations(c.getString("carNum"), c.getString("vin"));
				for (int i = 0; i < v.length(); i++) {
					sum += v.getJSONObject(i).optDouble("fineAmount", 0); // the fine is optional
				}
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		Map<String, Double> out = new HashMap<>();
		out.put("trafficAmount", sum);
		return out;
	}
}
