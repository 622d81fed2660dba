package norrezo.technology;

import norrezo.MainFrame;
import norrezo.components.Research;
import norrezo.resources.BuildingBox;

/**
 * Imports the research levels of the active account, one "name level" line per research.
 */
public class ResearchBox extends BuildingBox {

	private static final long serialVersionUID = -6230981740625395214L;

	public ResearchBox(MainFrame mainFrame) {
		// Research.values() are the items read; store receives each level.
		super(mainFrame, "TechBox.title", null, false, Research.values());
	}

	@Override
	protected void store(Enum<?> item, long value) {
		// The cast keeps the low 32 bits of values beyond int range.
		configData.getMyTech().setLevel((Research) item, (int) value);
	}
}
