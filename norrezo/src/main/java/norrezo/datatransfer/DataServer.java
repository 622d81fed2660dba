package norrezo.datatransfer;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

import javax.swing.SwingUtilities;

import com.fasterxml.jackson.jr.ob.JSON;

import datatransfer.RequestType;
import datatransfer.json.ResponseBean;
import norrezo.AboutBox;
import norrezo.Account;
import norrezo.ConfigData;
import norrezo.MainFrame;
import norrezo.components.Planet;
import norrezo.components.Position;
import norrezo.datatransfer.json.PlanetBean;
import norrezo.datatransfer.json.PlanetRequestBean;

/**
 * Data server to import planetary overviews and spy reports into the active account.
 */
public class DataServer extends datatransfer.DataServer {

	/**
	 * Status of a refused import: no active account, the account does not allow it, or the universe does not
	 * match its version.
	 */
	private static final int REFUSED = 2;

	private final MainFrame mainFrame;

	public DataServer(MainFrame mainFrame) {
		this.mainFrame = mainFrame;
	}

	@Override
	protected String getIdentifier() {
		return "NorreZo";
	}

	@Override
	protected String getProductName() {
		return mainFrame.getTitle();
	}

	@Override
	protected String getProductVersion() {
		return AboutBox.VERSION;
	}

	@Override
	protected Integer getAccountVersionID() {
		return mainFrame.getConfigData().getVersion().getId();
	}

	@Override
	protected void updateResponseBean(ResponseBean responseBean, RequestType type, String json) throws IOException {
		if (type == RequestType.planetOverview || type == RequestType.spyreport) {
			// The body is parsed before switching to the event thread. A parse failure leaves as
			// an IOException.
			PlanetRequestBean bean = JSON.std.beanFrom(PlanetRequestBean.class, json);
			// A one-element array lets the lambda hand back its result, since it can only capture
			// effectively final variables.
			int[] status = { REFUSED };
			try {
				// The account data belongs to the event thread.
				SwingUtilities.invokeAndWait(() -> status[0] = importPlanets(bean, type == RequestType.planetOverview));
			} catch (InterruptedException | InvocationTargetException e) {
				// An interrupt, or an exception thrown by importPlanets, reaches the caller as an
				// IOException, and no status is set.
				throw new IOException(e);
			}
			responseBean.setStatus(status[0]);
		} else {
			// Every other request type is left to the base server.
			super.updateResponseBean(responseBean, type, json);
		}
	}

	/**
	 * Adds or updates the planets: own ones from a planet overview, a foreign one from a spy report. The open
	 * tab is refreshed afterwards.
	 * 
	 * @return 0, or REFUSED
	 */
	private int importPlanets(PlanetRequestBean bean, boolean own) {
		ConfigData configData = mainFrame.getConfigData();
		Account account = configData.getActiveAccount();
		// All three checks must pass. A refusal changes no planet and skips the refresh.
		if (account == null || !(own ? account.isMayImportPlanetaryOverview() : account.isMayImportSpyReports())
				|| !checkAccess(bean.getInfo())) {
			return REFUSED;
		}
		for (PlanetBean p : bean.getPlanets()) {
			Position position = new Position(p.getGalaxy(), p.getSystem(), p.getPlanet());
			Planet planet = new Planet(p.getName(), position);
			// The lookup relies on Planet.equals. On a match the stored planet is updated and the
			// new object is dropped.
			int index = configData.getPlanets().indexOf(planet);
			if (index >= 0) {
				planet = configData.getPlanets().get(index);
				planet.setName(p.getName());
			} else {
				configData.addPlanet(planet);
			}
			// A spy report does not change whether a known planet is the account's own.
			if (own || index < 0) {
				planet.setOwn(own);
			}
			// A null field keeps the stored value, so a report without size or temperature does
			// not clear it.
			if (p.getSize() != null) {
				planet.setSize(p.getSize());
			}
			if (p.getAstroSize() != null) {
				planet.setAstroSize(p.getAstroSize());
			}
			if (p.getTemperature() != null) {
				planet.setTemperature(p.getTemperature());
			}
		}
		// The pane is refreshed once, after the whole list. An empty list still refreshes and
		// returns 0.
		mainFrame.actionUpdatePane();
		return 0;
	}
}
