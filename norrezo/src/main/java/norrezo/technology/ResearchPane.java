package norrezo.technology;

import norrezo.MainFrame;

/**
 * Research tab: the technology table under the name the main frame builds. It is built at once,
 * so the research points are registered with the main frame.
 */
public class ResearchPane extends TechPane {

	private static final long serialVersionUID = 2714395861730946512L;

	public ResearchPane(MainFrame parent) {
		// All setup, including registering the point source, happens in TechPane's constructor.
		super(parent);
	}
}
