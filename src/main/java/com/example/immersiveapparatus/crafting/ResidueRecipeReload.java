/*
 * Rewrites the server's recipe set on each data reload. Every squeezer and fermenter recipe that
 * is not yet wrapped is replaced by its residue-producing wrapper, and an
 * immersive_apparatus:biogas_fuel generator fuel for the two biogas fluids is added when no recipe
 * holds that id. onAddReloadListeners registers that rewrite against the recipe manager of the new
 * server resources, and onServerStarted repeats the fuel check on the running server and logs what
 * the fuel lookup sees. Both paths hand the manager a new list built from its current recipes.
 * inputYieldsResidue is the shared test the two wrapper classes use for their extra output.
 */
package com.example.immersiveapparatus.crafting;

import blusunrize.immersiveengineering.api.crafting.FermenterRecipe;
import blusunrize.immersiveengineering.api.crafting.IngredientWithSize;
import blusunrize.immersiveengineering.api.crafting.SqueezerRecipe;
import blusunrize.immersiveengineering.api.energy.GeneratorFuel;

import com.example.immersiveapparatus.ImmersiveApparatus;
import com.example.immersiveapparatus.lib.ModConfig;
import com.example.immersiveapparatus.lib.ModFluids;
import com.example.immersiveapparatus.lib.ModItems;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.material.Fluid;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.event.server.ServerStartedEvent;

/**
 * 残渣配方重载管线。
 * <ol>
 *   <li>{@link #onAddReloadListeners}——挂一个 reload listener：把 squeezer / fermenter 配方包装为
 *       {@link ResidueSqueezerRecipe} / {@link ResidueFermenterRecipe}，并在缺失时注入 {@code biogas_fuel}。</li>
 *   <li>{@link #onServerStarted}——再确保一次 {@code biogas_fuel} 存在，并输出诊断日志。</li>
 * </ol>
 */
public final class ResidueRecipeReload
{
    private ResidueRecipeReload() {}

    public static void onAddReloadListeners(AddReloadListenerEvent event)
    {
        // The recipe manager is captured when the event fires and reused every time the listener
        // runs.
        RecipeManager rm = event.getServerResources().m_206887_();
        // The listener ignores the resource manager it receives; its only work is wrapAll on the
        // captured recipe manager.
        event.addListener((ResourceManagerReloadListener) manager -> wrapAll(rm));
    }

    public static void onServerStarted(ServerStartedEvent event)
    {
        MinecraftServer server = event.getServer();
        RecipeManager rm = server.m_129894_();
        // Runs the id check again, so the fuel is added if it is still missing, before the
        // diagnostics below read the recipes.
        boolean injected = injectBiogasFuel(rm);

        Fluid source = ModFluids.BIOGAS.get();
        Fluid flowing = ModFluids.BIOGAS_FLOWING.get();
        // Counts all GeneratorFuel recipes, not only the biogas one.
        long fuelCount = rm.m_44051_().stream().filter(GeneratorFuel.class::isInstance).count();
        // Used only for the log: whether each biogas fluid is in the immersive_apparatus:biogas
        // fluid tag is reported, and nothing else depends on it.
        TagKey<Fluid> tag = TagKey.m_203882_(Registries.f_256808_, new ResourceLocation("immersive_apparatus", "biogas"));
        // found stays null when no fuel is returned for the source fluid, and the log then shows
        // -1 as the burn time.
        GeneratorFuel found = GeneratorFuel.getRecipeFor(server.m_129783_(), source, null);
        ImmersiveApparatus.LOGGER.info("[沼气燃料诊断] GeneratorFuel配方数={} 注入={} 标签命中(source/flowing)={}/{} getRecipeFor={} burnTime={}",
                fuelCount, injected ? "成功" : "已存在",
                source.m_205067_(tag), flowing.m_205067_(tag),
                found != null ? "找到" : "未找到", found == null ? -1 : found.getBurnTime());
    }

    /** 注入 {@code biogas_fuel}；已存在返回 false，注入成功返回 true。 */
    static boolean injectBiogasFuel(RecipeManager rm)
    {
        // The check uses the id alone (namespace immersive_apparatus, path biogas_fuel), so any
        // recipe with that id, whatever its type, counts as present.
        boolean present = rm.m_44051_().stream()
                .anyMatch(r -> "biogas_fuel".equals(r.m_6423_().m_135815_())
                        && "immersive_apparatus".equals(r.m_6423_().m_135827_()));
        if(present) return false;
        GeneratorFuel fuel = new GeneratorFuel(
                new ResourceLocation("immersive_apparatus", "biogas_fuel"),
                List.of(ModFluids.BIOGAS.get(), ModFluids.BIOGAS_FLOWING.get()),
                ModConfig.biogasGeneratorBurnTime.get());
        // A copy of the current recipes plus the new fuel is handed back to the manager; the
        // manager's own collection is not appended to directly.
        List<Recipe<?>> all = new ArrayList<>(rm.m_44051_());
        all.add(fuel);
        rm.m_44024_(all);
        return true;
    }

    /** reload listener 调：遍历全部配方，包装 SqueezerRecipe / FermenterRecipe 节点（已包装的子类跳过避免重复）+ 注入 biogas_fuel。 */
    static void wrapAll(RecipeManager rm)
    {
        List<Recipe<?>> out = new ArrayList<>();
        boolean changed = false;
        for(Recipe<?> r : rm.m_44051_())
        {
            // Wrapped recipes are subclasses of these parent types, so they are excluded
            // explicitly and passed through unchanged. Running wrapAll twice on the same manager
            // therefore adds no new wrappers.
            if(r instanceof SqueezerRecipe sq && !(r instanceof ResidueSqueezerRecipe))
            {
                out.add(new ResidueSqueezerRecipe(sq));
                changed = true;
            }
            else if(r instanceof FermenterRecipe fr && !(r instanceof ResidueFermenterRecipe))
            {
                out.add(new ResidueFermenterRecipe(fr));
                changed = true;
            }
            else
            {
                out.add(r);
            }
        }
        // Uses the same id-only test as injectBiogasFuel, but against the list being built, so an
        // existing fuel is kept rather than added a second time.
        if(out.stream().noneMatch(r -> "biogas_fuel".equals(r.m_6423_().m_135815_())
                && "immersive_apparatus".equals(r.m_6423_().m_135827_())))
        {
            out.add(new GeneratorFuel(
                    new ResourceLocation("immersive_apparatus", "biogas_fuel"),
                    List.of(ModFluids.BIOGAS.get(), ModFluids.BIOGAS_FLOWING.get()),
                    ModConfig.biogasGeneratorBurnTime.get()));
            changed = true;
        }
        // The manager is replaced only when something was wrapped or added; an unchanged set is
        // left as it is.
        if(changed) rm.m_44024_(out);
    }

    /** 该 squeezer / fermenter 输入是否命中 RESIDUE_FEED_TAG 标签——决定是否在原 outputs 后追加残渣。 */
    static boolean inputYieldsResidue(IngredientWithSize input)
    {
        // A null input yields no residue.
        if(input == null) return false;
        // Returns true as soon as any non-empty stack the ingredient can match is in
        // RESIDUE_FEED_TAG. For example, an ingredient that matches one tagged item and one
        // untagged item still yields residue.
        for(ItemStack t : input.getMatchingStacks())
            if(!t.m_41619_() && t.m_204117_(ModItems.RESIDUE_FEED_TAG))
                return true;
        return false;
    }
}
