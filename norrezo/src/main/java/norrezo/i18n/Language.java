package norrezo.i18n;

import java.util.Locale;

/**
 * The languages of the program, each with the locale of its bundle norrezo.i18n.Messages_xx.
 * German is the base bundle norrezo.i18n.Messages.
 */
public enum Language {

	german(Locale.GERMAN),
	english(Locale.ENGLISH),
	/**
	 * Locale has no constants for Dutch or Russian, so they are built from language codes.
	 */
	dutch(new Locale("nl")),
	russian(new Locale("ru")),
	french(Locale.FRENCH);

	private final Locale locale;

	private Language(Locale locale) {
		this.locale = locale;
	}

	/**
	 * @return the locale to load the bundle with
	 */
	public Locale getLocale() {
		return locale;
	}
}
