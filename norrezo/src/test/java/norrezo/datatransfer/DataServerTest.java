/*
 * Exercises the local data server end to end. The test ticks the account's import permissions in
 * the account dialog, waits for the server to run, then posts JSON to its endpoints over HTTP and
 * checks the planets that reach the configuration. A handshake at /test, an own-planet import and
 * a spy-report import succeed. Imports that the account forbids, or that are aimed at another
 * universe, answer with a non-zero status and store nothing.
 */
package norrezo.datatransfer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;

import javax.swing.JTable;

import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.jr.ob.JSON;

import norrezo.Account;
import norrezo.AccountBox;
import norrezo.GuiTestSupport;
import norrezo.components.Planet;
import norrezo.components.Version;

public class DataServerTest extends GuiTestSupport
{
	private static final String HOME = "{\"name\":\"Heimat\",\"galaxy\":1,\"system\":2,\"planet\":3,\"size\":150,\"astroSize\":20,\"temperature\":40}";

	private static final String SPIED = "{\"name\":\"Fremd\",\"galaxy\":2,\"system\":5,\"planet\":7}";

	/** Ticks the import columns of the active account in the account dialog and closes it with OK. */
	private void allowImports(boolean planets, boolean spyReports) throws Exception
	{
		later(() -> button(frame.getContentPane(), "MainFrame.accounts").doClick());
		AccountBox box = waitFor(AccountBox.class);
		edt(() -> {
			JTable table = find(box, JTable.class, 0);
			// Row 0 is the active account, and columns 10 and 11 are the planet and spy-report
			// permissions.
			table.setValueAt(planets, 0, 10);
			table.setValueAt(spyReports, 0, 11);
			button(box, "OK").doClick();
		});
		// Polls up to 50 times with 100 ms pauses, about five seconds, because the server need not
		// be running at once after OK.
		for (int i = 0; i < 50 && !edt(() -> frame.isDataServerRunning()); i++)
		{
			Thread.sleep(100);
		}
		assertTrue(edt(() -> frame.isDataServerRunning()));
	}

	private Map<String, Object> post(String endpoint, String json) throws Exception
	{
		// The port is read from the private field dataServer by reflection, so renaming that field
		// breaks this helper.
		Field field = frame.getClass().getDeclaredField("dataServer");
		field.setAccessible(true);
		int port = ((DataServer) field.get(frame)).getPort();
		// Sends the JSON form-encoded as the json parameter, with a localhost Origin header.
		HttpRequest req = HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + port + endpoint))
			.header("Content-Type", "application/x-www-form-urlencoded").header("Origin", "http://localhost")
			.POST(HttpRequest.BodyPublishers.ofString("json=" + URLEncoder.encode(json, StandardCharsets.UTF_8))).build();
		HttpResponse<String> resp = HttpClient.newHttpClient().send(req, HttpResponse.BodyHandlers.ofString());
		// A refused import still answers 200, and the outcome is the status field of the returned
		// JSON.
		assertEquals(200, resp.statusCode());
		return JSON.std.mapFrom(resp.body());
	}

	private static String planets(int universe, String planet)
	{
		return "{\"info\":{\"universe\":{\"id\":" + universe + "},\"user\":{\"userID\":7}},\"planets\":[" + planet + "]}";
	}

	@Test
	void importsOwnPlanetsAndSpyReportsIntoTheActiveAccount() throws Exception
	{
		addAccount("Kira", Version.v20);
		allowImports(true, true);

		Map<String, Object> r = post("/test", "{\"info\":{\"user\":{\"userID\":7}},\"k\":\"abc\"}");
		// The expected answer c is the hex SHA-256 of NorreZo followed by the userID 7 and the
		// posted k.
		String c = HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest("NorreZo7abc".getBytes(StandardCharsets.UTF_8)));
		assertEquals(List.of(0, c), List.of(r.get("status"), r.get("c")));

		// universe 891 % 855 = 36, the id of v20
		assertEquals(0, post("/planet-overview", planets(891, HOME)).get("status"));
		assertEquals(0, post("/spy-report", planets(36, SPIED)).get("status"));
		List<Planet> own = edt(() -> configData.getMyPlanets());
		assertEquals(1, own.size());
		Planet home = own.get(0);
		assertEquals("Heimat [1:2:3]", home.toString());
		assertEquals(List.of(150, 20, 40), List.of(home.getSize(), home.getAstroSize(), home.getTemperature()));
		// The spied planet follows the own one in the planet list and is not marked own.
		Planet spied = edt(() -> configData.getPlanets().get(1));
		assertEquals("Fremd [2:5:7]", spied.toString());
		assertFalse(spied.isOwn());
	}

	@Test
	void refusesImportsTheAccountForbidsOrOfAnotherUniverse() throws Exception
	{
		Account account = addAccount("Kira", Version.v20);
		allowImports(false, true);
		assertNotEquals(0, post("/planet-overview", planets(36, HOME)).get("status"));
		// 37 % 855 is 37, not 36, so this spy report is refused even though spy reports are
		// allowed.
		assertNotEquals(0, post("/spy-report", planets(37, SPIED)).get("status"));
		edt(() -> account.setMayImportSpyReports(false));
		// With the permission taken back, the same report for universe 36 is refused as well.
		assertNotEquals(0, post("/spy-report", planets(36, SPIED)).get("status"));
		assertTrue(edt(() -> configData.getPlanets().isEmpty()));
	}
}
