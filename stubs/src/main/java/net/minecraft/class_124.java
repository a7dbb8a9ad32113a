// Stand-in for Minecraft's text colours: field_1080 is grey.
package net.minecraft;

public enum class_124 {
	field_1080
}
