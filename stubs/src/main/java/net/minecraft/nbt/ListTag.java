// Stand-in for Minecraft 1.20.1 ListTag: an NBT list whose elements all share one tag type.
package net.minecraft.nbt;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> list = new ArrayList<>();
    private byte type;

    public ListTag() {
    }

    // an empty list read from NBT keeps the element type it was written with
    ListTag(byte type) {
        this.type = type;
    }

    public byte getId() {
        return TAG_LIST;
    }

    public byte getElementType() {
        return type;
    }

    private Tag checked(Tag tag) {
        // A first element sets an empty list's type here, even one read with another; Minecraft
        // only replaces type 0.
        if (list.isEmpty() && tag.getId() != TAG_END) type = tag.getId();
        else if (tag.getId() != type || type == TAG_END)
            throw new UnsupportedOperationException("Trying to add tag of type " + tag.getId() + " to list of " + type);
        return tag;
    }

    @Override
    public Tag get(int index) {
        return list.get(index);
    }

    @Override
    public int size() {
        return list.size();
    }

    @Override
    public Tag set(int index, Tag tag) {
        return list.set(index, checked(tag));
    }

    @Override
    public void add(int index, Tag tag) {
        list.add(index, checked(tag));
    }

    @Override
    public Tag remove(int index) {
        Tag old = list.remove(index);
        if (list.isEmpty()) type = TAG_END;
        return old;
    }

    public CompoundTag m_128728_(int index) {
        return index >= 0 && index < list.size() && list.get(index) instanceof CompoundTag c ? c : new CompoundTag();
    }

    public String m_128778_(int index) {
        // A non-string element reads as "" here; Minecraft gives its toString.
        return index >= 0 && index < list.size() && list.get(index) instanceof StringTag s ? s.value() : "";
    }

    public int getInt(int index) {
        return index >= 0 && index < list.size() && list.get(index) instanceof IntTag i ? i.value() : 0;
    }

    @Override
    public ListTag m_6426_() {
        ListTag copy = new ListTag(type);
        for (Tag t : list) copy.list.add(t.m_6426_());
        return copy;
    }
}
