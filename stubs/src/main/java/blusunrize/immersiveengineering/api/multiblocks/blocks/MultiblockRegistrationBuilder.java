// Stand-in for Immersive Engineering 1.20.1 MultiblockRegistrationBuilder: puts a multiblock's part block, item and block entity types into deferred registers.
package blusunrize.immersiveengineering.api.multiblocks.blocks;

import blusunrize.immersiveengineering.api.multiblocks.TemplateMultiblock;
import blusunrize.immersiveengineering.api.multiblocks.blocks.logic.IMultiblockLogic;
import blusunrize.immersiveengineering.api.multiblocks.blocks.logic.IMultiblockState;
import blusunrize.immersiveengineering.api.multiblocks.blocks.registry.MultiblockBlockEntityDummy;
import blusunrize.immersiveengineering.api.multiblocks.blocks.registry.MultiblockBlockEntityMaster;
import blusunrize.immersiveengineering.api.multiblocks.blocks.registry.MultiblockPartBlock;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public class MultiblockRegistrationBuilder<State extends IMultiblockState> {
    private final IMultiblockLogic<State> logic;
    private final ResourceLocation name;
    private Supplier<? extends MultiblockPartBlock<State>> block;
    private Supplier<BlockEntityType<MultiblockBlockEntityMaster<State>>> masterBE;
    private Supplier<BlockEntityType<MultiblockBlockEntityDummy<State>>> dummyBE;
    private Supplier<? extends TemplateMultiblock> structure;
    // the built registration; the deferred factories read it when the registers fire, after build()
    private MultiblockRegistration<State> result;

    public MultiblockRegistrationBuilder(IMultiblockLogic<State> logic, ResourceLocation name) {
        this.logic = logic;
        this.name = name;
    }

    // part block and its item, both under the multiblock's name
    public MultiblockRegistrationBuilder<State> customBlock(DeferredRegister<Block> blocks, DeferredRegister<Item> items,
            Function<MultiblockRegistration<State>, ? extends MultiblockPartBlock<State>> makeBlock,
            Function<MultiblockPartBlock<State>, ? extends Item> makeItem) {
        RegistryObject<MultiblockPartBlock<State>> b = blocks.register(name.m_135815_(), () -> makeBlock.apply(result));
        items.register(name.m_135815_(), () -> makeItem.apply(b.get()));
        block = b;
        return this;
    }

    // master and dummy block entity types "<name>_master" / "<name>_dummy", valid on the part block
    public MultiblockRegistrationBuilder<State> defaultBEs(DeferredRegister<BlockEntityType<?>> register) {
        masterBE = register.register(name.m_135815_() + "_master", () -> BlockEntityType.Builder.<MultiblockBlockEntityMaster<State>>m_155273_(
                (pos, state) -> new MultiblockBlockEntityMaster<>(masterBE.get(), pos, state, result), block.get()).m_58966_(null));
        dummyBE = register.register(name.m_135815_() + "_dummy", () -> BlockEntityType.Builder.<MultiblockBlockEntityDummy<State>>m_155273_(
                (pos, state) -> new MultiblockBlockEntityDummy<>(dummyBE.get(), pos, state, result), block.get()).m_58966_(null));
        return this;
    }

    // IE would then cache redstone for the logic; the mod's logics read redstone from the level themselves
    public MultiblockRegistrationBuilder<State> redstoneAware() {
        return this;
    }

    public MultiblockRegistrationBuilder<State> structure(Supplier<? extends TemplateMultiblock> structure) {
        this.structure = structure;
        return this;
    }

    // mirrorable is IE's default (its notMirrored() is not used by the mod)
    public MultiblockRegistration<State> build() {
        result = new MultiblockRegistration<>(logic, name, block, masterBE, dummyBE, structure, true);
        return result;
    }
}
