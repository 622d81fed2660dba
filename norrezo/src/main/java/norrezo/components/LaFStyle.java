/*
 * Maps each selectable look-and-feel name to the fully qualified class name of a Swing
 * look-and-feel, most of them Substance skins, which callers read back through getClassName to
 * install the chosen skin.
 */
package norrezo.components;

import javax.swing.UIManager;

public enum LaFStyle {
	black("org.pushingpixels.substance.api.skin.SubstanceOfficeBlack2007LookAndFeel"),
	blue("org.pushingpixels.substance.api.skin.SubstanceOfficeBlue2007LookAndFeel"),
	bluesteel("org.pushingpixels.substance.api.skin.SubstanceBusinessBlueSteelLookAndFeel"),
	blacksteel("org.pushingpixels.substance.api.skin.SubstanceBusinessBlackSteelLookAndFeel"),
	creme("org.pushingpixels.substance.api.skin.SubstanceCremeLookAndFeel"),
	challenger("org.pushingpixels.substance.api.skin.SubstanceChallengerDeepLookAndFeel"),
	dust("org.pushingpixels.substance.api.skin.SubstanceDustLookAndFeel"),
	emerald("org.pushingpixels.substance.api.skin.SubstanceEmeraldDuskLookAndFeel"),
	graphite("org.pushingpixels.substance.api.skin.SubstanceGraphiteLookAndFeel"),
	nebula("org.pushingpixels.substance.api.skin.SubstanceNebulaLookAndFeel"),
    raven("org.pushingpixels.substance.api.skin.SubstanceRavenLookAndFeel"),
    sahara("org.pushingpixels.substance.api.skin.SubstanceSaharaLookAndFeel"),
	silver("org.pushingpixels.substance.api.skin.SubstanceOfficeSilver2007LookAndFeel"),
	
	/**
	 * Unlike the fixed names above, this class name comes from UIManager when the enum is first
	 * loaded, so it follows the platform the program runs on.
	 */
	defaultLaF(UIManager.getSystemLookAndFeelClassName());	
	
	/**
	 * Set only by the constructor and never changed afterwards.
	 */
	private String className;
	
	private LaFStyle(String name) {
		this.className = name;
	}
	
	public String getClassName() {
		return className;
	}
}
