// Stand-in for the server API's Instrument: named in XSound's method signatures, which the JVM resolves when XSound loads.
package org.bukkit;

public enum Instrument {
}
