// Stand-in for Minecraft 1.20.1 ColumnPos: an x/z block column (record accessors keep their SRG names).
package net.minecraft.server.level;

public record ColumnPos(int f_140723_, int f_140724_) {
}
