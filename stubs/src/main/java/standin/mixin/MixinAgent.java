// Stand-in host: a Java agent that applies the mods' mixins with sponge-mixin, as Forge's loader does.
package standin.mixin;

import java.io.IOException;
import java.io.InputStream;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.net.JarURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.ProtectionDomain;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.jar.JarFile;
import java.util.jar.Manifest;
import java.util.stream.Stream;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.service.MixinService;

/**
 * Runs as a Java agent before main. It finds the mixin configs on the class path and registers
 * them, moves Mixin to its DEFAULT phase, and installs a class file transformer that passes each
 * newly loaded class through Mixin's transformer. The service has to be a StandinMixinService, or
 * the cast fails.
 */
public final class MixinAgent {
    // Mixin's own classes, the JDK's and this host's are never mixin targets
    private static final String[] SKIPPED = {"java/", "javax/", "jdk/", "sun/", "com/sun/", "org/objectweb/asm/", "org/spongepowered/", "standin/mixin/"};

    private MixinAgent() {}

    public static void premain(String args, Instrumentation inst) throws IOException {
        MixinBootstrap.init();
        // one JVM holds the client and its server, as Forge on a physical client
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        for (String config : findConfigs(ClassLoader.getSystemClassLoader())) Mixins.addConfiguration(config);
        StandinMixinService service = (StandinMixinService) MixinService.getService();
        service.gotoDefaultPhase();
        IMixinTransformer transformer = service.transformer();
        inst.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
                // Classes from the bootstrap loader, unnamed classes and redefinitions are passed
                // through without mixins.
                if (loader == null || name == null || redefined != null) return null;
                for (String prefix : SKIPPED) if (name.startsWith(prefix)) return null;
                try {
                    String dotted = name.replace('/', '.');
                    byte[] out = transformer.transformClassBytes(dotted, dotted, bytes);
                    // Returning null tells the JVM to keep the class bytes unchanged.
                    return out == bytes ? null : out;
                } catch (Throwable t) {
                    // the JVM drops a transformer's exception and loads the class unchanged: say so
                    System.err.println("[mixin] failed to transform " + name);
                    t.printStackTrace();
                    return null;
                }
            }
        });
    }

    // the configs named under MixinConfigs in the class path's manifests; where a mods.toml-bearing entry
    // names none there, the *.mixins.json at that entry's root
    static Set<String> findConfigs(ClassLoader loader) throws IOException {
        Set<String> configs = new LinkedHashSet<>(), named = new HashSet<>();
        for (URL url : Collections.list(loader.getResources(JarFile.MANIFEST_NAME))) {
            try (InputStream in = url.openStream()) {
                String value = new Manifest(in).getMainAttributes().getValue("MixinConfigs");
                if (value == null) continue;
                named.add(root(url));
                for (String config : value.split(",")) if (!config.isBlank()) configs.add(config.trim());
            }
        }
        for (URL url : Collections.list(loader.getResources("META-INF/mods.toml")))
            if (!named.contains(root(url))) configs.addAll(rootMixinConfigs(root(url)));
        return configs;
    }

    private static String root(URL url) {
        String s = url.toString();
        return s.substring(0, s.lastIndexOf("META-INF/"));
    }

    private static Set<String> rootMixinConfigs(String root) throws IOException {
        Set<String> out = new LinkedHashSet<>();
        if (root.startsWith("jar:")) {
            JarURLConnection connection = (JarURLConnection) new URL(root).openConnection();
            connection.setUseCaches(false);
            try (JarFile jar = connection.getJarFile()) {
                jar.stream().map(e -> e.getName()).filter(n -> n.indexOf('/') < 0 && n.endsWith(".mixins.json")).forEach(out::add);
            }
        } else {
            try (Stream<Path> files = Files.list(Path.of(URI.create(root)))) {
                files.map(p -> p.getFileName().toString()).filter(n -> n.endsWith(".mixins.json")).sorted().forEach(out::add);
            }
        }
        return out;
    }
}
