// Stand-in for Minecraft 1.20.1 MutableComponent: literal text or a translation key with arguments, a style and siblings.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.annotation.Nullable;
import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public class MutableComponent implements Component {
    private static final Pattern FORMAT = Pattern.compile("%(?:(\\d+)\\$)?([A-Za-z%]|$)");
    @Nullable
    private final String text;
    @Nullable
    private final String key;
    private final Object[] args;
    private final EnumSet<ChatFormatting> style = EnumSet.noneOf(ChatFormatting.class);
    private final List<Component> siblings = new ArrayList<>();

    MutableComponent(@Nullable String text, @Nullable String key, @Nullable Object[] args) {
        this.text = text;
        this.key = key;
        this.args = args;
    }

    // a colour replaces the previous colour, RESET clears the style, decorations add up
    public MutableComponent m_130940_(ChatFormatting format) {
        if (format == ChatFormatting.RESET) style.clear();
        else if (format.isColor()) style.removeIf(ChatFormatting::isColor);
        if (format != ChatFormatting.RESET) style.add(format);
        return this;
    }

    public MutableComponent m_130946_(String literal) {
        return m_7220_(Component.m_237113_(literal));
    }

    public MutableComponent m_7220_(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    @Override
    public MutableComponent m_6881_() {
        MutableComponent copy = new MutableComponent(text, key, args);
        copy.style.addAll(style);
        copy.siblings.addAll(siblings);
        return copy;
    }

    @Override
    public String getString() {
        StringBuilder sb = new StringBuilder(text != null ? text : translate());
        for (Component c : siblings) sb.append(c.getString());
        return sb.toString();
    }

    // As the game does: %s takes the next argument, %N$s the N-th, %% is a percent sign; any other
    // conversion (such as %d) or a missing argument leaves the translated template unformatted.
    private String translate() {
        String template = Language.getInstance().getOrDefault(key);
        StringBuilder out = new StringBuilder();
        Matcher m = FORMAT.matcher(template);
        int next = 0, end = 0;
        while (m.find(end)) {
            String between = template.substring(end, m.start());
            if (between.indexOf('%') >= 0) return template;
            out.append(between);
            end = m.end();
            if (m.group(0).equals("%%")) {
                out.append('%');
                continue;
            }
            if (!"s".equals(m.group(2))) return template;
            int index = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
            if (index < 0 || index >= args.length) return template;
            Object arg = args[index];
            out.append(arg instanceof Component c ? c.getString() : String.valueOf(arg));
        }
        String rest = template.substring(end);
        return rest.indexOf('%') >= 0 ? template : out.append(rest).toString();
    }
}
