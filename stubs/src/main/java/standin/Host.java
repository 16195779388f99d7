// Stand-in host: starts the mod as Forge does (construct, subscribe, registries, setup events, data, server) and runs a plain game.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.logging.LogUtils;
import dev.emi.emi.api.EmiPlugin;
import dev.emi.emi.api.EmiRegistry;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Constructor;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.jar.JarFile;
import java.util.stream.Stream;
import mezz.jei.api.IModPlugin;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;
import net.minecraft.advancements.Advancement;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.locale.Language;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.ReloadableServerResources;
import net.minecraft.server.ServerAdvancementManager;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLLoadCompleteEvent;
import net.minecraftforge.fml.event.lifecycle.ParallelDispatchEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;
import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;
import org.slf4j.Logger;
import snownee.jade.api.BlockAccessor;
import snownee.jade.api.ITooltip;
import snownee.jade.api.IWailaClientRegistration;
import snownee.jade.api.IWailaCommonRegistration;
import snownee.jade.api.IWailaPlugin;

public final class Host {
    private static final Logger LOGGER = LogUtils.getLogger();
    // what vanilla's Bootstrap and the other hosts' own mods make before any mod is constructed
    private static final String[] BOOTSTRAP = {"net.minecraft.world.level.block.Blocks", "net.minecraft.world.level.material.Fluids",
            "net.minecraft.world.item.Items", "net.minecraft.sounds.SoundEvents", "net.minecraft.world.item.CreativeModeTabs",
            "net.minecraft.world.item.crafting.RecipeType", "net.minecraft.world.item.crafting.RecipeSerializer",
            "net.minecraft.world.level.block.entity.BlockEntityType", "net.minecraftforge.common.ForgeMod",
            "blusunrize.immersiveengineering.common.register.IEBlocks", "blusunrize.immersiveengineering.common.register.IEItems",
            "blusunrize.immersiveengineering.api.wires.WireType"};
    // Forge's registry event order
    private static final List<ResourceKey<? extends Registry<?>>> REGISTRY_ORDER = List.of(Registries.BLOCK,
            ForgeRegistries.Keys.FLUID_TYPES, Registries.f_256808_, Registries.f_256913_, Registries.SOUND_EVENT,
            Registries.BLOCK_ENTITY_TYPE, Registries.MENU, Registries.RECIPE_SERIALIZER, Registries.f_279569_);
    private static final String MOD = "Lnet/minecraftforge/fml/common/Mod;", SUBSCRIBER = "Lnet/minecraftforge/fml/common/Mod$EventBusSubscriber;",
            JEI = "Lmezz/jei/api/JeiPlugin;", JADE = "Lsnownee/jade/api/WailaPlugin;", EMI = "Ldev/emi/emi/api/EmiEntrypoint;";
    private static Host current;

    public final boolean client;
    public final EventBus modBus = new EventBus(), ieBus = new EventBus();
    public final Map<String, List<String>> annotated = new HashMap<>();
    public final List<Object> mods = new ArrayList<>();
    // IE's own data (its recipes), added by runs and tests as IE would after reading its JSON; kept across reloads
    public final List<Recipe<?>> hostRecipes = new ArrayList<>();
    public final RecipeManager recipes = new RecipeManager();
    public final ServerAdvancementManager advancements = new ServerAdvancementManager();
    public final List<PreparableReloadListener> reloadListeners = new ArrayList<>();
    public final IRecipeCategoryRegistration jeiCategories = new IRecipeCategoryRegistration();
    public final IRecipeRegistration jeiRecipes = new IRecipeRegistration();
    public final IWailaCommonRegistration jadeCommon = new IWailaCommonRegistration();
    public final IWailaClientRegistration jadeClient = new IWailaClientRegistration();
    public EmiRegistry emi;
    public MinecraftServer server;
    public ServerLevel level;
    public ClientLevel clientLevel;
    public ClientGame clientGame;

    private Host(boolean client) {
        this.client = client;
    }

    public static Host current() {
        return current;
    }

    // Starts the game once per JVM, as a real game starts once: the registries are global.
    public static synchronized Host start(boolean client) {
        if (current != null) {
            if (client && !current.client)
                throw new IllegalStateException("the game was started without its client side");
            return current;
        }
        Host host = new Host(client);
        current = host;
        host.load();
        return host;
    }

    private void load() {
        for (String name : BOOTSTRAP)
            try {
                Class.forName(name, true, Host.class.getClassLoader());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        Path modRoot = scanMods();
        // Marks these ids as loaded whether or not their classes are present, and adds the ids of
        // every line that starts with modId in the scanned mods.toml; Forge lists only the mods it
        // actually discovered.
        for (String id : List.of("minecraft", "forge", "immersiveengineering", "jei", "emi", "jade"))
            ModList.get().addLoaded(id);
        modIds(modRoot).forEach(ModList.get()::addLoaded);
        subscribeIe();
        for (String name : annotated.getOrDefault(MOD, List.of()))
            mods.add(construct(load(name)));
        for (String name : annotated.getOrDefault(SUBSCRIBER, List.of()))
            subscribe(name);
        // Posts RegisterEvent only for the nine registries in REGISTRY_ORDER, each first to IE's
        // bus and then to the mod bus; Forge posts it for every registry, so registrations for any
        // other registry are never made here.
        for (ResourceKey<? extends Registry<?>> key : REGISTRY_ORDER) {
            ieBus.post(new RegisterEvent(key));
            modBus.post(new RegisterEvent(key));
        }
        // Only common setup, client setup (when client) and load complete are posted; unlike
        // Forge, no FMLDedicatedServerSetupEvent is posted on a server start, and no
        // InterModEnqueueEvent or InterModProcessEvent is posted, so IMC messages are never
        // delivered.
        setup(new FMLCommonSetupEvent());
        if (client) {
            setup(new FMLClientSetupEvent());
            clientGame = new ClientGame(this, modBus);
        }
        for (CreativeModeTab tab : BuiltInRegistries.CREATIVE_MODE_TAB) {
            tab.buildContents(new CreativeModeTab.ItemDisplayParameters(false));
            BuildCreativeModeTabContentsEvent event = new BuildCreativeModeTabContentsEvent(
                    ResourceKey.create(Registries.f_279569_, BuiltInRegistries.CREATIVE_MODE_TAB.m_7981_(tab)));
            modBus.post(event);
            tab.getDisplayItems().addAll(event.getEntries());
        }
        setup(new FMLLoadCompleteEvent());
        for (String name : annotated.getOrDefault(JADE, List.of())) {
            IWailaPlugin plugin = (IWailaPlugin) construct(load(name));
            plugin.register(jadeCommon);
            if (client)
                plugin.registerClient(jadeClient);
        }
        server = new MinecraftServer(recipes, advancements);
        level = server.m_129783_();
        reload();
        MinecraftForge.EVENT_BUS.post(new ServerStartedEvent(server));
        if (client) {
            clientLevel = new ClientLevel(Level.OVERWORLD, recipes);
            Minecraft.m_91087_().f_91073_ = clientLevel;
            // JEI plugins get only registerCategories and registerRecipes, unlike JEI, which also
            // calls the plugin's other registration hooks; they are constructed only on a client
            // start, after the server has started.
            for (String name : annotated.getOrDefault(JEI, List.of())) {
                IModPlugin plugin = (IModPlugin) construct(load(name));
                plugin.registerCategories(jeiCategories);
                plugin.registerRecipes(jeiRecipes);
            }
            emi = new EmiRegistry(recipes);
            for (String name : annotated.getOrDefault(EMI, List.of()))
                ((EmiPlugin) construct(load(name))).register(emi);
        }
    }

    private void setup(ParallelDispatchEvent event) {
        modBus.post(event);
        event.runEnqueuedWork();
    }

    // IE's registers belong to IE's own mod bus
    private void subscribeIe() {
        blusunrize.immersiveengineering.common.util.IESounds.REGISTER.register(ieBus);
    }

    /** Reads the data packs again: tags, recipes (the JSON ones and IE's), advancements, structure templates, translations, then the reload listeners. */
    public void reload() {
        Map<String, List<String>> tags = new TreeMap<>();
        List<Recipe<?>> loaded = new ArrayList<>();
        Map<String, String> lang = new HashMap<>();
        LootTable.TABLES.clear();
        StructureTemplate.TEMPLATES.clear();
        Resources.list("data/", (path, in) -> {
            String[] p = path.split("/", 4);
            if (p.length == 4 && p[2].equals("structures") && path.endsWith(".nbt"))
                StructureTemplate.TEMPLATES.put(new ResourceLocation(p[1], p[3].substring(0, p[3].length() - 4)),
                        StructureTemplate.load(NbtIo.readCompressed(in)));
            if (p.length < 4 || !path.endsWith(".json"))
                return;
            ResourceLocation id = new ResourceLocation(p[1], p[3].substring(0, p[3].length() - 5));
            JsonObject json = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            switch (p[2]) {
                case "tags" -> {
                    String[] kind = p[3].split("/", 2);
                    List<String> values = tags.computeIfAbsent(kind[0] + " " + p[1] + ":" + kind[1].replace(".json", ""), k -> new ArrayList<>());
                    // "replace" clears the values gathered from earlier roots in classpath order,
                    // which stands in for data pack order.
                    if (json.has("replace") && json.get("replace").getAsBoolean())
                        values.clear();
                    for (JsonElement e : json.getAsJsonArray("values"))
                        values.add(e.isJsonObject() ? e.getAsJsonObject().get("id").getAsString() : e.getAsString());
                }
                // Forge's "conditions" on a recipe are not checked here, so a conditional recipe
                // is always parsed; a recipe without "type" throws instead of being skipped.
                case "recipes" -> {
                    RecipeSerializer<?> serializer = BuiltInRegistries.RECIPE_SERIALIZER.get(new ResourceLocation(json.get("type").getAsString()));
                    if (serializer == null)
                        LOGGER.error("Recipe {} has an unknown type {}", id, json.get("type"));
                    else
                        loaded.add(serializer.m_6729_(id, json));
                }
                case "loot_tables" -> LootTable.TABLES.put(id, LootTable.fromJson(json));
                case "advancements" -> advancements.add(new Advancement(id, json.getAsJsonObject("criteria").keySet()));
                default -> { }
            }
        });
        // Reads only en_us files and merges every namespace into one map, so a key defined twice
        // keeps the value of the last root read.
        Resources.list("assets/", (path, in) -> {
            if (path.endsWith("/lang/en_us.json"))
                JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject().entrySet()
                        .forEach(e -> lang.put(e.getKey(), e.getValue().getAsString()));
        });
        Language.inject(new Language(lang));
        for (String key : tags.keySet())
            bindTag(tags, key);
        loaded.addAll(hostRecipes);
        recipes.m_44024_(loaded);
        AddReloadListenerEvent event = new AddReloadListenerEvent(new ReloadableServerResources(recipes));
        MinecraftForge.EVENT_BUS.post(event);
        reloadListeners.clear();
        reloadListeners.addAll(event.getListeners());
        // Listeners are called directly with a null barrier, unlike vanilla's reload, which passes
        // a preparation barrier, a resource manager and executors.
        reloadListeners.forEach(l -> l.reload(null));
    }

    // binds a tag ("items ns:path") to its values, following "#tag" references
    @SuppressWarnings({"unchecked", "rawtypes"})
    private Set<Object> bindTag(Map<String, List<String>> tags, String key) {
        String[] kind = key.split(" ");
        Registry registry = switch (kind[0]) {
            case "blocks" -> BuiltInRegistries.BLOCK;
            case "items" -> BuiltInRegistries.f_257033_;
            case "fluids" -> BuiltInRegistries.f_257020_;
            default -> null;
        };
        Set<Object> values = new LinkedHashSet<>();
        if (registry == null)
            return values;
        for (String value : tags.getOrDefault(key, List.of())) {
            if (value.startsWith("#"))
                values.addAll(bindTag(tags, kind[0] + " " + new ResourceLocation(value.substring(1))));
            else if (registry.containsKey(new ResourceLocation(value)))
                values.add(registry.get(new ResourceLocation(value)));
        }
        registry.bindTag(TagKey.m_203882_(registry.key(), new ResourceLocation(kind[1])), values);
        return values;
    }

    /** One server tick: every loaded block entity's ticker, between the server tick events. */
    public void tickServer() {
        level.gameTime++;
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, server));
        blusunrize.immersiveengineering.api.wires.GlobalWireNetwork.getNetwork(level).update(level); // IE's wire energy, on the level tick
        tickBlockEntities(level);
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, server));
        if (clientLevel != null) {
            level.sentBlockUpdates.forEach(this::syncClient);
            level.sentBlockUpdates.clear();
        }
    }

    /** One client tick: the client level's block entity tickers, between the client tick events. */
    public void tickClient() {
        clientLevel.gameTime++;
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        tickBlockEntities(clientLevel);
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            tickServer();
            if (clientLevel != null)
                tickClient();
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void tickBlockEntities(Level level) {
        for (BlockEntity be : List.copyOf(level.blockEntities())) {
            BlockState state = be.m_58900_();
            if (be.m_58901_() || !level.m_46749_(be.m_58899_()) || !(state.m_60734_() instanceof EntityBlock block))
                continue;
            BlockEntityTicker ticker = block.m_142354_(level, state, be.getType());
            if (ticker != null)
                ticker.tick(level, be.m_58899_(), state, be);
        }
    }

    /** What the network does for a block: the client level gets the server's block and its block entity's update tag. */
    public void syncClient(BlockPos pos) {
        clientLevel.m_7731_(pos, level.m_8055_(pos), 3);
        BlockEntity server = level.m_7702_(pos), copy = clientLevel.m_7702_(pos);
        if (server != null && copy != null)
            copy.handleUpdateTag(server.m_5995_());
    }

    /** Saving the block's chunk and loading it again: its block entity is written with its id and made anew from that tag. */
    public BlockEntity saveAndLoad(BlockPos pos) {
        BlockEntity loaded = BlockEntity.loadStatic(pos, level.m_8055_(pos), level.m_7702_(pos).m_187480_());
        level.setBlockEntity(loaded);
        return loaded;
    }

    /** Jade looking at a block: the server data providers write, then the client components read. */
    public List<net.minecraft.network.chat.Component> jade(BlockPos pos) {
        BlockEntity be = level.m_7702_(pos);
        CompoundTag data = new CompoundTag();
        for (IWailaCommonRegistration.Registered r : jadeCommon.blockDataProviders)
            if (be != null && r.target().isInstance(be))
                r.provider().appendServerData(data, new BlockAccessor(be, data));
        ITooltip tooltip = new ITooltip();
        BlockAccessor accessor = new BlockAccessor(be, data);
        for (IWailaClientRegistration.Registered r : jadeClient.blockComponents)
            if (r.target().isInstance(level.m_8055_(pos).m_60734_()))
                r.provider().appendTooltip(tooltip, accessor, null);
        return tooltip.lines;
    }

    private void subscribe(String name) {
        Class<?> cls = load(name);
        var sub = cls.getAnnotation(net.minecraftforge.fml.common.Mod.EventBusSubscriber.class);
        if (!List.of(sub.value()).contains(client ? Dist.CLIENT : Dist.DEDICATED_SERVER))
            return;
        (sub.bus() == net.minecraftforge.fml.common.Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(cls);
    }

    private Object construct(Class<?> cls) {
        try {
            for (Constructor<?> c : cls.getConstructors())
                if (c.getParameterCount() == 1 && c.getParameterTypes()[0] == FMLJavaModLoadingContext.class)
                    return c.newInstance(new FMLJavaModLoadingContext(modBus));
            return cls.getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot construct " + cls, e);
        }
    }

    private static Class<?> load(String name) {
        try {
            return Class.forName(name, true, Host.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static List<String> modIds(Path root) {
        try (Stream<String> lines = Files.lines(root.resolve("META-INF/mods.toml"))) {
            return lines.map(String::trim).filter(l -> l.startsWith("modId")).map(l -> l.replaceAll(".*\"(.*)\".*", "$1")).toList();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    // Finds the classes of the classpath entry that holds META-INF/mods.toml and notes their loader annotations (as Forge scans a mod file).
    private Path scanMods() {
        // Only the first classpath entry holding a mods.toml is scanned, unlike Forge, which scans
        // every mod file. Annotated classes are later loaded and constructed in sorted name order.
        Path root = Resources.roots().stream().filter(r -> Files.exists(r.resolve("META-INF/mods.toml"))).findFirst()
                .orElseThrow(() -> new IllegalStateException("no META-INF/mods.toml on the classpath"));
        Resources.list(root, "", (path, in) -> {
            if (!path.endsWith(".class"))
                return;
            new ClassReader(in).accept(new ClassVisitor(Opcodes.ASM9) {
                private String name;

                @Override
                public void visit(int version, int access, String name, String sig, String sup, String[] itf) {
                    this.name = name.replace('/', '.');
                }

                @Override
                public AnnotationVisitor visitAnnotation(String desc, boolean visible) {
                    annotated.computeIfAbsent(desc, k -> new ArrayList<>()).add(name);
                    return null;
                }
            }, ClassReader.SKIP_CODE);
        });
        annotated.values().forEach(l -> l.sort(null));
        return root;
    }

    /** The classpath's resources, from folders and jars alike. */
    public static final class Resources {
        public interface Reader {
            void read(String path, InputStream in) throws IOException;
        }

        public static List<Path> roots() {
            List<Path> roots = new ArrayList<>();
            for (String entry : System.getProperty("java.class.path").split(java.io.File.pathSeparator))
                if (!entry.isEmpty() && Files.exists(Path.of(entry)))
                    roots.add(Path.of(entry));
            return roots;
        }

        public static void list(String prefix, Reader reader) {
            for (Path root : roots())
                list(root, prefix, reader);
        }

        public static void list(Path root, String prefix, Reader reader) {
            try {
                if (Files.isDirectory(root)) {
                    Path dir = root.resolve(prefix);
                    if (!Files.isDirectory(dir))
                        return;
                    try (Stream<Path> files = Files.walk(dir)) {
                        for (Path f : files.filter(Files::isRegularFile).sorted().toList())
                            try (InputStream in = Files.newInputStream(f)) {
                                reader.read(root.relativize(f).toString().replace('\\', '/'), in);
                            }
                    }
                } else if (root.toString().endsWith(".jar")) {
                    try (JarFile jar = new JarFile(root.toFile())) {
                        Map<String, java.util.jar.JarEntry> entries = new LinkedHashMap<>();
                        jar.stream().filter(e -> !e.isDirectory() && e.getName().startsWith(prefix)).forEach(e -> entries.put(e.getName(), e));
                        for (var e : new TreeMap<>(entries).entrySet())
                            try (InputStream in = jar.getInputStream(e.getValue())) {
                                reader.read(e.getKey(), in);
                            }
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }
}
