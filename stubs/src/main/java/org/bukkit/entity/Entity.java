// Stand-in for the server API's Entity: named in XSound's method signatures, which the JVM resolves when XSound loads.
package org.bukkit.entity;

public interface Entity {
}
