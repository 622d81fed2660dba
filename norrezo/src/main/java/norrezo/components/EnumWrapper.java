package norrezo.components;

import norrezo.ConfigData;

/**
 * Shows an enum constant by its translated name and is equal by the constant.
 */
public class EnumWrapper<E extends Enum<E>> {
    private final ConfigData configData;
    private final E base;

    public EnumWrapper(ConfigData configData, E base) {
        this.configData = configData;
        this.base = base;
    }

    public E getBase() {
        return base;
    }

    @Override
    public boolean equals(Object obj) {
        // Equal by the constant alone, so the translation and the ConfigData do not matter.
        return obj instanceof EnumWrapper && ((EnumWrapper<?>) obj).base == base;
    }

    @Override
    public int hashCode() {
        return base.hashCode();
    }

    @Override
    public String toString() {
        // The constant's name is the translation key.
        return configData.getI18nText(base.name());
    }
}
