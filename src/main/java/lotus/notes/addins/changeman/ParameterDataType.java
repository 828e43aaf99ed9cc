/*
 * Data type of a Variable's value; the name is what a variable map's XML carries.
 */
package lotus.notes.addins.changeman;

public enum ParameterDataType {
	TEXT,
	DOUBLE,
	TIME,
	BOOLEAN;

	/**
	 * Returns the type of the given name, ignoring case; null or an unknown name gives TEXT.
	 */
	public static ParameterDataType get(String name) {
		for (ParameterDataType type : values()) {
			if (type.name().equalsIgnoreCase(name)) {
				return type;
			}
		}
		return TEXT;
	}
}
