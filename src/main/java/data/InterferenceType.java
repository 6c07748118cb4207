/*
 * Enumerates the interference kinds; each constant holds a fixed display label that getName
 * returns.
 */
package data;

public enum InterferenceType {
	MICROWAVE("Microwave"),
	BLUETOOTH("Bluetooth"),
	PHONE("Phone"),
	TONE("Tone"),
	OTHER("Other Interference");
	
	private String name;
	private InterferenceType(String name) {
		this.name=name;
	}
	public String getName() {
		return name;
	}
}
