package norrezo.technology;

import java.awt.BorderLayout;

import javax.swing.JPanel;

import norrezo.MainFrame;
import norrezo.components.ModulePane;

/**
 * Research tab holding the technology table. It is built at once, so the research points are
 * registered with the main frame.
 */
public class ResearchPane extends JPanel implements ModulePane {

	private static final long serialVersionUID = 2714395861730946512L;

	private TechPane techPane;

	public ResearchPane(MainFrame parent) {
		super(new BorderLayout());
		techPane = new TechPane(parent);
		add(techPane, BorderLayout.CENTER);
	}

	@Override
	public void update() {
		techPane.update();
	}
}
