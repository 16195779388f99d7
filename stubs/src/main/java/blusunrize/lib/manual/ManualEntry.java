// Stand-in for blusunrize's manual library ManualEntry: a manual page read from the mod's manual text.
package blusunrize.lib.manual;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

import net.minecraft.resources.ResourceLocation;

public class ManualEntry {
    private final ResourceLocation location;
    private String title;
    private String subtext;

    private ManualEntry(ResourceLocation location) {
        this.location = location;
    }

    public ResourceLocation getLocation() {
        return location;
    }

    // reads assets/<namespace>/manual/en_us/<path>.txt from the classpath: title, subtext, then the text
    public void initBasic() {
        String file = "assets/" + location.m_135827_() + "/manual/en_us/" + location.m_135815_() + ".txt";
        InputStream in = ManualEntry.class.getClassLoader().getResourceAsStream(file);
        if (in == null) throw new IllegalStateException("Missing manual text " + file);
        try (BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            // Only the title and subtext lines are read; the library also parses the remaining
            // text into pages.
            title = r.readLine();
            subtext = r.readLine();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String getTitle() {
        return title;
    }

    public String getSubtext() {
        return subtext;
    }

    public static class ManualEntryBuilder {
        private ResourceLocation location;

        /**
         * This stub ignores the manual argument.
         */
        public ManualEntryBuilder(ManualInstance manual) {
        }

        public void readFromFile(ResourceLocation name) {
            location = name;
        }

        public ManualEntry create() {
            return new ManualEntry(location);
        }
    }
}
