package stubserver;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in server (not the real one, which can't be had): credit-card bills read from mailboxes.
 * A user binds a mailbox of the pretend mail store in seed/card.json (password checked, provider
 * must be supported); as a real server does, it parses the mailbox on its own once bound, so its
 * cards and their monthly statements belong to the user at once, while the first polls of the
 * parse still answer BILL_PARSING (the progress the card list shows).
 */
public class CardApi implements Api {
	private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy/MM/dd");
	private static final int PARSE_POLLS = 2; // polls answered BILL_PARSING after a bind
	private final JSONObject seed = Seed.load("card");
	private final Map<String, List<JSONObject>> boxes = new HashMap<>(); // userId -> bound mailboxes {id, email, emailPwd, polls}
	private int nextId = 1;

	public CardApi() throws Exception {
	}

	@Override
	public JSONObject handle(String host, String path, Map<String, String> form, Map<String, byte[]> files) throws Exception {
		if (!path.startsWith("services/creditCard/")) return null;
		List<JSONObject> mine = boxes(StubServer.need(form, "userId"));
		String email = form.containsKey("email") ? StubServer.need(form, "email").toLowerCase() : null;
		JSONObject box = null;
		for (JSONObject b : mine) {
			if (b.getString("email").equals(email)) box = b;
		}
		JSONArray datas = new JSONArray();
		switch (path.substring("services/creditCard/".length())) {
		case "getEmailList":
			for (JSONObject b : mine) { // status 1 cards found, 3 no bill mails
				int status = store(b.getString("email")).getJSONArray("cards").length() > 0 ? 1 : 3;
				datas.put(new JSONObject(b, new String[] {"id", "email"}).put("status", status));
			}
			return BillApi.ok(datas);
		case "addEmail":
			String pwd = StubServer.need(form, "emailPwd"), domain = StubServer.need(form, "email").replaceFirst(".*@", "").toLowerCase();
			JSONObject store = store(email);
			if (!seed.getJSONArray("providers").toString().contains("\"" + domain + "\"")) {
				return StubServer.status("ACCOUNT_EMAIL_UNSUPPORTED");
			} else if (box != null) {
				return StubServer.status("ACCOUNT_EXISTS");
			} else if (store == null || !store.getString("password").equals(pwd)) {
				return StubServer.status("ACCOUNT_EMAIL_FAIL");
			}
			mine.add(new JSONObject().put("id", String.valueOf(nextId++)).put("email", email).put("emailPwd", pwd).put("polls", 0));
			return StubServer.status("SUCCESS");
		case "parseEmail":
			if (box == null) return StubServer.status("ACCOUNT_NOT_FOUND");
			if (box.getInt("polls") < PARSE_POLLS) {
				box.put("polls", box.getInt("polls") + 1);
				return StubServer.status("BILL_PARSING");
			}
			return StubServer.status("SUCCESS");
		case "updateEmailPwd":
			if (box == null) return StubServer.status("ACCOUNT_NOT_FOUND");
			if (!store(email).getString("password").equals(StubServer.need(form, "emailPwd"))) return StubServer.status("ACCOUNT_EMAIL_FAIL");
			box.put("emailPwd", form.get("emailPwd"));
			return StubServer.status("SUCCESS");
		case "removeEmail":
			if (box == null) return StubServer.status("ACCOUNT_NOT_FOUND");
			mine.remove(box);
			return StubServer.status("SUCCESS");
		case "getLatestBillList":
			for (JSONObject c : cards(mine)) {
				List<JSONObject> bills = bills(c, false);
				datas.put(new JSONObject(c, new String[] {"creditCardId", "last4CardNum", "holder", "bankName", "creditLimit", "cashAdvanceLimit", "email"})
						.put("statementDay", bills.isEmpty() ? null : Integer.parseInt(bills.get(0).getString("statementDate").substring(8)))
						.put("latestBill", bills.isEmpty() ? new JSONObject() : bills.get(0)));
			}
			return BillApi.ok(datas);
		case "getBillList":
			String cardId = StubServer.need(form, "creditCardId");
			for (JSONObject c : cards(mine)) {
				if (c.getString("creditCardId").equals(cardId)) {
					List<JSONObject> bills = bills(c, true);
					return BillApi.ok(new JSONArray(bills)).put("total", bills.size());
				}
			}
			return StubServer.status("ACCOUNT_NOT_FOUND").put("total", 0).put("datas", datas);
		}
		return null;
	}

	private List<JSONObject> boxes(String userId) {
		return boxes.computeIfAbsent(userId, k -> new ArrayList<>());
	}

	/** The mail store's mailbox at this address, or null. */
	private JSONObject store(String email) throws JSONException {
		JSONArray all = seed.getJSONArray("mailboxes");
		for (int i = 0; i < all.length(); i++) {
			if (all.getJSONObject(i).getString("email").equalsIgnoreCase(email)) return all.getJSONObject(i);
		}
		return null;
	}

	/** The cards in the user's mailboxes, each with its mailbox address. */
	private List<JSONObject> cards(List<JSONObject> mine) throws JSONException {
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject b : mine) {
			JSONArray cards = store(b.getString("email")).getJSONArray("cards");
			for (int i = 0; i < cards.length(); i++) {
				out.add(new JSONObject(cards.getJSONObject(i).toString()).put("email", b.getString("email")));
			}
		}
		return out;
	}

	/** A card's monthly statements, newest first, worked out from their transactions (balance carried over). */
	private List<JSONObject> bills(JSONObject card, boolean withItems) throws JSONException {
		List<JSONObject> out = new ArrayList<>();
		JSONArray statements = card.getJSONArray("statements");
		double balance = 0;
		long points = 0;
		for (int i = 0; i < statements.length(); i++) {
			JSONObject s = statements.getJSONObject(i);
			LocalDate day = LocalDate.parse(s.getString("date"), DAY);
			JSONArray tx = s.getJSONArray("items"), items = new JSONArray();
			double spent = 0;
			for (int k = 0; k < tx.length(); k++) {
				JSONArray t = tx.getJSONArray(k);
				double amount = t.getDouble(2);
				balance += amount;
				spent += Math.max(amount, 0);
				items.put(new JSONObject().put("transDate", t.getString(0)).put("postDate", t.getString(0)).put("type", amount < 0 ? "还款" : "消费")
						.put("rmbAmount", BillApi.money(amount)).put("description", t.getString(1)));
			}
			JSONObject b = new JSONObject().put("billId", card.getString("creditCardId") + day.format(DateTimeFormatter.BASIC_ISO_DATE))
					.put("creditCardId", card.getString("creditCardId")).put("statementDate", day.format(DAY))
					.put("statementCycle", day.minusMonths(1).plusDays(1).format(DAY) + "至" + day.format(DAY))
					.put("paymentDueDate", day.plusDays(18).format(DAY)).put("newBalance", BillApi.money(balance))
					.put("minPayment", BillApi.money(Math.max(balance, 0) / 10)).put("preAvaiablePoint", points)
					.put("newPoint", (long) spent).put("nowAvaiablePoint", points += (long) spent).put("fitPoint", 0).put("rewardPoint", 0)
					.put("changePoint", 0).put("cutPoint", 0).put("pointUsefulDate", (day.getYear() + 2) + "/12/31")
					.put("repayFlag", "0").put("repayRemark", "").put("readFlag", "0");
			out.add(0, withItems ? b.put("billDetailList", items) : b);
		}
		return out;
	}

	@Override
	public Map<String, Double> unpaid(String userId) {
		double sum = 0;
		try {
			for (JSONObject c : cards(boxes(userId))) {
				List<JSONObject> bills = bills(c, false);
				if (!bills.isEmpty()) sum += bills.get(0).getDouble("newBalance");
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		Map<String, Double> out = new HashMap<>();
		out.put("creditCardAmount", Math.round(sum * 100) / 100.0);
		return out;
	}
}
